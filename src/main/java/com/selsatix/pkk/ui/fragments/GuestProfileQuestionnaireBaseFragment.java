package com.selsatix.pkk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.ui.adapters.GuestProfileQuestionnairePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of the guest profile questionnaire, a page of the container dialog's pager. The
 * membership being answered is the pager adapter's; each answer is saved on it, stored and sent
 * to the server before the pager moves on. Steps made of a plain answer list (1, 2 and 4) share
 * this class's layout and buttons; an answer button's tag is its answer value.
 */
public class GuestProfileQuestionnaireBaseFragment extends PkkBaseFragment {

    /** Posted when the last step has been answered; the container dialog then closes. */
    public static class OnQuestionnaireUpdated {
    }

    public Membership membership;
    public Event event;

    TextView _stepTitle;
    ViewGroup _stepAnswers;
    private List<TextView> _answerButtons = new ArrayList<TextView>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        membership = ((GuestProfileQuestionnairePagerAdapter) getViewPager().getAdapter()).membership;
        event = Event.findEventById(membership.getEventId());
    }

    @Override
    public void onResume() {
        super.onResume();
        scopedBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        scopedBus.unregister(this);
    }

    /** The pages are the pager's own children. */
    protected ViewPager getViewPager() {
        return (ViewPager) getView().getParent();
    }

    /**
     * The pager shows only the steps the answers so far allow (the adapter's count); it is told
     * to recount after the current layout pass.
     */
    protected void enableDisableTabs() {
        final ViewPager pager = getViewPager();
        pager.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) pager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /** Marks the button whose tag is the chosen answer and unmarks the others. */
    protected void setRelationToButtons(Context context, List<TextView> buttons, int answer) {
        for (TextView button : buttons) {
            boolean chosen = Integer.parseInt((String) button.getTag()) == answer;
            button.setSelected(chosen);
            button.setTextColor(context.getResources().getColor(chosen ? R.color.questionnaire_answer_chosen : R.color.questionnaire_answer));
        }
    }

    protected View inflateAnswerStep(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_guestprofile_questionnaire_step, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    /** One button per label; the label's index is the answer value. */
    protected void showAnswers(int titleId, String[] labels, int answer) {
        _stepTitle.setText(titleId);
        _stepAnswers.removeAllViews();
        _answerButtons.clear();
        for (int i = 0; i < labels.length; i++) {
            TextView button = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_guestprofile_questionnaire_answer, _stepAnswers, false);
            button.setText(labels[i]);
            button.setTag(String.valueOf(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int chosen = Integer.parseInt((String) v.getTag());
                    setRelationToButtons(getActivity(), _answerButtons, chosen);
                    onAnswerChosen(chosen);
                }
            });
            _stepAnswers.addView(button);
            _answerButtons.add(button);
        }
        setRelationToButtons(getActivity(), _answerButtons, answer);
    }

    protected void onAnswerChosen(int answer) {
    }

    /** Saves the answers, then shows the next step, or reports the questionnaire done. */
    class MoveViewPagerHandler {
        void move(ViewPager pager) {
            membership.saveToDatabase();
            membership.updateMembershipAnswersOnServer(null);

            pager.getAdapter().notifyDataSetChanged();
            int next = pager.getCurrentItem() + 1;
            if (next < pager.getAdapter().getCount()) {
                pager.setCurrentItem(next, true);
            } else {
                scopedBus.post(new OnQuestionnaireUpdated());
            }
        }
    }
}
