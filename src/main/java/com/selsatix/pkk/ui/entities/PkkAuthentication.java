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
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.network.RetrofitErrorHandler;
import com.selsatix.pkk.ui.Crouton;
import retrofit.RetrofitError;
import retrofit.client.Response;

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

        return new AuthenticationCallback(this, callback, userType);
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

    /**
     * Shared Retrofit callback for all three auth requests. Tracking labels say "fb_login" for the
     * credential and sign-up flows too.
     */
    static class AuthenticationCallback implements Callback<User> {
      final PkkAuthentication pkkAuthentication;
      final PkkAuthentication$onAuthenticationComplete callback;
      final String userType;

      AuthenticationCallback(PkkAuthentication pkkAuthentication, PkkAuthentication$onAuthenticationComplete callback, String userType) {
        super();
        this.pkkAuthentication = pkkAuthentication;
        this.callback = callback;
        this.userType = userType;
      }

      @Override
      public void success(User user, Response response) {
        handleSuccess(user, response);
      }
      /**
       * Checks the server error field first, so a response carrying an error message is never saved or
       * set on the session.
       */
      public void handleSuccess(User authenticatedUser, Response response) {

        //handle server returning error message in custom json field
        if (authenticatedUser.serverErrorShown(pkkAuthentication._activity)) {
          Timber.d("Retrofit succes but pkk server through custom error message");
          PkkTracker.trackUiEvent("fb_login", "fail", "server_sent_error", -1, "xcf_facebook");
          pkkAuthentication._progressDialog.dismiss();

        } else if (!pkkAuthentication.handleAuthenticatedUser(authenticatedUser)) {
          // handleAuthenticatedUser has already saved the user and set the session as a side effect,
          // so it must be called only once per response.
          pkkAuthentication._progressDialog.dismiss();
        } else {
          pkkAuthentication._progressDialog.dismiss();

          //handle successful authentication
          if (callback != null) callback.onComplete();

            //navigate to couple activity or event settings is user has no EVENTS
          else if (authenticatedUser.hasEvents()) {
              // These branches run only when no completion callback was given; a non-null callback
              // replaces this navigation entirely. Users with events go to CoupleActivity; others are
              // routed by userType.
              PkkTracker.trackUiEvent("fb_login", "success", "has_events", -1, "xcf_facebook");
            pkkAuthentication.navigateToCouple();
          } else {
              // The label includes the user type, for example "no_events_guest".
              PkkTracker.trackUiEvent("fb_login", "success", "no_events_" + userType , -1, "xcf_facebook");
            pkkAuthentication.navigateAfterAuthentication(userType);
          }
        }


      }

      @Override
      public void failure(RetrofitError error) {
        Timber.d("Retrofit error in PkkAuthentication onAuthenticateWithServerComplete");
        // The dialog is dismissed before any error message appears.
        pkkAuthentication._progressDialog.dismiss();

        //handle network errors and error calls passed down by this server - if not handled here,
        //show a generic server error
        if (!RetrofitErrorHandler.handleNetworkError(error, pkkAuthentication._bus)) {
          // Generic message, shown only when RetrofitErrorHandler reports the error as unhandled.
          Crouton.showAlert(pkkAuthentication._activity, R.string.pkk_server_error);
        }

        PkkTracker.trackUiEvent("fb_login", "fail", "auth_server_error", -1, "xcf_facebook");
      }
    }
}
