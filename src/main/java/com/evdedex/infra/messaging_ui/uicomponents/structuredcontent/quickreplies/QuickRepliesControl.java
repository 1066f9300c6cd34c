/*
 * Vertical scroll view that lays quick reply buttons from a QuickRepliesElement into at most three
 * horizontal rows inside a horizontally scrolling container. It also steers that container during
 * accessibility navigation. setQuickRepliesElement looks up buttons_horizontal_scroll_view and
 * buttons_row_layout by id, so those views must already be children of this control. Each element
 * becomes a view through its own QuickRepliesViewBuilderVisitor and is appended to the current
 * row. Every row gets a delegate that writes to the same outer fields: the button that last lost
 * focus, and the hovered button and row. Those fields decide how far the horizontal view scrolls.
 */
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.quickreplies;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evdedex.infra.log.FlowTags;
import com.evdedex.infra.log.LPLog;
import com.evdedex.infra.messaging_ui.R;
import com.evdedex.infra.messaging_ui.uicomponents.list.OnSCActionClickListener;
import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.QRActionClickListener;
import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.visitor.QuickRepliesViewBuilderVisitor;
import com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.visitor.ViewBuilderVisitor;
import com.evdedex.messaging.structuredcontent.model.elements.BaseElement;
import com.evdedex.messaging.structuredcontent.model.elements.basic.ButtonElement;
import com.evdedex.messaging.structuredcontent.model.elements.complex.QuickRepliesElement;

public class QuickRepliesControl extends ScrollView {
    public static final String TAG = "QuickRepliesControl";
    private HorizontalScrollView buttonsHorizontalScrollView;
    /**
     * Child and row under the current hover. While currentHover is set, focus events leave the
     * scroll position alone.
     */
    private View currentHover;
    private ViewGroup currentRow;
    /**
     * Handed to every visitor. It reports zero left padding and ignores size, avatar and timestamp
     * changes.
     */
    private ViewBuilderVisitor.StructuredContentContainerOperations dummyStructuredContentContainerOperations = new ViewBuilderVisitor.StructuredContentContainerOperations() {
        public void onChangeContainerSize(int delta) {
        }

        public int getLeftPadding() {
            return 0;
        }

        public void showAvatar(boolean showAvatar) {
        }

        public void showTimestamp(boolean showTimestamp) {
        }
    };
    /**
     * At most one flag is true. A flag is set when a row's first or last button loses
     * accessibility focus, and it is read when focus next lands in a different row.
     */
    private boolean focusedOnFirstButton;
    private boolean focusedOnLastButton;

    public QuickRepliesControl(Context context) {
        super(context);
    }

    public QuickRepliesControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuickRepliesElement(QuickRepliesElement quickRepliesElement, int leftPadding, String conversationId, OnSCActionClickListener structuredContentActionClickListener, QRActionClickListener qrActionListener) {
        setContentDescription(getContext().getResources().getString(R.string.lpmessaging_ui_quick_replies_section));
        // For example, 7 elements at 3 per row gives ceil(7 / 3.0) = 3 rows. An empty element list
        // gives 0 rows, so the loop adds nothing.
        int numberOfRows = (int) Math.ceil(((double) quickRepliesElement.getElementList().size()) / ((double) quickRepliesElement.getItemsPerRow()));
        int buttonMargin = (int) getResources().getDimension(R.dimen.lpui_quick_reply_button_vertical_margin);
        // With the cap, 10 elements at 3 per row would need 4 rows but get 3, so the third row
        // holds 4 buttons.
        numberOfRows = Math.min(numberOfRows, 3);
        LPLog.INSTANCE.d(TAG, FlowTags.QUICK_REPLIES, "numberOfRows = " + numberOfRows);
        this.buttonsHorizontalScrollView = findViewById(R.id.buttons_horizontal_scroll_view);
        LinearLayout buttonsRowLayout = findViewById(R.id.buttons_row_layout);
        buttonsRowLayout.setPadding(leftPadding, 0, 0, 0);
        // Counts from 1 across all rows and goes to each visitor together with the total element
        // count.
        int buttonId = 1;
        int elementIndex = 0;
        for (int i = 0; i < numberOfRows; i++) {
            LinearLayout currRowLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 0, 0, buttonMargin);
            currRowLayout.setLayoutParams(linearLayoutParams);
            currRowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each row has its own delegate instance, but all instances share this control's focus
            // and hover fields.
            currRowLayout.setAccessibilityDelegate(new QuickRepliesAccessibilityDelegate());
            boolean lastRow = i == numberOfRows - 1;
            // The last row takes all remaining elements
            int numberOfButtons = lastRow ? quickRepliesElement.getElementList().size() : quickRepliesElement.getItemsPerRow();
            LPLog.INSTANCE.d(TAG, FlowTags.QUICK_REPLIES, "Adding buttons to row " + (i + 1));
            int index = 0;
            while (index < numberOfButtons) {
                // A new visitor for each element, because each one builds a single output view.
                QuickRepliesViewBuilderVisitor v = new QuickRepliesViewBuilderVisitor(getContext(), currRowLayout, conversationId, structuredContentActionClickListener, qrActionListener, buttonId, quickRepliesElement.getElementList().size(), this.dummyStructuredContentContainerOperations);
                BaseElement element = quickRepliesElement.getElementList().get(elementIndex);
                element.accept(v);
                try {
                    // The cast fails for non-button elements. That skips only this log line, and
                    // the view is still added below.
                    LPLog.INSTANCE.d(TAG, FlowTags.QUICK_REPLIES, "Adding button: '" + LPLog.INSTANCE.mask(((ButtonElement) element).getTitle()) + "'");
                } catch (Exception e) {
                    LPLog.INSTANCE.w(TAG, FlowTags.QUICK_REPLIES, "setQuickRepliesElement: element is not ButtonElement. Cannot log", e);
                }
                currRowLayout.addView(v.getOutputView());
                elementIndex++;
                // After the final element, the partly filled row is attached and the method
                // returns, so no empty row follows.
                if (elementIndex == quickRepliesElement.getElementList().size()) {
                    buttonsRowLayout.addView(currRowLayout);
                    return;
                }
                index++;
                buttonId++;
            }
            // Reached only by rows that filled up without placing the final element.
            buttonsRowLayout.addView(currRowLayout);
        }
    }

    private class QuickRepliesAccessibilityDelegate extends View.AccessibilityDelegate {
        private QuickRepliesAccessibilityDelegate() {
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            // Uses the full display width from system resources, not this view's width, as the
            // visible span for scroll targets.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // A row with one button, or any middle button, clears both flags.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                if (host.getChildAt(0) == child && host.getChildCount() > 1) {
                    focusedOnFirstButton = true;
                    focusedOnLastButton = false;
                } else if (host.getChildAt(host.getChildCount() - 1) != child || host.getChildCount() <= 1) {
                    focusedOnFirstButton = false;
                    focusedOnLastButton = false;
                } else {
                    focusedOnFirstButton = false;
                    focusedOnLastButton = true;
                }
            }
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                currentHover = child;
                currentRow = host;
            } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT) {
                currentHover = null;
            } else if (currentHover == null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                // Focus has entered a different row.
                if (currentRow != host) {
                    currentRow = host;
                    if (focusedOnFirstButton) {
                        // After leaving a first button, scroll only if the new row's last button
                        // reaches past the screen edge. For example, row width 1600 and screen
                        // 1080 scroll to 1600 - 540 = 1060.
                        if (currentRow.getChildAt(currentRow.getChildCount() - 1).getRight() > screenWidth) {
                            buttonsHorizontalScrollView.scrollTo(currentRow.getWidth() - (screenWidth / 2), 0);
                            currentRow.getChildAt(currentRow.getChildCount() - 1).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    } else if (focusedOnLastButton) {
                        // After leaving a last button, scroll left by the row's full width and
                        // send a focus event to the row's first button.
                        buttonsHorizontalScrollView.scrollTo(-currentRow.getWidth(), 0);
                        currentRow.getChildAt(0).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                } else if (host.getChildAt(0) != child) {
                    int scrollTo = (child.getLeft() - (screenWidth / 3)) + (child.getWidth() / 2);
                    buttonsHorizontalScrollView.scrollTo(scrollTo, 0);
                }
            }
            // Every event still goes through the default handling, whatever scrolling happened
            // above.
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }
    }
}
