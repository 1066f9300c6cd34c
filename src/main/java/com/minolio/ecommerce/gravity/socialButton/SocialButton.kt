/*
 * A white, bordered button that shows a Facebook, Twitter or Google label and icon. The type comes
 * from the social_type XML attribute and is stored in SocialButtonViewModel. Observers on the view
 * model's two LiveData streams then redraw the text and icon whenever the type or the remote site
 * properties change. Those observers are registered only when the context is a LifecycleOwner. A
 * touch swaps in a focus-coloured background, and a release or cancel restores the default
 * background.
 */
package com.minolio.ecommerce.gravity.socialButton

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.theme.ThemeManager

class SocialButton(
    context: Context,
    attributeSet: AttributeSet
) : GRelativeLayout<SocialButtonType, SocialButtonViewModel>(context, attributeSet) {
    private lateinit var button_text: TextView
    private lateinit var button_image: ImageView
    /**
     * Holds the button type. Setting its state is what drives setUpButton through handleLiveData's
     * observer.
     */
    override val viewModel = SocialButtonViewModel()

    private val gravitySiteProperties: GravitySiteProperties


    /**
     * The type is read and stored only after both child views are looked up. Setting
     * viewModel.state can reach setUpButton through the observer, and setUpButton writes to both
     * views.
     */
    init {
        inflate(context, R.layout.social_button, this)

        // With any other kind of context no observer is registered, so the label and icon are
        // never filled in.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        gravitySiteProperties = GravitySiteProperties.getInstance(context)

        background = getBackgroundDrawable()
        button_text = findViewById(R.id.button_text)
        button_image = findViewById(R.id.button_image)

        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.SocialButton)
    // A missing attribute falls back to Facebook's xmlValue, 0.
    val socialType = typedArray.getInt(
    R.styleable.SocialButton_social_type,
    SocialButtonType.Facebook.xmlValue
    )


    // An integer outside 0, 1 and 2 leaves state null, and setUpButton then changes nothing.
    if (socialType == SocialButtonType.Facebook.xmlValue) {
            viewModel.state = SocialButtonType.Facebook
        } else if (socialType == SocialButtonType.Twitter.xmlValue) {
            viewModel.state = SocialButtonType.Twitter
        } else if (socialType == SocialButtonType.Google.xmlValue) {
            viewModel.state = SocialButtonType.Google
        }
        // The TypedArray must be recycled after its values are read.
        typedArray.recycle()
    }

    /**
     * Builds a new drawable on every call, so changing one background never alters a drawable
     * already in use.
     */
    private fun getBackgroundDrawable(): GGradientDrawable {
        val drawable = GGradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.WHITE)
        drawable.setStroke(5, ThemeManager.theme.button.medium.regular.default.borderColor)
        return drawable
    }

    /**
     * ACTION_DOWN shows the focus colours. ACTION_UP and ACTION_CANCEL rebuild the default white
     * fill with its 5-pixel border. Other actions, such as ACTION_MOVE, and a null event leave the
     * background as it is.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
    when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val backgroundState = getBackgroundDrawable()
                backgroundState.setColor(ThemeManager.theme.button.medium.regular.focus.backgroundColor)
                // Stroke width 0 draws no border while the button is pressed.
                backgroundState.setStroke(0, ThemeManager.theme.button.medium.regular.focus.borderColor) // Remove edge
                background = backgroundState
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val backgroundState = getBackgroundDrawable()
                backgroundState.setColor(Color.WHITE)
                backgroundState.setStroke(5, ThemeManager.theme.button.medium.regular.default.borderColor)
                background = backgroundState
            }
        }
        // Click handling and the returned value still come from the parent class.
        return super.onTouchEvent(event)
    }


    /**
     * Label text is looked up by key in gravitySiteProperties, so it reflects whatever remote
     * properties were stored last. A null type matches no branch and leaves the views unchanged.
     */
    private fun setUpButton(type: SocialButtonType?) {
    if (type is SocialButtonType.Facebook) {
            button_text.text = gravitySiteProperties.getString("account.sociallogin.facebook.text")
            button_image.setImageResource(R.drawable.ic_facebook)
            // The tag records which drawable resource id is displayed, so it can be read back from
            // the view.
            button_image.tag = R.drawable.ic_facebook
        } else if (type is SocialButtonType.Google) {
            button_text.text = gravitySiteProperties.getString("account.sociallogin.google.text")
            button_image.setImageResource(R.drawable.ic_google)
            button_image.tag = R.drawable.ic_google
        } else if (type is SocialButtonType.Twitter) {
            button_text.text = gravitySiteProperties.getString("account.sociallogin.twitter.text")
            button_image.setImageResource(R.drawable.ic_twitter)
            button_image.tag = R.drawable.ic_twitter
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        handleLiveData(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
    viewModel.remoteSitePropertiesLiveData.observe(
            lifecycleOwner,
            object : Observer<Map<String, String>?> {
                override fun onChanged(gravityRemoteProperties: Map<String, String>?) {
                    // A null map is ignored. A non-null map is stored first and the button is
                    // rebuilt afterwards, so the text lookup sees the new strings.
                    gravityRemoteProperties?.let {
                        gravitySiteProperties.setRemoteSiteProperties(it)
                        setUpButton(viewModel.state)
                    }
                }

            })
    }

    private fun handleLiveData(lifecycleOwner: LifecycleOwner) {
    viewModel.liveData.observe(lifecycleOwner, object : Observer<SocialButtonType?> {
    override fun onChanged(type: SocialButtonType?) {
    setUpButton(type)
    }

    })
    }


}
