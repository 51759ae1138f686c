package com.ixtania.tataskyv1;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtania.Model.Main;
import com.quanoren.utils.AppPreferenceManager;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP GET and POST used by the screens' background tasks, and the network-type checks.
 */
public class CustomHttpClient {

	/** Connection and read timeout, in milliseconds. */
	private static final int TIMEOUT = 20000;

	private CustomHttpClient() {
	}

	/**
	 * Makes a GET request and returns the answer's body. The session cookie kept by an earlier
	 * login call is sent with it; with isLogin true the cookies the server sets are kept for the
	 * later calls (the same preferences HttpResponseAsyncTask uses).
	 *
	 * @return the body as text ("" when the answer has none)
	 * @throws Exception when the request fails
	 */
	public static String executeHttpGet(String url, boolean isLogin) throws Exception {
		return execute(new HttpGet(url), isLogin);
	}

	/**
	 * Makes a POST request with the given application/x-www-form-urlencoded body (already
	 * URL-encoded, UTF-8) and returns the answer's body; cookies as in executeHttpGet.
	 *
	 * @return the body as text ("" when the answer has none)
	 * @throws Exception when the request fails
	 */
	public static String executeHttpPost(String url, String form, boolean isLogin) throws Exception {
		HttpPost request = new HttpPost(url);
		StringEntity entity = new StringEntity(form, "UTF-8");
		entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
		request.setEntity(entity);
		return execute(request, isLogin);
	}

	private static String execute(HttpRequestBase request, boolean isLogin) throws Exception {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			String cookieId = AppPreferenceManager.getInstance().getCookiesID();
			String cookieValue = AppPreferenceManager.getInstance().getCookiesValue();
			if (cookieValue != null && !cookieValue.equals("")) {
				request.addHeader("Cookie", cookieId + "=" + cookieValue + ";");
			}
			HttpResponse response = client.execute(request);
			if (isLogin) {
				List<Cookie> cookies = client.getCookieStore().getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					AppPreferenceManager.getInstance().setCookiesID(cookies.get(i).getName());
					AppPreferenceManager.getInstance().setCookiesValue(cookies.get(i).getValue());
				}
			}
			HttpEntity entity = response.getEntity();
			return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * @return true when a Wi-Fi network is connected
	 */
	public static boolean isWiFiAvailable() {
		return isConnected(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * @return true when a mobile data network is connected
	 */
	public static boolean isMobileDataAvailable() {
		return isConnected(ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isConnected(int type) {
		ConnectivityManager cm = (ConnectivityManager) Main.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
