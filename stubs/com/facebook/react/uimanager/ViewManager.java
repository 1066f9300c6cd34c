// Stand-in for React Native's ViewManager: the type of a native view handed to JavaScript (the app hands none).
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {
}
