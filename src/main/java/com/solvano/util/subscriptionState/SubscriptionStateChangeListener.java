/*
 * A callback that receives the key-value result of a subscription request.
 */
package com.solvano.util.subscriptionState;

import java.util.HashMap;

public interface SubscriptionStateChangeListener {
	void notifySubscriptionStatus(HashMap<String ,String> parameters);

}
