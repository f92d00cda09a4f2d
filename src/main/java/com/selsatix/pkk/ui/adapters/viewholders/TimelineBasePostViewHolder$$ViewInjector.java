/*
 * Binds the holder's view fields to child views of a layout, and clears them again. inject looks
 * up each required child by resource id in source through the ButterKnife finder and casts it to
 * that field's widget type. reset sets the same fields to null so the holder no longer references
 * those views.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class TimelineBasePostViewHolder$$ViewInjector {
  /**
   * Every lookup is required: if source has no child with an id, findRequiredView fails and the
   * quoted field description names the missing field in the error. A child of a different widget
   * type makes the cast throw ClassCastException. The fields assigned here must match the ones
   * cleared in reset.
   */
  public static void inject(Finder finder, final com.selsatix.pkk.ui.adapters.viewholders.TimelineBasePostViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296893, "field 'btnMore'");
    target.btnMore = (ImageButton) view;
    view = finder.findRequiredView(source, 2131296900, "field 'postOwnerProfileImageView'");
    target.postOwnerProfileImageView = (ImageView) view;
    view = finder.findRequiredView(source, 2131296901, "field 'fromTextView'");
    target.fromTextView = (TextView) view;
    view = finder.findRequiredView(source, 2131296854, "field 'txtAlbumName'");
    target.txtAlbumName = (TextView) view;
    view = finder.findRequiredView(source, 2131296902, "field 'timeTextView'");
    target.timeTextView = (TextView) view;
    view = finder.findRequiredView(source, 2131296895, "field 'llLikes'");
    target.llLikes = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131296896, "field 'txtUsersWhoLiked'");
    target.txtUsersWhoLiked = (TextView) view;
    view = finder.findRequiredView(source, 2131296897, "field 'llComments'");
    target.llComments = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131296899, "field 'commentsTextView'");
    target.commentsTextView = (TextView) view;
    view = finder.findRequiredView(source, 2131296892, "field 'btnComment'");
    target.btnComment = (ImageButton) view;
    view = finder.findRequiredView(source, 2131296891, "field 'btnLike'");
    target.btnLike = (ImageButton) view;
    view = finder.findRequiredView(source, 2131296890, "field 'postBtnOptions'");
    target.postBtnOptions = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131296903, "field '_uploadErrorNotification'");
    target._uploadErrorNotification = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131296904, "field '_uploadErrorNotificationText'");
    target._uploadErrorNotificationText = (TextView) view;
    view = finder.findRequiredView(source, 2131296894, "field '_photoPostImageCaption'");
    target._photoPostImageCaption = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns. Once this runs, reading any of these fields
   * yields null until inject runs again.
   */
  public static void reset(com.selsatix.pkk.ui.adapters.viewholders.TimelineBasePostViewHolder target) {
    target.btnMore = null;
    target.postOwnerProfileImageView = null;
    target.fromTextView = null;
    target.txtAlbumName = null;
    target.timeTextView = null;
    target.llLikes = null;
    target.txtUsersWhoLiked = null;
    target.llComments = null;
    target.commentsTextView = null;
    target.btnComment = null;
    target.btnLike = null;
    target.postBtnOptions = null;
    target._uploadErrorNotification = null;
    target._uploadErrorNotificationText = null;
    target._photoPostImageCaption = null;
  }
}
