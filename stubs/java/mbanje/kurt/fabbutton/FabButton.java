package mbanje.kurt.fabbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Stand-in for the mbanje.kurt FabButton library, which no registry here serves: only the members
 * this app calls. A round button (an accent-coloured oval unless the layout gives a background)
 * showing an icon, with an indeterminate progress ring around it that showProgress turns on and off.
 */
public class FabButton extends FrameLayout {

    private ImageView iconView;
    private ProgressBar ring;

    public FabButton(Context context) {
        super(context);
        init();
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (getBackground() == null) {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(a.getColor(0, 0xFF888888));
            a.recycle();
            setBackground(oval);
        }
        iconView = new ImageView(getContext());
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ring = new ProgressBar(getContext());
        ring.setIndeterminate(true);
        ring.setVisibility(View.GONE);
        addView(ring, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the icon. The library switches to endIcon when a determinate progress completes; no
     * determinate progress is modelled here, so endIcon is not shown.
     */
    public void setIcon(int icon, int endIcon) {
        iconView.setImageResource(icon);
    }

    /** Shows or hides the indeterminate progress ring. */
    public void showProgress(boolean show) {
        ring.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
