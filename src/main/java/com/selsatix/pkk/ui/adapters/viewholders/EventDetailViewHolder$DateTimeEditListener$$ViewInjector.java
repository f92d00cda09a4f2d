/*
 * Wires the date-time editor layout to a DateTimeEditListener. inject stores the date and time
 * buttons in the listener and sends their taps to showDatePicker and showTimePicker; reset nulls
 * both button fields. The listener calls inject itself in showDateTimeEditor, right after
 * inflating the layout and before it fills the button labels from the view model.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

public class EventDetailViewHolder$DateTimeEditListener$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final EventDetailViewHolder.DateTimeEditListener listener, Object source)
  {
    View pickDateView = finder.findRequiredView(source, 2131296458, "field 'mBtnPickDate' and method 'OnDateClicked'");
    listener.mBtnPickDate = ((Button)pickDateView);
    pickDateView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        listener.showDatePicker((Button)clickedView);
      }
    });

    View pickTimeView = finder.findRequiredView(source, 2131296459, "field 'mBtnPickTime' and method 'OnTimeClicked'");
    listener.mBtnPickTime = ((Button)pickTimeView);
    pickTimeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        listener.showTimePicker((Button)clickedView);
      }
    });
  }

  public static void reset(EventDetailViewHolder.DateTimeEditListener listener)
  {
    listener.mBtnPickDate = null;
    listener.mBtnPickTime = null;
  }
}
