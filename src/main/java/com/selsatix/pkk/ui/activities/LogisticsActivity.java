/*
 * Hub screen for one event that opens event details, registry and accommodations, passing along
 * userId and eventId from its own intent, and that can show a concierge hint dialog. The hint
 * opens on start when the openConciergeHint extra is true. Showing it removes that extra, so later
 * starts do not reopen it.
 */
package com.selsatix.pkk.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.fragments.dialogs.ConciergeHintDialogFragment;
import com.selsatix.pkk.utils.IntentNavigatorBuilder;

public class LogisticsActivity extends PkkBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
        setAnimations(R.anim.slide_in_right, R.anim.hold_fragment);
       setContentView(R.layout.activity_logistics);
    }
    @Override
    public void onStart()
    {
        super.onStart();
        // onStart runs again when the user returns from another screen, so this check relies on
        // the extra being removed once the hint is shown.
        if(this.getIntent().getBooleanExtra("openConciergeHint", false))
            this.onConciergeTipClick(null);


    }

     public void openEventDetails(View view)
    {
        Bundle args = new Bundle();
        // Missing extras arrive as -1, and the next screen receives them unchanged.
        args.putInt("userId", this.getIntent().getIntExtra("userId", -1));
        args.putInt("eventId", this.getIntent().getIntExtra("eventId", -1));
        new IntentNavigatorBuilder(this, EventDetailsActivity.class)
                .withBundleExtras(args)
                .withAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                .startActivity();
    }

    public void openRegistry(View view)
    {
        Bundle args = new Bundle();
        args.putInt("eventId", getIntent().getIntExtra("eventId", -1));
        new IntentNavigatorBuilder(this, RegistryActivity.class)
                .withBundleExtras(args)
                .withAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                .startActivity();
    }

    public void openAccommodations(View view)
    {
        Bundle b = new Bundle();

        b.putInt("eventId", this.getIntent().getIntExtra("eventId", -1));

        new IntentNavigatorBuilder(this, HotelLandingActivity.class)
                .withBundleExtras(b)
                .withAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                .startActivity();
    }

    public void onConciergeTipClick(View view)
    {
        ConciergeHintDialogFragment newFragment = new ConciergeHintDialogFragment();
        Bundle args = new Bundle();
        args.putInt("eventId", this.getIntent().getIntExtra("eventId", -1));
        newFragment.setArguments(args);
        newFragment.show(getSupportFragmentManager(), "conciergeHint");
        // The extra is removed from this activity's own intent, which getIntent keeps returning,
        // so the false default applies on the next onStart.
        this.getIntent().removeExtra("openConciergeHint");
    }
}
