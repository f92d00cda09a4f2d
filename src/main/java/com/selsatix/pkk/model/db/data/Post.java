/*
 * Stores event posts (notes, comments, photos and photobooth slideshows, grids and strips) in an
 * ORMLite-mapped table and moves them to and from the server. Each row is keyed by an ident code
 * made on the device, so a post can be saved before the server gives it a numeric id. Posts come
 * from PostBuilder (newPhotoPost, newSlideshowPost) or from a field-name map read by reflection
 * (createNote, createComment). saveInDatabase then inserts or updates the row matched by
 * ident_code, and sync_state marks which rows findPostIdentCodesThatNeedToBeUploaded returns.
 * Server data comes back through newInstanceFromJson and updateWithNewInfoFromServer, which copy
 * the server id, media filename and slideshow data onto the local post. Likes are read from
 * post_likes joined to users, and comments are posts whose parent_id holds this post's server id.
 */
package com.selsatix.pkk.model.db.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.PkkDao;
import com.selsatix.pkk.model.db.PkkDaoImpl;
import com.selsatix.pkk.network.NetworkClient;
import com.selsatix.pkk.network.async.DeleteAPostOnTheServerTask;
import com.selsatix.pkk.network.tape.url.URLRequestTask;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkTextUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.PkkDateUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.selsatix.pkk.utils.RandomUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Maps the class to the "posts" table with PkkDaoImpl as its DAO; compareTo sorts newer posts
 * first.
 */
@DatabaseTable(daoClass = PkkDaoImpl.class, tableName = Post.tableName)
public class Post extends PkkEntity implements Comparable<Post> {

	/**
	 * Also used as the table name by count and persistContentValuesToDatabase, so changing it
	 * moves every query that goes through those helpers.
	 */
	public static final String tableName = "posts";

    /**
     * Values of the post_type column; the is* checks below compare them ignoring case.
     */
    public static final String POST_TYPE_COMMENT = "comment";
    public static final String POST_TYPE_NOTE = "note";
    public static final String POST_TYPE_PHOTO = "photo";

    public static final String POST_TYPE_PHOTOBOOTH_SLIDESHOW = "photobooth_slideshow";
    public static final String POST_TYPE_PHOTOBOOTH_GRID = "photobooth_grid";
    public static final String POST_TYPE_PHOTOBOOTH_STRIP = "photobooth_strip";
    public static final String POST_TYPE_FRIENDSHIP = "friendship";

	/**
	 * Values of the sync_state column. The reflection constructor sets NOT_YET_READY,
	 * createComment and setAlbumIdAndMakeReadyForUpload set NEEDS_TO_BE_UPLOADED, and
	 * savePostToServer sets UPLOAD_DONE after a non-null response.
	 */
	public static final String SYNC_STATE_NEEDS_TO_BE_UPLOADED = "syncStateNeedsToBeUploaded";
    public static final String SYNC_STATE_UPLOAD_STARTED = "syncStateUploadStarted";
	public static final String SYNC_STATE_UPLOAD_IN_PROGRESS = "syncStateUploadInProgress";
	public static final String SYNC_STATE_NOT_YET_READY_FOR_UPLOAD = "syncStateNotYetReadyForUpload";
	public static final String SYNC_STATE_UPLOAD_DONE = "syncStateUploadDone";
	public static final String SYNC_STATE_UPLOAD_ERROR = "syncStateUploadHadError";

	/**
	 * Cached album, not persisted; getAlbum reloads it whenever its id no longer matches album_id.
	 */
	private Album album;
	/**
	 * In-memory image source from setImageDataSource; getImageDataSource uses it only when neither
	 * a local file nor a server image is available.
	 */
	ImageDataSource _imageDataSource = null;
	public String error;

	/**
	 * Primary key, made on the device; saveInDatabase and doesThisEntityExistInTheDatabase match
	 * rows by it, never by the server id.
	 */
	@DatabaseField(columnName = "ident_code", id = true)
	String ident_code;
	
	/**
	 * Server-assigned id, null or 0 until the server answers (see doesNotHaveAnIdYet); being
	 * unique, two local rows cannot carry the same server id.
	 */
	@DatabaseField(canBeNull = true, columnName = "_id", unique = true)
	private Integer id;
	
	@DatabaseField(canBeNull = true, columnName = "version_num")
	Integer version_num;
	
	@DatabaseField(columnName = "event_id", index = true)
	public Integer event_id;
	
	@DatabaseField(columnName = "words")
	private String words;
	
	/**
	 * 0 for top-level posts, which getPostsForAlbum filters on; for a comment it holds the
	 * parent's server id, which getCommentsForPost matches.
	 */
	@DatabaseField(columnName = "parent_id")
	Integer parent_id;
	
	/**
	 * 0 means no specific album: getAlbum then returns the all-posts album and getPostsForAlbum
	 * skips the album filter.
	 */
	@DatabaseField(canBeNull = true, columnName = "album_id", defaultValue = "0")
	private Integer album_id;
	
	@DatabaseField(columnName = "post_type")
	String post_type;
	
	@DatabaseField(columnName = "font_num")
	Integer font_num;
	
	@DatabaseField(columnName = "style_num")
	Integer style_num;
	
	@DatabaseField(columnName = "user_id")
	Integer user_id;
	
	/**
	 * File name assigned by the server; the web URLs are built from it, and a name ending in .mp4
	 * marks a server-made video.
	 */
	@DatabaseField(columnName = "media_filename")
	String media_filename;
	
	/**
	 * Width and height default to 0 until set from the picked image or from the server reply.
	 */
	@DatabaseField(columnName = "media_width")
	private Integer media_width = 0;
	
	@DatabaseField(columnName = "media_height")
	private Integer media_height = 0;
	
	@DatabaseField(columnName = "slideshow_framerate")
	public String slideshow_framerate;
	
	/**
	 * Frame duration in milliseconds, 1000 unless updateWithNewInfoFromServer copies the server's
	 * value; it is separate from the slideshow_framerate string the builder sets.
	 */
	@DatabaseField(columnName = "photobooth_slideshow_framerate_milliseconds")
	private int photobooth_slideshow_framerate_milliseconds = 1000;
	
	/**
	 * Main local image file; getImageDataSource prefers it whenever the file still exists. The _2
	 * to _4 columns are further local paths that saveInDatabase writes alongside it.
	 */
	@DatabaseField(columnName = "local_image_path")
	private String local_image_path;
	
	@DatabaseField(columnName = "local_image_path_2")
	public String local_image_path_2;
	
	@DatabaseField(columnName = "local_image_path_3")
	public String local_image_path_3;
	
	@DatabaseField(columnName = "local_image_path_4")
	public String local_image_path_4;
	
	/**
	 * The four frame URLs are set only by updateWithNewInfoFromServer and are not among the
	 * columns saveInDatabase updates on an existing row.
	 */
	@DatabaseField(columnName = "photobooth_slideshow_video_frame_0_url")
	public String photobooth_slideshow_video_frame_0_url;
	
	@DatabaseField(columnName = "photobooth_slideshow_video_frame_1_url")
	public String photobooth_slideshow_video_frame_1_url;
	
	@DatabaseField(columnName = "photobooth_slideshow_video_frame_2_url")
	public String photobooth_slideshow_video_frame_2_url;
	
	@DatabaseField(columnName = "photobooth_slideshow_video_frame_3_url")
	public String photobooth_slideshow_video_frame_3_url;
	
	@DatabaseField(columnName = "sync_state")
	String sync_state;
	
	/**
	 * Set to true by postHashMapFor, so notes and comments made on this device count as owned by
	 * this user.
	 */
	@DatabaseField(columnName = "thisuser_is_owned_by")
	boolean thisuser_is_owned_by;
	
	/**
	 * Stored as epoch milliseconds (DATE_LONG); queries order on this column and compareTo sorts
	 * by it.
	 */
	@DatabaseField(columnName = "created_at", dataType = DataType.DATE_LONG)
	Date created_at;
	
	@DatabaseField(columnName = "facebook_image_url")
	String facebook_image_url;
	
	/**
	 * Not persisted; getLikeText sets it as a side effect, so read it only after that call.
	 */
	private boolean is_like_text_clickable = false;
	
	// CONSTRUCTOR
	// ===========
	public Post() {
		// A fresh ident code lets the post be saved before the server assigns _id.
		this.ident_code = RandomUtils.getNewIdentCode();
	}
	
	/**
	 * Each map key must equal a field declared on Post, for example "event_id", not a camel-case
	 * name; an unknown key or a value of the wrong type is printed and skipped, leaving that field
	 * at its default.
	 */
	public Post(HashMap<String, Object> childEntityAsHashMap) {

		// copy each map entry into the field of the same name
		Class<?> childEntityClass = this.getClass();
		Set<Entry<String,Object>> entries = childEntityAsHashMap.entrySet();
		for (Entry<String, Object> entry : entries) {
			try {
				String columnName = (String) entry.getKey();
				Object o = entry.getValue();
				// getDeclaredField looks only at fields declared by Post itself, so inherited
				// fields cannot be set this way.
				Field field = childEntityClass.getDeclaredField(columnName);
				// instanceof is false for null, so a null value leaves the field at its default
				// instead of being written.
				if(o instanceof Object) {
					// The value's type must fit the field: event_id needs an Integer and
					// thisuser_is_owned_by a Boolean, otherwise IllegalArgumentException is caught
					// and printed.
					field.set(this, o);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		// Only when the map did not supply an ident code.
		if(this.ident_code == null) {
			this.ident_code = RandomUtils.getNewIdentCode();	
		}
		// Overrides any sync_state in the map, so a caller that wants another state must set it
		// after construction, as createComment does.
		this.sync_state = Post.SYNC_STATE_NOT_YET_READY_FOR_UPLOAD;
	}
	
	// STATIC METHODS
	// ==============
	public static Post newPhotoPost(UserSession userSession, 
		ImageDataSource imageDataSource, int[] imageDimensions, int albumId, String postType, String words) {
		
		// Needs a current event and user in the session; imageDimensions must hold width at index
		// 0 and height at index 1.
		int currentEventId = userSession.getCurrentEvent().getId();
		User currentUser = userSession.getCurrentUser();
		
		PostBuilder pB = PostBuilder
			.forEvent(currentEventId)
			.withAlbumId(albumId)
			.withUserId(currentUser.getId())
			.withImageDataSource(imageDataSource)
			.withPostType(postType)
			.withWords(words)
			.withImageWidth(imageDimensions[0])
			.withImageHeight(imageDimensions[1]);
		Post newPhotoPost = pB.build();
		
		return newPhotoPost;
	}
	
	/**
	 * Like newPhotoPost, but with no image source or dimensions; the local image paths and
	 * frame-rate string go to the builder instead.
	 */
	public static Post newSlideshowPost(UserSession userSession, int albumId, String likeTextAboveOrBelowPhoto, List<String> localImagePaths, String slideshow_framerate) {
		Post slideshowPost;
		int currentEventId = userSession.getCurrentEvent().getId();
		User currentUser = userSession.getCurrentUser();
		
		PostBuilder pB = PostBuilder
			.forEvent(currentEventId)
			.withUserId(currentUser.getId())
			.withAlbumId(albumId)
			.withWords(likeTextAboveOrBelowPhoto)
			.withPostType(Post.POST_TYPE_PHOTOBOOTH_SLIDESHOW)
			.withLocalImagePaths(localImagePaths)
			.withSlideshowFramerate(slideshow_framerate);
			
		slideshowPost = pB.build();
		return slideshowPost;
	}
	
	/**
	 * A note is top-level (parent 0), keeps the NOT_YET_READY state from the constructor, and is
	 * saved at once.
	 */
	public static Post createNote(Context context, int currentEventId, String postText) {
		Post notePost = new Post(postHashMapFor(currentEventId, 0, postText));
		notePost.post_type = Post.POST_TYPE_NOTE;
		notePost.saveInDatabase();
		return notePost;
	}
	
	/**
	 * parentId is the parent's server id. Marking the comment NEEDS_TO_BE_UPLOADED before saving
	 * lets findPostIdentCodesThatNeedToBeUploaded pick it up.
	 */
	public static Post createComment(Context context, int currentEventId, int parentId, String postText) {
		Post comment = new Post(postHashMapFor(currentEventId, parentId, postText));
		comment.post_type = Post.POST_TYPE_COMMENT;
		comment.setSyncState(Post.SYNC_STATE_NEEDS_TO_BE_UPLOADED);
		comment.saveInDatabase();
		return comment;
	}
	
	/**
	 * Keys match Post field names for the reflection constructor; font 4 and style 1 are also the
	 * fixed values getEntityNameValuePairs sends.
	 */
	public static HashMap<String, Object> postHashMapFor(int currentEventId, int parentId, String postText) {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("words", postText);
    	map.put("event_id", currentEventId);
		map.put("user_id", PkkSharedPreferencesUtils.getUserId());
		map.put("created_at", new Date());
		map.put("thisuser_is_owned_by", true);
		map.put("sync_state", Post.SYNC_STATE_NOT_YET_READY_FOR_UPLOAD);
        map.put("parent_id", parentId);
		map.put("font_num", 4);
    	map.put("style_num", 1);
		
		return map;
	}
    
	public static Integer count() {
		return Globals.getDbHelper2().queryCountForType(tableName); 
	}
	
	/**
	 * Writes raw ContentValues straight to the posts table through the db helper, without going
	 * through the ORM mapping of this class.
	 */
	public static void persistContentValuesToDatabase(ContentValues contentValues) {
		Globals.getDbHelper2().insertOrUpdateValuesForTable(contentValues, tableName);
	}
	
	/**
	 * Returns the ident codes of rows in the NEEDS_TO_BE_UPLOADED state; if the query fails the
	 * error is only printed and an empty list comes back.
	 */
	public static ArrayList<String> findPostIdentCodesThatNeedToBeUploaded() {
		ArrayList<String> pkkPostIdentCodes = new ArrayList<String>();
		PkkDao postsDao = Globals.getDbHelper2().getPkkDao(Post.class);
		QueryBuilder<Post, Integer> queryBuilder = postsDao.queryBuilder();

		try {
			List<Post> posts = queryBuilder.where().eq("sync_state", Post.SYNC_STATE_NEEDS_TO_BE_UPLOADED).query();
			for (Post post : posts) {
				pkkPostIdentCodes.add(post.getIdentCode());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return pkkPostIdentCodes;
	}
	
	/**
	 * Returns null when no row matches; since ident_code is the primary key, at most one row can
	 * match.
	 */
	public static Post getPostByIdentCode(String identCode) {
		
		PkkDao postsDao = Globals.getDbHelper2().getPkkDao(Post.class);
		QueryBuilder<Post, Integer> postsQueryBuilder = postsDao.queryBuilder();

		try {
			List<Post> posts = postsQueryBuilder.where().eq("ident_code", identCode).query();
			if (posts.size() == 1) {
				return posts.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The lookup runs when the Observable is subscribed. An id below 1 maps to a null item without
	 * touching the database, for example 0 for a post that was never uploaded.
	 */
	public static Observable<Post> findPostById(final int postIdOnServer) {
		return Observable.just(Integer.valueOf(postIdOnServer)).map(new Func1<Integer, Post>() {
			@Override public Post call(Integer postIdOnServer) {
				return loadPostById(postIdOnServer);
			}
			
			public Post loadPostById(Integer postIdOnServer) {
				if(postIdOnServer == null || postIdOnServer < 1) {
					return null;
				}
				
				Post foundPost = Post.getPostById(postIdOnServer.intValue());
				return foundPost;
			}
		});
	}
	
	/**
	 * Looks up by the server id in the _id column; null when there is no match or the query fails.
	 */
	public static Post getPostById(int postIdOnServer) {

		Post foundPost = null;
		PkkDao publicProgramsDao = Globals.getDbHelper2().getPkkDao(Post.class);
		try {
			List<Post> searchResults = publicProgramsDao.queryForEq("_id", postIdOnServer);
			if (searchResults != null && searchResults.size() == 1) {
				foundPost = (Post) searchResults.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return foundPost;
	}
	
	/**
	 * Returns an event's top-level posts, newest first; albumId 0 returns them from every album,
	 * and a failed query gives an empty list.
	 */
	public static List<Post> getPostsForAlbum(int eventId, int albumId) {
		List<Post> postsFromDatabase = new ArrayList<Post>();
		try {
			Where<Post, ?> query = Post.getPkkPostsQueryBuilder(eventId, false); // return false for descending order
			query = query.and().eq("parent_id", 0);
			
			if(albumId != 0) {
				query = query.and().eq("album_id", albumId);
			}
			
			postsFromDatabase = query.query();
		} catch (SQLException e) {
			Timber.e(e, "Error when querying posts for an album");
		}
		return postsFromDatabase;
	}


	// PROTECTED STATIC METHODS
	// ========================
	protected static Where<Post, ?> getPkkPostsQueryBuilder(int eventId, boolean returnInAscendingOrder) throws SQLException {
		// if parentId is 0, then we are fetching the list of posts for the album. If it is not zero, we are looking for comments on a particular post
		PkkDao divisionsDao = Globals.getDbHelper2().getPkkDao(Post.class);
		// Ascending is true for comments (oldest first) and false for album listings; callers add
		// more and() conditions to the returned Where before running it.
		QueryBuilder<Post, Integer> queryBuilder = divisionsDao.queryBuilder().orderBy("created_at", returnInAscendingOrder);
        return queryBuilder.where().eq("event_id", eventId);
	}


	// INSTANCE METHODS
	//=================

	public boolean hasImageCaption() {
		// True when there are words and the post is any image-bearing type, so the words show as a
		// caption rather than as a note.
		return CoreNullnessUtils.isNotNullOrEmpty(this.getWords()) &&
			   (this.isPhotoPost() || this.isGrid() || this.isSlideshow() || this.isStrip());
	}

	//===================
	public List<User> getUsersWhoLiked() {
		// Returns null, not an empty list, when nobody liked the post or the query fails;
		// getLikeText checks for both.
		List<User> usersWhoLiked = null;
		
		// The id is placed in the SQL text; with no server id the text reads post_id = null, which
		// matches no row, so the method returns null.
		String sqlQueryStringOfUserIdsWhoLikedThePost = "Select user_id from post_likes Where post_id = " + this.getId() + " and is_liked = 1";
		List<String[]> listOfResultsFromQuery = null;
		List<Integer> listOfUserIds;
		try {
			Dao<PostLike, Integer> postLikesDao = Globals.getDbHelper2().getPkkDao(PostLike.class);
			GenericRawResults<String[]> resultsFromQuery = postLikesDao.queryRaw(sqlQueryStringOfUserIdsWhoLikedThePost);
			listOfResultsFromQuery = resultsFromQuery.getResults();
			// All rows are read into memory before the raw results are closed.
			resultsFromQuery.close();
			
			if(listOfResultsFromQuery.size() == 0) {
				// no one liked the post yet
			} else {
				listOfUserIds = new ArrayList<Integer>();
				
				// Each row has one column, the user_id as text, which is parsed to an Integer for
				// the IN query.
				for (String[] listOfValues : listOfResultsFromQuery) {
					String userId = listOfValues[0];
					listOfUserIds.add(Integer.parseInt(userId));
				}
				
				Dao<User, Integer> usersDao = Globals.getDbHelper2().getPkkDao(User.class);
				QueryBuilder<User, Integer> queryBuilder = usersDao.queryBuilder();
				// Users whose _id is in the liker list, ordered by profile_image_url descending.
				List<User> listOfUsersWhoLikedThePost = queryBuilder.orderBy("profile_image_url", false).where().in("_id", listOfUserIds).query();
				usersWhoLiked = listOfUsersWhoLikedThePost;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			usersWhoLiked = null;
		}
		
		return usersWhoLiked;
	}
	
	/**
	 * Counts post_likes rows for this server id with is_liked set; 0 if the query fails.
	 */
	public long getLikeCount() {
		
		long likeCount = 0;
		Dao<PostLike, Integer> postLikesDao = Globals.getDbHelper2().getPkkDao(PostLike.class);
		try {
			likeCount = postLikesDao.queryBuilder().where().eq("post_id", this.id).and().eq("is_liked", true).countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return likeCount;
	}
	
	/**
	 * Joins liker names with ", " and puts " & " before the last one: one liker gives "Ann", two
	 * give "Ann & Bo", three give "Ann, Bo & Cy". Returns "" when nobody liked the post.
	 */
	public String getLikeText(int numberOfCharactersThatWillFitOnOneRow) {
		String likeText = "";
		List<User> usersWhoLiked = this.getUsersWhoLiked();
		if(usersWhoLiked == null || usersWhoLiked.size() == 0) {
			// nobody liked the post
		} else {
			StringBuilder likeTextBuilder = new StringBuilder();
			int i = -1;
			for (User user : usersWhoLiked) {
				i++;
				// The first name gets no separator; the last gets " & " unless it is also the
				// first; every name between gets ", ".
				if(i == 0 || i == usersWhoLiked.size() - 1) {
					if(i != 0) {
						likeTextBuilder.append(" & ");	
					}
				} else {
					likeTextBuilder.append(", ");
				}
				
				likeTextBuilder.append(user.getName());
			}
			
			String potentialLikeText = likeTextBuilder.toString(); 
			// When the names are longer than the row allows, for example 30 characters against 20,
			// it shows "3 Likes" and marks the text clickable.
			if(potentialLikeText.length() > numberOfCharactersThatWillFitOnOneRow) {
				this.setIsLikeTextClickable(true);
				likeText = usersWhoLiked.size() + " Likes";
			} else {
				this.setIsLikeTextClickable(false);
				likeText = potentialLikeText;
			}
		}
		
		return likeText;
	}
	//===================
	// ACCESSORS
	// =========
	public String getIdentCode() {
		// Never null: a missing ident code reads as "".
		return CoreNullnessUtils.firstNonNull(ident_code, "");
	}
	
	public void setIdentCode(String identCode) {
		this.ident_code = identCode;
	}
	
	public String getWords() {
		return CoreNullnessUtils.firstNonNull(words, "");
	}
	
	public void setWords(String words) {
		this.words = words;
	}
	
	public Integer getStyleNum() {
		return style_num;
	}
	
	public void setStyleNum(Integer styleNum) {
		this.style_num = styleNum;
	}
	
	public String getSyncState() {
		return this.sync_state;
	}
	
	public void setSyncState(String syncState) {
		this.sync_state = syncState;
	}
	
	public boolean isOwnedByThisUser() {
		return this.thisuser_is_owned_by;
	}
	
	public Date getCreatedAt() {
		return this.created_at;
	}
	
	/**
	 * Both null and 0 mean the server has not assigned an id yet.
	 */
	public boolean doesNotHaveAnIdYet() {
		return this.getId() == null || (this.getId() == 0);
	}

	public String getUserName() {
		return this.getUser() == null ? "" : this.getUser().getName();
	}
	
	/**
	 * Removes the local row first, then starts DeleteAPostOnTheServerTask with this object, which
	 * still holds its server id in memory.
	 */
	public void delete() {
		this.deleteFromDatabase();
		// delete the post on the server asynchronously
		new DeleteAPostOnTheServerTask(this).execute();
	}
	
	/**
	 * Sends a DELETE for "posts/<id>", for example "posts/42", and returns whatever
	 * NetworkClient.sendDeleteRequest returns.
	 */
	public String deleteOnServer() {

		String response = null;
		String method = "posts/" + this.getId();
		response = NetworkClient.sendDeleteRequest(method);

		return response;
	}
	
	/**
	 * Builds HTML with each commenter's name in bold and both name and words HTML-encoded;
	 * comments are joined with <br/>.
	 */
	public String commentsAsString() {
		String allComments = "";
		List<Post> comments = this.getCommentsForPost();
		for (Post comment : comments) {
			// allComments is the "" literal until the first append and a new String after it, so
			// this reference test is false only on the first comment.
			if(allComments != "") {
				allComments += "<br/>";
			}
			allComments += "<b>" + TextUtils.htmlEncode(comment.getUserName()) + "</b>: " + TextUtils.htmlEncode(comment.getWords()); 
		}
		
		return allComments;
	}
	
	/**
	 * Inserts when no row has this ident_code; otherwise updates the listed columns on that row,
	 * so columns not listed keep their stored values.
	 */
	public void saveInDatabase() {
		try {
			if (this.doesThisEntityExistInTheDatabase() == false) {
				this.getDao().create(this);
			} else {
				UpdateBuilder<Post, Integer> updateBuilder = this.getDao().updateBuilder();
				updateBuilder.where().eq("ident_code", ident_code);
				updateBuilder.updateColumnValue("_id", this.getId()); 
				updateBuilder.updateColumnValue("version_num", this.version_num); 
				updateBuilder.updateColumnValue("event_id", this.event_id); 
				// Words are written with each single quote doubled, so it's is stored as it''s.
				updateBuilder.updateColumnValue("words", this.getWords().replaceAll("'", "''")); 
				updateBuilder.updateColumnValue("parent_id", this.parent_id); 
				updateBuilder.updateColumnValue("album_id", this.album_id); 
				updateBuilder.updateColumnValue("post_type", this.post_type); 
				updateBuilder.updateColumnValue("font_num", this.font_num); 
				updateBuilder.updateColumnValue("style_num", this.style_num); 
				updateBuilder.updateColumnValue("user_id", this.user_id); 
				updateBuilder.updateColumnValue("media_filename", this.media_filename); 
				updateBuilder.updateColumnValue("media_width", this.getMediaWidth()); 
				updateBuilder.updateColumnValue("media_height", this.getMediaHeight()); 
				updateBuilder.updateColumnValue("slideshow_framerate", this.slideshow_framerate); 
				updateBuilder.updateColumnValue("local_image_path", this.local_image_path); 
				updateBuilder.updateColumnValue("local_image_path_2", this.local_image_path_2); 
				updateBuilder.updateColumnValue("local_image_path_3", this.local_image_path_3); 
				updateBuilder.updateColumnValue("local_image_path_4", this.local_image_path_4); 
				updateBuilder.updateColumnValue("sync_state", this.sync_state); 
				updateBuilder.updateColumnValue("thisuser_is_owned_by", this.thisuser_is_owned_by); 
				
				updateBuilder.update();
			}
		} catch (SQLException e1) {
			// Failures are only printed, so callers cannot tell whether the save took effect.
			e1.printStackTrace();
		}
	}

	/**
	 * Queues a POST to albums/add_or_update_album_for_posts carrying the album's ident code and
	 * this post's server id; the request is sent later by the queue, not here.
	 */
	public void updateAlbumIdInServer(URLRequestTaskQueue myRequestTaskQueue, Album album) {

		boolean identCodeIsNullOrEmpty = ident_code == null || ident_code.equals("");
		if(identCodeIsNullOrEmpty) {
			ident_code = RandomUtils.getNewIdentCode();
		}
		
		String albumApiServerResource = "albums";
		String baseUrl = NetworkClient.buildApiUrl(albumApiServerResource);
		String addOrUpdateAlbumForPostsMethod = "add_or_update_album_for_posts";
		String fullUrlOfAlbumsAction = baseUrl + "/" + addOrUpdateAlbumForPostsMethod;

		Map<String, String> dataTransmittedInThePost = new HashMap<String, String>();
		dataTransmittedInThePost.put("album_ident_code", album.getIdentCode());
		// String.valueOf turns a null id into the text "null".
		dataTransmittedInThePost.put("post_ids", String.valueOf(this.id));
		URLRequestTask addOrUpdateAlbumForPostsTask = new URLRequestTask("POST", fullUrlOfAlbumsAction, dataTransmittedInThePost);
		myRequestTaskQueue.add(addOrUpdateAlbumForPostsTask);
	}
	
	@Deprecated
	public String savePostToServer() { 
  	  	
		// Sends the form fields from getEntityNameValuePairs with the local image file in the
		// "post[image]" part, then marks the row UPLOAD_DONE and saves it when a response comes
		// back.
		String response = NetworkClient.sendMultipartPostRequest(
				"posts.json",
				this.getEntityNameValuePairs(), 
				this.local_image_path, 
				"post[image]");
		
		if(response != null) {
			this.sync_state = SYNC_STATE_UPLOAD_DONE;
			this.saveInDatabase();
		}
		return response;
	}
    
	public String getNewPhotoFilenamePath_ForWeddingPartyImageGalleryOrCreateIfDoesNotExist() {
    	String localPhotoPath;
    	// Builds <photo dir>/<ident_code>.jpg; nothing on disk is created or checked here.
    	localPhotoPath = FileUtils.getPathToPkkPhotoDir() + "/" + this.ident_code + ".jpg";
    	
    	return localPhotoPath;
	}

	/**
	 * Precedence: an existing local file, then the mobile-size server URL when there is a server
	 * id and media filename, then any source set in memory. The first two need created_at to be
	 * non-null.
	 */
	public ImageDataSource getImageDataSource() {
		ImageDataSource myImageDataSource = null;
		if(this.isLocalImageAvailable()) {
			myImageDataSource = ImageDataSource.createFromFile(this.getLocalImagePath(), this.getCreatedAt().getTime());
		} else if(this.isAvailableOnServer() && CoreNullnessUtils.isNotNullOrEmpty(this.media_filename)) {
			myImageDataSource = ImageDataSource.createFromPath(this.getWebUrl_ForMobileResolution(), this.getCreatedAt().getTime());
		} else if(this._imageDataSource != null ) {
			myImageDataSource = this._imageDataSource;
		}

		return myImageDataSource;
	}
	
	public void setImageDataSource(ImageDataSource myImageDataSource) {
		this._imageDataSource = myImageDataSource;
	}
	
	public int getSlideShowFrameRate() {
		return this.photobooth_slideshow_framerate_milliseconds; 
    }
    
	/**
	 * True only when the path is non-empty and the file exists on disk.
	 */
	public boolean isLocalImageAvailable() {
		return CoreNullnessUtils.isNotNullOrEmpty(this.getLocalImagePath()) && FileUtils.doesFileExist(this.getLocalImagePath());
	}
	
	/**
	 * Example: id 42 and media file a.jpg give LOCLSET_S3_URL + "/post/image/42/mobile_a.jpg"; a
	 * non-empty filename assumes a server id is set.
	 */
	public String getWebUrl_ForMobileResolution() {
		if(CoreNullnessUtils.isNullOrEmpty(media_filename)) {
			return "";
		} else {
			return LocalSettings.LOCLSET_S3_URL + "/post/image/" + this.getId().toString() + "/mobile_" + media_filename;
		}
	}

	/**
	 * Same form as the image URL but under /post/video/ and with no mobile_ prefix.
	 */
	public String getWebUrl_ForVideo() {
		if(CoreNullnessUtils.isNullOrEmpty(media_filename)) {
			return "";
		} else {
			return LocalSettings.LOCLSET_S3_URL + "/post/video/" + this.getId().toString() + "/" + media_filename;
		}
	}

	public Integer getAlbumId() {
		// A null album id reads as 0, the all-posts album.
		return (album_id == null) ? 0 : album_id;
	}
	
	public void setAlbumId(Integer albumId) {
		this.album_id = albumId;
	}
	
	/**
	 * Changing the album also queues the post for upload and saves it straight away.
	 */
	public void setAlbumIdAndMakeReadyForUpload(Integer albumId) {
		this.setAlbumId(albumId);
		this.setSyncState(Post.SYNC_STATE_NEEDS_TO_BE_UPLOADED);
		this.saveInDatabase();
	}

	/**
	 * Album 0 resolves to the all-posts album on each call; any other id reloads only when nothing
	 * is cached or the cached album's id differs.
	 */
	public Album getAlbum() {
		if(this.getAlbumId() == 0) {
			this.album = Album.getAllPostsAlbum();
		} else if(this.album == null || this.album.getId().equals(this.getAlbumId()) == false) { 
			this.album = Album.findById(album_id);
		}
		return this.album;
	}
	
	public String getAlbumName() {
		return this.getAlbum() != null ? this.getAlbum().getName() : "";
	}
	
	public Integer getParentId() {
		return this.parent_id;
	}
	
	public Integer getMediaWidth() {
		return media_width;
	}

	public void setMediaWidth(Integer mediaWidth) {
		media_width = mediaWidth;
	}

	public Integer getMediaHeight() {
		return media_height;
	}

	public void setMediaHeight(Integer mediaHeight) {
		media_height = mediaHeight;
	}

	public Integer getId() {
		return this.id;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getEventId() {
		return event_id;
	}

	public void setEventId(int eventId) {
		event_id = eventId;
	}

	public String getLocalImagePath() {
		return CoreNullnessUtils.firstNonNull(local_image_path, "");
	}

	public void setLocalImagePath(String localImagePath) {
		local_image_path = localImagePath;
	}

	/**
	 * A post is a photo when its type is photo, or when it has an image source and is not a note.
	 * For example, type null with words "hi" and no image passes the first test but is then
	 * cleared by isNotePost.
	 */
	public boolean isPhotoPost() {
		boolean isPhotoPost = false;
		
		if(CoreNullnessUtils.isNotNullOrEmpty(this.getPostType()) && Post.POST_TYPE_PHOTO.equalsIgnoreCase(this.getPostType())) {
			isPhotoPost = true;
		} else {
			if(this.getImageDataSource() != null || CoreNullnessUtils.isNullOrEmpty(this.getWords()) == false) {
				isPhotoPost = true;
				
				// if it is a note post type, then just show the words, not an image along with it
				if(this.isNotePost()) {
					isPhotoPost = false;
				}
			}
		}

		return isPhotoPost;
	}

	public boolean isGrid() {
		return CoreNullnessUtils.isNotNullOrEmpty(this.getPostType()) && Post.POST_TYPE_PHOTOBOOTH_GRID.equalsIgnoreCase(this.getPostType());
	}

	public boolean isStrip() {
		return CoreNullnessUtils.isNotNullOrEmpty(this.getPostType()) && Post.POST_TYPE_PHOTOBOOTH_STRIP.equalsIgnoreCase(this.getPostType());
	}

	public boolean isSlideshow() {
		return CoreNullnessUtils.isNotNullOrEmpty(this.getPostType()) && Post.POST_TYPE_PHOTOBOOTH_SLIDESHOW.equalsIgnoreCase(this.getPostType());
	}

	public boolean isNotePost() {
		// && binds tighter than ||, so this reads: type is note, or (no image source and non-empty
		// words).
		return CoreNullnessUtils.isNotNullOrEmpty(this.getPostType()) && Post.POST_TYPE_NOTE.equalsIgnoreCase(this.getPostType())
				|| this.getImageDataSource() == null && CoreNullnessUtils.isNotNullOrEmpty(this.getWords());
	}
	
	/**
	 * False when no user is signed in or no like row exists for this post and user.
	 */
	public boolean getIsLiked() {
		boolean isLiked = false;
		if(Globals.getCurrentUser() != null) {
			PostLike postLikeForUser = PostLike.getByPostAndUser(this.id, Globals.getCurrentUser().getId());
			if(postLikeForUser != null && postLikeForUser.isLiked()) {
				isLiked = true;
			}
		}
		
		return isLiked;
	}
	
	public boolean isLikeTextClickable() {
		return this.is_like_text_clickable;
	}
	
	public void setIsLikeTextClickable(boolean isLikeTextClickable) {
		this.is_like_text_clickable = isLikeTextClickable;
	}
	
	/**
	 * Queries the user on each call; nothing is cached.
	 */
	public User getUser() {
		return User.findUserById(this.user_id);
	}
	
	public boolean isAvailableOnServer() {
		// A null id becomes -1, so only a positive server id counts as being on the server.
		Integer idFormattedCorrectly = (Integer) CoreNullnessUtils.firstNonNull(getId(), -1);
		return idFormattedCorrectly > 0;
	}
	
	/**
	 * Comments are posts in the same event whose parent_id is this post's server id, oldest first;
	 * an empty list when there is no id yet or the query fails.
	 */
	public List<Post> getCommentsForPost() {
		List<Post> commentsForPost = null;
		if(this.doesNotHaveAnIdYet()) {
			commentsForPost = new ArrayList<Post>();
		} else {
			try {
				Where<Post, ?> query = Post.getPkkPostsQueryBuilder(this.event_id, true);
				query = query.and().eq("parent_id", this.getId());
				commentsForPost = query.query();
			} catch (SQLException e) {
				Timber.e(e, "Error when querying posts for an album");
				commentsForPost = new ArrayList<Post>();
			}
		}	
		
		return commentsForPost;
	}

	public String getMediaFilenameOnServer() {
		return media_filename;
	}
	
	/**
	 * Makes the shareable name by replacing ".mp4" with "_sharable.mp4" through PkkTextUtils; ""
	 * when there is no media filename.
	 */
	public String getShareableMediaFilenameOnServer() {
		if(CoreNullnessUtils.isNullOrEmpty(this.media_filename)) {
			return "";		
		} else {
			String newMovieFilename = this.media_filename;
			newMovieFilename = PkkTextUtils.replaceAllTextInString(newMovieFilename, ".mp4", "_sharable.mp4");
			return newMovieFilename;
		}
	}
	
	public void setMediaFilenameFromServer(String mediaFilenameFromServer) {
		media_filename = mediaFilenameFromServer;
	}
	
	/**
	 * True only for a non-empty media filename ending in ".mp4".
	 */
	public boolean hasServerGeneratedVideo() {
		boolean hasServerGeneratedMovie = CoreNullnessUtils.isNotNullOrEmpty(this.getMediaFilenameOnServer()) && this.getMediaFilenameOnServer().endsWith(".mp4");
		return hasServerGeneratedMovie;
	}
	
	public Integer getVersionNum() {
		return this.version_num;
	}
	
	public void setVersionNum(Integer versionNum) {
		this.version_num = versionNum;
	}
	
	// UPDATE INTERNAL ATTRIBUTES WITH THOSE PROVIDED BY SERVER, E.G., ONES LIKE ID, SLIDESHOW URLS, ETC. 
	// ======================================================================== 
	public void updateWithNewInfoFromServer(Post postWithUpdatedInfo) {
		// get the values of objects
		this.setId(postWithUpdatedInfo.getId());
		// Together with the id above, only server-assigned values are copied; local data such as
		// words, album_id and sync_state stay as they are.
		this.setMediaFilenameFromServer(postWithUpdatedInfo.getMediaFilenameOnServer());
		this.setMediaHeight(postWithUpdatedInfo.getMediaHeight());
		this.setMediaWidth(postWithUpdatedInfo.getMediaWidth());
		this.setVersionNum(postWithUpdatedInfo.getVersionNum());
		this.photobooth_slideshow_framerate_milliseconds = postWithUpdatedInfo.photobooth_slideshow_framerate_milliseconds;
		
		this.photobooth_slideshow_video_frame_0_url = postWithUpdatedInfo.photobooth_slideshow_video_frame_0_url;
		this.photobooth_slideshow_video_frame_1_url = postWithUpdatedInfo.photobooth_slideshow_video_frame_1_url;
		this.photobooth_slideshow_video_frame_2_url = postWithUpdatedInfo.photobooth_slideshow_video_frame_2_url;
		this.photobooth_slideshow_video_frame_3_url = postWithUpdatedInfo.photobooth_slideshow_video_frame_3_url;
		
		// Persists through the inherited saveToDatabase, not through saveInDatabase.
		this.saveToDatabase();
	}

	@Override
	public int compareTo(Post postToCompareTo) {
		// A missing created_at counts as the current time, so an undated post sorts as newest.
		Date thisPostCreatedAt = this.getCreatedAt();
		if(thisPostCreatedAt == null) {
			thisPostCreatedAt = new Date();
		}
		
		Date postToCompareCreatedAt = postToCompareTo.getCreatedAt();
		if(postToCompareCreatedAt == null) {
			postToCompareCreatedAt = new Date();
		}
		
		// The arguments are reversed, so a later date sorts first: a post from today comes before
		// one from yesterday.
		return postToCompareCreatedAt.compareTo(thisPostCreatedAt);
	}

	@Override
	public Post newInstanceFromJson(JSONObject object) {
		// The date pattern must match the server's timestamps, for example
		// 2020-01-02T03:04:05+0000. Gson uses the no-argument constructor, so a JSON object
		// without ident_code still gets a fresh code; on a syntax error this returns null.
		Gson postJson = new GsonBuilder()
	        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
	        .create();
		Post myNewPost = null;
		try {
			myNewPost = postJson.fromJson(
					object.toString(), Post.class);
		} catch (JsonSyntaxException e) {
			Timber.e(e, "Problem when constructing an object from Json");
			e.printStackTrace();
		}
		
		return myNewPost;
	}

	public String getPostType() {
		return post_type;
	}
	
	// ===================
	// PROTECTED METHODS
	// ===================

	@Override
	PkkDao getDao() {
		// Each call fetches the DAO from the global db helper.
		return Globals.getDbHelper2().getPkkDao(Post.class);
	}

	@Override
	boolean doesThisEntityExistInTheDatabase() {
		// Existence is judged by ident_code alone. A failed count reads as "does not exist", which
		// leads saveInDatabase to try an insert.
		boolean doesExist = false;
		try {
			if (this.getDao().queryBuilder().where().eq("ident_code", ident_code).countOf() > 0) { 
				doesExist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return doesExist;
	}

	@Override
	ArrayList<NameValuePair> getEntityNameValuePairs() {
		// Rails-style post[...] form fields; font and style are sent as fixed values, and a null
		// event, parent or album id is sent as the text "null".
		ArrayList<NameValuePair> myPostVars = new ArrayList<NameValuePair>();

		myPostVars.add(new BasicNameValuePair("post[event_id]", String.valueOf(event_id)));
        myPostVars.add(new BasicNameValuePair("post[parent_id]", String.valueOf(parent_id)));
        myPostVars.add(new BasicNameValuePair("post[ident_code]", ident_code));
        myPostVars.add(new BasicNameValuePair("post[post_type]", post_type));
		myPostVars.add(new BasicNameValuePair("post[album_id]", String.valueOf(album_id)));
		myPostVars.add(new BasicNameValuePair("post[font_num]", "4"));
		if(this.getWords() == null) {
			this.setWords("");
		}
		myPostVars.add(new BasicNameValuePair("post[words]", this.getWords()));
		myPostVars.add(new BasicNameValuePair("post[style_num]", "1"));
		// The image timestamp is sent in UTC only when a media filename is already set.
		if(media_filename != null) {
			myPostVars.add(new BasicNameValuePair("post[image_created_at]", PkkDateUtils.getUtcDateStringInDefaultDateFormatWithZeroTimezoneOffset(created_at)));
		}
		return myPostVars;
	}
}
