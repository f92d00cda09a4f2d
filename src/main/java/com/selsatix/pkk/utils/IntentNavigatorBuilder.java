package com.selsatix.pkk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Builds and starts an intent to a screen, with extras, animations, a delay and flags. */
public class IntentNavigatorBuilder {
    private final Context _context;
    private final Intent _intent;
    private int _enterAnim = -1;
    private int _exitAnim = -1;
    private long _delay;
    private int _requestCode = -1;
    private boolean _finishWhenDone;

    public IntentNavigatorBuilder(Context context, Class<?> target) {
        _context = context;
        _intent = new Intent(context, target);
        if (!(context instanceof Activity)) _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public IntentNavigatorBuilder withBundleExtras(Bundle extras) {
        if (extras != null) _intent.putExtras(extras);
        return this;
    }

    public IntentNavigatorBuilder withAnimations(int enterAnim, int exitAnim) {
        _enterAnim = enterAnim;
        _exitAnim = exitAnim;
        return this;
    }

    public IntentNavigatorBuilder withADelayOf(long millis) {
        _delay = millis;
        return this;
    }

    /** Started for a result when the context is an activity. */
    public IntentNavigatorBuilder withRequestCode(int requestCode) {
        _requestCode = requestCode;
        return this;
    }

    /** The new screen starts a new task: Back cannot return to the screens before it. */
    public IntentNavigatorBuilder clearFromBackStack() {
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return this;
    }

    /** Finishes the calling activity once the new screen starts (nothing for another context). */
    public IntentNavigatorBuilder finishThisScreenWhenDone() {
        _finishWhenDone = true;
        return this;
    }

    public Intent getIntent() {
        return _intent;
    }

    /** Starts after the delay, unless the calling activity has finished meanwhile. */
    public void startActivity() {
        if (_delay <= 0) {
            startActivityNow();
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(_context instanceof Activity) || !((Activity) _context).isFinishing())
                    startActivityNow();
            }
        }, _delay);
    }

    public void startActivityNow() {
        if (!(_context instanceof Activity)) {
            _context.startActivity(_intent);
            return;
        }
        Activity activity = (Activity) _context;
        if (_requestCode != -1) activity.startActivityForResult(_intent, _requestCode);
        else activity.startActivity(_intent);
        if (_finishWhenDone) activity.finish();
        if (_enterAnim != -1 || _exitAnim != -1) activity.overridePendingTransition(_enterAnim, _exitAnim);
    }
}
