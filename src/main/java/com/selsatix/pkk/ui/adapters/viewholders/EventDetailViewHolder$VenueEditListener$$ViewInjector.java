/*
 * Binds the five venue EditText fields of the venue editor layout into a VenueEditListener, and
 * reset clears them. No listeners are attached, because the fields are only read when the dialog's
 * Save is pressed. showVenueEditor calls inject before fillVenueFields, which writes into these
 * fields.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.EditText;

import butterknife.ButterKnife;

public class EventDetailViewHolder$VenueEditListener$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, EventDetailViewHolder.VenueEditListener listener, Object source)
  {
    // Each lookup is required, so the editor layout must contain all five fields.
    listener.mEditVenueName = ((EditText)finder.findRequiredView(source, 2131296466, "field 'mEditVenueName'"));
    listener.mEditVenueAddress = ((EditText)finder.findRequiredView(source, 2131296467, "field 'mEditVenueAddress'"));
    listener.mEditVenueCity = ((EditText)finder.findRequiredView(source, 2131296468, "field 'mEditVenueCity'"));
    listener.mEditVenueCountry = ((EditText)finder.findRequiredView(source, 2131296469, "field 'mEditVenueCountry'"));
    listener.mEditVenueState = ((EditText)finder.findRequiredView(source, 2131296471, "field 'mEditVenueState'"));
  }

  public static void reset(EventDetailViewHolder.VenueEditListener listener)
  {
    listener.mEditVenueName = null;
    listener.mEditVenueAddress = null;
    listener.mEditVenueCity = null;
    listener.mEditVenueCountry = null;
    listener.mEditVenueState = null;
  }
}
