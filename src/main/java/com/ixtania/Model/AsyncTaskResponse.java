/*
 * Wraps an Apache HttpClient response: the constructor records the status code, reads the whole
 * body into a string, and stores two caller-supplied ints that the getters return unchanged. The
 * body is kept only when it parses as a JSON object or array. Any other parsed value blanks the
 * string and replaces the stored status with 500. Because stringifyResponse can overwrite
 * intHttpResCode, the status must be read before the body is read, and the constructor keeps that
 * order.
 */
package com.ixtania.Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AsyncTaskResponse {
	private String response = "";
	private int extra;
	private int intHttpResCode;
	private int methodToCall;
	HttpResponse httpResponse;
	public AsyncTaskResponse(int extra,int methodToCall, 
			HttpResponse httpResponse) {
		this.extra = extra;
		// A null response makes getStatusLine throw, so the catch records status 0 and the null
		// check below leaves response as the empty string.
		try {
			intHttpResCode = httpResponse.getStatusLine().getStatusCode();
		} catch (Exception e) {
			intHttpResCode = 0;
		}
		if (httpResponse != null)
			this.response = stringifyResponse(httpResponse);
		this.methodToCall = methodToCall;

	}

	public int getMethodToCall() {
		return methodToCall;
	}
	
	public int getHttpResCode() {
		return intHttpResCode;
	}

	private String stringifyResponse(HttpResponse httpResponse) {
		String strResponse = "";
		if (httpResponse.getEntity() != null) {
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(
						httpResponse.getEntity().getContent()));

				StringBuffer sb = new StringBuffer("");
				String line = "";
				// Lines are appended without their separators, so a multi-line body becomes one
				// line before it is parsed.
				while ((line = in.readLine()) != null) {
					
					sb.append(line);
				}
				in.close();

				strResponse = sb.toString();
				/*
				 * Parse the string response as JSON; if it is neither an
				 * object nor an array, the response is treated as invalid
				 * and the returned string is blank.
				 */
				Object json = new JSONTokener(strResponse).nextValue();
				// The empty branch keeps the text as read. nextValue returns a String, Number or
				// Boolean for a bare scalar body such as 42, and that case goes to the else
				// branch.
				if (json instanceof JSONObject || json instanceof JSONArray) {
					
				} else {
					/*
					 * Unsupported format: report it as a server error.
					 */
					strResponse = "";
					intHttpResCode = 500;
				}
				return strResponse;

			}

			catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// The catches also take the JSONException that nextValue throws on an empty or
				// malformed body. Execution then reaches the blanking below, and the status code
				// stays as received.
				e.printStackTrace();
			} finally {
				// This runs even after the explicit close on success; closing a BufferedReader a
				// second time has no effect.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			strResponse = "";
		}
		return strResponse;
	}

	public int getExtra() {
		return extra;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String result) {
		this.response = result;
	}

}
