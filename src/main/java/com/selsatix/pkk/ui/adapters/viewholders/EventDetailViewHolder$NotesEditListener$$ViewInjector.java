/*
 * Binds the single notes EditText of the notes editor layout into a NotesEditListener, and reset
 * clears it; showNotesEditor runs inject right after inflating that layout.
 */
package com.selsatix.pkk.ui.adapters.viewholders;

import android.widget.EditText;

import butterknife.ButterKnife;

public class EventDetailViewHolder$NotesEditListener$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, EventDetailViewHolder.NotesEditListener listener, Object source)
  {
    listener.mEditNotes = ((EditText)finder.findRequiredView(source, 2131296460, "field 'mEditNotes'"));
  }

  public static void reset(EventDetailViewHolder.NotesEditListener listener)
  {
    listener.mEditNotes = null;
  }
}
