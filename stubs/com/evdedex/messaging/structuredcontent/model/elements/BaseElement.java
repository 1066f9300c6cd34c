// Stand-in for the messaging SDK's BaseElement: an element of a structured-content message.
package com.evdedex.messaging.structuredcontent.model.elements;

import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.visitor.QuickRepliesViewBuilderVisitor;

public abstract class BaseElement {
    public abstract void accept(QuickRepliesViewBuilderVisitor visitor);
}
