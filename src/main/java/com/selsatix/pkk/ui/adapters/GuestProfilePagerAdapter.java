/*
 * Supplies the two tabs of a guest profile, About and Photos, as fragments that each receive the
 * guest id under the "guest_id" argument key. Page titles come from the same CONTENT array that
 * sets the page count.
 */
package com.selsatix.pkk.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsatix.pkk.ui.fragments.GuestProfileDetailsAboutFragment;
import com.selsatix.pkk.ui.fragments.GuestProfileDetailsPhotoFragment;

public class GuestProfilePagerAdapter extends FragmentStatePagerAdapter {
	private final static String[] CONTENT = { "About", "Photos"};

	private int _guestId;

	public GuestProfilePagerAdapter(final FragmentManager fm, int guestId) {
		super(fm);
		_guestId = guestId;
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array for any non-negative position.
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new Fragment();
		
		switch (position) {
		case 0:
			fragment =  new GuestProfileDetailsAboutFragment();
			break;
		case 1:
			fragment =  new GuestProfileDetailsPhotoFragment();
			break;
		}

		//set the arguments
		Bundle args = new Bundle();
		// Every fragment built here gets the same id, whichever tab it belongs to.
		args.putInt("guest_id", _guestId);
		fragment.setArguments(args);
		
		return fragment;
	}

}
