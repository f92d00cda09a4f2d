package com.selsatix.pkk.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.selsatix.pkk.PkkApplication;
import com.selsatix.pkk.model.db.data.Post;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static final String NO_SUFFIX = "";

    /** The public pictures folder of the app, created when missing. */
    public static File getPathToPkkPhotoDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pkk");
        dir.mkdirs();
        return dir;
    }

    /** The app's cache folder, on external storage when there is one. */
    public static File getPathToPkkCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    /** A new path in dir: prefix_time[_suffix].jpg. */
    public static String getNewFilePath_ForCameraPic(File dir, String prefix, String suffix) {
        dir.mkdirs();
        String name = prefix + "_" + System.currentTimeMillis()
                + (CoreNullnessUtils.isNullOrEmpty(suffix) ? "" : "_" + suffix) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }

    /** Where the download-resolution copy of a post's photo is written before upload. */
    public static String getTmpFilePathForDownloadResImage(Post post) {
        return new File(getPathToPkkCacheDir(PkkApplication.get()), post.getIdentCode() + "_dl.jpg").getAbsolutePath();
    }

    public static boolean doesFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** The file path of a file: or content: uri, or null when it has none. */
    public static String getPathTo(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = PkkApplication.get().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the bitmap as a JPEG of the given quality; false when it could not be written. */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
