package com.example.brainfit.utils;

import android.graphics.Bitmap;

/**
 * Bitmap sizing for uploads.
 */
public class ExifUtil {

    /**
     * Scales bitmap down so that its longest side is at most maxSize, keeping the aspect ratio.
     * A bitmap already small enough is returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
