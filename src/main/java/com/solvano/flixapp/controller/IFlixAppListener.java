/*
 * Callbacks FlixApp uses toward its host: stop notice, analytics setup and events, and service
 * requests answered through MaFlixInterface.
 */
package com.solvano.flixapp.controller;

public interface IFlixAppListener  {

	void serviceRequest(FlixApp.MaFlixInterface callback, String subscriptionState);

	void onFlixAppStopped();

	void initAllAnalytics();

	void sendAnalytics(String category, String action);

	void serviceSubscription(FlixApp.MaFlixInterface callback);

}
