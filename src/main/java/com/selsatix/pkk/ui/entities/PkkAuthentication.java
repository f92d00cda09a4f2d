package com.selsatix.pkk.ui.entities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkUserApi;
import com.selsatix.pkk.ui.activities.CoupleActivity;
import com.selsatix.pkk.ui.activities.EventSettingsTabActivity;
import com.selsatix.pkk.ui.activities.InviteCodeActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;
import com.selsatix.pkk.utils.PkkTextUtils;
import com.selsatix.pkk.utils.PkkValidationUtils;

import javax.inject.Inject;

import retrofit.Callback;

import timber.log.Timber;

/**
 * Sends login, Facebook and sign-up requests with a progress dialog. All three share one callback,
 * so their results are handled the same way.
 */
public class PkkAuthentication {

    @Inject PkkUserApi _pkkUserApi;

    @Inject UserSession _session;
    @Inject ScopedBus _bus;

    PkkBaseActivity _activity;

    /**
     * Holds only the dialog of the most recent request; each authenticate call replaces it.
     */
    ProgressDialog _progressDialog;

    public PkkAuthentication(PkkBaseActivity activity) {
        _activity = activity;

        inject(activity);
    }

    public ProgressDialog getProgressDialog() {
        return _progressDialog;
    }

    private void inject(PkkBaseActivity activity) {
        //use dagger to inject components
        PkkApplication.get(activity).inject(this);
    }

    /**
     * userType goes into the callback for the no-events navigation branch and its tracking label.
     */
    private Callback<User> createCallback(final String userType, final PkkAuthentication$onAuthenticationComplete callback) {

        return new PkkAuthentication$1(this, callback, userType);
    }



    /**
     * The dialog is shown before the request starts, so it covers the whole round trip.
     */
    public void authenticateFacebook(String facebookId, String userType, String facebookToken, PkkAuthentication$onAuthenticationComplete callback) {

        _progressDialog = ProgressDialog.show(_activity, _activity.getString(R.string.authenticating),
                _activity.getString(R.string.sending_auth_to_pkk));

        _pkkUserApi.findOrLinkOrCreateFacebookUser(facebookId, facebookToken, createCallback(userType, callback));

    }

    /**
     * Email and password are trimmed before sending.
     */
    public void authenticateWithCredentials(final String userType, EditText emailField, EditText passwordField, PkkAuthentication$onAuthenticationComplete callback) {

        _progressDialog = ProgressDialog.show(_activity, _activity.getString(R.string.authenticating),
                _activity.getString(R.string.sending_login_to_pkk));

        //post authentication with credentials to pkk backend which validates creds and returns the user model
        _pkkUserApi.loginUserFromApp(PkkTextUtils.getTrimmedText(emailField),
                PkkTextUtils.getTrimmedText(passwordField),
                createCallback(userType, callback));

    }

    /**
     * Hits PKK server with credentials, creates the user there, the returns user,
     * and saves in local database
     * @param userType
     * @param emailField
     * @param passwordField
     * @param firstName
     * @param lastName
     * @param callback
     */
    public void registerUser(final String userType, EditText emailField, EditText passwordField,
                             String firstName, String lastName, PkkAuthentication$onAuthenticationComplete callback) {

        _progressDialog = ProgressDialog.show(_activity, _activity.getString(R.string.authenticating),
                _activity.getString(R.string.sending_creds_to_pkk));

        //hit the pkk server with user's credentials, handle response
        _session.setCurrentUser(null);
        _pkkUserApi.createUserFromApp(firstName, lastName,
                PkkTextUtils.getTrimmedText(emailField),
                PkkTextUtils.getTrimmedText(passwordField),
                createCallback(userType, callback));
    }

    /**
     * Logs in with the form's auth_email and auth_password fields once both pass PkkValidationUtils'
     * rules; otherwise the fields show their errors and nothing is sent.
     */
    public void loginFromForm(String userType, View form, PkkAuthentication$onAuthenticationComplete callback) {
        EditText email = (EditText) form.findViewById(R.id.auth_email);
        EditText password = (EditText) form.findViewById(R.id.auth_password);
        if (credentialsAreValid(email, password)) {
            authenticateWithCredentials(userType, email, password, callback);
        }
    }

    /**
     * Registers with the form's names, e-mail and password once none is empty and the e-mail and
     * password pass PkkValidationUtils' rules.
     */
    public void registerFromForm(String userType, View form, PkkAuthentication$onAuthenticationComplete callback) {
        EditText firstName = (EditText) form.findViewById(R.id.auth_first_name);
        EditText lastName = (EditText) form.findViewById(R.id.auth_last_name);
        EditText email = (EditText) form.findViewById(R.id.auth_email);
        EditText password = (EditText) form.findViewById(R.id.auth_password);
        // Non-short-circuit operators, so every invalid field shows its error.
        boolean namesMissing = PkkValidationUtils.errorsShownForEmptiness(_activity, firstName)
                | PkkValidationUtils.errorsShownForEmptiness(_activity, lastName);
        if (credentialsAreValid(email, password) & !namesMissing) {
            registerUser(userType, email, password, PkkTextUtils.getTrimmedText(firstName),
                    PkkTextUtils.getTrimmedText(lastName), callback);
        }
    }

    private boolean credentialsAreValid(EditText email, EditText password) {
        return PkkValidationUtils.noErrorsShownForEmail(_activity, email)
                & PkkValidationUtils.noErrorsShownForPassword(_activity, password);
    }

    /**
     * Ids below 1 are rejected: nothing is saved, the session is left unchanged and only the
     * dialog is dismissed. A valid user is saved to the database before it becomes the session's
     * current user.
     */
    boolean handleAuthenticatedUser(User authenticatedUser) {

        //return true if authenticated user was valid, otherwise false
        boolean isValidUser = false;

        //check that the id is at least 1
        if (authenticatedUser.getId() < 1) {
            Timber.e("Got a user of id < 1 after successful authentication");
            _progressDialog.dismiss();
        } else {
            //set db to this user and set user to session's currently tracked user
            authenticatedUser.saveToDatabase();
            _session.setCurrentUser(authenticatedUser);

            isValidUser = true;
        }

        return isValidUser;
    }

    /**
     * Unlike navigateAfterAuthentication, this does not call finishThisScreenWhenDone and relies
     * on clearFromBackStack alone.
     */
    final void navigateToCouple() {

        new IntentNavigatorBuilder(_activity, CoupleActivity.class)
                .clearFromBackStack()
                .startActivity();

    }

    /**
     * The "usageMode" extra tells the target screen it was reached from authentication. Any
     * userType other than "guest", compared ignoring case, goes to EventSettingsTabActivity. A
     * null userType throws NullPointerException.
     */
    void navigateAfterAuthentication(String userType) {

        Bundle b = new Bundle();
        b.putString("usageMode", "fromAuthentication");

        Class targetActivity;
        if (userType.equalsIgnoreCase("guest")) {
            //guest is going to invite code screen
            targetActivity = InviteCodeActivity.class;
        } else {
            //creator is going in to EventSettingsTab Activity
            targetActivity = EventSettingsTabActivity.class;
            // Only the non-guest path gets the welcome dialog flag.
            b.putBoolean("showWelcomeDialog", true);
        }

        new IntentNavigatorBuilder(_activity, targetActivity)
                .withBundleExtras(b)
                .finishThisScreenWhenDone()
                .startActivity();

    }





}
