package com.solvano.core.ds;

import com.solvano.util.FlixHttpClient;
import com.solvano.util.FlixLog;
import com.solvano.util.Processor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

/**
 * The Class ServiceDataSource. Connects to the server and retrieves the data to be consumed by the application.
 */
public class ServiceDataSource implements Processor {

	/** The Constant TIMEOUT_CONNECTION. The connection timeout. */
	public static final int TIMEOUT_CONNECTION = 15 * 1000;

	/** The Constant TIMEOUT_SOCKET. The socket timeout. */
	public static final int TIMEOUT_SOCKET = 15 * 1000;

	/**
	 * Call this api to make get request.
	 * 
	 * @param contextPath uri
	 * @param content the content
	 * @return inputsream.
	 * @exception ServiceException on service failure
	 */
	public InputStream processRequest(String contextPath, String content)
			throws ServiceException {
		// Only a POST writes a body, so the content passed here is never sent.
		return processRequest(contextPath, content, "GET");
	}

	/**
	 * Call this api to get the data. If the type is POST, the request body is sent to the server.
	 * 
	 * @param strUrl uri
	 * @param requestBody the content is string to be sent to server.
	 * @param requestType the type is GET and POST.
	 * @return the inputstream.
	 * @throws ServiceException on various failure
	 */
	public InputStream processRequest(String strUrl, String requestBody,
			String requestType) throws ServiceException {
		FlixLog.d("ServiceDataSource", "processRequest prepared the url "
				+ strUrl + " requestType " + requestType);
		FlixLog.d("ServiceDataSource", "processRequest prepared  requestBody "
				+ requestBody);

		// A new client is created for each request, and nothing is shared between calls.
		FlixHttpClient flixHttpClient = new FlixHttpClient();

		try {

			URL url = new URL(strUrl);
			HttpURLConnection httpURLConnection = flixHttpClient.createNewHttpURLConnection(url, requestType);
			
			httpURLConnection.setRequestProperty("Content-type",
					"application/json");
			httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");

			// The comparison is case-sensitive, so only the exact string "POST" sends a body. A
			// null request type fails here and is rethrown as a ServiceException wrapping the
			// cause.
			if (requestType.equals("POST")) {
				FlixLog.d("ServiceDataSource", "processRequest inside POST");
				httpURLConnection.connect();
				OutputStream os = httpURLConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				// A null request body makes this write throw, and the error surfaces as a
				// ServiceException wrapping the cause.
				writer.write(requestBody);
				writer.close();

			}

			// Only status 200 is accepted. Other 2xx codes, such as 201 or 204, are also treated
			// as failures. For a GET, this call is what actually sends the request.
			if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
					int responseCode = httpURLConnection.getResponseCode();
					InputStream errorStream = httpURLConnection.getErrorStream();
					if (errorStream != null)
						errorStream.close();
					httpURLConnection.disconnect();
					throw new ServiceException(responseCode);
			}
			InputStream responseStream = httpURLConnection.getInputStream();
			// The body is unwrapped here only when the response declares gzip. Otherwise the raw
			// stream is returned.
			if (httpURLConnection.getHeaderField("Content-Encoding") != null
					&& httpURLConnection.getHeaderField("Content-Encoding")
							.equalsIgnoreCase("gzip"))
				responseStream = new GZIPInputStream(responseStream);

			FlixLog.d("ServiceDataSource", "processRequest prepared the url "
					+ httpURLConnection.getResponseCode());
			// The caller owns this stream and must close it. The connection is not released before
			// then.
			return responseStream;

		} catch (UnknownHostException e) {
			FlixLog.printStackTrace(
					"SERVICE DATA SOURCE----UnknownHostException", e);
			// Unknown host, refused connection, socket errors and timeouts all map to 503, so
			// callers cannot tell them apart.
			throw new ServiceException(HttpURLConnection.HTTP_UNAVAILABLE);

		} catch (ConnectException e) {
			FlixLog.printStackTrace("SERVICE DATA SOURCE----ConnectException",
					e);
			throw new ServiceException(HttpURLConnection.HTTP_UNAVAILABLE);

		} catch (SocketException e) {
			FlixLog.printStackTrace("SERVICE DATA SOURCE--SocketException", e);
			throw new ServiceException(HttpURLConnection.HTTP_UNAVAILABLE);

		} catch (SocketTimeoutException e) {
			FlixLog.printStackTrace(
					"SERVICE DATA SOURCE----SocketTimeoutException", e);
			throw new ServiceException(HttpURLConnection.HTTP_UNAVAILABLE);

		} catch (Exception e) {
			FlixLog.printStackTrace("SERVICE DATA SOURCE", e);
			throw new ServiceException(e);
		}
	}

	/**
	 * Call this api to get the data in string format, for given URL.
	 * 
	 * @param baseUrl base url from where data will be fetched.
	 * @return the string representation of the data fetched from the baseURL.
	 * @throws ServiceException on various failures.
	 */
	public String processRequest(String baseUrl) throws ServiceException {
		FlixLog.d("ServiceDataSource", "processRequest make the url");
		try {

			InputStream requestStream = processRequest(baseUrl, null, "GET");
			if (requestStream == null)
				throw new ServiceException(HttpURLConnection.HTTP_UNAVAILABLE);

			BufferedReader streamReader = new BufferedReader(
					new InputStreamReader(requestStream, "UTF-8"));
			StringBuilder responseStrBuilder = new StringBuilder();
			String inputStr = null;
			// readLine drops line terminators, so a multi-line body comes back joined with no
			// separators.
			try {
				while ((inputStr = streamReader.readLine()) != null)
					responseStrBuilder.append(inputStr);
			} finally {
				streamReader.close();
			}

			return responseStrBuilder.toString();

		} catch (ServiceException e) {
			// Any ServiceException from the stream call is rethrown as 503, so callers of this
			// overload never see the original status.
			FlixLog.printStackTrace(
					"SERVICE DATA SOURCE----SocketTimeoutException", e);
			throw new ServiceException(HttpURLConnection.HTTP_UNAVAILABLE);
		} catch (Exception e) {
			FlixLog.printStackTrace("SERVICE DATA SOURCE", e);
			throw new ServiceException(e);
		}
	}

}
