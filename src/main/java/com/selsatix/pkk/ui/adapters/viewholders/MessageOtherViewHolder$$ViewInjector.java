/*
 * Binds the view fields of MessageOtherViewHolder from a row view and clears them again;
 * ButterKnife.inject in that holder's constructor leads here. The text and picture views are
 * looked up as optional, so one holder class can serve rows that carry either a text bubble or a
 * picture. The author name, timestamp and profile picture are required, and the lookup fails if
 * one is absent.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.custom_widgets.core.CircleImageView;

public class MessageOtherViewHolder$$ViewInjector {
  // Looks up the holder's views and wires the picture click
  public static void inject(Finder finder, final MessageOtherViewHolder target, Object source) {
    target._words = (TextView) finder.findOptionalView(source, 2131296859);
    View view;
    view = finder.findOptionalView(source, 2131296864);
    target._image = (ImageView) view;
    // Only a row that has a picture view gets the click listener, so text rows have no picture
    // click.
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.openPictureMessage();
          }
        });
    }
    target._authorName = (TextView) finder.findRequiredView(source, R.id.li_chat_other_text_tv_username, "field '_authorName'");
    target._timestamp = (TextView) finder.findRequiredView(source, 2131296861, "field '_timestamp'");
    target._profilePicture = (CircleImageView) finder.findRequiredView(source, R.id.li_chat_other_image_civ_profile, "field '_profilePicture'");
  }

  /**
   * Nulls each of the five fields that inject assigned.
   */
  public static void reset(MessageOtherViewHolder target) {
    target._words = null;
    target._image = null;
    target._authorName = null;
    target._timestamp = null;
    target._profilePicture = null;
  }
}
