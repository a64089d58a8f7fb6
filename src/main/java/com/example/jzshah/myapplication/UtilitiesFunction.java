/*
 * Decodes a bitmap from a resource id or from a file at reduced size, for small previews. Both
 * overloads first decode only the bounds, then pick a sample size so the smaller side lands near
 * 50 px.
 */
package com.example.jzshah.myapplication;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UtilitiesFunction {

    public static Bitmap getScaledBitmap(Resources res, int imgId) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(res,imgId,bmOptions);
        // For example, a 400x300 image gives min(300/50, 400/50) = 6. The decoder may round that
        // down to a power of two, here 4, which yields 100x75. An image under 50 px on a side
        // gives 0, which the decoder treats as 1 (no scaling).
        int scaleFactor = Math.min(bmOptions.outHeight / 50, bmOptions.outWidth / 50);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        return BitmapFactory.decodeResource(res,imgId,bmOptions);
    }

    /**
     * Same two-pass sampling as the resource overload, reading from the file's absolute path.
     */
    public static Bitmap getScaledBitmap(File file) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds=true;

        BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);

        int scaleFactor = Math.min(bmOptions.outHeight / 50, bmOptions.outWidth / 50);
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        return BitmapFactory.decodeFile(file.getAbsolutePath(),bmOptions);
    }
}
