package com.selsatix.pkk.ui.custom_widgets.core;

import android.app.ActionBar;
import android.graphics.ColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.ui.activities.MessagingActivity;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.UiUtils;

/**
 * The views of a custom action bar (action_bar, action_bar_personal and the list and chat bars):
 * menu 1 (close or back) on the left, an icon, a title, a progress spinner and menu 2 on the
 * right. A tap on menu 1 posts OnCloseClickedFromInnerFragmentEvent and a tap on an enabled menu 2
 * posts OnActionBarMenu2ClickedEvent, for whichever fragment is resumed.
 */
public class ActionBarViewHolder {

    public final ImageView actionBarMenu1;
    public final View actionBarMenu2;
    public final ImageView actionBarIcon;
    public final ProgressBar actionbarProgress;
    private final TextView _title;

    public ActionBarViewHolder(ActionBar actionBar, final ScopedBus bus) {
        View bar = actionBar.getCustomView();
        actionBarMenu1 = (ImageView) bar.findViewById(R.id.id_0026);
        _title = (TextView) bar.findViewById(R.id.id_002d);
        actionBarMenu2 = bar.findViewById(R.id.id_002f);
        actionBarIcon = (ImageView) bar.findViewById(R.id.actionBarIcon);
        actionbarProgress = (ProgressBar) bar.findViewById(R.id.actionbarProgress);

        actionBarMenu1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bus.post(new PkkBaseActivity.OnCloseClickedFromInnerFragmentEvent());
            }
        });
        actionBarMenu2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (v.isEnabled()) bus.post(new MessagingActivity.OnActionBarMenu2ClickedEvent());
            }
        });
    }

    public void setTitleFromResource(int titleResId, int colorResId) {
        setTitle(_title.getResources().getString(titleResId), colorResId);
    }

    public void setTitle(String title, int colorResId) {
        _title.setText(title);
        _title.setTextColor(_title.getResources().getColor(colorResId));
    }

    public void setMenu1Icon(int drawableResId, ColorFilter colorFilter) {
        actionBarMenu1.setImageResource(drawableResId);
        actionBarMenu1.setColorFilter(colorFilter);
    }

    /**
     * An enabled menu 2 is blue and posts its event; a disabled one is light gray and does nothing.
     */
    public void styleMenu2Button(boolean enabled, UiUtils uiUtils) {
        actionBarMenu2.setEnabled(enabled);
        ((ImageView) actionBarMenu2).setColorFilter(enabled ? ColorFilterCache.getBlueColorFilter()
                : ColorFilterCache.getGray1ColorFilter());
    }
}
