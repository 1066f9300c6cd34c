package com.minolio.ecommerce.gravity.validation

object Validator {

    sealed class Response {
        object Success : Response()
        class Failure(val errors: Map<ValidationRule, String>) : Response()
    }

    /** Checks [input] against every rule; the failures keep the order of [rules]. */
    fun validate(input: String, rules: Set<ValidationRule>): Response {
        // associateWith keeps the filter order in its map.
        val errors = rules.filterNot { it.isValid(input) }.associateWith { it.message }
        // Failure is only returned with at least one entry.
        return if (errors.isEmpty()) Response.Success else Response.Failure(errors)
    }
}
