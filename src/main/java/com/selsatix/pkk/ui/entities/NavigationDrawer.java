package com.selsatix.pkk.ui.entities;

import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.UserSession;
import com.selsatix.pkk.model.db.data.Event;
import com.selsatix.pkk.model.flow.SplashPageNavigator;
import com.selsatix.pkk.ui.activities.PkkBaseActivity;
import com.selsatix.pkk.ui.activities.TimelineActivity;
import com.selsatix.pkk.ui.custom_widgets.RowNavDrawerEvent;
import com.selsatix.pkk.ui.custom_widgets.RowNavDrawerEvent$NavDrawerSelectEventListener;
import com.selsatix.pkk.utils.Bundler;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

import java.util.List;

import javax.inject.Inject;
import android.app.Activity;
import android.view.View;

/**
 * Builds the side drawer for a PkkBaseActivity and handles event rows picked from it; views are
 * looked up by id in the activity's layout rather than passed in.
 */
public class NavigationDrawer implements RowNavDrawerEvent$NavDrawerSelectEventListener {

    /**
     * Set only by the drawer toggle's open and close callbacks, so it reads false until the drawer
     * has opened once.
     */
    boolean isDrawerOpen = false;

    PkkBaseActivity mActivity;
    private DrawerLayout mNavigationDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ScrollView svSlidingMenuContainer;

    @Inject
    SplashPageNavigator mNavigator;

    @Inject
    UserSession _session;

    /**
     * Injection runs here, so mNavigator and _session are set before any other method can be
     * called.
     */
    public NavigationDrawer(PkkBaseActivity activity) {
        mActivity = activity;

        //inject dependencies
        PkkApplication.get(activity).inject(this);
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /**
     * Call only after the activity's content view is set, since every view is found by id. The
     * toggle must be created before it is registered as the drawer listener.
     */
    public void setUpDrawer() {
        mNavigationDrawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        svSlidingMenuContainer = (ScrollView) mActivity.findViewById(R.id.scrollview_sliding_menu_container);

        // set a custom shadow that overlays the main content when the drawer opens
        mNavigationDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        createDrawerToggle();
        mNavigationDrawerLayout.setDrawerListener(mDrawerToggle);

        updateAdminButton();

        populateEventRows();
    }

    /**
     * Clears the container first, so calling this again never duplicates rows; an empty event
     * table leaves it empty.
     */
    public void populateEventRows() {
        LinearLayout myEventButtons = (LinearLayout) mActivity.findViewById(R.id.nav_drawer_user_event_rows);
        //remove previous views
        myEventButtons.removeAllViews();

        //add the new button rows
        List<Event> allEvents = Event.getAll();

        for (Event e: allEvents) {
            RowNavDrawerEvent eventRow = new RowNavDrawerEvent(mActivity, e, this);
            myEventButtons.addView(eventRow);
        }
    }

    public void onNavigationDrawerButtonClick() {
        if (mNavigationDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mNavigationDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mNavigationDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeDrawer() {
        mNavigationDrawerLayout.closeDrawer(svSlidingMenuContainer);
    }

    /**
     * The skip-splash preference and the session's current event are both set before
     * TimelineActivity starts, so they are in place when the next screen opens. The ident code is
     * also sent as the "event_ident_code" extra.
     */
    @Override
    public void onEventSelected(String eventIdentCode) {
        //set skip splashpage pref to true at point of selection
        mNavigator.setSkipSplashPref(true);

        //find this event in the DB
        Event selectedEvent = Event.findEventByIdentCode(eventIdentCode);
        //and set as hte current event
        _session.setCurrentEvent(selectedEvent);

        //pass this event forth with the intent to nav there
        Bundle b = new Bundler("event_ident_code", eventIdentCode).build();

        //navigate!
        new IntentNavigatorBuilder(mActivity, TimelineActivity.class)
                .withAnimations(R.anim.fade_in, R.anim.fade_out)
                .withBundleExtras(b)
                .clearFromBackStack()
                .finishThisScreenWhenDone() //finished when nav'ing
                .startActivity();

    }

    private void updateAdminButton() {

        Button adminBtn = (Button) mActivity.findViewById(R.id.admin_btn);

        // The label depends only on whether this lookup returns null.
        if (Event.getEvent_FromThisUserIsAdminOfColumn() == null) {
            adminBtn.setText(R.string.begin_event_administration);
        } else {
            adminBtn.setText(R.string.continue_event_administration);
        }
    }

    /**
     * DrawerToggle keeps isDrawerOpen and the options menu in step with the drawer.
     */
    private void createDrawerToggle() {
        mDrawerToggle = new DrawerToggle(
                this,
                mActivity, //host activity
                mNavigationDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        );
    }

    /**
     * Drawer toggle that writes the open or closed state back into the owning NavigationDrawer.
     */
    static class DrawerToggle extends ActionBarDrawerToggle {
      final NavigationDrawer navigationDrawer;

      DrawerToggle(NavigationDrawer navigationDrawer, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
          int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.navigationDrawer = navigationDrawer;
      }

      @Override
      public void onDrawerOpened(View drawerView) {
         // The flag is set before invalidating so onPrepareOptionsMenu already sees the new state.
         navigationDrawer.isDrawerOpen = true;
        navigationDrawer.mActivity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu();
      }

      @Override
      public void onDrawerClosed(View view) {
         // Same order as on open: flag first, then menu refresh.
         navigationDrawer.isDrawerOpen = false;
        navigationDrawer.mActivity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
      }}
}
