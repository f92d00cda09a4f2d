/*
 * Butter Knife binder for PhotoPostCaptionFragment. inject finds each view by resource id in
 * source, stores it in the matching fragment field and attaches listeners that forward clicks and
 * switch changes to fragment methods. reset nulls the stored view fields. findRequiredView uses
 * the quoted description when it reports a missing view.
 */
package com.selsatix.pkk.ui.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.morihacky.android.icobutton.IcoButton;

public class PhotoPostCaptionFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PhotoPostCaptionFragment target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, 2131296705, "field '_btnSharePost' and method 'onShareButtonClicked'");
    target._btnSharePost = ((IcoButton)view);
    // The anonymous listener holds the final target, so each click calls back into this fragment
    // instance.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    view = finder.findRequiredView(source, 2131296698, "field '_albumPickerText' and method 'onAlbumPickerClicked'");
    target._albumPickerText = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onAlbumPickerClicked();
      }
    });
    target._thumbnail = ((ImageView)finder.findRequiredView(source, 2131296700, "field '_thumbnail'"));
    target._photoCaption = ((EditText)finder.findRequiredView(source, 2131296701, "field '_photoCaption'"));
    target._shareWithInstagramOption = ((LinearLayout)finder.findRequiredView(source, 2131296702, "field '_shareWithInstagramOption'"));
    // The switch view is looked up only to attach its listener and is never stored in a field, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, 2131296704, "method 'onConversationMuteChanged'");
    ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the switch's new checked state, passed on unchanged.
        target.onConversationMuteChanged(p1);
      }
    });
  }

  /**
   * Only the field references are nulled; listeners set by inject stay on their views.
   */
  public static void reset(PhotoPostCaptionFragment target)
  {
    target._btnSharePost = null;
    target._albumPickerText = null;
    target._thumbnail = null;
    target._photoCaption = null;
    target._shareWithInstagramOption = null;
  }
}
