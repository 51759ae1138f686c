package com.solvolia.vgdrm;

/**
 * Callbacks from the Nav UI to the hosting application.
 */
public interface NavUIListener {
        
    /** 
     * The method will be invoked on user  request on HomeButton.  
     */
    void onHomeButtonPressed();
    
    /** 
     * The method will be called when Nav UI message has to be recieved from javascript.  
     * @param aMsg message body recieved from nav UI 
     */
    void onMessageRecieve(String aMsg);
    
    
}
