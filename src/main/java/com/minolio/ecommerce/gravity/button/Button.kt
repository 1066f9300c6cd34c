/*
 * A centred text button that restyles itself whenever its view model publishes a style. The
 * style's emphasis and size select one entry of the theme's button section. That entry's default
 * state sets the text colour, text decoration, a filled background with a border, and padding
 * converted from dp.
 */
package com.minolio.ecommerce.gravity.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonSize
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GBulletList
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.dpToPixel
import com.minolio.ecommerce.gravity.theme.ThemeManager

/** A text button drawn from the theme's button colours for its [ButtonStyle]. */
class Button(context: Context, attrs: AttributeSet?) :
    GBulletList<ButtonStyle, ButtonViewModel>(context, attrs, android.R.attr.textViewStyle) {

    override val viewModel = ButtonViewModel()

    init {
        gravity = Gravity.CENTER
        // Observing starts here only when the context is itself a LifecycleOwner. Otherwise
        // nothing restyles the button until onLifecycleOwnerAttached is called with an owner.
        if (context is LifecycleOwner) onLifecycleOwnerAttached(context)
        // Assigned after the observer is registered, so a default ButtonStyle published through
        // liveData is applied straight away.
        viewModel.state = ButtonStyle()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Null styles are skipped, so the button keeps its last look.
        viewModel.liveData.observe(lifecycleOwner, Observer { it?.let(::applyStyle) })
    }

    /**
     * Only the default state of the chosen theme entry is used. For example, MEDIUM emphasis with
     * MICRO size reads theme.button.medium.micro.default.
     */
    private fun applyStyle(style: ButtonStyle) {
        val theme = ThemeManager.theme.button
        val emphasis = when (style.emphasis) {
            ButtonEmphasis.HIGH -> theme.high
            ButtonEmphasis.MEDIUM -> theme.medium
            ButtonEmphasis.LOW -> theme.low
        }
        val state = when (style.size) {
            ButtonSize.MAXI -> emphasis.maxi
            ButtonSize.REGULAR -> emphasis.regular
            ButtonSize.MICRO -> emphasis.micro
        }.default
        setTextColor(state.color)
        // ORed in, which adds the decoration's flags while keeping any flags already present.
        paintFlags = paintFlags or state.textDecoration.value
        background = GGradientDrawable().apply {
            setColor(state.backgroundColor)
            // Border width is given in dp and truncated to whole pixels after conversion.
            setStroke(dpToPixel(state.borderWidth.toFloat(), resources).toInt(), state.borderColor)
        }
        // Horizontal padding goes left and right, and vertical padding goes top and bottom. Both
        // are converted from dp and truncated.
        val horizontal = dpToPixel(state.horizontalPadding.toFloat(), resources).toInt()
        val vertical = dpToPixel(state.verticalPadding.toFloat(), resources).toInt()
        setPadding(horizontal, vertical, horizontal, vertical)
    }
}
