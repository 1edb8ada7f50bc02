package com.vansuita.pickimage.bean;

import android.graphics.Bitmap;

/**
 * Stand-in for the vansuita PickImage library, which no registry here serves: only the members this
 * app calls. The chosen image: a readable (and writable) copy in the app's cache dir and its
 * decoded bitmap.
 */
public class PickResult {

    private final String path;
    private final Bitmap bitmap;

    public PickResult(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
