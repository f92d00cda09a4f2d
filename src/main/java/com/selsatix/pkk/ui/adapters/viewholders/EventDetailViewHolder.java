/*
 * Shows one EventDetail in a list row and lets admins edit or delete it through dialogs. bind
 * wraps the detail in an EventDetailViewModel for its display text and sets clickability and
 * visibility from the adapter's view mode. Tap handlers either open one of three inner editors or,
 * for non-admins, open a map or copy the address. Each editor inflates its own layout, injects its
 * fields, and on Save writes into the shared _eventDetail, saves it and updates the row's text.
 * Deletion goes through a confirm dialog and an optional animation before the item is removed from
 * the adapter's list.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.EventDetail;
import com.selsatix.pkk.ui.adapters.EventDetailsAdapter;
import com.selsatix.pkk.ui.entities.ViewMode;
import com.selsatix.pkk.ui.viewmodels.EventDetailViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkDateUtils;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class EventDetailViewHolder {


    /**
     * View fields set by injection in the constructor; they stay the same across bind calls, while
     * the data fields below change.
     */
    TextView _eventDetailsTitle;

    TextView _eventDetailsDateTime;

    TextView _eventDetailsVenue;

    TextView _eventDetailsNotes;

    Button _btnDeleteEventDetail;


    /**
     * The detail currently bound; set by bind and changed in place by the editors, which then save
     * it.
     */
    EventDetail _eventDetail;

    /**
     * View model built from _eventDetail and the admin flag; rebuilt on each bind and after a
     * date-time save, but not after a notes or venue save.
     */
    EventDetailViewModel _evm;

    /**
     * Owning adapter, read for its view mode, for its list during delete, and for the refresh
     * after a date-time save.
     */
    EventDetailsAdapter _adapter;


    /**
     * Views and listeners are injected once here. bind must be called before any click handler
     * runs, because the handlers read _eventDetail and _evm.
     */
    public EventDetailViewHolder(EventDetailsAdapter adapter, View view){
        _adapter = adapter;
        ButterKnife.inject(this, view);
    }


    public void bind(EventDetail eventDetail){

        _eventDetail = eventDetail;
        // The admin flag is read from the adapter on every call, so a mode change shows only after
        // the next bind.
        _evm = new EventDetailViewModel(_eventDetail, getViewMode().isAdminMode());

        _eventDetailsTitle.setText(_evm.getTitle());
        _eventDetailsDateTime.setText(_evm.getHappensAtDateAndTimeText());
        _eventDetailsVenue.setText(_evm.getLocationText());
        _eventDetailsNotes.setText(_evm.getNotes());

        // Date-time and notes taps do something only for admins; the venue view stays clickable
        // because non-admins use it to open a map.
        _eventDetailsDateTime.setClickable(getViewMode().isAdminMode());
        _eventDetailsNotes.setClickable(getViewMode().isAdminMode());

        if (getViewMode().isAdminMode()){
            _btnDeleteEventDetail.setVisibility(View.VISIBLE);
            _eventDetailsNotes.setVisibility(View.VISIBLE);
        }else{
            _btnDeleteEventDetail.setVisibility(View.GONE);

            // Non-admins see the notes view only when there are notes; admins always see it, even
            // when empty, so they can tap it to add notes.
            if (CoreNullnessUtils.isNullOrEmpty(_evm.getNotes())){
                _eventDetailsNotes.setVisibility(View.GONE);
            }else{
                _eventDetailsNotes.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reads the adapter's field directly, so each call reflects the adapter's current mode.
     */
    final ViewMode getViewMode(){
        return _adapter.viewMode;
    }

    /**
     * Handler for the delete button; nothing is deleted until the user picks Delete in this
     * dialog.
     */
    public void confirmDelete(final Button button) {

        AlertDialog.Builder builder = new AlertDialog.Builder(button.getContext());

        builder.setMessage("Are you sure want to delete the event " + _eventDetail.getTitle() + "?");

        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Animation rotateZoom = createDeleteAnimation(button.getContext());

                // With an animation, the button's grandparent view animates and deleteEventDetail
                // runs from the animation's end callback; without one, the delete happens at once.
                if(rotateZoom != null) {
                    ((View) button.getParent().getParent()).startAnimation(rotateZoom);
                }else {
                    deleteEventDetail();
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * A fresh editor is built on each tap, so the picked date and time live only as long as that
     * dialog.
     */
    public void onDateTimeClicked(TextView textView){
        if (getViewMode().isAdminMode()){
            new DateTimeEditListener().showDateTimeEditor(textView.getContext());
        }
    }


    /**
     * Returns true only when an address was copied, which consumes the long press. With no address
     * it returns false, and Android then runs the tap handler onVenueClicked on release.
     */
    public boolean onVenueLongClicked(TextView textView) {

        String address =_evm.getLocationText();

        if (!CoreNullnessUtils.isNullOrEmpty(address)) {
            ClipboardManager clipboard = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is fixed; only the location text is copied.
            ClipData clip = ClipData.newPlainText("label", address);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(textView.getContext(), "Address copied to clipboard!", Toast.LENGTH_SHORT).show();
            return true;
        }else{
            return false;
        }

    }

    /**
     * Admins get the venue editor; everyone else gets a map view of the view model's maps URL, if
     * there is one.
     */
    public void onVenueClicked(TextView textView){

        if (getViewMode().isAdminMode()) {
            new VenueEditListener().showVenueEditor(textView.getContext());

        }else{

            String mapsUrl = _evm.getMapsUrl();

            if (!CoreNullnessUtils.isNullOrEmpty(mapsUrl)) {

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mapsUrl));

                // Checks first for an activity that can handle the URL, because starting an
                // unhandled intent would throw; the tracking event is recorded only when the map
                // actually opens.
                if (!IntentUtils.isIntentAvailable(textView.getContext(), i)) {
                    Toast.makeText(textView.getContext(), "Sorry, we can't find a maps application to show you the venue location.", Toast.LENGTH_SHORT).show();
                } else {

                    textView.getContext().startActivity(i);

                    PkkTracker.trackUiActionDetail("event_details_view_map", String.valueOf(_eventDetail.getId()));
                }
            }
        }
    }

    /**
     * Non-admin taps do nothing here.
     */
    public void onNotesClicked(TextView notesView){

        if (getViewMode().isAdminMode()) {
            new NotesEditListener().showNotesEditor(notesView.getContext());
        }
    }





    /**
     * Editor for the event's date and time. It keeps the picked date and time as separate parts,
     * lets the two picker dialogs replace them, and joins them into one Date only when Save is
     * pressed.
     */
    public class DateTimeEditListener{

        Button mBtnPickDate;

        Button mBtnPickTime;

        AlertDialog mDialogDateTime;

        /**
         * Working copies seeded from the view model in showDateTimeEditor and replaced by each
         * picker result, so Cancel leaves _eventDetail untouched.
         */
        LocalDate mEventDateComponent;
        LocalTime mEventTimeComponent;


        public DateTimeEditListener() {}


        /**
         * Must run before either pick button is tapped, because it injects the buttons and seeds
         * the parts the pickers start from.
         */
        public void showDateTimeEditor(Context context){

            View eventDateTimeEditorView = LayoutInflater.from(context).inflate(R.layout.event_details_metadata_event_datetime_editor, null);
            ButterKnife.inject(this, eventDateTimeEditorView);


            mEventDateComponent = _evm.getHappensAtDateComponent();
            mEventTimeComponent = _evm.getHappensAtTimeComponent();

            mBtnPickDate.setText(_evm.getHappensAtDateText());
            mBtnPickTime.setText(_evm.getHappensAtTimeText());

            // The dialog has to be shown before getButton is called, because AlertDialog returns
            // null from getButton until it has been shown.
            showEditDialog(eventDateTimeEditorView);

            Button positiveButton = mDialogDateTime.getButton(AlertDialog.BUTTON_POSITIVE);

            // An event with no time yet starts with Save disabled; the picker listeners may enable
            // it after a date or time is chosen.
            if (_eventDetail.isHappensAtEmpty()){
                positiveButton.setEnabled(false);
            }


        }


        /**
         * DatePickerDialog counts months from 0 while Joda's LocalDate counts from 1: for a date
         * in March, getMonthOfYear gives 3 and the picker gets 2.
         */
        public void showDatePicker(Button button) {
            DatePickerDialog dateDialog = new DatePickerDialog(button.getContext(),
                    new myDateListener(), mEventDateComponent.getYear(), mEventDateComponent.getMonthOfYear() - 1, mEventDateComponent.getDayOfMonth());
            // Weeks in the calendar view start on Sunday whatever the locale.
            dateDialog.getDatePicker().getCalendarView().setFirstDayOfWeek(Calendar.SUNDAY);
            dateDialog.setCanceledOnTouchOutside(true);
            dateDialog.show();
        }

        public void showTimePicker(Button button) {
            // The picker follows the device's 12- or 24-hour setting.
            TimePickerDialog timeDialog = new TimePickerDialog(button.getContext(),
                    new myTimeSetListener(), mEventTimeComponent.getHourOfDay(), mEventTimeComponent.getMinuteOfHour(),
                    DateFormat.is24HourFormat(button.getContext()));

            timeDialog.setCanceledOnTouchOutside(true);
            timeDialog.show();
        }


        private void showEditDialog(View viewToAdd) {

            AlertDialog.Builder builder = new AlertDialog.Builder(viewToAdd.getContext());

            builder.setView(viewToAdd);
            builder.setTitle("Edit Date & Time");

            // Save joins the two parts into a Joda DateTime; no zone is passed, so it uses the
            // default time zone. The detail stores both that Date and PkkDateUtils' conversion of
            // it.
            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                    org.joda.time.DateTime fullDateTime = new DateTime(mEventDateComponent.getYear(), mEventDateComponent.getMonthOfYear(), mEventDateComponent.getDayOfMonth(),
                            mEventTimeComponent.getHourOfDay(), mEventTimeComponent.getMinuteOfHour());

                    Date actualUtcDate = fullDateTime.toDate();

                    _eventDetail.setHappensAt(actualUtcDate);

                    _eventDetail.setHappensAtTimezoneless(PkkDateUtils.getUtcDateForTheSameTimeAsThisDateObject(actualUtcDate));

                    // Rebuilt from the changed detail before the row text is set; the detail is
                    // then saved and the adapter refreshes its list.
                    _evm = new EventDetailViewModel(_eventDetail, getViewMode().isAdminMode());
                    _eventDetailsDateTime.setText(_evm.getHappensAtDateAndTimeText());

                    _eventDetail.saveToServerAndDatabase(null);

                    _adapter.refreshEventDetails();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            // Kept in a field so the picker listeners can reach its Save button later.
            mDialogDateTime = builder.create();
            mDialogDateTime.show();
        }

        class myDateListener implements DatePickerDialog.OnDateSetListener {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Turns the picker's 0-based month back into Joda's 1-based one: picker month 2
                // becomes 3, March.
                mEventDateComponent = new LocalDate(year, monthOfYear + 1, dayOfMonth);

                mBtnPickDate.setText(_evm.getHappensAtDateTextOnDateSet(mEventDateComponent));

                // This listener only ever enables Save, never disables it; the same check runs in
                // the time listener, so either pick can be the one that enables Save.
                Button button = mDialogDateTime.getButton(AlertDialog.BUTTON_POSITIVE);

                if (!button.isEnabled() && mBtnPickDate.getText() != "" && mBtnPickTime.getText() != "") {
                    button.setEnabled(true);
                }
            }
        }

        class myTimeSetListener implements TimePickerDialog.OnTimeSetListener{

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The picker always reports the hour as 0 to 23, whatever the display format.
                mEventTimeComponent = new LocalTime(hourOfDay, minute);

                mBtnPickTime.setText(_evm.getHappensAtTimeTextOnTimeSet(mEventTimeComponent));

                Button button = mDialogDateTime.getButton(AlertDialog.BUTTON_POSITIVE);

                if (!button.isEnabled() && mBtnPickDate.getText() != "" && mBtnPickTime.getText() != "") {
                    button.setEnabled(true);
                }
            }
        }
    }




    /**
     * Editor for the event's additional-info text. Save copies the EditText into the detail, saves
     * it and puts the new text on the row.
     */
    public class NotesEditListener{

        EditText mEditNotes;


        public void showNotesEditor(Context context){

            View editNotesView = LayoutInflater.from(context).inflate(R.layout.event_details_metadata_notes_editor, null);
            ButterKnife.inject(this, editNotesView);

            // Starts from the detail's stored text, not the view model's notes.
            mEditNotes.setText(_eventDetail.getAdditionalInfo());

            showEditDialog(editNotesView);
        }


        private void showEditDialog(View viewToAdd) {

            AlertDialog.Builder builder = new AlertDialog.Builder(viewToAdd.getContext());

            builder.setView(viewToAdd);
            builder.setTitle("Edit Additional Info");

            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // The text is stored as typed, an empty string included.
                    _eventDetail.setAdditionalInfo(mEditNotes.getText().toString());

                    _eventDetail.saveToServerAndDatabase(null);

                    dialog.dismiss();

                    // Only the text changes; the notes view keeps the visibility bind gave it
                    // until the next bind.
                    _eventDetailsNotes.setText(_eventDetail.getAdditionalInfo());
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }

    }




    /**
     * Editor for the five location fields. Save writes each field's text to the detail, updates
     * the row and saves.
     */
    public class VenueEditListener{

        EditText mEditVenueName;

        EditText mEditVenueAddress;

        EditText mEditVenueCity;

        EditText mEditVenueCountry;

        EditText mEditVenueState;

        public void showVenueEditor(Context context){

            View eventVenueEditorView = LayoutInflater.from(context).inflate(R.layout.event_details_metadata_venue_editor, null);
            ButterKnife.inject(this, eventVenueEditorView);

            // Fields are filled only after inject, because the EditTexts are null before it.
            fillVenueFields();

            showEditDialog(eventVenueEditorView);
        }

        private void fillVenueFields(){

            mEditVenueName.setText(_eventDetail.getLocationName());
            mEditVenueAddress.setText(_eventDetail.getLocationStreetAddress());
            mEditVenueCity.setText(_eventDetail.getLocationCity());
            mEditVenueCountry.setText(_eventDetail.getLocationCountry());
            mEditVenueState.setText(_eventDetail.getLocationState());
        }

        private void showEditDialog(View viewToAdd) {

            AlertDialog.Builder builder = new AlertDialog.Builder(viewToAdd.getContext());

            builder.setView(viewToAdd);
            builder.setTitle("Edit Venue");

            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    _eventDetail.setLocationName(mEditVenueName.getText().toString());
                    _eventDetail.setLocationStreetAddress(mEditVenueAddress.getText().toString());
                    _eventDetail.setLocationCity(mEditVenueCity.getText().toString());
                    _eventDetail.setLocationState(mEditVenueState.getText().toString());
                    _eventDetail.setLocationCountry(mEditVenueCountry.getText().toString());

                    dialog.dismiss();

                    _eventDetailsVenue.setText(_evm.getLocationText());

                    _eventDetail.saveToServerAndDatabase(null);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }




    /**
     * Deletes the detail from storage, then drops it from the adapter's list and redraws. It is
     * reached either from the animation's end or directly when no animation is returned.
     */
    final void deleteEventDetail(){
        _eventDetail.deleteFromDatabaseAndServer();
        _adapter.eventDetailsList.remove(_eventDetail);
        _adapter.notifyDataSetChanged();
    }

    /**
     * Loads the delete animation and attaches a listener that deletes when the animation ends.
     * Returns null when loading gives none, so the caller deletes without animating.
     */
    private Animation createDeleteAnimation(Context context){

        Animation rotateZoom = AnimationUtils.loadAnimation(context, R.anim.event_detail_delete_animation);

        if (rotateZoom == null){
            return null;
        }

        rotateZoom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteEventDetail();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        return  rotateZoom;
    }
}
