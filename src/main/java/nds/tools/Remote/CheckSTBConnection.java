/*
 * Checks on a background thread whether a device's description URL answers an HTTP GET with status
 * 200, then reports the result through CustomNotifier. The URL is cut from the string form of the
 * device identity. On the main thread the result becomes event 11003 on success or 11004
 * otherwise, carrying the connection type given to the constructor so listeners can tell checks
 * apart.
 */
package nds.tools.Remote;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomNotifier;

import java.net.HttpURLConnection;
import java.net.URL;

public class CheckSTBConnection extends AsyncTask<Void, Void, Boolean> {
	private Activity _context = null;
	private int connectionType = 0;
	private static final String TAG = "CheckActiveInternet";

	XpsLoginResModel res;
	String response;
	String strUrl;
	private DeviceDisplay _dd;

	public CheckSTBConnection(Activity activity, DeviceDisplay dd, int type) {
		this._context = activity;
		this.connectionType = type;
		_dd = dd;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
			
		boolean flag = false;
		URL url = null;
		try {
			
			String url_str = "";
			url_str = _dd.getDevice().getIdentity().toString();

			// An identity string without "Descriptor" skips the request and counts as unreachable.
			if (url_str.contains("Descriptor")) {
				// the descriptor URL is the last space-separated token of the identity
				url_str = url_str.substring(url_str.lastIndexOf(" "),
						url_str.length());
				url = new URL(url_str.trim());
				HttpURLConnection huc = (HttpURLConnection) url
						.openConnection(); // this does no network IO
				huc.setRequestMethod("GET");
				int code = huc.getResponseCode();// this invokes the actual
													// network IO.
				System.out.println("" + code);
				huc.disconnect();

				// Any other status, redirects included, counts as failure.
				flag = (code == 200) ? true : false;

			}
			
			return flag;
		} catch (Exception e) {
			// A malformed URL, a missing device or a network error all end here and report
			// failure.
			e.printStackTrace();
			return false;
		}

	}	

	@Override
	protected void onPostExecute(Boolean result) {
		
		CustomEvent event = null;

		// Never null here, because doInBackground returns only true or false.
		if (result) {
			
			event = new CustomEvent(CustomNotifier.getInstance(),
					11003, Integer.valueOf(connectionType));
		}
		else {
			
			event = new CustomEvent(CustomNotifier.getInstance(),
					11004, Integer.valueOf(connectionType));
		}

		CustomNotifier.getInstance().notifyListenters(event);

		
	}

}
