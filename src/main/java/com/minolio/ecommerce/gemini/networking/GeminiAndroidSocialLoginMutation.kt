/*
 * Describes the socialLogin GraphQL mutation for Apollo. The service token is always sent, while
 * missingInformation is sent only when its Input is defined. The answer is read into SocialLogin.
 * It holds either an authentication token or an error, or else a fresh social token plus the form
 * of fields the account still lacks; that form is parsed with the register form query's
 * RegisterForm reader. GeminiClient first sends the mutation with the information absent. It sends
 * it again through submitMissingInformation once the information is filled in.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.CustomType
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Logs in with the token of the social login service; sent again with [missingInformation] when the answer asked
 * for it (its form has the selection of the register form query).
 */
data class GeminiAndroidSocialLoginMutation(
  val token: String,
  val missingInformation: Input<SocialLoginMissingInformation> = Input.absent()
) : Mutation<GeminiAndroidSocialLoginMutation.Data, GeminiAndroidSocialLoginMutation.Data, Operation.Variables> {
  /**
   * Declared in the class body, so it takes no part in the data class's equals, hashCode or copy.
   * Transient keeps it out of Java serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A fresh map is built on each call.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("token", token)
      // An absent Input leaves the key out entirely. For example, Input.absent() gives only token,
      // while Input.optional(info) gives token and missingInformation.
      if (missingInformation.defined) put("missingInformation", missingInformation.value)
    }

    // Writes the same keys as valueMap, under the variable names declared in QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("token", this@GeminiAndroidSocialLoginMutation.token)
      // Skipping the write for an absent Input keeps the variable out of the request body
      // altogether.
      if (this@GeminiAndroidSocialLoginMutation.missingInformation.defined) {
        // A defined Input whose value is null writes a null object, so the variable is sent as an
        // explicit null rather than left out.
        writer.writeObject("missingInformation", this@GeminiAndroidSocialLoginMutation.missingInformation.value?.marshaller())
      }
    }
  }

  /**
   * Returned unchanged, as a constant.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is passed through unwrapped, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Apollo calls this with a reader on the response data. Data's companion invoke reads the
   * socialLogin field.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  /**
   * The other parse overloads end here. A ByteString is copied into an okio Buffer, and a missing
   * scalarTypeAdapters defaults to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * With no flags given, the body is composed without automatic persisted queries and with the
   * full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Root of the answer. socialLogin is null when the server returns no object for it.
   */
  data class Data(
    val socialLogin: SocialLogin?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], socialLogin?.marshaller())
    }

    companion object {
      /**
       * The $token variable is passed as the field's socialAuthenticationToken argument, and
       * $missingInformation under its own name, as in the document. The field is optional, with no
       * conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("socialLogin", "socialLogin", mapOf<String, Any>(
          "socialAuthenticationToken" to mapOf<String, Any>("kind" to "Variable", "variableName" to "token"),
          "missingInformation" to mapOf<String, Any>("kind" to "Variable", "variableName" to "missingInformation")), true, null)
      )

      /**
       * A null socialLogin field leaves socialLogin null without calling its reader.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        socialLogin = reader.readObject<SocialLogin>(RESPONSE_FIELDS[0]) { SocialLogin(it) }
      )
    }
  }

  /**
   * GeminiClient checks missingInformation first. A present form means the account needs more
   * data; otherwise token and error decide the outcome.
   */
  data class SocialLogin(
    val __typename: String = "SocialAuthenticationResponse",
    val token: Any?,
    val error: AuthenticationError?,
    /**
     * The token to send again with the missing information.
     */
    val socialAuthenticationToken: String?,
    /**
     * The form of the information the account still needs.
     */
    val missingInformation: GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.RegisterForm?
  ) {
    /**
     * Writes the fields by the same RESPONSE_FIELDS indexes that invoke reads from.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // token is a custom scalar, so its field is cast to CustomTypeField for writing, and the
      // value is kept as Any.
      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, token)
      // The enum is written back as its raw string, and null stays null.
      it.writeString(RESPONSE_FIELDS[2], error?.rawValue)
      it.writeString(RESPONSE_FIELDS[3], socialAuthenticationToken)
      it.writeObject(RESPONSE_FIELDS[4], missingInformation?.marshaller())
    }

    companion object {
      /**
       * The order of this array fixes the indexes that marshaller and invoke use. Only __typename
       * is non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("token", "token", null, true, CustomType.AUTHENTICATIONTOKEN, null),
        ResponseField.forEnum("error", "error", null, true, null),
        ResponseField.forString("socialAuthenticationToken", "socialAuthenticationToken", null, true, null),
        ResponseField.forObject("missingInformation", "missingInformation", null, true, null)
      )

      /**
       * __typename must be present, or the !! throws.
       */
      operator fun invoke(reader: ResponseReader): SocialLogin = SocialLogin(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        token = reader.readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
        error = reader.readString(RESPONSE_FIELDS[2])?.let { AuthenticationError.safeValueOf(it) },
        socialAuthenticationToken = reader.readString(RESPONSE_FIELDS[3]),
        missingInformation = reader.readObject<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.RegisterForm>(RESPONSE_FIELDS[4]) {
          // Reuses the register form query's RegisterForm reader. The nested selection in
          // QUERY_DOCUMENT must therefore match the fields that reader expects.
          GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.RegisterForm(it)
        }
      )
    }
  }

  companion object {
    /**
     * Returned unchanged, as a constant.
     */
    const val OPERATION_ID: String = "6485c867d7a051b185a3f4daa55d3ba6685582a0955ae50b0547dcd5d792fb5c"

    /**
     * Minified once, when the companion loads. $missingInformation has no !, so it may be left out
     * or sent as null.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation GeminiAndroidSocialLogin(${'$'}token: String!, ${'$'}missingInformation: SocialLoginMissingInformation) {
          |  socialLogin(socialAuthenticationToken: ${'$'}token, missingInformation: ${'$'}missingInformation) {
          |    __typename
          |    token
          |    error
          |    socialAuthenticationToken
          |    missingInformation {
          |      __typename
          |      identifier
          |      fields {
          |        __typename
          |        confirmable
          |        required
          |        name
          |        type
          |        validators {
          |          __typename
          |          name
          |          argument
          |        }
          |        answerOptions {
          |          __typename
          |          optionKey
          |          translation
          |        }
          |      }
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Matches the mutation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidSocialLogin"
    }
  }
}
