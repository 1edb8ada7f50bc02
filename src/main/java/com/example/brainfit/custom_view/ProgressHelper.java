package com.example.brainfit.custom_view;

import android.app.Activity;

import mbanje.kurt.fabbutton.FabButton;

/**
 * Drives a FabButton's progress ring from any thread.
 */
public class ProgressHelper {

    private final FabButton button;
    private final Activity activity;

    public ProgressHelper(FabButton button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    /**
     * Shows the spinning, open-ended progress on the button.
     */
    public void startIndeterminate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                button.showProgress(true);
            }
        });
    }
}
