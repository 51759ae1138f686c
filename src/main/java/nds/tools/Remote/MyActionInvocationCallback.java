/*
 * Keeps the output arguments of a completed UPnP action so a caller can read them after the
 * invocation finishes.
 */
package nds.tools.Remote;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionArgumentValue;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public class MyActionInvocationCallback extends ActionCallback {
	private static final Logger log = Logger.getLogger(MyActionInvocationCallback.class.getName());
	/**
	 * Holds every output argument of the last successful invocation. It stays null until success
	 * runs, and failure leaves it unchanged.
	 */
	ActionArgumentValue status[]; 

	   // ----------------------------------------------------------------------
	   // Constructors
	   // ----------------------------------------------------------------------
	  public MyActionInvocationCallback(final ActionInvocation action) {
	      super(action);
	   }

	   // ----------------------------------------------------------------------
	   // Callback
	   // ----------------------------------------------------------------------
	   
	   public void success(ActionInvocation invocation) {
		   status = invocation.getOutput();
	   }
	   
	   public void failure(ActionInvocation invocation, UpnpResponse response, String fault) {
	   }
}
