/*
 * Radio button view state with no data, parcelled through Parcelize.
 */
package com.minolio.ecommerce.gravity.radiobutton

import com.minolio.ecommerce.gravity.common.GViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
class GRadioButtonViewState : GViewState
