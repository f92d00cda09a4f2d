/*
 * Shows the tour page. Its two buttons share one click handler that talks to the hosting
 * TourActivity: next opens the thanks page and close ends the tour.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.TourActivity;

/**
 * The tour page: on to the thanks page, or close the tour.
 */
public class TourFragment extends PkkBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour, container, false);
        // Both buttons use this fragment as their listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.tour_next).setOnClickListener(this);
        view.findViewById(R.id.tour_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        TourActivity tour = (TourActivity) getActivity();
        if (v.getId() == R.id.tour_next) {
            tour.showThanks();
        } else {
            tour.closeTour(false);
        }
    }
}
