package com.minolio.ecommerce

import com.facebook.react.ReactApplication
import com.facebook.react.bridge.ReactContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

// The app's start (`mvn -q test-compile exec:exec@start`): starts the app as Android does, prints the first screen.
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = startApp().get()
        println("${activity.javaClass.name} started in ${activity.application.javaClass.name}, main component \"${activity.mainComponentName}\"")
        // getLatestDialog is null when no dialog was ever shown, which prints as false.
        println("Splash dialog (layout launch_screen) showing: ${ShadowDialog.getLatestDialog()?.isShowing == true}")
        println("Native modules: ${reactContext().nativeModules.keys}")
    }
}

/** Resolves the manifest's launcher intent and starts that activity (MainActivity) in the app's Application. */
@Suppress("UNCHECKED_CAST")
fun startApp(): ActivityController<MainActivity> {
    // The manifest must declare a launcher activity for this package, otherwise the !! below fails
    // the run.
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // The cast is unchecked. setup() runs the activity through create, start, resume and visible.
    return Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<MainActivity>, launch).setup()
}

/** The React Native stand-in's context: its native modules and the events emitted to JavaScript. */
fun reactContext(): ReactContext =
    (RuntimeEnvironment.getApplication() as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext
