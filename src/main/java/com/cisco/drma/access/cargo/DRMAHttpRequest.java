package com.cisco.drma.access.cargo;

import android.os.Handler;

import com.cisco.drma.access.constants.Constants;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnection;

/**
 * POJO class to store all the required details of https request.<br>
 */
public class DRMAHttpRequest {
  /**
   * Nothing here is validated. Every field stays null or 0 until its setter runs, and the setters
   * accept any value.
   */
  private String requestUrl;
  private String requestHeader;
  /**
   * The body array is stored and returned as the same reference, so a caller that changes the
   * array after setRequestBody also changes this request.
   */
  private byte[] requestBody;
  /**
   * Reads as 0 until setConnection_handle is called.
   */
  private long connection_handle;
  private VGDrmSecureHttpConnection drmaSecureConnection;
  private String responseText;
  private int httpMethod;
  /**
   * The unit is milliseconds, as the name says. It is 0 until set, and no range is checked here.
   */
  private int timeoutMilliSec;
  private Constants.SecureHttpCategory categoryType;
  private Handler handler;

  /**
   * Gets request url.
   *
   * @return the request url
   */
  public String getRequestUrl() {
    return requestUrl;
  }

  /**
   * Sets request url.
   *
   * @param requestUrl the request url
   */
  public void setRequestUrl(String requestUrl) {
    this.requestUrl = requestUrl;
  }

  /**
   * Gets request header.
   *
   * @return the request header
   */
  public String getRequestHeader() {
    return requestHeader;
  }

  /**
   * Sets request header.
   *
   * @param requestHeader the request header
   */
  public void setRequestHeader(String requestHeader) {
    this.requestHeader = requestHeader;
  }

  /**
   * Gets request body.
   *
   * @return the request body
   */
  public byte[] getRequestBody() {
    return requestBody;
  }

  /**
   * Sets request body.
   *
   * @param requestBody the request body
   */
  public void setRequestBody(byte[] requestBody) {
    this.requestBody = requestBody;
  }

  /**
   * Gets connection handle.
   *
   * @return the connection handle
   */
  public long getConnection_handle() {
    return connection_handle;
  }

  /**
   * Sets connection handle.
   *
   * @param connection_handle the connection handle
   */
  public void setConnection_handle(long connection_handle) {
    this.connection_handle = connection_handle;
  }

  /**
   * Gets drma secure connection.
   *
   * @return the drma secure connection
   */
  public VGDrmSecureHttpConnection getDrmaSecureConnection() {
    return drmaSecureConnection;
  }

  /**
   * Sets drma secure connection.
   *
   * @param drmaSecureConnection the drma secure connection
   */
  public void setDrmaSecureConnection(VGDrmSecureHttpConnection drmaSecureConnection) {
    this.drmaSecureConnection = drmaSecureConnection;
  }

  /**
   * Gets response text.
   *
   * @return the response text
   */
  public String getResponseText() {
    return responseText;
  }

  /**
   * Sets response text.
   *
   * @param responseText the response text
   */
  public void setResponseText(String responseText) {
    this.responseText = responseText;
  }

  /**
   * Gets http method.
   *
   * @return the http method
   */
  public int getHttpMethod() {
    return httpMethod;
  }

  /**
   * Sets http method.
   *
   * @param httpMethod the http method
   */
  public void setHttpMethod(int httpMethod) {
    this.httpMethod = httpMethod;
  }

  /**
   * Gets handler.
   *
   * @return the handler
   */
  public Handler getHandler() {
    return handler;
  }

  /**
   * Sets handler.
   *
   * @param handler the handler
   */
  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * Gets timeout.
   *
   * @return the timeout
   */
  public int getTimeoutMilliSec() {
    return timeoutMilliSec;
  }

  /**
   * Sets timeout.
   *
   * @param timeoutMilliSec the timeout
   */
  public void setTimeoutMilliSec(int timeoutMilliSec) {
    this.timeoutMilliSec = timeoutMilliSec;
  }

  /**
   * Gets category type.
   *
   * @return the category type
   */
  public Constants.SecureHttpCategory getCategoryType() {
    return categoryType;
  }

  /**
   * Sets category type.
   *
   * @param requestType the category type
   */
  public void setCategoryType(Constants.SecureHttpCategory requestType) {
    this.categoryType = requestType;
  }

  @Override
  public String toString() {
    // requestBody is appended as an array reference, so it prints its type and identity hash, such
    // as [B@1b6d3586, and not the bytes. The connection and the handler print through their own
    // toString.
    return "{requestUrl : " + requestUrl + " , requestHeader : " + requestHeader + " , requestBody : "
        + requestBody + " , connection_handle : " + connection_handle + " , drmaSecureConnection : "
        + drmaSecureConnection + " , responseText : " + responseText + " , httpMethod : " + httpMethod
        + " , handler : " + handler + " , timeoutMilliSec : " + timeoutMilliSec + " , categoryType : "
        + categoryType + " , }";
  }
}
