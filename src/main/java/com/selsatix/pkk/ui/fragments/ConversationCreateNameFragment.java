/*
 * Screen for naming a new conversation. The user either types a custom name and taps the second
 * action-bar menu button, or picks a suggested name from the list. Both paths hide the keyboard,
 * pass the name and an origin tag to MessagingActivity.createConversation, and log a tracker
 * event. In lifecycle order, onCreateView binds the views, onActivityCreated builds the custom
 * action bar, and onResume registers on the bus and fills the suggestions and title. onPause
 * unregisters, so the subscriber methods run only while the fragment is resumed.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.MessagingActivity.OnActionBarMenu2ClickedEvent;
import com.selsatix.pkk.ui.activities.PkkBaseActivity.OnCloseClickedFromInnerFragmentEvent;
import com.selsatix.pkk.ui.custom_widgets.ListViewSuggestedConversationsRainbow;
import com.selsatix.pkk.ui.custom_widgets.core.ActionBarViewHolder;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * For defining a name for conversation creation
 */
public class ConversationCreateNameFragment extends PkkBaseGraphFragment{
	/**
	 * Created in setupActionBar, and used by setActionButtonEnabled to restyle the second menu
	 * button.
	 */
	private ActionBarViewHolder _actionBarViewHolder;
	
	public static final String FRAGTAG_CONVERSATION_CREATE = "ConversationCreateNameFragment";
	
	
	/**
	 * The two origin tags go to both createConversation and the tracker, to tell a typed name from
	 * a picked suggestion.
	 */
	private static final String CREATION_ORIGIN_TYPE_CUSTOM = "type_custom";
	private static final String CREATION_ORIGIN_TYPE_PREDEFINED = "type_predefined";
	

	@InjectView(R.id.conversation_create_title) TextView _conversationCreateMsg;
	@InjectView(R.id.edittext_custom_group_name) EditText _customGroupName;
	@InjectView(R.id.suggested_groups) ListViewSuggestedConversationsRainbow _suggestedGroups;
	

	@Inject UserSession _userSession;
	@Inject UiUtils _uiUtils;
	
	@Override
	public void onResume() {
		super.onResume();
		
		scopedBus.register(this);
		
		// The suggestions are rebuilt from the session on every resume, so they reflect the
		// current session state.
		_suggestedGroups.setSuggestedItems(_userSession);
		
		// Admins and non-admins get different instruction text above the name field.
		if (_userSession.isUserAdminOfCurrentEvent()) {
			_conversationCreateMsg.setText(getString(R.string.create_conversation_msg_for_admin));
		} else {
			_conversationCreateMsg.setText(getString(R.string.create_conversation_msg_for_non_admin));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		scopedBus.unregister(this);
	}
	
	/**
	 * Closing inner view
	 */
	@Subscribe public void onCloseButtonClicked(OnCloseClickedFromInnerFragmentEvent event){
		// closing keyboard
		_uiUtils.hideSoftKeyboardFor(_customGroupName);
		
		// The activity is checked before the cast, so a close event that arrives after detaching
		// does nothing but hide the keyboard.
		if (getPkkActivity() != null) {
			((MessagingActivity)getPkkActivity()).closeInnerFragment();
		}
	}
	
	@Subscribe public void onActionBarMenu2Clicked(OnActionBarMenu2ClickedEvent event){
		// The button is enabled only when the trimmed text is non-empty, so the typed name is
		// normally non-blank here. It is sent untrimmed, so "  Team " keeps its spaces.
		createConversation(_customGroupName.getText().toString(), CREATION_ORIGIN_TYPE_CUSTOM);
		PkkTracker.trackUiEvent("user_advanced_group_name", CREATION_ORIGIN_TYPE_CUSTOM, _customGroupName.getText().toString(), -1, "xcf_messaging");
	}
	
	
	/**
	 * The picked name goes through unchanged, without the blank check the typed path gets from the
	 * button state.
	 */
	@Subscribe public void onSuggestedConversationNameFromCreateScreenPicked(ConversationCreateNameFragment$RainbowSuggestedGroupNameFromConversationCreateScreenClicked event){
		createConversation(event.conversationName, CREATION_ORIGIN_TYPE_PREDEFINED);
		PkkTracker.trackUiEvent("user_advanced_group_name", CREATION_ORIGIN_TYPE_PREDEFINED, event.conversationName, -1, "xcf_messaging");
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		setupActionBar();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_conversation_create, container, false);
		// The views must be bound before onResume and the text watcher use them.
		ButterKnife.inject(this, view);
		
		
		
		return view;
	}
	
	/**
	 * Enables or disables action button depending on whether we have characters in edit
	 */
	public void setActionButtonEnabled(CharSequence charSeq){
		// if content empty - button disable
		if (CoreNullnessUtils.isNullOrEmpty(charSeq.toString().trim())){
			// Whitespace-only input counts as empty. For example, "   " trims to "" and disables
			// the button, while " a " trims to "a" and enables it.
			_actionBarViewHolder.styleMenu2Button(false, _uiUtils);
		} else{
			_actionBarViewHolder.styleMenu2Button(true, _uiUtils);
		}
	}
	

	
	/**
	 * Creating conversation
	 * @param conversationName - conversation being created name
	 */
	private void createConversation(String conversationName, String creationOriginType){
		// closing keyboard
		_uiUtils.hideSoftKeyboardFor(_customGroupName);
		
		((MessagingActivity)getPkkActivity()).createConversation(conversationName, creationOriginType);
	}
	
	
	// ========================================================================================
	// Per-fragment Action bar setup
	// ========================================================================================
	
	
	
	private void setupActionBar(){
		// No activity means no action bar setup, and _actionBarViewHolder stays unset.
		if (getPkkActivity() != null) {

			final ActionBar actionBar = getPkkActivity().getActionBar();
			
			if (actionBar != null) {

				actionBar.setCustomView(R.layout.action_bar_personal); // our custom!
				// DISPLAY_SHOW_CUSTOM alone hides the default title and home views, so only the
				// custom layout shows.
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				// The holder posts its button clicks on scopedBus, which is how
				// onCloseButtonClicked and onActionBarMenu2Clicked get triggered.
				_actionBarViewHolder = new ActionBarViewHolder(actionBar, scopedBus);
				_actionBarViewHolder.setTitleFromResource(R.string.conversation_create_title, 2131230724);
				
				_actionBarViewHolder.setMenu1Icon(R.drawable.close_icon, ColorFilterCache.getGray2ColorFilter());
				
				// The create button starts disabled because the name field starts empty, and the
				// text watcher enables it later.
				_actionBarViewHolder.styleMenu2Button(false, _uiUtils);
				_actionBarViewHolder.actionBarIcon.setVisibility(View.VISIBLE);
			}
		}
	}

}
