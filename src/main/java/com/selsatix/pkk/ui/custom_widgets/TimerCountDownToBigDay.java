package com.selsatix.pkk.ui.custom_widgets;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.selsatix.pkk.ui.viewmodels.EventViewModel;

/**
 * Counts down to the wedding, refreshing the countdown and its caption every second. Once the day
 * has come, onFinish leaves the texts the view model gives for a past wedding.
 */
public class TimerCountDownToBigDay extends CountDownTimer {

    private final TextView mMainText;
    private final TextView mSubText;
    private final EventViewModel mEventViewModel;

    public TimerCountDownToBigDay(long weddingTimeMillis, TextView mainText, TextView subText, EventViewModel eventViewModel) {
        super(weddingTimeMillis - System.currentTimeMillis(), 1000);
        mMainText = mainText;
        mSubText = subText;
        mEventViewModel = eventViewModel;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        showTexts();
    }

    @Override
    public void onFinish() {
        showTexts();
    }

    private void showTexts() {
        mMainText.setText(mEventViewModel.getCountDownMainText());
        mSubText.setText(mEventViewModel.getCountDownSubText());
    }
}
