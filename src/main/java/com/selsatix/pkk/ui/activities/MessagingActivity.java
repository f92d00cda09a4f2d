/*
 * Runs all the messaging screens in one activity with its own Dagger graph. onCreate reads the
 * intent into MessagingPresentationModel, sets the session's event, clears the push that opened
 * the screen and puts the conversation list in the content view. The chat room, new-group and
 * members screens replace the list through showInnerFragment on the back stack and close by
 * popping it. Fragments call back into this activity to navigate, to share one
 * CompositeSubscription that ends in onDestroy, and to start photo picks whose result goes to the
 * open chat room.
 */
package com.selsatix.pkk.ui.activities;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selsatix.pkk.entities.PkkServerResponse;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.model.db.data.ConversationMember;
import com.selsatix.pkk.model.db.data.PushNotification;
import com.selsatix.pkk.network.api.PkkMessagingApi;
import com.selsatix.pkk.sync.SyncServiceHelper;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.adapters.ConversationInvitePeopleAdapter;
import com.selsatix.pkk.ui.adapters.ConversationListAdapter;
import com.selsatix.pkk.ui.adapters.MessagesAdapter;
import com.selsatix.pkk.ui.custom_widgets.GridViewMembers$MemberListAdapter;
import com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment;
import com.selsatix.pkk.ui.fragments.ConversationInvitePeopleFragment;
import com.selsatix.pkk.ui.fragments.ConversationListFragment;
import com.selsatix.pkk.ui.fragments.ConversationMembersFragment;
import com.selsatix.pkk.ui.fragments.MessagesFragment;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingInvitePeopleDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingNewGroupDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.FirstTimerMessagingWelcomeDialogFragment;
import com.selsatix.pkk.ui.viewmodels.MessagingPresentationModel;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.Module;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * Messaging: the conversation list, with the chat room, the new-group screens (name, invite
 * people) and the members grid shown over it. Opened from the timeline's messaging tab and from a
 * message push (extras read by MessagingPresentationModel).
 */
public class MessagingActivity extends PkkBaseGraphActivity {

    /**
     * These request codes let onActivityResult tell a camera shot from a gallery pick.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 10071;
    public static final int REQUEST_CODE_TAKE_PHOTO = 10072;

    /** Posted by menu 2 of the custom action bar (ActionBarViewHolder). */
    public static class OnActionBarMenu2ClickedEvent {}

    /**
     * Listing each screen, adapter and dialog lets inject() fill their fields from this activity's
     * graph. library = true stops Dagger from flagging bindings that none of them use.
     */
    @Module(injects = {MessagingActivity.class, ConversationListFragment.class, MessagesFragment.class,
            ConversationCreateNameFragment.class, ConversationInvitePeopleFragment.class, ConversationMembersFragment.class,
            ConversationListAdapter.class, ConversationInvitePeopleAdapter.class, MessagesAdapter.class,
            GridViewMembers$MemberListAdapter.class, FirstTimerMessagingWelcomeDialogFragment.class,
            FirstTimerMessagingNewGroupDialogFragment.class, FirstTimerMessagingInvitePeopleDialogFragment.class},
            library = true)
    public static class MessagingModule {}

    @Inject UserSession _session;
    @Inject PkkMessagingApi _api;

    /**
     * Holds what the intent asked for. markAsMovedToConversation and markAsJoinedToConversation
     * update it as the user navigates.
     */
    public MessagingPresentationModel mpm;
    /**
     * Shared with the fragments through getSubscriptions and ended once, in onDestroy, which also
     * drops a pending join request.
     */
    private final CompositeSubscription _subscriptions = new CompositeSubscription();
    /**
     * The conversation opened last; showConversationSettings uses it to find the user's
     * membership.
     */
    private String _conversationIdentCode;
    /**
     * Set just before the camera starts; onActivityResult sends this path for a
     * REQUEST_CODE_TAKE_PHOTO result.
     */
    private String _cameraPhotoPath;

    @Override
    protected List<Object> getGraphModules() {
        // Adds MessagingModule to the graph that injectIntoGraph draws from.
        return Arrays.<Object>asList(new MessagingModule());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mpm = new MessagingPresentationModel(getIntent());
        // The session's event is set before any fragment is added, so the list loads the event
        // that the push or link names.
        if (mpm.getEvent() != null) _session.setCurrentEvent(mpm.getEvent());
        // -1 means no push opened the screen. Otherwise the tray notification is cancelled, and
        // the similar stored notifications are dismissed as well.
        if (mpm.getPushNotificationId() != -1) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(mpm.getPushNotificationId());
            new PushNotification().dismissSimilarNotifications(mpm.getPushNotificationId());
        }
        // On recreation the fragment manager restores the list and the back stack. Going on would
        // add a second list and join or open the conversation again.
        if (savedInstanceState != null) return;

        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationListFragment(), ConversationListFragment.FRAGTAG_CONVERSATION_LIST)
                .commit();
        // A conversation that is not here yet is opened by the list once the next sync finishes.
        if (mpm.shouldJoinConversation()) joinConversation();
        else if (mpm.shouldShowConversationOrMessageRequest() && mpm.isConversationAvailable())
            openConversation(mpm.getConversationIdentCode(), false);
        // Passes whether the user administers the current event; the dialog fragment decides
        // whether it shows.
        new FirstTimerMessagingWelcomeDialogFragment().showWelcomeIfNeeded(getSupportFragmentManager(), _session.isUserAdminOfCurrentEvent());
    }

    @Override
    protected void onDestroy() {
        // Ends every request added by this activity and its fragments, so no late response reaches
        // a destroyed screen.
        _subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back pops the inner screens one at a time; only with an empty back stack does it leave
        // the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) getSupportFragmentManager().popBackStack();
        else super.onBackPressed();
    }

    /**
     * Inner fragments and adapters call this to get their fields from the graph that includes
     * MessagingModule.
     */
    public void inject(Object object) {
        injectIntoGraph(object);
    }

    public CompositeSubscription getSubscriptions() {
        return _subscriptions;
    }

    //region Navigation between the inner screens
    public void openConversation(String conversationIdentCode, boolean isNewConversation) {
        // Records in mpm that the conversation was reached, and resets the joined flag before the
        // chat room shows.
        mpm.markAsMovedToConversation();
        mpm.markAsJoinedToConversation(false);
        _conversationIdentCode = conversationIdentCode;
        // isNewConversation is true when launchChatroomFor comes from the new-group flow and is
        // passed as conversationJustCreated.
        showInnerFragment(new MessagesFragment(), MessagesFragment.FRAG_TAG,
                new Bundler("conversationIdentCodeForMessaging", conversationIdentCode)
                        .with("conversationJustCreated", isNewConversation).build());
    }

    /** A suggested group is started under its title, like a group named by the user. */
    public void openPhantomConversation(String title, String creationOrigin) {
        createConversation(title, creationOrigin);
    }

    public void startNewGroup() {
        showInnerFragment(new ConversationCreateNameFragment(), ConversationCreateNameFragment.FRAGTAG_CONVERSATION_CREATE, null);
    }

    /** Next step of a new group: invite people to the named conversation. */
    public void createConversation(String name, String creationOrigin) {
        showInnerFragment(new ConversationInvitePeopleFragment(), ConversationInvitePeopleFragment.FRAGTAG_CONVERSATION_INVITE_PEOPLE,
                new Bundler("conversationTitleForMessaging", name)
                        .with(ConversationInvitePeopleFragment.KEY__CONV_CREATION_ORIGIN, creationOrigin)
                        .with("originActivity", "MessagingActivity").build());
    }

    /** Leaves the new-group screens for the chat room of the saved conversation. */
    public void launchChatroomFor(String conversationIdentCode, boolean isNewConversation) {
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack, dropping the
        // name and invite screens, so back from the chat room returns to the list. The immediate
        // pop completes before the new transaction is queued.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        openConversation(conversationIdentCode, isNewConversation);
    }

    /** The members grid of the open conversation, keyed by the current user's membership in it. */
    public void showConversationSettings() {
        // Stays null when the query fails or finds no row; in that case no screen opens.
        ConversationMember member = null;
        try {
            member = new ConversationMember().findByUserAndConversation(_session.getCurrentUser().getIdentCode(), _conversationIdentCode);
        } catch (SQLException e) {
            Timber.e(e, "Error when looking up the current user's conversation member");
        }
        if (member != null)
            showInnerFragment(new ConversationMembersFragment(), ConversationMembersFragment.FRAGTAG_MEMBER_GRID,
                    new Bundler(ConversationMembersFragment.KEY_CONVERSATION_MEMBER_IDENT_CODE, member.ident_code).build());
    }

    /**
     * Each close method pops the top back-stack entry, revealing the screen under it.
     */
    public void closeInnerFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void closeMessaging() {
        getSupportFragmentManager().popBackStack();
    }

    public void closeMemberGrid() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Replaces the content view and adds to the back stack under the tag, so each inner screen is
     * one back entry and popping it restores the previous screen. args may be null.
     */
    private void showInnerFragment(Fragment fragment, String tag, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
    //endregion

    //region Photo messages
    public void pickImageFromGallery() {
        // ACTION_GET_CONTENT returns a content Uri, which onActivityResult copies into a file
        // through copyToPhotoDir.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_PICK_IMAGE);
    }

    public void takePhotoWithCamera() {
        // The path is made before launch because EXTRA_OUTPUT tells the camera where to write. The
        // result intent then carries no image data, so the stored path is what identifies the
        // photo.
        _cameraPhotoPath = FileUtils.getNewFilePath_ForCameraPic(FileUtils.getPathToPkkPhotoDir(), "message", FileUtils.NO_SUFFIX);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(_cameraPhotoPath))), REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker stops here, and the chat room gets nothing.
        if (resultCode != RESULT_OK) return;
        String imagePath = null;
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) imagePath = _cameraPhotoPath;
        else if (requestCode == REQUEST_CODE_PICK_IMAGE && data != null) imagePath = copyToPhotoDir(data.getData());

        // The chat room is found by its tag; if the user left it while picking, the image is not
        // sent.
        MessagesFragment chatRoom = (MessagesFragment) getSupportFragmentManager().findFragmentByTag(MessagesFragment.FRAG_TAG);
        if (imagePath != null && chatRoom != null) chatRoom.sendLocalImage(imagePath);
    }

    /** Photo messages are sent from the app's photo folder (see Message.getImageDataSource). */
    private String copyToPhotoDir(Uri uri) {
        // Uses the same naming as a camera shot, so both kinds of photo end up in the app's photo
        // folder.
        String path = FileUtils.getNewFilePath_ForCameraPic(FileUtils.getPathToPkkPhotoDir(), "message", FileUtils.NO_SUFFIX);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream. A 20,000-byte
            // image takes three reads: 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // The return inside try still runs finally, which closes both streams.
            return path;
        } catch (IOException e) {
            Timber.e(e, "Could not copy the picked image %s", uri);
            // null tells onActivityResult to send nothing.
            return null;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }
    //endregion

    /** Joins the conversation of an invite link, then syncs: the list opens it after the sync. */
    private void joinConversation() {
        // observeOn moves the callbacks to the main thread, because they show an alert and start a
        // sync.
        _subscriptions.add(_api.joinConversation(mpm.getConversationIdentCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PkkServerResponse<Conversation.WasJoinedToConversationResponseObject>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        // A network failure is only logged; the user sees no message.
                        Timber.e(e, "Error when joining a conversation");
                    }

                    @Override public void onNext(PkkServerResponse<Conversation.WasJoinedToConversationResponseObject> response) {
                        // A server refusal shows the server's message as an alert, and mpm is left
                        // unchanged.
                        if (!response.isSuccess()) {
                            Crouton.showAlert(MessagingActivity.this, response.getErrorMessage());
                        } else if (response.data.conversation_joined) {
                            // Only a confirmed join marks mpm and requests a sync; the list then
                            // opens the conversation once the sync ends.
                            mpm.markAsJoinedToConversation(true);
                            new SyncServiceHelper(MessagingActivity.this).requestSync(false, null);
                        }
                    }
                }));
    }
}
