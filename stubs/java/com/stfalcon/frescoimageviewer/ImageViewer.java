package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Stand-in for the stfalcon FrescoImageViewer library, which no registry here serves: only the
 * members this app calls. The image at the start position (a URL, loaded with Glide instead of
 * Fresco) is shown full screen in a Dialog, with the overlay view on top. Zooming is a double tap
 * that toggles 2x; swipe to dismiss is a vertical fling.
 */
public class ImageViewer {

    private final Dialog dialog;

    private ImageViewer(Builder<?> builder) {
        Context context = builder.context;
        dialog = new Dialog(context, builder.hideStatusBar
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GestureDetector gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (builder.zooming) {
                    float scale = image.getScaleX() > 1f ? 1f : 2f;
                    image.setScaleX(scale);
                    image.setScaleY(scale);
                }
                return builder.zooming;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean dismiss = builder.swipeToDismiss && Math.abs(velocityY) > Math.abs(velocityX);
                if (dismiss) {
                    dialog.dismiss();
                }
                return dismiss;
            }
        });
        image.setOnTouchListener((v, event) -> gestures.onTouchEvent(event));
        Glide.with(context).load(builder.images.get(builder.startPosition)).into(image);
        root.addView(image);
        if (builder.overlayView != null) {
            root.addView(builder.overlayView);
        }
        dialog.setContentView(root);
    }

    /** Closes the viewer. */
    public void onDismiss() {
        dialog.dismiss();
    }

    /** Collects the images and options; show() opens the viewer. */
    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private int startPosition;
        private boolean hideStatusBar = true;
        private boolean zooming = true;
        private boolean swipeToDismiss = true;
        private View overlayView;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder<T> hideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder<T> allowZooming(boolean zooming) {
            this.zooming = zooming;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        /** A view drawn over the images, for example a close button. */
        public Builder<T> setOverlayView(View overlayView) {
            this.overlayView = overlayView;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.dialog.show();
            return viewer;
        }
    }
}
