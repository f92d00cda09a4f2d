/*
 * Edits the first settings step of an event: both people's names and roles, the wedding date, the
 * invite code shown as the wedding name, and optionally a cover photo. Arguments from
 * createArguments carry the event as Gson JSON; loadArguments rebuilds it and populateFields
 * copies it into the views, snapshotting the values so leaveOrDiscard can detect edits. saveEvent
 * validates, then an AsyncTask sends the values, stores the returned event and queues any cropped
 * cover image. Picking a date may fetch a suggested code, and a changed code is checked with the
 * server before the dialog accepts it.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.droid4you.util.cropimage.CropImageActivity;
import com.google.gson.Gson;
import com.selsatix.pkk.Globals;
import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.NetworkClient;
import com.selsatix.pkk.network.tape.image.CoverImageUploadSuccessEvent;
import com.selsatix.pkk.network.tape.image.CoverImageUploadTask;
import com.selsatix.pkk.network.tape.image.ImageUploadTaskQueue;
import com.selsatix.pkk.ui.viewmodels.EventViewModel;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.FontUtils;
import com.selsatix.pkk.utils.PkkDateUtils;
import com.selsatix.pkk.utils.UiUtils;
import com.selsatix.pkk.utils.img.ImageUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSettingsStep1Fragment extends PkkBaseFragment implements View.OnClickListener
{
    /**
     * Filled by the inject adapter; the queue receives cover image upload tasks after a save, and
     * the session is given the saved event.
     */
    @Inject ImageUploadTaskQueue queue;
    @Inject UserSession _session;
    @Inject UiUtils _uiUtils;
    @Inject Picasso _picasso;

    /**
     * Three role options each for the user and for the partner; onClick maps each one to a role
     * string and highlights it.
     */
    TextView txtYouBride, txtYouGroom, txtYouPartner, txtFianceBride, txtFianceGroom, txtFiancePartner;

    ImageView ivCoverPhoto;

    Button btnWeddingDate;

    EditText edtWeddingName, edtYouName, edtFianceName, edtInviteCode;

    /**
     * Rebuilt from the argument JSON by loadArguments; onPause clears it and onResume rebuilds it,
     * so it is null while the fragment is paused.
     */
    Event myEvent;
    EventViewModel myEventViewModel;

    /**
     * Date shown on the date button; the date picker opens on it and the save task sends it.
     */
    LocalDate myWeddingDate;

    /**
     * shouldSetCoverImageView is cleared after a local crop so the next populateFields keeps that
     * preview rather than loading the server image; fieldsLoaded limits the field fill and the
     * snapshot to once per view.
     */
    boolean shouldSetCoverImageView = true,
            allowCoverPhotoChange = false,
            isNewEvent = false,
            fieldsLoaded = false;

    /**
     * The role strings stay empty until a role is picked or loaded, and validateRequiredFields
     * treats empty as missing. imagePath is the cached cropped file, or empty when none was
     * chosen.
     */
    String youType = "",
            fianceType = "",
            imagePath = "",
            initialFieldValues = "";

    int colorSelectedButton;

    /**
     * Kept on the fragment so the OK-button handler and ValidateWeddingNameTask can dismiss the
     * invite code dialog once a code is accepted.
     */
    AlertDialog dialogPickWeddingName;

    RelativeLayout rlWeddingPhotoContainer;

    ScrollView svInfo;

    /**
     * Argument key for the user's name, which prefills the user's name field for an event that has
     * no creator name.
     */
    public static final String INTENT_KEY_USER_NAME = "userName";

    //region constructor and lifecycle methods

    public static EventSettingsStep1Fragment newInstance(User thisUser,
                                                         Event thisEvent,
                                                         boolean areProfileCoverPhotosEnabled,
                                                         boolean isEventNew)
    {
        // The arguments are set before the fragment is attached, so loadArguments can read them in
        // onCreateView and onResume.
        EventSettingsStep1Fragment f = new EventSettingsStep1Fragment();
        f.setArguments(createArguments(thisUser, thisEvent, areProfileCoverPhotosEnabled, isEventNew));
        return f;
    }

    public static Bundle createArguments(User thisUser,
                                         Event thisEvent,
                                         boolean enableCoverPhotos,
                                         boolean isEventNew)
    {
        Bundle args = new Bundle();
        // The event travels as Gson JSON, so every loadArguments call parses a fresh copy rather
        // than sharing the caller's object.
        String eventJson = new Gson().toJson(thisEvent);
        args.putString("myEvent", eventJson);
        args.putBoolean("allowCoverPhotoChange", enableCoverPhotos);
        args.putBoolean("isNewEvent", isEventNew);
        // thisUser is dereferenced here, so it must not be null. populateFields uses the name only
        // when it passes the not-null-or-empty check.
        args.putString(INTENT_KEY_USER_NAME, thisUser.getName());
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Arguments are read before inflating so that allowCoverPhotoChange is known when the
        // cover photo container's visibility is set below.
        loadArguments();

        View view = inflater.inflate(R.layout.event_settings_step_1, container, false);

        svInfo = (ScrollView)view.findViewById(R.id.sv_info);

        edtWeddingName = (EditText)view.findViewById(R.id.edtWeddingName);
        // Tapping the wedding-name field opens the invite code dialog through
        // WeddingNameClickListener.
        edtWeddingName.setOnClickListener(new WeddingNameClickListener(this));

        edtYouName = (EditText)view.findViewById(R.id.edtYouName);
        edtFianceName = (EditText)view.findViewById(R.id.edtFianceName);

        txtYouBride = (TextView)view.findViewById(R.id.txtYouBride);
        txtYouBride.setOnClickListener(this);
        txtYouGroom = (TextView)view.findViewById(R.id.txtYouGroom);
        txtYouGroom.setOnClickListener(this);
        txtYouPartner = (TextView)view.findViewById(R.id.txtYouPartner);
        txtYouPartner.setOnClickListener(this);

        txtFianceBride = (TextView)view.findViewById(R.id.txtPartnerBride);
        txtFianceBride.setOnClickListener(this);
        txtFianceGroom = (TextView)view.findViewById(R.id.txtPartnerGroom);
        txtFianceGroom.setOnClickListener(this);
        txtFiancePartner = (TextView)view.findViewById(R.id.txtPartnerPartner);
        txtFiancePartner.setOnClickListener(this);

        btnWeddingDate = (Button)view.findViewById(R.id.btnWeddingDate);
        // Placeholder text until populateFields writes the stored or default date.
        btnWeddingDate.setText("pick a Date");

        colorSelectedButton = Color.GREEN;

        ((TextView)view.findViewById(R.id.txtYou)).setTypeface(FontUtils.getOstrichRegular());
        ((TextView)view.findViewById(R.id.txtPartner)).setTypeface(FontUtils.getOstrichRegular());
        ((TextView)view.findViewById(R.id.txtMarriageDate)).setTypeface(FontUtils.getOstrichRegular());
        ((TextView)view.findViewById(R.id.txtWedding)).setTypeface(FontUtils.getOstrichRegular());
        ((TextView)view.findViewById(R.id.txtCoverPhotoTrap)).setTypeface(FontUtils.getOstrichRegular());

        rlWeddingPhotoContainer = (RelativeLayout)view.findViewById(R.id.rlCoverPhotoContainer);
        ivCoverPhoto = (ImageView)view.findViewById(R.id.ivCoverPhoto);

        // Without permission to change the cover photo, the container and its label are set to
        // GONE, so they take no space in the layout.
        if(allowCoverPhotoChange)
        {
            rlWeddingPhotoContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            rlWeddingPhotoContainer.setVisibility(View.GONE);

            view.findViewById(R.id.txtCoverPhotoTrap).setVisibility(View.GONE);
        }

        //clear the type selection for both user and partner
        selectYouType(null);
        selectFianceType(null);

        // A new view is filled again on the next populateFields.
        fieldsLoaded = false;

        return view;
    }



    @Override
    public void onResume()
    {
        super.onResume();
        // Subscriptions such as onUploadSuccess are active only while resumed; onPause
        // unregisters, so upload results posted while paused do not reach this fragment.
        scopedBus.register(this);

        // myEvent is null after every onPause, so each resume re-reads the event from the
        // arguments before populateFields dereferences it.
        if(myEvent == null)
        {
            loadArguments();
        }

        // Runs on every resume, including the first one after onCreateView.
        populateFields();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        scopedBus.unregister(this);

        // Because the event is dropped, changes made to it in memory, such as a date set from the
        // picker, are replaced by the argument copy on the next resume; myWeddingDate and the
        // views keep their values.
        myEvent = null;
    }

    /**
     * Leave the screen, but confirm if there are unsaved changes
     */
    public void leaveOrDiscard()
    {
        // Compared with the snapshot from the first populateFields. Both strings ignore spaces and
        // case, so changing "Red Oak" to "redoak" counts as unchanged and the activity finishes at
        // once.
        String newFieldValues = buildFieldSnapshot();

        if(initialFieldValues.equalsIgnoreCase(newFieldValues))
        {
            //no unsaved changes were found. Exit immediately
            getActivity().finish();
        }
        else
        {
            //unsaved changes may exist. Ask for confirmation to discard
            AlertDialog.Builder alertEndChances = new AlertDialog.Builder(getActivity());
            alertEndChances.setTitle("Discard your changes?");
            // "Yes" finishes the host activity, while "No" only closes the dialog and leaves the
            // edits in place.
            alertEndChances.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            alertEndChances.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            alertEndChances.show();
        }
    }



    //endregion

    //region image methods

    public void pickCoverImage()
    {
        // Asks any app that handles ACTION_PICK for an image; the result comes back to
        // onActivityResult under request code 10051.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");

        // EXTRA_LOCAL_ONLY exists from API 11 on, so older devices get the intent without it.
        if (Build.VERSION.SDK_INT >= 11)
        {
            //limit to local images
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }

        startActivityForResult(i, 10051);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data)
    {
        // First half of a two-step flow: the picked image's path goes to CropImageActivity, whose
        // result returns under Globals.CROP_PICTURE and is handled in the next branch. A null data
        // intent, as from a cancelled pick, ends the flow.
        if (requestCode == 10051 && data != null)
        {
            String path = FileUtils.getPathTo(data.getData());

            Intent intent = new Intent(getActivity(), CropImageActivity.class);

            intent.putExtra("image-path", path);
            // An aspect and output size of 300 by 450 give a 2:3 portrait crop; return-data asks
            // for the bitmap in the result extras rather than as a file.
            intent.putExtra("aspectX", 300);
            intent.putExtra("aspectY", 450);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 450);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            startActivityForResult(intent, Globals.CROP_PICTURE);
        }
        else if (requestCode == Globals.CROP_PICTURE && data != null)
        {
            final Bundle extras = data.getExtras();

            if (extras != null)
            {
                // The cropped bitmap arrives in the "data" extra because return-data was
                // requested.
                final Bitmap photo = (Bitmap)extras.getParcelable("data");

                // Using the current time in milliseconds as the file name keeps successive crops
                // from overwriting each other in the cache directory.
                String fileName = String.valueOf(new Date().getTime()) + ".jpg";

                File cacheDir = new File(PkkApplication.get(getActivity()).getCacheDir(), fileName);

                try
                {
                    cacheDir.createNewFile();

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so Bitmap.compress ignores the quality argument of 0.
                    photo.compress(Bitmap.CompressFormat.PNG, 0 , bos);
                    byte[] bitmapdata = bos.toByteArray();

                    FileOutputStream fos = new FileOutputStream(cacheDir);

                    fos.write(bitmapdata);
                    fos.flush();
                    fos.close();

                    // A non-empty imagePath marks a pending cover image: it is part of the
                    // snapshot, so leaveOrDiscard treats a new photo as a change, and the save
                    // task queues its upload.
                    imagePath = cacheDir.getPath();

                    // The preview is decoded again from the written file, down-sampled against the
                    // display width, which is given for both bounds.
                    Bitmap imageSampled = ImageUtils.createDownSampledBitmap_AdjustedForRotation(imagePath, new int[]{_uiUtils.getDisplayWidth(), _uiUtils.getDisplayWidth()}, true);

                    ivCoverPhoto.setImageBitmap(imageSampled);

                    // onActivityResult runs before onResume, so this stops the following
                    // populateFields from loading the server image over the new preview;
                    // populateFields then sets the flag back.
                    shouldSetCoverImageView = false;
                }
                catch (IOException e)
                {
                    // On an I/O failure imagePath keeps its previous value and no preview is
                    // shown.
                    e.printStackTrace();
                }
            }
        }
    }


    //endregion

    //region instance state

    @Override
    public void onSaveInstanceState(Bundle saveState)
    {
        super.onSaveInstanceState(saveState);
        saveState.putString("myEvent", new Gson().toJson(myEvent));
    }

    @Subscribe
    public void onUploadSuccess(CoverImageUploadSuccessEvent e)
    {
        // A cheap text check before parsing: responses without event_image_mobile_url are ignored
        // without building a JSONObject.
        if(e.response.contains("event_image_mobile_url"))
        {
            try
            {
                JSONObject jEvent = new JSONObject(e.response);

                // When no event is held, it is looked up through
                // Event.getEvent_FromThisUserIsAdminOfColumn so the URL can still be stored.
                if (myEvent == null)
                {
                    myEvent = Event.getEvent_FromThisUserIsAdminOfColumn();//ensure the event has been instantiated
                }

                myEvent.setEventImageMobileUrl(jEvent.getString("event_image_mobile_url"));
                myEvent.saveToDatabase();

                // Cleared only after the new URL is saved; a JSONException skips both the save and
                // the clear.
                _session.clearCachedObjects();
            }
            catch (JSONException ee)
            {
                ee.printStackTrace();
            }
        }
    }

    //endregion

    //region action methods

    public interface SaveEventListener
    {
        /**
         * onSaveStarted is called on the UI thread before the request. After it, onSaveFinished
         * follows if the response parses, or onSaveFailed on a JSONException.
         */
        public void onSaveStarted();
        public void onSaveFinished();
        public void onSaveFailed();
    }

    //region set settings/variables

    public void saveEvent(SaveEventListener listener)
    {
        // An empty string means every required field is filled; any other value is the message
        // shown in the dialog below.
        String validationError = validateRequiredFields();

        if(validationError.equals(""))
        {
            // Cleared as soon as validation passes, before the request is sent or its result is
            // known.
            isNewEvent = false;

            // Field texts and roles are copied here on the UI thread, so doInBackground never
            // reads views.
            SaveEventSettingsToServerTask t = new SaveEventSettingsToServerTask(
                    EventSettingsStep1Fragment.this,
                    this.myEvent,
                    edtYouName.getText().toString(),
                    youType,
                    edtFianceName.getText().toString(),
                    fianceType,
                    this.myWeddingDate,
                    edtWeddingName.getText().toString(),
                    listener);
            t.execute();
        }
        else
        {
            // Non-cancelable dialog titled with the validation message; only OK closes it.
            AlertDialog.Builder successfulInvite = new AlertDialog.Builder(getActivity());
            successfulInvite.setCancelable(false);
            successfulInvite.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            successfulInvite.setTitle(validationError);
            successfulInvite.show();
        }
    }

    class SaveEventSettingsToServerTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Values are captured at construction. strJsonResponse is written on the background thread
         * and read in onPostExecute, which AsyncTask runs after doInBackground returns.
         */
        String   youName,
                youType,
                fianceName,
                fianceType,
                weddingName,
                strJsonResponse;
        LocalDate weddingDate;
        Event event;
        /**
         * Kept so onPreExecute and onPostExecute can reach the fragment's scroll view and upload
         * queue.
         */
        EventSettingsStep1Fragment eventFragment;
        SaveEventListener listener;

        public SaveEventSettingsToServerTask(EventSettingsStep1Fragment eventFragment,
                                             Event event,
                                             String youName,
                                             String youType,
                                             String fianceName,
                                             String fianceType,
                                             LocalDate weddingDate,
                                             String weddingName,
                                             SaveEventListener listener)
        {
            this.eventFragment = eventFragment;
            this.event = event;
            this.youName = youName;
            this.youType = youType;
            this.fianceName = fianceName;
            this.fianceType = fianceType;
            this.weddingDate = weddingDate;
            this.weddingName = weddingName;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            ArrayList<NameValuePair> payload = new ArrayList<NameValuePair>();

            // Without a server id the event[id] field is left out and the rest of the payload is
            // sent unchanged.
            if(hasEventId())
            {
                payload.add(new BasicNameValuePair("event[id]",
                        event.getId().toString()));
            }

            payload.add(new BasicNameValuePair("event[creator_full_name]",
                    youName));
            payload.add(new BasicNameValuePair("event[creator_role]",
                    youType));
            payload.add(new BasicNameValuePair("event[fiance_full_name]",
                    fianceName));
            payload.add(new BasicNameValuePair("event[fiance_role]",
                    fianceType));
            // The wedding-name field's text is sent as the invite code.
            payload.add(new BasicNameValuePair("event[invite_code]",
                    weddingName));
            payload.add(new BasicNameValuePair("step_slug",
                    "your_info"));
            // The date is sent as yyyy-MM-dd with no time part; step_slug marks this request as
            // the your_info step.
            payload.add(new BasicNameValuePair("event[wedding_date]",
                    PkkDateUtils.getDateStringWithoutTime("yyyy-MM-dd", weddingDate)));

            strJsonResponse = NetworkClient.sendPutRequest("update_settings_from_app_and_create_event_if_needed", payload);

            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            listener.onSaveStarted();
            // The scroll container stops taking clicks while the request runs; onPostExecute makes
            // it clickable again.
            eventFragment.svInfo.setClickable(false);
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            // imagePath is read from the fragment when the request completes, not when the task
            // was built, so a crop finished during the request is included. The upload uses the id
            // of the event passed in.
            if(!imagePath.equals(""))
            {
                // Queued before the response is parsed, so the upload is queued even when parsing
                // then fails.
                eventFragment.queue.add(new CoverImageUploadTask(event.getId().intValue(), imagePath));
            }

            eventFragment.svInfo.setClickable(true);

            try
            {
                JSONObject json = new JSONObject(strJsonResponse);

                JSONObject jEvent = json.getJSONObject("event");

                // The returned event replaces the captured one, is marked as administered by this
                // user and is saved locally.
                this.event = new Event().newInstanceFromJson(jEvent);
                this.event.setThisUserIsAdmin(true);

                this.event.saveToDatabase();

                // Called only when the response parses; after a JSONException the listener gets
                // onSaveFailed instead.
                listener.onSaveFinished();

                // Runs after onSaveFinished, so a listener that reads the session's current event
                // during that call still sees the previous one.
                _session.setCurrentEvent(this.event);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                listener.onSaveFailed();
            }
        }

        private boolean hasEventId()
        {
            return event != null && event.getId() != null;
        }
    }

    /**
     * Checks the fields in a fixed order and returns at the first blank one. Names, date text and
     * wedding name are trimmed, so whitespace-only input counts as blank, and every failure
     * returns the same message.
     */
    public String validateRequiredFields()
    {
        if(edtYouName.getText().toString().trim().equals(""))
        {
            return "All Fields are required.";
        }

        if(edtFianceName.getText().toString().trim().equals(""))
        {
            return "All Fields are required.";
        }

        // Role strings are not trimmed; they are empty only until a role option is tapped or
        // loaded by populateFields.
        if(youType.equals(""))
        {
            return "All Fields are required.";
        }

        if(fianceType.equals(""))
        {
            return "All Fields are required.";
        }

        // Checks the button's text, not myWeddingDate.
        if(btnWeddingDate.getText().toString().trim().equals(""))
        {
            return "All Fields are required.";
        }

        if(edtWeddingName.getText().toString().trim().equals(""))
        {
            return "All Fields are required.";
        }

        return "";
    }

    /**
     * Asks the server for an invite code built from the two names and the wedding year, and writes
     * the returned code into the wedding-name field.
     */
    class GetSuggestedWeddingNameTask extends AsyncTask<Void, Void, Void>
    {
        String youName,
               fianceName,
               strJsonResponse,
               origHint;
        LocalDate weddingDate;
        EventSettingsStep1Fragment eventFragment;

        public GetSuggestedWeddingNameTask(EventSettingsStep1Fragment eventFragment,
                                           String youName,
                                           String fianceName,
                                           LocalDate weddingDate)
        {
            this.eventFragment = eventFragment;
            this.youName = youName;
            this.fianceName = fianceName;
            this.weddingDate = weddingDate;

            // The constructor runs on the caller's thread, the UI thread when called from
            // onDateSet, so it can disable the field and show a progress hint before the request;
            // onPostExecute restores both.
            this.eventFragment.edtWeddingName.setEnabled(false);
            this.origHint = this.eventFragment.edtWeddingName.getHint().toString();
            this.eventFragment.edtWeddingName.setHint("getting suggestion...");
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            ArrayList<NameValuePair> payload = new ArrayList<NameValuePair>();

            payload.add(new BasicNameValuePair("creator_full_name",
                    youName));
            payload.add(new BasicNameValuePair("fiance_full_name",
                    fianceName));
            // Only the year is sent, so any two dates in the same year produce the same
            // wedding_year value.
            payload.add(new BasicNameValuePair("wedding_year",
                    String.valueOf(weddingDate.getYear())));

            strJsonResponse = NetworkClient.sendPostRequest("/suggest_invite_code", payload);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            // Field and hint are restored before parsing, so a malformed response still re-enables
            // the field and leaves its text as it was.
            this.eventFragment.edtWeddingName.setEnabled(true);
            this.eventFragment.edtWeddingName.setHint(this.origHint);

            try
            {
                JSONObject jResponse = new JSONObject(strJsonResponse);
                eventFragment.edtWeddingName.setText(jResponse.getString("invite_code"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    //endregion

    //region OnClick handlers for various Controls

    @Override
    public void onClick(View view)
    {
        // Each option sets the role string sent to the server and highlights itself. The user's
        // and partner's roles are chosen independently, so both can hold the same role.
        switch (view.getId())
        {
            case R.id.txtYouBride:
                youType = "bride";
                selectYouType(txtYouBride);
                break;
            case R.id.txtYouGroom:
                youType = "groom";
                selectYouType(txtYouGroom);
                break;
            case R.id.txtYouPartner:
                youType = "partner";
                selectYouType(txtYouPartner);
                break;
            case R.id.txtPartnerBride:
                fianceType = "bride";
                selectFianceType(txtFianceBride);
                break;
            case R.id.txtPartnerGroom:
                fianceType = "groom";
                selectFianceType(txtFianceGroom);
                break;
            case R.id.txtPartnerPartner:
                fianceType = "partner";
                selectFianceType(txtFiancePartner);
                break;
        }
    }

    /**
     * Joins the field values, strips spaces and lowercases them, e.g. name "Red Oak" with role
     * "bride" starts "redoakbride". Only ordinary spaces are removed, not tabs or newlines.
     */
    String buildFieldSnapshot()
    {
        return (edtYouName.getText().toString() + youType +
                   edtFianceName.getText().toString() + fianceType +
                   btnWeddingDate.getText().toString() +
                   edtWeddingName.getText().toString() +
                   imagePath)
                .replace(" ", "").toLowerCase();
    }

    void selectYouType(TextView selectedTextView)
    {
        // All three options are reset to the inactive look first, so passing null clears the
        // highlight and passing one view leaves only that one highlighted.
        txtYouBride.setBackgroundResource(R.color.select_button_inactive);
        txtYouGroom.setBackgroundResource(R.color.select_button_inactive);
        txtYouPartner.setBackgroundResource(R.color.select_button_inactive);

        txtYouBride.setTextColor(getResources().getColor(R.color.pink));
        txtYouGroom.setTextColor(getResources().getColor(R.color.pink));
        txtYouPartner.setTextColor(getResources().getColor(R.color.pink));

        if(selectedTextView != null)
        {
            selectedTextView.setTextColor(getResources().getColor(R.color.white));
            selectedTextView.setBackgroundResource(R.color.select_button_active);
        }
    }

    /**
     * Same reset-then-highlight rule as selectYouType, applied to the partner's options.
     */
    void selectFianceType(TextView selectedTextView)
    {
        txtFianceBride.setBackgroundResource(R.color.select_button_inactive);
        txtFianceGroom.setBackgroundResource(R.color.select_button_inactive);
        txtFiancePartner.setBackgroundResource(R.color.select_button_inactive);

        txtFianceBride.setTextColor(getResources().getColor(R.color.pink));
        txtFianceGroom.setTextColor(getResources().getColor(R.color.pink));
        txtFiancePartner.setTextColor(getResources().getColor(R.color.pink));

        if(selectedTextView != null)
        {
            selectedTextView.setTextColor(getResources().getColor(R.color.white));
            selectedTextView.setBackgroundResource(R.color.select_button_active);
        }
    }

    private void loadArguments()
    {
        // Without arguments nothing is read and myEvent keeps its current value.
        if (getArguments() != null)
        {
            allowCoverPhotoChange = getArguments().getBoolean("allowCoverPhotoChange");
            isNewEvent = getArguments().getBoolean("isNewEvent");

            // Each call parses a new Event, and the view model is rebuilt around that same
            // instance, so its date text follows later changes to myEvent.
            myEvent = new Gson().fromJson(getArguments().getString("myEvent"), Event.class);

            myEventViewModel = new EventViewModel(myEvent);
        }
    }

    /**
     * A null creator first name is treated as a new event: the user's name and today's date are
     * proposed. Otherwise all values come from the stored event. Both paths attach the date
     * listener; the snapshot is taken on the first fill only.
     */
    private void populateFields()
    {
        if(this.myEvent.getCreatorFirstName() == null)
        {
            // The name comes straight from the arguments, not from myEvent.
            String userName = getArguments().getString(INTENT_KEY_USER_NAME);

            // Fills only an empty field, so a name the user typed survives later resumes.
            if(isEmpty(edtYouName) && CoreNullnessUtils.isNotNullOrEmpty(userName))
            {
                edtYouName.setText(userName);
            }


            // Defaults to today in the app's default time zone only when no date has been picked
            // yet, so a chosen date is kept across resumes.
            if (myWeddingDate == null) {
                myWeddingDate = new LocalDate(PkkDateUtils.getDefaultTimeZone());
            }

            btnWeddingDate.setText(PkkDateUtils.getDateStringWithoutTime("E, MMM d, yyyy", myWeddingDate));
        }
        else
        {
            //populate names, roles, wedding date once per view, so edits survive later resumes
            if(!fieldsLoaded)
            {
                edtYouName.setText(this.myEvent.getCreatorFullName());
                edtFianceName.setText(this.myEvent.getFianceFullName());

                // Trimmed and uppercased, then compared ignoring case; a role that matches none of
                // the three leaves the type string and the highlight unchanged.
                String creatorRole = this.myEvent.getCreatorRole().trim().toUpperCase();
                if (creatorRole.equalsIgnoreCase("bride")) {
                    youType = "bride";
                    selectYouType(txtYouBride);
                }
                else if (creatorRole.equalsIgnoreCase("groom")) {
                    youType = "groom";
                    selectYouType(txtYouGroom);
                }
                else if(creatorRole.equalsIgnoreCase("partner")){
                    youType = "partner";
                    selectYouType(txtYouPartner);
                }

                String fianceRole = this.myEvent.getFianceRole().trim().toUpperCase();
                if (fianceRole.equalsIgnoreCase("bride")) {
                    fianceType = "bride";
                    selectFianceType(txtFianceBride);
                }
                else if (fianceRole.equalsIgnoreCase("groom")) {
                    fianceType = "groom";
                    selectFianceType(txtFianceGroom);
                }
                else if (fianceRole.equalsIgnoreCase("partner"))
                {
                    fianceType = "partner";
                    selectFianceType(txtFiancePartner);
                }

                // The stored date is interpreted in UTC to get the calendar day.
                myWeddingDate = new LocalDate(this.myEvent.getWeddingDate(), DateTimeZone.UTC);

                // Text for a stored event comes from the view model, while the other branch
                // formats myWeddingDate directly.
                btnWeddingDate.setText(myEventViewModel.getWeddingDateTextForEventSettings());
                btnWeddingDate.setTextColor(Color.BLACK);

                edtWeddingName.setText(this.myEvent.getInviteCode());
            }

            // Cover photo picking is wired only in this branch, for events that have a creator
            // name, and the listener is attached again on every resume.
            ivCoverPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickCoverImage();
                }
            });

            // Loads the server image only when no local crop was just shown; a null or empty URL
            // leaves the current image as it is. Otherwise the load is skipped once and the flag
            // is reset, so later resumes load the image again.
            if(shouldSetCoverImageView)
            {
                if(this.myEvent.getEventImageMobileUrl() != null && !this.myEvent.getEventImageMobileUrl().equals(""))
                {
                    _picasso.load(this.myEvent.getEventImageMobileUrl()).into(ivCoverPhoto);
                }
            }
            else
            {
                shouldSetCoverImageView = true;
            }
        }

        btnWeddingDate.setOnClickListener(new DateClickListener(this));

        if(!fieldsLoaded)
        {
            // Taken after all fields are filled, so prefilled values count as unchanged in
            // leaveOrDiscard.
            initialFieldValues = buildFieldSnapshot();
            fieldsLoaded = true;
        }
    }

    class WeddingNameClickListener implements View.OnClickListener
    {
        EventSettingsStep1Fragment eventFragment;

        WeddingNameClickListener(EventSettingsStep1Fragment eventFragment)
        {
            this.eventFragment = eventFragment;
        }

        @Override
        public void onClick(View view)
        {
            // Both names and the date text must be present before the dialog opens; otherwise a
            // toast explains and nothing else happens.
            if(eventFragment.edtYouName.getText().toString().trim().equals("") || eventFragment.edtFianceName.getText().toString().trim().equals("") || eventFragment.btnWeddingDate.getText().toString().trim().equals(""))
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.err_all_fields_required), Toast.LENGTH_LONG).show();
            }
            else
            {
                LayoutInflater li = LayoutInflater.from(getActivity());
                View promptsView = li.inflate(R.layout.invite_code_prompt, null);

                // Stored on the fragment so the Cancel handler and ValidateWeddingNameTask reach
                // the same field when hiding the keyboard.
                eventFragment.edtInviteCode = (EditText) promptsView.findViewById(R.id.etEnterInviteCode);

                if (!eventFragment.edtWeddingName.getText().toString().trim().equals(""))
                {
                    eventFragment.edtInviteCode.setText(eventFragment.edtWeddingName.getText().toString().trim());
                }

                AlertDialog.Builder prompt = new AlertDialog.Builder(getActivity());
                prompt.setView(promptsView);
                prompt.setTitle(getResources().getString(R.string.what_is_your_invite_code));
                // The empty listener only makes the dialog show an OK button; its real handler is
                // attached in onShow below.
                prompt.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(final DialogInterface dialog, final int id)
                            {
                            }
                        }
                );
                prompt.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        //Hide keyboard
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the prompt field's window token before
                        // cancelling.
                        imm.hideSoftInputFromWindow(edtInviteCode.getApplicationWindowToken(), 0);
                        dialog.cancel();
                    }
                });
                eventFragment.dialogPickWeddingName = prompt.create();

                eventFragment.dialogPickWeddingName.setOnShowListener(new DialogInterface.OnShowListener()
                {
                    @Override
                    public void onShow(final DialogInterface dialog)
                    {
                        // Replacing the button's click listener after the dialog is shown skips
                        // the automatic dismiss. The dialog therefore stays open for blank input,
                        // or until ValidateWeddingNameTask accepts the code.
                        eventFragment.dialogPickWeddingName.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View view)
                            {
                                // Blank input does nothing and keeps the dialog open.
                                if (!eventFragment.edtInviteCode.getText().toString().trim().equals(""))
                                {
                                    // A code that differs from the current one only in case or
                                    // surrounding spaces is accepted without a server check; e.g.
                                    // "OurCode" for "ourcode" copies the new text and closes the
                                    // dialog.
                                    if(eventFragment.edtWeddingName.getText().toString().trim().equalsIgnoreCase(eventFragment.edtInviteCode.getText().toString().trim()))
                                    {
                                        //no change
                                        eventFragment.edtWeddingName.setText(eventFragment.edtInviteCode.getText());
                                        eventFragment.dialogPickWeddingName.dismiss();
                                    }
                                    else
                                    {
                                        //the invite code has changed, validate it
                                        ValidateWeddingNameTask t = new ValidateWeddingNameTask(
                                                eventFragment,
                                                eventFragment.edtInviteCode.getText().toString());
                                        t.execute();
                                    }
                                }
                            }
                        });
                    }
                });
                eventFragment.dialogPickWeddingName.show();
            }
        }
    }

    class ValidateWeddingNameTask extends AsyncTask<Void, Void, Void>
    {
        EventSettingsStep1Fragment eventFragment;
        String weddingName, strJsonResponse;

        public ValidateWeddingNameTask(EventSettingsStep1Fragment eventFragment, String weddingName)
        {
            this.eventFragment = eventFragment;
            this.weddingName = weddingName;
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            ArrayList<NameValuePair> payload = new ArrayList<NameValuePair>();
            // Only the candidate code is sent.
            payload.add(new BasicNameValuePair("event[invite_code]", weddingName));

            strJsonResponse = NetworkClient.sendPostRequest("validate_invite_code", payload);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            try
            {
                JSONObject jResponse = new JSONObject(strJsonResponse);

                // Success needs a "success" key set to true; a missing key goes to the error
                // branch.
                if(jResponse.has("success") && jResponse.getBoolean("success"))
                {
                    eventFragment.edtWeddingName.setText(weddingName);
                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtInviteCode.getApplicationWindowToken(), 0);
                    eventFragment.dialogPickWeddingName.dismiss();
                }
                else
                {
                    // Shows the code followed by the first server message. If error_messages is
                    // missing or empty, the JSONException is only logged and the dialog stays open
                    // without feedback.
                    JSONArray jErrorMessages = jResponse.getJSONArray("error_messages");

                    Toast.makeText(getActivity(), weddingName + " " + jErrorMessages.getString(0), Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private boolean isEmpty(TextView textView)
    {
        // Whitespace-only text counts as empty.
        return textView.getText().toString().trim().length() == 0;
    }

    /**
     * Shows the date picker for the wedding date
     */
    class DateClickListener implements View.OnClickListener
    {
        EventSettingsStep1Fragment eventFragment;

        DateClickListener(EventSettingsStep1Fragment eventFragment)
        {
            this.eventFragment = eventFragment;
        }

        public void onClick(View v)
        {
            DatePickerDialog datePicker;
            // The picker opens on myWeddingDate. Joda months run from 1 to 12 and the dialog's
            // from 0 to 11, so month 6 is passed as 5.
            datePicker = new DatePickerDialog(this.eventFragment.getActivity(),
                    new myDateListener(this.eventFragment),
                    this.eventFragment.myWeddingDate.getYear(),
                    this.eventFragment.myWeddingDate.getMonthOfYear() - 1,
                    this.eventFragment.myWeddingDate.getDayOfMonth());
            // DatePicker.setFirstDayOfWeek exists from API 21; earlier versions set it on the
            // embedded CalendarView.
            if (Build.VERSION.SDK_INT >= 21)
            {
                datePicker.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);
            }
            else
            {
                datePicker.getDatePicker().getCalendarView().setFirstDayOfWeek(Calendar.SUNDAY);
            }

            datePicker.setCanceledOnTouchOutside(true);

            datePicker.show();
        }
    }

    /**
     * Shows the picked wedding date on the button.
     */
    class myDateListener implements DatePickerDialog.OnDateSetListener
    {
        EventSettingsStep1Fragment eventFragment;

        myDateListener(EventSettingsStep1Fragment eventFragment)
        {
            this.eventFragment = eventFragment;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            this.eventFragment.myWeddingDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);//note: the picker uses zero-based months

            // With an event, the date is written into it and formatted by the view model; without
            // one, myWeddingDate is formatted directly in the default time zone.
            if(this.eventFragment.myEvent != null)
            {
                this.eventFragment.myEvent.setWeddingDate(PkkDateUtils.getUtcDateAtStartOfDayFromDateComponent(this.eventFragment.myWeddingDate));

                this.eventFragment.myEventViewModel.setEvent(this.eventFragment.myEvent);

                this.eventFragment.btnWeddingDate.setText(this.eventFragment.myEventViewModel.getWeddingDateTextForEventSettings());
            }
            else
            {
                this.eventFragment.btnWeddingDate.setText(PkkDateUtils.getDateString("E, MMM d, yyyy",
                        PkkDateUtils.getDefaultTimeZone(),
                        this.eventFragment.myWeddingDate.toDate()));
            }

            // Black text marks the button as holding a chosen date, as populateFields does for
            // stored events.
            this.eventFragment.btnWeddingDate.setTextColor(Color.BLACK);

            // A suggestion is requested only when both names are filled and the wedding name is
            // still blank, so an existing or typed code is not replaced by a suggestion.
            if (!this.eventFragment.edtYouName.getText().toString().trim().equals("") && !this.eventFragment.edtFianceName.getText().toString().trim().equals("") && this.eventFragment.edtWeddingName.getText().toString().trim().equals(""))
            {
                GetSuggestedWeddingNameTask t = new GetSuggestedWeddingNameTask(
                        this.eventFragment,
                        this.eventFragment.edtYouName.getText().toString(),
                        this.eventFragment.edtFianceName.getText().toString(),
                        this.eventFragment.myWeddingDate);
                t.execute();
            }
        }
    }

    //endregion

    //endregion
}
