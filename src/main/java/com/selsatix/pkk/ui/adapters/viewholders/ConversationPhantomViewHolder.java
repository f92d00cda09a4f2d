/*
 * Shows one recommended conversation entry and opens it on tap. bindConversation sets the
 * displayed title from a ConversationPresentationModel, restyles the public indicator, and stores
 * the conversation's title on the root view. onConversationClicked reads that title back, asks the
 * hosting MessagingActivity to open the conversation, then logs the click with the displayed
 * title.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.viewmodels.ConversationPresentationModel;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.UiUtils;

public class ConversationPhantomViewHolder
{
    TextView _title;
    ImageView _isPublicIndicator;
    private View _parentView;

    public ConversationPhantomViewHolder(View rootView)
    {
        _parentView = rootView;
        ButterKnife.inject(this, rootView);
    }

    public View getParentView()
    {
        return _parentView;
    }

    public void bindConversation(Conversation conversation, UiUtils uiUtils)
    {
        ConversationPresentationModel model = new ConversationPresentationModel(conversation);
        // The title is kept as tag so a click can open the recommended conversation by name
        _parentView.setTag(conversation.getTitle());
        _title.setText(model.getConversationTitle());
        styleIndicator(uiUtils);
    }

    public void onConversationClicked()
    {
        ((MessagingActivity)_parentView.getContext()).openPhantomConversation((String)_parentView.getTag(), "type_recommended");
        // The tracked label is the model's displayed title read from the view, not the raw title
        // stored in the tag.
        PkkTracker.trackClick("recommended_phantom_group", _title.getText().toString(), null, -1, "xcf_messaging");
    }

    private void styleIndicator(UiUtils uiUtils)
    {
        // The indicator is restyled on every bind with the same drawable, rounded corners and a
        // shared white color filter from ColorFilterCache.
        _isPublicIndicator.setImageDrawable(_isPublicIndicator.getResources().getDrawable(2130837655));
        uiUtils.roundCorners(_isPublicIndicator, 2131230763, 2131361853, false);
        _isPublicIndicator.setColorFilter(ColorFilterCache.getWhiteColorFilter());
    }
}
