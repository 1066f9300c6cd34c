// Stand-in for Google Sign-In's GoogleSignInClient: the intent of the Google sign-in activity, to start for a result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
  public Intent getSignInIntent() {
    return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
  }
}
