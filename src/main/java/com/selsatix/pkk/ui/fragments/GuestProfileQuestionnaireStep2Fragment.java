/*
 * Questionnaire step asking how long the guest has known the couple, built on the shared
 * answer-list layout, with labels from the array resource and the stored answer preselected.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;

/** Step 2: how long the guest has known the couple (an index of array_guest_how_long_known). */
public class GuestProfileQuestionnaireStep2Fragment extends GuestProfileQuestionnaireBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateAnswerStep(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The membership's current time answer marks its button; the index of the tapped label
        // becomes the stored value.
        showAnswers(R.string.questionnaire_time_title,
                getResources().getStringArray(R.array.array_guest_how_long_known), membership.getAnswerTime());
    }

    @Override
    protected void onAnswerChosen(int time) {
        // Set before move, which writes the membership to the database, sends it to the server and
        // advances the pager.
        membership.setAnswerTime(time);
        new MoveViewPagerHandler().move(getViewPager());
    }
}
