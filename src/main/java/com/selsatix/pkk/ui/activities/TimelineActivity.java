/*
 * Drives the main timeline screen for the session's current event. It lists that event's posts one
 * album at a time and sends taps on posts, tabs, drawer rows and dialogs to other screens or to
 * the view models. onCreate stops early when the session check sends the user elsewhere, which
 * leaves postAdapter null; onResume and onPause test for that before doing anything. Each onResume
 * builds a fresh ContentLoaderHelper, registers on the Otto bus and starts a sync, and results
 * arrive through the @Subscribe methods, which re-read posts through refreshPosts. currentAlbumId
 * is the album filter, and setCurrentAlbumId keeps the adapter, presentation model and albums
 * button in step with it.
 */
package com.selsatix.pkk.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatix.pkk.Globals;
import com.selsatix.pkk.LocalSettings;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ExternalRequestData;
import com.selsatix.pkk.entities.InvitationToWeddingParty;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.gcm.PkkGcmBroadcastReceiver;
import com.selsatix.pkk.gcm.PkkGcmUtils;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Post;
import com.selsatix.pkk.model.db.data.PostLike;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.network.async.LikeAPostTask;
import com.selsatix.pkk.network.tape.url.URLRequestTaskQueue;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.sync.SyncServiceHelper;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.adapters.AlbumAdapter;
import com.selsatix.pkk.ui.adapters.PostAdapter;
import com.selsatix.pkk.ui.adapters.TimelineAdapterClickListener;
import com.selsatix.pkk.ui.entities.AlbumsList;
import com.selsatix.pkk.ui.entities.ContentLoader;
import com.selsatix.pkk.ui.entities.ContentLoaderHelper;
import com.selsatix.pkk.ui.entities.NavigationDrawer;
import com.selsatix.pkk.ui.entities.PostListTransparentFooterExpander;
import com.selsatix.pkk.ui.fragments.SelectAlbumFragment;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerAdminDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerGuestDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceBusDialogFragment;
import com.selsatix.pkk.ui.viewmodels.PostPresentationModel;
import com.selsatix.pkk.ui.viewmodels.TimelinePresentationModel;
import com.selsatix.pkk.ui.viewmodels.TimelineViewHelper;
import com.selsatix.pkk.ui.viewmodels.TimelineViewModel;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.ConversationUtils;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;
import com.selsatix.pkk.utils.RxUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.MathObservable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TimelineActivity extends PkkBaseGraphActivity implements
        AlbumAdapter.AlbumAdapterClickListener, TimelineAdapterClickListener {

    /**
     * Fragment tag for the photo-post choice dialog. Choice events are matched against these tags
     * case-insensitively in onMultiSelectChoiceMade.
     */
    public static final String FRAGTAG_CREATE_PHOTO_POST_CHOICES = "MultiSelectChoiceUploadPhotoPostChoices";
    /**
     * Fragment tag passed to showChoices when upload recovery is offered, and checked again when
     * the choice event comes back on the bus.
     */
    public static final String FRAGTAG_UPLOAD_RECOVERY_OPTIONS = "MultiSelectChoicePostUploadErrorRecoveryOptions";

    ListView lvPosts;
    ProgressBar pbProgress;
    RelativeLayout rlTopBar;
    Button btnAlbums;
    View vwAlbumButtonBottomBorder;
    ImageButton btnRefresh;
    LinearLayout llTabBar;
    TextView _messagingBadge;

    @Inject InvitationToWeddingParty _inviter;

    @Inject URLRequestTaskQueue queue;
    @Inject UserSession _session;
    @Inject FacebookHelper _fbHelper;
    @Inject SplashPageNavigator _splashPageNavigator;

    @Inject UiUtils _uiUtils;

    final private Handler _uiHandler = new Handler();

    /**
     * Id of the event shown. It is set from the intent in loadEventFromIntent, then replaced by
     * the session's current event id in onCreate.
     */
    public int _eventId = 0;
    // Albums module
    public int currentAlbumId = 0;
    public PostAdapter postAdapter;
    /**
     * Last post the user acted on or that came back from a post screen. getIdentCodeForRequest
     * prefers it over the intent extras when looking up a post.
     */
    protected Post _currentPost = null;
    /**
     * Transparent footer added to lvPosts. refreshFooterHeight resizes it so the list fits the
     * current posts.
     */
    View postsListTransparentFooterView;
    boolean isFromTopBar = true;

    /**
     * Two cross-fading transitions between the white-tinted and the dark refresh icons, one for
     * each direction.
     */
    TransitionDrawable transitionToDarkRefresh;
    TransitionDrawable transitionToDefaultRefresh;
    Drawable drawableRefresh;
    Drawable drawableRefreshDark;

    /**
     * Rebuilt on every onResume around a new ContentLoader. getContentLoader, syncAndRefresh and
     * onPause all go through it, so they need onResume to have run first.
     */
    ContentLoaderHelper _contentLoaderHelper;

    Class _resourceTypeClazz;
    AlbumsList _albumsList;
    NavigationDrawer _navigationDrawer;
    Animation animShowTabBar;
    Animation animHideTabBar;


    /**
     * Static, so a single listener is shared by every instance of this activity.
     */
    public static SelectAlbumFragment.SelectAlbumListener selectAlbumListener;

    @Inject TimelineViewModel timelineVM;
    @Inject TimelinePresentationModel tpvm;

    /**
     * Holds the Rx subscriptions of this screen. Once onPause unsubscribes it, RxJava 1 would
     * unsubscribe anything added later straight away, so onResume swaps in a new one.
     */
    CompositeSubscription _subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen starts its own sync in onResume through syncAndRefresh, so the base class
        // sync on resume is switched off.
        setSyncOnEveryResume(false);

        // When this returns true the user has been sent to another screen. Returning here leaves
        // the layout unbuilt and postAdapter null, which later lifecycle methods check for.
        boolean shouldStopAfterCheckingSession = _session.checkSessionOrBump(this);
        if (shouldStopAfterCheckingSession) {
            return;
        }

        _splashPageNavigator.setSkipSplashPref(true);

        setContentView(R.layout.activity_timeline);

        // The intent's event becomes the session's current event, if one is found. The id is then
        // read back from the session, so it is set even when the intent carries no event.
        loadEventFromIntent();
        _eventId = _session.getCurrentEvent().getId();

        // Setup UI
        _albumsList = new AlbumsList(this);
        _navigationDrawer = new NavigationDrawer(this);
        _navigationDrawer.setUpDrawer();
        // Stores whether this user is admin of the current event for later reads from shared
        // preferences.
        PkkSharedPreferencesUtils.setIsUserAdmin(_session.getCurrentEvent().getThisUserIsAdmin());

        btnRefresh = (ImageButton) findViewById(R.id.timeline_btn_refresh);
        drawableRefreshDark = getResources().getDrawable(R.drawable.ic_action_refresh_dark);
        // mutate() gives this copy its own state, so the white color filter does not tint
        // drawableRefreshDark, which comes from the same resource.
        drawableRefresh = getResources().getDrawable(R.drawable.ic_action_refresh_dark).mutate();
        drawableRefresh.setColorFilter(ColorFilterCache.getWhiteColorFilter());
        // The first transition fades from the white icon to the dark one and the second fades
        // back. Cross-fade also fades out the first layer, so the two icons are not drawn on top
        // of each other.
        transitionToDarkRefresh = new TransitionDrawable(new Drawable[]{drawableRefresh, drawableRefreshDark});
        transitionToDefaultRefresh = new TransitionDrawable(new Drawable[]{drawableRefreshDark, drawableRefresh});
        transitionToDarkRefresh.setCrossFadeEnabled(true);
        transitionToDefaultRefresh.setCrossFadeEnabled(true);

        llTabBar = (LinearLayout) findViewById(R.id.timeline_llbottom_bar);
        llTabBar.setDrawingCacheEnabled(true);
        _messagingBadge = (TextView) llTabBar.findViewById(R.id.timeline_messaging_badge_text_view);

        rlTopBar = (RelativeLayout) findViewById(R.id.timeline_listview_header_rl_top_bar);
        rlTopBar.setBackgroundColor(Color.TRANSPARENT);

        btnAlbums = (Button) findViewById(R.id.timeline_btn_show_albums);
        vwAlbumButtonBottomBorder = findViewById(R.id.timeline_vw_albums_button_bottom_border);

        // Set up the post list
        lvPosts = (ListView) findViewById(R.id.lvPosts);
        // The scroll listener only records the first visible position.
        lvPosts.setOnScrollListener(new ScrollListener());
        lvPosts.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });

        btnAlbums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The albums button scrolls the list, opens the album list and logs the tap, all
                // inside trackLaunchOrigin.
                trackLaunchOrigin();
            }
        });

        postsListTransparentFooterView = View.inflate(this, R.layout.timeline_listview_footer, null);
        // The footer must be added before setAdapter in createPostAdapter. The footer view is kept
        // so refreshFooterHeight can resize it later.
        lvPosts.addFooterView(postsListTransparentFooterView);

        // The adapter has to exist before setCurrentAlbumId, which writes the album id into
        // postAdapter and would fail if it were null.
        createPostAdapter();
        setCurrentAlbumId(currentAlbumId);

        animShowTabBar = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animShowTabBar.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar is made visible as the slide-up starts, so the animation is seen.
                llTabBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        animHideTabBar = AnimationUtils.loadAnimation(this, R.anim.timeline_bottom_bar_hide);
        animHideTabBar.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is removed from layout only after the hide animation ends, so it can be
                // seen sliding away.
                llTabBar.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });


        pbProgress = (ProgressBar) findViewById(R.id.timeline_container_progress);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh does three things: it starts a sync, shows the spinner state
                // and schedules a check on the sync.
                syncAndRefresh(true);
                _contentLoaderHelper.updateSpinner();
                _contentLoaderHelper.scheduleSyncCheck();
            }
        });

        // When the review prompt is due it is shown once, and the open count is reset so the gate
        // starts counting again.
        if (Globals.shouldShowReviewPrompt(LocalSettings.isDebugBuild())) {
            showReviewPrompt();
            PkkSharedPreferencesUtils.resetAppOpenCount();
        }

        // Move the list view after the content has been filled in
        refreshFooterHeight();
        FirstTimerAdminDialogFragment.showIfNeeded(getSupportFragmentManager(), _eventId);
        FirstTimerGuestDialogFragment guestDialog = new FirstTimerGuestDialogFragment();
        // The admin and guest first-run dialogs each decide for themselves whether to show. The
        // guest dialog needs the event and the user.
        guestDialog.showIfNeeded(getSupportFragmentManager(), _session.getCurrentEvent(), _session.getCurrentUser());

        // Runs the once-per-update work after the screen is built.
        handleAppUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A bump to the splash in onCreate left the screen unbuilt.
        if (postAdapter == null) {
            return;
        }

        // Bus events only reach this screen between onResume and onPause.
        scopedBus.register(this);

        if (_subscriptions == null || _subscriptions.isUnsubscribed()) {
            _subscriptions = new CompositeSubscription();
        }

        // A new loader each time: its resource type comes from the current intent's "action_type"
        // extra.
        ContentLoader loader = createContentLoader();
        _contentLoaderHelper = new ContentLoaderHelper(this, _uiUtils, loader);

        getContentLoader().setSrcIntent(this.getIntent());
        getContentLoader().setActionTaken(false);
        // Srcintent, actionTaken and identCode are reset before the sync so scroll and highlight
        // decisions apply to this resume only.
        getContentLoader().setIdentCode(getIdentCodeForRequest(loader.getResourceType()));
        // kick off sync in onResume
        syncAndRefresh(true);
        // Scrolls to the post or event that the intent or _currentPost points to, if the loader
        // reports a changed resource version.
        scrollToPostIfVisible(getIdentCodeForRequest(loader.getResourceType()));
        _contentLoaderHelper.updateSpinner();
        _contentLoaderHelper.scheduleSyncCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (postAdapter == null) {
            return;
        }

        scopedBus.unregister(this);
        // Cancels pending Rx work such as downloads, album changes and badge counts, so no
        // callback touches the views while paused.
        RxUtils.unsubscribeIfNotNull(_subscriptions);

        _contentLoaderHelper.hideSpinner();
        // Drops the delayed populateEventRows runnables queued by the drawer click handlers.
        _uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(final android.view.MenuItem item) {
        // The drawer toggle handles the home button first. Any other item goes to the base class.
        if (_navigationDrawer.getDrawerToggle().onOptionsItemSelected(item)) {
            return true;
        }

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // REQ_CODE_FACEBOOK_AUTH is the request code used by onCreateFacebookAlbumClick. An error
        // resource id of -1 means the extra is absent, which is treated as success with an access token.
        if (requestCode == IntentUtils.REQ_CODE_FACEBOOK_AUTH && resultCode == IntentUtils.RES_CODE_FACEBOOK_SUCCESS) {
            int errorMessageResourceId =
                intent.getIntExtra("com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity:ErrorMessageResourceId", -1);
            if (errorMessageResourceId != -1) {
                Crouton.showAlert(this, errorMessageResourceId);
            } else {
                String facebookAccessToken =
                        intent.getStringExtra(
                                "com.selsatix.pkk.ui.activities.FacebookPublishPermissionRequestActivity:FacebookAccessToken");

                _fbHelper.showCreateAlbumDialog(this, facebookAccessToken, new FacebookHelper.OnFbPostEventOnServerComplete() {
                    @Override
                    public void onComplete() {
                        syncAndRefresh(true);
                    }
                });
            }
        } else if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            // Request code 1 returns a post ident code. The post is looked up and a
            // SelectAlbumFragment opens so the user can pick an album, which assignAlbumToPost
            // then applies.
            String identCode = intent.getStringExtra("post_ident_code");
            _currentPost = Post.getPostByIdentCode(identCode);

            // select album to share the post to
            SelectAlbumFragment.SelectAlbumListener selectAlbumFragmentListener = new SelectAlbumFragment.SelectAlbumListener() {
                @Override
                public void onAlbumSelectedForPost(Post post, int albumId) {
                    assignAlbumToPost(post, albumId);
                }
            };
            SelectAlbumFragment.newInstance(_session.getCurrentEvent(), currentAlbumId,
                    selectAlbumFragmentListener, false).forPost(_currentPost).show(getFragmentManager(), "dialog-gallery");

            // The list jumps back to the top after the album dialog opens.
            scrollToTop(null);
        } else {
            // REQ_CODE_EDIT_EVENT comes from onEditYourWeddingClick.
            if (requestCode == IntentUtils.REQ_CODE_EDIT_EVENT) {
                if (resultCode == RESULT_OK) {
                    // After an event edit returns OK, the adapter redraws with the data it already
                    // holds. No sync is started.
                    postAdapter.notifyDataSetChanged();
                }
            }
            // REQ_CODE_CREATE_PHOTO_POST_WITH_CAMERA is the request code used by launchCameraActivity.
            if (requestCode == IntentUtils.REQ_CODE_CREATE_PHOTO_POSTS_FROM_GALLERY || requestCode == IntentUtils.REQ_CODE_CREATE_PHOTO_POST_WITH_CAMERA) {
                if (resultCode == RESULT_OK) {
                    String identCode = intent.getStringExtra("post_ident_code");
                    _currentPost = Post.getPostByIdentCode(identCode);
                    // The post looked up here becomes _currentPost, so getIdentCodeForRequest
                    // points at the new post after the next sync.
                    Crouton.showAlert(this, R.string.notification_post_submitted, 10000);
                }
            }

            // Request code 4 comes from onManageAlbumsClick. A result code of 200 with
            // reloadTimeline set switches back to all albums and rebuilds the adapter.
            if (requestCode == 4) {
                if (resultCode == 200) {

                    if (intent.getBooleanExtra("reloadTimeline", false)) {
                        resetTimelineToAllAlbums();
                    }
                }
            }
            // Request code 2 comes from onPostClicked. The posts are re-read when that screen
            // returns OK.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                refreshPosts();
            }

            if (requestCode == IntentUtils.REQ_CODE_PLAY_SERVICES_REGISTRATION) {
                // The device token is registered again whatever the result code is.
                PkkGcmUtils.registerDeviceToken(this, LocalSettings.isDebugBuild());
            }

            if (requestCode == IntentUtils.REQ_CODE_CONTACT_IMPORT) {
                if (resultCode == IntentUtils.RES_CODE_CONTACT_IMPORT_INVITE_SENT) {
                    // When the extra is missing the count defaults to 1. It only picks the plural
                    // form of the message, for example 3 picks the "other" form in English.
                    int invitationsSentCount =
                            intent.getIntExtra("invitationsSentCount", 1);

                    String contactsInvitedMessage =
                            getResources().getQuantityString(
                                    R.plurals.timeline_nag_contacts_invited,
                                    invitationsSentCount);
                    Crouton.showInfo(this, contactsInvitedMessage);
                }
            }
        }
    }

    @Override
    public void onPostClicked(View view, Post post) {
        // Opens the post in TextFormActivity with request code 2, whose OK result re-reads the
        // posts. The post is also remembered as _currentPost.
        Intent intent = new Intent(this, TextFormActivity.class);
        intent.putExtra("RequestCode", 2);
        intent.putExtra("PostId", post.getId());
        intent.putExtra("EventId", _eventId);
        _currentPost = post;
        startActivityForResult(intent, 2);
    }

    @Override
    public void onPostCommentClicked(View view, Post post) {
        // Toggles the like: a post not yet liked gets true and a liked post gets false.
        boolean bComment = false;
        if (!post.getIsLiked()) {
            bComment = true;
        }

        PostLike like = new PostLike(post, Globals.getCurrentUser());
        like.setIsLiked(bComment);
        // The like is saved locally before the network task runs, so invalidateViews redraws with
        // the new state straight away.
        like.saveToDatabase();
        new LikeAPostTask(post, bComment).execute();

        lvPosts.invalidateViews();
    }

    @Override
    public void onPostShareClicked(View view, final Post post) {
        // Asks for confirmation before a public share. Only the positive button goes on to the
        // download and share in onPostSelected. Cancel just closes the dialog.
        AlertDialog.Builder adb = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setTitle(R.string.public_share_title);
        adb.setMessage(R.string.public_share_body);
        adb.setPositiveButton(R.string.public_share_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onPostSelected(post);
            }
        });
        adb.setNegativeButton(R.string.button_cancel, null);
        adb.show();
    }

    @Override
    public void onPostMenuClicked(View view, Post post) {
        // This listener handles both an album change and a post deletion from the dialog. The
        // dialog opens on the post's own album, and the true flag here differs from the false flag
        // used after a post screen returns.
        SelectAlbumFragment.SelectAlbumListener selectAlbumFragmentListener = new SelectAlbumFragment.SelectAlbumListener() {
            @Override
            public void onAlbumSelectedForPost(Post post, int albumId) {
                assignAlbumToPost(post, albumId);
            }

            @Override
            public void onPostDeleted(Post post) {
                refreshPosts();
            }
        };
        SelectAlbumFragment.newInstance(_session.getCurrentEvent(), post.getAlbumId(), selectAlbumFragmentListener, true).forPost(post).show(getFragmentManager(), "select_album_dialog");
    }

    @Override
    public void trackLaunchOrigin() {
        // Scrolls to list position 1 with a 1-pixel offset before the album list appears. The
        // tracking call passes the event id as a string.
        lvPosts.smoothScrollToPositionFromTop(1, 1);
        _albumsList.show(TimelineActivity.this);
        PkkTracker.trackUiActionDetail("album_list_btn_on_timeline", _session.getCurrentEvent().getId().toString());
    }

    @Override
    public void onAlbumSelected(Album album) {
        // A null album is ignored. Otherwise the filter changes, the posts are re-read and the
        // footer is resized, in that order, so the size matches the new list.
        if (album != null) {
            setCurrentAlbumId(album.getId());
            refreshPosts();
            // Move the list view to re-size and fit the window with the current list of posts
            refreshFooterHeight();
            btnAlbums.setVisibility(View.VISIBLE);
            vwAlbumButtonBottomBorder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Delegates to the camera tab handler, so the storage check and tracking there apply too.
        // The null view is never read.
        onCameraTabClicked(null);
    }

    @Override
    public void onCreatePostRequested() {
        // Delegates to the messaging tab handler, which opens messaging for the current event.
        onMessagingTabClicked(null);
    }

    @Override
    public void onScrollToTopRequested() {
        // Access is "admin" or "guest" for tracking, and then the invite dialog opens.
        String access = "guest";
        if (_session.isUserAdminOfCurrentEvent()) {
            access = "admin";
        }

        PkkTracker.trackClick("invite_guests", access, "TimelineScreenEmpty", -1, "xcf_invites");

        _inviter.showInviteDialog(TimelineActivity.this, true);
    }

    @Override
    public void onAlbumChanged(final int albumId) {
        // The view model emits a Boolean for the sharing step. The album filter changes and the
        // posts are re-read only when it emits true, so false leaves the timeline as it is.
        _subscriptions.add(timelineVM.startSharingProcessPossibly(TimelineActivity.this, 1, albumId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            setCurrentAlbumId(albumId);
                            refreshPosts();
                        }
                    }
                }));
    }

    @Override
    public void onPostSelected(final Post post) {
        // A fresh file path in the app photo directory receives the download. The same path is
        // shared once the download finishes.
        final String pathToNewFile = FileUtils.getNewFilePath_ForCameraPic(FileUtils.getPathToPkkPhotoDir(), "wp", "post");
        Crouton.showInfo(this, R.string.downloading_in_background);

        _subscriptions.add(timelineVM.downloadPost(post, pathToNewFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // A failed download leaves no file to share.
                        if (!Boolean.TRUE.equals(result)) {
                            return;
                        }
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // Shares the downloaded image as a file Uri. The chooser gets a null
                        // title.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathToNewFile)));
                        startActivity(Intent.createChooser(shareIntent, null));
                    }
                }));
    }


    public void selectAlbumAt(int pos) {
        Event event = _session.getCurrentEvent();
        // get(pos) throws for an index outside the album list. A null entry at that index does
        // nothing.
        Album albumToEdit = event.getAlbums().get(pos);
        if (albumToEdit != null) {
            int albumId = albumToEdit.getId();
            setCurrentAlbumId(albumId);

            // Rebuild the post list and update album chooser
            createPostAdapter();
            refreshFooterHeight();
            _albumsList.hide();
            scrollToTop(null);
        }
    }
    

    public void onCreateFacebookAlbumClick(View view) {
        Intent startFacebookLoginActivity = new Intent(this, FacebookPublishPermissionRequestActivity.class);
        // Its result comes back with REQ_CODE_FACEBOOK_AUTH and is handled at the top of
        // onActivityResult.
        startFacebookLoginActivity.putExtra("path", "facebook/publish_event_to_facebook_album");

        startActivityForResult(startFacebookLoginActivity, IntentUtils.REQ_CODE_FACEBOOK_AUTH);
    }

    public void onManageAlbumsClick(View view) {
        // The album list is hidden at once, with no animation, before the next screen starts. The
        // current album id goes along as an extra.
        _albumsList.hideWithoutAnimation();
        Bundle extra = new Bundler(
                "current_album_id", currentAlbumId)
                .build();
        new IntentNavigatorBuilder(TimelineActivity.this, ManageAlbumsActivity.class)
                .withBundleExtras(extra)
                .withAnimations(R.anim.slide_up, R.anim.abc_fade_out)
                .withRequestCode(4)
                .startActivity();
    }

    public void onLogisticsClick(View view) {
        Intent intent = new Intent(this, LogisticsActivity.class);
        intent.putExtra("eventId", _eventId);
        // The user id comes from Globals, not from _session.
        intent.putExtra("userId", Globals.getCurrentUser().getId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up, R.anim.abc_fade_out);

    }

    public void onCameraTabClicked(View view) {
        // Without writable external storage there is nowhere for a camera photo to go, so a
        // single-button error dialog is shown and nothing is tracked or launched.
        if (!FileUtils.isExternalStorageWritable()) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(android.R.drawable.ic_dialog_alert);
            adb.setTitle(R.string.wp_setting_error);
            adb.setMessage(R.string.notification_camera_is_not_available);
            adb.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            adb.setNegativeButton(null, null);
            adb.show();
            return;
        }

        PkkTracker.trackClick("create_photo_post", "camera", null, 0, "xcf_post_upload");
        launchCameraActivity();
    }

    public void onMessagingTabClicked(View view) {
        Bundle extra = new Bundler("event_ident_code", _session.getCurrentEvent().getIdentCode()).build();

        // Opens messaging at once for the current event's ident code.
        new IntentNavigatorBuilder(TimelineActivity.this, MessagingActivity.class)
            .withBundleExtras(extra)
            .startActivityNow();

        // The badge text must parse as an integer, as loadConversationBadge sets it. Any other
        // text would make parseInt throw NumberFormatException.
        int currentConversationCount = Integer.parseInt(_messagingBadge.getText().toString());
        PkkTracker.trackClick("timeline_toolbar_messaging", null, null, currentConversationCount, "xcf_messaging");
    }



    public void onGuestsTabClick(View view) {
        Intent intent = new Intent(this, GuestListActivity.class);
        // Starts the guest list with request code 3.
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.slide_up, R.anim.abc_fade_out);
    }

    public void onNavigationDrawerButtonClick(final View view) {
        _navigationDrawer.onNavigationDrawerButtonClick();
    }

    public void onEditYourWeddingClick(final View view) {
        // Picks the edit screen: EditEventActivity when that lookup finds an event, and
        // EventSettingsTabActivity when it returns null.
        Event eventFromThisUserColumn = Event.getEvent_FromThisUserIsAdminOfColumn();
        Intent startActivityIntent;
        if (eventFromThisUserColumn == null) {
            startActivityIntent = new Intent(this, EventSettingsTabActivity.class);
        } else {
            startActivityIntent = new Intent(this, EditEventActivity.class);
        }

        startActivityForResult(startActivityIntent, IntentUtils.REQ_CODE_EDIT_EVENT);
        // Rebuilds the drawer's event rows after 1000 ms. onPause drops pending _uiHandler
        // callbacks, so this runs only if the activity stays resumed for that delay.
        _uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //set refresh nav
                _navigationDrawer.populateEventRows();
            }
        }, 1000);
    }

    public void onJoinAWeddingClick(final View view) {
        Bundle extras = new Bundle();
        extras.putString("usageMode", "fromEventsIndex");
        extras.putBoolean("showMenu", false);

        new IntentNavigatorBuilder(TimelineActivity.this, InviteCodeActivity.class)
                .withBundleExtras(extras)
                .startActivity();

        // Same delayed drawer refresh as in onEditYourWeddingClick. It is cancelled the same way
        // when the activity pauses.
        _uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //set refresh nav
                _navigationDrawer.populateEventRows();
            }
        }, 1000);
    }

    public void onInspirationClick(final View view) {
        startActivity(new Intent(this, InspirationActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.abc_fade_out);
        PkkTracker.trackUiAction("inspiration");
    }


    public void onSettingsClick(final View view) {
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.abc_fade_out);
    }

    /**
     * AND SO BEGINS THE OTTO EVENT RECEPTOR METHODS
     */

    @Subscribe
    public void onSyncFinished(SyncIntentService.SyncFinishedEvent evt) {
        // Failed syncs are ignored, and so are syncs that finish while the activity is closing.
        boolean wasSyncSuccessful = evt.wasSuccessful();

        if (wasSyncSuccessful) {
            if (!isFinishing()) {
                // The end time is recorded and the ident code is re-resolved, because _currentPost
                // may have changed during the sync.
                getContentLoader().setSyncEndTime(DateTime.now().getMillis());
                getContentLoader().setIdentCode(getIdentCodeForRequest(getContentLoader().getResourceType()));
                refreshPosts();
                refreshFooterHeight();

                // Cached session objects are cleared before the drawer rebuilds, so its rows are
                // read fresh.
                _session.clearCachedObjects();
                _navigationDrawer.populateEventRows();

                try {
                    String identCodeForCheck = getIdentCodeForRequest(getContentLoader().getResourceType());
                    scrollToPostIfVisible(identCodeForCheck);
                    _contentLoaderHelper.updateSpinner();
                    _contentLoaderHelper.showPendingMessage();
                } catch (SQLException e) {
                    // A SQLException here is logged and skipped, and the conversation badge below
                    // still loads.
                    Timber.e(e, "Error after Sync when view model trying to do it's thing");
                }

                loadConversationBadge();
            }
        }
    }

    @Subscribe
    public void onPostUploadUpdateReceived(PostUploadEvent evt) {
        // When shareOption is 1, the upload is scrolled to first. The index is found against the
        // adapter's list as it stands before the refresh below.
        if (1 == evt.shareOption) {
            scrollToPostIfVisible(evt.postId);
        }

        refreshPosts();
    }

    @Subscribe
    public void onMultiSelectChoiceMade(MultiSelectChoiceBusDialogFragment.MultiSelectChoiceMadeEvent evt) {
        if (FRAGTAG_UPLOAD_RECOVERY_OPTIONS.equalsIgnoreCase(evt.whichChoiceDialogFragTagId)) {
            // The posts are re-read only when the view model returns true for the chosen recovery
            // option.
            boolean isVmError = timelineVM.recoverFromUploadError(evt.whichChoice);

            if (isVmError) {
               refreshPosts();
            }
        } else if ("MultiSelectChoiceInviteByEmailOrSms".equalsIgnoreCase(evt.whichChoiceDialogFragTagId)) {
            // In the invite dialog, choice 0 opens email and choice 1 opens SMS. Any other index
            // is ignored.
            switch (evt.whichChoice) {
                case 0: _inviter.openEmailInvite(TimelineActivity.this, "TimelineScreen"); break;
                case 1: _inviter.openSmsInvite(TimelineActivity.this, "TimelineScreen"); break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onPushNotificationEventReceived(PkkGcmBroadcastReceiver.PushNotificationEvent evt) {
        // Every push notification starts a sync and redraws the posts from local data.
        syncAndRefresh(true);
    }

    /**
     * Offers the recovery options for a post whose upload failed.
     * @param view the error bar, tagged with the post's ident code
     */
    public void onRecoverFromUploadErrorBarClicked(View view) {
        String errorMessageTag = (String)view.getTag();

        // Nothing happens for an empty or missing tag, an unknown post, or a post whose upload
        // cannot be recovered.
        if (!CoreNullnessUtils.isNullOrEmpty(errorMessageTag)) {
            Post currentPost = Post.getPostByIdentCode(errorMessageTag);

            if (currentPost != null) {

                PostPresentationModel ppm = new PostPresentationModel(currentPost, _session);
                boolean canRecover = ppm.canRecoverFromPostUploadError();

                if (canRecover) {
                   // The failed post's ident code is stored on the view model before the dialog
                   // opens, so it is in place when the choice event reaches
                   // onMultiSelectChoiceMade.
                   timelineVM.setErrorPostIdentCode(errorMessageTag);

                    MultiSelectChoiceBusDialogFragment.showChoices(getSupportFragmentManager(),
                            FRAGTAG_UPLOAD_RECOVERY_OPTIONS, tpvm.getChoicesForUploadRecovery(TimelineActivity.this), TimelinePresentationModel.NO_TITLE, null);

                    PkkTracker.trackClick("error_post_recover", null, null, 0, "xcf_post_upload");
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_timeline, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    class ScrollListener implements AbsListView.OnScrollListener {

        int mLastFirstVisibleItem;

        ScrollListener() {
            mLastFirstVisibleItem = 0;
        }

        @Override
        public void onScrollStateChanged(AbsListView v, int state) {
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // Records the first visible row of each scroll callback.
            mLastFirstVisibleItem = firstVisibleItem;
        }
    };

    private void launchCameraActivity() {
        // Tells the camera screen this is a camera post. Its OK result is handled with the gallery
        // result in onActivityResult.
        Bundle extras = new Bundler()
                .with("postType", "postTypeUsingCamera")
                .build();
        new IntentNavigatorBuilder(TimelineActivity.this, PkkCameraActivity.class)
                .withAnimations(R.anim.slide_up, R.anim.abc_fade_out)
                .withRequestCode(IntentUtils.REQ_CODE_CREATE_PHOTO_POST_WITH_CAMERA)
                .withBundleExtras(extras)
                .startActivity();
    }

    /**
     *
     * @return true if the Main Album is currently selected.
     */
    private boolean isMainAlbumSelected() {
        return (currentAlbumId == 0);
    }

    /**
     * Resizes the transparent list footer so the ListView fits the current list of posts.
     */
    final void refreshFooterHeight() {
        // The expander is given the list, the display height, the footer and whether the main
        // album is selected. It works out and applies the footer height.
        PostListTransparentFooterExpander expander = new PostListTransparentFooterExpander(lvPosts,
                _uiUtils.getDisplayHeight(), postsListTransparentFooterView, isMainAlbumSelected());
        expander.updateFooterHeight();
    }

    private void scrollToPostIfVisible(final String identCodeForCheck) {
        final TimelineViewHelper timelineVMHelper = new TimelineViewHelper();
        // The index comes from the adapter's current posts. A scroll happens only when the loader
        // reports that the resource version changed, judged against the last visible row. It is
        // then marked as handled so later checks see that action was taken.
        int listIndex = timelineVMHelper.calculateTimelinePosition(postAdapter, identCodeForCheck);

        if (getContentLoader().isResourceVersionChanged(lvPosts.getLastVisiblePosition())) {
            getContentLoader().setActionTaken(true);
            _uiUtils.makeListViewScrollToPosition_WithDelay(lvPosts, listIndex, 120, 0L);
        }
    }

    private ContentLoader createContentLoader() {
        ContentLoader loader = new ContentLoader(createResourceHelper());

        // The class is looked up twice from the same extra: once for the field and once for the
        // loader.
        _resourceTypeClazz = ExternalRequestData.classForAction(getIntent().getStringExtra("action_type"));
        loader.setResourceType(ExternalRequestData.classForAction(getIntent().getStringExtra("action_type")));
        return loader;
    }

    private ContentLoader getContentLoader() {
        // Needs onResume to have built _contentLoaderHelper first, or this throws
        // NullPointerException.
        return _contentLoaderHelper.getContentLoader();
    }

    private void assignAlbumToPost(Post post, int albumId) {
        // The post is marked for upload with its new album first.
        post.setAlbumIdAndMakeReadyForUpload(albumId);
        // The server learns of the move through the request queue; the next sync brings the post
        // back as uploaded.
        if (post.isAvailableOnServer()) {
            post.updateAlbumIdInServer(queue, Album.findById(albumId));
        }
        // Starts a sync and redraws at once from local data, so the post shows under its new album
        // before the server confirms.
        syncAndRefresh(true);
    }

    private void loadEventFromIntent() {
        // The event is looked up from the intent extras. When none is found the session keeps its
        // current event.
        Event e = new Event().findWithInfo(getIntent().getExtras());

        if (e != null) {
            _session.setCurrentEvent(e);
            _eventId = e.getId();
        }
    }

    private String getIdentCodeForRequest(final Class requestType) {
        String returnIdentCode;

        // Event requests use the "event_ident_code" extra, which may be null. Post requests go
        // through a fallback chain: _currentPost, then "post_ident_code", then "post_id" looked up
        // in the database.
        if (requestType == Event.class) {
            returnIdentCode = getIntent().getStringExtra("event_ident_code");
        } else {
            if (_currentPost != null) {
                returnIdentCode = _currentPost.getIdentCode();
            } else {
                returnIdentCode = getIntent().getStringExtra("post_ident_code");

                if (!CoreNullnessUtils.isNotNullOrEmpty(returnIdentCode)) {
                    // Example: with no current post, no "post_ident_code" and "post_id" set to
                    // "42", post 42 is loaded and its ident code returned. A missing id or post
                    // gives "". A non-numeric id makes parseInt throw.
                    String postId = getIntent().getStringExtra("post_id");
                    if (CoreNullnessUtils.isNullOrEmpty(postId)) {
                        returnIdentCode = "";
                    } else {
                        Post lastPost = Post.getPostById(Integer.parseInt(postId));

                        if (lastPost != null) {
                            returnIdentCode = lastPost.getIdentCode();
                        } else {
                            returnIdentCode = "";
                        }
                    }
                }
            }
        }

        return returnIdentCode;
    }


    private void loadConversationBadge() {
        // Counts new conversations. Each visible conversation is emitted one at a time, those that
        // are not new are filtered out, the rest map to 1, and sumInteger adds them up. For
        // example, 5 visible with 2 new gives "2".
        Observable<Conversation> visibleConversations = Conversation.getVisibleConversations(_session.getCurrentUser(), _session.getCurrentEvent())
            .flatMap(new Func1<List<Conversation>, Observable<Conversation>>() {
                @Override
                public Observable<Conversation> call(List<Conversation> conversations) {
                    return Observable.from(conversations);
                }
            });
        Observable<Integer> conversationCounts = visibleConversations
            .filter(new Func1<Conversation, Boolean>() {
                @Override
                public Boolean call(Conversation conversation) {
                    return ConversationUtils.isNewConvo(conversation);
                }
            })
            .map(new Func1<Conversation, Integer>() {
                @Override
                public Integer call(Conversation c) {
                    return 1;
                }
            });

        Observable<Integer> unreadCountObservable = MathObservable.sumInteger(conversationCounts);
        // The count is built on the computation scheduler and written to the badge on the main
        // thread. The subscription goes into _subscriptions, so a pause cancels it.
        _subscriptions.add(unreadCountObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    if (_messagingBadge == null) {
                        return;
                    }

                    String number = integer.toString();
                    // The normal typeface is set whenever a count is written.
                    _messagingBadge.setTypeface(null, Typeface.NORMAL);
                    _messagingBadge.setText(number);
                }
            }));
    }


    final void refreshPosts() {

        // Re-reads posts for the current album from the current event and swaps them into the
        // existing adapter. The progress bar is hidden and the refresh button shown, whatever the
        // list holds.
        List<Post> posts = getPostsForCurrentAlbum();
        postAdapter.setPosts(posts);
        postAdapter.notifyDataSetChanged();

        // Hide the spinner
        pbProgress.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.VISIBLE);
    }

    private void createPostAdapter() {
        // The activity is both the context and the click listener. This is the only place lvPosts
        // gets its adapter.
        postAdapter = new PostAdapter(this, this, getPostsForCurrentAlbum(), currentAlbumId);

        lvPosts.setAdapter(postAdapter);
    }

    private List<Post> getPostsForCurrentAlbum() {
        // Gives an empty list when the session has no current event, so the adapter never gets
        // null.
        return (_session.getCurrentEvent() == null) ? new ArrayList<Post>() : _session.getCurrentEvent().getPostsFor(currentAlbumId);
    }

    private void showReviewPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notification_review_prompt_title)
                .setMessage(R.string.notification_review_prompt_message);
        builder.setPositiveButton(R.string.notification_review_prompt_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prompt is switched off before the store page opens, so a positive answer
                // stops later prompts.
                PkkSharedPreferencesUtils.turnOffAppReviewPopup();
                Intent launchReview = new Intent(Intent.ACTION_VIEW);
                launchReview.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(launchReview);
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void scrollToTop(View header) {
        // Scrolls to row 0. The header argument is not read.
        _uiUtils.makeListViewScrollToPosition_WithDelay(lvPosts, 0, 0, 0L);
    }

    private void syncAndRefresh(boolean refresh) {
        // The start time is recorded before the sync is requested. The finished sync arrives
        // through the bus in onSyncFinished.
        getContentLoader().setSyncStartTime(DateTime.now().getMillis());
        new SyncServiceHelper(this).requestSync(false, null);

        // Every caller in this class passes true, so the posts are always redrawn from local data
        // straight away.
        if (refresh) {
            refreshPosts();
        }
    }

    private void resetTimelineToAllAlbums() {
        // Album 0 is the main album. The adapter is rebuilt after the id is set so it is created
        // with id 0.
        setCurrentAlbumId(0);
        createPostAdapter();
        scrollToTop(null);
    }

    private void setCurrentAlbumId(int albumId) {
        currentAlbumId = albumId;
        // postAdapter and tpvm must already exist. Album.findById must return an album for the id,
        // because its name goes straight onto the albums button.
        postAdapter.setCurrentAlbumId(currentAlbumId);
        tpvm.setCurrentAlbumId(currentAlbumId);
        Album album = Album.findById(currentAlbumId);
        btnAlbums.setText(album.getName());
    }

    private ContentLoader.ResourceHelper createResourceHelper() {
        return new ContentLoader.ResourceHelper() {

            @Override
            public Object getResourceVersionValue(Class resourceType) {
                // Event requests compare against the event's version number. Every other type, and the
                // per-post overload below, uses the current time, which differs on each call.
                if (resourceType == Event.class) {
                    return _session.getCurrentEvent().getVersionNum();
                }

                return DateTime.now().getMillis();
            }

            @Override
            public Object getResourceVersionValue(String identCode, Class resourceType) {
                return DateTime.now().getMillis();
            }

            @Override
            public String getNoUpdateMessage(Intent inputIntent) {
                // Used when nothing new came in. The requested post is highlighted if it is on
                // screen, and actionTaken records whether highlighting took place.
                String identCodeForCheck = getIdentCodeForRequest(getContentLoader().getResourceType());

                // highlight the requested post when it is already on screen
                final TimelineViewHelper timelineVMHelper = new TimelineViewHelper();

                View enclosingView = timelineVMHelper.getViewForPostIfVisible(
                        postAdapter, lvPosts, identCodeForCheck);

                if (enclosingView != null) {
                    getContentLoader().setActionTaken(
                            timelineVMHelper.highlightPostIfVisible(lvPosts, identCodeForCheck));
                }

                // Appends the current time to the "updated at" text, for example " 3:05 PM" with
                // the "h:mm a" pattern.
                return getResources().getString(R.string.message_updated_at) +
                        " " + (new SimpleDateFormat("h:mm a").format(new Date()));
            }
        };
    }


    public void inject(Object object) {
        // Lets helpers get their dependencies from this activity's object graph.
        injectIntoGraph(object);
    }

    @Override
    protected List<Object> getGraphModules() {
        // The graph for this activity adds a TimelineModule built around this instance.
        return Arrays.asList((Object) new TimelineModule(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //Sync the toggle state after onRestoreInstanceState has occurred
        if (_navigationDrawer != null) {
            _navigationDrawer.getDrawerToggle().syncState();
        }
    }

    private void handleAppUpdate() {
        // After an app update the device token is registered again, device info is tracked and the
        // new app version is saved.
        if (PkkApplication.wasAppUpdated()) {
            PkkGcmUtils.registerDeviceToken(this, LocalSettings.isDebugBuild());

            PkkTracker.trackDeviceInfo();
            Globals.saveAppVersion();
        }
    }
}
