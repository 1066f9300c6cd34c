// Stand-in for the messaging SDK's ButtonElement: a titled button with the actions it triggers.
package com.evdedex.messaging.structuredcontent.model.elements.basic;

import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.visitor.QuickRepliesViewBuilderVisitor;
import com.evdedex.messaging.structuredcontent.model.elements.BaseElement;

import org.json.JSONArray;

public class ButtonElement extends BaseElement {
    private final String mTitle;
    private final JSONArray mActions;

    public ButtonElement(String title, JSONArray actions) {
        mTitle = title;
        mActions = actions;
    }

    public String getTitle() {
        return mTitle;
    }

    public JSONArray getActions() {
        return mActions;
    }

    @Override
    public void accept(QuickRepliesViewBuilderVisitor visitor) {
        visitor.visit(this);
    }
}
