/*
 * Describes one GraphQL registration mutation for the Apollo runtime: the six constructor strings
 * become request variables, and nested result classes rebuild the server's reply.
 * OperationRequestBodyComposer builds the request from this class's query text, operation name and
 * variable marshaller. Replies go through SimpleOperationResponseParser, which uses
 * responseFieldMapper(). Parsing then descends Data, Register and FieldError, and each reads its
 * fields by position in its own RESPONSE_FIELDS array. The marshaller methods walk the same arrays
 * to write objects back out, so each array's order is shared by reading and writing.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.CustomType
import com.minolio.ecommerce.gemini.networking.type.ValidatorName
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Both data type parameters are Data and wrapData returns its argument unchanged, so parsed data
 * reaches callers as is; equality and hashCode come from the six constructor strings.
 */
data class GeminiAndroidRegisterMutation(val email: String, val password: String,
    val fullName: String, val marketingConsent: String,
    val phoneNumber: String, val referralCode: String) : Mutation<GeminiAndroidRegisterMutation.Data, GeminiAndroidRegisterMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = MutationVariables(this)

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseMapper()

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a fresh okio Buffer so both input forms share the BufferedSource parse
     * above.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * The overloads without adapters use ScalarTypeAdapters.DEFAULT, which decides how custom
     * scalars such as the token are converted.
     */
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * autoPersistQueries false with withQueryDocument true means the full query text goes into the
     * body rather than relying on the id alone.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters):
            ByteString = OperationRequestBodyComposer.compose(operation = this, autoPersistQueries = false,
            withQueryDocument = true, scalarTypeAdapters = scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Lets the caller choose both flags; the two overloads above fix them to false and true.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters)

    override fun operationId(): String = OPERATION_ID

    override fun wrapData(data: Data?): Data? = data

    /**
     * register is non-null, so a reply whose register is null fails in invoke below rather than
     * producing Data.
     */
    data class Data(val register: Register) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller.invoke { writer ->
                    writer.writeObject(RESPONSE_FIELDS[0], register.marshaller())
                }

        companion object {
            /**
             * The arguments map mirrors the register(input: ...) call in the query: entries with
             * kind Variable are filled by name from the variables, while marketingConsentAuditData
             * is a literal object fixed in the query; false marks the field as non-optional.
             */
            private val RESPONSE_FIELDS: Array<out ResponseField> = arrayOf(ResponseField.forObject("register",
                    "register", mapOf("input" to mapOf("email" to mapOf("kind" to "Variable", "variableName" to "email"),
                    "password" to mapOf("kind" to "Variable", "variableName" to "password"),
                    "fullName" to mapOf("kind" to "Variable", "variableName" to "fullName"),
                    "marketingConsent" to mapOf("kind" to "Variable", "variableName" to "marketingConsent"),
                    "marketingConsentAuditData" to mapOf("messageShown" to "TEST", "formIdentifier" to "ACCOUNT_CREATION",
                    "formLocation" to "ACCOUNT_CREATION"), "phoneNumber" to mapOf("kind" to "Variable", "variableName" to "phoneNumber"),
                    "referralCode" to mapOf("kind" to "Variable", "variableName" to "referralCode"))), false, null))

            operator fun invoke(reader: ResponseReader): GeminiAndroidRegisterMutation.Data {
                // readObject hands the nested reader to RegisterReader; the !! throws
                // NullPointerException when register is absent or null.
                return Data(register = reader.readObject(RESPONSE_FIELDS[0],
                        RegisterReader)!!)
            }

            /**
             * Returns a new DataMapper per call, which maps the same way as the outer
             * ResponseMapper.
             */
            fun Mapper(): ResponseFieldMapper<Data> = DataMapper()

            /**
             * Adapts Register.invoke to the Function1 shape that readObject expects.
             */
            private object RegisterReader : Function1<ResponseReader, Register> {
                override fun invoke(reader: ResponseReader): Register =
                        Register.invoke(reader)
            }

            private class DataMapper : ResponseFieldMapper<Data> {
                override fun map(responseReader: ResponseReader): Data =
                        Data.invoke(responseReader)
            }
        }
    }

    /**
     * The __typename default applies only when code builds a Register directly; parsing takes the
     * server's value. token is Any? because its type depends on the adapter for
     * CustomType.AUTHENTICATIONTOKEN. token, error and fieldErrors may all be null, matching their
     * optional flags.
     */
    data class Register(val __typename: String = "AuthenticationResponse", val token: Any?,
            val error: AuthenticationError?, val fieldErrors: List<FieldError?>?) {

        fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller.invoke { writer ->
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    // The cast is needed because the array is typed as plain ResponseField; index
                    // 1 is built with forCustomType, so it holds.
                    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, token)
                    // The enum is written as its rawValue string, and a null error writes null.
                    writer.writeString(RESPONSE_FIELDS[2], error?.rawValue)
                    writer.writeList(RESPONSE_FIELDS[3], fieldErrors,
                            FieldErrorsWriter)
                }

        companion object {
            /**
             * Index order is 0 __typename, 1 token, 2 error, 3 fieldErrors; marshaller and invoke
             * use these indexes, so reordering the array means updating both.
             */
            private val RESPONSE_FIELDS: Array<out ResponseField> = arrayOf(ResponseField.forString("__typename",
                    "__typename", null, false, null), ResponseField.forCustomType("token",
                    "token", null, true, CustomType.AUTHENTICATIONTOKEN, null),
                    ResponseField.forEnum("error", "error", null, true, null),
                    ResponseField.forList("fieldErrors", "fieldErrors", null, true, null))

            operator fun invoke(reader: ResponseReader): Register {
                // Only __typename is forced non-null. error is read as a string and mapped through
                // AuthenticationError.safeValueOf, and a null string stays null, so "error": null
                // gives error = null.
                return GeminiAndroidRegisterMutation.Register(__typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        token = reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
                        error = reader.readString(RESPONSE_FIELDS[2])?.let { AuthenticationError.safeValueOf(it) },
                        fieldErrors = reader.readList(RESPONSE_FIELDS[3],
                                FieldErrorReader))
            }

            fun Mapper(): ResponseFieldMapper<Register> = RegisterMapper()

            private object FieldErrorsWriter : Function2<List<FieldError?>?, ResponseWriter.ListItemWriter, Unit> {
                override fun invoke(
                        list: List<FieldError?>?,
                        listItemWriter: ResponseWriter.ListItemWriter
                ) {
                    // A null list writes no items here; a null entry writes a null object through
                    // item?.marshaller().
                    list?.forEach { item: FieldError? ->
                        listItemWriter.writeObject(item?.marshaller())
                    }
                }
            }

            /**
             * Each list entry is read as a nested object and built by FieldError.invoke, giving a
             * non-null FieldError type per element.
             */
            private object FieldErrorReader : Function1<ResponseReader.ListItemReader, FieldError> {
                override fun invoke(reader: ResponseReader.ListItemReader): FieldError =
                        reader.readObject<FieldError> {
                            FieldError.invoke(it)
                        }
            }

            private class RegisterMapper : ResponseFieldMapper<Register> {
                override fun map(responseReader: ResponseReader): Register =
                        Register.invoke(responseReader)
            }
        }
    }

    /**
     * Every property is non-null, and parsing enforces this with !!, so any missing or null field
     * in a reply throws instead of yielding a FieldError.
     */
    data class FieldError(val __typename: String = "FormFieldValidationError", val fieldName: String,
            val validators: List<ValidatorName>, val requiredButNotProvided: Boolean,
            val invalidOption: Boolean) {

        fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller.invoke { writer ->
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    writer.writeString(RESPONSE_FIELDS[1], fieldName)
                    // Validators go out as their raw string values, which is the form
                    // ValidatorNameReader reads back.
                    writer.writeList(RESPONSE_FIELDS[2], validators,
                            ValidatorNamesWriter)
                    writer.writeBoolean(RESPONSE_FIELDS[3], requiredButNotProvided)
                    writer.writeBoolean(RESPONSE_FIELDS[4], invalidOption)
                }

        companion object {
            private val RESPONSE_FIELDS: Array<out ResponseField> = arrayOf(ResponseField.forString("__typename",
                    "__typename", null, false, null), ResponseField.forString("fieldName",
                    "fieldName", null, false, null), ResponseField.forList("validators",
                    "validators", null, false, null), ResponseField.forBoolean("requiredButNotProvided",
                    "requiredButNotProvided", null, false, null),
                    ResponseField.forBoolean("invalidOption", "invalidOption", null, false, null))

            operator fun invoke(reader: ResponseReader): FieldError {
                // validators uses !! on the list and on each element: for example ["A", null]
                // passes the list check and then fails on the second element.
                return FieldError(__typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        fieldName = reader.readString(RESPONSE_FIELDS[1])!!,
                        validators = reader.readList(RESPONSE_FIELDS[2],
                                ValidatorNameReader)!!.map { it!! },
                        requiredButNotProvided = reader.readBoolean(RESPONSE_FIELDS[3])!!,
                        invalidOption = reader.readBoolean(RESPONSE_FIELDS[4])!!)
            }

            fun Mapper(): ResponseFieldMapper<FieldError> = FieldErrorMapper()

            /**
             * Same pattern as FieldErrorsWriter, but each validator is written as a plain string,
             * not a nested object.
             */
            private object ValidatorNamesWriter : Function2<List<ValidatorName>?, ResponseWriter.ListItemWriter, Unit> {
                override fun invoke(
                        list: List<ValidatorName>?,
                        listItemWriter: ResponseWriter.ListItemWriter
                ) {
                    list?.forEach { item: ValidatorName ->
                        listItemWriter.writeString(item.rawValue)
                    }
                }
            }

            /**
             * Each string is turned into a ValidatorName by ValidatorName.safeValueOf.
             */
            private object ValidatorNameReader : Function1<ResponseReader.ListItemReader, ValidatorName> {
                override fun invoke(reader: ResponseReader.ListItemReader): ValidatorName =
                        ValidatorName.safeValueOf(reader.readString())
            }

            private class FieldErrorMapper : ResponseFieldMapper<FieldError> {
                override fun map(responseReader: ResponseReader): FieldError =
                        FieldError.invoke(responseReader)
            }
        }
    }

    /**
     * valueMap and marshaller list the same six keys in the same order. Those keys must match the
     * $ variable names in QUERY_DOCUMENT and the variableName entries in Data's RESPONSE_FIELDS,
     * or values will not bind.
     */
    private class MutationVariables(
        private val mutation: GeminiAndroidRegisterMutation
    ) : Operation.Variables() {
        /**
         * Builds a new mutable map on each call, so the map is not shared between callers.
         */
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("email", mutation.email)
            put("password", mutation.password)
            put("fullName", mutation.fullName)
            put("marketingConsent", mutation.marketingConsent)
            put("phoneNumber", mutation.phoneNumber)
            put("referralCode", mutation.referralCode)
        }

        /**
         * Writes the same six values as strings into the request's variables, read from the
         * mutation at call time.
         */
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("email", mutation.email)
                writer.writeString("password", mutation.password)
                writer.writeString("fullName", mutation.fullName)
                writer.writeString("marketingConsent", mutation.marketingConsent)
                writer.writeString("phoneNumber", mutation.phoneNumber)
                writer.writeString("referralCode", mutation.referralCode)
            }
        }
    }

    /**
     * Returned by responseFieldMapper(), with a new instance per call; it is where parsing enters
     * Data.invoke.
     */
    private class ResponseMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data =
                Data.invoke(responseReader)
    }

    companion object {
        const val OPERATION_ID = "4995b207bf7dc25d8033034b0353e7dd538cc4751d3af3ac342b4611ff45156f"

        /**
         * Minified once when the companion is initialized. Its selection set (__typename, token,
         * error, fieldErrors and their subfields) must match the RESPONSE_FIELDS arrays, so a
         * change to the query needs matching changes to those arrays.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation GeminiAndroidRegister(\$email: String!, \$password: String!, \$fullName: String!, \$marketingConsent: String!, \$phoneNumber: String!, \$referralCode: String!) {\n  register(input: {email: \$email, password: \$password, fullName: \$fullName, marketingConsent: \$marketingConsent, marketingConsentAuditData: {messageShown: \"TEST\", formIdentifier: \"ACCOUNT_CREATION\", formLocation: \"ACCOUNT_CREATION\"}, phoneNumber: \$phoneNumber, referralCode: \$referralCode}) {\n    __typename\n    token\n    error\n    fieldErrors {\n      __typename\n      fieldName\n      validators\n      requiredButNotProvided\n      invalidOption\n    }\n  }\n}")

        /**
         * The returned name matches the operation name written in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "GeminiAndroidRegister"
        }
    }
}
