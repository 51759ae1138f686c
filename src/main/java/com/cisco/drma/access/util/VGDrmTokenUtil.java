/*
 * Wraps a native token-generation library, loaded when the class is initialised, behind three Java
 * methods that each produce a token string. Each wrapper allocates a 15000-byte output buffer and
 * passes its length in a one-element int array. After the native call returns a status code, that
 * array holds the length to take from the buffer. On status 0 the wrapper copies exactly that many
 * bytes into a String; otherwise it returns null, so callers must check for null, since the status
 * itself is not returned.
 */
package com.cisco.drma.access.util;

import android.util.Log;

public class VGDrmTokenUtil {
	public static final int TOKEN_TYPE_SAML = 1;
	public static final int TOKEN_TYPE_CE = 2;

	/**
	 * Only TOKEN_UTIL_STATUS_SUCCESS is checked in this class; every other status makes the
	 * wrappers return null.
	 */
	public static final int TOKEN_UTIL_STATUS_SUCCESS = 0;
	public static final int TOKEN_UTIL_STATUS_E_CURL_INIT_FAILED = 1;
	public static final int TOKEN_UTIL_STATUS_E_SERVER_CONNECTION_FAILED = 2;
	public static final int TOKEN_UTIL_STATUS_E_SERVER_RESPONSE_NOT_RECEIVED = 3;
	public static final int TOKEN_UTIL_STATUS_E_REQUEST_FAILED = 4;
	public static final int TOKEN_UTIL_STATUS_E_INPUT_BUFFER_TOO_SMALL = 5;
	public static final int TOKEN_UTIL_STATUS_INPUT_BUFFER_IS_NULL = 6;
	public static final int TOKEN_UTIL_STATUS_MISSING_TOKEN_SERVER_PARAM = 7;
	public static final int TOKEN_UTIL_STATUS_MISSING_TOKEN_PARAM = 8;
	public static final int TOKEN_UTIL_STATUS_NOT_IMPLEMENTED = -1;

	public static final String CLASS_NAME = VGDrmTokenUtil.class.getName();

	static {
		// Runs once on class initialisation; if the library cannot be found, System.loadLibrary
		// throws UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("tokenUtil");
	}

	/**
	 * The last two parameters are the output: the wrappers pass buff_len[0] as the capacity of
	 * buff and read it back afterwards as the token length.
	 */
	public native int natGenerateToken(String user, String account, String asset, String ip,
			int port, String path, String device, String expirationDate, String hfecm,
			String tokenType, String viewDuration, String playbackDuration, String fed, String tid,
			byte[] buff, int[] buff_len);

	public native int natGenerateSamlStyleToken(int tokenType, String ip, int port, String path,
			String accountId, String expirationDate, String ceTokenDataXmlPath, byte[] buff,
			int[] buff_len);

	public native int natGenerateJsonStyleToken(String ip, int port, String path, String userId,
			String accountId, String deviceId, String expirationDate, byte[] buff, int[] buff_len);

	public String generateToken(String user, String account, String asset, String ip, int port,
			String path, String device, String expirationDate, String hfecm, String tokenType,
			String viewDuration, String playbackDuration, String fed, String tid) {

		Log.d(CLASS_NAME, "Inside generateToken: user = " + user + " account = " + account
				+ " asset = " + asset + "  ip = " + ip + " port = " + port + "  path = " + path
				+ "  device = " + device + " expirationDate = " + expirationDate + " hfecm = "
				+ "*** tokenType = " + tokenType + " viewDuration = " + viewDuration
				+ "  playbackDuration = " + playbackDuration + " fed= " + fed + " tid= " + tid);

		byte buff[] = new byte[15000];
		int size[] = new int[1];
		// size[0] starts at the capacity; if the native call reports, say, 412, the first 412
		// bytes of buff become the token.
		size[0] = buff.length;

		int status = natGenerateToken(user, account, asset, ip, port, path, device, expirationDate,
				hfecm, tokenType, viewDuration, playbackDuration, fed, tid, buff, size);
		Log.d(CLASS_NAME, "generateToken returned " + status + "  actual length: " + size[0]);

		String s = null;

		if (status == TOKEN_UTIL_STATUS_SUCCESS) {
			byte[] temp = new byte[size[0]];
			System.arraycopy(buff, 0, temp, 0, temp.length);
			// new String(byte[]) decodes with the platform default charset.
			s = new String(temp);
		}

		return s;

	}

	public String generateSamlTypeToken(int tokenType, String ip, int port, String path,
			String accountId, String expirationDate, String ceTokenDataXmlPath) {

		Log.d(CLASS_NAME, "Inside generateSamlTypeToken: ip = " + ip + "  port = " + port
				+ "  path = " + path + "  accountId = " + accountId + "  expirationDate = "
				+ expirationDate + "  ceTokenXmlPath = " + ceTokenDataXmlPath);


		byte buff[] = new byte[15000];
		// Same in/out length convention as generateToken, written as an array initialiser.
		int size[]  = {buff.length};

		int status = natGenerateSamlStyleToken(tokenType, ip, port, path, accountId, expirationDate,
				ceTokenDataXmlPath , buff, size);
		Log.d(CLASS_NAME, "generateSamlTypeToken returned " + status + "  actual length: " + size[0]);

		String s = null;

		if(status == TOKEN_UTIL_STATUS_SUCCESS)
		{
			byte [] temp = new byte[size[0]];
			System.arraycopy(buff, 0, temp, 0, temp.length);
			s = new String(temp);
		}

		return s;
	}

	public String generateJsonTypeToken(String ip, int port,
			String path, String userId, String accountId, String deviceId,
			String expirationDate)
	{

		Log.d(CLASS_NAME, "Inside generateJsonTypeToken: ip = " + ip + "  port = " + port
				+ "  path = " + path + "  userId = " + userId + " accountId = " + accountId + "  deviceId = "
				+ deviceId + " expirationDate = " + expirationDate);


		byte buff[] = new byte[15000];
		int size[]  = {buff.length};

		int status = natGenerateJsonStyleToken(ip, port,
				path, userId, accountId, deviceId,
				expirationDate, buff , size );
		
		Log.d(CLASS_NAME, "generateSamlTypeToken returned " + status + "  actual length: " + size[0]);

		String s = null;

		if(status == TOKEN_UTIL_STATUS_SUCCESS)
		{
			// Copies only the reported length, so unused buffer bytes are not part of the token.
			byte [] temp = new byte[size[0]];
			System.arraycopy(buff, 0, temp, 0, temp.length);
			s = new String(temp);
		}

		return s;
	}


}
