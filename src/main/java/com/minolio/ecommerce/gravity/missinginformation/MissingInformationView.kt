/*
 * Shows a scrolling screen with a dynamic form, a continue button, a message view and a terms
 * text, and fills it from MissingInformationViewModel. On construction it inflates the layout,
 * looks up the child views, sets a default styled terms text and makes spans clickable, then
 * subscribes to the view model's two LiveData streams if the context is a LifecycleOwner. A state
 * emission loads the form data and replaces the terms text. A terms-pair emission rebuilds the
 * terms text with clickable, underlined, bold keywords. Whichever of the two arrives last decides
 * the terms text shown.
 */
package com.minolio.ecommerce.gravity.missinginformation

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GScrollView
import com.minolio.ecommerce.gravity.dynamicForm.DynamicForm
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import java.util.regex.Pattern

class MissingInformationView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet
) : GScrollView<MissingInformationViewType, MissingInformationViewModel>(context, attrs) {

    override val viewModel = MissingInformationViewModel()
    lateinit var dynamicForm: DynamicForm
    lateinit var btnContinue: Button
    lateinit var messageView: MessageView
    private lateinit var tsAndCs: TextView

    // Order matters: the layout must be inflated before bindViews can find children, and bindViews
    // must run before prepareView, which uses tsAndCs and btnContinue.
    init {
        inflate(context, R.layout.missing_information, this)
        bindViews()
        prepareView()
        // With any other context no observers are registered here, so the view stays on its
        // default content until onLifecycleOwnerAttached is called.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
    }

    // Each call adds new Observer instances, so calling it twice for the same owner makes every
    // emission apply twice.
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeStateLiveData(lifecycleOwner)
        observeSpannablePairLiveData(lifecycleOwner)
    }

    private fun observeStateLiveData(lifecycleOwner: LifecycleOwner) {
        // A null state is skipped, leaving the current form and terms text in place.
        viewModel.stateLiveData.observe(lifecycleOwner, Observer { state ->
            state?.let {
                setup(state)
            }
        })
    }

    private fun observeSpannablePairLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.spannablePairLiveData.observe(lifecycleOwner, Observer {
            setSpan(it)
        })
    }

    // For each keyword it finds the first occurrence in the text and puts a ClickableSpan, an
    // UnderlineSpan and a bold StyleSpan over the same range; a tap calls data.function with
    // data.url. Example: text "Read our Terms now" with keyword "Terms" gives range [9, 14].
    private fun setSpan(pair: Pair<String, List<TermsAndConditionsSpannableData>>) {
        val spannable = SpannableString(pair.first)
        // Only the first occurrence of each keyword is styled, so a keyword that appears twice is
        // linked once.
        for(data in pair.second) {
            val positions = getSpanPositions(data.keyword, pair.first)
            // Keyword not present in the text: nothing to highlight
            if (positions.size < 2) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    data.function.invoke(data.url)
                }
            }, positions[0],
                positions[1],
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannable.setSpan(
                UnderlineSpan(),
                positions[0],
                positions[1],
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                positions[0],
                positions[1],
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Replaces the whole text, discarding the default spans or any text that setup put there.
        tsAndCs.text = spannable
    }

    // Pattern.quote makes the keyword match literally, so characters such as "." or "(" are not
    // treated as regex syntax. Matching is case-sensitive. The result is [start, end) of the first
    // match, or an empty array when there is none. An empty keyword matches at index 0 and gives
    // [0, 0].
    private fun getSpanPositions(termsString: String, tcsAndcsString: String): IntArray {
        val pattern = Pattern.compile(Pattern.quote(termsString))
        val matcher = pattern.matcher(tcsAndcsString)

        return if (matcher.find()) {
            intArrayOf(matcher.start(), matcher.end())
        } else {
            IntArray(0)
        }
    }

    // Must run after inflate; each id has to exist in the missing_information layout.
    private fun bindViews() {
        dynamicForm = findViewById(R.id.dynamic_form)
        btnContinue = findViewById(R.id.btn_continue)
        messageView = findViewById(R.id.missing_info_message_view)
        tsAndCs = findViewById(R.id.missing_info_ts_and_cs)
    }

    // LinkMovementMethod is what makes ClickableSpans respond to taps, and it stays set when the
    // text is replaced later.
    private fun prepareView() {
        tsAndCs.text = tsAndCs()
        tsAndCs.movementMethod = LinkMovementMethod.getInstance()
        // Inside apply, viewModel resolves to the button's own view model, because
        // MissingInformationViewModel has no style property.
        btnContinue.apply {
            viewModel.style = ButtonStyle(emphasis = ButtonEmphasis.HIGH)
        }
    }

    // A null tsAndCs section sets null text, which empties the terms line. Keyword links are lost
    // until the next terms-pair emission.
    private fun setup(viewState: MissingInformationViewType) {
        dynamicForm.viewModel.setForm(viewState.dynamicFormData)
        tsAndCs.text = viewState.tsAndCs?.value
    }

    // Underlines and bolds the two fixed character ranges of the default terms text
    private fun tsAndCs(): SpannableString {
        // The resource string must be at least 95 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        val spannable = SpannableString(resources.getString(R.string.default_ts_and_cs))
        spannable.setSpan(
            UnderlineSpan(),
            56,
            76,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            56,
            76,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            UnderlineSpan(),
            81,
            95,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            81,
            95,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
}
