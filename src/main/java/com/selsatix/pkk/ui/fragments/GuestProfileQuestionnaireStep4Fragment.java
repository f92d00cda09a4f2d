/*
 * Last questionnaire step, asking for the guest's bridal party role. The labels are the resource
 * array plus an appended "none" entry. Choosing one saves it, posts QuestionnaireStep4Update and
 * moves the pager, which posts OnQuestionnaireUpdated when there is no later page.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;

import java.util.Arrays;

/**
 * Step 4, the last: the guest's part in the bridal party (an index of array_guest_bridal_party),
 * or 4 for none.
 */
public class GuestProfileQuestionnaireStep4Fragment extends GuestProfileQuestionnaireBaseFragment {

    /**
     * A marker with no fields: subscribers learn only that the bridal party answer changed.
     */
    public static class QuestionnaireStep4Update {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateAnswerStep(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The four parts (0 to 3) and then "none" (4).
        String[] answers = Arrays.copyOf(getResources().getStringArray(R.array.array_guest_bridal_party), 5);
        // Arrays.copyOf returned a new array of length 5, so writing index 4 leaves the resource
        // array as it was.
        answers[4] = getString(R.string.questionnaire_not_in_bridal_party);
        showAnswers(R.string.questionnaire_bridal_party_title, answers, membership.getAnswerBridalParty());
    }

    @Override
    protected void onAnswerChosen(int bridalParty) {
        membership.setAnswerBridalParty(bridalParty);
        // Posted before the move, so subscribers hear of the change before the pager saves and
        // advances.
        scopedBus.post(new QuestionnaireStep4Update());
        new MoveViewPagerHandler().move(getViewPager());
    }
}
