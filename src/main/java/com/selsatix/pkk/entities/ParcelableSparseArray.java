/*
 * A SparseArray of objects that can be parceled, such as the choice map handed to the invite
 * dialog. Entries go into the inherited storage through put. writeToParcel writes that storage,
 * and the Parcel constructor reads it back and copies it into the same storage.
 */
package com.selsatix.pkk.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ParcelableSparseArray extends SparseArray<Object> implements Parcelable {

    private SparseArray<Object> _sparseArray;

    public ParcelableSparseArray() {
    }

    /**
     * Parcel contents go into _sparseArray and into the inherited SparseArray storage.
     */
    ParcelableSparseArray(Parcel in) {
        // read this sparse array and store it here
        _sparseArray = in.<Object>readSparseArray(ParcelableSparseArray.class.getClassLoader());
        // Copying into the inherited storage is what makes size, valueAt and getValues see the
        // parceled entries.
        for (int i = 0; i < _sparseArray.size(); i++) {
            put(_sparseArray.keyAt(i), _sparseArray.valueAt(i));
        }
    }

    public boolean hasKey(int key) {
        return _sparseArray != null && _sparseArray.indexOfKey(key) >= 0;
    }

    public Object[] getValues() {
        // Values come out in SparseArray index order, which is ascending key order; e.g. keys 1
        // then 0 put in give the value for 0 first.
        Object[] values = new Object[this.size()];

        for (int i = 0; i < this.size(); i++) {
            values[i] = this.valueAt(i);
        }

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited storage is written, where put(...) stores the entries.
        dest.writeSparseArray(this);
    }

    /**
     * Rebuilds the array through the Parcel constructor, which reads with this class's loader.
     */
    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new Parcelable.Creator<ParcelableSparseArray>() {
        public ParcelableSparseArray createFromParcel(Parcel in) {
            return new ParcelableSparseArray(in);
        }

        public ParcelableSparseArray[] newArray(int size) {
            return new ParcelableSparseArray[size];
        }
    };
}
