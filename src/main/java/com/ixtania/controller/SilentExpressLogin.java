/*
 * Runs one background login request for the current subscriber and steers the screen from the
 * parsed reply. onPreExecute shows the screen's wait dialog. doInBackground sends an HTTP GET
 * built from the subscriber id and the value from AccessDrmClass.getEudid(), then parses the JSON
 * body into res. onPostExecute dismisses the dialog and branches on res.errorCode: one code opens
 * the register-new-user dialog, another marks the user as registered, and any other shows the
 * server's message and finishes the screen. A failed request or a missing code shows a generic
 * message instead.
 */
package com.ixtania.controller;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.fragments.FrgDialogRegisterNewUser;
import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.Model_MyTata.SelfCareController;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.BaseScreen;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.AccessDrmClass;

import java.io.StringReader;

public class SilentExpressLogin extends AsyncTask<Void, Void, Boolean> {
	private BaseScreen _context = null;
	XpsLoginResModel res;
	String strUrl, response;
	private int tmp = 0;
	
	public static final int SIDELOADING = 1;
	public static final int EVERYWHERETV = 2;
	public SilentExpressLogin(BaseScreen context) {
		_context = context;
	}

	public SilentExpressLogin(BaseScreen context, int type) {
		_context = context;
		tmp = type;
	}

	@Override
	protected void onPreExecute() {
		_context.myWaitDialog.run();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String response = CustomHttpClient.executeHttpGet("https://mobileapp.provider.example/selfcare/DirectExpressLogin?sub_id="+_context.getSubId()+"&eudid="+AccessDrmClass.getEudid(), true);
			final String apiRes = response.toString();
			Gson gson = new Gson();

			JsonReader reader = new JsonReader(new StringReader(apiRes));
			res = gson.fromJson(reader, XpsLoginResModel.class);
					
			// Returns true even if the body parses to null, so onPostExecute checks res and its
			// errorCode before branching.
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		_context.myWaitDialog.dismiss();
		if (result && res != null && res.errorCode != null) {	
			if(res.errorCode.equals("XPLOG611")){
				FrgDialogRegisterNewUser registerNewUserFrg = new FrgDialogRegisterNewUser();
				registerNewUserFrg.show(_context.getFragmentManager(), "");
			}else if(res.errorCode.equals("XPLOG000"))
				SelfCareController.getInstance(_context).setIsRegisteredUser(true);
			else
				_context.showMessageAndFinishAct(res.errorMsg,res.errorCode, _context);
		} else {
			_context.showMessageAndFinishAct(_context.getString(R.string.ma_unable_to_process),"0xfd2016", _context);
		}
	}

}
