/*
 * A radio button that colours its button graphic with the theme's form-group border colours and
 * supplies its own view model to the common base class. onLifecycleOwnerAttached does nothing
 * here.
 */
package com.minolio.ecommerce.gravity.radiobutton

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.lifecycle.LifecycleOwner

import com.minolio.ecommerce.gravity.common.GRadioButton as CommonGRadioButton
import com.minolio.ecommerce.gravity.theme.ThemeManager

class GRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    CommonGRadioButton<GRadioButtonViewState, GRadioButtonViewModel>(context, attrs) {

    override val viewModel = GRadioButtonViewModel()

    init {
        val unchecked = -android.R.attr.state_checked
        val pressed = android.R.attr.state_pressed
        val enabled = android.R.attr.state_enabled
        val disabled = -android.R.attr.state_enabled

        // ColorStateList uses the first state set that matches, so the order sets priority:
        // disabled wins over pressed, and pressed wins over unchecked. A negative id means that
        // state is absent.
        val states = arrayOf(
            intArrayOf(disabled),
            intArrayOf(pressed),
            intArrayOf(unchecked),
            intArrayOf(enabled)
        )

        // Colours pair with the states by index, and the pressed and enabled states share the
        // focus border colour.
        val colours = intArrayOf(
            ThemeManager.theme.formgroup.general.border.disabled.color,
            ThemeManager.theme.formgroup.general.border.focus.color,
            ThemeManager.theme.formgroup.general.border.default.color,
            ThemeManager.theme.formgroup.general.border.focus.color
        )

        buttonTintList = ColorStateList(states, colours)

    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {

    }
}
