/*
 * Describes one registration form field: its type, validation rules, required and confirmation
 * flags, and answer choices.
 */
package com.minolio.ecommerce.gemini.networking.registerForm

data class RegisterField(
        val name: String = "",
        val type: String = "",
        val validators: MutableList<Validator> = ArrayList(),
        val confirmable: Boolean = false,
        val required: Boolean = false,
        val options: MutableList<String>? = ArrayList()     // might be null
)
