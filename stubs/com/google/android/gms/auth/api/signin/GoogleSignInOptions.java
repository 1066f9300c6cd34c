// Stand-in for Google Sign-In's GoogleSignInOptions: what the sign-in asks the user for (the stand-in's sign-in
// activity is played by the run, so nothing is kept).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

  public static final class Builder {
    public Builder(GoogleSignInOptions options) {}

    public Builder requestEmail() {
      return this;
    }

    public Builder requestServerAuthCode(String serverClientId) {
      return this;
    }

    public GoogleSignInOptions build() {
      return DEFAULT_SIGN_IN;
    }
  }
}
