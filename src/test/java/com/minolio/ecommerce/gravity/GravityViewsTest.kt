/*
 * Checks the gravity views on the theme installed by GravityTest. Each view's model state is
 * changed, and the colours, visibility and row contents that follow are compared with
 * ThemeManager.theme. Background colours are read through GGradientDrawable. The last test saves
 * view state through a Parcel, as an activity would, and restores it into a new view, so
 * Parcelable view states and button images are covered as well.
 */
package com.minolio.ecommerce.gravity

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.minolio.ecommerce.gravity.button.Button
import com.minolio.ecommerce.gravity.bulletList.BulletListViewState
import com.minolio.ecommerce.gravity.button.style.ButtonEmphasis
import com.minolio.ecommerce.gravity.button.style.ButtonImage
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.checkbox.GCheckBox
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.dropdown.DropDown
import com.minolio.ecommerce.gravity.dropdown.DropDownViewState
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.dynamicForm.DynamicForm
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.FormItemViewState
import com.minolio.ecommerce.gravity.label.Label
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.messaging.MessageView
import com.minolio.ecommerce.gravity.option.Option
import com.minolio.ecommerce.gravity.option.OptionViewState
import com.minolio.ecommerce.gravity.option.adapters.CheckboxOptionAdapter
import com.minolio.ecommerce.gravity.radiobutton.GRadioButton
import com.minolio.ecommerce.gravity.theme.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import com.minolio.ecommerce.gravity.messaging.MessageViewType

class GravityViewsTest : GravityTest() {
    /**
     * The theme is read again on each access, so it always matches the theme set in setUpHost.
     */
    private val theme get() = ThemeManager.theme

    /**
     * The cast requires the view's background to be a GGradientDrawable, and a ClassCastException
     * is thrown otherwise.
     */
    private fun strokeOf(view: View) = (view.background as GGradientDrawable).getStrokeColor()

    @Test
    fun `form items, input fields, messages and drop-downs show their state in the theme's colours`() {
        val item = show(FormItem(activity, null))
        val message = item.findViewById<MessageView>(R.id.message_view)
        // Both the state and the valid flag are set before the colours are compared.
        item.viewModel.state = FormItemViewState.Error("Wrong")
        item.viewModel.valid = false
        assertEquals(theme.colors.error.base, strokeOf(item.inputField))
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(theme.colors.error.base, message.findViewById<TextView>(R.id.message).currentTextColor)
        // The message text uses the base error colour, while its background uses the light error
        // colour as a tint.
        assertEquals(theme.colors.error.light, (message.background as GGradientDrawable).getTint())
        item.viewModel.state = FormItemViewState.Active
        assertEquals(theme.formgroup.general.border.active.color, strokeOf(item.inputField))
        // The message's own model is set directly, without going through the form item.
        message.viewModel.state = MessageViewType.Information("Note")
        assertEquals(theme.colors.info.base, message.findViewById<TextView>(R.id.message).currentTextColor)
        message.viewModel.state = MessageViewType.Hidden
        assertEquals(View.GONE, message.visibility)

        // The drop-down is never shown, so its background stroke must change from the state change
        // alone.
        val dropDown = DropDown(activity, attrs)
        dropDown.viewModel.state = DropDownViewState.Focused
        assertEquals(theme.formgroup.general.border.focus.color, strokeOf(dropDown))
        dropDown.viewModel.state = DropDownViewState.Disabled
        assertEquals(theme.formgroup.general.border.disabled.color, strokeOf(dropDown))
    }

    @Test
    fun `option lists, bullet lists, check boxes, radio buttons, labels and buttons show their state`() {
        val option = show(Option(activity, attrs))
        option.viewModel.state = OptionViewState.RadioGroupState(listOf("One", "Two"))
        // show runs again after the state change, so that the list lays out rows for the new
        // items.
        show(option)
        assertEquals(2, option.adapter!!.itemCount)
        // findViewById returns the radio button of the first row.
        val radio = option.findViewById<GRadioButton>(R.id.radio_button)
        val checkBox = GCheckBox(activity, attrs)
        for (button in listOf(radio, checkBox)) {
            // For both the radio button and the check box, enabled and checked maps to the focus
            // colour, enabled alone maps to the default colour, and a negated state_enabled maps
            // to the disabled colour.
            assertEquals(theme.formgroup.general.border.focus.color,
                button.buttonTintList!!.getColorForState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), 0))
            assertEquals(theme.formgroup.general.border.default.color, button.buttonTintList!!.getColorForState(intArrayOf(android.R.attr.state_enabled), 0))
            assertEquals(theme.formgroup.general.border.disabled.color, button.buttonTintList!!.getColorForState(intArrayOf(-android.R.attr.state_enabled), 0))
        }

        val boxes = show(Option(activity, attrs))
        boxes.viewModel.state = OptionViewState.CheckBoxState(listOf("One", "Two"))
        show(boxes)
        val row = boxes.findViewHolderForAdapterPosition(0) as CheckboxOptionAdapter.ViewHolder
        // This click checks "One" in row 0.
        row.checkBox.performClick()
        boxes.adapter!!.onBindViewHolder(row, 1) // the row recycled for "Two", which is not chosen
        assertFalse(row.checkBox.isChecked)

        val form = show(DynamicForm(activity, null))
        // The form is set after the first show, so show runs again to lay out the new fields.
        form.viewModel.setForm(DefaultRegisterForm)
        show(form)
        // Child 5 is the sixth field, which is the marketing consent of the default register form.
        val bullet = (form.getChildAt(5) as MarketingConsent).findViewById<TextView>(R.id.bullet_text)
        assertEquals("You can change your choice at any time in your account", bullet.text.toString())
        assertEquals(theme.colors.palette.greys.grey, bullet.currentTextColor)

        val label = Label(activity, null)
        // The Boolean chooses whether the asterisk or the "optional" text is shown, and exactly
        // one of them is visible at a time.
        label.viewModel.setLabelText("Name", true)
        assertEquals(listOf(View.VISIBLE, View.GONE),
            listOf(R.id.txt_asterix, R.id.txt_optional).map { label.findViewById<View>(it).visibility })
        label.viewModel.setLabelText("Name", false)
        assertEquals(listOf(View.GONE, View.VISIBLE),
            listOf(R.id.txt_asterix, R.id.txt_optional).map { label.findViewById<View>(it).visibility })

        val button = Button(activity, null)
        // A style that sets only LOW emphasis uses the low regular default colours for both the
        // text and the fill.
        button.viewModel.style = ButtonStyle(ButtonEmphasis.LOW)
        assertEquals(theme.button.low.regular.default.color, button.currentTextColor)
        assertEquals(theme.button.low.regular.default.backgroundColor, (button.background as GGradientDrawable).getFillColor())
    }

    // saves the view as an activity does, through a parcel, into a fresh view
    private fun <T : View> restored(view: T, fresh: T): T {
        // Both views need the same id, because hierarchy state is saved and restored only for
        // views with an id, and it is keyed by that id.
        view.id = 7
        fresh.id = 7
        val saved = SparseArray<Parcelable>().also(view::saveHierarchyState)
        val parcel = Parcel.obtain()
        // writeSparseArray accepts a SparseArray<Object>, so the cast is unchecked.
        @Suppress("UNCHECKED_CAST") parcel.writeSparseArray(saved as SparseArray<Any>)
        // The position is rewound to 0 so that reading starts at the first written byte.
        parcel.setDataPosition(0)
        // The view's class loader lets custom Parcelable states be rebuilt on read.
        fresh.restoreHierarchyState(parcel.readSparseArray<Parcelable>(fresh.javaClass.classLoader))
        parcel.recycle()
        return fresh
    }

    @Test
    fun `views keep their state through save and restore`() {
        val item = FormItem(activity, null).apply { viewModel.state = FormItemViewState.Error("Wrong") }
        // The restored state must equal the saved state, including the message text "Wrong".
        assertEquals(FormItemViewState.Error("Wrong"), restored(item, FormItem(activity, null)).viewModel.state)
        val message = MessageView(activity, null).apply { viewModel.state = MessageViewType.Error("Oops") }
        // Only the visibility is checked, so the Error state is expected to survive as a shown
        // message.
        assertEquals(View.VISIBLE, restored(message, MessageView(activity, null)).visibility)
        val image = ButtonImage.Right(BitmapDrawable(activity.resources, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))
        val button = Button(activity, null).apply { viewModel.style = ButtonStyle(image = image) }
        val restoredImage = restored(button, Button(activity, null)).viewModel.style!!.image as ButtonImage.Right
        // A 2-pixel-wide bitmap that comes back 2 pixels wide shows that the image itself went
        // through the parcel.
        assertEquals(2, (restoredImage.drawable as BitmapDrawable).bitmap.width)

        val parcel = Parcel.obtain()
        // The bullet list state is written directly, and the bold typeface is checked after
        // reading by its style.
        parcel.writeParcelable(BulletListViewState(textTypeface = Typeface.DEFAULT_BOLD), 0)
        parcel.setDataPosition(0)
        assertEquals(Typeface.BOLD, parcel.readParcelable<BulletListViewState>(BulletListViewState::class.java.classLoader)!!.textTypeface!!.style)
        parcel.recycle()
    }
}
