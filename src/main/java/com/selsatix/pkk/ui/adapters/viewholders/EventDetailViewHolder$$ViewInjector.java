/*
 * Connects an EventDetailViewHolder to its row layout. inject looks up each required view in
 * source, stores it in the holder's matching field, and attaches listeners that pass taps to
 * holder methods; reset clears those same five fields. The listeners keep a reference to the
 * holder, not to any bound data, so a tap acts on whatever EventDetail the holder has bound at
 * that moment.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EventDetailViewHolder$$ViewInjector
{
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these views fails here instead
   * of leaving a null field; the description string names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final EventDetailViewHolder holder, Object source)
  {
    holder._eventDetailsTitle = ((TextView)finder.findRequiredView(source, 2131296826, "field '_eventDetailsTitle'"));

    View dateTimeView = finder.findRequiredView(source, 2131296828, "field '_eventDetailsDateTime' and method 'onDateTimeClicked'");
    holder._eventDetailsDateTime = ((TextView)dateTimeView);
    dateTimeView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        holder.onDateTimeClicked((TextView)clickedView);
      }
    });

    View venueView = finder.findRequiredView(source, 2131296829, "field '_eventDetailsVenue', method 'onVenueClicked', and method 'onVenueLongClicked'");
    holder._eventDetailsVenue = ((TextView)venueView);
    venueView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        holder.onVenueClicked((TextView)clickedView);
      }
    });
    // The venue view gets both a tap and a long-press listener. The holder's boolean tells Android
    // whether the long press was consumed, and when it was not, the tap listener also runs on
    // release.
    venueView.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View clickedView)
      {
        return holder.onVenueLongClicked((TextView)clickedView);
      }
    });

    View notesView = finder.findRequiredView(source, 2131296830, "field '_eventDetailsNotes' and method 'onNotesClicked'");
    holder._eventDetailsNotes = ((TextView)notesView);
    notesView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        holder.onNotesClicked((TextView)clickedView);
      }
    });

    View deleteView = finder.findRequiredView(source, 2131296827, "field '_btnDeleteEventDetail' and method 'onRemoveEventDetailClicked'");
    holder._btnDeleteEventDetail = ((Button)deleteView);
    // The delete tap goes to confirmDelete, which asks first, so a single tap never deletes.
    deleteView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        holder.confirmDelete((Button)clickedView);
      }
    });
  }

  /**
   * Nulls only the five view fields; _eventDetail, _evm and _adapter keep their values.
   */
  public static void reset(EventDetailViewHolder holder)
  {
    holder._eventDetailsTitle = null;
    holder._eventDetailsDateTime = null;
    holder._eventDetailsVenue = null;
    holder._eventDetailsNotes = null;
    holder._btnDeleteEventDetail = null;
  }
}
