// Stand-in for the messaging SDK's ViewBuilderVisitor: here only the operations a structured-content container offers.
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.visitor;

public class ViewBuilderVisitor {
    public interface StructuredContentContainerOperations {
        void onChangeContainerSize(int delta);

        int getLeftPadding();

        void showAvatar(boolean showAvatar);

        void showTimestamp(boolean showTimestamp);
    }
}
