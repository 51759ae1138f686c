/*
 * Listens for HttpResponseAsyncTask results and tests each response's extra value against the
 * app-update check flag.
 */
package com.quanoren.controller;

import com.quanoren.utils.ConstantsClass;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.utils.HttpResponseAsyncTask;

public class AppUpDateController implements HttpResponseAsyncTask.OnAsyncRequestComplete{
	
	@Override
	public void onAsyncRespose(AsyncTaskResponse response) {
		if (response.getExtra() == ConstantsClass.CHECK_APP_UPDATE_FLAG) {
		}
	}
}
