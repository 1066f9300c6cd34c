// Stand-in for the messaging SDK's QuickRepliesElement: the replies offered and how many go in a row.
package com.evdedex.messaging.structuredcontent.model.elements.complex;

import com.evdedex.messaging.structuredcontent.model.elements.BaseElement;

import java.util.List;

public class QuickRepliesElement {
    private final List<BaseElement> mElements;
    private final int mItemsPerRow;

    public QuickRepliesElement(List<BaseElement> elements, int itemsPerRow) {
        mElements = elements;
        mItemsPerRow = itemsPerRow;
    }

    public List<BaseElement> getElementList() {
        return mElements;
    }

    public int getItemsPerRow() {
        return mItemsPerRow;
    }
}
