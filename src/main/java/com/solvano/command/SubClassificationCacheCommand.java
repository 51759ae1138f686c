/*
 * Saves and restores a per-title cache of sub-classification data held on the shared
 * FlixApplicationUtility instance, using files named "Flix_SubClassification_" plus a title. The
 * request supplies an old and a new title. When they match, the file for that title is loaded into
 * memory; when they differ, the in-memory data is written to the old title's file and the new
 * title's file is loaded instead. With no old title, the in-memory data is saved under the new
 * title and memory is cleared. Loads report success or failure through the response, while the
 * save-only path sets no message type.
 */
package com.solvano.command;

import android.text.TextUtils;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.model.Data;
import com.solvano.model.JsonData;
import com.solvano.pojo.SubClassificationMetaDataRequest;
import com.solvano.pojo.SubClassificationMetaDataResponse;
import com.solvano.util.FileUtil;
import com.solvano.util.FlixLog;

/**
 * Class used to Maintain SubClassification cache
 */
public class SubClassificationCacheCommand<R extends Data, S extends Data>
		extends BaseCommand<R, S> {

	public SubClassificationCacheCommand(Class<? extends R> requestBeanType,
			Class<? extends S> responseBeanType) {
		super(requestBeanType, responseBeanType);
	}

	@Override
	public void execute() {
		SubClassificationMetaDataRequest req = request.getData();
		// An empty or null old title takes the save-only path at the bottom.
		if (!TextUtils.isEmpty(req.getOldTitle())) {
			if (req.getOldTitle().equals(req.getNewTitle())) {
				if (FileUtil.exists("Flix_SubClassification_"
						+ req.getOldTitle())) {
					String jsonString = FileUtil
							.readFromFile("Flix_SubClassification_"
									+ req.getOldTitle());
					SubClassificationMetaDataResponse responseInfo = new SubClassificationMetaDataResponse();
					// fromJsonString fills the supplied response object from the file contents;
					// the cast relies on the response processor being a JsonData.
					SubClassificationMetaDataResponse responseInfo1 = (SubClassificationMetaDataResponse) ((JsonData) responseProcessor)
							.fromJsonString(jsonString, responseInfo);
					FlixApplicationUtility.getInstance().setAssetInfo(
							responseInfo1.getSubClassificationInfo());
					FlixLog.e("GTM",
							"SubClassificationCached Size="
									+ FlixApplicationUtility.getInstance()
											.getAssetInfoSize());
					response.setMessageType(ResponseType.RESPONSE_SUCCESS);

					response.setAction(request.getAction());
					processResponseData(response);
				} else {
					// Clearing when the file is missing stops data from an earlier title from
					// standing in for this one.
					FlixApplicationUtility.getInstance().setAssetInfo(null);
					FlixLog.e("GTM",
							"SubClassificationCached Size="
									+ FlixApplicationUtility.getInstance()
											.getAssetInfoSize());
					response.setMessageType(ResponseType.RESPONSE_FAILURE);

					response.setAction(request.getAction());
					processResponseData(response);
				}
			} else {
				// Saving happens only when memory holds at least one entry, so an empty cache
				// never overwrites the old title's file.
				if (FlixApplicationUtility.getInstance().getAssetInfoSize() > 0) {
					if (FileUtil
							.exists("Flix_SubClassification_"
									+ req.getOldTitle())) {
						// The old file is deleted before the fresh write replaces it.
						FileUtil.delete("Flix_SubClassification_"
								+ req.getOldTitle());
					}
					SubClassificationMetaDataResponse responseInfo = new SubClassificationMetaDataResponse();
					responseInfo.setSubClassificationInfo(FlixApplicationUtility
							.getInstance().getAssetInfo());
					String jsonString = ((JsonData) responseProcessor)
							.toJsonString(responseInfo);
					FileUtil.writeToFile(jsonString,
							"Flix_SubClassification_"
									+ req.getOldTitle());
					// Cleared before loading so that, if the new title has no file, memory ends up
					// empty.
					FlixApplicationUtility.getInstance().setAssetInfo(null);
				}
				if (FileUtil.exists("Flix_SubClassification_"
						+ req.getNewTitle())) {
					String jsonString = FileUtil
							.readFromFile("Flix_SubClassification_"
									+ req.getNewTitle());
					SubClassificationMetaDataResponse responseInfo = new SubClassificationMetaDataResponse();
					SubClassificationMetaDataResponse responseInfo1 = (SubClassificationMetaDataResponse) ((JsonData) responseProcessor)
							.fromJsonString(jsonString, responseInfo);
					FlixApplicationUtility.getInstance().setAssetInfo(
							responseInfo1.getSubClassificationInfo());
					FlixLog.e("GTM",
							"SubClassificationCached Size="
									+ FlixApplicationUtility.getInstance()
											.getAssetInfoSize());
					response.setMessageType(ResponseType.RESPONSE_SUCCESS);

					response.setAction(request.getAction());
					processResponseData(response);
				} else {
					FlixApplicationUtility.getInstance().setAssetInfo(null);
					FlixLog.e("GTM",
							"SubClassificationCached Size="
									+ FlixApplicationUtility.getInstance()
											.getAssetInfoSize());
					response.setMessageType(ResponseType.RESPONSE_FAILURE);

					response.setAction(request.getAction());
					processResponseData(response);
				}
			}

		} else {
			if (FlixApplicationUtility.getInstance().getAssetInfoSize() > 0) {
				if (FileUtil.exists("Flix_SubClassification_"
						+ req.getNewTitle())) {
					FileUtil.delete("Flix_SubClassification_"
							+ req.getNewTitle());
				}
				SubClassificationMetaDataResponse responseInfo = new SubClassificationMetaDataResponse();
				responseInfo.setSubClassificationInfo(FlixApplicationUtility
						.getInstance().getAssetInfo());
				String jsonString = ((JsonData) responseProcessor)
						.toJsonString(responseInfo);
				FileUtil.writeToFile(jsonString,
						"Flix_SubClassification_"
								+ req.getNewTitle());
			}
			// Memory is cleared whether or not anything was saved, and no response is processed on
			// this path.
			FlixApplicationUtility.getInstance().setAssetInfo(null);
		}

		super.execute();
	}
}
