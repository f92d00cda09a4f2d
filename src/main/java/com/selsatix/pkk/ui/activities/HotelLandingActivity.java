package com.selsatix.pkk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.adapters.HotelLandingAdapter;
import com.selsatix.pkk.utils.IntentUtils;
import com.selsatix.pkk.utils.PkkSharedPreferencesUtils;

/**
 * Lists hotels through HotelLandingAdapter, which gets the admin flag from shared preferences. It
 * opens HotelSearchActivity for adding and reloads the list when a child activity reports a hotel
 * change.
 */
public class HotelLandingActivity extends PkkBaseActivity
{

	private HotelLandingAdapter mAdapter;

	public void onAddHotelWithSearchClicked(View view)
	{
		// The transition is overridden right after the launch so the new screen slides in from the
		// right.
		startActivityForResult(new Intent(this, HotelSearchActivity.class), IntentUtils.REQ_CODE_HOTEL_ADD_WITH_SEARCH);
		HotelLandingActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// requery the hotels if there was changes
		if (resultCode == IntentUtils.RES_CODE_HOTEL_MODIFY_SUCCESS)
		{
			// Only the result code is checked, so any child that finishes with
			// RES_CODE_HOTEL_MODIFY_SUCCESS triggers a reload, whatever the request code.
			mAdapter.reloadHotels();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_landing);
		setAnimations(R.anim.left_in, R.anim.right_out);
		mAdapter = new HotelLandingAdapter(this, PkkSharedPreferencesUtils.getIsUserAdmin());

		ListView lv = (ListView) findViewById(R.id.hotelsListView);
		lv.setAdapter(mAdapter);
	}
}
