/*
 * handleNetworkError checks whether a Throwable is a RetrofitError marked as a network error; if
 * so, it posts an empty NetworkErrorEvent on the given bus and returns true.
 */
package com.selsatix.pkk.network;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public abstract class RetrofitErrorHandler implements ErrorHandler {

    public static boolean handleNetworkError(Throwable e, ScopedBus bus) {
        boolean isNetworkError = false;
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            if (error.isNetworkError()) {
                isNetworkError = true;
                bus.post(new NetworkErrorEvent());
            }
        }
        return isNetworkError;
    }

    public static class NetworkErrorEvent {
    }
}
