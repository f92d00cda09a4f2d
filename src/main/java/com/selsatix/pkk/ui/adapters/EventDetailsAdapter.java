/*
 * Feeds the list on one event's screen: four fixed rows (header, countdown, couple name,
 * additional info) followed by the event's details in sorted order. The constructor takes the
 * current event and user from the injected session and sets the view mode from the user's admin
 * rights. Each getView call routes by position to a builder that inflates a view on first use.
 * Dialogs opened from the info row edit the event's info or add a detail, changing local state
 * first and undoing it if the server reports failure.
 */
package com.selsatix.pkk.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.EventDetail;
import com.selsatix.pkk.model.db.data.PkkEntity;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.api.PkkEventApi;
import com.selsatix.pkk.ui.adapters.viewholders.EventDetailViewHolder;
import com.selsatix.pkk.ui.custom_widgets.TimerCountDownToBigDay;
import com.selsatix.pkk.ui.entities.ViewMode;
import com.selsatix.pkk.ui.fragments.dialogs.ChangeViewModeDialogFragment;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkPermissionsUtils;
import com.selsatix.pkk.utils.PkkValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventDetailsAdapter extends BaseAdapter {

	@Inject UserSession _session;
	@Inject PkkEventApi _eventApi;
	
	/**
	 * Holds only the detail rows: list position p maps to index p - 4 because the four fixed rows
	 * come first.
	 */
	public List<EventDetail> eventDetailsList = new ArrayList<EventDetail>();

	/**
	 * Kept on the adapter so that rebinding the countdown row can cancel the running timer before
	 * starting another.
	 */
	public CountDownTimer countDownToBigDayTimer;
	/**
	 * Its admin flag decides whether the info row can be edited and whether the add button shows;
	 * the mode listener flips it at run time.
	 */
	public ViewMode viewMode;

	/**
	 * The first four type ids equal the positions of the fixed rows, and COUNT - 1 = 4 is the
	 * number of rows placed before the details.
	 */
	private static final int ITEM_VIEW_TYPE_HEADER = 0;
	private static final int ITEM_VIEW_TYPE_COUNTDOWN	 = 1;
	private static final int ITEM_VIEW_TYPE_COUPLE_INFO	 = 2;
	private static final int ITEM_VIEW_TYPE_EDIT_INFO_SECTION	 = 3;
	private static final int ITEM_VIEW_TYPE_EVENT_DETAIL	= 4;
	private static final int ITEM_VIEW_TYPE_COUNT = 5;

	Event _event;

	/**
	 * The context must be a FragmentActivity, since it is cast for both the view mode and view
	 * binding. The session must already hold a current event and user, which are used without null
	 * checks.
	 */
	public EventDetailsAdapter(Context context) {
		PkkApplication.get(context).inject(this);
		_event = _session.getCurrentEvent();
		User u = _session.getCurrentUser();

		viewMode = new ViewMode((FragmentActivity) context, PkkPermissionsUtils.isThisUserAdminOfEvent(u.getId(), _event.getId()), true, createViewModeListener());
		// A missing detail list becomes an empty one, so the four fixed rows still show; the sort
		// uses EventDetail's natural ordering.
		eventDetailsList = CoreNullnessUtils.firstNonNull(_event.getEventDetails(), new ArrayList<EventDetail>());
		Collections.sort(eventDetailsList);
		ButterKnife.inject(this, (Activity) context);
	}

	@Override
	public int getCount() {
		// Four fixed rows plus one per detail: with three details the list has 3 + 5 - 1 = 7 rows.
		return CoreNullnessUtils.firstNonNull(eventDetailsList.size() + ITEM_VIEW_TYPE_COUNT - 1, 0);
	}

	@Override
	public Object getItem(int i) {
		// Meant for detail positions only: position 4 maps to index 0 and position 6 to index 2.
		return eventDetailsList.get(i - ITEM_VIEW_TYPE_COUNT + 1);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View v = null;
		// Positions 0–3 each pick their own fixed-row builder; every later position falls to the
		// default branch and is drawn as a detail.
		int viewType = getItemViewType(position);

		switch(viewType) {
			case ITEM_VIEW_TYPE_HEADER:
				v = createHeaderView(convertView, viewGroup);
				break;
			case ITEM_VIEW_TYPE_COUNTDOWN:
				v = createCountdownView(convertView, viewGroup);
				break;
			case ITEM_VIEW_TYPE_COUPLE_INFO:
				v = createCoupleInfoView(convertView, viewGroup);
				break;
			case ITEM_VIEW_TYPE_EDIT_INFO_SECTION:
				v = createEditInfoView(convertView, viewGroup);
				break;
			default:
				v = createEventDetailView(position, convertView, viewGroup);
				break;
		}

		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row can be selected or clicked as a list item; clicks reach only the listeners on
		// views inside the rows.
		return false;
	}

	@Override
	public int getItemViewType(int position)
	{
		int viewType = -1;

		switch(position) {
			case ITEM_VIEW_TYPE_HEADER:
				viewType = ITEM_VIEW_TYPE_HEADER;
				break;
			case ITEM_VIEW_TYPE_COUNTDOWN:
				viewType = ITEM_VIEW_TYPE_COUNTDOWN;
				break;
			case ITEM_VIEW_TYPE_COUPLE_INFO:
				viewType = ITEM_VIEW_TYPE_COUPLE_INFO;
				break;
			case ITEM_VIEW_TYPE_EDIT_INFO_SECTION:
				viewType = ITEM_VIEW_TYPE_EDIT_INFO_SECTION;
				break;
			case ITEM_VIEW_TYPE_EVENT_DETAIL:
				viewType = ITEM_VIEW_TYPE_EVENT_DETAIL;
				break;
		}

		return viewType;
	}

	@Override
	public int getViewTypeCount()
	{
		return ITEM_VIEW_TYPE_COUNT;
	}

	/**
	 * Called after any change to the details or the view mode, so the rows are rebuilt and the
	 * details keep their natural order.
	 */
	public void refreshEventDetails() {
		notifyDataSetChanged();
		Collections.sort(eventDetailsList);
	}

	private View createHeaderView(View v, ViewGroup vg)
	{
		if (v == null)
		{
			LayoutInflater li = LayoutInflater.from(vg.getContext());
			v = li.inflate(R.layout.list_item_event_details_header, vg, false);
		}

		return v;
	}

	private View createCountdownView(View v, ViewGroup vg)
	{
		if (v == null)
		{
			LayoutInflater li = LayoutInflater.from(vg.getContext());
			v = li.inflate(R.layout.list_item_event_views_countdown, vg, false);
		}

		// Runs on every bind, reuse included, so the subtext and timer are refreshed each time the
		// row is shown.
		startCountdown(v);

		return v;
	}

	private View createCoupleInfoView(View v, ViewGroup vg)
	{
		if (v == null)
		{
			LayoutInflater li = LayoutInflater.from(vg.getContext());
			v = li.inflate(R.layout.list_item_event_views_couple_info, vg, false);
			// The couple name is set only when the row is first inflated; a recycled view keeps
			// the name it already shows.
			TextView coupleName = ButterKnife.findById(v, R.id.event_view_couple_info_name);
			coupleName.setText(getEventViewModel().getCouplesName());
		}

		return v;
	}

	private View createEditInfoView(View v, ViewGroup vg)
	{
		if (v == null)
		{
			LayoutInflater li = LayoutInflater.from(vg.getContext());
			v = li.inflate(R.layout.list_item_event_views_edit_info, vg, false);
		}

		// Also runs on reuse, so visibility follows the current view mode after the mode changes.
		bindAdditionalInfoSection(v);

		return v;
	}

	private View createEventDetailView(int position, View v, ViewGroup vg)
	{
		if (v == null)
		{
			LayoutInflater li = LayoutInflater.from(vg.getContext());
			v = li.inflate(R.layout.list_item_event_view_event_detail, vg, false);

			// The holder is created once per inflated view and kept in its tag; on reuse it is
			// fetched back and only rebound.
			EventDetailViewHolder tag = new EventDetailViewHolder(this, v);
			v.setTag(tag);
		}

		EventDetailViewHolder vch = (EventDetailViewHolder) v.getTag();
		vch.bind((EventDetail) getItem(position));

		return v;
	}

	private EventViewModel _evm;

	/**
	 * Built lazily from the current event and cached for the adapter's lifetime; the couple row
	 * and the countdown share it.
	 */
	private EventViewModel getEventViewModel()
	{
		if (_evm == null)
		{
			_evm = new EventViewModel(_event);
		}

		return _evm;
	}

	private void startCountdown(View v)
	{
		TextView countdownView = ButterKnife.findById(v, R.id.count_down_view);
		TextView subTextView = ButterKnife.findById(v, R.id.upcoming_event_info);
		subTextView.setText(getEventViewModel().getCountDownSubText());

		// Only one timer writes to the row; the one from an earlier bind stops here.
		if (countDownToBigDayTimer != null) countDownToBigDayTimer.cancel();

		countDownToBigDayTimer = new TimerCountDownToBigDay(_event.getWeddingDate().getTime(), countdownView, subTextView, getEventViewModel());
		countDownToBigDayTimer.start();
	}

	private void bindAdditionalInfoSection(View v)
	{
		// A fresh section is bound on every call, so the row's views are looked up again, refilled
		// with the event's info and given new click listeners.
		AdditionalInfoSection eventViewHolder = new AdditionalInfoSection(v);

		// Admins see the add button and the info text even when it is empty, so they can tap it to
		// edit. Others lose the button, and the text is hidden when empty.
		if (viewMode.isAdminMode())
		{
			eventViewHolder.mBtnAddEventDtl.setVisibility(View.VISIBLE);
			eventViewHolder.mInfoMessage.setVisibility(View.VISIBLE);
		}
		else
		{
			eventViewHolder.mBtnAddEventDtl.setVisibility(View.GONE);

			if (CoreNullnessUtils.isNullOrEmpty(eventViewHolder.mInfoMessage.getText().toString()))
			{
				eventViewHolder.mInfoMessage.setVisibility(View.GONE);
			}
		}
	}

	class CreateEventDetailDialogHolder
	{
		CreateEventDetailDialogHolder(View rootView)
		{
			ButterKnife.inject(this, rootView);
		}

		EditText mEventDetailTitle;

		// Fills the title field with the text of the chosen preset button
		public void onTitleSelected(Button button)
		{
			mEventDetailTitle.setText(button.getText().toString());
		}
	}

	/**
	 * Handles the info row's two clicks using the event and view mode of the enclosing adapter.
	 */
	class AdditionalInfoSection
	{
		TextView mInfoMessage;
		Button mBtnAddEventDtl;

		AdditionalInfoSection(View view)
		{
			ButterKnife.inject(this, view);
			mInfoMessage.setText(_event.getAdditionalInfo());
			// Only admins get a clickable message. The click handler checks the mode again,
			// because the mode can change after binding.
			mInfoMessage.setClickable(viewMode.isAdminMode());
		}

		public void onAdditionalInfoClicked(TextView mInfoMessage) {
			if (viewMode.isAdminMode())
				new AdditionalInfoEditListener().show(mInfoMessage.getContext());
		}

		/**
		 * Shows a dialog that edits the event's additional info, prefilled from the row's current
		 * text.
		 */
		public class AdditionalInfoEditListener
		{
			EditText mAdditionalInfo;

			public void show(Context context)
			{
				LayoutInflater li = LayoutInflater.from(context);
				View v = li.inflate(R.layout.dialog_simple_text_input, null);

				ButterKnife.inject(this, v);

				mAdditionalInfo.setText(mInfoMessage.getText());

				// Show the dialog. . .
				buildDialog(v);
			}

			private void buildDialog(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setView(v);
				builder.setTitle("Edit Additional Info");

				builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						// The old value is captured first so that the failure callback can restore
						// the event, its stored copy and the row text.
						final String previousInfo = _event.getAdditionalInfo();
						_event.setAdditionalInfo(mAdditionalInfo.getText().toString());
						_event.saveToDatabase();
						// The event is changed and saved locally, and the row is updated at once,
						// before the server answers. Success does nothing more, and failure
						// reverts all three.
						_eventApi.updateEventAdditionalInfo(_event.getId(), _event.getAdditionalInfo(), new Callback<Event>() {
							@Override
							public void success(Event event, Response response) {
								onEventUpdated(event, response);
							}

							public void onEventUpdated(Event updated, Response response) {
							}

							@Override
							public void failure(RetrofitError error) {
								_event.setAdditionalInfo(previousInfo);
								_event.saveToDatabase();
								mInfoMessage.setText(previousInfo);
								Toast.makeText(mInfoMessage.getContext(), "Could not update additional info", Toast.LENGTH_SHORT).show();
							}
						});
						dialogInterface.dismiss();
						mInfoMessage.setText(_event.getAdditionalInfo());
					}
				});

				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						dialogInterface.dismiss();
					}
				});

				builder.show();
			}
		}

		public void onAddEventDetailClicked(final Button btn) {
			LinearLayout innerLayout = (LinearLayout) LayoutInflater.from(btn.getContext())
												.inflate(R.layout.list_item_dialog_add_event_dtl, null);

			final CreateEventDetailDialogHolder holder = new CreateEventDetailDialogHolder(innerLayout);

			// Created up front and captured by the save handler, which replaces the placeholder
			// title with the entered one before saving.
			final EventDetail detail = new EventDetail(_event.getId(), "TBD");

			AlertDialog.Builder builder = new AlertDialog.Builder(btn.getContext());
			builder.setTitle("What's The Occassion?");
			builder.setView(innerLayout);

			builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					// An empty title only shows a toast; no detail is saved or added.
					if (PkkValidationUtils.isEmpty(holder.mEventDetailTitle))
					{
						Toast.makeText(btn.getContext(), "No name entered", Toast.LENGTH_SHORT).show();
					}
					else
					{
						dialogInterface.dismiss();

						detail.setTitle(holder.mEventDetailTitle.getText().toString());
						// The save finishes later. The detail is shown at once by the lines after
						// this call, and the callback below undoes that.
						detail.saveToServerAndDatabase(new PkkEntity.OnServerTaskCompleted() {
							@Override
							public void onCompleted(JsonObject jsonObject)
							{
								// Roll back the local copy when the server rejected it
								if (jsonObject.has("errors"))
								{
									detail.deleteFromDatabase();
									eventDetailsList.remove(detail);
									refreshEventDetails();
								}
							}
						});

						// The sort in refreshEventDetails reorders this front insertion, so the
						// detail ends up at its natural position.
						eventDetailsList.add(0, detail);
						refreshEventDetails();
					}
				}
			});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					dialogInterface.dismiss();
				}
			});

			builder.show();
		}
	}

	/**
	 * Changing the mode updates the shared view mode and refreshes the list, so the info row is
	 * rebound with the new visibility and clickability.
	 */
	private ChangeViewModeDialogFragment.ChangeViewModeListener createViewModeListener()
	{
		return new ChangeViewModeDialogFragment.ChangeViewModeListener()
		{
			@Override
			public void onViewModeChanged(boolean adminMode)
			{
				viewMode.setViewModeAdmin(adminMode);
				refreshEventDetails();
			}
		};
	}
}
