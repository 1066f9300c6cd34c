/*
 * Publishes conversation, agent, permission, CSAT, connection and error events as broadcasts
 * inside the app, and decodes them again on the receiving side. Each send method builds an Intent.
 * Its action comes from IEvdeDexIntentAction, and its payload goes under keys from
 * IEvdeDexIntentExtras. The Intent is sent through the LocalBroadcastManager for the application
 * context. Each typed getter reads one key back out of a received Intent and falls back to a
 * default or null when the key is absent. Enum payloads travel as ordinals and are mapped back
 * with a bounds check. A receiver registers with the filter from getIntentFilterForAllEvents,
 * switches on the action, and then calls the getters that match the sender that produced that
 * action.
 */
package com.evdedex.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdedex.api.sdk.LPConversationData;
import com.evdedex.api.sdk.PermissionType;
import com.evdedex.messaging.TaskType;
import com.evdedex.messaging.model.AgentData;

/**
 * Holds only static helpers and two nested constant interfaces. A sender and its getter must agree
 * on both the extra key and the value type, otherwise the getter silently returns its default.
 */
public class EvdeDexIntents {

    /**
     * The conversation data goes in as a Parcelable extra. getLPConversationData reads it back and
     * returns null if the extra was never set.
     */
    public static void sendOnConversationStarted(Context context, LPConversationData lpConversationData) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CONVERSATION_STARTED_INTENT_ACTION);
        intent.putExtra(IEvdeDexIntentExtras.LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA, lpConversationData);
        // Calling getInstance with the application context lets callers from any Activity or
        // Service reach the same local manager. The broadcast goes only to receivers registered on
        // that manager, not to other apps.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendOnConversationResolved(Context context, LPConversationData lpConversationData) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION);
        intent.putExtra(IEvdeDexIntentExtras.LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA, lpConversationData);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Carries no extras, so the action string alone is the whole event.
     */
    public static void sendOnConversationFragmentClosed(Context context) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Urgent and normal are two separate actions with no payload. A receiver learns the new state
     * from which action arrived, not from a flag.
     */
    public static void sendOnConversationMarkedAsUrgent(Context context) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendOnConversationMarkedAsNormal(Context context) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * The flag is read back by getAgentTypingValue, whose default is false. An intent missing the
     * extra therefore looks the same as an agent who is not typing.
     */
    public static void sendOnAgentTyping(Context context, boolean isAgentIsTyping) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_AGENT_TYPING_INTENT_ACTION);
        intent.putExtra(IEvdeDexIntentExtras.LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA, isAgentIsTyping);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Uses the same extra key as sendOnAgentAvatarTapped. Only the action tells the receiver which
     * of the two events the AgentData belongs to, and getAgentData serves both.
     */
    public static void sendOnAgentDetailsChanged(Context context, AgentData agentData) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION);
        intent.putExtra(IEvdeDexIntentExtras.LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA, agentData);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Read back by getOfflineHoursOn with a false default, so a missing extra reads as offline
     * hours being off.
     */
    public static void sendOnOfflineHoursChanges(Context context, boolean isOfflineHoursModeOn) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION);
        intent.putExtra(IEvdeDexIntentExtras.LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA, isOfflineHoursModeOn);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Stores the enum's ordinal, not the enum, so the meaning depends on PermissionType keeping
     * the same constant order on both sides. A null permissionType throws NullPointerException at
     * ordinal() before anything is sent.
     */
    public static void sendOnUserDeniedPermission(Context context, PermissionType permissionType, boolean doNotShowAgainMarked) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_USER_DENIED_PERMISSION);
        intent.putExtra(IEvdeDexIntentExtras.LP_PERMISSION_TYPE_EXTRA, permissionType.ordinal());
        intent.putExtra(IEvdeDexIntentExtras.LP_PERMISSION_DO_NOT_SHOW_AGAIN_EXTRA, doNotShowAgainMarked);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Sends only the permission type. Calling getPermissionDoNotShowAgainMarked on this intent
     * returns false, because that extra is never set here.
     */
    public static void sendOnUserActionOnPreventedPermission(Context context, PermissionType permissionType) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_USER_ACTION_ON_PREVENTED_PERMISSION);
        intent.putExtra(IEvdeDexIntentExtras.LP_PERMISSION_TYPE_EXTRA, permissionType.ordinal());
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendOnAgentAvatarTapped(Context context, AgentData agentData) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION);
        intent.putExtra(IEvdeDexIntentExtras.LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA, agentData);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * The URI travels as a plain string and is not parsed or checked here. getLinkUri returns it
     * unchanged, or null if it is absent.
     */
    public static void sendOnStructuredContentLinkClicked(Context context, String uri) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_STRUCTURED_CONTENT_LINK_CLICKED);
        intent.putExtra(IEvdeDexIntentExtras.LP_LINK_URI_EXTRA, uri);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }



    // Csat Internal Actions //
    public static void sendOnCsatLaunched(Context context) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CSAT_LAUNCHED_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendOnCsatDismissed(Context context) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CSAT_DISMISSED_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * The conversation id and the rating share one intent. getCsatStarRating reads the rating back
     * with -1 as its default, so a rating that is missing from the intent shows up as -1.
     */
    public static void sendOnCsatSubmitted(Context context, String conversationId, Integer starRating) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CSAT_SUBMITTED_INTENT_ACTION);
        intent.putExtra(IEvdeDexIntentExtras.LP_CONVERSATION_ID_INTENT_STRING_EXTRA, conversationId);
        intent.putExtra(IEvdeDexIntentExtras.LP_CSAT_STAR_RATING_INTENT_INT_EXTRA, starRating);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendOnCsatSkipped(Context context) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CSAT_SKIPPED_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }



    // Core Internal Actions //
    public static void sendOnTokenExpired(Context context) {
        // No payload, like the other lifecycle actions. Receivers react to the action alone.
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_TOKEN_EXPIRED_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendOnUserExpired(Context context) {
        // The action sent is the one for an unauthenticated user expiring, so receivers must match
        // that constant rather than a name derived from this method.
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public static void sendOnConnectionChanged(Context context, boolean isConnected) {
        Intent intent = new Intent(IEvdeDexIntentAction.LP_ON_CONNECTION_CHANGED_INTENT_ACTION);
        // getConnectedValue defaults to false, so an intent without this extra reads as
        // disconnected.
        intent.putExtra(IEvdeDexIntentExtras.LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA, isConnected);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Sends the message and the task type's ordinal. As with PermissionType, the ordinal only
     * means something while TaskType keeps the same constant order, and a null taskType throws
     * NullPointerException at ordinal().
     */
    public static void sendOnErrorIntent(Context context, TaskType taskType, String errorMessage) {
        Intent onErrorIntent = new Intent(IEvdeDexIntentAction.LP_ON_ERROR_INTENT_ACTION);
        onErrorIntent.putExtra(IEvdeDexIntentExtras.LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA, errorMessage);
        onErrorIntent.putExtra(IEvdeDexIntentExtras.LP_ON_ERROR_TASK_TYPE_INTENT_INT_EXTRA, taskType.ordinal());
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(onErrorIntent);
    }



    public static LPConversationData getLPConversationData(Intent intent) {
        // Returns null when no conversation data was attached, for example on an intent whose
        // action carries no payload.
        return intent.getParcelableExtra(IEvdeDexIntentExtras.LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA);
    }

    public static boolean getAgentTypingValue(Intent intent) {
        // False is both the default and a real value, so the result cannot tell a missing extra
        // from an agent who stopped typing.
        return intent.getBooleanExtra(IEvdeDexIntentExtras.LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA, false);
    }

    public static AgentData getAgentData(Intent intent) {
        // Serves both agent details changed and avatar tapped intents. Returns null if the extra
        // is absent.
        return intent.getParcelableExtra(IEvdeDexIntentExtras.LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA);
    }

    public static boolean getOfflineHoursOn(Intent intent) {
        return intent.getBooleanExtra(IEvdeDexIntentExtras.LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA, false);
    }

    public static PermissionType getPermissionType(Intent intent) {
        // The -1 default marks a missing extra. The bounds check turns it, or any ordinal past the
        // enum's end, into null instead of an ArrayIndexOutOfBoundsException. With three
        // constants, for example, 0 to 2 map to constants, while -1 or 3 return null.
        int value = intent.getIntExtra(IEvdeDexIntentExtras.LP_PERMISSION_TYPE_EXTRA, -1);
        if (value < 0 || value >= PermissionType.values().length) { return null; }
        return PermissionType.values()[value];
    }

    public static boolean getPermissionDoNotShowAgainMarked(Intent intent) {
        // Only the denied-permission intent sets this extra, so every other intent yields false.
        return intent.getBooleanExtra(IEvdeDexIntentExtras.LP_PERMISSION_DO_NOT_SHOW_AGAIN_EXTRA, false);
    }

    public static String getLinkUri(Intent intent) {
        // Returns null when the intent carries no link, since no default string is given.
        return intent.getStringExtra(IEvdeDexIntentExtras.LP_LINK_URI_EXTRA);
    }



    // Csat Internal Extras //
    public static String getConversationID(Intent intent) {
        // Returns null unless the intent came from sendOnCsatSubmitted, the only sender that sets
        // this key.
        return intent.getStringExtra(IEvdeDexIntentExtras.LP_CONVERSATION_ID_INTENT_STRING_EXTRA);
    }

    public static int getCsatStarRating(Intent intent) {
        // A result of -1 means no rating was stored, so callers need to check for it before
        // treating the value as a star count.
        return intent.getIntExtra(IEvdeDexIntentExtras.LP_CSAT_STAR_RATING_INTENT_INT_EXTRA, -1);
    }



    // Core Internal Extras //
    public static boolean getConnectedValue(Intent intent) {
        // A missing extra yields false, so a caller cannot tell an absent value from a real
        // disconnect.
        return intent.getBooleanExtra(IEvdeDexIntentExtras.LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA, false);
    }

    public static TaskType getOnErrorTaskType(Intent intent) {
        // Decodes the same way as getPermissionType. A missing extra (-1) or an ordinal outside
        // TaskType's range returns null rather than throwing.
        int value = intent.getIntExtra(IEvdeDexIntentExtras.LP_ON_ERROR_TASK_TYPE_INTENT_INT_EXTRA, -1);
        if (value < 0 || value >= TaskType.values().length) { return null; }
        return TaskType.values()[value];
    }

    public static String getOnErrorMessage(Intent intent) {
        // Returns null if no message was attached. A sender that passes a null errorMessage gives
        // the same result.
        return intent.getStringExtra(IEvdeDexIntentExtras.LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA);
    }



    public static IntentFilter getIntentFilterForAllEvents() {
        // Adds all twenty actions defined in IEvdeDexIntentAction. An action added to that
        // interface but not here is never delivered to receivers registered with this filter.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_ERROR_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_TOKEN_EXPIRED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CONVERSATION_STARTED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CONNECTION_CHANGED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_AGENT_TYPING_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CSAT_LAUNCHED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CSAT_DISMISSED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CSAT_SKIPPED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CSAT_SUBMITTED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_USER_DENIED_PERMISSION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_USER_ACTION_ON_PREVENTED_PERMISSION);
        intentFilter.addAction(IEvdeDexIntentAction.LP_ON_STRUCTURED_CONTENT_LINK_CLICKED);

        return intentFilter;
    }



    /**
     * Each value equals its constant's name. Receivers compare these strings exactly, so it is the
     * string value that must stay the same for the sender and the filter to keep matching.
     */
    public interface IEvdeDexIntentAction {

        // Csat Intent Actions:
        String LP_ON_CSAT_LAUNCHED_INTENT_ACTION = "LP_ON_CSAT_LAUNCHED_INTENT_ACTION";
        String LP_ON_CSAT_DISMISSED_INTENT_ACTION = "LP_ON_CSAT_DISMISSED_INTENT_ACTION";
        String LP_ON_CSAT_SKIPPED_INTENT_ACTION = "LP_ON_CSAT_SKIPPED_INTENT_ACTION";
        String LP_ON_CSAT_SUBMITTED_INTENT_ACTION = "LP_ON_CSAT_SUBMITTED_INTENT_ACTION";

        // Core Intent Actions:
        String LP_ON_ERROR_INTENT_ACTION = "LP_ON_ERROR_INTENT_ACTION";
        String LP_ON_TOKEN_EXPIRED_INTENT_ACTION = "LP_ON_TOKEN_EXPIRED_INTENT_ACTION";
        String LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION = "LP_ON_UNAUTHENTICATED_USER_EXPIRED_INTENT_ACTION";
        String LP_ON_CONNECTION_CHANGED_INTENT_ACTION = "LP_ON_CONNECTION_CHANGED_INTENT_ACTION";

        String LP_ON_CONVERSATION_STARTED_INTENT_ACTION = "LP_ON_CONVERSATION_STARTED_INTENT_ACTION";
        String LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION = "LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION";
        String LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION = "LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION";
        String LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION = "LP_ON_CONVERSATION_MARKED_AS_URGENT_INTENT_ACTION";
        String LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION = "LP_ON_CONVERSATION_MARKED_AS_NORMAL_INTENT_ACTION";
        String LP_ON_AGENT_TYPING_INTENT_ACTION = "LP_ON_AGENT_TYPING_INTENT_ACTION";
        String LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION = "LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION";
        String LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION = "LP_ON_OFFLINE_HOURS_CHANGES_INTENT_ACTION";
        String LP_ON_USER_DENIED_PERMISSION = "LP_ON_USER_DENIED_PERMISSION";
        String LP_ON_USER_ACTION_ON_PREVENTED_PERMISSION = "LP_ON_USER_ACTION_ON_PREVENTED_PERMISSION";
        String LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION = "LP_ON_AGENT_AVATAR_TAPPED_INTENT_ACTION";
        String LP_ON_STRUCTURED_CONTENT_LINK_CLICKED = "LP_ON_STRUCTURED_CONTENT_LINK_CLICKED";
    }



    /**
     * Each key is written with one type by its sender and read with the matching typed getter. For
     * example, the permission type is written as an int ordinal and read with getIntExtra, so
     * changing either side's type makes the getter fall back to its default.
     */
    public interface IEvdeDexIntentExtras {

        // Core Intent Extras:
        String LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA = "LP_CONVERSATION_DATA_INTENT_PARCELABLE_EXTRA";
        String LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA = "LP_AGENT_IS_TYPING_INTENT_BOOLEAN_EXTRA";
        String LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA = "LP_AGENT_DATA_INTENT_PARCELABLE_EXTRA";
        String LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA = "LP_IS_CONNECTED_INTENT_BOOLEAN_EXTRA";
        String LP_ON_ERROR_TASK_TYPE_INTENT_INT_EXTRA = "LP_ON_ERROR_TASK_TYPE_INTENT_INT_EXTRA";
        String LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA = "LP_ON_ERROR_MESSAGE_INTENT_STRING_EXTRA";
        String LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA = "LP_IS_OFFLINE_HOURS_ON_INTENT_BOOLEAN_EXTRA";
        String LP_PERMISSION_TYPE_EXTRA = "LP_PERMISSION_TYPE_EXTRA";
        String LP_PERMISSION_DO_NOT_SHOW_AGAIN_EXTRA = "LP_PERMISSION_DO_NOT_SHOW_AGAIN_EXTRA";
        String LP_LINK_URI_EXTRA = "LP_LINK_URI_EXTRA";

        // Csat Intent Extras
        String LP_CONVERSATION_ID_INTENT_STRING_EXTRA = "LP_CONVERSATION_ID_INTENT_STRING_EXTRA";
        /**
         * Read with getIntExtra and a -1 default, so the value stored under this key must be an
         * integer.
         */
        String LP_CSAT_STAR_RATING_INTENT_INT_EXTRA = "LP_CSAT_STAR_RATING_INTENT_INT_EXTRA";
        // No extra for csat launched, dismissed and skipped intents
    }
}
