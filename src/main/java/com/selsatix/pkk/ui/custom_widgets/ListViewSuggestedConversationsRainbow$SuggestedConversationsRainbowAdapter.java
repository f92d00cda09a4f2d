/*
 * Shows suggested group names as rainbow-colored rows and announces a tapped name on the scoped
 * bus. ArrayAdapter inflates each row and puts the name into its text view. getView then points
 * this adapter's view fields at that row, whitens the icon, and sets a background in the row's
 * color. A click reads the name back from the row and posts it as an event for the
 * conversation-create screen.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.ui.fragments.ConversationCreateNameFragment$RainbowSuggestedGroupNameFromConversationCreateScreenClicked;
import com.selsatix.pkk.utils.ApiCompatibilityHelper;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.UiUtils;

import java.util.List;

import javax.inject.Inject;

public class ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter extends ArrayAdapter<String> {
    @Inject
    UiUtils _uiUtils;

    TextView _suggestedItemName;

    ImageView _suggestedItemImage;

    @Inject
    ScopedBus _scopedBus;

    public ListViewSuggestedConversationsRainbow$SuggestedConversationsRainbowAdapter(Context context, List<String> suggestedGroupNames) {
        super(context, R.layout.layout_suggested_conversations_item, R.id.suggestedItemName, suggestedGroupNames);
        // Fills _uiUtils and _scopedBus.
        PkkApplication.get(context).inject(this);
    }

    public void onSuggestedRainbowGroupNameClicked(FrameLayout frameLayout) {
        // The name is read from the row's own text view rather than the list, so the posted value
        // is what the row currently shows.
        TextView tv = ((TextView) frameLayout.findViewById(R.id.suggestedItemName));
        String suggestedGroupNameClicked = tv.getText().toString();
        _scopedBus.postToBus(new ConversationCreateNameFragment$RainbowSuggestedGroupNameFromConversationCreateScreenClicked(suggestedGroupNameClicked));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // These fields are shared by all rows and point at this row only until the next getView
        // call, so they are used only within this call.
        ButterKnife.inject(this, view);
        _suggestedItemImage.setColorFilter(ColorFilterCache.getWhiteColorFilter());

        Resources resources = view.getResources();
        // Rows at position 7 and beyond keep this starting value, since the switch sets nothing
        // for them.
        int colorResId = 2131230763;

        // Each of the first seven rows gets its own rainbow color.
        switch (position) {
            case 0: {
                colorResId = R.color.rainbow_red;
                break;
            }
            case 1:
                colorResId = R.color.rainbow_orange;
                break;
            case 2:
                colorResId = R.color.rainbow_yellow;
                break;
            case 3:
                colorResId = R.color.rainbow_green;
                break;
            case 4:
                colorResId = R.color.rainbow_blue;
                break;
            case 5:
                colorResId = R.color.rainbow_indigo;
                break;
            case 6:
                colorResId = R.color.rainbow_violet;
                break;

        }

        _suggestedItemName.setTextColor(resources.getColor(R.color.white));

        // The row color becomes a state list drawable from UiUtils, so the background can change
        // with the row's state.
        ApiCompatibilityHelper.setBackgroundColorDrawable(view, _uiUtils.getStateListDrawableForButtonColor(resources.getColor(colorResId), true));

        return view;
    }
}
