/*
 * Shows the last page of the tour; tapping done asks the hosting TourActivity to close the tour
 * with true.
 */
package com.selsatix.pkk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatix.pkk.R;
import com.selsatix.pkk.ui.activities.TourActivity;

/**
 * The end of the tour: done finishes it.
 */
public class ThanksFragment extends PkkBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thanks, container, false);
        // The cast assumes the host is a TourActivity, so any other host throws ClassCastException
        // on tap. The true here differs from the close button on the tour page, which passes
        // false.
        view.findViewById(R.id.thanks_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TourActivity) getActivity()).closeTour(true);
            }
        });
        return view;
    }
}
