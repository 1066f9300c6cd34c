package com.minolio.ecommerce.gemini.networking.login

/**
 * A response of the API that can stand for a failure.
 */
interface Failable
