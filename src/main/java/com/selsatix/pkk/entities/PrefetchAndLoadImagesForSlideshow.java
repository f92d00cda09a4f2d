/*
 * Loads every image source through Picasso on an io thread, resized and centre-cropped to the
 * given size, and collects them into one list. Only then, on the main thread, does it hide the
 * progress bar and start a timer that cycles the bitmaps through the ImageView. The chain is added
 * to the caller's CompositeSubscription, so unsubscribing it stops either the loading or the
 * timer.
 */
package com.selsatix.pkk.entities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Plays pictures in an ImageView as a slideshow: they are all fetched first, sized to the view,
 * behind the progress bar; then each is shown for the frame time, over and over.
 */
public class PrefetchAndLoadImagesForSlideshow {

    public static void prefetchAndLoadImages(CompositeSubscription subscriptions, final Picasso picasso,
                                             final ImageView imageView, final ProgressBar progressBar,
                                             List<ImageDataSource> images, final long frameMillis,
                                             final int width, final int height) {
        progressBar.setVisibility(View.VISIBLE);
        // The list is copied first, so later changes to the caller's list do not affect this
        // slideshow.
        subscriptions.add(Observable.from(new ArrayList<>(images))
                .map(new Func1<ImageDataSource, Bitmap>() {
                    @Override
                    public Bitmap call(ImageDataSource image) {
                        try {
                            return image.createRequest(picasso).resize(width, height).centerCrop().get();
                        } catch (IOException e) {
                            // Wrapping the checked exception lets it leave the Func1 and end the
                            // chain in the error handler, which hides the progress bar.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<Bitmap>, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(final List<Bitmap> frames) {
                        progressBar.setVisibility(View.GONE);
                        // interval emits its first tick, 0, after one frame time on a background
                        // scheduler. The observeOn at the end of this chain brings each frame back
                        // to the main thread for setImageBitmap.
                        return Observable.interval(frameMillis, TimeUnit.MILLISECONDS)
                                .map(new Func1<Long, Bitmap>() {
                                    @Override
                                    public Bitmap call(Long tick) {
                                        // startWith shows frame 0 at once, so each tick shows the
                                        // next frame: with three frames, ticks 0, 1 and 2 show
                                        // frames 1, 2 and 0. With an empty list, frames.get(0) in
                                        // startWith throws and the error handler runs.
                                        return frames.get((int) ((tick + 1) % frames.size()));
                                    }
                                })
                                .startWith(frames.get(0))
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap frame) {
                        imageView.setImageBitmap(frame);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        Timber.e(throwable, "Unable to play the slideshow");
                    }
                }));
    }
}
