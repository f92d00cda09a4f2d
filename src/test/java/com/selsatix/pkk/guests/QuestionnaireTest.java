/*
 * Exercises the four-step profile questionnaire dialog. Helpers find the dialog by its fragment
 * tag, work out which step fragment the pager shows, and tap an answer, then wait for the pager to
 * move on. One test answers every step and checks the local Membership row, the fake server's
 * membership row and the About list. The other checks that a new guest's pager gains one page per
 * answer. answer waits for a different step to appear, so it only fits steps that advance; the
 * last tap in the first test is therefore made by hand.
 */
package com.selsatix.pkk.guests;

import static com.selsatix.pkk.guests.GuestsTestSupport.id;
import static com.selsatix.pkk.guests.GuestsTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selsatix.pkk.R;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.db.data.Membership;
import com.selsatix.pkk.model.db.data.User;
import com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep1Fragment;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep2Fragment;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep3Fragment;
import com.selsatix.pkk.ui.fragments.GuestProfileQuestionnaireStep4Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four-step questionnaire, opened from one's own profile. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
    GuestsTestSupport app;

    @Before
    public void setUp() throws Exception {
        app = new GuestsTestSupport();
        app.signIn(app.carl);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns null until the dialog is added under this tag and again once it is dismissed; the
     * tests wait on both states.
     */
    static DialogFragment questionnaire(GuestProfileDetailsActivity profile) {
        return (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("guestProfileQuestionnaireContainer");
    }

    /** The page the questionnaire's pager shows. */
    static Fragment currentStep(DialogFragment dialog) {
        // The pager index picks the expected step class (item 2 means the third step fragment).
        ViewPager pager = (ViewPager) dialog.getView().findViewById(R.id.pkk_dialog_profile_questionnaire_container_pager);
        Class<?>[] steps = {GuestProfileQuestionnaireStep1Fragment.class, GuestProfileQuestionnaireStep2Fragment.class,
                GuestProfileQuestionnaireStep3Fragment.class, GuestProfileQuestionnaireStep4Fragment.class};
        for (Fragment step : dialog.getChildFragmentManager().getFragments()) {
            // Null entries in the child fragment list are skipped, and a fragment without a view
            // is not counted yet, so a page still being built gives null.
            if (step != null && step.getClass() == steps[pager.getCurrentItem()] && step.getView() != null) return step;
        }
        return null;
    }

    /** Taps the answer with this value on the page shown. */
    static void answer(DialogFragment dialog, int value) throws Exception {
        waitUntil("a step shows", () -> currentStep(dialog) != null);
        Fragment step = currentStep(dialog);
        // The third step's answers are found by a tag equal to the value as a string. The other
        // steps use the value as a child index in questionnaireStepAnswers, so answer(dialog, 3)
        // taps the fourth child.
        if (step instanceof GuestProfileQuestionnaireStep3Fragment) {
            step.getView().findViewWithTag(String.valueOf(value)).performClick();
        } else {
            ((ViewGroup) step.getView().findViewById(R.id.questionnaireStepAnswers)).getChildAt(value).performClick();
        }
        // The fragment captured before the tap is compared by identity, so the wait ends as soon
        // as the pager shows another step.
        waitUntil("the step moves on", () -> currentStep(dialog) != step);
    }

    @Test
    public void theFourAnswersAreSavedSentAndShownOnTheProfile() throws Exception {
        final GuestProfileDetailsActivity profile = GuestProfileTest.openProfile(app, id(app.carl));
        // Item 0 of the settings menu opens the questionnaire.
        profile.findViewById(R.id.settingsMenu).performClick();
        waitUntil("the settings menu shows", () -> GuestProfileTest.menu(profile) != null);
        GuestProfileTest.menu(profile).getListView().performItemClick(null, 0, 0);   // edit info
        waitUntil("the questionnaire shows", () -> questionnaire(profile) != null && questionnaire(profile).getView() != null);
        DialogFragment dialog = questionnaire(profile);

        answer(dialog, 0);   // on Anna's side
        answer(dialog, 1);   // known for the second span
        answer(dialog, 3);   // the fourth relation
        ((ViewGroup) currentStep(dialog).getView().findViewById(R.id.questionnaireStepAnswers)).getChildAt(4).performClick();  // not in the bridal party

        // The final step was tapped directly because after it the dialog closes, and no next step
        // appears for answer to wait on.
        waitUntil("the questionnaire closes", () -> questionnaire(profile) == null);
        // The answers are stored on the membership that links the wedding event and the signed-in
        // guest.
        Membership saved = Membership.findByEventAndGuest(Event.findEventById(id(app.wedding)), User.findUserById(id(app.carl)));
        assertEquals(0, saved.getAnswerSide());
        assertEquals(1, saved.getAnswerTime());
        assertEquals(3, saved.getAnswerRelation());
        assertEquals(4, saved.getAnswerBridalParty());
        // The bridal-party field is the last one answered, so waiting for it alone is enough
        // before the other three are read from the same server row.
        waitUntil("the server has the last answer", () -> app.serverMembership(app.carl).get("answer_bridal_party").getAsInt() == 4);
        JsonObject onServer = app.serverMembership(app.carl);
        assertEquals(0, onServer.get("answer_side").getAsInt());
        assertEquals(1, onServer.get("answer_time").getAsInt());
        assertEquals(3, onServer.get("answer_relation").getAsInt());
        // not in the bridal party: the details row and the relationship row
        assertEquals(2, ((ListView) profile.findViewById(R.id.guestProfileAboutList)).getAdapter().getCount());
    }

    @Test
    public void aNewGuestIsAskedOneStepAtATime() throws Exception {
        // Opened with true, the profile brings up the questionnaire without any tap, which the
        // wait below relies on.
        final GuestProfileDetailsActivity profile = GuestProfileTest.openProfile(app, id(app.carl), true).get();
        waitUntil("the questionnaire shows", () -> questionnaire(profile) != null && questionnaire(profile).getView() != null);
        ViewPager pager = (ViewPager) questionnaire(profile).getView().findViewById(R.id.pkk_dialog_profile_questionnaire_container_pager);
        // nothing answered yet: only the first step can be reached
        assertEquals(1, pager.getAdapter().getCount());
        answer(questionnaire(profile), 1);   // on Ben's side
        // One answer grows the adapter to two pages, and the pager sits on index 1, the newly
        // reachable second step.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // no About rows until every answer is given
        assertNull(((ListView) profile.findViewById(R.id.guestProfileAboutList)).getAdapter());
    }
}
