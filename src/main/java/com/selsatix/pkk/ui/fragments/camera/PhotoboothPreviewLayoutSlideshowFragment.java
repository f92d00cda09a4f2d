/*
 * Plays the view model's photobooth pictures as a timed slideshow in one image view, with a seek
 * bar that sets the frame rate. The fragment registers itself as the view model's preview manager
 * and implements its callbacks loadPreview and updateAnimationSpeedText. Loading waits until the
 * preview's first layout supplies a width and height. It then runs under a CompositeSubscription
 * that is replaced on every load and unsubscribed in onStop.
 */
package com.selsatix.pkk.ui.fragments.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selsatix.pkk.R;
import com.selsatix.pkk.entities.ImageDataSource;
import com.selsatix.pkk.entities.PrefetchAndLoadImagesForSlideshow;
import com.selsatix.pkk.ui.fragments.PkkBaseGraphFragment;
import com.selsatix.pkk.ui.viewmodels.PhotoboothPreviewLayoutAnimatedViewModel;
import com.selsatix.pkk.utils.ApiCompatibilityHelper;
import com.selsatix.pkk.utils.ColorFilterCache;
import com.selsatix.pkk.utils.RxUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class PhotoboothPreviewLayoutSlideshowFragment extends PkkBaseGraphFragment implements PhotoboothPreviewLayoutAnimatedViewModel.PhotoboothAnimatedPreviewManager {
    public static final String FRAG_TAG = "com.selsatix.pkk.ui.fragments.camera.PhotoboothPreviewAnimatedFragment";

    @Inject PhotoboothPreviewLayoutAnimatedViewModel _vm;
    ImageView _animatedPreview;
    TextView _framerateText;
    LinearLayout _framerateSeekBarContainer;
    ProgressBar _progressFetcher;
    SeekBar _framerateSeekBar;

    @Inject Picasso _picasso;

    /**
     * -1 means not yet measured. loadPreview does nothing until the layout listener replaces both
     * values.
     */
    int _width = -1;
    int _height = -1;
    /**
     * An unsubscribed CompositeSubscription in RxJava unsubscribes anything added to it later, so
     * loadPreview swaps in a new one after every unsubscribe.
     */
    private CompositeSubscription _subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.photobooth_preview_layout_animated_fragment, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering first means that any view model call made from the seek bar or layout
        // callbacks below already has this fragment as its manager.
        _vm.setPreviewManager(this);
        setupSeekBar();
        ViewTreeObserver vto = _animatedPreview.getViewTreeObserver();
        if (vto.isAlive()) {
            // The slideshow needs the measured preview size, so wait for the first layout pass
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed on its first call, so the size is captured and the
                    // slideshow started once rather than on every later layout pass.
                    ApiCompatibilityHelper.removeGlobalLayoutListener(_animatedPreview.getViewTreeObserver(), this);
                    _width = _animatedPreview.getWidth();
                    _height = _animatedPreview.getHeight();
                    _vm.tryLoadingSlideShow();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        _framerateSeekBar.setProgress(_vm.getFramerateSeekbarSpeed());
        // An unchanged value reports nothing, so the slideshow onStop ended is restarted here.
        _vm.tryLoadingSlideShow();
    }

    @Override
    public void onStop() {
        // Stops any running prefetch or slideshow so it no longer updates the views while the
        // fragment is stopped.
        RxUtils.unsubscribeIfNotNull(_subscriptions);
        super.onStop();
    }

    @Override public void updateAnimationSpeedText(String value) {
        // The singular unit is used only for exactly "1.00"; for example "0.50" and "2.00" both
        // take the plural string.
        if ("1.00".equalsIgnoreCase(value))
            _framerateText.setText(String.format("%s %s", value, getString(R.string.frame)));
        else
            _framerateText.setText(String.format("%s %s", value, getString(R.string.frames)));
    }

    @Override
    public void loadPreview(List<String> photoboothPictureFilePaths) {
        // Calls are ignored until the preview has been measured, which the load triggered from
        // onStart may precede.
        if (_width == -1 || _height == -1)
            return;

        RxUtils.unsubscribeIfNotNull(_subscriptions);
        _subscriptions = new CompositeSubscription();

        // The view model's real speed is multiplied by 1000 and cast to long, so for example 0.5
        // becomes 500.
        PrefetchAndLoadImagesForSlideshow.prefetchAndLoadImages(_subscriptions,
                _picasso,
                _animatedPreview,
                _progressFetcher,
                createDataSources(photoboothPictureFilePaths),
                (long)(_vm.getRealFramerateSpeed() * 1000.0),
                _width,
                _height);
    }

    private void setupSeekBar() {
        ApiCompatibilityHelper.setSeekbarThumb(_framerateSeekBar, ColorFilterCache.getRedColorFilter(), R.drawable.seek_thumb_normal_holo);
        _framerateSeekBar.getProgressDrawable().setColorFilter(ColorFilterCache.getRedColorFilter());
        _framerateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                _vm.onFramerateUpdate(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Progress runs from 0 to 100, and every change goes straight to onFramerateUpdate.
        _framerateSeekBar.setMax(100);
        if (_vm.shouldHideSeekBar()) {
            // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift
            // between the two cases.
            _framerateSeekBarContainer.setVisibility(View.INVISIBLE);
            _framerateText.setVisibility(View.INVISIBLE);
        }
        else {
            _framerateSeekBarContainer.setVisibility(View.VISIBLE);
            _framerateText.setVisibility(View.VISIBLE);
        }
    }

    private List<ImageDataSource> createDataSources(List<String> photoboothPictureFilePaths) {
        List<ImageDataSource> dataSources = new ArrayList<>();
        for (String path : photoboothPictureFilePaths) {
            // One file source per path in list order, each given the current nanoTime as its
            // second argument.
            dataSources.add(ImageDataSource.createFromFile(path, System.nanoTime()));
        }
        return dataSources;
    }
}
