// Stand-in for Play services GCM (not served): register() answers a registration id made from the sender
// ids and the package name, so the same app and senders always get the same id.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {
	private static GoogleCloudMessaging sInstance;
	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return sInstance;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("no sender id");
		}
		StringBuilder input = new StringBuilder();
		for (String id : senderIds) {
			if (id == null || id.length() == 0) {
				throw new IOException("empty sender id");
			}
			input.append(id).append(',');
		}
		input.append(mContext.getPackageName());
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(input.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder("APA91-");
			for (byte b : digest) {
				id.append(String.format("%02x", b & 0xff));
			}
			return id.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
