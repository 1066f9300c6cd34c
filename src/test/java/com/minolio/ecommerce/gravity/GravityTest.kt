package com.minolio.ecommerce.gravity

import android.app.Application
import android.view.View
import androidx.activity.ComponentActivity
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.theme.themeJson
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Base of the gravity view tests: a resumed activity (the views' lifecycle owner) and a theme set through ThemeManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class GravityTest {
    lateinit var activity: ComponentActivity

    @Before
    fun setUpHost() {
        ThemeManager.setTheme(themeJson().toString())
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    @After
    fun clearRemoteSiteProperties() = GravitySiteProperties.getInstance(activity).setRemoteSiteProperties(emptyMap())

    /** Lays [view] out in the activity so that lists create their rows. */
    fun <T : View> show(view: T): T = view.also {
        activity.setContentView(it)
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        it.layout(0, 0, 1080, it.measuredHeight)
    }
}
