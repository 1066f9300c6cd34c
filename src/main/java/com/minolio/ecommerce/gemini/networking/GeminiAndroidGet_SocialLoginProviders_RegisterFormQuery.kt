/*
 * Builds the request for one GraphQL query that takes no variables and fetches the social login
 * providers and the account-creation form together, then turns the JSON reply into typed Kotlin
 * objects. Parsing flows from the query's mapper into Data.invoke, which reads each nested object
 * through the companion invoke of its own class, down to validators and answer options. Each
 * marshaller writes the same fields back in the same order. Reader and marshaller both pick fields
 * by position in their class's RESPONSE_FIELDS array, so any reordering there must be made in
 * both.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.minolio.ecommerce.gemini.networking.type.CustomType
import com.minolio.ecommerce.gemini.networking.type.FormFieldType
import com.minolio.ecommerce.gemini.networking.type.ValidatorName
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Query whose raw data type and wrapped data type are both Data, with the empty
 * Operation.Variables as its variables type.
 */
class GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery : Query<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Data, GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Data, Operation.Variables> {
  /**
   * Returns the fixed hash from the companion object, used to identify this operation when
   * requests are sent as persisted queries.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Passes the data through unchanged, since the raw data type and the wrapped data type are the
   * same.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * There is nothing to bind, because the form identifier is written as a literal inside
   * QUERY_DOCUMENT.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Root entry point for reading: each response is mapped through Data.invoke, which then builds
   * every nested object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * All parse overloads end up here, where the shared parser reads the JSON and applies
   * responseFieldMapper to the data object.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so the BufferedSource overload can do the reading.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
    parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses the default scalar adapters, which handle the custom scalars DISPLAYSTRING and ID used by
   * the nested types.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries as false and withQueryDocument as true, so the body carries the full
   * query text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Leaves both flags to the caller, for example to send only the operation hash when persisted
   * queries are in use.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Both root fields are nullable, so a reply without providers or without the form still parses.
   */
  data class Data(
    val socialLoginProviders: List<SocialLoginProvider>?,
    /**
     * Retrieves the specified form based on supplied identifier.
     */
    val registerForm: RegisterForm?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // A null provider list is written as null, and each present provider is written through its
      // own marshaller.
      it.writeList(RESPONSE_FIELDS[0], socialLoginProviders) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
      it.writeObject(RESPONSE_FIELDS[1], registerForm?.marshaller())
    }

    companion object {
      /**
       * The second field has response name registerForm but server field form, with input
       * identifier ACCOUNT_CREATION, matching the alias in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("socialLoginProviders", "socialLoginProviders", null, true, null),
        ResponseField.forObject("registerForm", "form", mapOf<String, Any>(
          "input" to mapOf<String, Any>(
            "identifier" to "ACCOUNT_CREATION"
          )
        ), true, null)
      )

      /**
       * The list itself may be null, but map with !! throws if any entry inside it is null.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        socialLoginProviders = reader.readList(RESPONSE_FIELDS[0]) { listItemReader -> listItemReader.readObject { SocialLoginProvider(it) } }?.map { it!! },
        registerForm = reader.readObject<RegisterForm>(RESPONSE_FIELDS[1]) { RegisterForm(it) }
      )

      /**
       * Factory returning a mapper that delegates to invoke, for callers that need a
       * ResponseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data(it)
      }
    }
  }

  /**
   * A social login provider
   */
  data class SocialLoginProvider(
    val __typename: String = "SocialLoginProvider",
    val code: String,
    /**
     * A displayable String.
     */
    val name: Any,
    val iconUrl: String
  ) {
    /**
     * Writes the fields in the order of RESPONSE_FIELDS, and name goes through writeCustom because
     * it is a DISPLAYSTRING custom scalar.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], code)
      it.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, name)
      it.writeString(RESPONSE_FIELDS[3], iconUrl)
    }

    companion object {
      /**
       * Every field here is marked non-optional, which matches the !! checks in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("code", "code", null, false, null),
        ResponseField.forCustomType("name", "name", null, false, CustomType.DISPLAYSTRING, null),
        ResponseField.forString("iconUrl", "iconUrl", null, false, null)
      )

      /**
       * Each !! throws a NullPointerException if the reply lacks that field, and name stays
       * untyped (Any) as the adapter gives it.
       */
      operator fun invoke(reader: ResponseReader): SocialLoginProvider = SocialLoginProvider(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        code = reader.readString(RESPONSE_FIELDS[1])!!,
        name = reader.readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!,
        iconUrl = reader.readString(RESPONSE_FIELDS[3])!!
      )

      fun Mapper(): ResponseFieldMapper<SocialLoginProvider> = ResponseFieldMapper {
        SocialLoginProvider(it)
      }
    }
  }

  /**
   * Defines a validator that will validate the `FormField`.
   */
  data class Validator(
    val __typename: String = "Validator",
    /**
     * validator name
     */
    val name: ValidatorName,
    val argument: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // The enum is written by its rawValue string, the form that invoke reads back.
      it.writeString(RESPONSE_FIELDS[1], name.rawValue)
      it.writeString(RESPONSE_FIELDS[2], argument)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("name", "name", null, false, null),
        ResponseField.forString("argument", "argument", null, true, null)
      )

      /**
       * name must be present or !! throws; its string is turned into a ValidatorName with
       * safeValueOf, while argument stays nullable.
       */
      operator fun invoke(reader: ResponseReader): Validator {
        return Validator(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          name = reader.readString(RESPONSE_FIELDS[1])!!.let { ValidatorName.safeValueOf(it) },
          argument = reader.readString(RESPONSE_FIELDS[2])
        )
      }

      fun Mapper(): ResponseFieldMapper<Validator> = ResponseFieldMapper {
        Validator(it)
      }
    }
  }

  /**
   * Resource for an AnswerOption
   */
  data class AnswerOption(
    val __typename: String = "AnswerOption",
    /**
     * The key related to the option.
     */
    val optionKey: String,
    val translation: Any?
  ) {
    /**
     * translation is nullable and written as a DISPLAYSTRING custom scalar.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], optionKey)
      it.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, translation)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("optionKey", "optionKey", null, false, null),
        ResponseField.forCustomType("translation", "translation", null, true, CustomType.DISPLAYSTRING, null)
      )

      operator fun invoke(reader: ResponseReader): AnswerOption {
        return AnswerOption(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          optionKey = reader.readString(RESPONSE_FIELDS[1])!!,
          translation = reader.readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        )
      }

      fun Mapper(): ResponseFieldMapper<AnswerOption> = ResponseFieldMapper {
        AnswerOption(it)
      }
    }
  }

  /**
   * Defines a form field.
   */
  data class Field(
    val __typename: String = "FormField",
    val confirmable: Boolean,
    /**
     * If the form field is mandatory or not
     */
    val required: Boolean,
    /**
     * Descriptive field name for the `FormField`.
     */
    val name: String,
    /**
     * The type of the `FormField`.
     */
    val type: FormFieldType?,
    /**
     * A series of `Validator`s that will validate against the `FormField`.
     */
    val validators: List<Validator>,
    /**
     * The answer options that can be selected.
     */
    val answerOptions: List<AnswerOption?>?
  ) {
    /**
     * Writes all seven fields at the same positions that invoke reads them from.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeBoolean(RESPONSE_FIELDS[1], confirmable)
      it.writeBoolean(RESPONSE_FIELDS[2], required)
      it.writeString(RESPONSE_FIELDS[3], name)
      // A null type is written as null, and otherwise its rawValue string is written.
      it.writeString(RESPONSE_FIELDS[4], type?.rawValue)
      it.writeList(RESPONSE_FIELDS[5], validators) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
      it.writeList(RESPONSE_FIELDS[6], answerOptions) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it!!.marshaller()) } }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("confirmable", "confirmable", null, false, null),
        ResponseField.forBoolean("required", "required", null, false, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forEnum("type", "type", null, true, null),
        ResponseField.forList("validators", "validators", null, false, null),
        ResponseField.forList("answerOptions", "answerOptions", null, true, null)
      )

      /**
       * validators must be present and free of null entries, since both checks use !!.
       * answerOptions may be null and keeps any null entries as read.
       */
      operator fun invoke(reader: ResponseReader): Field {
        return Field(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          confirmable = reader.readBoolean(RESPONSE_FIELDS[1])!!,
          required = reader.readBoolean(RESPONSE_FIELDS[2])!!,
          name = reader.readString(RESPONSE_FIELDS[3])!!,
          type = reader.readString(RESPONSE_FIELDS[4])?.let { FormFieldType.safeValueOf(it) },
          validators = reader.readList(RESPONSE_FIELDS[5]) { listItemReader -> listItemReader.readObject { Validator(it) } }!!.map { it!! },
          answerOptions = reader.readList(RESPONSE_FIELDS[6]) { listItemReader -> listItemReader.readObject { AnswerOption(it) } }
        )
      }

      fun Mapper(): ResponseFieldMapper<Field> = ResponseFieldMapper {
        Field(it)
      }
    }
  }

  /**
   * A form, used to collect information from a user.
   */
  data class RegisterForm(
    val __typename: String = "Form",
    /**
     * Identifier for the form.
     */
    val identifier: String,
    val fields: List<Field>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // identifier is written as an ID custom scalar, although it is held as a String.
      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, identifier)
      it.writeList(RESPONSE_FIELDS[2], fields) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
    }

    companion object {
      /**
       * fields is marked non-optional, and invoke enforces this with !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("identifier", "identifier", null, false, CustomType.ID, null),
        ResponseField.forList("fields", "fields", null, false, null)
      )

      /**
       * The cast to String assumes the ID adapter yields a String, so an adapter that yields
       * another type makes it throw ClassCastException.
       */
      operator fun invoke(reader: ResponseReader): RegisterForm {
        return RegisterForm(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          identifier = reader.readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!! as String,
          fields = reader.readList(RESPONSE_FIELDS[2]) { listItemReader -> listItemReader.readObject { Field(it) } }!!.map { it!! }
        )
      }

      /**
       * Factory returning a mapper that builds a RegisterForm, in the same way as the other nested
       * classes.
       */
      fun Mapper(): ResponseFieldMapper<RegisterForm> = ResponseFieldMapper {
        RegisterForm(it)
      }
    }
  }

  companion object {
    /**
     * Hash that identifies this operation, returned by operationId.
     */
    const val OPERATION_ID: String = "ea417de6069bb2be46801a3938abc6db5288f1713f729cb45873311966083b3d"

    /**
     * trimMargin removes the leading bars and minify squeezes out whitespace before sending. The
     * aliases and field names here must match the response names in each RESPONSE_FIELDS array, or
     * those reads find nothing.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query GeminiAndroidGet_SocialLoginProviders_RegisterForm {
          |  socialLoginProviders: socialLoginProviders {
          |    __typename
          |    code
          |    name
          |    iconUrl
          |  }
          |  registerForm: form(input: {identifier: "ACCOUNT_CREATION"}) {
          |    __typename
          |    identifier
          |    fields {
          |      __typename
          |      confirmable
          |      required
          |      name
          |      type
          |      validators {
          |        __typename
          |        name
          |        argument
          |      }
          |      answerOptions {
          |        __typename
          |        optionKey
          |        translation
          |      }
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Name returned by name(), equal to the operation name in the query text.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidGet_SocialLoginProviders_RegisterForm"
    }
  }
}
