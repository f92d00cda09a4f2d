/*
 * Shows a dialog to create or edit an album, with a name field, a date button, Save and Cancel.
 * newInstance packs the title, event id, suggested name and album code into the arguments.
 * onCreateDialog reads them through loadArguments, which looks up an existing album by its code or
 * builds a new one, and then fills the form. Save is taken over in onShow so that a blank name
 * keeps the dialog open. A valid name starts SaveAlbumTask, which saves in the background,
 * dismisses the dialog and reports the album to the hosting ManageAlbumsActivity.
 */
package com.selsatix.pkk.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Album;
import com.selsatix.pkk.ui.activities.ManageAlbumsActivity;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.DateTimeUtils;

import java.util.Calendar;

public class AddEditAlbumDialogFragment extends PkkBaseDialogFragment
{

    /**
     * These keys are read back in loadArguments; a null or empty album code means a new album is
     * created.
     */
    public static AddEditAlbumDialogFragment newInstance(int eventId, String title, String suggestedAlbumName, String albumIdentCode) {
        Bundle args = new Bundler()
                .with("title", title)
                .with("event_id", eventId)
                .with("suggested_album_name", suggestedAlbumName)
                .with("album_ident_code", albumIdentCode)
                .build();
        AddEditAlbumDialogFragment f = new AddEditAlbumDialogFragment();
        f.setArguments(args);
        return f;
    }

    String title;
    Album album;
    AddEditAlbumListener listener;

    Button btnDate;
    Button btnCancel;
    Button btnSave;
    /**
     * Shared with DateClickListener and DateListener: the picker opens at this date, and a chosen
     * date is written back here.
     */
    Calendar calAlbumDate = Calendar.getInstance();
    /**
     * True when a non-empty suggested name was passed, so the name field shows it even for a new
     * album.
     */
    boolean isSuggestedAlbum = false;

    @Override
    public void onDestroyView() {
        this.listener = null;
        // For a retained instance, clearing the dismiss message stops the dialog's teardown on a
        // configuration change from dismissing the retained fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Retaining the fragment keeps album and calAlbumDate across rotation; loadArguments
        // relies on this by looking the album up only while it is null.
        setRetainInstance(true);
        loadArguments();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_edit_album, null);

        btnDate = (Button) customLayout.findViewById(R.id.add_edit_album_date);
        // The date label is set only when the album already has a date; otherwise the button keeps
        // its layout text.
        if (album.getAlbumDate() != null) {
            btnDate.setText(DateTimeUtils.getDateText(calAlbumDate));
            btnDate.setTextColor(Color.BLACK);
        }

        EditText edtAlbumName = (EditText) customLayout.findViewById(R.id.dialog_add_edit_album_name_edt);

        if (album.getId() != null || isSuggestedAlbum) {
            edtAlbumName.setText(album.getName());
        } else {
            edtAlbumName.setText("");
        }

        // loadArguments has already run, so the listener gets the possibly replaced calAlbumDate
        // instance.
        btnDate.setOnClickListener(new DateClickListener(this, calAlbumDate));

        builder.setView(customLayout);
        builder.setTitle(title);
        builder.setPositiveButton("Save", new PositiveClickListener(this));
        builder.setNegativeButton("Cancel", new NegativeClickListener(this));

        dialog = builder.create();
        dialog.setOnShowListener(new ShowListener(this, edtAlbumName));
        return dialog;
    }


    /////////////////////////////
    //  P R I V A T E   A P I  //
    //
    private void loadArguments() {
        Bundle args = getArguments();
        title = args.getString("title");
        String suggestedName = args.getString("suggested_album_name", "");

        int eventId = args.getInt("event_id");
        String albumIdentCode = args.getString("album_ident_code", "");
        // The lookup runs only once: a retained fragment that already has an album keeps it along
        // with its unsaved edits.
        if (album == null && CoreNullnessUtils.isNotNullOrEmpty(albumIdentCode)) { //if ident code passed in... then lookup album
            album = Album.findByIdentCode(albumIdentCode);
            if (album != null && album.getAlbumDate() != null) { //we are editing exist album so load its date
                calAlbumDate = Calendar.getInstance();
                //just a shortcut to set the cal with existing date (date will now be relative to our locale & dst
                calAlbumDate.setTime(album.getAlbumDate());
            }
        }

        // No code, or a code with no matching album, gives a new Album named with the suggested
        // name, which may be empty.
        if (album == null) { // not existing album... so create a new Album object for AddEdit form
            album = new Album(suggestedName);
        }

        // getString with a default returns "" for a missing or null value, so suggestedName is
        // never null here.
        isSuggestedAlbum = suggestedName.equals("") ? false : true;

        // The event id from the arguments is applied to found albums as well as new ones; a
        // missing id reads as 0.
        album.setEventId(eventId);

        // The hosting activity must be a ManageAlbumsActivity, or this cast throws
        // ClassCastException.
        listener = (ManageAlbumsActivity) getActivity();
    }

    ////////////////////
    //   C L A S S E  //
    //


    class PositiveClickListener implements DialogInterface.OnClickListener {
        final AddEditAlbumDialogFragment fragment;

        PositiveClickListener(AddEditAlbumDialogFragment f) {
            fragment = f;
        }

        // saving is handled by the listener set on the button in ShowListener
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    class NegativeClickListener implements DialogInterface.OnClickListener {
        final AddEditAlbumDialogFragment fragment;

        NegativeClickListener(AddEditAlbumDialogFragment f) {
            fragment = f;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ShowListener implements DialogInterface.OnShowListener {
        final AddEditAlbumDialogFragment fragment;
        final EditText edtAlbumName;


        public ShowListener(AddEditAlbumDialogFragment f, EditText edtAlbumName) {
            fragment = f;
            this.edtAlbumName = edtAlbumName;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            btnCancel = ((AlertDialog) fragment.dialog).getButton(Dialog.BUTTON_NEGATIVE);
            btnSave = ((AlertDialog) fragment.dialog).getButton(Dialog.BUTTON_POSITIVE);

            // Replacing the Save button's own click listener bypasses AlertDialog's automatic
            // dismiss, so the dialog stays open until SaveAlbumTask finishes or Cancel is pressed.
            btnSave.setOnClickListener(new SaveClickListener(this));
        }

        class SaveClickListener implements View.OnClickListener {
            final ShowListener showListener;

            SaveClickListener(ShowListener sl) {
                showListener = sl;
            }

            @Override
            public void onClick(View v) {
                // A name made only of spaces counts as empty, but the name is stored as typed,
                // without trimming.
                if (showListener.edtAlbumName.getText().toString().trim().equals("")) {
                    showListener.edtAlbumName.requestFocus();
                    return;
                }

                fragment.album.setName(edtAlbumName.getText().toString());

                new SaveAlbumTask(fragment).execute();
            }

        }
    }

    class DateClickListener implements View.OnClickListener {
        final AddEditAlbumDialogFragment fragment;
        private Calendar cal;

        public DateClickListener(AddEditAlbumDialogFragment f, Calendar cal) {
            fragment = f;
            if (cal == null) {
                this.cal = Calendar.getInstance();
            } else {
                this.cal = cal;
            }
        }

        @Override
        public void onClick(View v) {
            DateListener dateListener = new DateListener(fragment);
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects and later
            // returns.
            DatePickerDialog picker = new DatePickerDialog(fragment.getActivity(), dateListener, cal.get(Calendar
                            .YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));

            picker.getDatePicker().getCalendarView().setFirstDayOfWeek(Calendar.SUNDAY);
            picker.setCanceledOnTouchOutside(true);
            picker.show();
        }
    }

    class DateListener implements DatePickerDialog.OnDateSetListener {
        final AddEditAlbumDialogFragment fragment;

        DateListener(AddEditAlbumDialogFragment f) {
            fragment = f;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are replaced; the time of day already in calAlbumDate is
            // kept.
            calAlbumDate.set(year, monthOfYear, dayOfMonth);
            album.setAlbumDate(calAlbumDate.getTime());
            btnDate.setText(DateTimeUtils.getDateText(calAlbumDate));
            btnDate.setTextColor(Color.BLACK);
        }
    }

    class SaveAlbumTask extends AsyncTask<Void, Void, Void> {
        final AddEditAlbumDialogFragment fragment;

        SaveAlbumTask(AddEditAlbumDialogFragment f) {
            fragment = f;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread, while the button changes in onPreExecute and
            // onPostExecute run on the main thread.
            album.saveToServerAndDatabase();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnSave.setText("Saving...");
            btnCancel.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            btnSave.setText("Save");
            btnCancel.setVisibility(View.VISIBLE);

            // The dialog is dismissed before the listener is told, so the host receives the saved
            // album after the dialog is gone.
            fragment.dismiss();
            fragment.listener.onAlbumSaved(album);

            // getActivity() is checked because the fragment may already be detached when the save
            // finishes.
            final ManageAlbumsActivity activity = ((ManageAlbumsActivity) getActivity());
            if (activity != null) {
                activity.isCurrentlyShowingAddOrEditFragment = false;
            }
        }
    }


    /**
     * Interface : implemented by the host (Activity) to be told when an album has been saved
     */
    public interface AddEditAlbumListener {
        public void onAlbumSaved(Album updatedAlbum);
    }
}
