/*
 * Fills a membership holder's name, picture and delete-button fields by looking each one up by id
 * in the source view; each lookup fails if its view is missing. reset sets all three fields back
 * to null.
 */
package com.selsatix.pkk.ui.custom_widgets;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class GridViewMembers$MembershipGridViewHolder$$ViewInjector {
  public static void inject(Finder finder, final GridViewMembers$MembershipGridViewHolder target, Object source) {
    target._name = (TextView) finder.findRequiredView(source, 2131296835, "field '_name'");
    target._profilePic = (ImageView) finder.findRequiredView(source, 2131296834, "field '_profilePic'");
    target._deleteBtn = (ImageView) finder.findRequiredView(source, 2131296836, "field '_deleteBtn'");
  }

  public static void reset(GridViewMembers$MembershipGridViewHolder target) {
    target._name = null;
    target._profilePic = null;
    target._deleteBtn = null;
  }
}
