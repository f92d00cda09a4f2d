/*
 * Shows a guest's profile for an event: picture, greeting text, a tabbed pager of profile data,
 * and edit controls when the guest is the session's current user. onCreate reads the event and
 * guest from the intent extras and builds a ContentLoader whose resource check is
 * isProfileComplete. Each onResume starts a sync, then either draws the profile at once or shows
 * the spinner until onSyncFinished arrives over the scoped bus. After a sync the guest is
 * reloaded; the screen closes if the guest is not an event member, or the profile is drawn if
 * resume did not draw it. Taps on settings or the picture open a choice dialog, and the answer
 * comes back through onChoiceSelected.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ExternalRequestData;
import com.selsatix.pkk.entities.ParcelableSparseArray;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserProfile;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.services.SyncIntentService;
import com.selsatix.pkk.sync.SyncServiceHelper;
import com.selsatix.pkk.ui.adapters.GuestProfilePagerAdapter;
import com.selsatix.pkk.ui.entities.ContentLoader;
import com.selsatix.pkk.ui.entities.ContentLoaderHelper;
import com.selsatix.pkk.ui.fragments.dialogs.GuestProfileQuestionnaireContainerDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceDialogFragment;
import com.selsatix.pkk.ui.viewmodels.UserViewModel;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;

import javax.inject.Inject;

import org.joda.time.DateTime;

import timber.log.Timber;

public class GuestProfileDetailsActivity extends PkkBaseActivity implements MultiSelectChoiceDialogFragment.OnMultiSelectListener {
    public static final String FRAG_TAG_GUEST_PROFILE_EDIT_SETTINGS="guestProfileEditSettings";
    public static final String FRAG_TAG_GUEST_PROFILE_CHANGE_PIC = "guestProfileChangeProfilePicture";
    /**
     * onChoiceSelected switches on the same keys that buildSettingsOptions and
     * buildProfilePicOptions put into their sparse arrays.
     */
    public static final int CHOICE_USE_GALLERY_PHOTO = 1;
    public static final int CHOICE_EDIT_INFO = 0;

    @Inject Picasso _picasso;
    @Inject UserSession _session;
    @Inject UiUtils _uiUtils;

    @InjectView(R.id.guestProfileImage) ImageView _profilePic;
    @InjectView(R.id.guestProfileImageHint) TextView _profilePicHint;
    @InjectView(R.id.guestPicChangeFrame) FrameLayout _profilePicChange;
    @InjectView(R.id.guestProfileHelloMeetText) TextView _helloMeetTextView;
    @InjectView(R.id.guestProfileSettings) ImageButton _settingsMenu;
    @InjectView(R.id.guestProfileDataViewPager) ViewPager _guestProfilePager;
    @InjectView(R.id.guestProfilePagerTabStrip) PagerSlidingTabStrip _guestProfileTabs;

    private Event _event;
    private User _guest;
    /**
     * Read from the launch_profile_questionnaire extra and cleared by showQuestionnaireDialog. As
     * a result the questionnaire opens by itself at most once, even across several resumes and
     * syncs.
     */
    private boolean _shouldLaunchQuestionnaireEvent;
    private ContentLoader _contentLoader;
    private ContentLoaderHelper _contentLoaderHelper;
    /**
     * True when onResume already drew the profile, so onSyncFinished does not draw the profile and
     * rebuild the pager a second time.
     */
    private boolean _profileContentWasShownOnResume;
    /**
     * Resolved from the action_type extra. The resource helper reports a resource only when this
     * is UserProfile.
     */
    Class _resourceTypeClazz;

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.guest_profile_details_activity);
        setAnimations(R.anim.anim_enter_mid_right, R.anim.anim_exit_mid_right);
        // Must follow setContentView, since each required view has to exist in the inflated
        // layout.
        ButterKnife.inject(this);
        setSyncOnEveryResume(false);
        _event = new Event().findWithInfo(getIntent().getExtras());
        _guest = new User.Guest().findGuestWithInfo(getIntent().getExtras());
        // The event is stored in the session, and onChoiceSelected later reads it back from there
        // for tracking.
        _session.setCurrentEvent(_event);
        _shouldLaunchQuestionnaireEvent = getIntent().getBooleanExtra("launch_profile_questionnaire", false);
        // Runs after the intent extras are read, because the loader keeps the source intent and
        // its action_type extra.
        initContentLoader();
    }

    @Override public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means onSyncFinished is only delivered
        // while the activity is resumed.
        scopedBus.register(this);
        // Show the profile right away when its data is already there; otherwise show the loader and wait for the sync.
        _profileContentWasShownOnResume = false;
        // The sync is requested before the completeness check. Its result arrives later in
        // onSyncFinished, which stamps the end time.
        startSync();
        if (isProfileComplete()) {
            refreshProfileViews();
            launchQuestionnaireIfNeeded();
            _profileContentWasShownOnResume = true;
        } else {
            _contentLoaderHelper.updateSpinner();
            // When the profile is not yet available, the helper shows the spinner and schedules a
            // check while the sync runs.
            _contentLoaderHelper.scheduleSyncCheck();
        }
    }

    @Override public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
        _contentLoaderHelper.hideSpinner();
    }

    @Override public void onChoiceSelected(int choice, String itemSelected) {
        switch (choice) {
            case CHOICE_EDIT_INFO:
                PkkTracker.trackUiActionDetail("launch_guest_profile_questionnaire_edit_info",
                    String.valueOf(_session.getCurrentEvent().getId()));
                showQuestionnaireDialog();
                break;
            case CHOICE_USE_GALLERY_PHOTO:
                startActivity(new Intent(this, SetProfileImageActivity.class));
                break;
        }
    }

    @Subscribe public void onSyncFinished(SyncIntentService.SyncFinishedEvent event) {
        _contentLoader.setSyncEndTime(DateTime.now().getMillis());
        // The guest is reloaded from the same extras so that the membership check below sees the
        // data the sync wrote.
        _guest = new User.Guest().findGuestWithInfo(getIntent().getExtras());
        try {
            _contentLoaderHelper.updateSpinner();
            _contentLoaderHelper.showPendingMessage();
        } catch (SQLException e) {
            Timber.e(e, "Error after Sync when view model trying to do it's thing");
        }
        // If the guest is still not an event member after a sync, the screen closes instead of
        // waiting longer.
        if (!isProfileComplete()) {
            finish();
        } else if (!_profileContentWasShownOnResume) {
            refreshProfileViews();
            launchQuestionnaireIfNeeded();
        }
    }

    @OnClick(R.id.guestProfileSettings) public void onSettingsClick() {
        MultiSelectChoiceDialogFragment.showDialog(getSupportFragmentManager(), FRAG_TAG_GUEST_PROFILE_EDIT_SETTINGS,
            buildSettingsOptions(), MultiSelectChoiceDialogFragment.NO_TITLE_FOR_DIALOG);
    }

    @OnClick(R.id.guestPicChangeFrame) public void onProfilePicChange() {
        MultiSelectChoiceDialogFragment.showDialog(getSupportFragmentManager(), FRAG_TAG_GUEST_PROFILE_CHANGE_PIC,
            buildProfilePicOptions(), MultiSelectChoiceDialogFragment.NO_TITLE_FOR_DIALOG);
    }

    public void showQuestionnaireDialog() {
        GuestProfileQuestionnaireContainerDialogFragment container = new GuestProfileQuestionnaireContainerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("guest_id", _guest.getId());
        container.setArguments(args);
        // Once dialog shown, we're done with this. We don't need it to be reshown anymore.
        _shouldLaunchQuestionnaireEvent = false;
        container.show(getSupportFragmentManager(), "guestProfileQuestionnaireContainer");
    }

    private void startSync() {
        _contentLoader.setSyncStartTime(DateTime.now().getMillis());
        new SyncServiceHelper(this).requestSync(false, null);
    }

    private void loadProfileImage() {
        // The user is looked up again by the guest's id. If none is found, the image and hint keep
        // their current state.
        final User user = User.findUserById(_guest.getId());
        if (user != null) {
            user.getProfileImageDataSource().createRequest(_picasso).error(android.R.drawable.stat_notify_error)
                .into(_profilePic, new Callback() {
                    @Override public void onSuccess() {
                        // A successful load hides the hint unless the data source reports type 3.
                        // A failed load shows the stat_notify_error drawable and makes the hint
                        // visible.
                        if (user.getProfileImageDataSource().getType() != 3) {
                            _profilePicHint.setVisibility(View.GONE);
                        }
                    }

                    @Override public void onError() {
                        _profilePicHint.setVisibility(View.VISIBLE);
                    }
                });
        }
    }

    private void updateHelloMeetText() {
        UserViewModel userViewModel = new UserViewModel(_guest);
        _helloMeetTextView.setText(userViewModel.getHelloMeetText(this, _session.getCurrentUser()));
    }

    private void setupProfilePager() {
        // A new adapter is built on every refresh, so a second refresh replaces the pager's
        // contents rather than adding to them.
        GuestProfilePagerAdapter pagerAdapter = new GuestProfilePagerAdapter(getSupportFragmentManager(), _guest.getId());
        _guestProfilePager.setAdapter(pagerAdapter);
        _guestProfileTabs.setViewPager(_guestProfilePager);
    }

    private void updateEditControls() {
        // Update view controls and indicators. Editing is only offered on the user's own profile.
        if (isOwnProfile()) {
            _settingsMenu.setVisibility(View.VISIBLE);
            _profilePicChange.setClickable(true);
        } else {
            _settingsMenu.setVisibility(View.GONE);
            _profilePicChange.setClickable(false);
            _profilePicHint.setVisibility(View.GONE);
        }
    }

    private void launchQuestionnaireIfNeeded() {
        // If the questionnaire dialog has not been shown yet, it will be shown. Otherwise we won't execute this anymore.
        if (_shouldLaunchQuestionnaireEvent) {
            showQuestionnaireDialog();
        }
    }

    private ParcelableSparseArray buildSettingsOptions() {
        ParcelableSparseArray settingsOptions = new ParcelableSparseArray();
        settingsOptions.put(CHOICE_EDIT_INFO, getString(R.string.guestprofile_edit_info));
        // Settings offers both choices, while the picture frame offers only the gallery choice.
        settingsOptions.put(CHOICE_USE_GALLERY_PHOTO , getString(R.string.guestprofile_change_from_gallery));
        return settingsOptions;
    }

    private ParcelableSparseArray buildProfilePicOptions() {
        ParcelableSparseArray settingsOptions = new ParcelableSparseArray();
        settingsOptions.put(CHOICE_USE_GALLERY_PHOTO , getString(R.string.guestprofile_change_from_gallery));
        return settingsOptions;
    }
    private boolean isOwnProfile() {
        // Editing depends only on this id match between the session's current user and the guest.
        return _session.getCurrentUser().getId() == _guest.getId();
    }

    /**
     * Builds a UserProfile from the current event and guest and reports whether the guest is a
     * member of that event. onResume, onSyncFinished and the resource helper all branch on this
     * result.
     */
    final boolean isProfileComplete() {
        UserProfile userProfile = new UserProfile(_event, _guest);
        return userProfile.isGuestEventMember();
    }

    private void refreshProfileViews() {
        loadProfileImage();
        updateHelloMeetText();
        setupProfilePager();
        // Edit controls are applied last, after the image load has started and the pager is built.
        updateEditControls();
    }

    /** Below stuff to check resource availability **/
    private void initContentLoader() {
        // Resolved before the loader is built, because the resource helper created next checks
        // this class.
        _resourceTypeClazz = ExternalRequestData.classForAction(getIntent().getStringExtra("action_type"));
        _contentLoader = new ContentLoader(createResourceHelper());
        _contentLoaderHelper = new ContentLoaderHelper(this, _uiUtils, _contentLoader);
        _contentLoader.setSrcIntent(getIntent());
        _contentLoader.setActionTaken(false);
    }

    private ContentLoader.ResourceHelper createResourceHelper() {
        return new ContentLoader.ResourceHelper() {
            @Override public boolean hasResource(String actionType) {
                // The actionType argument is ignored. The answer depends only on the class
                // resolved in initContentLoader, and any class other than UserProfile means no
                // resource.
                if (_resourceTypeClazz == UserProfile.class) {
                    return isProfileComplete();
                }
                return false;
            }

            @Override public int getErrorMessageId() {
                return R.string.error_load_guest;
            }

            @Override public int getResourceVersion(String actionType) {
                // Returns -1 whatever the action type.
                return -1;
            }
        };
    }
}
