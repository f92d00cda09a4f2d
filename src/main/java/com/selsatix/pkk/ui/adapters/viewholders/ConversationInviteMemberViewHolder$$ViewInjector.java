/*
 * Connects ConversationInviteMemberViewHolder to its layout. inject fills the checkbox, name, role
 * and profile picture fields from views found by id in the source, and reset nulls all four.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ConversationInviteMemberViewHolder$$ViewInjector
{
  public static void inject(Finder finder, ConversationInviteMemberViewHolder holder, Object source)
  {
    // A missing view makes findRequiredView fail, with the quoted field named in the error.
    holder._isUserSelected = ((CheckBox)finder.findRequiredView(source, 2131296804, "field '_isUserSelected'"));
    holder._memberName = ((TextView)finder.findRequiredView(source, 2131296806, "field '_memberName'"));
    holder._memberRole = ((TextView)finder.findRequiredView(source, 2131296807, "field '_memberRole'"));
    holder._memberProfilePic = ((ImageView)finder.findRequiredView(source, 2131296805, "field '_memberProfilePic'"));
  }

  public static void reset(ConversationInviteMemberViewHolder holder)
  {
    holder._isUserSelected = null;
    holder._memberName = null;
    holder._memberRole = null;
    holder._memberProfilePic = null;
  }
}
