// Stand-in for the GCM client library (not served): an IntentService that hands the c2dm intents it gets
// to the subclass: REGISTRATION -> onRegistered / onUnregistered / onError (onRecoverableError for
// SERVICE_NOT_AVAILABLE), RECEIVE -> onMessage, or onDeletedMessages when message_type is deleted_messages.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private final String[] mSenderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		mSenderIds = (senderIds == null || senderIds.length == 0) ? null : senderIds.clone();
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** Returns whether the registration should be tried again; the stand-in asks no server again. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/** The sender ids given to the constructor, or null when none were given. */
	protected String[] getSenderIds(Context context) {
		return mSenderIds == null ? null : mSenderIds.clone();
	}

	@Override
	public final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			String unregistered = intent.getStringExtra("unregistered");
			if (registrationId != null) {
				onRegistered(context, registrationId);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				onRecoverableError(context, error);
			} else if (error != null) {
				onError(context, error);
			}
		} else if (ACTION_RECEIVE.equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				int total = 0;
				String totalDeleted = intent.getStringExtra("total_deleted");
				if (totalDeleted != null) {
					try {
						total = Integer.parseInt(totalDeleted);
					} catch (NumberFormatException e) {
						total = 0;
					}
				}
				onDeletedMessages(context, total);
			} else {
				onMessage(context, intent);
			}
		}
	}
}
