/*
 * Implements a themed single-line text field whose look is driven by InputFieldViewModel through
 * LiveData. Construction installs a default stroked background and, when the context is a
 * LifecycleOwner, subscribes to view state (border and enabled flag), input type, name and remote
 * site properties. A right-hand compound drawable doubles as a button: a text label that toggles
 * masking on password fields, otherwise a clear icon shown while the text is non-blank, with a
 * touch listener mapping taps on it to those actions. Watchers added through this view are
 * recorded so they can be removed together.
 */
package com.minolio.ecommerce.gravity.inputField

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType.TYPE_CLASS_PHONE
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
import android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.widget.TextViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GEditText
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.TextDrawable
import com.minolio.ecommerce.gravity.theme.ThemeManager

@SuppressLint("AppCompatCustomView")
class InputField(context: Context, attrs: AttributeSet?) : GEditText<InputFieldViewState, InputFieldViewModel>(context, attrs) {

    /**
     * Records every non-null watcher added through addTextChangedListener, including the internal
     * one from configure, so that removeTextChangedListeners can detach them.
     */
    private val textWatchers = mutableListOf<TextWatcher>()
    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    /**
     * The view model starts as Inactive; this assignment pushes the state into its LiveData, so
     * the border observer applies it as soon as it is attached.
     */
    override val viewModel = InputFieldViewModel().apply {
        state = InputFieldViewState.Inactive
    }

    init {

        // The property initialisers above run before this block, so textWatchers,
        // gravitySiteProperties and viewModel already exist when the observers and configure use
        // them.
        background = backgroundDrawable

        // With any other context, the LiveData streams stay unobserved unless
        // onLifecycleOwnerAttached is later invoked with an owner.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        configure()
    }

    /**
     * Each call registers a fresh set of observers for the given owner, and LiveData delivers each
     * stream's latest value to them, so values set before attachment are still applied.
     */
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
        observeInputFieldType(lifecycleOwner)
        observeNameLiveData(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // Arriving properties are stored in the shared site-properties instance; a password field
        // then gets its label rebuilt from the newly stored show text and is set back to masked.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner,
                Observer<Map<String, String>?> {
                    it?.let {
                        gravitySiteProperties.setRemoteSiteProperties(it)
                        if (inputType == Type.PASSWORD.value) {
                            val passwordButton = passwordDrawable(gravitySiteProperties.getString("input.password.show"))
                            transformationMethod = PasswordTransformationMethod.getInstance()
                            setCompoundDrawables(null, null, passwordButton, null)
                        }
                    }
                })
    }

    /**
     * A null watcher is not recorded but is still passed to the superclass.
     */
    override fun addTextChangedListener(watcher: TextWatcher?) {
        watcher?.let {
            textWatchers.add(it)
        }
        super.addTextChangedListener(watcher)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private fun switchPasswordTextVisibility() {
        val drawable: Drawable
        val transformationMethod: TransformationMethod
        // The current method decides the direction: visible text (HideReturns) becomes masked with
        // the show label, and anything else becomes visible with the hide label.
        if (this.transformationMethod is HideReturnsTransformationMethod) {
            drawable = passwordDrawable(gravitySiteProperties.getString("input.password.show"))
            transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            drawable = passwordDrawable(gravitySiteProperties.getString("input.password.hide"))
            transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        // The local val shadows the property, so the setter is called explicitly to change the
        // view's own method.
        setTransformationMethod(transformationMethod)
        setCompoundDrawables(null, null, drawable, null)
    }

    private fun configure() {
        // The text appearance is applied before setTextColor, so the theme's autofill colour
        // overrides the appearance's colour.
        setSingleLine()
        TextViewCompat.setTextAppearance(this, R.style.Gravity_TextAppearance)
        error = null
        setTextColor(ThemeManager.theme.formgroup.input.autofillColor)
        setTouchListener()
        addTextChangedListener()
        setDefaultPadding()

        // This covers a password type already set when configure runs; later type changes arrive
        // through observeInputFieldType.
        if (inputType == Type.PASSWORD.value) {
            setCompoundDrawables(null, null, passwordDrawable(gravitySiteProperties.getString("input.password.show")), null)
        }
    }

    private fun setDefaultPadding() {
        // Dimension resources are Float pixels and toInt truncates, so 12.7px becomes 12.
        setPadding(resources.getDimension(R.dimen.input_field_padding_start).toInt(),
                resources.getDimension(R.dimen.input_field_padding_top).toInt(),
                resources.getDimension(R.dimen.input_field_padding_end).toInt(),
                resources.getDimension(R.dimen.input_field_padding_bottom).toInt())

        compoundDrawablePadding = resources.getDimension(R.dimen.input_field_drawable_padding).toInt()
    }

    private fun setTouchListener() {
        setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                compoundDrawables[DRAWABLE_RIGHT]?.let {
                    // The hit zone is the rightmost strip of the view, as wide as the drawable's
                    // bounds; for example, a 300px-wide view with a 60px label gives 240, so a
                    // release at x 250 acts.
                    val drawableStart = this@InputField.right - this@InputField.left - it.bounds.width()

                    event?.let {
                        // Acting only on ACTION_UP means a tap triggers once rather than on both
                        // press and release.
                        if (it.action == MotionEvent.ACTION_UP) {
                            if (inputType == Type.PASSWORD.value) {
                                if (it.x >= drawableStart) {
                                    switchPasswordTextVisibility()
                                }
                            } else {
                                if (it.x >= drawableStart) {
                                    // Clearing fires the internal watcher, which sees blank text
                                    // and removes the clear icon.
                                    this@InputField.text?.clear()
                                }
                            }
                        }
                    }
                }

                // The event still goes to the field's normal touch handling, so focus and cursor
                // placement happen even after a drawable tap.
                return super@InputField.onTouchEvent(event)
            }
        })
    }

    private fun addTextChangedListener() {
        addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                charSequence?.let {
                    // Password fields keep their label at all times; for other types the clear
                    // icon appears only while the text has a non-whitespace character, so spaces
                    // alone show no icon.
                    if (inputType != Type.PASSWORD.value) {
                        if (it.isNotBlank()) {
                            val cancelDrawable = resources.getDrawable(R.drawable.ic_clear_text_field, context.theme)
                            // Bounds are set by hand because setCompoundDrawables, unlike its
                            // WithIntrinsicBounds variant, uses the drawable's existing bounds.
                            cancelDrawable.setBounds(0, 0, cancelDrawable.intrinsicWidth, cancelDrawable.intrinsicHeight)
                            setCompoundDrawables(null, null, cancelDrawable, null)
                        } else {
                            setCompoundDrawables(null, null, null, null)
                        }
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }

    private fun observeInputFieldType(lifecycleOwner: LifecycleOwner) {
        viewModel.inputTypeLiveData.observe(lifecycleOwner,
                Observer<InputField.Type?> {
                    it?.let {
                        // The type is applied first, and a PASSWORD type then gets the show label
                        // as its right drawable.
                        inputType = it.value
                        if (it == Type.PASSWORD) {
                            val passwordButton = passwordDrawable(gravitySiteProperties.getString("input.password.show"))
                            setCompoundDrawables(null, null, passwordButton, null)
                        }
                    }
                })
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner,
                Observer<InputFieldViewState?> {
                    it?.let {

                        // Each state sets a stroke colour and width from the theme; only Disabled
                        // turns the view off, and every other branch re-enables it, so leaving
                        // Disabled restores input.
                        when (it) {
                            is InputFieldViewState.Focused -> {
                                setCornerBackgroundColor(ThemeManager.theme.formgroup.general.border.focus.color,
                                        context.resources.getDimension(R.dimen.input_field_focused_corner_width).toInt())
                                isEnabled = true
                            }
                            is InputFieldViewState.Active -> {
                                setCornerBackgroundColor(ThemeManager.theme.formgroup.general.border.active.color,
                                        context.resources.getDimension(R.dimen.input_field_active_corner_width).toInt())
                                isEnabled = true
                            }
                            is InputFieldViewState.Disabled -> {
                                setCornerBackgroundColor(ThemeManager.theme.formgroup.general.border.disabled.color,
                                        context.resources.getDimension(R.dimen.input_field_disabled_corner_width).toInt())
                                isEnabled = false
                            }
                            is InputFieldViewState.Inactive -> {
                                setCornerBackgroundColor(ThemeManager.theme.formgroup.general.border.default.color,
                                        context.resources.getDimension(R.dimen.input_field_inactive_corner_width).toInt())
                                isEnabled = true
                            }
                            is InputFieldViewState.Error -> {
                                setCornerBackgroundColor(ThemeManager.theme.colors.error.base,
                                        context.resources.getDimension(R.dimen.input_field_error_corner_width).toInt())
                                isEnabled = true
                            }
                        }
                    }
                })
    }

    private fun observeNameLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.nameLiveData.observe(lifecycleOwner,
                Observer<String?> {
                    // This runs on every name change, so the accessibility description follows the
                    // view model's name.
                    contentDescription = "$it text field"
                })
    }

    /**
     * backgroundDrawable builds a new drawable on each access, so each state change starts from
     * the default fill and radius and replaces only the stroke.
     */
    private fun setCornerBackgroundColor(color: Int, cornerWidth: Int) {
        val drawable = backgroundDrawable
        drawable.setStroke(cornerWidth, color)
        background = drawable
    }

    /**
     * The bounds are sized to the intrinsic size, which the touch listener uses as the width of
     * the hit zone.
     */
    private fun passwordDrawable(text: String) =
            TextDrawable(resources, text).apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }

    /**
     * This also detaches the internal watcher from configure, after which the clear icon no longer
     * follows the text.
     */
    fun removeTextChangedListeners() {
        textWatchers.forEach {
            removeTextChangedListener(it)
        }
    }

    private val backgroundDrawable: GradientDrawable
        get() = GGradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setStroke(resources.getDimension(R.dimen.input_field_inactive_corner_width).toInt(),
                      ThemeManager.theme.formgroup.general.border.default.color)
            setColor(ThemeManager.theme.formgroup.general.background)
            cornerRadius = resources.getDimension(R.dimen.input_field_default_corner_radius)
        }

    /**
     * The inputType checks above compare for exact equality with these values, so a password class
     * combined with extra flags is not treated as PASSWORD.
     */
    enum class Type(val value: Int) {
        TEXT(TYPE_CLASS_TEXT),
        EMAIL(TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
        PASSWORD(TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD),
        PHONE_NUMBER(TYPE_CLASS_PHONE)
    }

    companion object {
        /**
         * This is the index of the right-hand entry in compoundDrawables, which is ordered left,
         * top, right, bottom.
         */
        private const val DRAWABLE_RIGHT = 2
    }
}
