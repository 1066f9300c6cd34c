/*
 * Runs each validation rule, built by name with ValidationRule.fromName, through
 * Validator.validate. A rejected value must give a Failure that maps the rule to its message, and
 * an accepted value must give the single Success instance. A second test checks that errors follow
 * the order of the rule set.
 */
package com.minolio.ecommerce.gravity.validation

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidatorTest {

    @Test
    fun `each validator name's rule rejects a bad value with its message and accepts a good one`() {
        // Each row is a name, an argument, a rejected value and an accepted value. For example,
        // MIN_LOWERCASE with "2" rejects "ABc", which has one lowercase letter, and accepts "AbC
        // d", which has two.
        val cases = listOf(
            listOf("MAX_LENGTH", "3", "abcd", "abc"),
            listOf("MIN_LENGTH", "2", "a", "ab"),
            listOf("NO_DIGITS", null, "J0hn", "John"),
            listOf("NO_SPECIAL_CHARACTERS", null, "John!", "Mary-Jane O'Neil"),
            listOf("REGEX_MATCHES", "^[0123456789 ()\\+]+$", "12a", "+44 (0)20 7946"),
            listOf("EMAIL_VALIDATION", "", "a@b", "a.b@c.com"),
            listOf("MIN_UPPERCASE", "1", "abc", "aBc"),
            listOf("MIN_LOWERCASE", "2", "ABc", "AbC d"),
            listOf("MIN_NUMBERS", "2", "a1", "a12"),
            listOf("MIN_SPECIAL_CHARACTERS", "1", "ab c", "a#c")
        )
        for ((name, argument, bad, good) in cases) {
            val rule = ValidationRule.fromName(name!!, argument, "$name failed")!!
            val failure = Validator.validate(bad!!, setOf(rule)) as Validator.Response.Failure
            assertEquals(mapOf(rule to "$name failed"), failure.errors)
            // The rule name is the assertion message, so a failing row says which rule it was.
            assertSame(name, Validator.Response.Success, Validator.validate(good!!, setOf(rule)))
        }
        assertNull(ValidationRule.fromName("UNKNOWN", null, ""))
    }

    @Test
    fun `failures keep the order of the rules`() {
        // "abc1" breaks both rules. linkedSetOf keeps insertion order, and the errors map is
        // expected to follow that order.
        val rules = linkedSetOf(ValidationRule.EmailValidationRule("not an email"), ValidationRule.NoDigitsValidationRule("digits"))
        val failure = Validator.validate("abc1", rules) as Validator.Response.Failure
        assertEquals(listOf("not an email", "digits"), failure.errors.values.toList())
    }
}
