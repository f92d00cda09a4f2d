/*
 * Binds the view fields of MessageThisUserViewHolder and wires its click handlers. Text, picture
 * and upload spinner are optional, so text rows and picture rows share the holder; timestamp,
 * arrow and error view are required. Taps on the text bubble and on the error view both go to
 * onRetryClick, while taps on the picture go to openPictureMessage.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.selsatix.pkk.R;

public class MessageThisUserViewHolder$$ViewInjector {
  // Looks up the holder's views and wires the retry and picture clicks
  public static void inject(Finder finder, final MessageThisUserViewHolder target, Object source) {
    View view = finder.findOptionalView(source, 2131296859);
    target._words = (TextView) view;
    // Only a found text view gets the retry listener, so picture rows reach retry only through the
    // error view.
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.onRetryClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, 2131296864);
    target._image = (ImageView) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.openPictureMessage();
          }
        });
    }
    target._uploadSpinner = (ProgressBar) finder.findOptionalView(source, R.id.li_chat_me_image_pb_upload);
    target._timestamp = (TextView) finder.findRequiredView(source, 2131296861, "field '_timestamp'");
    target._arrow = (ImageView) finder.findRequiredView(source, R.id.li_chat_me_text_iv_arrow, "field '_arrow'");
    view = finder.findRequiredView(source, R.id.li_chat_me_text_ll_error, "field '_error'");
    target._error = view;
    // No null check is needed here, because findRequiredView has already failed the injection if
    // the error view is missing.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onRetryClick(v);
        }
      });
  }

  /**
   * Nulls all six fields set by inject.
   */
  public static void reset(MessageThisUserViewHolder target) {
    target._words = null;
    target._image = null;
    target._uploadSpinner = null;
    target._timestamp = null;
    target._arrow = null;
    target._error = null;
  }
}
