package com.selsatix.pkk.entities;

import android.app.Application;

import com.selsatix.pkk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The photobooth's filters, and the cached filtered copies of its pictures: one file per picture
 * and filter, whose existence means the work is done.
 */
public class ProcessImageWithPkkFilters {

    private final Application _app;

    @Inject
    public ProcessImageWithPkkFilters(Application app) {
        _app = app;
    }

    /** Every filter, NO_FILTER first. */
    public List<PkkImageFilter> getFilterList() {
        List<PkkImageFilter> filters = new ArrayList<>(PkkImageFilter.FILTER_COUNT);
        for (int type = PkkImageFilter.NO_FILTER; type < PkkImageFilter.FILTER_COUNT; type++)
            filters.add(new PkkImageFilter(type));
        return filters;
    }

    /** The same picture and filter always give the same path. */
    public String getFilteredFilePath(File originalImg, PkkImageFilter filter) {
        return new File(FileUtils.getPathToPkkCacheDir(_app),
                "pkkfilter" + filter.getFilterType() + "_" + originalImg.getName()).getAbsolutePath();
    }

    /**
     * Renders, in the background, each picture with every filter that has no cached copy yet. Each
     * copy is written under a temporary name and then renamed, so a cached file is always whole.
     */
    public void applyFiltersToImages(List<String> originalImgPaths) {
        final List<String> paths = new ArrayList<>(originalImgPaths);
        Observable.from(paths)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        File original = new File(path);
                        for (PkkImageFilter filter : getFilterList()) {
                            // NO_FILTER has no GPU filter and no filtered copy
                            if (filter.getFilterType() == PkkImageFilter.NO_FILTER)
                                continue;
                            File filtered = new File(getFilteredFilePath(original, filter));
                            if (filtered.exists())
                                continue;
                            File tmp = new File(filtered.getPath() + ".tmp");
                            try {
                                filter.applyToImage(_app, original, tmp.getPath());
                                tmp.renameTo(filtered);
                            } catch (IOException e) {
                                Timber.e(e, "Unable to pre-render %s", filtered);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "Unable to pre-render the filtered pictures");
                    }
                });
    }
}
