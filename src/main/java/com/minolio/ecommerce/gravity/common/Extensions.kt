/*
 * Converts dp to pixels by the display density; 16dp at density 2.0 gives 32px.
 */
package com.minolio.ecommerce.gravity.common

import android.content.res.Resources
import android.util.TypedValue

fun dpToPixel(dp: Float, resources: Resources): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
