// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in user and the auth code for the app's server.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
  private final String id;
  private final String email;
  private final String serverAuthCode;

  GoogleSignInAccount(String id, String email, String serverAuthCode) {
    this.id = id;
    this.email = email;
    this.serverAuthCode = serverAuthCode;
  }

  public String getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }

  public String getServerAuthCode() {
    return serverAuthCode;
  }
}
