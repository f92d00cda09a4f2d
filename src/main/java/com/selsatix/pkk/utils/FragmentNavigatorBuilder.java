/*
 * Collects an optional tag and target container through chained setters, then startFragment
 * commits one replace transaction on the given manager. The setters only store fields, so they
 * must be called before startFragment.
 */
package com.selsatix.pkk.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** Shows a fragment in a container (the whole content view by default), replacing what is there. */
public class FragmentNavigatorBuilder {
    private final FragmentManager _fragmentManager;
    private final Fragment _fragment;
    private String _tag;
    private int _containerId = android.R.id.content;

    public FragmentNavigatorBuilder(FragmentManager fragmentManager, Fragment fragment) {
        _fragmentManager = fragmentManager;
        _fragment = fragment;
    }

    public FragmentNavigatorBuilder withTag(String tag) {
        _tag = tag;
        return this;
    }

    public FragmentNavigatorBuilder insideContainer(int containerId) {
        _containerId = containerId;
        return this;
    }

    public void startFragment() {
        // commit() applies the replace asynchronously and adds no back-stack entry, so Back does
        // not undo it.
        _fragmentManager.beginTransaction().replace(_containerId, _fragment, _tag).commit();
    }
}
