/*
 * A closed set of input checks, each carrying the message to show when it fails. fromName turns a
 * form validator's name and string argument into one of them. A missing or non-integer numeric
 * argument becomes 0, so a min rule then always passes and a max rule accepts only empty input.
 */
package com.minolio.ecommerce.gravity.validation

import android.util.Patterns

/** A rule an input must meet; [message] is shown when it does not. */
sealed class ValidationRule(val message: String) {

    abstract fun isValid(input: String): Boolean

    class EmailValidationRule(message: String) : ValidationRule(message) {
        /**
         * Uses Android's EMAIL_ADDRESS pattern on the whole input, so leading or trailing spaces
         * fail.
         */
        override fun isValid(input: String) = Patterns.EMAIL_ADDRESS.matcher(input).matches()
    }

    class MaxLengthValidationRule(private val max: Int, message: String) : ValidationRule(message) {
        /**
         * Length counts UTF-16 chars, so one emoji may count as two.
         */
        override fun isValid(input: String) = input.length <= max
    }

    class MinLengthValidationRule(private val min: Int, message: String) : ValidationRule(message) {
        override fun isValid(input: String) = input.length >= min
    }

    class NoDigitsValidationRule(message: String) : ValidationRule(message) {
        /**
         * Any Unicode digit fails the check, not only 0 to 9.
         */
        override fun isValid(input: String) = input.none { it.isDigit() }
    }

    /** Names may still hold spaces, hyphens and apostrophes. */
    class NoSpecialCharactersValidationRule(message: String) : ValidationRule(message) {
        /**
         * Rejects any char that is neither a letter, a digit nor whitespace, except - and '. For
         * example, "O'Neil-Smith" passes and "a.b" fails.
         */
        override fun isValid(input: String) = input.none { isSpecial(it) && it !in "-'" }
    }

    class RegexMatchesValidationRule(private val regex: String, message: String) : ValidationRule(message) {
        /**
         * Needs only a match somewhere in the input, so an unanchored pattern accepts longer text
         * and an empty pattern accepts everything. The pattern is compiled on each call, and an
         * invalid one throws here.
         */
        override fun isValid(input: String) = Regex(regex).containsMatchIn(input)
    }

    class MinUppercaseValidationRule(private val min: Int, message: String) : ValidationRule(message) {
        /**
         * For example, min 2 on "AbC" counts 2 uppercase letters and passes.
         */
        override fun isValid(input: String) = input.count { it.isUpperCase() } >= min
    }

    class MinLowercaseValidationRule(private val min: Int, message: String) : ValidationRule(message) {
        override fun isValid(input: String) = input.count { it.isLowerCase() } >= min
    }

    class MinNumbersValidationRule(private val min: Int, message: String) : ValidationRule(message) {
        override fun isValid(input: String) = input.count { it.isDigit() } >= min
    }

    class MinSpecialCharactersValidationRule(private val min: Int, message: String) : ValidationRule(message) {
        /**
         * Whitespace is not special, so "a! b?" counts 2.
         */
        override fun isValid(input: String) = input.count { isSpecial(it) } >= min
    }

    companion object {
        /**
         * A char is special when it is not a letter, digit or whitespace, such as punctuation or a
         * symbol.
         */
        private fun isSpecial(c: Char) = !c.isLetterOrDigit() && !c.isWhitespace()

        /** The rule for a validator [name] of a form (null for an unknown name). */
        fun fromName(name: String, argument: String?, message: String): ValidationRule? {
            // "8" gives 8, while null, "" and "8.5" give 0.
            val number = argument?.toIntOrNull() ?: 0
            // Names must match exactly in upper case. REGEX_MATCHES takes the raw argument instead
            // of the number, with null becoming the empty pattern. Any other name gives null.
            return when (name) {
                "MAX_LENGTH" -> MaxLengthValidationRule(number, message)
                "MIN_LENGTH" -> MinLengthValidationRule(number, message)
                "NO_DIGITS" -> NoDigitsValidationRule(message)
                "NO_SPECIAL_CHARACTERS" -> NoSpecialCharactersValidationRule(message)
                "REGEX_MATCHES" -> RegexMatchesValidationRule(argument ?: "", message)
                "EMAIL_VALIDATION" -> EmailValidationRule(message)
                "MIN_UPPERCASE" -> MinUppercaseValidationRule(number, message)
                "MIN_LOWERCASE" -> MinLowercaseValidationRule(number, message)
                "MIN_NUMBERS" -> MinNumbersValidationRule(number, message)
                "MIN_SPECIAL_CHARACTERS" -> MinSpecialCharactersValidationRule(number, message)
                else -> null
            }
        }
    }
}
