/*
 * Builds the delivery URL from the request's id, instance id and offer id, fetches it, and reports
 * success only when the parsed FECMDeliveryResponse holds at least one delivery.
 */
package com.solvano.command;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.pojo.FECMDeliveryResponse;
import com.solvano.pojo.offers.FECMRequest;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FECMServerCommand<R extends Data, S extends Data> extends BaseCommand<R, S> {

	public FECMServerCommand(Class<? extends R> requestClass,
			Class<? extends S> responseClass) {
		super(requestClass, responseClass);
	}

	@Override
	public void execute() {
		FECMRequest fecmRequest = (FECMRequest) request.getData();
		String url = updateURL(ServiceRequestUtil.getInstance().FECM_REQUEST_URL, fecmRequest);
		FlixLog.e("FECM Request Url", "Item Url=" + url);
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
	 * Replaces %1%, %2% and %3% with the URL-encoded id, the URL-encoded instance id and the
	 * unencoded offer id, so an id of "a b" becomes "a+b". If UTF-8 encoding throws, the exception
	 * is logged and null is returned.
	 */
	private String updateURL(String fecmRequestURL, FECMRequest fecmRequest) {

		String formattedId = null;
		String formattedInstanced = null;
		String url = null;
		
		try{
			formattedId = URLEncoder.encode(fecmRequest.getId(), "UTF-8");
			formattedInstanced = URLEncoder.encode(fecmRequest.getInstanceId(), "UTF-8");
			url = fecmRequestURL.replace("%1%", formattedId)
					.replace("%2%", formattedInstanced)
					.replace("%3%", fecmRequest.getOfferId());
	
		}catch(UnsupportedEncodingException e){
			FlixLog.e("FECMServerCommand", "updateURL : UnsupportedEncodingException: " + e.getMessage());
		}
	

		return url;
	}

	private ResponseType prepareResponseType() {
		FECMDeliveryResponse responseData = (FECMDeliveryResponse) response.getData();
		// A null body, a null list and an empty list all map to failure.
		if (responseData != null && responseData.getDeliveries() != null && !responseData.getDeliveries().isEmpty()) {
			
			return ResponseType.RESPONSE_SUCCESS;
		} else {
			return ResponseType.RESPONSE_FAILURE;
		}
		
	
	}

}
