/*
 * Runs the filter-picking screen of the photobooth flow. onCreateView inflates and binds the list
 * view. onActivityCreated then styles the action bar, registers this fragment as the view model's
 * screen manager, tells the view model the screen was entered, and builds a horizontal filter list
 * whose adapter shares the view model, the subscription composite, the filter processor and
 * Picasso. The view model steers the screen back through loadPreview, which places a preview
 * fragment for the chosen layout, and through moveToCaptioningScreen. Bus events reach the
 * fragment only between onResume and onPause.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ProcessImageWithPkkFilters;
import com.selsatix.pkk.pojos.PhotoboothState.PHOTOBOOTH_LAYOUT;
import com.selsatix.pkk.ui.activities.PkkBaseActivity.OnCloseClickedFromInnerFragmentEvent;
import com.selsatix.pkk.ui.activities.PkkCameraActivity;
import com.selsatix.pkk.ui.adapters.ImageFilterPickerAdapter;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.Photobooth3FiltersViewModel;
import com.selsatix.pkk.ui.viewmodels.Photobooth3FiltersViewModel.PhotoboothFilterScreeManager;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.FragmentNavigatorBuilder;
import com.selsatix.pkk.utils.RxUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class Photobooth3FilterFragment extends PkkBaseGraphFragment implements PhotoboothFilterScreeManager
{
    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.camera.Photobooth3FilterFragment";
    /**
     * The adapter receives the instance this field holds when setupFilterList runs, while the
     * forward button reads the field at each click, so a later replacement reaches only the
     * button.
     */
    CompositeSubscription _subscriptions = new CompositeSubscription();
    @Inject Photobooth3FiltersViewModel _vm;
    @InjectView(R.id.photobooth_second_filter_list) RecyclerView _filterList;
    @Inject Picasso _picasso;
    @Inject ProcessImageWithPkkFilters _processImageWithPkkFilters;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.screen_photobooth_filter, container, false);
        // Fills _filterList, which setupFilterList needs; onActivityCreated runs after this, so
        // the list is bound by then.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // An unsubscribed CompositeSubscription cannot hold new subscriptions, so one left
        // unsubscribed is replaced before anything is added.
        _subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(_subscriptions);

        setupActionBar();

        // The manager is set before onEnteringFiltersScreen so that any callback the view model
        // makes from that call reaches this fragment.
        _vm.setPhotoboothFilterManager(this);
        _vm.onEnteringFiltersScreen();

        setupFilterList();
    }

    @Override public void onResume()
    {
        super.onResume();

        // Registered here and unregistered in onPause, so onBackButtonClicked only fires while the
        // fragment is resumed.
        scopedBus.register(this);

        _subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(_subscriptions);
    }

    @Override public void onPause()
    {
        scopedBus.unregister(this);

        // Cleared, not unsubscribed: the filter list's adapter keeps this composite for its taps.
        _subscriptions.clear();

        super.onPause();
    }

    @Subscribe public void onBackButtonClicked(OnCloseClickedFromInnerFragmentEvent event)
    {
        // _vm is an injected field, so this check skips the clearing if an event arrives while it
        // is still unset.
        if (_vm != null)
        {
            _vm.clearFilterState();
        }
    }

    /**
     * Each of the three layouts starts a fresh preview fragment inside
     * photobooth_fragment_container under its own tag; getActivity() is dereferenced, so the
     * fragment must be attached, and a null layout throws in the switch.
     */
    @Override public void loadPreview(PHOTOBOOTH_LAYOUT layout)
    {
        switch(layout)
        {
            case GRID:
                PhotoboothPreviewLayoutGridFragment gridFrag = new PhotoboothPreviewLayoutGridFragment();
                FragmentNavigatorBuilder builder1 = new FragmentNavigatorBuilder(getActivity().getSupportFragmentManager(), gridFrag);
                builder1.withTag("com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewLayoutGridFragment").insideContainer(R.id.photobooth_fragment_container).startFragment();
                break;
            case STRIP:
                PhotoboothPreviewLayoutFilmstripFragment stripFrag = new PhotoboothPreviewLayoutFilmstripFragment();
                FragmentNavigatorBuilder builder2 = new FragmentNavigatorBuilder(getActivity().getSupportFragmentManager(), stripFrag);
                builder2.withTag(PhotoboothPreviewLayoutFilmstripFragment.FRAG_TAG).insideContainer(R.id.photobooth_fragment_container).startFragment();
                break;
            case SLIDESHOW:
                PhotoboothPreviewLayoutSlideshowFragment slideFrag = new PhotoboothPreviewLayoutSlideshowFragment();
                FragmentNavigatorBuilder builder3 = new FragmentNavigatorBuilder(getActivity().getSupportFragmentManager(), slideFrag);
                builder3.withTag("com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewAnimatedFragment").insideContainer(R.id.photobooth_fragment_container).startFragment();
                break;
        }
    }

    /**
     * The cast requires the host to be PkkCameraActivity; any other host throws ClassCastException
     * here.
     */
    @Override public void moveToCaptioningScreen()
    {
        ((PkkCameraActivity)getPkkActivity()).showCaptioningScreen();
    }

    private void setupFilterList()
    {
        // Checked again because this method hands the composite to the adapter and must not pass
        // an unsubscribed one.
        _subscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(_subscriptions);

        ImageFilterPickerAdapter adapter = new ImageFilterPickerAdapter(
                _vm,
                _subscriptions,
                _processImageWithPkkFilters,
                _picasso);

        _filterList.setAdapter(adapter);

        // Lets RecyclerView skip resizing itself when adapter contents change, which holds only
        // while the list's size comes from its layout rather than its items.
        _filterList.setHasFixedSize(true);

        // Horizontal and not reversed, so filters run left to right in adapter order.
        LinearLayoutManager filterLayoutMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        _filterList.setLayoutManager(filterLayoutMgr);
    }

    private void setupActionBar()
    {
        // Without an activity or an action bar nothing is customized and neither button gets a
        // listener.
        if (getPkkActivity() != null)
        {
            ActionBar bar = getPkkActivity().getActionBar();

            if (bar != null)
            {
                bar.setCustomView(R.layout.pkk_view_actionbar_creation);
                // setDisplayOptions with a single flag replaces every other display option, so
                // only the custom view shows.
                bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                bar.getCustomView().setBackgroundColor(getResources().getColor(R.color.baby_soft_blue));
                TextView title = ButterKnife.findById(bar.getCustomView(), R.id.pkk_actionbar_creation_title);
                title.setText(getString(R.string.capiton).toUpperCase());

                ImageView close = ButterKnife.findById(bar.getCustomView(), R.id.pkk_actionbar_creation_close);
                close.setImageResource(R.drawable.ic_back);
                close.setColorFilter(ColorFilterCache.getWhiteColorFilter());
                close.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Checked again at click time because the fragment may have been detached
                        // since the listener was set; onCloseClick receives a null view.
                        if (getPkkActivity() != null)
                        {
                            getPkkActivity().onCloseClick(null);
                        }
                    }
                });

                ImageView forward = ButterKnife.findById(bar.getCustomView(), R.id.pkk_actionbar_creation_forward);
                forward.setImageResource(R.drawable.ic_action_forward);
                forward.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The view model gets the composed preview and the fragment's current
                        // composite for any work the forward step starts.
                        if (getPkkActivity() == null) return;
                        // This container holds the preview fragment placed by loadPreview, so the
                        // view model receives the composed layout.
                        View preview = getPkkActivity().findViewById(R.id.photobooth_fragment_container);
                        _vm.onForwardButtonClicked(preview, _subscriptions);
                    }
                });
            }
        }
    }
}
