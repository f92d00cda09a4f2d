package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.utils.CoreNullnessUtils;

/**
 * A presentation model for the Conversation/Message Screen
 */
public class MessageScreenPresentationModel {

    private Conversation _conversation;
    private UserSession _userSession;
    private boolean _isAdmin = false;
    private boolean _isBride = false;
    private boolean _isGroom = false;
    private boolean _isPartner = false;
    private String _jointWeddingName = "";

    /**
     * Role flags and the joint name are read once here. Later changes to the session are not
     * reflected.
     */
    public MessageScreenPresentationModel(UserSession session, Conversation conversation)
    {
        _conversation = conversation;
        _userSession = session;
        _isAdmin = _userSession.isUserAdminOfCurrentEvent();
        _isBride = _userSession.isBride();
        _isGroom = _userSession.isGroom();
        _isPartner = _userSession.isPartner();
        _setupJointWeddingName();
    }

    /**
     * Branches are tried in order and the first match wins. An admin's "all guests" or "family"
     * text therefore takes priority over the creator reminder. A non-admin matching no branch gets
     * an empty string, as does any non-empty or missing conversation.
     */
    public String getPreDefinedFirstMessageText(Context context)
    {

        // No Predefined Message if it is not an Empty Conversation, or not stored yet
        if (_conversation == null || !_conversation.isEmpty()) {
            return "";
        }

        String message = "";
        // A null title becomes empty. The lowered title is also what appears inside the reminder
        // and generic texts.
        String title = CoreNullnessUtils.firstNonNull(_conversation.getTitle(), "").toLowerCase();

        // is Current User Creator of this Chat
        boolean isCurrentUserCreatorOfChat = _userSession.getCurrentUser()
                .getIdentCode().equals(_conversation.getCreatorIdentCode());

        if (_isAdmin && "all guests".equalsIgnoreCase(title)) {
            message = context.getString(R.string.msg_predefined_bride_all_guests);
        }
        else if (_isAdmin && "family".equalsIgnoreCase(title)) {
            message = context.getString(R.string.msg_predefined_bride_family);
        }
        // For any chat created by the current user when not an admin
        else if (!_isAdmin && isCurrentUserCreatorOfChat) {
            message = context.getString(
                    R.string.msg_predefined_tab_reminder,
                    title, _jointWeddingName
            );
        }
        else if ((_isBride || _isPartner) && "bridesmaids".equalsIgnoreCase(title)) {
            message = context.getString(R.string.msg_predefined_bridesmaids);
        }
        else if ((_isGroom || _isPartner) && "groomsmen".equalsIgnoreCase(title)) {
            message = context.getString(R.string.msg_predefined_groomsmen);
        }
        // Generic Message for an Admin to use the Chat Feature
        else if (_isAdmin) {
            message = context.getString(R.string.msg_predefined_generic, title);
        }
        return message;
    }

    /**
     * Joins the two first names. Creator "A" with fiancé "B" gives "A & B". With a null or empty
     * fiancé name it gives just "A". A current event must exist.
     */
    private void _setupJointWeddingName()
    {
        Event e = _userSession.getCurrentEvent();
        String fiancee = e.getFianceFirstName();
        _jointWeddingName = e.getCreatorFirstName();
        if (CoreNullnessUtils.isNotNullOrEmpty(fiancee)) {
            _jointWeddingName += " & " + fiancee;
        }
    }
}
