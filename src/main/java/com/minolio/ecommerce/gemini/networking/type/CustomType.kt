/*
 * Apollo custom scalars, each giving its schema type name and the Kotlin class name it maps to.
 * AuthenticationToken and DisplayString map to kotlin.Any, and ID maps to kotlin.String.
 */
package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  AUTHENTICATIONTOKEN {
    override fun typeName(): String = "AuthenticationToken"

    override fun className(): String = "kotlin.Any"
  },

  DISPLAYSTRING {
    override fun typeName(): String = "DisplayString"

    override fun className(): String = "kotlin.Any"
  },

  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  }
}
