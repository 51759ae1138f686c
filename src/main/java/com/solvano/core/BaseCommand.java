/*
 * Base for commands that fetch a service response and report it through an Android Handler. The
 * constructor wraps fresh instances of the given request and response classes, so subclasses can
 * cast the request data and processRequest can parse JSON against the existing response data.
 * processRequest maps service errors to a ResponseType and calls notifyError itself. On success it
 * returns true, and the caller sets the message type and calls processResponseData, which picks
 * notifySuccess or notifyError. handler must be set before any notification is sent.
 */
package com.solvano.core;

import android.os.Handler;
import android.os.Message;

import com.solvano.actions.ServiceActions;
import com.solvano.core.ds.ServiceDataSource;
import com.solvano.core.ds.ServiceException;
import com.solvano.model.Data;
import com.solvano.model.JsonData;
import com.solvano.model.Request;
import com.solvano.model.Response;
import com.solvano.pojo.CatalogueItemRequest;
import com.solvano.pojo.GroupInfo;
import com.solvano.util.FlixLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class BaseCommand<R extends Data, S extends Data> implements
		ICommand {
	private static final String TAG = "BaseCommand";
	public Handler handler;
	public Request<R> request;
	public long delayInMillis = 0;
	public boolean putAtFrontOfQueue = false;
	protected Response<S> response;
	protected JsonData<R> requestProcessor;
	protected JsonData<S> responseProcessor;

	/**
	 * When false, notifySuccess skips the message queue and hands the response straight to
	 * handler, which must then also implement LocalHandler or the cast fails.
	 */
	private boolean handleUsingsThread = true;

	private Class<? extends R> requestClass;
	private Class<? extends S> responseClass;

	public BaseCommand(Class<? extends R> requestClass,Class<? extends S> responseClass) {
		this.requestClass = requestClass;
		this.responseClass = responseClass;
		request = new Request<R>();
		response = new Response<S>();
		// getInstance returns null for an interface or a class it cannot build, so either data
		// object may start out null.
		request.setData((R) getInstance(this.requestClass));
		response.setData((S) getInstance(this.responseClass));
		requestProcessor = new JsonData<R>();
		responseProcessor = new JsonData<S>();
	}


	@Override
	public void execute() {
	}

	public void notifySuccess() {
		Message msg;
		msg = Message.obtain(handler, 1, response);
		if(handleUsingsThread) {
			// The message is delivered on the handler's looper thread, not the calling thread.
			handler.sendMessage(msg);
		} else {
			((LocalHandler) handler).handleLocalMessage(response);
		}
	}
	
	public void notifyError() {
		// Success and error both use what = 1, so receivers tell them apart by the response's
		// message type. Errors always go through the queue, whatever handleUsingsThread says.
		Message msg = Message.obtain(handler, 1, response);
		handler.sendMessage(msg);
	}
	public Data processResponseData(Response<S> response) {
		// The given response replaces the stored one and is stamped with the request's action
		// before dispatch.
		this.response = response;
		this.response.setAction(this.request.getAction());
		if (this.response.getMessageType() == ResponseType.RESPONSE_SUCCESS) {
			notifySuccess();
		} else {
			notifyError();
		}
		return this.response.getData();
	}


	public Object getInstance(Class<?> clazz) {
		try {
			if (!clazz.isInterface()) {
				// Needs an accessible no-argument constructor. Any exception is logged and gives
				// null.
				return clazz.newInstance();
			}
		} catch (Exception e) {
			FlixLog.e(TAG, e.getMessage());
		}
		return null;
	}
	public boolean processRequest(String actionUrl, String postData,
			String method) {
		FlixLog.d(TAG, "processRequest()" + actionUrl);
		ServiceDataSource service;
		boolean result = false;
		InputStream istr = null;
		try {
			service = new ServiceDataSource();
			istr = service.processRequest(actionUrl, postData, method);
			if (istr != null) {
				// The result of fromJsonStream, built from the existing data object, becomes the
				// response data.
				this.response.setData(this.responseProcessor
						.fromJsonStream(istr, this.response.getData()));
			}
			// Also true when the stream is null, which leaves the constructor's empty data in
			// place.
			result = true;
		} catch (ServiceException e) {
			FlixLog.printStackTrace(TAG, e);
			// 503 and 502 map to SC_SERVICE_UNAVAILABLE, 400 to RESPONSE_BAD_REQUEST, 404 to
			// RESPONSE_CONNECTION_ERROR, and any other code to RESPONSE_FAILURE.
			if (e.getErrorCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
				this.response.setMessageType(ResponseType.SC_SERVICE_UNAVAILABLE);
			} else if(e.getErrorCode() == HttpURLConnection.HTTP_BAD_GATEWAY) {
				this.response.setMessageType(ResponseType.SC_SERVICE_UNAVAILABLE);
			} else if(e.getErrorCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				this.response.setMessageType(ResponseType.RESPONSE_BAD_REQUEST);
			} else if(e.getErrorCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				this.response.setMessageType(ResponseType.RESPONSE_CONNECTION_ERROR);
			} else {
				this.response.setMessageType(ResponseType.RESPONSE_FAILURE);
			}
			// For group asset requests, the response data becomes a GroupInfo holding the group
			// title and the failed URL. This relies on the request data being a
			// CatalogueItemRequest.
			if(this.request.getAction()==ServiceActions.GROUP_ASSET_RESPONSE){
				CatalogueItemRequest mCatalogueItemRequest = (CatalogueItemRequest)this.request.getData();
				GroupInfo mGroupInfo = new GroupInfo();
				mGroupInfo.setGroupTitle(mCatalogueItemRequest.getGroupTitle());
				mGroupInfo.setUrl(actionUrl);
				this.response.setData((S)mGroupInfo);
			}
			this.response.setErrorId(e.getErrorCode());
			this.response.setAction(this.request.getAction());
			this.response.setMessage(e.getLocalizedMessage());
			// The error is reported here, so callers seeing false must not notify again.
			notifyError();

		}catch (Exception e) {
			FlixLog.printStackTrace(TAG, e);
			// Other exceptions give a generic failure with no error id set.
			this.response.setMessageType(ResponseType.RESPONSE_FAILURE);
			this.response.setAction(this.request.getAction());
			this.response.setMessage(e.getLocalizedMessage());
			notifyError();
		} finally {
			// A failure to close the stream is ignored, so it cannot change the result or send a
			// second notification.
			if(istr!=null) {
				try {
					istr.close();
				} catch (IOException e) {

				}
			}
		}
		return result;
	}

	/**
	 * Same flow as the other overload, but the raw response text is stored as the response message
	 * rather than parsed. There is no group-asset handling and no stream to close.
	 */
	public boolean processRequest(String actionUrl) {
		FlixLog.d(TAG, "processRequest()" + actionUrl);
		ServiceDataSource service;
		boolean result = false;
		String istr = null;
		try {
			service = new ServiceDataSource();
			istr = service.processRequest(actionUrl);
			if (istr != null) {
				this.response.setMessage(istr);
			}
			result = true;
		} catch (ServiceException e) {
			FlixLog.printStackTrace(TAG, e);
			if (e.getErrorCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
				this.response.setMessageType(ResponseType.SC_SERVICE_UNAVAILABLE);
			} else if(e.getErrorCode() == HttpURLConnection.HTTP_BAD_GATEWAY) {
				this.response.setMessageType(ResponseType.SC_SERVICE_UNAVAILABLE);
			} else if(e.getErrorCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
				this.response.setMessageType(ResponseType.RESPONSE_BAD_REQUEST);
			} else if(e.getErrorCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				this.response.setMessageType(ResponseType.RESPONSE_CONNECTION_ERROR);
			} else {
				this.response.setMessageType(ResponseType.RESPONSE_FAILURE);
			}
			this.response.setErrorId(e.getErrorCode());
			this.response.setAction(this.request.getAction());
			this.response.setMessage(e.getLocalizedMessage());
			notifyError();
		}catch (Exception e) {
			FlixLog.printStackTrace(TAG, e);
			this.response.setMessageType(ResponseType.RESPONSE_FAILURE);
			this.response.setAction(this.request.getAction());
			this.response.setMessage(e.getLocalizedMessage());
			notifyError();
		}
		return result;
	}

	/**
	 * @param handleUsingsThread the handleUsingsThread to set
	 */
	public void setHandleUsingsThread(boolean handleUsingsThread) {
		this.handleUsingsThread = handleUsingsThread;
	}

	/**
	 * @return the handleUsingsThread
	 */
	public boolean isHandleUsingsThread() {
		return handleUsingsThread;
	}
}
