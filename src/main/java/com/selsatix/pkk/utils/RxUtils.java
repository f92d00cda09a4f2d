/*
 * Wraps AlertDialogs as RxJava 1 Observables and adds a logging observer and subscription
 * housekeeping helpers. Each dialog Observable is cold: every subscription builds and shows its
 * own dialog, which emits one result and completes when a button or item is tapped. Unsubscribing
 * dismisses the dialog through a subscription registered on the subscriber, so disposing the
 * caller's subscription closes a dialog that is still on screen. The dialog is built and shown
 * inside the subscribe call, so subscription must happen on the main thread.
 */
package com.selsatix.pkk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class RxUtils {

    /**
     * Sentinel for the title argument; passing it skips setTitle, so the dialog shows only its
     * message or items.
     */
    public static final int NO_DIALOG_TITLE = -1;

    /**
     * An observer that only logs. Each onNext and onCompleted records whether it ran on the main
     * looper, onError logs the throwable, and emitted values are discarded.
     */
    public static <T> Observer<T> getStandardObserver() {
        return new Observer<T>() {

            @Override
            public void onCompleted() {
                Timber.d("[Main thread? %b] onCompleted", Looper.getMainLooper() == Looper.myLooper());
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "error occurred for subscription");
            }

            @Override
            public void onNext(T t) {
                Timber.d("[Main thread? %b] onNext", Looper.getMainLooper() == Looper.myLooper());
            }
        };
    }

    /**
     * Unsubscribes only when the subscription is non-null, so it can be called on fields that were
     * never assigned.
     */
    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription compositeSubscription) {
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added to it
        // later. In that case, or when the argument is null, a fresh one is returned; a live one
        // is returned unchanged.
        return (compositeSubscription == null || compositeSubscription.isUnsubscribed()) ? new CompositeSubscription() : compositeSubscription;
    }

    public static Observable<Boolean> createRxDialog(final Context context, final int dialogTitle, final int dialogMessage) {
        // Uses the platform OK and Cancel strings for the two buttons.
        return createRxDialog(context, dialogTitle, dialogMessage, android.R.string.ok, android.R.string.cancel);
    }

    public static Observable<Boolean> createRxDialog(final Context context, final int dialogTitle, final int dialogMessage, final int positiveButtonText) {
        return createRxDialog(context, dialogTitle, dialogMessage, positiveButtonText, android.R.string.cancel);
    }

    public static Observable<Boolean> createRxDialog(final Context context, final int dialogTitle, final int dialogMessage, final int positiveButtonText, final int negativeButtonText) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (dialogTitle != NO_DIALOG_TITLE) {
                    builder.setTitle(dialogTitle);
                }

                final AlertDialog alertDialog = builder.setMessage(dialogMessage).setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button emits true and the negative button emits false; each
                        // emits exactly one value and then completes.
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                }).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                }).create();

                // Registered before show, so an unsubscribe arriving at any point after this
                // dismisses the dialog.
                subscriber.add(Subscriptions.create(new Action0() {

                    @Override
                    public void call() {
                        alertDialog.dismiss();
                    }
                }));

                alertDialog.show();
            }
        });
    }

    public static Observable<Integer> createRxDialogWithItems(final Context context, final int dialogTitle, final int textItemArrayId) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (dialogTitle != NO_DIALOG_TITLE) {
                    builder.setTitle(dialogTitle);
                }

                builder.setItems(textItemArrayId, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the zero-based index of the tapped entry in the string array
                        // resource, e.g. 0 for the first item.
                        subscriber.onNext(which);
                        subscriber.onCompleted();
                    }
                });

                final AlertDialog alertDialog = builder.create();

                subscriber.add(Subscriptions.create(new Action0() {

                    @Override
                    public void call() {
                        alertDialog.dismiss();
                    }
                }));

                alertDialog.show();
            }
        });
    }
}
