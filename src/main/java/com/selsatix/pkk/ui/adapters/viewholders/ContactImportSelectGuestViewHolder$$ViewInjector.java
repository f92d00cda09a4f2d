/*
 * Binds and unbinds the views of ContactImportSelectGuestViewHolder. inject finds each view by
 * resource id in the source and casts it into the matching holder field, and reset sets those same
 * three fields back to null.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ContactImportSelectGuestViewHolder$$ViewInjector
{
  public static void inject(Finder finder, ContactImportSelectGuestViewHolder holder, Object source)
  {
    // findRequiredView fails when the id is missing from the source, naming the quoted field in
    // its error; each cast throws if the view found has another type.
    holder._name = ((TextView)finder.findRequiredView(source, 2131296801, "field '_name'"));
    holder._contactData = ((TextView)finder.findRequiredView(source, 2131296803, "field '_contactData'"));
    holder._selected = ((CheckBox)finder.findRequiredView(source, 2131296800, "field '_selected'"));
  }

  public static void reset(ContactImportSelectGuestViewHolder holder)
  {
    holder._name = null;
    holder._contactData = null;
    holder._selected = null;
  }
}
