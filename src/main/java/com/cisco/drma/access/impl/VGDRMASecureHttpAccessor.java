/*
 * Sends one request through the agent's secure HTTP connection and reports the outcome to the
 * Handler carried by the DRMAHttpRequest. sendHttpRequest maps the request's integer method code
 * to the connection's method enum, gives each request a new SecureHttpListener, and opens the
 * connection. The listener buffers the response chunks and, when the connection finishes, posts an
 * HttpStatusPayload with the body, URL, method and category. If opening the connection throws, an
 * error payload is posted straight away instead.
 */
package com.cisco.drma.access.impl;

import java.io.ByteArrayOutputStream;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cisco.drma.access.DRMASecureHttpAccessor;
import com.cisco.drma.access.cargo.DRMAHttpRequest;
import com.cisco.drma.access.cargo.HttpStatusPayload;
import com.cisco.drma.access.cargo.Payload;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.util.Logger;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnection;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionException;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionListener;
import com.solvolia.vgdrm.impl.security.VGDrmSecureHttpConnectionImpl;

public class VGDRMASecureHttpAccessor implements DRMASecureHttpAccessor{
	
	private static final String TAG = "VGDRMASecureHttpAccessor";

	/**
	 * One listener serves one request, because its byte buffer keeps growing and is never cleared
	 * between connections.
	 */
	private class SecureHttpListener implements VGDrmSecureHttpConnectionListener{
		private static final String TAG = "SecureHttpListener";
		private ByteArrayOutputStream data = new ByteArrayOutputStream();
		private DRMAHttpRequest requestObj;
		
		public SecureHttpListener (){
			
		}
		
		public SecureHttpListener (DRMAHttpRequest request) {
			requestObj = request;
		}
		
		/**
		 * A request without a Handler gets no result at all; the payload is built and then
		 * dropped.
		 */
		private void sendMessageToHandler(Payload payload){				
			Logger.debug(TAG, "SecureHttpListener.sendMessageToHandler("+payload.toString()+")");
			Message msg = Message.obtain();
			Bundle data = msg.getData();
			data.clear();
			data.putSerializable(Requests.TAG_PAYLOAD, payload);
			msg.setData(data);
			Logger.debug(TAG, "this.requestObj.getHandler() >> "+ requestObj.getHandler());
			Handler callbackHandler = requestObj.getHandler();
			if(callbackHandler != null){
				callbackHandler.sendMessage(msg);
			}			
		}

		/**
		 * @return the requestObj
		 */
		public DRMAHttpRequest getRequestObj() {
			return requestObj;
		}

		/**
		 * @param requestObj the requestObj to set
		 */
		public void setRequestObj(DRMAHttpRequest requestObj) {
			this.requestObj = requestObj;
		}
		
		@Override
		public void onHttpConnectionFinished(long handle, int status, int result) {
			Logger.debug(TAG, "SecureHttpListener.onHttpConnectionFinished ( " + handle + " , " + status + " , " + result + " )");
			Logger.debug(TAG, "SENDING DATAAAA.toString() >>> "+this.data.toString());
			HttpStatusPayload payload = new HttpStatusPayload();
			// status is 0 when the exchange completed; result is then the HTTP status code.
			boolean failed = status != 0 || result < 200 || result >= 300;
			payload.setErrorFlag(failed);
			if (failed) {
				payload.setFailureCode(status != 0 ? status : result);
				payload.setPayload(new Exception("Secure HTTP request failed: status " + status + ", result " + result));
			}
			payload.setResponseData(data.toString());
			payload.setUrl(requestObj.getRequestUrl());
			payload.setHttpMethod(requestObj.getHttpMethod());
			payload.setCategory(requestObj.getCategoryType());
			sendMessageToHandler(payload);
		}
		
		@Override
		public void onHttpDataReceived(long handle, byte[] response) {
			Logger.debug(TAG, "SecureHttpListener.onHttpDataReceived(" + handle + " , " + response + " )");
			// Keep the received bytes; they are decoded once, with the platform default charset,
			// when the connection finishes (a character may fall across two chunks).
			if (response != null) {
				data.write(response, 0, response.length);
			}
			Logger.debug(TAG, "this.data.toString() >>> "+this.data.toString());
		}

		@Override
		public void onHttpResponse(long handle, String header, int errorcode) {
			// Header and error code are only logged; success or failure is decided in
			// onHttpConnectionFinished.
			Logger.debug(TAG, "SecureHttpListener.onHttpResponse (" + handle + " , " + header + " , " + errorcode + " )");
		}
	}
	
	/**
	 * Matches the listener's sender but takes the request explicitly, for failures raised while
	 * the connection is being opened.
	 */
	private void sendMessageToHandler(Payload payload, DRMAHttpRequest requestObject){
		Logger.debug(TAG, "SecureHttpListener.sendMessageToHandler("+payload.toString()+")");
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		data.clear();
		data.putSerializable(Requests.TAG_PAYLOAD, payload);
		msg.setData(data);
		Logger.debug(TAG, "this.requestObj.getHandler() >> "+ requestObject.getHandler());
		Handler callbackHandler = requestObject.getHandler();
		if(callbackHandler != null){
			callbackHandler.sendMessage(msg);
		}			
	}
	
	@Override
	public void sendHttpRequest(DRMAHttpRequest requestObj) {
		Logger.debug(TAG, "VGDRMASecureHttpAccessor.sendHttpRequest(" + requestObj.toString() + ")");		
		SecureHttpListener listener = new SecureHttpListener();
		listener.setRequestObj(requestObj);
		
		VGDrmSecureHttpConnection secureConnection = new VGDrmSecureHttpConnectionImpl();
		Logger.debug(TAG, "secureConnection >>> "+secureConnection);
		VGDrmSecureHttpConnection.VGDrmHttpMethod requestMethod;
		// Codes 1 to 5 map to POST, GET, PUT, DELETE and HEAD; any other code, such as 0 or 6,
		// falls back to GET.
		switch (requestObj.getHttpMethod()) {
		case 1:
			requestMethod = VGDrmSecureHttpConnection.VGDrmHttpMethod.VGDRM_HTTP_POST;
			break;
		case 2:
			requestMethod = VGDrmSecureHttpConnection.VGDrmHttpMethod.VGDRM_HTTP_GET;
			break;
		case 3:
			requestMethod = VGDrmSecureHttpConnection.VGDrmHttpMethod.VGDRM_HTTP_PUT;
			break;
		case 4:
			requestMethod = VGDrmSecureHttpConnection.VGDrmHttpMethod.VGDRM_HTTP_DELETE;
			break;
		case 5:
			requestMethod = VGDrmSecureHttpConnection.VGDrmHttpMethod.VGDRM_HTTP_HEAD;
			break;

		default:
			requestMethod = VGDrmSecureHttpConnection.VGDrmHttpMethod.VGDRM_HTTP_GET;
			break;
		}
		
		Logger.debug(TAG, "requestMethod >>> "+requestMethod);
		try {
			// Nothing is posted here on success; the result arrives later through the listener's
			// callbacks.
			secureConnection.openSecureConnection(requestMethod, requestObj.getRequestUrl(), requestObj.getRequestHeader(), requestObj.getRequestBody(), requestObj.getTimeoutMilliSec(), listener);
		}  catch (VGDrmSecureHttpConnectionException exception) {
			Logger.debug(TAG, "VGDrmSecureHttpConnectionException while creating a secure connection");
			HttpStatusPayload payload = new HttpStatusPayload();
			payload.setErrorFlag(true);
			payload.setUrl(requestObj.getRequestUrl());
			payload.setHttpMethod(requestObj.getHttpMethod());
			payload.setPayload(exception);
			payload.setCategory(requestObj.getCategoryType());
			sendMessageToHandler(payload, requestObj);
		} catch (Exception e) {
			Logger.debug(TAG, "Java Exception while creating a secure connection");
			e.printStackTrace();
			HttpStatusPayload payload = new HttpStatusPayload();
			payload.setErrorFlag(true);
			payload.setUrl(requestObj.getRequestUrl());
			payload.setHttpMethod(requestObj.getHttpMethod());
			payload.setPayload(e);
			payload.setCategory(requestObj.getCategoryType());
			sendMessageToHandler(payload, requestObj);
		}
	}
}
