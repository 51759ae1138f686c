// Stand-in for Firebase messaging (not served): one push message. Made from a Bundle whose "title" and "body"
// entries are the notification (none when both are missing), or from a title and a body.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

	public static class Notification {
		private final String mTitle;
		private final String mBody;

		Notification(String title, String body) {
			mTitle = title;
			mBody = body;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getBody() {
			return mBody;
		}
	}

	private final Notification mNotification;

	public RemoteMessage(Bundle bundle) {
		String title = bundle == null ? null : bundle.getString("title");
		String body = bundle == null ? null : bundle.getString("body");
		mNotification = (title == null && body == null) ? null : new Notification(title, body);
	}

	public RemoteMessage(String title, String body) {
		mNotification = new Notification(title, body);
	}

	/** Null for a data-only message. */
	public Notification getNotification() {
		return mNotification;
	}
}
