/*
 * Converts @Dimension Doubles to and from pixel strings, where 0.0 writes as "" and "" or "auto"
 * read as 0.0.
 */
package com.minolio.ecommerce.gravity.theme

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DimensionAdapter {
    @ToJson
    fun toJson(@Dimension dim: Double): String {
        return if (dim == 0.0) {
            ""
        } else {
            dim.toString() + "px"
        }
    }

    @FromJson
    @Dimension
    fun fromJson(dim: String): Double {
        if (dim.isEmpty() || dim == "auto") {
            return 0.0
        } else {
            // "12px" reads as 12.0; non-numeric text throws NumberFormatException.
            return dim.replace("px", "").toDouble()
        }
    }
}
