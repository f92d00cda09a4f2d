package com.selsatix.pkk.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class ParcelableSparseArray extends SparseArray<Object> implements Parcelable {

    private SparseArray<Object> _sparseArray;

    public ParcelableSparseArray() {
    }

    /**
     * Parcel contents go into _sparseArray, not into the inherited SparseArray storage.
     */
    ParcelableSparseArray(Parcel in) {
        // read this sparse array and store it here
        _sparseArray = in.<Object>readSparseArray(ParcelableSparseArray.class.getClassLoader());
    }

    public boolean hasKey(int key) {
        // False whenever _sparseArray is unset, as after the no-argument constructor.
        return _sparseArray != null && _sparseArray.indexOfKey(key) >= 0;
    }

    /**
     * Reads the inherited storage in ascending key order.
     */
    public Object[] getValues() {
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
        // Only _sparseArray is written.
        dest.writeSparseArray(_sparseArray);
    }

    public static final Parcelable.Creator<ParcelableSparseArray> CREATOR = new Parcelable.Creator<ParcelableSparseArray>() {
        public ParcelableSparseArray createFromParcel(Parcel in) {
            return new ParcelableSparseArray(in);
        }

        public ParcelableSparseArray[] newArray(int size) {
            return new ParcelableSparseArray[size];
        }
    };
}
