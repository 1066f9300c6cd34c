/*
 * Builds DynamicForm from FormModel descriptions and checks the resulting child views and their
 * validation. Each model field becomes one child view in order. Required, rule and match errors
 * appear in each item's message view, and remote site properties can rename the field labels used
 * in those messages. Checks run on the built default register form and on a form shaped like one
 * from the server.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.view.View
import android.widget.TextView
import com.minolio.ecommerce.gravity.GravityTest
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.FormItemViewState
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.inputField.InputField
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.radiobutton.GRadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DynamicFormTest : GravityTest() {

    /**
     * The form is shown before the model is set, and apply returns the form.
     */
    private fun form(model: FormModel) = show(DynamicForm(activity, null)).apply { viewModel.setForm(model) }

    /**
     * The children are listed in model order, one per field.
     */
    private fun DynamicForm.fields() = (0 until childCount).map { getChildAt(it) }

    /**
     * Returns null while the message view is hidden, and otherwise returns the message text.
     */
    private fun FormItem.shownError() = findViewById<View>(R.id.message_view).takeIf { it.visibility == View.VISIBLE }
        ?.let { findViewById<TextView>(R.id.message).text.toString() }

    @Test
    fun `the default register form builds one field per model field`() {
        val fields = form(DefaultRegisterForm).fields()
        assertEquals(
            listOf(FormItem::class, ConfirmableFormItem::class, ConfirmableFormItem::class, FormItem::class, FormItem::class, MarketingConsent::class),
            fields.map { it::class })
        // Every child is a FormField whose model name matches its model field, in the same order.
        assertEquals(DefaultRegisterForm.fields.map { it.name }, fields.map { (it as FormField<*, *>).viewModel.name })
        // The first item of the password pair is the typed input, and it must use the password
        // input type.
        assertEquals(InputField.Type.PASSWORD.value, ((fields[2] as ConfirmableFormItem).getChildAt(0) as FormItem).inputField.inputType)
    }

    @Test
    fun `an empty required field shows the required message and the rules check typed values`() {
        val fields = form(DefaultRegisterForm).fields()
        val fullName = fields[0] as FormItem
        assertFalse(fullName.viewModel.validateField())
        assertEquals("Full name is required", fullName.shownError())
        // Typing alone refreshes the shown error, without another call to validateField. "J0hn"
        // breaks the rule against digits.
        fullName.inputField.setText("J0hn")
        assertEquals("Full name must not contain numbers", fullName.shownError())
        fullName.inputField.setText("John Smith")
        assertTrue(fullName.viewModel.validateField())
        assertEquals(null, fullName.shownError())

        // The fourth field passes with nothing typed.
        assertTrue((fields[3] as FormItem).viewModel.validateField())
    }

    @Test
    fun `a confirmable pair must match`() {
        val email = form(DefaultRegisterForm).fields()[1] as ConfirmableFormItem
        val main = email.getChildAt(0) as FormItem
        val confirmation = email.getChildAt(1) as FormItem
        main.inputField.setText("ann@example.com")
        confirmation.inputField.setText("anne@example.com")
        assertFalse(email.viewModel.validateField())
        // A mismatch is reported on the confirmation item, not on the main item.
        assertEquals(FormItemViewState.Error("Email address fields do not match"), confirmation.viewModel.state)
        confirmation.inputField.setText("ann@example.com")
        assertTrue(email.viewModel.validateField())
        // The pair's value is the main item's value.
        assertEquals("ann@example.com", email.viewModel.inputValue)
        confirmation.inputField.setText("Ann@Example.com")
        // A difference only in case still counts as a match, so lowercasing the value gives the
        // address again.
        assertTrue(email.viewModel.validateField())
        assertEquals("ann@example.com", email.viewModel.inputValue.lowercase())
    }

    @Test
    fun `marketing consent needs a choice`() {
        val consent = form(DefaultRegisterForm).fields()[5] as MarketingConsent
        // The parent is shown so that the consent's option rows are laid out before they are
        // looked up.
        show(consent.parent as View)
        assertFalse(consent.viewModel.validateField())
        assertEquals("Please choose one of the options", consent.findViewById<TextView>(R.id.message).text.toString())
        // The first radio button found is the "yes" option.
        val choice = consent.findViewById<GRadioButton>(R.id.radio_button)
        assertEquals("Yes, send me offers and news by email", choice.text.toString())
        choice.performClick()
        assertTrue(consent.viewModel.validateField())
        assertEquals("I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", consent.viewModel.inputValue)
    }

    @Test
    fun `a form of the server's shape builds its fields and follows remote site properties`() {
        // The email field's only rule is a regex that needs exactly one "@" with text on both
        // sides, so "nope" fails. The consent field carries its own option list.
        val server = FormModel("MISSING_INFORMATION", mutableListOf(
            FormFieldModel("email", "EMAIL", mutableListOf(FormFieldValidatorModel("REGEX_MATCHES", "^[^@]+@[^@]+$")), false, true, null),
            FormFieldModel("marketingConsent", "MARKETING_CONSENT", mutableListOf(), false, true, mutableListOf("KEEP_EXISTING_MARKETING_PREFERENCES"))
        ))
        val form = form(server)
        assertEquals(listOf(FormItem::class, MarketingConsent::class), form.fields().map { it::class })

        // Setting the remote properties renames the email label, and the error message uses the
        // new name.
        form.viewModel.remoteSiteProperties = mapOf("form.fieldname.email" to "E-mail")
        val email = form.fields()[0] as FormItem
        assertEquals(InputField.Type.EMAIL.value, email.inputField.inputType)
        email.inputField.setText("nope")
        assertFalse(email.viewModel.validateField())
        assertEquals("E-mail is not valid", email.shownError())
    }
}
