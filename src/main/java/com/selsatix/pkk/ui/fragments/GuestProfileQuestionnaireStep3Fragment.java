/*
 * Third questionnaire step, where the guest picks a relation from 24 answer views under a title
 * naming one of two people. The layout is inflated and bound in onCreateView, the views are
 * collected into one list in onActivityCreated, and refreshAnswers then sets the title and
 * restores a saved choice. Tapping an answer stores the relation on the shared membership object,
 * highlights it and advances the pager, while bus events from steps 1 and 4 trigger a refresh or a
 * tab update.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class GuestProfileQuestionnaireStep3Fragment extends GuestProfileQuestionnaireBaseFragment {

    TextView mTitleLabel;
    TextView _btnAns1;
    TextView _btnAns2;
    TextView _btnAns3;
    TextView _btnAns4;
    TextView _btnAns5;
    TextView _btnAns6;
    TextView _btnAns7;
    TextView _btnAns8;
    TextView _btnAns9;
    TextView _btnAns10;
    TextView _btnAns11;
    TextView _btnAns12;
    TextView _btnAns13;
    TextView _btnAns14;
    TextView _btnAns15;
    TextView _btnAns16;
    TextView _btnAns17;
    TextView _btnAns18;
    TextView _btnAns19;
    TextView _btnAns20;
    TextView _btnAns21;
    TextView _btnAns22;
    TextView _btnAns23;
    TextView _btnAns24;

    /**
     * Holds the 24 answer views in btnAns1 to btnAns24 order; null until onActivityCreated builds
     * it, so code using it must run after that point.
     */
    private List<TextView> _listOfButtons;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_guestprofile_questionnaire_step_3, container, false);
        // Fills mTitleLabel and the answer fields from v; onActivityCreated depends on this having
        // run, since it copies those fields into the list.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arrays.asList returns a fixed-size list backed by the array, so elements can be replaced
        // but not added or removed.
        _listOfButtons = Arrays.asList(new TextView[] { _btnAns1, _btnAns2, _btnAns3, _btnAns4, _btnAns5, _btnAns6, _btnAns7, _btnAns8, _btnAns9, _btnAns10, _btnAns11, _btnAns12, _btnAns13, _btnAns14, _btnAns15, _btnAns16, _btnAns17, _btnAns18, _btnAns19, _btnAns20, _btnAns21, _btnAns22, _btnAns23, _btnAns24 });

        refreshAnswers();
    }


    /**
     * Otto invokes this when a QuestionnaireStep1Update is posted on a bus this fragment is
     * registered with; step 1 may change the answer side, so the title is rebuilt.
     */
    @Subscribe
    public void onStep_1_Updated(GuestProfileQuestionnaireStep1Fragment.QuestionnaireStep1Update ev) {
        Timber.d("Step 3 received a notification that Step 1 was updated");
        refreshAnswers();
    }


    /**
     * Step 4 changes only affect which tabs are usable, so the answers are not redrawn.
     */
    @Subscribe
    public void onStep_4_Updated(GuestProfileQuestionnaireStep4Fragment.QuestionnaireStep4Update ev) {
        enableDisableTabs();
    }


    protected void onRelationChosen(TextView view) {
        // each answer button carries its relation id as a string tag
        int relationId = Integer.parseInt((String) view.getTag());

        // The choice is written to membership before the buttons are updated, so the highlight
        // reflects the stored value.
        membership.setAnswerRelation(relationId);

        setRelationToButtons(getActivity(), _listOfButtons, relationId);
        // Advances the view pager after the choice is recorded, so the next step sees the updated
        // membership.
        new MoveViewPagerHandler().move(getViewPager());
    }


    protected void refreshAnswers() {
        enableDisableTabs();

        // Answer side 0 puts the event creator's first name into the header; any other value, such
        // as 1 or -1, uses the fiance's first name.
        String titleWhom = (membership.getAnswerSide() == 0) ? getString(R.string.comingfrom_header, event.getCreatorFirstName()) : getString(R.string.comingfrom_header, event.getFianceFirstName());
        mTitleLabel.setText(titleWhom);

        // A saved relation is re-highlighted only when answer time is zero or more; a value like
        // -1 leaves the buttons as the layout set them.
        if(membership.getAnswerTime() >= 0) {
            setRelationToButtons(getActivity(), _listOfButtons, membership.getAnswerRelation());
        }
    }
}
