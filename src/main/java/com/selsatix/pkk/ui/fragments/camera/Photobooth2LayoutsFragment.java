/*
 * Runs the layout step of the photobooth. Each of the three buttons reports its layout to the
 * injected view model, which calls back through PhotoboothLayoutManager to highlight a button and
 * swap the preview fragment. The buttons are found in onCreateView before onActivityCreated
 * registers this fragment with the view model and picks the default layout, so the first callback
 * has buttons to highlight and a container for the preview. The action bar's back arrow goes to
 * the activity's close handler and its forward arrow goes to the filter screen.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.pojos.PhotoboothState.PHOTOBOOTH_LAYOUT;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.Photobooth2LayoutsViewModel;
import com.selsatix.pkk.utils.FragmentNavigatorBuilder;

import javax.inject.Inject;

/**
 * Layout step of the photobooth: the grid, strip and slideshow buttons, and the chosen layout's
 * preview above them. Forward goes on to the filters.
 */
public class Photobooth2LayoutsFragment extends PkkBaseGraphFragment implements Photobooth2LayoutsViewModel.PhotoboothLayoutManager {
    /**
     * Fully qualified class name, usable as a fragment-manager tag.
     */
    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.camera.Photobooth2LayoutsFragment";

    @Inject Photobooth2LayoutsViewModel _vm;
    /**
     * Kept so highlightButtonForChosenLayout can toggle their selected state; they are null until
     * onCreateView runs.
     */
    View _gridButton, _stripButton, _slideshowButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photobooth_2_layouts, container, false);
        _gridButton = onClickPick(view, R.id.photobooth_layout_grid, PHOTOBOOTH_LAYOUT.GRID);
        _stripButton = onClickPick(view, R.id.photobooth_layout_strip, PHOTOBOOTH_LAYOUT.STRIP);
        _slideshowButton = onClickPick(view, R.id.photobooth_layout_slideshow, PHOTOBOOTH_LAYOUT.SLIDESHOW);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        _vm.setPhotoboothLayoutManager(this);
        // Sets the starting layout through the same path a tap takes, so the highlight and preview
        // appear without user input. It comes after setPhotoboothLayoutManager so the view model
        // already has this fragment to call back.
        _vm.onLayoutPicked(PHOTOBOOTH_LAYOUT.DEFAULT);
    }

    @Override
    public void changePreview(PHOTOBOOTH_LAYOUT layout) {
        // Any layout other than STRIP or SLIDESHOW gets the grid preview.
        Fragment preview = layout == PHOTOBOOTH_LAYOUT.STRIP ? new PhotoboothPreviewLayoutFilmstripFragment()
                : layout == PHOTOBOOTH_LAYOUT.SLIDESHOW ? new PhotoboothPreviewLayoutSlideshowFragment()
                : new PhotoboothPreviewLayoutGridFragment();
        // The preview is placed in the photobooth container through this fragment's child fragment
        // manager, so it belongs to this fragment rather than to the activity.
        new FragmentNavigatorBuilder(getChildFragmentManager(), preview)
                .insideContainer(R.id.photobooth_fragment_container)
                .startFragment();
    }

    @Override
    public void highlightButtonForChosenLayout(PHOTOBOOTH_LAYOUT layoutChosen) {
        // For one of the three layouts exactly one button ends up selected; for any other value
        // none is.
        _gridButton.setSelected(layoutChosen == PHOTOBOOTH_LAYOUT.GRID);
        _stripButton.setSelected(layoutChosen == PHOTOBOOTH_LAYOUT.STRIP);
        _slideshowButton.setSelected(layoutChosen == PHOTOBOOTH_LAYOUT.SLIDESHOW);
    }

    /**
     * Finds the button, makes a tap report the given layout to the view model, and returns the
     * button so the caller can keep it for highlighting.
     */
    private View onClickPick(View root, int buttonId, final PHOTOBOOTH_LAYOUT layout) {
        View button = ButterKnife.findById(root, buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _vm.onLayoutPicked(layout);
            }
        });
        return button;
    }

    private void setupActionBar() {
        ActionBar bar = getPkkActivity().getActionBar();
        // Without an action bar there is no back or forward control, and the rest of the setup is
        // skipped.
        if (bar == null)
            return;
        bar.setCustomView(R.layout.pkk_view_actionbar_creation);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ImageView back = ButterKnife.findById(bar.getCustomView(), R.id.pkk_actionbar_creation_close);
        back.setImageResource(R.drawable.ic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPkkActivity().onCloseClick(v);
            }
        });
        ImageView forward = ButterKnife.findById(bar.getCustomView(), R.id.pkk_actionbar_creation_forward);
        forward.setImageResource(R.drawable.ic_action_forward);
        // The cast ties this step to a PkkCameraActivity host; the forward arrow goes straight to
        // the filter screen.
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PkkCameraActivity) getPkkActivity()).showFilterScreen();
            }
        });
    }
}
