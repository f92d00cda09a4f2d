package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;

/** Step 1: whose side the guest is on, the creator's (0) or the fiance's (1). */
public class GuestProfileQuestionnaireStep1Fragment extends GuestProfileQuestionnaireBaseFragment {

    /** Posted when the side changes; step 3 names the chosen side in its title. */
    public static class QuestionnaireStep1Update {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateAnswerStep(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showAnswers(R.string.questionnaire_side_title,
                new String[]{event.getCreatorFirstName(), event.getFianceFirstName()}, membership.getAnswerSide());
    }

    @Override
    protected void onAnswerChosen(int side) {
        membership.setAnswerSide(side);
        scopedBus.post(new QuestionnaireStep1Update());
        new MoveViewPagerHandler().move(getViewPager());
    }
}
