/*
 * Binds GuestProfileDetailsActivity's view fields to views looked up in source, and attaches click
 * handlers to the picture frame and the settings button. inject must run after the layout is in
 * place, because findRequiredView fails when an id is absent. reset nulls the same seven fields so
 * the views are no longer held by the activity.
 */
package com.selsatix.pkk.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.astuetz.PagerSlidingTabStrip;

public class GuestProfileDetailsActivity$$ViewInjector {
  public static void inject(Finder finder, final com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity target, Object source) {
    View view;
    // The description string only names the field, and the method where there is one, in the error
    // raised when the view is missing.
    view = finder.findRequiredView(source, 2131296330, "field '_profilePic'");
    target._profilePic = (ImageView) view;
    view = finder.findRequiredView(source, 2131296331, "field '_profilePicHint'");
    target._profilePicHint = (TextView) view;
    view = finder.findRequiredView(source, 2131296329, "field '_profilePicChange' and method 'onProfilePicChange'");
    target._profilePicChange = (FrameLayout) view;
    // The anonymous listener captures target, so a click on this frame calls the activity's
    // onProfilePicChange directly.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onProfilePicChange();
        }
      });
    view = finder.findRequiredView(source, 2131296332, "field '_helloMeetTextView'");
    target._helloMeetTextView = (TextView) view;
    view = finder.findRequiredView(source, 2131296333, "field '_settingsMenu' and method 'onSettingsClick'");
    target._settingsMenu = (ImageButton) view;
    // The settings button gets the same kind of listener, routing clicks to onSettingsClick.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onSettingsClick();
        }
      });
    view = finder.findRequiredView(source, 2131296335, "field '_guestProfilePager'");
    target._guestProfilePager = (ViewPager) view;
    view = finder.findRequiredView(source, 2131296334, "field '_guestProfileTabs'");
    target._guestProfileTabs = (PagerSlidingTabStrip) view;
  }

  /**
   * Only the fields are cleared here. The click listeners set in inject stay on the views.
   */
  public static void reset(com.selsatix.pkk.ui.activities.GuestProfileDetailsActivity target) {
    target._profilePic = null;
    target._profilePicHint = null;
    target._profilePicChange = null;
    target._helloMeetTextView = null;
    target._settingsMenu = null;
    target._guestProfilePager = null;
    target._guestProfileTabs = null;
  }
}
