package com.selsatix.pkk.ui.entities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that writes the open or closed state back into the owning NavigationDrawer.
 */
class NavigationDrawer$1 extends ActionBarDrawerToggle {
  final NavigationDrawer navigationDrawer;

  NavigationDrawer$1(NavigationDrawer navigationDrawer, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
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
