package com.cisco.drma.access.cargo;

import com.cisco.drma.access.constants.Constants;

/**
 * POJO class to store Secure http status.<br>
 */
public class HttpStatusPayload extends Payload {

  /**
   * The constant serialVersionUID.
   */
  private static final long serialVersionUID = 1L;
  /**
   * This is the same enum type as DRMAHttpRequest.categoryType, so a request's category can be
   * copied here directly.
   */
  private Constants.SecureHttpCategory category;
  private String url;
  private String responseData;
  /**
   * It is 0 until setFailureCode is called, so a 0 alone does not show whether a code was ever
   * set.
   */
  private int failureCode;
  /**
   * This is a plain int with no range check, as in DRMAHttpRequest.
   */
  private int httpMethod;

  /**
   * Gets response data.
   *
   * @return the response data
   */
  public String getResponseData() {
    return responseData;
  }

  /**
   * Sets response data.
   *
   * @param responseData the response data
   */
  public void setResponseData(String responseData) {
    this.responseData = responseData;
  }

  /**
   * Gets failure code.
   *
   * @return the failure code
   */
  public int getFailureCode() {
    return failureCode;
  }

  /**
   * Sets failure code.
   *
   * @param failureCode the failure code
   */
  public void setFailureCode(int failureCode) {
    this.failureCode = failureCode;
  }

  /**
   * Gets url.
   *
   * @return the url
   */
  public String getUrl() {
    return url;
  }

  /**
   * Sets url.
   *
   * @param url the url
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Gets category.
   *
   * @return the category
   */
  public Constants.SecureHttpCategory getCategory() {
    return category;
  }

  /**
   * Sets category.
   *
   * @param category the category
   */
  public void setCategory(Constants.SecureHttpCategory category) {
    this.category = category;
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
}
