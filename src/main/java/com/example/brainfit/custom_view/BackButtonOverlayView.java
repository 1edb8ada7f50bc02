/*
 * Fills this FrameLayout with the back_button_overlay layout at construction, so the view carries
 * that content whether it is built from code or from XML.
 */
package com.example.brainfit.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.example.brainfit.R;

public class BackButtonOverlayView extends FrameLayout {

    public BackButtonOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BackButtonOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BackButtonOverlayView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating with a null root ignores the layout root's layout_ attributes, so addView gives
     * the child FrameLayout's default match-parent size.
     */
    private void initView() {
        View view = inflate(getContext(), R.layout.back_button_overlay, null);
        addView(view);
    }

}
