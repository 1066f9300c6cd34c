/*
 * Button sizes; Button uses them to pick the theme's maxi, regular or micro entry.
 */
package com.minolio.ecommerce.gravity.button.style

enum class ButtonSize {
    MAXI, REGULAR, MICRO
}
