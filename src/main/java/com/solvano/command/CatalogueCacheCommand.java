/*
 * Loads the catalogue saved in CatalogResponse.json, parses it into a RootCatalogueResponse and
 * delivers it as a success, or delivers a failure when the file is absent. In both cases the base
 * execute runs last, and no network request is made.
 */
package com.solvano.command;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.model.JsonData;
import com.solvano.pojo.RootCatalogueResponse;
import com.solvano.util.FileUtil;
import com.solvano.util.FlixLog;

public class CatalogueCacheCommand<R extends Data, S extends Data> extends BaseCommand<R, S> {

	public CatalogueCacheCommand(Class<? extends R> requestClass,
			Class<? extends S> responseClass) {
		super(requestClass, responseClass);
	}

	@Override
	public void execute() {
		// This reads the file CatalogueServerCommand writes, which holds the VOD-filtered
		// catalogue. If there is no file, a failure is reported.
		if(FileUtil.exists("CatalogResponse.json"))
		{
			String jsonString = FileUtil.readFromFile("CatalogResponse.json");
			RootCatalogueResponse responseData = new RootCatalogueResponse();
			FlixLog.e("Catalogue Cache Response", ""+jsonString);
			// The response processor is cast to JsonData, so it must be one; the empty
			// RootCatalogueResponse is the object the JSON is read into.
			response.setData(((JsonData) responseProcessor).fromJsonString(jsonString, responseData));
			response.setMessageType(ResponseType.RESPONSE_SUCCESS);
			response.setAction(request.getAction());
			processResponseData(response);
		} else {
			// Unlike the success branch, no action is copied from the request here.
			response.setMessageType(ResponseType.RESPONSE_FAILURE);
			processResponseData(response);
		}
		super.execute();
	}
}
