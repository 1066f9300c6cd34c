package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseWriter

// Writes each property of the list, null entries as null objects
internal object GeminiAndroidGetSitePropertiesQueryMobileSitePropertiesMarshallerClosure1x1 :
    (List<GeminiAndroidGetSitePropertiesQuery.Property1?>?, ResponseWriter.ListItemWriter) -> Unit {
    override fun invoke(
        list: List<GeminiAndroidGetSitePropertiesQuery.Property1?>?,
        listItemWriter: ResponseWriter.ListItemWriter
    ) {
      if (list != null) for (listItem in list) {
        listItemWriter.writeObject(listItem?.marshaller())
      }
    }
}
