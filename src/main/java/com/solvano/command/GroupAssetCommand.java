/*
 * Fetches a group by putting the request's item id into the group URL, stamps the parsed GroupInfo
 * with the request's group title and that URL, and splits its contents by type. Entries typed
 * group go to the group assets, entries of any other non-empty type go to the instance assets, and
 * entries with an empty or null type are dropped from both. The command succeeds only when
 * contents were present.
 */
package com.solvano.command;

import android.text.TextUtils;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.model.Response;
import com.solvano.pojo.CatalogueItemRequest;
import com.solvano.pojo.CellContent;
import com.solvano.pojo.GroupInfo;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAssetCommand<R extends Data, S extends Data> extends
		BaseCommand<R, S> {

	public GroupAssetCommand(Class<? extends R> requestClass,
			Class<? extends S> responseClass) {
		super(requestClass, responseClass);
	}

	@Override
	public void execute() {
		CatalogueItemRequest req = (CatalogueItemRequest) request.getData();
		String url = (ServiceRequestUtil.getInstance().CATALOGUE_GROUP_URL)
				.replace("%d%", req.getItemId());
		FlixLog.e("CatalogueItem Url", "Item Url=" + url);
		boolean isSuccess = processRequest(url, null, "GET");
		// Parse the response if success and prepare response.
		if (isSuccess) {
			response.setMessageType(prepareResponseType(req, url));
			response.setAction(request.getAction());
			processResponseData(response);
		}
		super.execute();
	}

	private ResponseType prepareResponseType(CatalogueItemRequest req, String url) {
		GroupInfo mGroupInfo = (GroupInfo) response.getData();
		if (mGroupInfo != null) {
			// The title and URL are set even when contents are empty and failure is reported.
			mGroupInfo.setGroupTitle(req.getGroupTitle());
			mGroupInfo.setUrl(url);
		}
		if (mGroupInfo != null && mGroupInfo.getContents() != null && !mGroupInfo.getContents() .isEmpty()) {
			
			// Both lists start null and are created on first use, so a side with no matching
			// entries is stored as null rather than as an empty list.
			List<CellContent> groupItems = null, instanceItems = null,
					allItems = mGroupInfo.getContents();
			for (int i = 0; i < allItems.size(); i++) {
				CellContent cellData = allItems.get(i);
				// The type test ignores case, so Group or GROUP also land in the group assets.
				if (!TextUtils.isEmpty(cellData.getType()))
					if (cellData.getType().equalsIgnoreCase("group")) {
						if (groupItems == null) {
							groupItems = new ArrayList<CellContent>();
						}
						groupItems.add(cellData);
					} else {
						if (instanceItems == null) {
							instanceItems = new ArrayList<CellContent>();
						}
						instanceItems.add(cellData);
					}
			}
			mGroupInfo.setGroupAssets(groupItems);
			mGroupInfo.setInstanceAssets(instanceItems);
			((Response) response).setData(mGroupInfo);
			return ResponseType.RESPONSE_SUCCESS;
		} else
			return ResponseType.RESPONSE_FAILURE;
	}

}
