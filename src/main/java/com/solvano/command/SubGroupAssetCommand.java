/*
 * Fetches a catalogue group's contents with an HTTP GET and marks the response as a success only
 * when the group has at least one content item. execute fills the item id into the group URL,
 * sends the request, and on success stamps the request's group title onto the returned group
 * before the response is processed.
 */
package com.solvano.command;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.model.Response;
import com.solvano.pojo.CatalogueItemRequest;
import com.solvano.pojo.GroupInfo;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

/**
 * Class which calls Sub group details method
 */
public class SubGroupAssetCommand<R extends Data, S extends Data> extends BaseCommand<R, S>{

	
	/**
	 * Constructor
	 */
	public SubGroupAssetCommand(Class<? extends R> requestBeanType,
			Class<? extends S> responseBeanType) {
		super(requestBeanType, responseBeanType);
	}

	@Override
	public void execute() {
		CatalogueItemRequest req=request.getData();
		// Every "%d%" token in the URL template is replaced with the item id string.
		String url=ServiceRequestUtil.getInstance().CATALOGUE_GROUP_URL.replace("%d%", req.getItemId());
		
		FlixLog.e("CatalogueItem Url", "Item Url="+url);
		boolean isSuccess=processRequest(url, null,"GET");
		
		// When the request fails, no message type or action is set here, though the base execute
		// still runs.
		if(isSuccess){
			response.setMessageType(prepareResponseType(req));
			
			response.setAction(request.getAction());
			processResponseData(response);
		}
		
		super.execute();
	}

	/**
	 * Prepares Response type success /failure based on result
	 */
	private ResponseType prepareResponseType(
			CatalogueItemRequest req) {
	
		GroupInfo mCellInfo = response.getData();
		if (mCellInfo != null) {
			mCellInfo.setGroupTitle(req.getGroupTitle());
		}
		((Response) response).setData(mCellInfo);
		// A null group, null contents or an empty contents list each count as failure.
		return (mCellInfo != null
				&& mCellInfo.getContents()!=null && !mCellInfo.getContents().isEmpty())? ResponseType.RESPONSE_SUCCESS
				: ResponseType.RESPONSE_FAILURE;
	
	}
}
