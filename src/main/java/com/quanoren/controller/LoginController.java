/*
 * Turns JSON login and friendly-name responses into results for the caller, and copies selected
 * values into AppPreferenceManager. Each process method parses its string with Gson into a model
 * held in a field (res or resFname), then branches on that model's errorCode.
 * processESPDirectLoginResponseStr does the most work. On the XPLOG000 code with an Active
 * account, it reads the first device's details and packs and every account's packs into a
 * LoginFlowResponseModel. Otherwise it picks a user message from accountStatus. The second login
 * method writes no preferences, while the friendly-name method writes them only on its HMARDERR000
 * code.
 */
package com.quanoren.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.models.LoginFlowResponseModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.SetFriendlyNameModel;
import com.ixtania.Model.XpsDeviceInfoModel;
import com.ixtania.Model.XpsLoginResModel;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

public class LoginController {
	private Context context;
	/**
	 * Created once in the constructor and returned by processSetFriendlyNameResponse. It is keyed
	 * by errorCode, so a repeated code replaces its earlier message rather than adding an entry.
	 */
	private HashMap<String, String> myMap = null;
	private ReferenceWraper refrenceWraper;
	/**
	 * Both lists are set only when a direct login reports an Active account; after any other
	 * response they keep whatever an earlier call left.
	 */
	List<XpsDeviceInfoModel> deviceList;
	List<XpsDeviceInfoModel> accountList;

	/**
	 * Holds the last parsed login response; each of the two login methods overwrites it.
	 */
	private XpsLoginResModel res;
	private SetFriendlyNameModel resFname;

	public LoginController(Context _context) {
		context = _context;
		refrenceWraper = ReferenceWraper.getRefrenceWraper(context);
		myMap = new HashMap<String, String>();
	}

	/**
	 * Parses the direct login response and maps it to a login flow model.
	 *
	 * @param responce
	 */
	public LoginFlowResponseModel processESPDirectLoginResponseStr(
			String responce) {
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new StringReader(responce));

		// The model is stored in res and passed to XpsLoginResModel.setInstance before errorCode
		// is examined, so this happens for failed logins too.
		this.res = gson.fromJson(reader, XpsLoginResModel.class);
		XpsLoginResModel.setInstance(res);

		LoginFlowResponseModel loginFlowResponseModel = new LoginFlowResponseModel();
		// save ondemand Free status
		if (!TextUtils.isEmpty(res.isEvTvFree)) {
			loginFlowResponseModel.setFreeEvtvStatus(res.isEvTvFree);
		}
		if (!TextUtils.isEmpty(res.isSlFree)) {
			loginFlowResponseModel.setFreeSLStatus(res.isSlFree);
		}
		if (!TextUtils.isEmpty(res.isFlixFree)) {
			loginFlowResponseModel.setFreeFlixStatus(res.isFlixFree);
		}

		// XPLOG000 is matched ignoring case here; the else branch further down treats every other
		// code as a failure.
		if (this.res.errorCode.equalsIgnoreCase("XPLOG000")) {
			// The subscriber id is saved before the account status is checked, so it is stored
			// even for a non-active account.
			AppPreferenceManager.getInstance().setSubId(res.subsId);
			loginFlowResponseModel.setSubsId(res.subsId);
			loginFlowResponseModel.setErrorCode(res.errorCode);
			loginFlowResponseModel.setAccountStatus(res.accountStatus);

			// Only the status Active, in any letter case, takes the device path; every other
			// value, including empty, goes to the message chain in the else branch.
			if (res.accountStatus
					.equalsIgnoreCase("Active")) {
				deviceList = res.deviceInfoList;
				accountList = res.accountInfoList;

				// The login flag is set as soon as the account is Active, even when the device
				// list turns out to be empty.
				AppPreferenceManager.getInstance().setXPSLogineBoolean(true);

				// Only the first device is used; with two devices, the second one's name, ids and
				// packs are ignored.
				if (deviceList != null && deviceList.size() != 0) {
					loginFlowResponseModel.setDeviceInfoList(deviceList.get(0));
					// The device status comes from the first pack of the first device. It is the
					// empty string when that device has no packs, which makes the Active check
					// false and skips the pack scan.
					String deviceStatus = (deviceList.get(0).packInfoList == null || deviceList.get(0).packInfoList.isEmpty()) ? "" : deviceList.get(0).packInfoList.get(0).deviceStatus;
					loginFlowResponseModel.setDeviceStatus(deviceStatus);

					// setFNAME is called before setFriendlyName, in the same order as in
					// processSetFriendlyNameResponse.
					AppPreferenceManager.getInstance().setFNAME();
					AppPreferenceManager.getInstance().setFriendlyName(
							deviceList.get(0).friendlyName);

					// The server's id, OS and device type for the first device are stored, so the
					// OS comparison further down reads the value saved here.
					AppPreferenceManager.getInstance().setNdsId(
							deviceList.get(0).ndsId);
					AppPreferenceManager.getInstance().setApiDeviceOs(
							deviceList.get(0).deviceOS);
					AppPreferenceManager.getInstance().setApiMakeModel(
							deviceList.get(0).deviceType);

					if (deviceStatus.equalsIgnoreCase("Active")) {
						if (deviceList.get(0).packInfoList != null) {
							// Every pack is checked in order, and a later matching entry
							// overwrites an earlier one. For example, EveryWhereTV packs that are
							// Active then Inactive leave EtvPackStatus false. SideLoading sets its
							// flag true whatever its status, and names matching none of the three
							// are ignored.
							for (int i = 0; i < deviceList.get(0).packInfoList
									.size(); i++) {
								if (deviceList.get(0).packInfoList.get(i).current
										.equalsIgnoreCase("EveryWhereTV")) {
									if (deviceList.get(0).packInfoList.get(i).deviceStatus
											.equalsIgnoreCase("Active")) {
										loginFlowResponseModel
												.setEtvPackStatus(true);
									} else
										loginFlowResponseModel
												.setEtvPackStatus(false);
								} else if (deviceList.get(0).packInfoList
										.get(i).current
										.equalsIgnoreCase("SideLoading")) {
									loginFlowResponseModel
											.setSLPackStatus(true);
								} else if (deviceList.get(0).packInfoList
										.get(i).current
										.equalsIgnoreCase("Device Flix Pack")) {
									if (deviceList.get(0).packInfoList.get(i).deviceStatus
											.equalsIgnoreCase("Active")) {
										loginFlowResponseModel
												.setDeviceLevelFlixPackStatus(true);
									} else {
										loginFlowResponseModel
												.setDeviceLevelFlixPackStatus(false);
									}
								}
							}
						}

					}
					// flag a device OS mismatch between the server and this device
					if (!AppPreferenceManager
							.getInstance()
							.getApiDeviceOs()
							.equalsIgnoreCase(
									AppPreferenceManager.getInstance()
											.getCurrentDeviceOs())) {
						// This flag is only ever set to true here; when the OS values match,
						// preferences keep whatever they already hold.
						AppPreferenceManager.getInstance()
								.setDeviceDiffStatus(true);
					}
				}
				// check for account level flix pack
				if (accountList != null && accountList.size() != 0) {
					// All accounts and all their packs are scanned, and as with device packs, the
					// last pack with the matching name decides the account-level flag.
					for (int p = 0; p < accountList.size(); p++) {
						if (accountList.get(p).packInfoList != null) {
							for (int q = 0; q < accountList.get(p).packInfoList
									.size(); q++) {
								if (accountList.get(p).packInfoList.get(q).current
										.equalsIgnoreCase("Tata Sky On Demand")) {
									if (accountList.get(p).packInfoList.get(q).deviceStatus
											.equalsIgnoreCase("Active")) {
										loginFlowResponseModel
												.setAccountLevelFlixPackStatus(true);
									} else {
										loginFlowResponseModel
												.setAccountLevelFlixPackStatus(false);
									}
								}
							}
						}
					}
				}

			}

			else {
				// if the account is not active check account status and
				// handle accordingly
				if (!TextUtils.isEmpty(res.accountStatus)) {
					// A non-Active status is saved to preferences before the message is chosen.
					AppPreferenceManager.getInstance().setAccountStatus(
							res.accountStatus);
					// Statuses are matched ignoring case, and several accept both spaced and
					// joined spellings. An unknown status falls back to the server message, a line
					// break and the error code; for example, errorMsg "Bad" with code "X1" gives
					// "Bad \n X1".
					if (res.accountStatus
							.equalsIgnoreCase("Deactivated"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is de-active. Please recharge to continue.");
					else if (res.accountStatus
							.equalsIgnoreCase("Cancelled"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is inactive. Please call the helpline for assistance.");
					else if (res.accountStatus
							.equalsIgnoreCase("Temp Suspension")
							|| res.accountStatus
									.equalsIgnoreCase("TempSuspension"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is temporarily suspended. Please call the helpline to activate your account.");
					else if (res.accountStatus
							.equalsIgnoreCase("Written Off")
							|| res.accountStatus
									.equalsIgnoreCase("WrittenOff"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is written off. Please call the helpline to activate your account.");
					else if (res.accountStatus
							.equalsIgnoreCase("Black Listed")
							|| res.accountStatus
									.equalsIgnoreCase("blacklisted"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is black listed. Please call the helpline to activate your account.");
					else if (res.accountStatus
							.equalsIgnoreCase("Suspended"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is Suspended. Please call the helpline to activate your account.");
					else if (res.accountStatus
							.equalsIgnoreCase("Cancel-Pending"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is Cancel-Pending. Please call the helpline to activate your account.");
					else if (res.accountStatus
							.equalsIgnoreCase("Pending"))
						loginFlowResponseModel
								.setErrorMsg("Your Acme TV account is Pending. Please call the helpline to activate your account.");
					else
						loginFlowResponseModel.setErrorMsg(res.errorMsg + " \n "
								+ res.errorCode);
				} else {
					// With no status at all, the same message-plus-code form is used.
					loginFlowResponseModel.setErrorMsg(res.errorMsg + " \n "
							+ res.errorCode);
				}
			}
		} else {
			// if the error code is not success check account status and handle
			// accordingly
			if (!TextUtils.isEmpty(res.accountStatus)) {
				// This chain matches the same statuses as the non-active branch except Pending.
				// Its fallback is the bare server message, without the code.
				AppPreferenceManager.getInstance().setAccountStatus(
						res.accountStatus);
				if (res.accountStatus
						.equalsIgnoreCase("Deactivated"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is de-active. Please recharge to continue.");
				else if (res.accountStatus
						.equalsIgnoreCase("Cancelled"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is inactive. Please call the helpline for assistance.");
				else if (res.accountStatus
						.equalsIgnoreCase("Temp Suspension")
						|| res.accountStatus
								.equalsIgnoreCase("TempSuspension"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is temporarily suspended. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("Written Off")
						|| res.accountStatus
								.equalsIgnoreCase("WrittenOff"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is written off. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("Black Listed")
						|| res.accountStatus
								.equalsIgnoreCase("blacklisted"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is black listed. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("Suspended"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is Suspended. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("Cancel-Pending"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is Cancel-Pending. Please call the helpline to activate your account.");
				else
					loginFlowResponseModel.setErrorMsg(res.errorMsg);
			} else {
				loginFlowResponseModel.setErrorMsg(res.errorMsg);
			}
		}
		// Every path ends by copying the server's errorCode, so callers can branch on it for
		// failures as well as success.
		loginFlowResponseModel.setErrorCode(res.errorCode);
		return loginFlowResponseModel;
	}

	/**
	 * @param responce
	 * @return
	 */
	public LoginFlowResponseModel processMyTataSkyDirectLoginResponseStr(
			String responce) {
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new StringReader(responce));

		// This reuses the res field and setInstance, so it replaces whatever a direct login stored
		// there.
		this.res = gson.fromJson(reader, XpsLoginResModel.class);
		XpsLoginResModel.setInstance(res);

		LoginFlowResponseModel loginFlowResponseModel = new LoginFlowResponseModel();
		// These two codes are compared case-sensitively with equals, unlike the direct-login
		// method, and only they set the error code; the message paths never call setErrorCode.
		if (this.res.errorCode
				.equals("XPLOG611")) {
			loginFlowResponseModel.setErrorCode(res.errorCode);
		} else if (this.res.errorCode
				.equals("XPLOG000")) {
			loginFlowResponseModel.setErrorCode(res.errorCode);
		} else {
			// if the error code is not success check account status and handle
			// accordingly
			if (!TextUtils.isEmpty(res.accountStatus)) {
				// This chain accepts only the joined spellings WrittenOff and BlackListed and the
				// spaced Temp Suspension. Variants the direct-login method recognises, such as
				// Written Off, fall back to the server message.
				if (res.accountStatus
						.equalsIgnoreCase("Deactivated"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is de-active. Please recharge to continue.");
				else if (res.accountStatus
						.equalsIgnoreCase("Cancelled"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is inactive. Please call the helpline for assistance.");
				else if (res.accountStatus
						.equalsIgnoreCase("Temp Suspension"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is temporarily suspended. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("WrittenOff"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is written off. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("BlackListed"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is black listed. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("Suspended"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is Suspended. Please call the helpline to activate your account.");
				else if (res.accountStatus
						.equalsIgnoreCase("Cancel-Pending"))
					loginFlowResponseModel
							.setErrorMsg("Your Acme TV account is Cancel-Pending. Please call the helpline to activate your account.");
				else
					loginFlowResponseModel.setErrorMsg(res.errorMsg);
			} else {
				loginFlowResponseModel.setErrorMsg(res.errorMsg);
			}
		}

		return loginFlowResponseModel;
	}

	/**
	 * @param respose
	 * @return
	 */
	public HashMap<String, String> processSetFriendlyNameResponse(String respose) {
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new StringReader(respose));

		this.resFname = gson.fromJson(reader, SetFriendlyNameModel.class);
		// HMARDERR000 saves the login flag and the returned friendly name, and maps the code to an
		// empty message. Every other code, named here or not, maps to the server's message without
		// touching preferences.
		if (this.resFname.errorCode
				.equalsIgnoreCase("HMARDERR000")) {
			AppPreferenceManager.getInstance().setXPSLogineBoolean(true);
			AppPreferenceManager.getInstance().setFNAME();
			AppPreferenceManager.getInstance().setFriendlyName(
					resFname.friendlyName);
			myMap.put(resFname.errorCode, "");
		} else if (this.resFname.errorCode
				.equalsIgnoreCase("HMARDERR003")) {
			myMap.put(resFname.errorCode, resFname.errorMsg);
		} else if (this.resFname.errorCode
				.equalsIgnoreCase("HMALOGIN001")) {
			myMap.put(resFname.errorCode, resFname.errorMsg);
		} else {
			myMap.put(resFname.errorCode, resFname.errorMsg);
		}

		// The returned map is the controller's own field, so later calls on this controller add to
		// the same instance.
		return myMap;
	}
}
