package com.minolio.ecommerce.gravity.register

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.loginform.assertTermsLinks
import com.minolio.ecommerce.gravity.loginform.gravityHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterViewTest {
    @Test
    fun `shows its form and turns the terms keywords into links`() {
        val view = RegisterView(gravityHost(), null)
        view.dynamicForm.viewModel.setForm(DefaultRegisterForm)
        assertEquals(DefaultRegisterForm.fields.size, view.dynamicForm.childCount)
        assertTermsLinks(view.findViewById(R.id.register_ts_and_cs), view.viewModel::setSpannablePair)
    }
}
