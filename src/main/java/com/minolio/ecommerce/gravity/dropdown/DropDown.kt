/*
 * Builds a bordered spinner whose stroke colour follows a view state. The constructor inflates the
 * layout and takes the starting border from the XML style_type attribute. It then creates the view
 * model and, when the context is a LifecycleOwner, observes two LiveData streams: state changes
 * repaint the border, and list changes rebuild the spinner adapter with a prompt at the top. The
 * view model is assigned before onLifecycleOwnerAttached runs because both observers read it.
 */
package com.minolio.ecommerce.gravity.dropdown

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.Spinner

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.theme.ThemeManager

class DropDown: GRelativeLayout<DropDownViewState, DropDownViewModel> {

    val spinner: Spinner
    override val viewModel: DropDownViewModel

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        inflate(context, R.layout.drop_down, this)
        spinner = findViewById(R.id.spinner)
        val attributes: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDown)
        setInitialBackgroundFromXML(attributes)
        // The TypedArray is recycled after only the style type is read, so it must not be touched
        // after this call.
        attributes.recycle()
        viewModel = DropDownViewModel()
        if(context is LifecycleOwner) onLifecycleOwnerAttached(context)
    }

    private fun setInitialBackgroundFromXML(attributes: TypedArray) {
        // Values 0 to 3 map to the default, focus, error and disabled borders. Any other value
        // leaves the background as it is, and a missing attribute falls back to 0.
        val styleType: Int =
            attributes.getInt(R.styleable.DropDown_style_type, 0)

        when(styleType){
            0 -> setBackground(ThemeManager.theme.formgroup.general.border.default.color)
            1 -> setBackground(ThemeManager.theme.formgroup.general.border.focus.color)
            2 -> setBackground(ThemeManager.theme.colors.error.base)
            3 -> setBackground(ThemeManager.theme.formgroup.general.border.disabled.color)
        }
    }
    
    /**
     * Each call replaces the whole background with a new drawable that has a 3px stroke in the
     * given colour and the corner radius from dimens.
     */
    private fun setBackground(strokeColor: Int) {
        val gradientDrawable = GGradientDrawable()
        gradientDrawable.setStroke(3, strokeColor)
        gradientDrawable.setCornerRadius(resources.getDimension(R.dimen.drop_down_corner_radius))
        background = gradientDrawable
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveDataState(lifecycleOwner)
        setDataList(lifecycleOwner)
    }

    private fun observeLiveDataState(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, object : Observer<DropDownViewState?> {
            override fun onChanged(viewState: DropDownViewState?) {
                when (viewState) {
                    DropDownViewState.Focused -> setBackground(ThemeManager.theme.formgroup.general.border.focus.color)
                    DropDownViewState.Inactive -> setBackground(ThemeManager.theme.formgroup.general.border.default.color)
                    DropDownViewState.Error -> setBackground(ThemeManager.theme.colors.error.base)
                    DropDownViewState.Disabled -> setBackground(ThemeManager.theme.formgroup.general.border.disabled.color)
                    // A null state keeps whatever border is already shown.
                    null -> Unit
                }
            }
        })
    }

    private fun setDataList(lifecycleOwner: LifecycleOwner) {
        viewModel.getDropDownListLiveData().observe(lifecycleOwner, object : Observer<List<String>?> {
            override fun onChanged(dropDownArray: List<String>?) {
                // The list must be a MutableList at runtime, because the prompt is inserted into
                // it in place, which moves every option up one index.
                if(dropDownArray != null) {

                    // Prompt entry at position 0, which the adapter keeps disabled
                    (dropDownArray as MutableList<String>).add(
                        0,
                        resources.getString(R.string.choose_an_option)
                    )
                    val spinnerArrayAdapter =
                        DropDownArrayAdapter(
                            context,
                            android.R.layout.simple_spinner_item,
                            dropDownArray
                        )
                    // The closed spinner uses simple_spinner_item, while the open list uses the
                    // dropdown layout, which the adapter's getDropDownView then restyles.
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                    spinner.adapter = spinnerArrayAdapter
                }
            }
        })
    }
}
