/*
 * Moshi qualifier selecting DimensionAdapter's pixel-string conversion for annotated Double
 * values.
 */
package com.minolio.ecommerce.gravity.theme

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dimension
