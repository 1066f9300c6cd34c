/*
 * Shows an error, information or success banner with an icon, coloured text and a tinted rounded
 * background, or hides itself. The state lives in MessageViewModel. The view observes its liveData
 * and radiusLiveData and redraws through configureWith and setBackgroundRadius. Those observers
 * are registered only when a LifecycleOwner is available, either the Context during init or one
 * passed later to onLifecycleOwnerAttached. XML attributes are turned into a MessageViewType and
 * pushed into the view model. Without attributes the state becomes Hidden.
 */
package com.minolio.ecommerce.gravity.messaging

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.theme.ThemeManager

class MessageView(context: Context, attributeSet: AttributeSet?) :
    GRelativeLayout<MessageViewType, MessageViewModel>(context, attributeSet) {

    /**
     * These numbers must match the int values of the XML type attribute, because configureFromXML
     * compares against them. HIDDEN (3) is the default when the attribute is absent.
     */
    enum class Type(val value: Int) {
        ERROR(0),
        INFORMATION(1),
        SUCCESS(2),
        HIDDEN(3)
    }

    //==============================================================================================
    // ViewModel
    //==============================================================================================

    override val viewModel = MessageViewModel()

    /**
     * Because of this override, every read of background returns the lazily built
     * GGradientDrawable, so the casts in init and in the helpers hold even before any background
     * has been set.
     */
    override fun getBackground(): Drawable = backgroundDrawable

    //==============================================================================================
    // Private Variable
    //==============================================================================================

    private val icon: ImageView
    private val message: TextView
    private val subMessage: TextView
    /**
     * Built on first access with the default radius. The XML corner_radius attribute or
     * radiusLiveData may replace that radius later.
     */
    private val backgroundDrawable: GGradientDrawable by lazy {
        GGradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimension(R.dimen.messaging_default_corner_radius)
        }
    }

    init {

        // Prepare LifecycleObserver if possible
        if (context is LifecycleOwner) {
            // If the Context is not a LifecycleOwner, state changes have no visible effect until
            // onLifecycleOwnerAttached is called.
            onLifecycleOwnerAttached(context)
        }

        // Inflate
        inflate(context, R.layout.messaging_view, this)

        // Bind
        icon = findViewById(R.id.icon)
        // The views are bound before any state is set, because LiveData delivers synchronously to
        // an active observer, and configureWith needs these fields.
        message = findViewById(R.id.message)
        subMessage = findViewById(R.id.sub_message)

        if (attributeSet != null) {
            // Reading attributes
            val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.MessageView)
            // This sets the text whatever the type, so a Hidden view still holds the XML strings.
            message.text = attributes.getString(R.styleable.MessageView_message)
            subMessage.text = attributes.getString(R.styleable.MessageView_subMessage)

            configureFromXML(
                attributes.getInt(R.styleable.MessageView_type, Type.HIDDEN.value),
                attributes.getString(R.styleable.MessageView_message),
                attributes.getString(R.styleable.MessageView_subMessage)
            )

            val cornerRadius = attributes.getDimension(
                R.styleable.MessageView_corner_radius,
                resources.getDimension(R.dimen.messaging_default_corner_radius)
            )

            // This cast works because getBackground returns backgroundDrawable.
            val roundedDrawable = background as GGradientDrawable

            roundedDrawable.cornerRadius = cornerRadius

            // Recycled only after the last attribute read, since the TypedArray cannot be used
            // afterwards.
            attributes.recycle()
        } else {
            // Doesn't have XML attributes
            viewModel.state = MessageViewType.Hidden
        }
    }

    //==============================================================================================
    // Lifecycle
    //==============================================================================================

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
        obseveRadiusLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, Observer {
            configureWith(it)
        })
    }

    private fun obseveRadiusLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.radiusLiveData.observe(lifecycleOwner, Observer {
            // A null radius is ignored, so clearing radius leaves the last corner radius in place.
            it?.let {
                setBackgroundRadius(it)
            }
        })
    }

    //==============================================================================================
    // View Configuration
    //==============================================================================================

    private fun configureFromXML(value: Int, message: String?, subMessage: String?) {
        // A visible state needs a non-null message. For example, type 0 with no message falls
        // through to Hidden. Success accepts a null subMessage.
        when {
            (value == Type.ERROR.value && message != null) -> viewModel.state = MessageViewType.Error(message)
            (value == Type.INFORMATION.value && message != null)
            -> viewModel.state = MessageViewType.Information(message)
            (value == Type.SUCCESS.value && message != null) -> {
                viewModel.state = MessageViewType.Success(message, subMessage)
            }
            else -> {
                viewModel.state = MessageViewType.Hidden
            }
        }
    }

    private fun configureWith(messageViewType: MessageViewType) {
        when (messageViewType) {
            is MessageViewType.Success -> {
                icon.setImageResource(R.drawable.ic_input_field_success)
                // The drawable id is stored as the tag so the current icon resource can be read
                // back from the view.
                icon.tag = R.drawable.ic_input_field_success
                message.text = messageViewType.message
                message.setTextColor(ThemeManager.theme.colors.success.base)
                // Success keeps the message uncentred because its sub-message is shown, while
                // Error and Information hide the sub-message and centre the message.
                centerMessageInParent(false)
                subMessage.text = messageViewType.subMessage
                subMessage.setTextColor(ThemeManager.theme.colors.success.base)
                subMessage.visibility = View.VISIBLE
                setBackgroundDrawableTint(ThemeManager.theme.colors.success.light)
                visibility = View.VISIBLE
            }
            is MessageViewType.Error -> {
                icon.setImageResource(R.drawable.ic_input_field_error)
                icon.tag = R.drawable.ic_input_field_error
                message.text = messageViewType.message
                message.setTextColor(ThemeManager.theme.colors.error.base)
                centerMessageInParent(true)
                subMessage.visibility = View.GONE
                setBackgroundDrawableTint(ThemeManager.theme.colors.error.light)
                visibility = View.VISIBLE
            }
            is MessageViewType.Information -> {
                icon.setImageResource(R.drawable.ic_input_field_info)
                icon.tag = R.drawable.ic_input_field_info
                message.text = messageViewType.message
                message.setTextColor(ThemeManager.theme.colors.info.base)
                centerMessageInParent(true)
                subMessage.visibility = View.GONE
                setBackgroundDrawableTint(ThemeManager.theme.colors.info.light)
                visibility = View.VISIBLE
            }
            is MessageViewType.Hidden -> {
                // Only visibility changes here. The earlier icon, text and tint stay until the
                // next visible state overwrites them.
                visibility = View.GONE
            }
        }
    }

    private fun centerMessageInParent(center: Boolean) {
        // The rule is toggled on the message's existing params, so the rule added by Error or
        // Information is removed again when Success follows.
        val layoutParams = message.layoutParams as LayoutParams
        if (center) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        } else {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    private fun setBackgroundDrawableTint(color: Int) {
        val drawable = background as GGradientDrawable
        // The tint is applied to the one shared drawable, so it survives later radius changes made
        // through setBackgroundRadius.
        drawable.setTint(color)
        // Re-assign so the view picks up the tinted drawable
        background = drawable
    }

    private fun setBackgroundRadius(radius: Float) {
        val drawable = background as GGradientDrawable
        // This mutates the same drawable, so the current tint is kept when the radius changes.
        drawable.cornerRadius = radius
        background = drawable
    }
}
