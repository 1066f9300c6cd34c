/*
 * Inflates the quick-replies layout, feeds it a given number of buttons with a per-row size, and
 * counts the buttons in each row. This shows how replies are split into at most three rows.
 */
package com.evdedex.infra.messaging_ui.uicomponents.structuredcontent.quickreplies;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evdedex.infra.messaging_ui.R;
import com.evdedex.messaging.structuredcontent.model.elements.BaseElement;
import com.evdedex.messaging.structuredcontent.model.elements.basic.ButtonElement;
import com.evdedex.messaging.structuredcontent.model.elements.complex.QuickRepliesElement;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickRepliesControlTest {

    @Test
    public void lastOfAtMostThreeRowsTakesTheRemainingReplies() {
        // Seven replies at three per row fill 3 and 3, leaving 1 for the last row.
        assertEquals(List.of(3, 3, 1), rows(7, 3));
        // Twelve replies still give only three rows: 3, 3, then the remaining 6 all on the last
        // one.
        assertEquals(List.of(3, 3, 6), rows(12, 3));
    }

    private static List<Integer> rows(int replies, int perRow) {
        List<BaseElement> elements = new ArrayList<>();
        for (int i = 0; i < replies; i++) {
            elements.add(new ButtonElement("reply " + i, new JSONArray()));
        }
        // Inflated without a parent, since only the child counts are read.
        QuickRepliesControl control = (QuickRepliesControl) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.lpui_quick_replies, null);
        control.setQuickRepliesElement(new QuickRepliesElement(elements, perRow), 0, "conv", null, null);
        ViewGroup rowsLayout = control.findViewById(R.id.buttons_row_layout);
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < rowsLayout.getChildCount(); i++) {
            // Each child of the rows layout is a row, and its child count is the number of buttons
            // in it.
            sizes.add(((ViewGroup) rowsLayout.getChildAt(i)).getChildCount());
        }
        return sizes;
    }
}
