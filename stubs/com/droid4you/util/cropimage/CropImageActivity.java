package com.droid4you.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * A stand-in for droid4you's CropImageActivity (not the real library, which no repository
 * serves). Without a crop frame to drag, it crops the centre of the "image-path" picture to the
 * aspectX:aspectY ratio, scales it to outputX by outputY and returns it in the "data" extra.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Bitmap source = BitmapFactory.decodeFile(in.getStringExtra("image-path"));
        if (source == null) {
            setResult(RESULT_CANCELED);
        } else {
            int aspectX = in.getIntExtra("aspectX", source.getWidth());
            int aspectY = in.getIntExtra("aspectY", source.getHeight());
            int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            Bitmap result = Bitmap.createScaledBitmap(cropped, in.getIntExtra("outputX", width),
                    in.getIntExtra("outputY", height), true);
            setResult(RESULT_OK, new Intent().putExtra("data", result));
        }
        finish();
    }
}
