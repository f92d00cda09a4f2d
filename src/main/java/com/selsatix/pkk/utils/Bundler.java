/*
 * Wraps one Bundle that each constructor creates and may seed with a first entry. Each with method
 * adds an entry and returns the same Bundler for chaining. build hands out that same Bundle
 * object, so with calls after build still change it. Reusing a key keeps only the last value put.
 */
package com.selsatix.pkk.utils;

import android.os.Bundle;

import com.selsatix.pkk.entities.ParcelableSparseArray;

/**
 * Bundler class.
 * Makes bundling key-values a breeze.
 */
public class Bundler {

    private Bundle _bundle;

    public Bundler() {
        _bundle = new Bundle();
    }

    public Bundler(String key, String content) {
        _bundle = new Bundle();
        _bundle.putString(key, content);
    }

    public Bundler(String key, String[] content) {
        _bundle = new Bundle();
        _bundle.putStringArray(key, content);
    }

    public Bundler(String key, boolean content) {
        _bundle = new Bundle();
        _bundle.putBoolean(key, content);
    }

    /**
     * putInt takes an int, so the Integer is unboxed and a null content throws
     * NullPointerException.
     */
    public Bundler(String key, Integer content) {
        _bundle = new Bundle();
        _bundle.putInt(key, content);
    }

    /**
     * Stored as a Parcelable, so it is read back with getParcelable.
     */
    public Bundler(String key, ParcelableSparseArray content) {
        _bundle = new Bundle();
        _bundle.putParcelable(key, content);
    }

    public Bundler with(String key, String content) {
        _bundle.putString(key, content);
        return this;
    }

    /**
     * As with the constructor, a null Integer throws NullPointerException on unboxing.
     */
    public Bundler with(String key, Integer content) {
        _bundle.putInt(key, content);
        return this;
    }

    public Bundler with(String key, String[] content) {
        _bundle.putStringArray(key, content);
        return this;
    }

    public Bundler with(String key, int[] content) {
        _bundle.putIntArray(key, content);
        return this;
    }

    public Bundler with(String key, boolean content) {
        _bundle.putBoolean(key, content);
        return this;
    }

    public Bundler with(String key, ParcelableSparseArray content) {
        _bundle.putParcelable(key, content);
        return this;
    }

    public Bundle build() {
        return _bundle;
    }

}
