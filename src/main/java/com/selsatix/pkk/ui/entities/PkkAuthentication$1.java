package com.selsatix.pkk.ui.entities;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.RetrofitErrorHandler;
import com.selsatix.pkk.ui.Crouton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Shared Retrofit callback for all three auth requests. Tracking labels say "fb_login" for the
 * credential and sign-up flows too.
 */
class PkkAuthentication$1 implements Callback<User> {
  final PkkAuthentication pkkAuthentication;
  final PkkAuthentication$onAuthenticationComplete callback;
  final String userType;

  PkkAuthentication$1(PkkAuthentication pkkAuthentication, PkkAuthentication$onAuthenticationComplete callback, String userType) {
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
