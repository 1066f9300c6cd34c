package com.minolio.ecommerce.gravity.missinginformation

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.loginform.assertTermsLinks
import com.minolio.ecommerce.gravity.loginform.attrs
import com.minolio.ecommerce.gravity.loginform.gravityHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MissingInformationViewTest {
    @Test
    fun `shows its form and the terms links`() {
        val view = MissingInformationView(gravityHost(), attrs())
        view.viewModel.state = MissingInformationViewType(DefaultRegisterForm, null)
        assertEquals(DefaultRegisterForm.fields.size, view.dynamicForm.childCount)
        assertTermsLinks(view.findViewById(R.id.missing_info_ts_and_cs)) { view.viewModel.termsAndConditionsSpannablePair = it }
    }
}
