// Stand-in for the shop's servers: one HTTP server on this machine (JDK com.sun.net.httpserver) serving the GraphQL
// API at /graphql and the social login service at /social/, answering from its own in-memory accounts.
package com.minolio.ecommerce.server

import com.minolio.ecommerce.gemini.networking.socialLoginService.SocialLoginService
import com.minolio.ecommerce.networking.HorizonAPI
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object ShopServer {
    private class Account(val password: String?) // no password: made by a social login

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val accounts = ConcurrentHashMap<String, Account>()
    private val links = ConcurrentHashMap<String, String>() // provider user -> account email
    private val socialTokens = ConcurrentHashMap<String, String>() // social login token -> provider user
    private var url: String? = null

    private val siteProperties = mapOf(
        "FRONTEND" to mapOf(
            "account.login.error.failed_login.message" to "Email address or password not recognised."),
        "MOBILE" to mapOf("app.minimum.version" to "2.1.0"),
    )
    private val providers = listOf("facebook" to "Facebook", "google" to "Google")
    private const val EMAIL_REGEX = "^[a-zA-Z0-9.!#$%&*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*$"
    private val registerForm = listOf(
        field("fullName", "TEXT", true, validators = listOf("MAX_LENGTH" to "64", "MIN_LENGTH" to "1")),
        field("email", "EMAIL", true, true, listOf("MAX_LENGTH" to "256", "REGEX_MATCHES" to EMAIL_REGEX)),
        field("password", "PASSWORD", true, true, listOf("MIN_LENGTH" to "6", "MAX_LENGTH" to "52")),
        field("phoneNumber", "PHONE_NUMBER", false, validators = listOf("MAX_LENGTH" to "52", "REGEX_MATCHES" to "^[0123456789 ()\\+]+$")),
        field("referrerCode", "TEXT", false, validators = listOf("REGEX_MATCHES" to "^[A-Za-z0-9]+-[Rr][A-Za-z0-9]+(-[Ss][0-9]+)?$")),
        field("marketingConsent", "MARKETING_CONSENT", true, options = listOf("I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL",
            "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", "KEEP_EXISTING_MARKETING_PREFERENCES")),
    )
    // A social login account has no password and no referrer
    private val missingInformationForm = registerForm.filter { it["name"] != "password" && it["name"] != "referrerCode" }

    /** Starts the server once, points the URL properties of HorizonAPI and SocialLoginService at it, returns its base URL. */
    @Synchronized
    fun start(): String = url ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).run {
        createContext("/graphql") { answer(it) { body -> graphQL(body) } }
        createContext("/social/") { answer(it) { body -> exchange(body) } }
        executor = Executors.newCachedThreadPool { r -> Thread(r, "shop-server").apply { isDaemon = true } }
        start()
        "http://127.0.0.1:${address.port}".also {
            url = it
            System.setProperty(HorizonAPI.SERVER_URL_PROPERTY, "$it/graphql")
            System.setProperty(SocialLoginService.URL_PROPERTY, "$it/social/")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun answer(exchange: HttpExchange, handle: (Map<String, Any?>) -> Pair<Int, Any>) = exchange.use {
        val (status, body) = handle(json.fromJson(it.requestBody.reader().readText()) as Map<String, Any?>)
        val bytes = json.toJson(body).toByteArray()
        it.responseHeaders.add("Content-Type", "application/json")
        it.sendResponseHeaders(status, bytes.size.toLong())
        it.responseBody.write(bytes)
    }

    private fun graphQL(request: Map<String, Any?>): Pair<Int, Any> {
        @Suppress("UNCHECKED_CAST")
        val variables = request["variables"] as? Map<String, Any?> ?: emptyMap()
        // In this stub the answer is chosen by operationName alone and the request's query text is
        // never read, so each operation's fields, __typename included, are fixed whatever the
        // query selects; a GraphQL server instead executes the query document and returns only the
        // fields its selection set asks for.
        val data = when (request["operationName"]) {
            "GeminiAndroidGetSiteProperties" -> mapOf(
                "frontendSiteProperties" to properties("FRONTEND"), "mobileSiteProperties" to properties("MOBILE"))
            "GeminiAndroidGet_SocialLoginProviders_RegisterForm" -> mapOf(
                "socialLoginProviders" to providers.map { (code, name) ->
                    mapOf("__typename" to "SocialLoginProvider", "code" to code, "name" to name, "iconUrl" to "/icons/$code.png")
                },
                "registerForm" to form(registerForm))
            "GeminiAndroidRegister" -> mapOf("register" to register(variables["email"] as String, variables["password"] as String))
            "GeminiAndroidLogin" -> mapOf("login" to login(variables["email"] as String, variables["password"] as String))
            "GeminiAndroidForgottenPassword" -> mapOf("forgottenPassword" to mapOf("__typename" to "ForgottenPasswordResponse",
                "error" to if (accounts.containsKey(variables["email"])) null else "USER_NOT_FOUND"))
            "GeminiAndroidSocialLogin" -> mapOf("socialLogin" to socialLogin(variables))
            else -> return 200 to mapOf("errors" to listOf(mapOf("message" to "Unknown operation ${request["operationName"]}")))
        }
        return 200 to mapOf("data" to data)
    }

    private fun register(email: String, password: String) =
        if (accounts.putIfAbsent(email, Account(password)) == null) authentication(token = newToken())
        else authentication(error = "ACCOUNT_EXISTS")

    private fun login(email: String, password: String) =
        if (accounts[email]?.password == password) authentication(token = newToken()) else authentication(error = "FAILED_LOGIN")

    /** The social login service: a provider's access token or auth code for a social login token. */
    private fun exchange(site: Map<String, Any?>): Pair<Int, Any> {
        val provider = site["providerName"] as? String
        val credential = (site["accessToken"] ?: site["authCode"]) as? String
        if (provider.isNullOrBlank() || credential.isNullOrBlank()) return 400 to mapOf("message" to "No provider token")
        return 200 to mapOf("token" to newToken().also { socialTokens[it] = "$provider:$credential" })
    }

    private fun socialLogin(variables: Map<String, Any?>): Map<String, Any?> {
        val token = variables["token"] as String
        val user = socialTokens[token] ?: return social(error = "INVALID_TOKEN")
        if (links.containsKey(user)) return social(token = newToken())
        @Suppress("UNCHECKED_CAST")
        val information = variables["missingInformation"] as? Map<String, Any?> ?: emptyMap()
        val email = information["email"] as? String
        return when {
            missingInformationForm.any { it["required"] == true && (information[it["name"]] as? String).isNullOrEmpty() } ->
                social(error = "INVALID_DATA", socialToken = token, form = missingInformationForm)
            accounts.putIfAbsent(email!!, Account(null)) != null -> social(error = "SOCIAL_LINK_PENDING")
            else -> {
                links[user] = email
                social(token = newToken())
            }
        }
    }

    private fun newToken() = UUID.randomUUID().toString()

    private fun authentication(token: String? = null, error: String? = null) =
        mapOf("__typename" to "AuthenticationResponse", "token" to token, "error" to error, "fieldErrors" to emptyList<Any>())

    private fun social(token: String? = null, error: String? = null, socialToken: String? = null, form: List<Any>? = null) =
        mapOf("__typename" to "SocialAuthenticationResponse", "token" to token, "error" to error,
            "socialAuthenticationToken" to socialToken, "missingInformation" to form?.let { form(it) })

    private fun properties(bucket: String) = mapOf("__typename" to "SiteProperties",
        "properties" to siteProperties.getValue(bucket).map { (key, value) ->
            mapOf("__typename" to "LocalizedString", "key" to key, "value" to value, "location" to "SITE")
        })

    private fun form(fields: List<Any>) = mapOf("__typename" to "Form", "identifier" to "ACCOUNT_CREATION", "fields" to fields)

    private fun field(
        name: String, type: String, required: Boolean, confirmable: Boolean = false,
        validators: List<Pair<String, String?>> = emptyList(), options: List<String>? = null,
    ) = mapOf("__typename" to "FormField", "confirmable" to confirmable, "required" to required, "name" to name, "type" to type,
        "validators" to validators.map { (validator, argument) -> mapOf("__typename" to "Validator", "name" to validator, "argument" to argument) },
        "answerOptions" to options?.map { mapOf("__typename" to "AnswerOption", "optionKey" to it, "translation" to null) })
}
