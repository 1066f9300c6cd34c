/*
 * Exercises DialogUtils on the shared messaging controller for two jobs: storing resolved dividers
 * when a dialog closes, and updating a dialog's agent participants. Results from every callback go
 * into one list in call order, and stored messages are read back by row id. The accounts
 * controller supplies the consumer id and the agent profiles.
 */
package com.evdedex.messaging.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdedex.api.EvdeDexIntents;
import com.evdedex.api.response.model.UserProfile;
import com.evdedex.api.response.types.CloseReason;
import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.DialogType;
import com.evdedex.infra.ICallback;
import com.evdedex.messaging.Messaging;
import com.evdedex.messaging.MessagingFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {
    /**
     * Filled by both callback kinds, so each assertion covers every call made so far.
     */
    private final List<String> results = new ArrayList<>();
    private Messaging controller;
    private DialogUtils utils;

    @Before
    public void setUp() {
        MessagingFactory.getInstance().init(RuntimeEnvironment.getApplication());
        controller = MessagingFactory.getInstance().getController();
        // The consumer id that a consumer-closed divider is stored under.
        controller.mAccountsController.setConsumerId("brand", "consumer");
        utils = new DialogUtils(controller);
    }

    @Test
    public void aResolvedDividerIsStoredOnceInTheNameOfWhoClosed() {
        utils.addClosedDialogDivider("brand", dialog("d1", DialogType.MAIN), "agent", CloseReason.CONSUMER, false, callback());
        utils.addClosedDialogDivider("brand", dialog("d1", DialogType.MAIN), "agent", CloseReason.CONSUMER, false, callback());
        utils.addClosedDialogDivider("brand", dialog("d2", DialogType.MAIN), "agent", CloseReason.AGENT, false, callback());
        // All three calls succeed, but only two rows are stored: row 2 is d2, so the repeat for d1
        // added nothing.
        assertEquals(List.of("ok", "ok", "ok"), results);
        // Closed by the consumer, so the divider is stored under the consumer id rather than the
        // agent's.
        assertEquals("consumer", message(1).getOriginatorId());
        assertEquals(MessagingChatMessage.MessageType.SYSTEM_RESOLVED, message(1).getMessageType());
        assertEquals("d2", message(2).getDialogId());
        // Closed by the agent, so the divider carries the agent id.
        assertEquals("agent", message(2).getOriginatorId());
    }

    @Test
    public void noDividerForAMainDialogClosedByTimeoutOrSystem() {
        utils.addClosedDialogDivider("brand", dialog("d1", DialogType.MAIN), "agent", CloseReason.TIMEOUT, false, callback());
        utils.addClosedDialogDivider("brand", dialog("d2", DialogType.MAIN), "agent", CloseReason.SYSTEM, false, callback());
        utils.addClosedDialogDivider("brand", dialog("d3", DialogType.POST_SURVEY), "agent", CloseReason.TIMEOUT, false, callback());
        // A MAIN dialog closed by timeout or by the system gets no divider and errors, while a
        // POST_SURVEY dialog closed by timeout gets one.
        assertEquals(List.of("error", "error", "ok"), results);
        assertEquals("d3", message(1).getDialogId());
        assertEquals(MessagingChatMessage.MessageType.SYSTEM_DIALOG_RESOLVED, message(1).getMessageType());
        // The dialog-level divider is stored as SYSTEM_DIALOG_RESOLVED with no originator.
        assertNull(message(1).getOriginatorId());
    }

    @Test
    public void updateParticipantsCreatesUnknownAgentsAndFetchesTheirProfile() {
        List<Intent> agentEvents = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                agentEvents.add(intent);
            }
        }, EvdeDexIntents.getIntentFilterForAllEvents());
        Dialog open = dialog("d1", DialogType.MAIN);
        open.setState(DialogState.OPEN);
        // The open dialog is stored so the update below can find d1.
        controller.amsDialogs.addOrUpdateDialog(open);
        controller.mAccountsController.putAgentProfile("brand", agent("Ann"));

        // Three ids give two callbacks: Ann for a1 and one error.
        utils.updateParticipants("brand", new String[]{"a1", "a2", ""}, UserProfile.UserType.AGENT, "d1", true, false, profiles());
        assertEquals(List.of("Ann", "error"), results);
        // An unknown agent is stored as an empty user.
        assertTrue(controller.amsUsers.getUserById("a2").executeSynchronously().isEmptyUser());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the main looper runs, exactly one event reaches the all-events receiver.
        assertEquals(1, agentEvents.size());

        controller.mAccountsController.putAgentProfile("brand", agent("Bob"));
        utils.updateParticipants("brand", new String[]{"a1"}, UserProfile.UserType.AGENT, "d1", false, false, profiles());
        utils.updateParticipants("brand", new String[]{"a1"}, UserProfile.UserType.AGENT, "d1", false, true, profiles());
        // Bob replaces Ann for a1 in the accounts controller. With the last argument false the
        // callback still gets Ann; with it true it gets Bob.
        assertEquals(List.of("Ann", "error", "Ann", "Bob"), results);
    }

    private static Dialog dialog(String id, DialogType type) {
        // Uses the brand as both target and brand, leaving the state unset.
        Dialog dialog = new Dialog("brand", "brand");
        dialog.setDialogId(id);
        dialog.setDialogType(type);
        return dialog;
    }

    private static MessagingUserProfile agent(String name) {
        MessagingUserProfile profile = new MessagingUserProfile(name, "", UserProfile.UserType.AGENT);
        // Every profile is for a1, so Bob's profile replaces Ann's.
        profile.setOriginatorID("a1");
        return profile;
    }

    /**
     * Rows count from 1 in the order messages were stored during the test.
     */
    private MessagingChatMessage message(long row) {
        return controller.amsMessages.getMessageByRowId(row);
    }

    private ICallback<Void, Exception> callback() {
        return new ICallback<Void, Exception>() {
            public void onSuccess(Void value) {
                results.add("ok");
            }

            public void onError(Exception error) {
                results.add("error");
            }
        };
    }

    private ICallback<MessagingUserProfile, Exception> profiles() {
        return new ICallback<MessagingUserProfile, Exception>() {
            public void onSuccess(MessagingUserProfile value) {
                results.add(value.getFirstName());
            }

            public void onError(Exception error) {
                results.add("error");
            }
        };
    }
}
