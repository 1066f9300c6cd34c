/*
 * Checkbox view state holding no data, made parcelable by Parcelize.
 */
package com.minolio.ecommerce.gravity.checkbox

import com.minolio.ecommerce.gravity.common.GViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
class GCheckBoxViewState : GViewState
