/*
 * Builds one Retrofit client for the social login backend and exposes it as api. The object wires
 * a shared OkHttp client, JSON and plain-text converters and a coroutine call adapter behind that
 * single entry point.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginService

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.minolio.ecommerce.gemini.networking.common.ApolloClientInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object SocialLoginService {

    const val URL_PROPERTY = "gemini.socialLoginServiceUrl"
    /**
     * The system property is read once, when the object initializes. Setting it after first access
     * leaves the already built api unchanged. Retrofit also requires the base URL to end with a
     * slash.
     */
    private var URL = System.getProperty(URL_PROPERTY, "https://login-api.example/api/v1/app/login/")
    // Only request lines are logged; bodies carry access tokens and auth codes
    private val interceptor = HttpLoggingInterceptor().also {
        it.level = HttpLoggingInterceptor.Level.BASIC
    }
    /**
     * Interceptors run in the order they are added, so the logger sees each request after
     * ApolloClientInterceptor has handled it.
     */
    private val socialLoginClient = OkHttpClient().newBuilder()
        .addInterceptor(ApolloClientInterceptor())
        .addInterceptor(interceptor).build()
    /**
     * Converters are tried in order: ScalarsConverterFactory takes String and primitive bodies,
     * and any other type falls through to Moshi with Kotlin reflection support.
     */
    private fun retrofit() = Retrofit.Builder()
        .client(socialLoginClient)
        .baseUrl(URL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
    /**
     * Built eagerly on the object's first access, so the URL property must be set before anything
     * touches the object.
     */
    val api: SocialLoginServiceAPI = retrofit().create(SocialLoginServiceAPI::class.java)
}
