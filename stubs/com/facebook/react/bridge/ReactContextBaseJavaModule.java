// Stand-in for React Native's ReactContextBaseJavaModule: a native module that keeps its React context.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    return reactContext;
  }

  /** Called by the host when the React context that made this module is torn down (reload or destroy). */
  public void invalidate() {
  }
}
