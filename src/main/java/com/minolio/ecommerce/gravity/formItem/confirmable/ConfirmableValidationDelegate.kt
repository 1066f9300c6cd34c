/*
 * Lets a confirmable item validate its child fields together and report one result.
 */
package com.minolio.ecommerce.gravity.formItem.confirmable

interface ConfirmableValidationDelegate {
    fun validateChildren(): Boolean
}
