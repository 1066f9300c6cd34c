// Stand-in for Google Sign-In's GoogleSignIn: makes the sign-in client and reads the signed-in account from the
// sign-in activity's result intent ("id", "email" and "serverAuthCode" extras; no "id" means cancelled).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
  private static final int SIGN_IN_CANCELLED = 12501;

  /**
   * The options are dropped here; Play services signs in with them.
   */
  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || data.getStringExtra("id") == null) {
      return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
    }
    return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
        data.getStringExtra("serverAuthCode")), null);
  }
}
