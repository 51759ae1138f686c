/*
 * Starts home-screen data requests and routes their results back to the screen. Each public
 * request method builds a command with a Request that carries a ServiceActions value and optional
 * data. It sets itself as the command's handler and submits the command through
 * FlixApplicationUtility.processRequest. Results come back as Messages to handleMessage, which
 * passes most of them to HomeScreen.setData. Pagination results go instead to the one
 * PaginationListener that is waiting. Every result is routed only when the context is a
 * HomeScreen.
 */
package com.solvano.viewmanager;

import android.app.Activity;
import android.os.Message;

import com.solvano.actions.ServiceActions;
import com.solvano.command.CatalogueCacheCommand;
import com.solvano.command.CatalogueItemCommand;
import com.solvano.command.CataloguePaginationCommand;
import com.solvano.command.CatalogueServerCommand;
import com.solvano.command.GroupAssetCommand;
import com.solvano.command.MyVideosCommand;
import com.solvano.command.SubClassificationCacheCommand;
import com.solvano.core.DataUtil;
import com.solvano.core.ResponseType;
import com.solvano.core.helper.UIViewHelper;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.HomeScreen;
import com.solvano.model.Request;
import com.solvano.model.Response;
import com.solvano.pojo.AssetInfo;
import com.solvano.pojo.CatalogueItemRequest;
import com.solvano.pojo.CatalogueResponse;
import com.solvano.pojo.CellInfo;
import com.solvano.pojo.GroupInfo;
import com.solvano.pojo.MyVideosResponse;
import com.solvano.pojo.RootCatalogueResponse;
import com.solvano.pojo.SubClassificationMetaDataRequest;
import com.solvano.pojo.SubClassificationMetaDataResponse;
import com.solvano.pojo.UrlRequest;
import com.solvano.util.FlixLog;

public class HomeScreenViewManager extends UIViewHelper {

	public HomeScreenViewManager(Activity context) {
		super(context);
	}
	
	@Override
	public void initialize() {
		
	}
	
	public void getCatalogueFromServer() {
		FlixLog.d("HomeScreenViewManager", "getCatalogueFromServer");
		
		// The progress dialog is shown only when the context is a HomeScreen; the request is sent
		// either way.
		if(getContext() instanceof HomeScreen){
			((HomeScreen)getContext()).showDialog();
		}
		
		
		CatalogueServerCommand<CatalogueResponse, RootCatalogueResponse> catalogueServer = new CatalogueServerCommand<CatalogueResponse, RootCatalogueResponse>(
				CatalogueResponse.class, RootCatalogueResponse.class);
		Request<CatalogueResponse> catalogueRequest = new Request<CatalogueResponse>();
		catalogueRequest.setAction(ServiceActions.GET_CATALOGUE_RESPONSE);
		catalogueRequest.setData(null);
		catalogueServer.request = catalogueRequest;
		catalogueServer.handler = this;		
		FlixApplicationUtility.getInstance().processRequest(catalogueServer);
	}
	
	public void getCatalogueFromCache() {
		FlixLog.d("HomeScreenViewManager", "getCatalogueFromCache");
		CatalogueCacheCommand<CatalogueResponse, RootCatalogueResponse> catalogueCache =
				new CatalogueCacheCommand<CatalogueResponse, RootCatalogueResponse>(CatalogueResponse.class, RootCatalogueResponse.class);
		Request<CatalogueResponse> request = new Request<CatalogueResponse>();
		request.setAction(ServiceActions.GET_CATCHED_CATALOGUE_RESPONSE);
		request.setData(null);
		catalogueCache.request = request;
		catalogueCache.handler = this;
		FlixApplicationUtility.getInstance().processRequest(catalogueCache);
	}
	
	public void getCatalogueItemDetails(CatalogueItemRequest req){
		
		CatalogueItemCommand<CatalogueItemRequest, AssetInfo> catalogItem =
				new CatalogueItemCommand<CatalogueItemRequest, AssetInfo>(CatalogueItemRequest.class, AssetInfo.class);
		Request<CatalogueItemRequest> request = new Request<CatalogueItemRequest>();
		request.setAction(ServiceActions.CATALOGUE_ITEM_RESPONSE);
		request.setData(req);
		catalogItem.request = request;
		catalogItem.handler = this;
		FlixApplicationUtility.getInstance().processRequest(catalogItem);
	}

	/**
	 * This method and refreshMyVideos send the same command and differ only in the action,
	 * MYVIDEOS_RESPONSE or MYVIDEOS_REFRESH. handleMessage treats both actions the same way.
	 */
	public void getMyVideosFromDRM() {
		MyVideosCommand<MyVideosResponse, MyVideosResponse> myVideos = new MyVideosCommand<MyVideosResponse, MyVideosResponse>(MyVideosResponse.class,MyVideosResponse.class);
		Request<MyVideosResponse> request = new Request<MyVideosResponse>();
		request.setAction(ServiceActions.MYVIDEOS_RESPONSE);
		request.setData(null);
		myVideos.request = request;
		myVideos.handler = this;
		FlixApplicationUtility.getInstance().processRequest(myVideos);
	}
	
	public void refreshMyVideos() {
		MyVideosCommand<MyVideosResponse, MyVideosResponse> myVideos = new MyVideosCommand<MyVideosResponse, MyVideosResponse>(MyVideosResponse.class,MyVideosResponse.class);
		Request<MyVideosResponse> request = new Request<MyVideosResponse>();
		request.setAction(ServiceActions.MYVIDEOS_REFRESH);
		request.setData(null);
		myVideos.request = request;
		myVideos.handler = this;
		FlixApplicationUtility.getInstance().processRequest(myVideos);
	}

	public void getCatalogueGroupDetails(CatalogueItemRequest req) {
		GroupAssetCommand<CatalogueItemRequest, GroupInfo> catalogGroup = new GroupAssetCommand<CatalogueItemRequest, GroupInfo>(CatalogueItemRequest.class, GroupInfo.class);
		Request<CatalogueItemRequest> request = new Request<CatalogueItemRequest>();
		request.setAction(ServiceActions.GROUP_ASSET_RESPONSE);
		request.setData(req);
		catalogGroup.request = request;
		catalogGroup.handler = this;
		FlixApplicationUtility.getInstance().processRequest(catalogGroup);
	}
	
	/**
	 * The listener for the pagination request in flight. While it is set, further pagination
	 * requests are ignored.
	 */
	private PaginationListener mListener;

	public interface PaginationListener {
		void notifyPaginationResponse(CellInfo assetInfo, boolean success);
	}
	
	/**
	 * A second call made while a request is pending returns without sending anything, and its
	 * listener is never called.
	 */
	public void getPaginationForSeeAll(UrlRequest paginationReq,  PaginationListener listener) {
		// only one pagination request at a time
		if (mListener != null) {
			return;
		}
		mListener = listener;
		CataloguePaginationCommand<UrlRequest, CellInfo> cataloguePagination = new CataloguePaginationCommand<UrlRequest, CellInfo>(UrlRequest.class, CellInfo.class);
		Request<UrlRequest> request = new Request<UrlRequest>();
		request.setAction(ServiceActions.PAGINATION_RESPONSE);
		request.setData(paginationReq);
		cataloguePagination.request = request;
		cataloguePagination.handler = this;
		FlixApplicationUtility.getInstance().processRequest(cataloguePagination);
	}


	@Override
	public void handleMessage(Message msg) {

		
		// The response's action decides where each result goes in the chain below.
		Response<?> responseData = DataUtil.extractResponse(msg);

		if (getContext() instanceof HomeScreen) {

			if (responseData.getAction() == ServiceActions.GET_CATALOGUE_RESPONSE) {
				((HomeScreen) getContext()).setData(responseData);
			}

			else if (responseData.getAction() == ServiceActions.GET_CATCHED_CATALOGUE_RESPONSE) {
				((HomeScreen) getContext()).setData(responseData);
			}
			
			else if (responseData.getAction() == ServiceActions.CATALOGUE_ITEM_RESPONSE) {
				((HomeScreen) getContext()).setData(responseData);
			}
			
			else if (responseData.getAction() == ServiceActions.MYVIDEOS_RESPONSE){
				((HomeScreen) getContext()).setData(responseData);
			}
			
			else if (responseData.getAction() == ServiceActions.MYVIDEOS_REFRESH) {
				((HomeScreen) getContext()).setData(responseData);
			}
			
			else if (responseData.getAction() == ServiceActions.GROUP_ASSET_RESPONSE) {
				((HomeScreen) getContext()).setData(responseData);
			}
			else if (responseData.getAction() == ServiceActions.PAGINATION_RESPONSE) {
				// When the listener has already been cleared by removePaginationListener, the
				// pagination result is dropped.
				if (mListener != null) {
					// On success the data is cast to CellInfo. Any other message type calls the
					// listener with null and false.
					if(responseData.getMessageType() == ResponseType.RESPONSE_SUCCESS){
						CellInfo mInfo = (CellInfo)responseData.getData();
						mListener.notifyPaginationResponse(mInfo, true);
					}else{
						mListener.notifyPaginationResponse(null, false);
					}
					// Clearing the listener lets the next getPaginationForSeeAll call send its
					// request.
					mListener = null;
				} 
			}
			
			else if (responseData.getAction() == ServiceActions.SUB_CLASIIFICATION_RESPONSE) {
				((HomeScreen) getContext()).setData(responseData);
			}
		}
		// The base class handles every message after the routing above, whatever its action.
		super.handleMessage(msg);
	}
	
	/**
	 * Clears the pending listener, so a pagination result that arrives later is dropped. The next
	 * pagination call is also unblocked.
	 */
	public void removePaginationListener() {
		mListener = null;
	}
	
	//Saving sub classification response info
	public void saveSubClassificationInfo(SubClassificationMetaDataRequest subClassificationMetaReq) {
		// The command's result comes back as SUB_CLASIIFICATION_RESPONSE, which handleMessage
		// passes to HomeScreen.setData.
		SubClassificationCacheCommand<SubClassificationMetaDataRequest, SubClassificationMetaDataResponse> classificationCmd = new SubClassificationCacheCommand<SubClassificationMetaDataRequest, SubClassificationMetaDataResponse>(SubClassificationMetaDataRequest.class, SubClassificationMetaDataResponse.class);
		Request<SubClassificationMetaDataRequest> request = new Request<SubClassificationMetaDataRequest>();
		request.setAction(ServiceActions.SUB_CLASIIFICATION_RESPONSE);
		request.setData(subClassificationMetaReq);
		classificationCmd.request = request;
		classificationCmd.handler = this;
		FlixApplicationUtility.getInstance().processRequest(classificationCmd);
	}
}
