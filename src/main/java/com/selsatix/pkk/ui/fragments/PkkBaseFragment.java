/*
 * Base class for the app's support fragments. On activity creation it injects itself through the
 * application graph unless it is a graph fragment. On each resume it tracks a screen view unless
 * tracking was turned off. On stop it reports the activity stop, and after destroy it passes
 * itself to the leak watcher.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.entities.PkkTracker;
import com.selsatix.pkk.network.ScopedBus;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.utils.PkkTextUtils;

import javax.inject.Inject;

public abstract class PkkBaseFragment extends Fragment
{

  @Inject
  protected ScopedBus scopedBus;
  /**
   * Defaults to true. disableAutoTrack must run before onResume, otherwise that resume is already
   * tracked.
   */
  private boolean _autoTrackThisScreen = true;

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    // Graph fragments are injected through their activity instead
    if (!(this instanceof PkkBaseGraphFragment))
      PkkApplication.get(getActivity()).inject(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (_autoTrackThisScreen)
      PkkTracker.trackScreenView(getActivity(), getScreenName());
  }

  @Override
  public void onStop()
  {
    super.onStop();

    // The activity can be null here, so tracking stops only while one is attached.
    if (getActivity() != null)
      PkkTracker.activityStop(getActivity());
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Watching starts after destroy, so the watcher can flag this fragment if it is still
    // reachable later.
    PkkApplication.getRefWatcher().watch(this);
  }

  public PkkBaseActivity getPkkActivity()
  {
    return (PkkBaseActivity)getActivity();
  }

  protected void disableAutoTrack()
  {
    _autoTrackThisScreen = false;
  }

  protected String getScreenName()
  {
    // The screen name comes from the runtime subclass's simple name, so each subclass is tracked
    // under its own name.
    return PkkTextUtils.convertClassName_ToReadableName(getClass().getSimpleName());
  }
}
