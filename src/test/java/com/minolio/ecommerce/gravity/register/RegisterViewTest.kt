/*
 * Checks that RegisterView's dynamic form builds every field of the default register form and that
 * its terms text links its keywords.
 */
package com.minolio.ecommerce.gravity.register

import com.minolio.ecommerce.gravity.GravityTest
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import org.junit.Assert.assertEquals
import org.junit.Test

class RegisterViewTest : GravityTest() {
    @Test
    fun `shows its form and turns the terms keywords into links`() {
        val view = RegisterView(activity, null)
        view.dynamicForm.viewModel.setForm(DefaultRegisterForm)
        assertEquals(DefaultRegisterForm.fields.size, view.dynamicForm.childCount)
        // The model's setSpannablePair is passed in as the callback that gives the screen its
        // terms text.
        assertTermsLinks(view.findViewById(R.id.register_ts_and_cs), view.viewModel::setSpannablePair)
    }
}
