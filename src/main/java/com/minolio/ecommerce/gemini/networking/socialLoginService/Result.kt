/*
 * Generic success-or-failure wrapper. Because T is covariant, Error's Result<Nothing> type fits
 * any Result<T>.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginService

sealed class Result<out T : Any> {

    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
