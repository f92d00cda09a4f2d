/*
 * Wraps the Facebook-related steps an activity needs. It loads the signed-in Facebook user as an
 * RxJava stream, asks the app server whether a user exists for a Facebook id, and confirms and
 * sends a request to publish the current event to a Facebook album. The injected session, API and
 * bus are shared by every call. The completion callback is kept in a field between the dialog and
 * the server response. A shared-preferences flag records whether the album exists; it picks both
 * the dialog text and the message shown on success.
 */
package com.selsatix.pkk.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.PkkServerJsonApiResponse;
import com.selsatix.pkk.entities.PkkServerResponseGeneric;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.network.RetrofitErrorHandler;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.network.api.PkkFacebookApi;
import com.selsatix.pkk.ui.Crouton;
import com.selsatix.pkk.utils.CoreNullnessUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class FacebookHelper {
    final PkkFacebookApi _fbApi;
    final ScopedBus _bus;
    UserSession _session;

    /**
     * Set on each showCreateAlbumDialog call, so when dialogs overlap only the most recent
     * caller's callback is run.
     */
    OnFbPostEventOnServerComplete _customCallback;

    @Inject
    public FacebookHelper(UserSession userSession, PkkFacebookApi fbApi, ScopedBus bus) {
        _session = userSession;
        _fbApi = fbApi;
        _bus = bus;
    }

    /**
     * Nothing runs until subscription because of defer. observeOn moves the emitted session, and
     * both map steps after it, onto the io scheduler. As a result the blocking executeAndWait call
     * never runs on the subscriber's thread, such as the UI thread.
     */
    public Observable<GraphUser> fetchGraphUser(final Session sessionToUse) {
        return Observable.defer(new Func0<Observable<Session>>() {
            @Override
            public Observable<Session> call() {
                return observeSession();
            }

            public Observable<Session> observeSession() {
                return Observable.just(sessionToUse).observeOn(Schedulers.io());
            }
        }).map(new Func1<Session, Response>() {
            @Override
            public Response call(Session session) {
                return fetchMeResponse(session);
            }

            public Response fetchMeResponse(Session session) {
                Timber.v("about to execute Facebook ME call to get Graph user");
                // sessionToUse and the session argument are the same object, because the stream
                // emits only sessionToUse.
                return Request.executeAndWait(Request.newMeRequest(sessionToUse, null));
            }
        }).map(new Func1<Response, GraphUser>() {
            public GraphUser call(Response response) {
                return convertToGraphUser(response);
            }

            public GraphUser convertToGraphUser(Response response) {
                Timber.v("Got a graph response. About to cast to GraphUser");
                return response.getGraphObject().cast(GraphUser.class);
            }
        });
    }

    /**
     * Emits true only when the server response is not null and its data passes the
     * CoreNullnessUtils not-null-or-empty check, and false otherwise. Threading is whatever the
     * Retrofit observable uses.
     */
    public Observable<Boolean> isUserAvailable(String facebookId) {
        Timber.v("About to check if user available in WP");

        Observable<Boolean> observable = _fbApi.getUserForFacebookId(facebookId)
                .map(new Func1<PkkServerJsonApiResponse<User>, Boolean>() {
                    public Boolean call(PkkServerJsonApiResponse<User> response) {
                        return hasUserData(response);
                    }

                    public Boolean hasUserData(PkkServerJsonApiResponse<User> response) {
                        Timber.v("Got server json api response");
                        return CoreNullnessUtils.isNotNull(response) && CoreNullnessUtils.isNotNullOrEmpty(response.data);
                    }
                });
        return observable;
    }

    public void showCreateAlbumDialog(final Context context, final String accessToken, OnFbPostEventOnServerComplete callback) {
        this._customCallback = callback;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The flag is read once here, when the dialog is built. It is read again when the server
        // answers.
        if (PkkSharedPreferencesUtils.hasCreatedFacebookAlbum()) {
            builder.setMessage(context.getString(R.string.notice_album_exists));
        } else {
            builder.setMessage(context.getString(R.string.notice_create_album));
        }

        builder.setPositiveButton(context.getString(R.string.action_create), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The current event id is read at click time, not when the dialog was built. The
                // access token is sent as given.
                _fbApi.publishEventToFacebookAlbum(accessToken, _session.getCurrentEvent().getId().intValue(), createServerCallback(context));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The returned callback keeps the context for toasts and error alerts. It reads the
     * _customCallback field when the response arrives, not when the request was sent.
     */
    private Callback<PkkServerResponseGeneric> createServerCallback(final Context context) {
        return new Callback<PkkServerResponseGeneric>() {
            @Override
            public void success(PkkServerResponseGeneric pkkServerResponseGeneric, retrofit.client.Response response) {
                handleAlbumResult(pkkServerResponseGeneric, response);
            }

            public void handleAlbumResult(PkkServerResponseGeneric pkkServerResponseGeneric, retrofit.client.Response response) {
                // If the flag is already set, only the added-to-album toast appears. Otherwise the
                // created toast is shown, the flag is set, and the custom callback runs. So the
                // callback fires only on the first successful publish.
                if (PkkSharedPreferencesUtils.hasCreatedFacebookAlbum()) {
                    Toast.makeText(context, context.getString(R.string.notice_event_added_to_album), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.notice_created_album), Toast.LENGTH_LONG).show();

                    PkkSharedPreferencesUtils.markFacebookAlbumAsCreated();
                    if (_customCallback != null) {
                        _customCallback.onComplete();
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network errors are passed to RetrofitErrorHandler with the bus. A generic alert
                // is shown only when that handler returns false. The cast requires the context
                // given to showCreateAlbumDialog to be a FragmentActivity.
                if (!RetrofitErrorHandler.handleNetworkError(retrofitError, _bus)) {
                    Crouton.showAlert((FragmentActivity) context, R.string.error_generic_server_error);
                }
            }
        };
    }

    /**
     * Called once the server confirms the first album publish, after the preference flag has been
     * set.
     */
    public static interface OnFbPostEventOnServerComplete {
        public void onComplete();
    }
}
