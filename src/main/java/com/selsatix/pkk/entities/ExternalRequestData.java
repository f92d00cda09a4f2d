/*
 * Base for requests arriving from outside the app, built on a string map of request parameters
 * such as action, event_id and conversation_id. getTargetActivity routes by the action, by whether
 * the user is registered and by whether the event is stored locally. buildExtras then fills a
 * Bundle for the chosen activity from the same parameters. Subclasses supply the map, the origin
 * label and the notification id. Ident codes missing from the map are looked up from numeric ids
 * in the local database.
 */
package com.selsatix.pkk.entities;

import android.os.Bundle;

import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.ui.activities.AuthChooseActivity;
import com.selsatix.pkk.ui.activities.BespokeActivity;
import com.selsatix.pkk.ui.activities.CoupleActivity;
import com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.utils.CoreNullnessUtils;

import java.util.HashMap;

public abstract class ExternalRequestData {
    public final static String SHOW_POST = "show_post";
    public final static String SHOW_MESSAGE = "show_message";
    public final static String SHOW_CONVERSATION = "show_conversation";
    public final static String SHOW_GUEST_PROFILE = "show_profile";
    public final static String JOIN_EVENT = "join_event";
    public final static String JOIN_CONVERSATION = "join_conversation";
    public final static String KEY_ACTION_TYPE = "action_type";

    /**
     * Package-private so subclasses in this package can replace it. It starts empty, so the plain
     * getters return null until it is filled.
     */
    HashMap<String, String> _paramsData = new HashMap<String, String>();

    /**
     * Matching ignores case and a null action matches nothing, so null, join_event,
     * show_conversation and any unknown value all map to Event.class.
     */
    public static Class classForAction(String action) {
        if (ExternalRequestData.SHOW_GUEST_PROFILE.equalsIgnoreCase(action)) {
            return UserProfile.class;
        } else if (ExternalRequestData.SHOW_MESSAGE.equalsIgnoreCase(action)) {
            return Message.class;
        } else if (ExternalRequestData.SHOW_POST.equalsIgnoreCase(action)) {
            return Post.class;
        }
        return Event.class;
    }

    /**
     * join_conversation goes to BespokeActivity when unregistered; otherwise it goes to
     * MessagingActivity if the event is local, or CoupleActivity if not. join_event goes to
     * CoupleActivity or BespokeActivity by registration alone. Every other action sends
     * unregistered users to AuthChooseActivity. For registered users, show_message and
     * show_conversation go to MessagingActivity, show_profile goes to GuestProfileDetailsActivity,
     * and anything else, including null, goes to TimelineActivity.
     */
    public Class getTargetActivity(UserSession session) {

        boolean userRegistered = session.hasStoredUsercode();
        // Runs for every action even though only join_conversation uses the result, so
        // getEventIdentCode and its database lookup always happen here.
        boolean targetEventIsLocal = (Event.findEventByIdentCode(getEventIdentCode()) != null);

        Class targetActivity;
        if (ExternalRequestData.JOIN_CONVERSATION.equalsIgnoreCase(getAction())) {
            if (!userRegistered) {
                targetActivity = BespokeActivity.class;
            } else {
                targetActivity = targetEventIsLocal ? MessagingActivity.class : CoupleActivity.class;
            }
        } else if (ExternalRequestData.JOIN_EVENT.equalsIgnoreCase(getAction())) {
            if (userRegistered) {
                targetActivity = CoupleActivity.class;
            } else {
                targetActivity = BespokeActivity.class;
            }
        } else {
            if (!userRegistered) {
                targetActivity = AuthChooseActivity.class;
            } else if (ExternalRequestData.SHOW_MESSAGE.equalsIgnoreCase(getAction()) ||
                    ExternalRequestData.SHOW_CONVERSATION.equalsIgnoreCase(getAction())) {
                targetActivity = MessagingActivity.class;
            } else if (ExternalRequestData.SHOW_GUEST_PROFILE.equalsIgnoreCase(getAction())) {
                targetActivity = GuestProfileDetailsActivity.class;
            } else {
                targetActivity = TimelineActivity.class;
            }
        }
        return targetActivity;
    }

    /**
     * originActivity is always set. AuthChooseActivity, TimelineActivity,
     * GuestProfileDetailsActivity and MessagingActivity each add their own keys; any other class,
     * such as BespokeActivity or CoupleActivity, gets only originActivity here.
     */
    public Bundle buildExtras(Class targetActivity) {
        Bundle extras = new Bundle();
        extras.putString("originActivity", getOriginActivity());

        if (targetActivity == AuthChooseActivity.class) {
            extras.putString("userType", "guest");
        } else if (targetActivity == TimelineActivity.class) {
            extras.putString("event_ident_code", getEventIdentCode());
            extras.putString("post_id", getPostId());
            extras.putString("event_id", getEventId());
            extras.putString("action_type", getAction());
        } else if (targetActivity == GuestProfileDetailsActivity.class) {
            extras.putString("event_ident_code", getEventIdentCode());
            extras.putString("guest_id", getUserId());
            extras.putString("action_type", getAction());
        } else if (targetActivity == MessagingActivity.class) {
            extras.putString("event_ident_code", getEventIdentCode());
            extras.putString("conversationIdForMessagingWhenIdentCodeStillNotAvailable", getConversationId());
            extras.putString("conversationIdentCodeForMessaging", getConversationIdentCode());
            extras.putString("action_type", getAction());
            // Uses the subclass's notification id, e.g. -1 for DeepLinkData.
            extras.putInt("com.selsatix.pkk.notificationId", getNotificationId());
        }

        return extras;
    }

    public abstract String getOriginActivity();

    public String getAction() {
        return _paramsData.get("action");
    }

    public String getConversationId() {
        return _paramsData.get("conversation_id");
    }

    /**
     * Never returns null. A non-empty conversation_ident_code is returned as is. Otherwise a
     * numeric conversation_id is looked up in the local Conversation table and that row's ident
     * code is returned. A non-numeric id such as "abc" is caught and logged, and a missing row or
     * missing id yields "".
     */
    public String getConversationIdentCode() {
        String qIdentCode = _paramsData.get("conversation_ident_code");
        if (!CoreNullnessUtils.isNotNullOrEmpty(qIdentCode)) {
            if (CoreNullnessUtils.isNotNullOrEmpty(getConversationId())) {
                try {
                    Conversation ce = (new Conversation()).findById(Integer.parseInt(getConversationId()));
                    if (ce != null) {
                        return ce.getIdentCode();
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
            if (!CoreNullnessUtils.isNotNullOrEmpty(qIdentCode)) { // Well, all attempts failed. Let's relent
                qIdentCode = "";
            }
        }
        return qIdentCode;
    }

    public String getEventId() {
        return _paramsData.get("event_id");
    }

    /**
     * Same fallback as getConversationIdentCode but through Event.findEventById; e.g. event_id
     * "12" with no stored event 12 returns "".
     */
    public String getEventIdentCode() {
        String qIdentCode = _paramsData.get("event_ident_code");
        if (!CoreNullnessUtils.isNotNullOrEmpty(qIdentCode)) {
            if (CoreNullnessUtils.isNotNullOrEmpty(getEventId())) {
                try {
                    Event ce = Event.findEventById(Integer.parseInt(getEventId()));
                    if (ce != null) {
                        return ce.getIdentCode();
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
            if (!CoreNullnessUtils.isNotNullOrEmpty(qIdentCode)) { // Well, all attempts failed. Let's relent
                qIdentCode = "";
            }
        }
        return qIdentCode;
    }

    public String getPostId() {
        return _paramsData.get("post_id");
    }

    public String getUserId() {
        return _paramsData.get("user_id");
    }

    /**
     * Supplied by subclasses for the MessagingActivity extras.
     */
    protected abstract int getNotificationId();
}
