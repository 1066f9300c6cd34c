// Stand-in for React Native's ReactContext: a Context wrapper holding the native modules by name; its JavaScript
// side keeps each event emitted to it as (name, data) in emittedEvents, where a run or a test reads it.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ReactContext extends ContextWrapper {
  public final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  public final List<Pair<String, Object>> emittedEvents = new ArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    // Only RCTDeviceEventEmitter works here; any other interface throws ClassCastException.
    RCTDeviceEventEmitter emitter = (eventName, data) -> emittedEvents.add(new Pair<>(eventName, data));
    return jsInterface.cast(emitter);
  }
}
