package com.solvolia.vgdrm;

import android.app.Activity;

import com.cisco.vgdrm.apis.VEListener;

/** 
  * This class acts as an interface between the application and NavUIComponent
  * NavUIUtility provides set of APIS to integrate NavUIComponent with the application
  *  
*/

public class NavUIUtility {
 
    //The handle to the current activity
    private final Activity activity;
    
    /**
     * The instance variable of NAVUIComponent service. We can do initializations and other tasks from
     * this object
     */
    private NAVUIComponent navuiComponent;
    
    /** 
     * Initializes the components inside the NavUIUtility. Creates the NavUI
     * component and initializes it with the activity context 
     * @param activity The application launch activity context
     * @param aCallbackProvider  The interface that will be used to get the callbacks from NavUIComponent
     */  
    public NavUIUtility( final Activity activity, VEListener aCallbackProvider){
    	
    	NativeLog.log("NavUIUtility");
    	this.activity = activity;
    	// navuiComponent is assigned only here and never reassigned in this class. Every
    	// delegating method below relies on it being set.
    	navuiComponent = new NAVUIComponent(this.activity);
    	navuiComponent.init(this.activity, aCallbackProvider);
    }
    
    /**
     * This method will be called to post expternal message to javascript.
     * @param aMessage The message to send
     */
    public void sendMessage(String aMessage) {
    	navuiComponent.postExternaltMessage(aMessage);
    }
    /**
     * Placeholder for loading the Nav UI; performs no action.
     * @param aContent Html page link to be loaded     
     */
    public void launchNavUI(String aContent){
    	
    }    
  
  
    /**
     * Method to get  NAVUIComponent instance 
     * @return NAVUIComponent The instance of NAVUIComponent
     */
    public NAVUIComponent getComponenet()
    {  
    	return navuiComponent;
    }
    
    /**
     * loads the Nav UI URL and set the external message header information.
     * Application can invoke this method to load the default screen.  
     * @param aHeader  Header information Navigate command, guid request param etc
     * @param aURL The URL formation containing home.html page information etc
     * @param isMasterApp To identify if its launched from master i.e common UI application.
     */
	public void prepare(String aHeader, String aURL, boolean isMasterApp) {
		// The header is set before loadURL is called. isMasterApp is not used by this method.
		navuiComponent.setExternalMessageHeader(aHeader);
		navuiComponent.loadURL(aURL);
		
	}


    /**
     * Set the login credentials to Nav UI
     * @param aJsonUserCreds The User credentials in json format
     */
	public void setUserCredentials(String aJsonUserCreds) {
		navuiComponent.setUserCredentials(aJsonUserCreds);	
	}
	
	 /**
     * Get the Nav UI library version.
     */
	public String getLibraryVersion() { 
		return "20170511";
	}


	/**
	 * Each lifecycle method forwards to the component method of the same name, with no state kept
	 * here.
	 */
	public void onPause() {
		navuiComponent.onPause(); 
	}
	
	public void onResume(){ 
		navuiComponent.onResume(); 
	}
	
	public void onDestroy() {
		navuiComponent.onDestroy();
		
	}
	
	public void onStart(){
		navuiComponent.onStart();
	}

	public void onStop(){
		navuiComponent.onStop();
	}
 
	public void onBackKeyPressed() {
		navuiComponent.onBackKeyPressed();
	}

	/**
	 * Forwards to the component, which owns the web view.
	 */
	public void destroyWebView() {
		navuiComponent.destroyWebView();
		
	}

}
