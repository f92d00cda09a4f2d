/*
 * Turns the Intent that opened the messaging tab into the event, the target conversation, the push
 * notification id and the requested action, and tracks whether a join or a move to the
 * conversation has happened. The constructor looks up the event and conversation in the database
 * by their ident codes. When no conversation ident code is known, getConversationIdentCode falls
 * back to a numeric id passed as a string extra and keeps the code it finds. Calling
 * updateCurrentConversationPossibly again reloads the conversation, which changes what
 * shouldJoinConversation returns.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Intent;

import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.utils.CoreNullnessUtils;

/**
 * Represents the raw Data which needs to be displayed in the Messaging Tab
 */
public class MessagingPresentationModel {

    private Event _event;
    private String _convIdentCode;
    /**
     * Stays -1 when the intent carries no numeric id; the fallback lookup in
     * getConversationIdentCode then searches for id -1.
     */
    private int _convId = -1;
    private boolean _joinConversationRequest = false;
    private boolean _showConversationOrMessageRequest = false;
    private Conversation _conversation;
    private boolean _wasJustJoinedToConversation = false;
    private int _pushNotificationId;

    public MessagingPresentationModel(Intent intent)
    {
        _updateCurrentEventPossibly(intent.getStringExtra("event_ident_code"));
        updateCurrentConversationPossibly(intent.getStringExtra("conversationIdentCodeForMessaging"));
        // Is -1 when no notification id was supplied.
        _pushNotificationId = intent.getIntExtra("com.selsatix.pkk.notificationId", -1);
        if (intent.getStringExtra("conversationIdForMessagingWhenIdentCodeStillNotAvailable") != null) {
            // parseInt throws NumberFormatException if the extra is not a plain decimal integer,
            // for example "12a".
            _convId = Integer.parseInt(
                    intent.getStringExtra("conversationIdForMessagingWhenIdentCodeStillNotAvailable")
            );
        }
        String action = intent.getStringExtra("action_type");
        _joinConversationRequest = "join_conversation".equals(action);
        // show_conversation and show_message set the same flag; a missing or different action
        // leaves both request flags false.
        _showConversationOrMessageRequest =
                "show_conversation".equals(action) || "show_message".equals(action);
    }

    public Event getEvent()
    {
        return _event;
    }

    public Conversation getConversation()
    {
        return _conversation;
    }

    public String getConversationIdentCode()
    {
        // A code from the intent or from an earlier lookup wins. The id lookup runs only when it
        // is null or empty, and the result stays that way if no conversation has that id.
        if (CoreNullnessUtils.isNotNullOrEmpty(_convIdentCode)) {
            return _convIdentCode;
        }
        Conversation c = new Conversation().findById(_convId);
        if (c != null) {
            _convIdentCode = c.getIdentCode();
        }
        return _convIdentCode;
    }

    public boolean isConversationAvailable() {
        return _conversation != null;
    }

    public boolean shouldJoinConversation()
    {
        // Reads the field, not getConversationIdentCode, so a code found through the numeric id
        // does not count. A join is wanted only when requested, a code is known and no local
        // conversation matched it.
        return _joinConversationRequest
                && CoreNullnessUtils.isNotNullOrEmpty(_convIdentCode)
                && !isConversationAvailable();
    }

    public boolean shouldShowConversationOrMessageRequest() {
        return _showConversationOrMessageRequest;
    }

    public void markAsJoinedToConversation(boolean joined) {
        this._wasJustJoinedToConversation = joined;
    }

    public void markAsMovedToConversation() {
        // Clearing the request makes shouldShowConversationOrMessageRequest return false, so the
        // move is not repeated.
        this._showConversationOrMessageRequest = false;
    }

    public boolean wasJustJoinedToConversation() {
        return _wasJustJoinedToConversation;
    }

    public void updateCurrentConversationPossibly(String convIdentCode) {
        // The code is stored and the conversation cleared before the empty check, so an empty code
        // leaves no stale conversation. A code with no local match keeps the code but a null
        // conversation, which is the case shouldJoinConversation looks for.
        this._convIdentCode = convIdentCode;
        this._conversation = null;
        if (CoreNullnessUtils.isNullOrEmpty(convIdentCode)) return;
        this._conversation = new Conversation().findByIdentCode(convIdentCode);
    }

    public int getPushNotificationId() {
        return _pushNotificationId;
    }

    private void _updateCurrentEventPossibly(String eventIdentCode)
    {
        if (CoreNullnessUtils.isNullOrEmpty(eventIdentCode)) return;
        // The event stays null when no code is given or none matches.
        this._event = Event.findEventByIdentCode(eventIdentCode);
    }

}
