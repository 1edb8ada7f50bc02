/*
 * A progress dialog with a transparent, untitled, centered window that shows its optional text in
 * its own layout instead of the stock message area. setMessage only stores the text, and onCreate
 * copies it into the TextView when the view is built. show and dismiss log any exception instead
 * of passing it to the caller.
 */
package com.example.brainfit.custom_view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.brainfit.R;
import com.example.brainfit.utils.LogManager;

public class CustomProgressDialog extends ProgressDialog {

    private static final String TAG = "CustomProgressDialog";
    private TextView tvMessage;

    private String mMessage = "";

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * One flag controls both cancelling with the back key and cancelling by a touch outside the
     * dialog.
     */
    public CustomProgressDialog(Context context, final String msg, boolean isCancelable) {
        super(context, R.style.TransparentProgressDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(wmlp);
        this.setTitle(null);
        this.setOnCancelListener(null);

        setMessage(msg);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Keeps the string only and does not call the superclass, so the text reaches the screen only
     * when onCreate runs; a later call does not change a dialog that is already built.
     */
    @Override
    public void setMessage(CharSequence message) {
        mMessage = message.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog_simple);

        tvMessage = findViewById(R.id.tv_progress_message);
        tvMessage.setVisibility(View.GONE);

        if (tvMessage != null) {
            // With no message set, the TextView stays hidden, so the dialog shows no text.
            if(!TextUtils.isEmpty(mMessage)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(mMessage);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An exception from showing is logged and swallowed, so a failed show never reaches the
     * caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogManager.e(TAG, e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            LogManager.e(TAG, e.getMessage());
        } catch (Exception e) {
            LogManager.e(TAG, e.getMessage());
        }
    }

}
