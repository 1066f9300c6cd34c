/*
 * Sends each conversation event through EvdeDexIntents and reads the payloads back with its
 * getters. A local receiver registered for the all-events filter collects them in order. A second
 * test checks that a stored ordinal one past the last permission type reads as null.
 */
package com.evdedex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdedex.api.sdk.LPConversationData;
import com.evdedex.api.sdk.PermissionType;
import com.evdedex.messaging.TaskType;
import com.evdedex.messaging.model.AgentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvdeDexIntentsTest {

    @Test
    public void everyEventReachesAReceiverOfAllEventsWithItsExtras() {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        // Registered before any send, so the filter from getIntentFilterForAllEvents must match
        // all twenty actions for the count below to hold.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, EvdeDexIntents.getIntentFilterForAllEvents());
        // assertSame later expects these very objects back, which works because local broadcasts
        // stay in the process.
        LPConversationData conversation = new LPConversationData("c1");
        AgentData agent = new AgentData("Ann", "Lee", "a1");
        EvdeDexIntents.sendOnConversationStarted(context, conversation);
        EvdeDexIntents.sendOnConversationResolved(context, conversation);
        EvdeDexIntents.sendOnConversationFragmentClosed(context);
        EvdeDexIntents.sendOnConversationMarkedAsUrgent(context);
        EvdeDexIntents.sendOnConversationMarkedAsNormal(context);
        EvdeDexIntents.sendOnAgentTyping(context, true);
        EvdeDexIntents.sendOnAgentDetailsChanged(context, agent);
        EvdeDexIntents.sendOnOfflineHoursChanges(context, true);
        EvdeDexIntents.sendOnUserDeniedPermission(context, PermissionType.MICROPHONE, true);
        EvdeDexIntents.sendOnUserActionOnPreventedPermission(context, PermissionType.CAMERA);
        EvdeDexIntents.sendOnAgentAvatarTapped(context, agent);
        EvdeDexIntents.sendOnStructuredContentLinkClicked(context, "https://localhost/a");
        EvdeDexIntents.sendOnCsatLaunched(context);
        EvdeDexIntents.sendOnCsatDismissed(context);
        EvdeDexIntents.sendOnCsatSubmitted(context, "c1", 4);
        EvdeDexIntents.sendOnCsatSkipped(context);
        EvdeDexIntents.sendOnTokenExpired(context);
        EvdeDexIntents.sendOnUserExpired(context);
        EvdeDexIntents.sendOnConnectionChanged(context, true);
        EvdeDexIntents.sendOnErrorIntent(context, TaskType.OPEN_SOCKET, "socket closed");
        // Local broadcasts are posted to the main looper, so nothing reaches the receiver until it
        // is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        // Twenty sends give twenty intents, in send order, so each index below is that event's
        // position among the calls above. For example, index 1 is the resolved event and index 14
        // is the CSAT submission.
        assertEquals(20, received.size());
        assertSame(conversation, EvdeDexIntents.getLPConversationData(received.get(1)));
        assertTrue(EvdeDexIntents.getAgentTypingValue(received.get(5)));
        assertSame(agent, EvdeDexIntents.getAgentData(received.get(10)));
        assertTrue(EvdeDexIntents.getOfflineHoursOn(received.get(7)));
        assertEquals(PermissionType.MICROPHONE, EvdeDexIntents.getPermissionType(received.get(8)));
        // The permission-denied event at index 8 also carries the do-not-show-again flag that was
        // sent as true.
        assertTrue(EvdeDexIntents.getPermissionDoNotShowAgainMarked(received.get(8)));
        assertEquals(PermissionType.CAMERA, EvdeDexIntents.getPermissionType(received.get(9)));
        assertEquals("https://localhost/a", EvdeDexIntents.getLinkUri(received.get(11)));
        assertEquals("c1", EvdeDexIntents.getConversationID(received.get(14)));
        // Conversation id and star rating both travel on the one CSAT-submitted intent, sent as
        // "c1" and 4.
        assertEquals(4, EvdeDexIntents.getCsatStarRating(received.get(14)));
        assertTrue(EvdeDexIntents.getConnectedValue(received.get(18)));
        assertEquals(TaskType.OPEN_SOCKET, EvdeDexIntents.getOnErrorTaskType(received.get(19)));
        assertEquals("socket closed", EvdeDexIntents.getOnErrorMessage(received.get(19)));
    }

    @Test
    public void anOrdinalOutOfRangeOrMissingReadsAsNull() {
        // values().length is one past the highest valid ordinal, so it names no permission type.
        Intent intent = new Intent().putExtra(EvdeDexIntents.IEvdeDexIntentExtras.LP_PERMISSION_TYPE_EXTRA, PermissionType.values().length);
        assertNull(EvdeDexIntents.getPermissionType(intent));
        // The same intent is expected to give null for the error task type as well.
        assertNull(EvdeDexIntents.getOnErrorTaskType(intent));
    }
}
