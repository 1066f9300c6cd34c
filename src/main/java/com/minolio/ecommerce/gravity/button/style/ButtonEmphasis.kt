/*
 * Ties each emphasis level to an int code; lookup by code scans every level and returns null when
 * none matches.
 */
package com.minolio.ecommerce.gravity.button.style

enum class ButtonEmphasis (val value: Int) {
    HIGH(1), MEDIUM(2), LOW(3);

    companion object {
        fun valueOf(value: Int): ButtonEmphasis? {
            ButtonEmphasis.values().forEach { if( it.value == value ) return it }
            return null
        }
    }
}
