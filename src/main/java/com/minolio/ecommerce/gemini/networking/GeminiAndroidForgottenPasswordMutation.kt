/*
 * Describes the forgottenPassword GraphQL mutation for Apollo. The email variable is sent as the
 * input's username. The answer is read into Data, which holds a ForgottenPassword with its
 * typename and error. Request bodies and parsing both go through Apollo's composer and parser,
 * using this instance's variables and responseFieldMapper. The error is kept as a raw string, so
 * GeminiClient.forgotPassword treats a present answer with a null error as success.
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

data class GeminiAndroidForgottenPasswordMutation(
  val email: String
) : Mutation<GeminiAndroidForgottenPasswordMutation.Data, GeminiAndroidForgottenPasswordMutation.Data, Operation.Variables> {
  /**
   * Declared in the class body, so it takes no part in the data class's equals, hashCode or copy.
   * Transient keeps it out of Java serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mapOf("email" to email)

    // Writes the email under the same variable name that QUERY_DOCUMENT declares, so it binds to
    // $email.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("email", this@GeminiAndroidForgottenPasswordMutation.email)
    }
  }

  /**
   * Returned unchanged, as a constant.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data needs no wrapping, so Apollo gets the same object back, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Apollo calls this with a reader on the response data. Data's companion invoke reads its single
   * forgottenPassword field.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  /**
   * All four parse overloads end here. A ByteString is first written into an okio Buffer, and a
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
   * Root of the answer. forgottenPassword is null when the server returns no object for that
   * field.
   */
  data class Data(
    val forgottenPassword: ForgottenPassword?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], forgottenPassword?.marshaller())
    }

    companion object {
      /**
       * The argument map binds input.username to the $email variable, matching the document. The
       * last two arguments mark the field as optional, with no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("forgottenPassword", "forgottenPassword", mapOf<String, Any>(
          "input" to mapOf<String, Any>(
            "username" to mapOf<String, Any>("kind" to "Variable", "variableName" to "email"))), true, null)
      )

      /**
       * readObject calls the ForgottenPassword reader only for a present object. A null field
       * leaves forgottenPassword null.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        forgottenPassword = reader.readObject<ForgottenPassword>(RESPONSE_FIELDS[0]) { ForgottenPassword(it) }
      )
    }
  }

  /**
   * __typename defaults to ForgottenPasswordResponse only when the object is built in code.
   * Objects read from a response take the server's value.
   */
  data class ForgottenPassword(
    val __typename: String = "ForgottenPasswordResponse",
    /**
     * Null on success, else e.g. USER_NOT_FOUND or UNKNOWN_ERROR.
     */
    val error: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // Writes the fields by the same RESPONSE_FIELDS indexes that invoke reads from.
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], error)
    }

    companion object {
      /**
       * error is declared as an enum field but is kept as a plain string, so the server's value
       * passes through unchanged.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("error", "error", null, true, null)
      )

      /**
       * __typename is non-optional in RESPONSE_FIELDS, and the !! throws if the reader yields null
       * for it.
       */
      operator fun invoke(reader: ResponseReader): ForgottenPassword = ForgottenPassword(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        error = reader.readString(RESPONSE_FIELDS[1])
      )
    }
  }

  companion object {
    const val OPERATION_ID: String = "9aad6daa35d9a3e71c9b22feb48a3e5b2846124b620300d247dc16f2e329cfe9"

    /**
     * Minified once, when the companion loads. ${'$'} puts in a literal dollar sign so the GraphQL
     * variable survives Kotlin templates. The variable name and selection must stay in step with
     * the variables and RESPONSE_FIELDS above.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation GeminiAndroidForgottenPassword(${'$'}email: String!) {
          |  forgottenPassword(input: {username: ${'$'}email}) {
          |    __typename
          |    error
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Matches the mutation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidForgottenPassword"
    }
  }
}
