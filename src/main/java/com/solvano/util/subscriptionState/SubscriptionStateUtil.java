/*
 * Passes subscription requests to the listener registered with FlixApp, handing itself over as the
 * callback. The reply arrives in onResponseReceived, which forwards the parameters to the
 * SubscriptionStateChangeListener given to the constructor. Both request methods do nothing when
 * FlixApp has no listener. After destroy, replies are still accepted but are dropped.
 * getSubscriptionState reads the state kept by FlixApplicationUtility and does not contact the
 * listener.
 */
package com.solvano.util.subscriptionState;

import android.content.Context;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.util.FlixLog;

import java.util.HashMap;

public class SubscriptionStateUtil implements FlixApp.MaFlixInterface{
	
	private SubscriptionStateChangeListener subscriptionStateChangeListener;
	
	public SubscriptionStateUtil(SubscriptionStateChangeListener listener) {
		this.subscriptionStateChangeListener = listener;
	}

	/**
	 * Get the current subscription state of the user
	 */
	public int getSubscriptionState() {
		return FlixApplicationUtility.getInstance().getSubscriptionState();
	}
	
	/**
	 * Request for subscription service through the registered FlixApp listener.
	 */
	public void getSubscription(Context context) {
		FlixLog.d("SubscriptionStateUtil", "validateAndRequestSubscription()");
		if (FlixApp.getInstance().getListener() != null) {
			FlixApp.getInstance().getListener().serviceSubscription(this);
		}
	}
	
	/**
	 * Request for subscription service through the registered FlixApp listener,
	 * passing the given payload along.
	 */
	public void requestForSubscription (Context context, String productId) {
		FlixLog.d("SubscriptionStateUtil", "requestForSubscription()");
		if (FlixApp.getInstance().getListener() != null) {
			FlixApp.getInstance().getListener().serviceRequest(this, productId);
		}
	}
	
	/**
	 * A null listener, whether never set or cleared by destroy, makes this a no-op.
	 */
	private void notifyListener(HashMap<String ,String> parameters) {
		if (subscriptionStateChangeListener != null) {
			subscriptionStateChangeListener.notifySubscriptionStatus(parameters);
		}
	}

	public void destroy() {
		subscriptionStateChangeListener = null;
	}


	@Override
	public void onResponseReceived(HashMap<String, String> parameters) {
		FlixLog.d("SubscriptionStateUtil", "onResponseReceived()" + parameters); 
		
		notifyListener(parameters);
	}
}
