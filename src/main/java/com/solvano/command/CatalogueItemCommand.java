/*
 * Fetches one catalogue item by putting the request's item id into the item URL, then reshapes the
 * parsed AssetInfo before delivering it. Contents not sourced from vod are removed until the first
 * vod content is reached. That content receives the request's genres, its thumbnail, and a
 * stream-only flag and provider read from its keywords, and then the loop stops. The response
 * succeeds only when some content remains.
 */
package com.solvano.command;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.pojo.AssetInfo;
import com.solvano.pojo.CatalogueItemRequest;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

import java.util.List;

public class CatalogueItemCommand<R extends Data, S extends Data> extends
		BaseCommand<R, S> {

	public CatalogueItemCommand(Class<? extends R> requestClass,
			Class<? extends S> responseClass) {
		super(requestClass, responseClass);
	}

	@Override
	public void execute() {
		CatalogueItemRequest req = (CatalogueItemRequest) request.getData();
		String url = (ServiceRequestUtil.getInstance().CATALOGUE_ITEM_URL)
				.replace("%d%", req.getItemId());
		FlixLog.e("CatalogueItem Url", "Item Url=" + url);
		boolean isSuccess = processRequest(url, null, "GET");
		// Parse the response if success and prepare response.
		if (isSuccess) {
			response.setMessageType(prepareResponseType());
			response.setAction(request.getAction());
			processResponseData(response);
		}
		super.execute();
	}

	private ResponseType prepareResponseType() {
		AssetInfo mAssetInfo = (AssetInfo) response.getData();
		if (mAssetInfo != null && mAssetInfo.getContents() != null
				&& !mAssetInfo.getContents().isEmpty()) {

			for (int m = 0; m < mAssetInfo.getContents().size(); m++) {

				// drop contents whose source is not VOD
				if (!mAssetInfo.getContents().get(m).getSource().equals("vod")) {

					mAssetInfo.getContents().remove(m);
					// Stepping m back after the removal makes the next pass check the element that
					// shifted into this slot; without it, the element after each removed one would
					// be skipped.
					m--;

				} else {
					
					mAssetInfo.getContents().get(m).setGenres(((CatalogueItemRequest) request.getData()).getGenres());
					

					// keywords tell whether the content is stream only and
					// which provider it belongs to
					List<String> keyWordsInfo = ((CatalogueItemRequest) request
							.getData()).getKeywords();

					if (keyWordsInfo != null && keyWordsInfo.size() > 0) {

						for (int i = 0; i < keyWordsInfo.size(); i++) {

							String keyword = keyWordsInfo.get(i);
							FlixLog.e("Catalog Item Key Search", "Key-->"+keyword);
							// A suffix of 1, as in sideload_restrictions_1, sets stream-only to
							// true, and any other suffix sets it to false; if several keywords
							// match, the last one wins.
							if (keyword .startsWith("sideload_restrictions_")) {

								int length = "sideload_restrictions_".length();
								String streamResult = keyword.substring(length,
										keyword.length());
								FlixLog.e("Catalog Item Key truncate", "result-->"+streamResult);
								if (streamResult.equals("1")) {
									mAssetInfo.getContents()
											.get(m).setStreamOnly(true);
								} else {

									mAssetInfo.getContents()
											.get(m).setStreamOnly(false);
								}
							}

							// The text after the providerId prefix becomes the provider, so a
							// suffix of 42 stores "42"; this check runs on every keyword,
							// independently of the one above.
							if (keyword
									.startsWith("urn:tatasky.com:kw:providerId:")) {

								int length = "urn:tatasky.com:kw:providerId:"
										.length();
								String providerResult = keyword.substring(
										length, keyword.length());
								FlixLog.e("Catalog Item Provider", "Provider result-->"+providerResult);
								mAssetInfo.getContents()
										.get(m)
										.setFlixProviderInfo(providerResult);

							}

						}

					}
					
					mAssetInfo.getContents()
							.get(m).setThumbnail_uri(((CatalogueItemRequest) request
									.getData()).getThumbnail_Uri());
					
					// Only the first vod content is enriched; any later contents, vod or not, stay
					// untouched.
					break;
				}
			}

			// The list is empty here when every entry was non-vod and was removed.
			if (!mAssetInfo.getContents().isEmpty()) {
				return ResponseType.RESPONSE_SUCCESS;
			} else {
				return ResponseType.RESPONSE_FAILURE;
			}

		} else {
			return ResponseType.RESPONSE_FAILURE;
		}
	}

}
