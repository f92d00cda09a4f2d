/*
 * Injects graph fragments through the host activity's graph after the base onActivityCreated has
 * skipped application injection for them; the host must be a PkkBaseGraphActivity or the cast
 * throws.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;

import com.selsatix.pkk.ui.activities.PkkBaseGraphActivity;

public abstract class PkkBaseGraphFragment extends PkkBaseFragment
{
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    ((PkkBaseGraphActivity)getActivity()).injectIntoGraph(this);
  }
}
