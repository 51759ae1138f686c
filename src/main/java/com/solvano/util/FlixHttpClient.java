/*
 * Opens HTTP connections with a 30-second connect timeout and a 10-second read timeout for the
 * given request method, enabling request-body output only for POST. The connection is kept in an
 * instance field, so each call replaces the previous one.
 */
package com.solvano.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FlixHttpClient {
	
	private static final int CONNECTION_TIMEOUT=30000;
	private static final int READ_TIMEOUT = 10000;
	
	public static final String REQUEST_TYPE_GET		= "GET";
	public static final String REQUEST_TYPE_POST	= "POST";
	
	private HttpURLConnection httpURLConnection = null;
	
	
	public HttpURLConnection createNewHttpURLConnection(URL url,String requestMethod)
	{
		FlixLog.d("FlixHttpClient", "createNewHttpURLConnection"+url);
		try {
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			httpURLConnection.setReadTimeout(READ_TIMEOUT);
			httpURLConnection.setRequestMethod(requestMethod);
			httpURLConnection.setDoInput(true);
			// Compared case-sensitively, so "post" leaves output disabled; every method other than
			// exactly "POST" is treated as input-only.
			httpURLConnection.setDoOutput(REQUEST_TYPE_POST.equals(requestMethod));
		} catch (IOException e) {
			e.printStackTrace();
			httpURLConnection = null;
		}
		// If opening or configuring fails, this returns null.
		return httpURLConnection;
		
	}
	
	
}
