/*
 * Non-interactive list of eight background images that scrolls itself slowly. onResume sets the
 * adapter, styles and disables the list, and starts a timer. onPause removes pending scroll posts
 * and cancels the timer, and the next resume builds a new adapter and timer.
 */
package com.selsatix.pkk.ui.fragments;

import android.app.ListFragment;
import android.os.Handler;

import com.selsatix.pkk.ui.adapters.AuthBackgroundImageAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollingBackgroundFragment extends ListFragment
{
  public static final int SCROLL_SPEED_DURATION = 30;
  public static final int DELAY_BEFORE_SCROLL_START = 2000;
  private Timer _autoScrollTimer;
  /**
   * The Handler is created with the fragment on the main thread, so runnables posted from the
   * timer thread run on the UI thread.
   */
  final Handler _scrollHandler = new Handler();

  @Override
  public void onResume()
  {
    super.onResume();

    List backgroundImageResources = Arrays.asList(new Integer[] { 
        2130837513, 2130837514, 2130837515, 2130837516, 2130837517, 2130837518, 
      2130837519, 2130837520 });

    setListAdapter(new AuthBackgroundImageAdapter(getActivity(), backgroundImageResources));

    // Disabling the list blocks touch and selection, so only the timer moves it.
    getListView().setEnabled(false);
    getListView().setDivider(getResources().getDrawable(2131230776));
    getListView().setDividerHeight(getResources().getDimensionPixelSize(2131361859));
    getListView().setVerticalScrollBarEnabled(false);
    startAutoScroll();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // A null token removes every pending callback and message, so no scroll runs after pause.
    this._scrollHandler.removeCallbacksAndMessages(null);
    if (this._autoScrollTimer != null)
      this._autoScrollTimer.cancel();
  }

  // After the initial delay, scrolls the list by one pixel on the UI thread at every timer tick
  private void startAutoScroll()
  {
    // A new Timer is created on each resume; onPause cancels the one before it.
    this._autoScrollTimer = new Timer();

    final Runnable scrollHandlerRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        ScrollingBackgroundFragment.this.getListView().smoothScrollBy(1, 30);
      }
    };
    // TimerTask runs on the Timer's own thread, so it posts to the handler instead of touching the
    // ListView directly. With a 30 ms period, that is about 33 one-pixel steps per second.
    this._autoScrollTimer.scheduleAtFixedRate(new TimerTask()
    {
      @Override
      public void run()
      {
        ScrollingBackgroundFragment.this._scrollHandler.post(scrollHandlerRunnable);
      }
    }
    , 2000L, 30L);
  }
}
