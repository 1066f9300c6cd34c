package com.minolio.ecommerce.gravity

import android.app.Application
import android.view.View
import androidx.activity.ComponentActivity
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.theme.Dimension
import com.minolio.ecommerce.gravity.theme.HexColor
import com.minolio.ecommerce.gravity.theme.Theme
import com.minolio.ecommerce.gravity.theme.ThemeManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.reflect.KClass
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.primaryConstructor

/** Base of the gravity view tests: a resumed activity (the views' lifecycle owner) and a theme set through ThemeManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class GravityTest {
    lateinit var activity: ComponentActivity

    @Before
    fun setUpHost() {
        ThemeManager.setTheme(themeJson(Theme::class, "").toString())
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

    // every field of the Theme classes; each colour is different (taken from its path)
    private fun themeJson(type: KClass<*>, path: String): JSONObject = JSONObject().apply {
        for (parameter in type.primaryConstructor!!.parameters) {
            val kind = parameter.type.classifier as KClass<*>
            val name = "$path.${parameter.name}"
            put(parameter.name!!, when {
                parameter.findAnnotation<HexColor>() != null -> "#%06x".format(name.hashCode() and 0xffffff)
                parameter.findAnnotation<Dimension>() != null -> "4px"
                kind == String::class -> "x"
                kind == List::class -> JSONArray()
                kind.java.isEnum -> kind.java.enumConstants!!.last().toString()
                else -> themeJson(kind, name)
            })
        }
    }
}
