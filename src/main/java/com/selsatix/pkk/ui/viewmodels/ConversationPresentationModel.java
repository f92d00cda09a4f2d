/*
 * Wraps one conversation for a list row, loading its messages once at construction and caching the
 * newest message that is not an FYI message. That cached message supplies both the preview text,
 * prefixed with the author's name, and the timestamp, which falls back to the conversation's own
 * creation time. Unread state comes from the per-user badge count as an Observable.
 */
package com.selsatix.pkk.ui.viewmodels;

import android.content.Context;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Message;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.CoreListUtils;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkDateUtils;

import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.functions.Func1;

public class ConversationPresentationModel
{

    private final Conversation _conversation;
    /**
     * Filled only in the constructor; stays null when the conversation is null.
     */
    private List<Message> _messages;

    /**
     * Null when there are no messages; otherwise set by _findLastMessage, so it is an FYI message
     * only when every message is one.
     */
    private Message _lastMessageOfConversation;

    public ConversationPresentationModel(Conversation conversation)
    {
        _conversation = conversation;

        if (_conversation != null)
        {
            _messages = _conversation.findAllMessagesAsList();

            if (!_messages.isEmpty())
            {
                _lastMessageOfConversation = _findLastMessage();
            }
        }
    }

    public boolean isPublicConversation()
    {
        return _conversation.isPublic();
    }

    public String getConversationTitle()
    {
        return _conversation.getTitle();
    }

    public String getLastMessageText(Context context)
    {
        // An FYI last message here means every message is FYI, so that case shows the same
        // placeholder as an empty conversation.
        if (_lastMessageOfConversation != null && !_lastMessageOfConversation.isFyiMessage())
        {
            StringBuilder builder = new StringBuilder();

            User user = _lastMessageOfConversation.findAuthor();
            if (user != null && CoreNullnessUtils.isNotNullOrEmpty(user.getName()))
            {
                builder.append(user.getName()).append(": ");
            }

            if (_lastMessageOfConversation.isImage())
            {
                builder.append(context.getString(R.string.message_sent_a_photo));
            }
            else
            {
                builder.append(CoreNullnessUtils.firstNonNull(_lastMessageOfConversation.getWords(), ""));
            }

            return builder.toString();
        }
        else
        {
            return context.getString(R.string.no_messages_exist);
        }
    }

    public String getTimestamp()
    {
        return _lastMessageOfConversation != null ? PkkDateUtils.getSensibleDateString(_lastMessageOfConversation.getCreatedAt())
                : PkkDateUtils.getSensibleDateString(_conversation.getCreatedAt());

    }

    public Observable<Boolean> hasUpdatesFor(User user)
    {
        return _conversation.getBadgeCount(user).map(new Func1<Integer, Boolean>()
        {
            @Override
            public Boolean call(Integer integer)
            {
                return integer > 0;
            }
        });
    }

    public int getRainbowLockColor()
    {
        // Maps the id onto the palette by remainder, so conversations cycle through the colors;
        // with a five-color palette, id 7 picks index 2.
        return ColorFilterCache.RAINBOW_COLORS[_conversation.id.intValue() % ColorFilterCache.RAINBOW_COLORS.length];
    }

    private Message _findLastMessage()
    {
        // Starts past the end so previous() walks from the newest message backwards and returns
        // the first non-FYI one it meets.
        ListIterator<Message> iterator = _messages.listIterator(_messages.size());

        Message message;
        while (iterator.hasPrevious())
        {
            message = iterator.previous();
            if (!message.isFyiMessage()) return message;
        }
        // Reached only when every message is FYI, and then falls back to the final message; the
        // constructor calls this only for a non-empty list.
        message = CoreListUtils.getLast(_messages, null);
        return message;
    }
}
