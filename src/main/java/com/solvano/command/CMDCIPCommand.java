/*
 * Requests a fixed remote JSON configuration and has ServiceRequestUtil parse and store the raw
 * reply. It then marks the response as a success and forwards it before the base execute runs.
 */
package com.solvano.command;

import com.solvano.core.BaseCommand;
import com.solvano.core.ResponseType;
import com.solvano.model.Data;
import com.solvano.util.FlixLog;
import com.solvano.util.servicerequests.ServiceRequestUtil;

public class CMDCIPCommand<R extends Data, S extends Data> extends BaseCommand<R, S>{

	public CMDCIPCommand(Class<? extends R> requestClass,
			Class<? extends S> responseClass) {
		super(requestClass, responseClass);
	}

	@Override
	public void execute() {
		String url = "https://app.vendor.example/OnDemandConfig.json";
		FlixLog.e("IP request Url", "Url=" + url);
		boolean isSuccess = processRequest(url);
		// Parse the response if success and prepare response.
		if (isSuccess) {
			// The reply text is parsed and stored before the type is set and the response is
			// forwarded.
			ServiceRequestUtil.getInstance().parseAndStoreIp(response.getMessage());
			response.setMessageType(prepareResponseType());
			response.setAction(request.getAction());
			processResponseData(response);
		}
		// super.execute() runs whether or not the request succeeded; on failure no type or action
		// is set here.
		super.execute();
	}
	
	/**
	 * Always reports success once the request went through.
	 */
	private ResponseType prepareResponseType() {
		return ResponseType.RESPONSE_SUCCESS ;
	}

}
