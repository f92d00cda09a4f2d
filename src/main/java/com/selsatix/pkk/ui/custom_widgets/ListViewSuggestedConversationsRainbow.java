/*
 * List of suggested group names that fills itself from a view model for the conversation-create
 * screen. setSuggestedItems builds the suggestions from the session and installs a fresh adapter.
 * It then sets a layout animation under which each row fades in and slides up from one row height
 * below, starting slightly after the row before.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment;
import com.selsatix.pkk.ui.viewmodels.SuggestedConversationRainbowListViewModel;

import java.util.List;

public class ListViewSuggestedConversationsRainbow extends ListView {

    public ListViewSuggestedConversationsRainbow(Context context) {
        super(context);
    }

    public ListViewSuggestedConversationsRainbow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewSuggestedConversationsRainbow(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public void setSuggestedItems(UserSession session) {
        SuggestedConversationRainbowListViewModel vm = new SuggestedConversationRainbowListViewModel(session);
        List<String> suggestions = vm.getSuggestedRainbowGroupNamesForScreen(ConversationCreateNameFragment.class);
        ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter adapter = new ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter(getContext(), suggestions);
        setAdapter(adapter);
        // The animation is set after the adapter, and the list plays it when it next lays out its
        // rows.
        applyLayoutAnimation();
    }

    private void applyLayoutAnimation() {
        // true makes the fade and the slide share the set's overshoot interpolator.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new OvershootInterpolator());

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(400);
        set.addAnimation(fadeIn);

        // Y moves from 1.0 to 0.0 of the row's own height, so each row starts one full row lower;
        // X stays still.
        Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideUp.setDuration(250);
        set.addAnimation(slideUp);

        // A delay of 0.1 is a tenth of the set's 400 ms duration, so each row starts 40 ms after
        // the row before it.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.1f);

        setLayoutAnimation(controller);
    }
}
