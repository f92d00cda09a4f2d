package com.selsatix.pkk.ui.adapters.viewholders;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Conversation;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.viewmodels.ConversationPresentationModel;
import com.selsatix.pkk.utils.ApiCompatibilityHelper;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.UiUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observer;
import timber.log.Timber;

/**
 * Row for an existing conversation; the tag carries its ident code, and unread styling arrives
 * through a subscription.
 */
public class ConversationViewHolder
{
    /**
     * Null is passed as the background color to mean no background on public indicators.
     */
    private static final Integer NO_BACKGROUND = null;
    private final int PADDING_MIN;
    private final int PADDING_REGULAR;
    TextView _title;
    ImageView _isPublicIndicator;
    TextView _lastUpdatedTimestamp;
    TextView _lastMessageText;
    private View _parentView;

    public ConversationViewHolder(View rootView)
    {
        _parentView = rootView;
        ButterKnife.inject(this, rootView);
        // Read once per holder; public indicators use PADDING_MIN, private ones PADDING_REGULAR.
        PADDING_MIN = rootView.getResources().getDimensionPixelSize(2131361860);
        PADDING_REGULAR = rootView.getResources().getDimensionPixelSize(2131361861);
    }

    public View getParentView()
    {
        return _parentView;
    }

    /**
     * With showUnread false no subscription is made, so bold or color from an earlier bind of this
     * holder stays.
     */
    public void bind(UserSession userSession, Conversation conversation, UiUtils uiUtils, boolean showUnread)
    {
        ConversationPresentationModel model = new ConversationPresentationModel(conversation);
        // onConversationClicked casts this tag to String, so it must stay the ident code.
        _parentView.setTag(conversation.getIdentCode());
        _title.setText(model.getConversationTitle());
        _lastUpdatedTimestamp.setText(model.getTimestamp());
        styleIndicator(model, uiUtils);
        _lastMessageText.setText(model.getLastMessageText(getActivity()));
        if (showUnread)
            bindUnreadStatus(model, userSession);
    }

    public void onConversationClicked()
    {
        getActivity().openConversation((String)_parentView.getTag(), false);
        PkkTracker.trackClick("existing_conversation", _title.getText().toString(), null, -1, "xcf_messaging");
    }

    // Subscribes to the unread state of the conversation; the subscription is owned by the activity
    private void bindUnreadStatus(ConversationPresentationModel model, UserSession userSession)
    {
        ((MessagingActivity)_parentView.getContext()).getSubscriptions().add(model.hasUpdatesFor(userSession.getCurrentUser()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UnreadStateObserver(this)));
    }

    private void styleIndicator(ConversationPresentationModel model, UiUtils uiUtils)
    {
        // Each branch sets drawable, color filter and padding, so switching a reused row between
        // public and private overwrites them.
        if (model.isPublicConversation())
        {
            _isPublicIndicator.setImageDrawable(_isPublicIndicator.getResources().getDrawable(2130837634));
            ApiCompatibilityHelper.setBackgroundColorDrawable(_isPublicIndicator, NO_BACKGROUND);
            _isPublicIndicator.setColorFilter(ColorFilterCache.getBlackColorFilter());
            _isPublicIndicator.setPadding(PADDING_MIN, PADDING_MIN, PADDING_MIN, PADDING_MIN);
        } else
        {
            _isPublicIndicator.setImageDrawable(_isPublicIndicator.getResources().getDrawable(2130837655));
            uiUtils.roundCorners(_isPublicIndicator, model.getRainbowLockColor(), 2131361853, false);
            _isPublicIndicator.setColorFilter(ColorFilterCache.getWhiteColorFilter());
            _isPublicIndicator.setPadding(PADDING_REGULAR, PADDING_REGULAR, PADDING_REGULAR, PADDING_REGULAR);
        }
    }

    /**
     * The row's context must be a MessagingActivity, otherwise this cast throws.
     */
    private MessagingActivity getActivity()
    {
        return (MessagingActivity)_parentView.getContext();
    }

    /**
     * Observer for the unread flag; each emitted value restyles the row.
     */
    static class UnreadStateObserver implements Observer
    {

        final ConversationViewHolder holder;

        // Unread conversations are shown in bold with a highlighted timestamp
        public void applyUnreadState(Boolean flag)
        {
            // Both branches set the same three properties, so a later false fully undoes an earlier
            // true.
            if (flag.booleanValue())
            {
                holder._title.setTypeface(null, Typeface.BOLD);
                holder._lastMessageText.setTypeface(null, Typeface.BOLD);
                holder._lastUpdatedTimestamp.setTextColor(holder._lastUpdatedTimestamp.getResources().getColor(2131230778));
            } else
            {
                holder._title.setTypeface(null, Typeface.NORMAL);
                holder._lastMessageText.setTypeface(null, Typeface.NORMAL);
                holder._lastUpdatedTimestamp.setTextColor(holder._lastUpdatedTimestamp.getResources().getColor(2131230763));
            }
        }

        @Override
        public void onCompleted()
        {
        }

        @Override
        public void onError(Throwable throwable)
        {
            // Errors are only logged; the row keeps its last styling.
            Timber.e(throwable, "Error when updating unread status of convesation");
        }

        @Override
        public void onNext(Object obj)
        {
            // Values must be Booleans; a null would fail on unboxing in applyUnreadState.
            applyUnreadState((Boolean)obj);
        }

        UnreadStateObserver(ConversationViewHolder conversationViewHolder)
        {
            holder = conversationViewHolder;
        }
    }
}
