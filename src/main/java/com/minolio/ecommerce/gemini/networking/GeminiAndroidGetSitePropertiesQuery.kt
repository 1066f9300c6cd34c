/*
 * Describes a single GraphQL query with no variables for the Apollo client, and converts its JSON
 * response to and from Kotlin objects. The query asks for the same server field, siteProperties,
 * twice: once with propertyBucket FRONTEND under the alias frontendSiteProperties, and once with
 * MOBILE under mobileSiteProperties. When parsing, the library's response parser calls
 * Data.invoke, which reads each alias into its own wrapper, which in turn reads a list of
 * key/value/location entries. Each marshaller runs the reverse path, and each reader and writer
 * looks fields up by index in its own RESPONSE_FIELDS array.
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
import com.minolio.ecommerce.gemini.networking.type.LocalizedStringLocation
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The query takes no input, so every instance builds the same request and the class holds no
 * state.
 */
class GeminiAndroidGetSitePropertiesQuery : Query<GeminiAndroidGetSitePropertiesQuery.Data, GeminiAndroidGetSitePropertiesQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * No arguments are sent, because the bucket names are fixed in QUERY_DOCUMENT.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * The raw and the wrapped data types are both Data, so the parsed object is returned as it is.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands each response reader to Data.invoke, which builds the full object tree.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    Data(reader = reader)
  }

  /**
   * Every other parse overload ends here; the library parser reads the response envelope and uses
   * responseFieldMapper for the data part.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes go into a new Okio Buffer, so byte input takes the same stream path as source input.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * The full query text is sent and auto-persisted queries are off, so the request works even if
   * the server has not stored the query hash.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      withQueryDocument = true,
      autoPersistQueries = false,
      scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      withQueryDocument = true,
      autoPersistQueries = false,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * The caller chooses both flags, for example sending only the operation id once the query is
   * known to the server.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      withQueryDocument = withQueryDocument,
      autoPersistQueries = autoPersistQueries,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Either alias may be null because both fields are declared optional.
   */
  data class Data(
    val frontendSiteProperties: FrontendSiteProperties?,
    val mobileSiteProperties: MobileSiteProperties?
  ) : Operation.Data {
    // Writes are indexed into RESPONSE_FIELDS, and a null child writes a null object for that key.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], frontendSiteProperties?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[1], mobileSiteProperties?.marshaller())
    }

    companion object {
      /**
       * Both entries target siteProperties and differ only by argument and response key; indexes 0
       * and 1 are used by the marshaller and invoke, so reordering this array breaks both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "frontendSiteProperties",
          "siteProperties",
          mapOf("propertyBucket" to "FRONTEND"),
          true,
          null
        ),
        ResponseField.forObject(
          "mobileSiteProperties",
          "siteProperties",
          mapOf("propertyBucket" to "MOBILE"),
          true,
          null
        )
      )

      /**
       * Reads the frontend object first and then the mobile object, each through its own type's
       * invoke.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val frontendSiteProperties = readObject<FrontendSiteProperties>(RESPONSE_FIELDS[0]) {
          reader ->
          FrontendSiteProperties(reader)
        }
        val mobileSiteProperties = readObject<MobileSiteProperties>(RESPONSE_FIELDS[1]) { reader ->
          MobileSiteProperties(reader)
        }
        Data(
          frontendSiteProperties = frontendSiteProperties,
          mobileSiteProperties = mobileSiteProperties
        )
      }

      /**
       * Gives the same result as the query's responseFieldMapper, for callers that need a mapper
       * for Data alone.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader = reader)
      }
    }
  }

  /**
   * Holds the FRONTEND bucket; __typename has a default value but is always overwritten by the
   * value read from the response.
   */
  data class FrontendSiteProperties(
    val __typename: String = "SiteProperties",
    val properties: List<Property>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null list is passed to writeList as null, and each present item writes itself through
      // its own marshaller.
      writer.writeList(RESPONSE_FIELDS[1], properties) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("properties", "properties", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): FrontendSiteProperties = reader.run {
        // __typename is declared non-null, so a missing value throws NullPointerException here.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val properties = readList<Property>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Property> { reader ->
            Property(reader)
          }
        }
        // A null list stays null, but a null element inside a present list throws on the non-null
        // assertion.
        FrontendSiteProperties(__typename = __typename, properties = properties?.map { it!! })
      }

      fun Mapper(): ResponseFieldMapper<FrontendSiteProperties> = ResponseFieldMapper { reader ->
        FrontendSiteProperties(reader = reader)
      }
    }
  }

  /**
   * One entry from the FRONTEND list; value is typed Any because its form depends on the adapter
   * registered for CustomType.DISPLAYSTRING.
   */
  data class Property(
    val __typename: String = "LocalizedString",
    val key: String,
    val value: Any,
    val location: LocalizedStringLocation
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], key)
      // The cast is needed because writeCustom takes a CustomTypeField, and index 2 was built with
      // forCustomType.
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, value)
      // The enum is written back as its raw string, matching how invoke reads it.
      writer.writeString(RESPONSE_FIELDS[3], location.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forCustomType("value", "value", null, false,
            CustomType.DISPLAYSTRING, null),
        ResponseField.forEnum("location", "location", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Property = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val key = readString(RESPONSE_FIELDS[1])!!
        val value = readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        // location is read as a plain string and converted through
        // LocalizedStringLocation.safeValueOf; a missing value throws before the conversion.
        val location = LocalizedStringLocation.safeValueOf(readString(RESPONSE_FIELDS[3])!!)
        Property(__typename = __typename, key = key, value = value, location = location)
      }

      fun Mapper(): ResponseFieldMapper<Property> = ResponseFieldMapper { reader ->
        Property(reader = reader)
      }
    }
  }

  /**
   * Same shape and null rules as FrontendSiteProperties, but filled from the MOBILE alias and
   * holding Property1 entries.
   */
  data class MobileSiteProperties(
    val __typename: String = "SiteProperties",
    val properties: List<Property1>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], properties) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("properties", "properties", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): MobileSiteProperties = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val properties = readList<Property1>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Property1> { reader ->
            Property1(reader)
          }
        }
        // As in the frontend wrapper, a null list is kept and any null element throws.
        MobileSiteProperties(__typename = __typename, properties = properties?.map { it!! })
      }

      fun Mapper(): ResponseFieldMapper<MobileSiteProperties> = ResponseFieldMapper { reader ->
        MobileSiteProperties(reader = reader)
      }
    }
  }

  /**
   * Identical in fields and parsing to Property, but a separate type, so the mobile and frontend
   * lists are not interchangeable.
   */
  data class Property1(
    val __typename: String = "LocalizedString",
    val key: String,
    val value: Any,
    val location: LocalizedStringLocation
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], key)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, value)
      writer.writeString(RESPONSE_FIELDS[3], location.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forCustomType("value", "value", null, false,
            CustomType.DISPLAYSTRING, null),
        ResponseField.forEnum("location", "location", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Property1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val key = readString(RESPONSE_FIELDS[1])!!
        // The DISPLAYSTRING adapter in the ScalarTypeAdapters passed to parse decides the runtime
        // type stored in value.
        val value = readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val location = LocalizedStringLocation.safeValueOf(readString(RESPONSE_FIELDS[3])!!)
        Property1(__typename = __typename, key = key, value = value, location = location)
      }

      fun Mapper(): ResponseFieldMapper<Property1> = ResponseFieldMapper { reader ->
        Property1(reader = reader)
      }
    }
  }

  companion object {
    /**
     * Sent as the operation id when a request omits the query text.
     */
    const val OPERATION_ID: String =
        "91a05f793888ce49bde9064cb462374df483ef7a88a9cc80c4cf44cf55ffdf44"

    /**
     * trimMargin first strips each leading bar, then the minifier compacts the text; both steps
     * run once, when the companion object is initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query GeminiAndroidGetSiteProperties {
      |  frontendSiteProperties: siteProperties(propertyBucket: "FRONTEND") {
      |    __typename
      |    properties {
      |      __typename
      |      key
      |      value
      |      location
      |    }
      |  }
      |  mobileSiteProperties: siteProperties(propertyBucket: "MOBILE") {
      |    __typename
      |    properties {
      |      __typename
      |      key
      |      value
      |      location
      |    }
      |  }
      |}
      """.trimMargin()
    )

    /**
     * The name matches the query keyword in QUERY_DOCUMENT and is returned by name().
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidGetSiteProperties"
    }
  }
}
