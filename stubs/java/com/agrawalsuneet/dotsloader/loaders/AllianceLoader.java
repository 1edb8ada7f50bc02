package com.agrawalsuneet.dotsloader.loaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the agrawalsuneet DotsLoader library, which no registry here serves: only the
 * members this app calls. The app only shows and hides this loading indicator, so the platform's
 * indeterminate spinner takes the place of the library's rotating dots.
 */
public class AllianceLoader extends ProgressBar {

    public AllianceLoader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public AllianceLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
