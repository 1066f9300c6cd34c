// Stand-in for the messaging SDK's ViewBuilderVisitor: here only the type of a structured-content container's
// operations (the quick-reply buttons built here use none of them).
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.visitor;

public class ViewBuilderVisitor {
    public interface StructuredContentContainerOperations {
    }
}
