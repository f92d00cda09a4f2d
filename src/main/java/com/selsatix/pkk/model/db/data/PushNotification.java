/*
 * Stores a received push notification as an ORMLite row and derives how it is shown on Android.
 * The string setters parse numeric ids from the notification data, and clientAction sorts each
 * notification into a post, message or other kind. Post and message kinds reuse the `_id` of an
 * earlier stored row with the same sub type and post or conversation id, so a new notification
 * replaces the earlier one instead of adding another. The icon and style builders load bitmaps
 * synchronously through Picasso's `get()`, and `dismissSimilarNotifications` deletes the matching
 * rows on the io scheduler.
 */
package com.selsatix.pkk.model.db.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.RandomUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@DatabaseTable(tableName = PushNotification.tableName, daoClass = PkkDaoImpl.class)
public class PushNotification
{


    public static final String tableName = "notifications";

    /**
     * Private codes returned by `getNotificationType` and switched on by `getNotificationTargetId`
     * and `dismissSimilarNotifications`; they are not stored in the table.
     */
    private static final int PUSH_NOTIF_TYPE_SPECIAL_POST = 0;
    private static final int PUSH_NOTIF_TYPE_SPECIAL_MESSAGE = 1;
    private static final int PUSH_NOTIF_TYPE_OTHER = 2;

	/**
	 * Assigned by ORMLite when `create` inserts the row, so it is 0 until `saveToDatabase`
	 * succeeds; other-kind notifications use it directly as their target id.
	 */
	@DatabaseField(generatedId = true, columnName = "_id") 
	private int id;

	@DatabaseField(columnName = "sender_id")
	private int senderId;

	//type of notification, used to group similar notifications
	@DatabaseField(columnName = "message_sub_type")
	private String messageSubType;

	@DatabaseField(columnName = "message_text")
	private String messageText;

	@DatabaseField(columnName = "conversation_id")
	private int conversationId;
	
	@DatabaseField(columnName = "message_id")
	private int messageId;
	
	@DatabaseField(columnName = "post_id")
	private int postId;
	
	@DatabaseField(columnName = "event_id")
	private int eventId;
	
	@DatabaseField(columnName = "client_action")
	private String clientAction;
	
	private Post _post;
	private User _sender;


    /**
     * Null or empty input, or text that is not an int (for example "12a"), logs and leaves the
     * current value, which is 0 on a fresh instance; the other id setters follow the same rule.
     */
    public void setSenderId(String senderId) {
    	if (CoreNullnessUtils.isNotNullOrEmpty(senderId))
    	{
    		try
    		{
    			this.senderId = Integer.parseInt(senderId);
    		}
    		catch (NumberFormatException ex)
    		{
    			Timber.e("Could not parse sender id from notification data");
    		} 
    	}
    }

    public int getSenderId() {
        return senderId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
    	if (CoreNullnessUtils.isNotNullOrEmpty(eventId))
    	{
    		try
    		{
    			this.eventId = Integer.parseInt(eventId);
    		}
    		catch (NumberFormatException ex)
    		{
    			Timber.e("Could not parse event id from notification data");
    		} 
    	}
    }

    public int getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		if (CoreNullnessUtils.isNotNullOrEmpty(postId))
    	{
    		try
    		{
    			this.postId = Integer.parseInt(postId);
    		}
    		catch (NumberFormatException ex)
    		{
    			Timber.e("Could not parse post id from notification data");
    		} 
    	}
	}

	public void setMessageId(String messageId) {
		if (CoreNullnessUtils.isNotNullOrEmpty(messageId))
    	{
    		try
    		{
    			this.messageId = Integer.parseInt(messageId);
    		}
    		catch (NumberFormatException ex)
    		{
    			Timber.e("Could not parse message id from notification data");
    		} 
    	}
	}

	public int getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
    	if (CoreNullnessUtils.isNotNullOrEmpty(conversationId))
    	{
    		try
    		{
    			this.conversationId = Integer.parseInt(conversationId);
    		}
    		catch (NumberFormatException ex)
    		{
    			Timber.e("Could not parse conversation id from notification data");
    		} 
    	}
	}

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    
    public String getClientAction() {
        return clientAction;
    }
    
    public void setClientAction(String clientAction) {
    	this.clientAction = clientAction;
    }
    
    public String getMessageSubType() {
		return messageSubType;
	}

	public void setMessageSubType(String messageSubType) {
		this.messageSubType = messageSubType;
	}

    /**
     * The "show_post" check ignores case, while the message actions are matched exactly by
     * `List.contains`, so "SHOW_MESSAGE" falls through to the other kind; a null clientAction also
     * gives the other kind.
     */
    public int getNotificationType() {
        return "show_post".equalsIgnoreCase(clientAction)
                ? PUSH_NOTIF_TYPE_SPECIAL_POST
                : Arrays.asList("show_message", "show_conversation", "join_conversation").contains(clientAction)
                    ? PUSH_NOTIF_TYPE_SPECIAL_MESSAGE
                    : PUSH_NOTIF_TYPE_OTHER;
    }
    
    /**
     * Picks the id passed on for the shown notification: post and message kinds look up an earlier
     * stored row so they stack, and other kinds use this row's own generated id.
     */
    public int getNotificationTargetId()
    {
        switch (getNotificationType())
        {
        case PUSH_NOTIF_TYPE_SPECIAL_POST:
        	return getExistingPostNotificationId();

        case PUSH_NOTIF_TYPE_SPECIAL_MESSAGE:
        	return getExistingConversationNotificationId();

        case PUSH_NOTIF_TYPE_OTHER:
        	return id;
        }
        
        return id;
    }

    /**
     * Tries the sender's profile image first, then the post photo, then the bundled default icon.
     * An IOException while loading the sender image skips the post check and goes straight to the
     * default icon.
     */
    public Bitmap getLargeIcon(Context context, Picasso picasso) {

        try {
            if(loadSenderWithProfileImage()) {
                return picasso.load(_sender.getProfileImageUrl()).get();
            }

            if(loadPhotoPost()) {
                return picasso.load(_post.getWebUrl_ForMobileResolution()).get();
            }

        } catch (IOException e) {
            Timber.e(e, "Error when trying to get large icon for notification");
        }

        return loadDefaultLargeIcon(context, picasso);
    }

    /**
     * For a message notification this only fills in the builder's number, title and text and
     * returns null; for a photo post it returns a big-picture style; otherwise it returns null.
     * `loadPhotoPost` runs before `buildBigPictureStyle` and sets `_post`, which that method
     * needs.
     */
    public NotificationCompat.Style buildStyle(Context context, Picasso picasso, NotificationCompat.Builder builder) {
        return isMessageNotification()
                ? buildStackedMessageStyle(context, builder)
                : loadPhotoPost()
                ? buildBigPictureStyle(context, picasso)
                : null;
    }

    public boolean saveToDatabase() {
        try {
            // ORMLite's `create` returns the number of rows inserted, so success means exactly one
            // row was written.
            return getDao2().create(this) == 1;
        } catch (SQLException e) {
            Timber.e(e, "Error when trying save push notification to database");
            return false;
        }
    }

    /**
     * The whole chain runs on an io thread because `just` emits only when subscribed. If the id
     * has no stored row, `queryForId` gives null, the next step throws, and the error action only
     * logs. A SQLException is wrapped in RuntimeException so that it also ends in the error
     * action.
     */
    public void dismissSimilarNotifications(int notificationId) {
        Observable
            .just(notificationId)
            .map(new Func1<Integer, PushNotification>() {
                @Override
                public PushNotification call(Integer notificationId) {
                    try {
                        return getDao2().queryForId(notificationId);
                    } catch (SQLException e) {
                        Timber.e(e, e.getMessage());
                        throw new RuntimeException(e);
                    }
                }
            })
            .map(new Func1<PushNotification, List<PushNotification>>() {
                @Override
                public List<PushNotification> call(PushNotification pushNotification) {
                    List<PushNotification> results;

                    switch (pushNotification.getNotificationType()) {
                        case PUSH_NOTIF_TYPE_SPECIAL_POST:
                            results = pushNotification.findNotificationsWithPostIdAndType();
                            break;

                        case PUSH_NOTIF_TYPE_SPECIAL_MESSAGE:
                            results = pushNotification.findNotificationsWithConversationIdAndType();
                            break;

                        // Other kinds are never grouped, so only the looked-up row itself is
                        // deleted.
                        default:
                            results = Arrays.asList(pushNotification);
                            break;
                    }

                    return results;
                }
            })
            .subscribeOn(Schedulers.io())
            .subscribe(
                new Action1<List<PushNotification>>() {
                    @Override
                    public void call(List<PushNotification> notifications) {
                        try {
                            getDao2().delete(notifications);
                        } catch (SQLException e) {
                            Timber.e(e, "error when trying to delete push notifications from database");
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Error when trying dismiss notifications similar to an id");
                    }
                }
            );
    }

    /**
     * Matches stored rows on both sub type and post id. Any query failure gives an empty list,
     * which callers treat the same as "no earlier notification".
     */
    final List<PushNotification> findNotificationsWithPostIdAndType() {
        List<PushNotification> items;

        try {
            items = getDao2().queryBuilder()
                    .where()
                        .eq("message_sub_type", messageSubType)
                        .and()
                        .eq("post_id", postId)
                    .query();
        } catch (SQLException e) {
            Timber.e(e, "Error when _findNotificationsWithPostId_AndNotificationType");
            items = new ArrayList<>();
        }

        return items;
    }

    final List<PushNotification> findNotificationsWithConversationIdAndType() {
        List<PushNotification> items;

        try {
            items = getDao2().queryBuilder()
                    .where()
                        .eq("message_sub_type", messageSubType)
                        .and()
                        .eq("conversation_id", conversationId)
                    .query();
        } catch (SQLException e) {
            Timber.e(e, "Error when _findNotificationsWithConversationId_AndNotificationType");
            items = new ArrayList<>();
        }

        return items;
    }

    /**
     * Uses the `_id` of the first matching row so that the new notification reuses it. With no
     * match it falls back to `RandomUtils.getRandomNumber(8)`.
     */
    private int getExistingPostNotificationId() {
        final List<PushNotification> items = findNotificationsWithPostIdAndType();
        return items.size() < 1
                ? RandomUtils.getRandomNumber(8)
                : items.get(0).id;
    }

    private int getExistingConversationNotificationId() {
        final List<PushNotification> items = findNotificationsWithConversationIdAndType();

        return items.size() < 1 
                ? RandomUtils.getRandomNumber(8)
                : items.get(0).id;
    }

    /**
     * Looks up the DAO from the application's database helper on every call instead of caching it.
     */
    final Dao<PushNotification, Integer> getDao2() throws SQLException {
        return PkkApplication.get().getDbHelper().getDao(PushNotification.class);
    }

    /**
     * Overwrites `_post` on every call, even when the result is false.
     */
    private boolean loadPhotoPost() {
        _post = Post.getPostById(postId);

        return _post != null && _post.isPhotoPost();
    }

    private boolean loadSenderWithProfileImage() {
        _sender = User.findUserById(senderId);

        return _sender != null && CoreNullnessUtils.isNotNullOrEmpty(_sender.getProfileImageUrl());
    }

    /**
     * Only "show_message" counts, compared ignoring case, and only when at least one id is set.
     * For example, conversationId 0 with messageId 5 gives true, and both 0 gives false.
     */
    private boolean isMessageNotification() {
        if ("show_message".equalsIgnoreCase(clientAction)) {
            final boolean dontHaveConversationId = conversationId < 1;
            final boolean dontHaveMessageId = messageId < 1;
            return !dontHaveConversationId || !dontHaveMessageId;
        }

        return false;
    }

    /**
     * Counts the stored rows with the same sub type and conversation. For 3 rows, the builder gets
     * number 3 and the plural text for quantity 3. The title comes from the first stored row, or
     * from this notification when none are stored.
     */
    private NotificationCompat.Style buildStackedMessageStyle(Context context, NotificationCompat.Builder builder) {
        final List<PushNotification> similarNotifications = findNotificationsWithConversationIdAndType();
        final int similarNotificationsCound = similarNotifications.size();
        final String title = getNotificationTitle(context, similarNotifications.isEmpty() ? this : similarNotifications.get(0));
        final String text = context.getResources().getQuantityString(R.plurals.notification_messages, similarNotificationsCound, similarNotificationsCound);

        builder.setNumber(similarNotificationsCound)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(1);

        return null;
    }

    /**
     * Returns null when the photo download throws IOException. The caller must have set `_post` to
     * a photo post beforehand.
     */
    private NotificationCompat.BigPictureStyle buildBigPictureStyle(Context context, Picasso picasso) {
        NotificationCompat.BigPictureStyle bigPictureStyle = null;

        try {
            bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(picasso.load(_post.getWebUrl_ForMobileResolution()).get())
                    .bigLargeIcon(loadDefaultLargeIcon(context, picasso))
                    .setBigContentTitle(getMessageText());
        } catch (IOException e) {
            Timber.e(e, "Error when trying to get large icon for notification");
        }

        return bigPictureStyle;
    }

    /**
     * If Picasso fails, the same drawable is decoded directly from resources, so a bitmap is still
     * returned.
     */
    private Bitmap loadDefaultLargeIcon(Context context, Picasso picasso) {
        Bitmap iconBitmap;

        try {
            iconBitmap = picasso.load(R.drawable.milestone_type_custom_icon).get();
        } catch (IOException e) {
            Timber.e(e, "Error when getting default large icon");
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.milestone_type_custom_icon);
        }

        return iconBitmap;
    }


    /**
     * Without a matching conversation, the title is just the chat string. Otherwise the
     * conversation title plus " - " and the chat string are passed as format arguments to the
     * title resource.
     */
    private String getNotificationTitle(Context context, PushNotification pushNotification) {
        final Conversation conversation = new Conversation().findById(pushNotification.conversationId);

        return conversation == null 
                ? context.getString(R.string.chat)
                : context.getString(R.string.push_notification_title_message, conversation.getTitle() + " - ", context.getString(R.string.chat));
    }
    
	public PushNotification() {
		
	}
	
}
