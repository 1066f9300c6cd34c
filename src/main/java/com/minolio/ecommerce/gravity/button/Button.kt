package com.minolio.ecommerce.gravity.button

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.button.style.ButtonBorder
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonImage
import com.minolio.ecommerce.gravity.button.style.ButtonShadow
import com.minolio.ecommerce.gravity.button.style.ButtonSize
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GView
import com.minolio.ecommerce.gravity.common.ViewStateWrapper
import com.minolio.ecommerce.gravity.common.dpToPixel
import com.minolio.ecommerce.gravity.theme.ThemeManager

/** A text button drawn from the theme's button colours for its [ButtonStyle]. */
class Button(context: Context, attrs: AttributeSet?) : TextView(context, attrs), GView<ButtonStyle, ButtonViewModel> {

    override val viewModel = ButtonViewModel()

    init {
        gravity = Gravity.CENTER
        isClickable = true
        if (context is LifecycleOwner) onLifecycleOwnerAttached(context)
        viewModel.state = ButtonStyle()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer { it?.let(::applyStyle) })
    }

    private fun applyStyle(style: ButtonStyle) {
        val theme = ThemeManager.theme.button
        val emphasis = when (style.emphasis) {
            ButtonEmphasis.HIGH -> theme.high
            ButtonEmphasis.MEDIUM -> theme.medium
            ButtonEmphasis.LOW -> theme.low
        }
        val size = when (style.size) {
            ButtonSize.MAXI -> emphasis.maxi
            ButtonSize.REGULAR -> emphasis.regular
            ButtonSize.MICRO -> emphasis.micro
        }
        val state = size.default
        setTextColor(state.color)
        paintFlags = paintFlags or state.textDecoration.value
        background = GGradientDrawable().apply {
            setColor(state.backgroundColor)
            setStroke(dpToPixel(state.borderWidth.toFloat(), resources).toInt(), state.borderColor)
            cornerRadius = when (val border = style.border) {
                ButtonBorder.Zero -> 0f
                ButtonBorder.Six -> dpToPixel(6f, resources)
                ButtonBorder.TwentyFour -> dpToPixel(24f, resources)
                is ButtonBorder.Custom -> dpToPixel(border.radius.toFloat(), resources)
            }
        }
        elevation = when (val shadow = style.shadow) {
            ButtonShadow.Flat -> 0f
            ButtonShadow.Soft -> dpToPixel(2f, resources)
            ButtonShadow.Hard -> dpToPixel(6f, resources)
            is ButtonShadow.Custom -> dpToPixel(shadow.elevation.toFloat(), resources)
        }
        when (val image = style.image) {
            ButtonImage.None -> setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            is ButtonImage.Left -> setCompoundDrawablesWithIntrinsicBounds(image.drawable, null, null, null)
            is ButtonImage.Right -> setCompoundDrawablesWithIntrinsicBounds(null, null, image.drawable, null)
        }
        val horizontal = dpToPixel(state.horizontalPadding.toFloat(), resources).toInt()
        val vertical = dpToPixel(state.verticalPadding.toFloat(), resources).toInt()
        setPadding(horizontal, vertical, horizontal, vertical)
    }

    override fun onSaveInstanceState(): Parcelable = ViewStateWrapper(super.onSaveInstanceState(), viewModel.state)

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is ViewStateWrapper) {
            viewModel.state = state.state as ButtonStyle?
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
