/*
 * Fetches the full catalogue tree, prunes it and saves it as CatalogResponse.json, the file
 * CatalogueCacheCommand reads. Top-level classifications not named VOD, ignoring case, are
 * removed. If exactly one remains, its children not named Catalogue are removed too. An existing
 * file is deleted and cached asset info is cleared before the pruned tree is written. A missing or
 * empty top-level list gives a failure and writes nothing.
 */
package com.solvano.command;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.model.Data;
import com.solvano.model.JsonData;
import com.solvano.pojo.ChildCatalogueResponse;
import com.solvano.pojo.RootCatalogueResponse;
import com.solvano.util.FileUtil;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

public class CatalogueServerCommand<R extends Data, S extends Data> extends BaseCommand<R, S> {

	public CatalogueServerCommand(Class<? extends R> requestClass, Class<? extends S> responseClass) {
		super(requestClass, responseClass);
	}

	@Override
	public void execute() {
		String url = ServiceRequestUtil.getInstance().CATALOGUE_REQUEST_URL;
		boolean isSuccess = processRequest(url, null, "GET");
		// Parse the response if success and prepare response.
		if (isSuccess) {
			response.setMessageType(prepareResponseType());
			response.setAction(request.getAction());
			processResponseData(response);
		}
		super.execute();
	}

	/**
	 * Prepare response type from the response received from the server
	 */
	private ResponseType prepareResponseType() {
		RootCatalogueResponse responseData = (RootCatalogueResponse) response.getData();
		if (responseData != null && responseData.getClassifications() != null && !responseData.getClassifications().isEmpty()) {

			for (int j = 0; j < responseData.getClassifications().size(); j++) {
				if (!"VOD".equalsIgnoreCase(responseData.getClassifications().get(j).getName())) {

					responseData.getClassifications().remove(j);
					// Decrementing j after a removal re-checks the element that shifted into slot
					// j.
					j--;
				}
			}
			// With no survivors, or with more than one VOD entry, the second level is left as it
			// is, yet the file is still written and success is returned.
			if (responseData.getClassifications().size() == 1) {
				ChildCatalogueResponse childData = responseData.getClassifications().get(0);
				for (int i = 0; i < childData.getClassifications().size(); i++) {
					if (!"Catalogue".equalsIgnoreCase(childData.getClassifications().get(i).getName())) {
						childData.getClassifications().remove(i);
						i--;
					}
				}
			}

			// Serialisation goes through the response processor, which must be a JsonData.
			String jsonString = ((JsonData) responseProcessor).toJsonString(responseData);
			if(FileUtil.exists("CatalogResponse.json"))
			{
				FileUtil.delete("CatalogResponse.json");
				// also clear the cached asset info
				FlixApplicationUtility.getInstance().clearAssetInfo();
			}
			FlixLog.e("Catalogue Server Response", ""+jsonString);
			FileUtil.writeToFile(jsonString, "CatalogResponse.json");
			return ResponseType.RESPONSE_SUCCESS;
		} else {
			return ResponseType.RESPONSE_FAILURE;
		}
	}

}
