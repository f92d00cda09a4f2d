package com.selsatix.pkk.utils;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.User;

public class ConversationUtils {

    /**
     * A conversation is new to the signed-in user while it has a badge: messages after the last
     * one the user has seen, or none seen yet (Conversation.getBadgeCount).
     */
    public static boolean isNewConvo(Conversation conversation) {
        User user = Globals.getCurrentUser();
        return user != null && conversation.getBadgeCount(user).toBlocking().first() > 0;
    }
}
