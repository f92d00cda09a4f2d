/*
 * Describes where an image comes from, as a numeric type code with a value, and records when it
 * was taken. The factory methods fix the code, getPath and createRequest switch on it, and the
 * object travels between components as a Parcelable. The parcel code writes and reads its fields
 * in one fixed order.
 */
package com.selsatix.pkk.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.selsatix.pkk.utils.FileUtils;
import com.selsatix.pkk.utils.PkkLocationUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.Date;

public class ImageDataSource implements Parcelable {
    /**
     * Codes in use: 1 file path, 2 content Uri, 3 resource id, 4 file, 5 place photo reference;
     * _value holds a String, Uri or Integer to match.
     */
    private int _type;
    private Object _value;
    private long _dateTaken;

    private ImageDataSource(final int type, Object val, long dateTaken) {
        this._type = type;
        this._dateTaken = dateTaken;
        this._value = val;
    }

    /**
     * A local file on disk
     */
    public static ImageDataSource createFromPath(final String filepath, long dateTaken) {
        return new ImageDataSource(1, filepath, dateTaken);
    }

    /**
     * A local content uri
     */
    public static ImageDataSource createFromUri(final Uri uri, long dateTaken) {
        return new ImageDataSource(2, uri, dateTaken);
    }

    /**
     * A local file internal image to app
     */
    public static ImageDataSource createFromFile(String filePath, long dateTaken) {
        return new ImageDataSource(4, filePath, dateTaken);
    }

    /**
     * A resource id with an int type
     */
    public static ImageDataSource createFromResource(final int imageId) {
        return new ImageDataSource(3, imageId, new Date().getTime());
    }

    /**
     * A remote image directly from Google Places API site
     */
    public static ImageDataSource createFromPhotoReference(String photoReference) {
        return new ImageDataSource(5, photoReference, new Date().getTime());
    }

    /**
     * Returns the path of the image item. For a content uri it's the local file on disk
     */
    public String getPath() {
        // Example: createFromFile("/a.jpg", t) has type 4, takes the default branch and returns
        // "/a.jpg"; createFromUri resolves through FileUtils; types 1, 3 and 5 give an empty
        // string.
        switch (getType()) {
            case 1: // direct file on external storage
                return "";
            case 2: // passed in content uri
                return FileUtils.getPathTo((Uri) getValue());
            case 3: // internal resources
                return "";
            case 5:
                return "";
            default: // file path from cropped file
                return (String) getValue();
        }
    }

    public Object getValue() {
        return _value;
    }

    public int getType() {
        return _type;
    }

    public Date getDateTaken() {
        // Builds a new Date on each call, so a caller changing the returned Date does not change
        // _dateTaken.
        return new Date(_dateTaken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RequestCreator createRequest(Picasso p) {
        RequestCreator rc;

        // Chooses the Picasso load overload that fits the value: Uri, resource int, File, or a URL
        // built from a place photo reference.
        switch (getType()) {
            case 2:
                rc = p.load((Uri) getValue());
                break;
            case 3:
                rc = p.load((int) getValue());
                break;
            case 4:
                rc = p.load(new File((String) getValue()));
                break;
            case 5:     // use Google Places photo API calls to get thumbnail
                rc = p.load(PkkLocationUtils.getGooglePlacesImageUrlFromPhotoReference((String) getValue(), "400"));
                break;
            case 1:
            default:
                // Type 1 and any unknown code load the value as a string path or URL.
                rc = p.load(String.valueOf(getValue()));
                break;
        }

        return rc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel writes type, date, then value; the Parcel constructor reads them back in
        // this order, so the two must change together.
        dest.writeInt(_type);
        dest.writeLong(_dateTaken);
        dest.writeValue(_value);
    }

    ImageDataSource(Parcel in) {
        _type = in.readInt();
        _dateTaken = in.readLong();
        // The type is read first so the right class loader can decode the value: Uri for 2,
        // Integer for 3, and String for the rest.
        _value = in.readValue(getClassLoaderForType(_type));
    }

    public static final Parcelable.Creator<ImageDataSource> CREATOR
            = new Parcelable.Creator<ImageDataSource>() {
        public ImageDataSource createFromParcel(Parcel in) {
            return new ImageDataSource(in);
        }

        public ImageDataSource[] newArray(int size) {
            return new ImageDataSource[size];
        }
    };

    private ClassLoader getClassLoaderForType(int type) {
        switch (type) {
            case 2:
                return Uri.class.getClassLoader();
            case 3:
                return Integer.class.getClassLoader();
            default:
                return String.class.getClassLoader();
        }
    }
}
