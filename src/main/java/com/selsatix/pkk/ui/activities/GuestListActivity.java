/*
 * Shows the guest list for the session's current event, with the creator and fiance photos at the
 * top and a grid of guest memberships below. onCreate binds the views, works out whether the
 * current user is the event's creator or fiance, and uses those two flags to decide which photos
 * can be tapped and whether the edit button stays visible. The membership load starts in onResume
 * while the progress bar is still visible and is cancelled in onPause, which also unregisters from
 * the scoped bus. Photo taps open a one-option choice dialog whose answer comes back through
 * onMultiSelectChoice, while invite choices arrive as bus events.
 */
package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.FianceAdmin;
import com.selsatix.pkk.entities.InvitationToWeddingParty;
import com.selsatix.pkk.entities.ParcelableSparseArray;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.ui.custom_widgets.GridViewMembers;
import com.selsatix.pkk.ui.custom_widgets.GridViewMembers$MemberListAdapter;
import com.selsatix.pkk.ui.custom_widgets.core.CircleImageView;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceBusDialogFragment;
import com.selsatix.pkk.ui.fragments.dialogs.MultiSelectChoiceDialogFragment;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkPermissionsUtils;
import com.selsatix.pkk.utils.RxUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GuestListActivity extends PkkBaseGraphActivity implements MultiSelectChoiceDialogFragment.OnMultiSelectListener
{
	/**
	 * Tag for the photo choice dialog; onMultiSelectChoice acts only on results carrying this tag,
	 * compared ignoring case.
	 */
	public static final String CHOICES_DIALOG_ID_FIANCE_EDIT = "fianceEditChoices";
	public static final boolean EXCLUDE_ADMINS = true;
	public static final int INCLUDE_THIS_USER = -1;
	public static final String NO_DIALOG_TITLE = null;
	/**
	 * These serve both as the option keys put into the dialog's sparse array and as the
	 * whichChoice values matched in onMultiSelectChoice.
	 */
	private static final int CHOICE_INVITE_FIANCE = 0;
	private static final int CHOICE_CHANGE_PROFILE = 1;
	
	//DI Injects
    @Inject    UserSession _session;
    @Inject    InvitationToWeddingParty _inviter;
    @Inject    Picasso  _picasso;
    
    //Butter-Knife View Injects
	@InjectView(R.id.img_creator_profile_pic)  CircleImageView _creatorImgProfile;
	@InjectView(R.id.img_fiance_profile_pic)   CircleImageView _fianceImgProfile;
	@InjectView(R.id.image_grid_guest_list)    GridViewMembers _guestProfileGrid;
	@InjectView(R.id.txt_edit_guest)           TextView _editGuestButton;
	@InjectView(R.id.progress_load_guests)     ProgressBar _progressBar;
	
	//Member Fields
	GridViewMembers$MemberListAdapter _adapter;
	private final Handler _uiHandler = new Handler();
	/**
	 * Both flags are computed once in onCreate and decide photo clickability, the fiance dialog's
	 * option and whether the edit button is hidden.
	 */
	private boolean        _isCreator = false;
	private boolean        _isFiance = false;
	/**
	 * Holds the running membership load so onPause can cancel it; stays null until the first load
	 * starts.
	 */
	private Subscription   _subscription = null;
	
	
	
	@Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setAnimations(R.anim.slide_from_down_in, R.anim.drop_down_out);
	    setContentView(R.layout.activity_guest_list);
	    
        
        // Views must be bound before refreshProfileImages and updateEditButtonVisibility, which
        // both touch them.
        ButterKnife.inject(this);
        
        // Both checks take the ids of the session's current user and event, so the roles stay
        // fixed for this activity instance until it is recreated.
        _isCreator = PkkPermissionsUtils.isUserCreator(_session.getCurrentUser().getId(),_session.getCurrentEvent().getId());
        _isFiance = PkkPermissionsUtils.isUserFiance(_session.getCurrentUser().getId(),_session.getCurrentEvent().getId());
        
        refreshProfileImages();
        updateEditButtonVisibility();
    }
	
    

    @Override
    public void onResume()
    {
        super.onResume();
        // Registering here and unregistering in onPause limits bus events such as
        // onMultiSelectChoiceMade to the time the activity is resumed.
        scopedBus.register(this);
        // The progress bar stays visible until the guest list has been shown, so a load that was
        // cancelled by onPause (or not yet started) runs here.
        if (_progressBar.getVisibility() == View.VISIBLE) { loadGuestMemberships(); }
    }

    @Override
    public void onPause()
    {
        // A null token removes every pending callback and message on the UI handler; the load is
        // then cancelled, and because that leaves the progress bar visible, onResume starts the
        // load again.
        _uiHandler.removeCallbacksAndMessages(null);
        scopedBus.unregister(this);
        RxUtils.unsubscribeIfNotNull(_subscription);
        super.onPause();
    }
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a contact-import result reporting that invites were sent shows a confirmation;
		// every other result is ignored here.
		if (requestCode == IntentUtils.REQ_CODE_CONTACT_IMPORT
				&& resultCode == IntentUtils.RES_CODE_CONTACT_IMPORT_INVITE_SENT)
		{
			// Falls back to 1 when the extra is absent; the count both picks the plural form and
			// fills the message, so 3 gives the plural text containing 3.
			int invitedCount = data.getIntExtra("invitationsSentCount", 1);
			Crouton.showConfirmation(this, getResources().getQuantityString(R.plurals.confirm_invites_sent, invitedCount, invitedCount));
		}
	}
	/* ----------------------------------------------------------------------------------------------------------
	 * Butter Knife UI Click Response Handlers
	 * ----------------------------------------------------------------------------------------------------------
	 */
    //region  -- Butter Knife Handlers---------------
    @OnClick(R.id.img_fiance_profile_pic)
    public void onFianceProfilePicClicked() {
        PkkTracker.trackUiActionDetail("fiance_profile_pic", String.valueOf(_session.getCurrentEvent().getId()));

		// The dialog gets a single option: the creator sees the invite-fiance entry under key 0,
		// and anyone else who can tap this photo (the fiance, per refreshProfileImages) sees the
		// change-profile entry under key 1.
		ParcelableSparseArray fianceOptions = new ParcelableSparseArray();
        if (_isCreator) fianceOptions.put(CHOICE_INVITE_FIANCE, getString(R.string.menu_fiance_edit));
		else            fianceOptions.put(CHOICE_CHANGE_PROFILE, getString(R.string.menu_fiance_change));
		MultiSelectChoiceDialogFragment.showChoices(getSupportFragmentManager(), CHOICES_DIALOG_ID_FIANCE_EDIT, fianceOptions, null);
    }

    @OnClick(R.id.img_creator_profile_pic)
    public void onCreatorProfilePicClicked() {
        PkkTracker.trackUiActionDetail("creator_profile_pic", String.valueOf(_session.getCurrentEvent().getId()));

        // Offers only the change-profile option; refreshProfileImages makes this photo clickable
        // only for the creator.
        ParcelableSparseArray fianceOptions = new ParcelableSparseArray();
        fianceOptions.put(CHOICE_CHANGE_PROFILE, getString(R.string.menu_fiance_change));
        MultiSelectChoiceDialogFragment.showChoices(getSupportFragmentManager(), CHOICES_DIALOG_ID_FIANCE_EDIT, fianceOptions, null);
    }

    @OnClick(R.id.txt_edit_guest)
    public void toggleEditMode()
    {
        // The grid's return value picks label and tracking name: true shows the done label and
        // tracks edit_guest_list_done, false restores the edit label and tracks edit_guest_list.
        if (_guestProfileGrid.toggleEditMode()) {
            PkkTracker.trackUiActionDetail("edit_guest_list_done", String.valueOf(_session.getCurrentEvent().getId()));
            _editGuestButton.setText(getString(R.string.action_edit_done));
        }
        else {
            PkkTracker.trackUiActionDetail("edit_guest_list", String.valueOf(_session.getCurrentEvent().getId()));
            _editGuestButton.setText(getString(R.string.action_guest_edit));
        }
    }

    @OnClick(R.id.txt_invite_more_guests)
    public void inviteGuests()
    {
        _inviter.showInviteDialog(this, false);

		// Reports whether the user who tapped is an admin of the current event as the click
		// position.
		String invitePosition = _session.isUserAdminOfCurrentEvent() ? "admin" : "guest";
		PkkTracker.trackClick("invite_guests", invitePosition, "GuestsScreen", -1, "xcf_invites");
    }

    @OnItemClick(R.id.image_grid_guest_list)
    public void onGridItemClicked(int position)
    {
        // position comes from the grid's item-click listener and is resolved into a membership
        // through the loaded adapter.
        Membership membership = _adapter.getMembership(position);

        // Passes the guest's user id and the event's ident code to the profile details screen.
        Bundle pkgExtras = new Bundler()
                .with("guest_id", membership.getUserId())
                .with("event_ident_code", membership.getEvent().getIdentCode())
                .build();

        new IntentNavigatorBuilder(GuestListActivity.this, GuestProfileDetailsActivity.class)
                .withAnimations(R.anim.slide_from_right_in, R.anim.slide_from_down_in)
                .withBundleExtras(pkgExtras)
                .startActivity();
    }
    //endregion

	//region   -------MultiSelect Handlers------------
	@Override
	public void onMultiSelectChoice (int whichChoice, String choiceDialogTagId)
	{
		// Results from other dialogs, and choice values other than the two constants, fall through
		// with no action.
		if (CHOICES_DIALOG_ID_FIANCE_EDIT.equalsIgnoreCase(choiceDialogTagId)) {
			switch (whichChoice) {
				case CHOICE_INVITE_FIANCE:
					FianceAdmin.showFianceAdminDialog(this, _session.getCurrentEvent());
					break;

				case CHOICE_CHANGE_PROFILE:
					openProfileImageEditor();
					break;
			}
		}
	}
    @Subscribe
    public void onMultiSelectChoiceMade(MultiSelectChoiceBusDialogFragment.MultiSelectChoiceMadeEvent event) {
        // Only events from the dialog tagged MultiSelectChoiceInviteByEmailOrSms are handled,
        // matched ignoring case; both invite paths report GuestsScreen as their source.
        boolean isChoiceFragment = "MultiSelectChoiceInviteByEmailOrSms".equalsIgnoreCase(event.whichChoiceDialogFragTagId);
        if (isChoiceFragment) {
            switch (event.whichChoice) {
                case 0: //chose Email
                    _inviter.openEmailInvite(this, "GuestsScreen");
                    break;
                case 1: //chose SMS
                    _inviter.openSmsInvite(this, "GuestsScreen");
                    break;
            }
        }
    }
	//endregion
    /* ----------------------------------------------------------------------------------------------------------
    * PkkBaseGraphActivity Overrides:
    * ----------------------------------------------------------------------------------------------------------
    */
    @Override protected List<Object> getGraphModules ()    {   return Arrays.<Object>asList(new GuestListActivity$GuestListModule(this));    }    

    /* ----------------------------------------------------------------------------------------------------------
     * Private Helper Functions
     * ----------------------------------------------------------------------------------------------------------
     */
    private void refreshProfileImages()
	{
		_creatorImgProfile.setClickable(_isCreator);			// Only the creator can tap the creator's photo.
		// Either role may tap the fiance photo; which option the dialog then offers depends on
		// _isCreator.
		_fianceImgProfile.setClickable(_isCreator || _isFiance);

		// A missing creator id becomes -1 for the lookup; when no user is found the load is
		// skipped and the view keeps whatever image it already had.
		User creator = User.findUserById(CoreNullnessUtils.firstNonNull(_session.getCurrentEvent().getCreatorId(), -1));
		if (creator != null) {
			// The placeholder shows while the creator image is loading.
			creator.getProfileImageDataSource().createRequest(_picasso).placeholder(R.drawable.ic_launcher).into(_creatorImgProfile);
		}

		User fiance = User.findUserById(CoreNullnessUtils.firstNonNull(_session.getCurrentEvent().getFianceId(), -1));
		if (fiance != null) {
			// No placeholder here; the launcher drawable is set only when the load fails, and a
			// successful load needs no further work.
			fiance.getProfileImageDataSource().createRequest(_picasso).into(_fianceImgProfile, new Callback()
			{
				@Override public void onSuccess()    { }
				@Override public void onError() { _fianceImgProfile.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher)); }
			});
		}
    }
    
    private void updateEditButtonVisibility()
    {
        // This only hides the button; creators and fiances keep it as laid out, and nothing here
        // shows it again once gone.
        if (!_isCreator && !_isFiance) { _editGuestButton.setVisibility(View.GONE); }
    }
    
	private void openProfileImageEditor()
	{
		Intent intent = new Intent(GuestListActivity.this, SetProfileImageActivity.class);
		startActivity(intent);
	}

    private void loadGuestMemberships ()
    {
        // With no current event nothing loads, the progress bar stays visible and the next
        // onResume tries again.
        if(_session.getCurrentEvent() != null){

	        // Build the adapter from the loaded memberships, then show the grid on the main thread.
            _subscription = _session.getCurrentEvent().findGuestMemberships(INCLUDE_THIS_USER, EXCLUDE_ADMINS)
			                        .map(new Func1<List<Membership>, List<Membership>>()
		                            {
			                            @Override
			                            public List<Membership> call (List<Membership> membershipList)     {   return createAdapter(membershipList);    }
			                            public List<Membership> createAdapter (List<Membership> membershipList)
			                            {
				                            // The adapter is built off the main thread and stored
				                            // in a field, while the list passes through unchanged
				                            // to the subscriber.
				                            _adapter = new GridViewMembers$MemberListAdapter(GuestListActivity.this, membershipList);
				                            return membershipList;
			                            }
		                            })
	                                                                                                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<Membership>>()
                            {
	                            @Override public void call (List<Membership> membershipList)     {   showGuestList(membershipList);  }
	                            public void showGuestList(List<Membership> membershipList)
	                            {
		                            // Hiding the progress bar marks the list as shown, so later
		                            // onResume calls skip the reload.
		                            _progressBar.setVisibility(View.GONE);
		                            _guestProfileGrid.setAdapter(_adapter);
		                            _guestProfileGrid.setVisibility(View.VISIBLE);
	                            }
                            });
        }
    }
}
