/*
 * Hosts the React Native component "gemini", showing a splash screen at startup. When a new intent
 * carries the OPENED_FROM_PUSH extra, it sends a broadcast with that action through the current
 * React context.
 */
package com.minolio.ecommerce;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactContext;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, so the splash is shown before the React host starts.
    SplashScreen.show(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    boolean openedFromPushNotification = intent.getBooleanExtra("OPENED_FROM_PUSH", false);
    if (openedFromPushNotification) {
      // Notify the React side that the app was opened from a push notification
      Intent openedFromPushBroadcast = new Intent();
      openedFromPushBroadcast.setAction("OPENED_FROM_PUSH");
      ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
      // The context is null before React has started, and then no broadcast is sent.
      if (reactContext != null) {
        reactContext.sendBroadcast(openedFromPushBroadcast);
      }
      setIntent(intent.setAction(null));
    }
  }

  @Override
  protected String getMainComponentName() {
    return "gemini";
  }
}
