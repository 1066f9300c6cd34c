/*
 * One validation rule for a form field: its name and argument.
 */
package com.minolio.ecommerce.gemini.networking.registerForm

data class Validator(
        val name: String = "",
        val argument: String = ""
)
