/*
 * Checks that MissingInformationView builds one form child per field of its model and turns its
 * terms keywords into links.
 */
package com.minolio.ecommerce.gravity.missinginformation

import com.minolio.ecommerce.gravity.GravityTest
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import org.junit.Assert.assertEquals
import org.junit.Test

class MissingInformationViewTest : GravityTest() {
    @Test
    fun `shows its form and the terms links`() {
        val view = MissingInformationView(activity, attrs)
        // The model state carries the form to build, with null as its second argument.
        view.viewModel.state = MissingInformationViewType(DefaultRegisterForm, null)
        assertEquals(DefaultRegisterForm.fields.size, view.dynamicForm.childCount)
        assertTermsLinks(view.findViewById(R.id.missing_info_ts_and_cs)) { view.viewModel.termsAndConditionsSpannablePair = it }
    }
}
