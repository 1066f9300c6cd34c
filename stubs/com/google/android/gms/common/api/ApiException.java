// Stand-in for Google Play services' ApiException: a failed call, with its status code in the message.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
  public ApiException(int statusCode) {
    super(statusCode + ": ");
  }
}
