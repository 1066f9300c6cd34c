/*
 * Describes the login GraphQL mutation for Apollo. Email and password go out as variables and are
 * bound to the input's username and password. Because the answer is read with
 * GeminiAndroidRegisterMutation.Register, that reader must stay in step with the token, error and
 * fieldErrors selection here. GeminiClient.login sends the mutation and turns the Register it gets
 * into an AuthenticationResponse.
 */
package com.minolio.ecommerce.gemini.networking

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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Logs in with email and password. The answer has the selection of the register mutation, so it is read as a
 * [GeminiAndroidRegisterMutation.Register].
 */
data class GeminiAndroidLoginMutation(
  val email: String,
  val password: String
) : Mutation<GeminiAndroidLoginMutation.Data, GeminiAndroidLoginMutation.Data, Operation.Variables> {
  /**
   * Declared in the class body, so equals, hashCode and copy see only email and password.
   * Transient keeps it out of Java serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys match the $email and $password names in QUERY_DOCUMENT.
    override fun valueMap(): Map<String, Any?> = mapOf("email" to email, "password" to password)

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("email", this@GeminiAndroidLoginMutation.email)
      // The password is written as a plain string variable in the request body, the same way as
      // the email.
      writer.writeString("password", this@GeminiAndroidLoginMutation.password)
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
   * Apollo calls this with a reader on the response data. Data's companion invoke reads the login
   * field.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  /**
   * The other parse overloads end here. A ByteString is first copied into an okio Buffer, and a
   * missing scalarTypeAdapters defaults to ScalarTypeAdapters.DEFAULT.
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
   * login is null when the server returns no login object. If the response has no errors,
   * GeminiClient then reports an Error with UNKNOWN__.
   */
  data class Data(
    val login: GeminiAndroidRegisterMutation.Register?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], login?.marshaller())
    }

    companion object {
      /**
       * Binds input.username to $email and input.password to $password, mirroring the document.
       * The field is optional, with no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("login", "login", mapOf<String, Any>(
          "input" to mapOf<String, Any>(
            "username" to mapOf<String, Any>("kind" to "Variable", "variableName" to "email"),
            "password" to mapOf<String, Any>("kind" to "Variable", "variableName" to "password"))), true, null)
      )

      /**
       * A null login field gives a null login, and Register's reader is not called.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        login = reader.readObject<GeminiAndroidRegisterMutation.Register>(RESPONSE_FIELDS[0]) {
          // This reader is shared with the register mutation. Any field added to the selection
          // below needs a matching read in Register.
          GeminiAndroidRegisterMutation.Register(it)
        }
      )
    }
  }

  companion object {
    const val OPERATION_ID: String = "cd6c8a3aa422cfaa62a912e227abd2acdcfc1bb187637f1f18cdcd023263d3c4"

    /**
     * Minified once, when the companion loads. ${'$'} writes a literal dollar sign for each
     * GraphQL variable.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation GeminiAndroidLogin(${'$'}email: String!, ${'$'}password: String!) {
          |  login(input: {username: ${'$'}email, password: ${'$'}password}) {
          |    __typename
          |    token
          |    error
          |    fieldErrors {
          |      __typename
          |      fieldName
          |      validators
          |      requiredButNotProvided
          |      invalidOption
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Matches the mutation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidLogin"
    }
  }
}
