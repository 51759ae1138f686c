/*
 * Builds the "my videos" list from the DRM layer's local catalog of downloaded and in-progress
 * assets. execute fetches the catalog and turns each asset's metadata JSON into an AssetsContent
 * via getAssetoobjectFromString. It splits the results by download state into two lists, sorts
 * each with its own comparator, and joins them with in-progress items first. It then records each
 * asset's position in the joined list by record id, places both in a MyVideosResponse, and hands
 * the response to the base command. A null or empty catalog, or a list left empty after filtering,
 * gives a failure response with empty contents.
 */
package com.solvano.command;

import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.model.Response;
import com.solvano.pojo.AssetCredits;
import com.solvano.pojo.AssetMediaInfo;
import com.solvano.pojo.AssetsContent;
import com.solvano.pojo.ItemDetails;
import com.solvano.pojo.MyVideosResponse;
import com.solvano.pojo.ParentalRating;
import com.solvano.pojo.RelatedMaterial;
import com.solvano.util.FlixLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which lists the locally downloaded and downloading assets
 */
public class MyVideosCommand<R extends Data, S extends Data> extends
		BaseCommand<R, S> {

	/**
	 * Assets whose download state is 1, created only when the first such asset is seen, so null
	 * means none were found.
	 */
	private List<AssetsContent> downloadCompletedItems;
	/**
	 * Assets in any other download state, created lazily in the same way.
	 */
	private List<AssetsContent> downloadingItems;
	/**
	 * Maps each record id, as a string, to that asset's index in the final sorted contents list,
	 * also as a string.
	 */
	private Map<String, String> contentMapping;
/**
 * Constructor 
 */
	public MyVideosCommand(Class<? extends R> requestBeanType,
			Class<? extends S> responseBeanType) {
		super(requestBeanType, responseBeanType);
	}

	/**
	 * Method that fetches localized assets.
	 * */
	@Override
	public void execute() {

		// Each catalog entry supplies the download state, the record id and the metadata JSON used
		// below.
		List<VGDRMADownloadAsset> drmResponse = VGDRMCommandImpl.getInstance()
				.fetchLocalCatalog();
		if (drmResponse != null && drmResponse.size() > 0) {

			FlixLog.e("Drm response size", "" + drmResponse.size());

			// The initial capacity is the catalog size, which bounds the number of entries because
			// filtered-out assets add none.
			contentMapping = new HashMap<String, String>(drmResponse.size());
			for (int i = 0; i < drmResponse.size(); i++) {
				VGDRMADownloadAsset drmAsset = drmResponse.get(i);

				FlixLog.i("MyVideosCommand", "before sort recordId "
						+ drmAsset.getRecordId() + " title "
						+ drmAsset.getMetaData());

				int status = drmAsset.getDownloadState();
				// Parsing does not throw here: on bad JSON the object still carries the record id
				// and whatever fields were set before the error.
				AssetsContent assetsContent = getAssetoobjectFromString(
						drmAsset.getMetaData(), drmAsset.getRecordId());

				/*
				 * Streaming assets ("SL") are handled by a different flow and
				 * are left out of this list.
				 */
				if (!assetsContent.getSourceType().equalsIgnoreCase("SL")) {
					// download state 1 means the download is complete
					if (status == 1) {
						if(downloadCompletedItems==null)
							downloadCompletedItems = new ArrayList<AssetsContent>();
						// Each kept item holds a reference to its DRM asset alongside the parsed
						// metadata.
						assetsContent.setDownloadAsset(drmAsset);
						downloadCompletedItems.add(assetsContent);
					} else {
						if(downloadingItems==null)
							downloadingItems = new ArrayList<AssetsContent>();
						assetsContent.setDownloadAsset(drmAsset);
						downloadingItems.add(assetsContent);
					}
				}

			}

			// Order matters: downloading items are added first, so they come before completed ones
			// in the response.
			List<AssetsContent> sortedList = new ArrayList<AssetsContent>();

			if (downloadingItems != null) {
				// Earliest-started download first, for example initiated times 500 and 200 give
				// the order 200, 500.
				Collections.sort(downloadingItems, new Downloadingcomparator());
				sortedList.addAll(downloadingItems);
			}

			if (downloadCompletedItems != null) {
				// Most recently finished first, for example completion times 200 and 500 give the
				// order 500, 200.
				Collections.sort(downloadCompletedItems, new Downloadedcomparator());
				sortedList.addAll(downloadCompletedItems);
			}

			MyVideosResponse result = new MyVideosResponse();
			// Indices follow the joined order: with one downloading asset of record id 7 and one
			// completed asset of record id 3, the map becomes {"7":"0", "3":"1"}.
			for (int j = 0; j < sortedList.size(); j++)
				contentMapping.put("" + sortedList.get(j).getRecordId(),
						("" + j));
			result.setContentMapping(contentMapping);
			FlixLog.e("After sorting size", "" + sortedList.size());
			result.setContents(sortedList);

			((Response) response).setData(result);
			// Failure here means every catalog entry was filtered out.
			if (sortedList.size() > 0) {
				response.setMessageType(ResponseType.RESPONSE_SUCCESS);
			} else {
				response.setMessageType(ResponseType.RESPONSE_FAILURE);
			}

		} else {
			if (drmResponse != null && drmResponse.size() > 0) {
				contentMapping = new HashMap<String, String>(drmResponse.size());
			} else {
				contentMapping = new HashMap<String, String>();
			}

			// Even on this path the result carries a non-null map and list, so consumers get empty
			// collections rather than null.
			MyVideosResponse result = new MyVideosResponse();
			List<AssetsContent> sortedList = new ArrayList<AssetsContent>();
			result.setContentMapping(contentMapping);
			result.setContents(sortedList);

			((Response) response).setData(result);
			response.setMessageType(ResponseType.RESPONSE_FAILURE);
		}

		// Both branches reach this point, so the action is echoed and the response processed
		// whatever the outcome.
		response.setAction(request.getAction());
		processResponseData(response);
		super.execute();
	}

	/**
	 * Method that extracts required attributes from the input JSON String
	 */
	private AssetsContent getAssetoobjectFromString(String assetData, long recId) {
		AssetsContent mContent = new AssetsContent();
		// Set before parsing so the record id survives a JSON error.
		mContent.setRecordId(recId);
		try {
			// Each opt call falls back to a default ("" for strings, 0 for numbers) when a key is
			// absent, so missing fields never throw; the source type key is read as "SourceType"
			// with a capital S.
			JSONObject assetJsonObject = new JSONObject(assetData);
			mContent.setId(assetJsonObject.optString("id"));
			mContent.setTitle(assetJsonObject.optString("title"));
			mContent.setShortSynopsis(assetJsonObject
					.optString("shortSynopsis"));
			mContent.setLongSynopsis(assetJsonObject.optString("longSynopsis"));
			mContent.setDuration(assetJsonObject.optInt("duration"));
			mContent.setInstanceId(assetJsonObject.optString("instanceId"));
			mContent.setAudioType(assetJsonObject.optString("audioType"));
			mContent.setVideoFormat(assetJsonObject.optString("videoFormat"));
			mContent.setAspectRatio(assetJsonObject.optString("aspectRatio"));
			mContent.setDownloadCompletionTime(assetJsonObject.optLong("downloadCompletionTime"));
			mContent.setDownloadInitiatedTime(assetJsonObject.optLong("downloadInitiatedTime"));
			mContent.setStartPosition(assetJsonObject.optLong("lastViewedPosition"));
			mContent.setSourceType(assetJsonObject.optString("SourceType"));
			mContent.setThumbnail_uri(assetJsonObject.optString("thumbnail_uri"));


			// Nested objects and arrays are optional; when one is absent its setter is not called
			// and the field keeps its default.
			JSONObject ndsDrmAttributes = assetJsonObject
					.optJSONObject("contentNdsDrmAttributes");
			if (ndsDrmAttributes != null) {
				ItemDetails mDetails = new ItemDetails();
				mDetails.setRentalDuration(ndsDrmAttributes
						.optInt("rentalDuration"));
				mContent.setContentNdsDrmAttributes(mDetails);
			}
			JSONObject parentalRating = assetJsonObject
					.optJSONObject("parentalRating");
			if (parentalRating != null) {
				ParentalRating mParentalRating = new ParentalRating();
				mParentalRating.setRating(parentalRating.optString("rating"));
				mParentalRating.setScheme(parentalRating.optString("scheme"));

				mContent.setParentalRating(mParentalRating);
			}
			JSONArray cerditsArray = assetJsonObject.optJSONArray("credits");
			if (cerditsArray != null) {
				List<AssetCredits> mCredits = new ArrayList<AssetCredits>();
				for (int j = 0; j < cerditsArray.length(); j++) {
					// Array entries that are not JSON objects are skipped, so the resulting list
					// can be shorter than the array.
					JSONObject mCreditJson = cerditsArray.optJSONObject(j);
					if (mCreditJson != null) {
						AssetCredits mCredit = new AssetCredits();
						mCredit.setClassification(mCreditJson
								.optString("classification"));
						mCredit.setPersonFamilyName(mCreditJson
								.optString("personFamilyName"));
						mCredit.setPersonGivenName(mCreditJson
								.optString("personGivenName"));
						mCredits.add(mCredit);
					}
				}
				mContent.setCredits(mCredits);
			}
			JSONArray mediaArray = assetJsonObject.optJSONArray("media");
			if (mediaArray != null) {
				List<AssetMediaInfo> info = new ArrayList<AssetMediaInfo>();
				for (int k = 0; k < mediaArray.length(); k++) {
					JSONObject mMediaJson = mediaArray.optJSONObject(k);
					if (mMediaJson != null) {
						AssetMediaInfo mInfo = new AssetMediaInfo();
						mInfo.setWidth(mMediaJson.optInt("width"));
						mInfo.setHeight(mMediaJson.optInt("height"));
						mInfo.setUri(mMediaJson.optString("uri"));
						info.add(mInfo);
					}
				}
				mContent.setMedia(info);
			}

			JSONArray relatedMaterialArray = assetJsonObject
					.optJSONArray("relatedMaterial");
			if (relatedMaterialArray != null) {
				List<RelatedMaterial> relInfo = new ArrayList<RelatedMaterial>();
				for (int k = 0; k < relatedMaterialArray.length(); k++) {
					JSONObject mRelatedmaterialJSON = relatedMaterialArray
							.optJSONObject(k);
					if (mRelatedmaterialJSON != null) {
						RelatedMaterial relmaterial = new RelatedMaterial();
						relmaterial.setId(mRelatedmaterialJSON
								.optString("id"));
						relmaterial.setClassification(mRelatedmaterialJSON
								.optString("classification"));
						relmaterial.setInstanceId(mRelatedmaterialJSON
								.optString("instanceId"));
						relmaterial.setType(mRelatedmaterialJSON
								.optString("type"));
						relInfo.add(relmaterial);
					}
				}
				mContent.setRelatedMaterial(relInfo);
			}
		} catch (JSONException e) {
			// The error is logged and swallowed, and the partly filled object is still returned.
			FlixLog.e("MyVIdeosCommand", "getAssetoobjectFromString JSONException"+ e.getMessage());
		}
		return mContent;
	}

	/**
	 * Comparator class that sorts the downloading items w.r.t. download
	 * initiated time.
	 */

	public class Downloadingcomparator implements Comparator<AssetsContent> {
		/**
		 * Long.compare avoids the overflow that subtracting two long timestamps into an int could
		 * cause.
		 */
		public int compare(AssetsContent asset1, AssetsContent asset2) {
			return Long.compare(asset1.getDownloadInitiatedTime(), asset2.getDownloadInitiatedTime());
		}
	}

	/**
	 * Comparator class that sorts the downloaded items w.r.t. their download
	 * completion time. The most recent asset that has been downloaded appears
	 * first in the list.
	 */

	public class Downloadedcomparator implements Comparator<AssetsContent> {
		public int compare(AssetsContent asset1, AssetsContent asset2) {
			// The arguments are swapped relative to the other comparator, which turns the order
			// into descending.
			return Long.compare(asset2.getDownloadCompletionTime(), asset1.getDownloadCompletionTime());
		}
	}

}
