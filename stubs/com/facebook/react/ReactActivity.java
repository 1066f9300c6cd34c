// Stand-in for React Native's ReactActivity: the activity hosting the JavaScript app; on create it loads the app
// through the Application's ReactNativeHost (the React context and the native modules of the registered packages).
package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getReactInstanceManager();
  }

  protected String getMainComponentName() {
    return null;
  }

  protected final ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }
}
