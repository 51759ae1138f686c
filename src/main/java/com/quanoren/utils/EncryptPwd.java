package com.quanoren.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the self-care password before it goes into the SelfCareAuthentication URL:
 * AES/ECB/PKCS5Padding with KEY, as Base64 text without line breaks. The server decrypts it with
 * the same key.
 */
public class EncryptPwd {

	/** The shared AES key (16 characters: AES-128), used as its UTF-8 bytes. */
	public static final String KEY = "hma5SelfCare#Key";

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private EncryptPwd() {
	}

	public static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(Charset.forName("UTF-8")), "AES"));
		byte[] encrypted = cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
