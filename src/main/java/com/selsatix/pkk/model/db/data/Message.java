/*
 * Stores one chat message as an ORMLite row keyed by a locally generated ident_code; the server's
 * numeric id is filled in later. MessageBuilder creates either a text or a photo message, marks it
 * as needing upload and stamps its creation time. A text message is posted through
 * PkkMessagingApi. On success the server's copy is saved with the upload-done state; on error this
 * message is re-timestamped and saved with the error state. The sync_state field holds one of the
 * four SYNC_STATE constants, and getImageDataSource resolves an image to either a local file or a
 * remote URL.
 */
package com.selsatix.pkk.model.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.PkkServerResponse;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.RandomUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import static com.selsatix.pkk.utils.CoreNullnessUtils.firstNonNull;
import static com.selsatix.pkk.utils.CoreNullnessUtils.isNotNullOrEmpty;
import static com.selsatix.pkk.utils.CoreNullnessUtils.isNullOrEmpty;

@DatabaseTable(daoClass = PkkDaoImpl.class, tableName = Message.tableName) public class Message
    extends PkkEntity {

  public static final String tableName = "messages";
  public static final String SYNC_STATE_NEEDS_TO_BE_UPLOADED = "syncStateNeedsToBeUploaded";
  public static final String SYNC_STATE_UPLOAD_IN_PROGRESS = "syncStateUploadInProgress";
  public static final String SYNC_STATE_UPLOAD_DONE = "syncStateUploadDone";
  public static final String SYNC_STATE_UPLOAD_ERROR = "syncStateUploadHadError";
  /**
   * May be null until the server has assigned an id. ident_code, not this field, is the primary
   * key.
   */
  @DatabaseField(canBeNull = true, columnName = "_id") public Integer id;
  @DatabaseField(columnName = "ident_code", id = true) public String ident_code;
  @DatabaseField(columnName = "image") public String image;
  @DatabaseField(columnName = "local_image_path") public String local_image_path;
  @DatabaseField(columnName = "conversation_ident_code") public String conversation_ident_code;
  @DatabaseField(columnName = "user_ident_code") private String user_ident_code;
  @DatabaseField(columnName = "sync_state") private String sync_state;
  @DatabaseField(columnName = "words") private String words;
  @DatabaseField(columnName = "created_at") private Date created_at;
  @DatabaseField(columnName = "is_deleted") private boolean is_deleted = false;
  @DatabaseField(canBeNull = false, columnName = "version_num") private int version_num = 0;
  /**
   * Has no DatabaseField annotation, so it is never persisted.
   */
  public String error;

  /**
   * Generates a fresh ident code. The sync state and creation date are left for the caller to set,
   * as MessageBuilder.build does.
   */
  static Message createWords(String conversationIdentCode, String senderUserIdentCode,
      String words) {
    Message message = new Message();
    message.ident_code = RandomUtils.getNewIdentCode();
    message.conversation_ident_code = conversationIdentCode;
    message.user_ident_code = senderUserIdentCode;
    message.words = words;
    return message;
  }

  static Message createPhoto(String conversationIdentCode, String senderUserIdentCode,
      String localImagePath) {
    Message message = new Message();
    message.ident_code = RandomUtils.getNewIdentCode();
    message.conversation_ident_code = conversationIdentCode;
    message.user_ident_code = senderUserIdentCode;
    message.local_image_path = localImagePath;
    return message;
  }

  public String getUserIdentCode() {
    return user_ident_code;
  }

  /**
   * Ignores this object's fields and returns the first non-deleted row with that id. It returns
   * null when nothing matches or a SQLException occurs.
   */
  public Message findById(int id) {

    try {
      return (Message) getDao().queryBuilder().where().eq("_id", id).and().eq("is_deleted", false)
          .queryForFirst();
    } catch (SQLException error) {
      Timber.e(error, "Error finding album by _id");
      return null;
    }
  }

  public Message findByIdentCode(String identCode) {

    try {
      return (Message) getDao().queryBuilder().where().eq("ident_code", identCode).and()
          .eq("is_deleted", false).queryForFirst();
    } catch (SQLException error) {
      Timber.e(error, "Error finding album by _id");
      return null;
    }
  }

  /**
   * Copies only the server id and image key. local_image_path is kept, so getImageDataSource still
   * prefers the local file.
   */
  public void updateWithNewInfoFromServer(Message serverMessage) {
    id = serverMessage.id;
    image = serverMessage.image;
  }

  public String getSyncState() {
    return sync_state;
  }

  public void setSyncState(String syncState) {
    sync_state = syncState;
  }

  public String getWords() {
    return words;
  }

  public User findAuthor() {
    return new User().findUserByIdentCode(getUserIdentCode());
  }

  public Date getCreatedAt() {
    return created_at;
  }

  public void setCreatedAt(Date createdAt) {
    created_at = createdAt;
  }

  public boolean didUploadFail() {
    return SYNC_STATE_UPLOAD_ERROR.equalsIgnoreCase(getSyncState());
  }

  /**
   * A message with no sender ident code counts as an FYI message.
   */
  public boolean isFyiMessage() {
    return isNullOrEmpty(getUserIdentCode());
  }

  public boolean isImage() {
    return isNotNullOrEmpty(image) || isNotNullOrEmpty(local_image_path);
  }

  public ImageDataSource getImageDataSource() {

    String imagePathSelected = firstNonNull(local_image_path, image);

    if (isNullOrEmpty(imagePathSelected)) return null;

    // A path under the app's photo directory loads from disk. Anything else is treated as a remote
    // key under the message's numeric id; for example, id 42 and key "a.jpg" give the base URL
    // followed by "/message/image/42/a.jpg".
    boolean constructFromLocalFile =
        imagePathSelected.startsWith(String.valueOf(FileUtils.getPathToPkkPhotoDir()));

    if (constructFromLocalFile) {
      return ImageDataSource.createFromFile(imagePathSelected, System.currentTimeMillis());
    } else {

      String url = String.format("%s/message/image/%d/%s", LocalSettings.LOCLSET_S3_URL, id,
          imagePathSelected);
      return ImageDataSource.createFromPath(url, System.currentTimeMillis());
    }
  }

  /**
   * Wraps saveToDatabase in a one-item stream, so the save runs on the io scheduler only once
   * something subscribes.
   */
  public Observable<Boolean> saveToDatabaseInBg() {
    return Observable.just(1).map(new Func1<Integer, Boolean>() {
      @Override public Boolean call(Integer integer) {
        return saveToDatabase();
      }
    }).subscribeOn(Schedulers.io());
  }

  /**
   * The request runs on a new thread and the mapping runs on the Android main thread. On success
   * it saves the message the server returned, not this instance. Nothing is sent until the
   * returned Observable is subscribed.
   */
  public Observable<Boolean> saveTextToServerInBg(PkkMessagingApi messagingApi) {
    return messagingApi.createOrUpdateMessage(ident_code, conversation_ident_code,
        this.getUserIdentCode(), getWords()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
        .map(new Func1<PkkServerResponse<Message>, Boolean>() {
          @Override public Boolean call(PkkServerResponse<Message> posted) {

            boolean success;

            if (isNotNullOrEmpty(posted.getErrorMessage())) {
              success = false;
              Timber.e(posted.getErrorMessage());
              markAsErrorMessage();
            } else {
              success = true;
              Message message = posted.data;
              message.setSyncState(SYNC_STATE_UPLOAD_DONE);
              message.saveToDatabaseInBg().subscribe();
            }

            return success;
          }
        });
  }

  /**
   * Stamps the current time, sets the error state, and starts a background save whose result is
   * ignored.
   */
  public void markAsErrorMessage() {
    setCreatedAt(new Date());
    setSyncState(Message.SYNC_STATE_UPLOAD_ERROR);
    saveToDatabaseInBg().subscribe();
  }

  @Override PkkDao getDao() {
    return Globals.getDbHelper2().getPkkDao(Message.class);
  }

  /**
   * Matches by ident_code, including rows flagged as deleted. A SQLException leaves the count at
   * 0, so the method returns false.
   */
  @Override boolean doesThisEntityExistInTheDatabase() {
    long count = 0;
    try {
      count = getDao().queryBuilder().where().eq("ident_code", this.ident_code).countOf();
    } catch (SQLException e) {
      e.printStackTrace();
      Timber.e("Error at doesThisEntityExistInTheDatabase");
    }
    return count > 0;
  }

  @Override ArrayList<NameValuePair> getEntityNameValuePairs() {
    return null;
  }

  public static class MessageBuilder {

    private Date _createdDate;
    private String _localImage;
    private String _words;
    private String _conversationIdentCode;
    private String _userIdentCode;
    /**
     * -1 marks that no server id was supplied.
     */
    private int _id = -1;

    public MessageBuilder inConversation(String conversationIdentCode) {
      this._conversationIdentCode = conversationIdentCode;
      return this;
    }

    public MessageBuilder byUser(String userIdentCode) {
      this._userIdentCode = userIdentCode;
      return this;
    }

    public MessageBuilder withId(int id) {
      this._id = id;
      return this;
    }

    public MessageBuilder withWords(String words) {
      this._words = words;
      return this;
    }

    public MessageBuilder withLocalImage(String localImage) {
      this._localImage = localImage;
      return this;
    }

    public MessageBuilder createdOn(Date createdDate) {
      this._createdDate = createdDate;
      return this;
    }

    public Message build() {
      // Non-empty words produce a text message. Otherwise it builds a photo message with
      // _localImage, even when that is null; for example, words "" with image "p.jpg" gives a
      // photo.
      boolean wordsAvailable = isNotNullOrEmpty(_words);

      Message m =
          wordsAvailable ? createWords(_conversationIdentCode, _userIdentCode, _words) : createPhoto(
              _conversationIdentCode, _userIdentCode, _localImage);

      m.setSyncState(Message.SYNC_STATE_NEEDS_TO_BE_UPLOADED);
      // With no createdOn value, the creation date falls back to the time build runs.
      m.setCreatedAt(firstNonNull(_createdDate, new Date()));

      // The id is applied only when withId received a value other than -1, so withId(-1) has no
      // effect.
      if (_id != -1) m.id = _id;

      return m;
    }
  }
}
