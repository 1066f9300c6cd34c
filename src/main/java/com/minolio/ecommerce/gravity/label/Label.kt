/*
 * A custom layout that shows a text label with either an asterisk or an "optional" tag beside it.
 * The constructor reads the label text and style from XML into LabelViewModel. Rendering happens
 * only in a LiveData observer, which maps each state onto the three child TextViews. A second
 * observer takes remote site properties and rewrites the localized text of the optional tag.
 */
package com.minolio.ecommerce.gravity.label

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties

class Label constructor(context: Context, attrs: AttributeSet?): GRelativeLayout<LabelViewState, LabelViewModel>(context, attrs) {

    /**
     * These values must match the integers that the style_name XML attribute resolves to.
     */
    enum class Style(val value: Int) {
        REQUIRED(0),
        OPTIONAL(1);
    }

    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    override val viewModel: LabelViewModel = LabelViewModel()

    private lateinit var label: TextView
    private lateinit var optional: TextView
    private lateinit var asterix: TextView

    init {
        // Observers are registered here, before the views are inflated. The fresh view model's
        // LiveData holds no value yet, so nothing is dispatched until a state is set later in this
        // block.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        // Adds R.layout.label as children of this view, so the findViewById calls below search
        // only those children.
        inflate(context, R.layout.label, this)

        label = findViewById(R.id.txt_label)
        optional = findViewById(R.id.txt_optional)
        asterix = findViewById(R.id.txt_asterix)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Label)

            val labelText = typedArray.getText(R.styleable.Label_label_text)
            label.text = labelText

            // If label_text is absent, no state is set and the label is never rendered.
            when {
                labelText != null -> {
                    // The default is OPTIONAL. A style value matching neither constant falls
                    // through both branches and also leaves the state unset.
                    when (typedArray.getInt(R.styleable.Label_style_name, Style.OPTIONAL.value)) {
                        Style.REQUIRED.value -> {
                            viewModel.setLabelText(labelText.toString(), true)
                        }
                        Style.OPTIONAL.value -> {
                            viewModel.setLabelText(labelText.toString(), false)
                        }
                    }
                }
            }

            // The TypedArray must be recycled after use.
            typedArray.recycle()
        } else {
            // Without XML attributes, the view shows an empty optional label.
            viewModel.state = LabelViewState.Optional("")
        }

    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        handleLiveData(lifecycleOwner)
        handleSitePropsLiveData(lifecycleOwner)
    }

    /**
     * Each state sets visibility on all three children, so nothing from a previous state is left
     * showing.
     */
    private fun handleLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer { state ->
            when (state) {
                is LabelViewState.Required -> {
                    label.visibility = View.VISIBLE
                    label.text = state.labelText
                    asterix.visibility = View.VISIBLE
                    optional.visibility = View.GONE
                    // For example, "Email" gives "Email required". Accessibility services read
                    // this value.
                    contentDescription = "${state.labelText} required"
                }
                is LabelViewState.Optional -> {
                    label.visibility = View.VISIBLE
                    label.text = state.labelText
                    asterix.visibility = View.GONE
                    optional.visibility = View.VISIBLE
                    contentDescription = state.labelText
                }
            }
        })
    }

    private fun handleSitePropsLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer { properties ->
            gravitySiteProperties.apply {
                if (properties != null) {
                    setRemoteSiteProperties(properties)
                    // The tag is built from the "text.optional" lookup. If it returns "optional",
                    // the tag shows "(optional)". A null map is ignored, so the previous tag text
                    // stays.
                    optional.text = "(" + getString("text.optional") + ")"
                }
            }
        })
    }

}
