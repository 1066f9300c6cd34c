/*
 * Moshi adapter turning @HexColor Int colors into "#aarrggbb" strings and parsing CSS-style color
 * strings back into Ints.
 */
package com.minolio.ecommerce.gravity.theme

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ColorAdapter {
    @ToJson
    fun toJson(@HexColor hex: Int): String {
        // Eight lowercase hex digits with alpha first, e.g. 0xFF112233 becomes "#ff112233".
        return "#%08x".format(hex)
    }

    @FromJson
    @HexColor
    fun fromJson(hex: String): Int {
        val hash = "#"

        // "transparent" and "" become "#00000000"; a four-character "#abc" becomes "#aabbcc";
        // anything else passes through.
        var colorParse = when {
            hex == "transparent" -> hash + "00000000"
            hex.isEmpty() -> hash + "00000000"
            hex.length == 4 -> hex.replace("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])".toRegex()) { match ->
                // replace 'abc' with 'aabbcc'
                hash + match.groups[1]?.value?.repeat(2) + match.groups[2]?.value?.repeat(2) + match.groups[3]?.value?.repeat(2)
            }
            else -> hex

        }
        // Semicolons are stripped, so "#ff0000;" parses; unknown formats throw
        // IllegalArgumentException.
        return Color.parseColor(colorParse.replace(";",""))
    }
}
