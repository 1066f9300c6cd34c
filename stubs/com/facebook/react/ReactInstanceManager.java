// Stand-in for React Native's ReactInstanceManager: makes the React context and creates the native modules of the
// registered packages once (no JavaScript engine runs here).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext reactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    reactContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.nativeModules.put(module.getName(), module);
      }
    }
  }

  /**
   * Never null here; React Native's is null until the context is built.
   */
  public ReactContext getCurrentReactContext() {
    return reactContext;
  }
}
