// Stand-in for the messaging SDK's QuickRepliesViewBuilderVisitor: turns a quick-reply element into its button.
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.visitor;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdedex.infra.messaging_ui.uicomponents.list.OnSCActionClickListener;
import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.QRActionClickListener;
import com.evdedex.messaging.structuredcontent.model.elements.basic.ButtonElement;

public class QuickRepliesViewBuilderVisitor {
    private final Context mContext;
    private final OnSCActionClickListener mActionListener;
    private final QRActionClickListener mQrListener;
    private final int mButtonId;
    private View mOutputView;

    public QuickRepliesViewBuilderVisitor(Context context, LinearLayout parent, String conversationId, OnSCActionClickListener actionListener,
                                          QRActionClickListener qrListener, int buttonId, int elementCount,
                                          ViewBuilderVisitor.StructuredContentContainerOperations operations) {
        mContext = context;
        mActionListener = actionListener;
        mQrListener = qrListener;
        mButtonId = buttonId;
    }

    public void visit(ButtonElement element) {
        Button button = new Button(mContext);
        button.setId(mButtonId);
        button.setText(element.getTitle());
        button.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onClick(element.getActions());
            }
            if (mQrListener != null) {
                mQrListener.onClick();
            }
        });
        mOutputView = button;
    }

    public View getOutputView() {
        return mOutputView;
    }
}
