package com.example.brainfit.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: the loading dialog, error messages and the double-tap guard. Error
 * codes are 1 network, 2 bad request, 3 unauthorized and 4 server error.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final ViewHelper mViewHelper = new ViewHelper();

    /**
     * Shows a CustomProgressDialog, replacing the one this screen showed before.
     */
    protected void showLoadingProgress(Context context, String message, boolean cancelable) {
        mViewHelper.showLoadingProgress(context, message, cancelable);
    }

    protected void hideLoadingProgress() {
        mViewHelper.hideLoadingProgress();
    }

    protected void showErrorMessageToast(Context context, String message, int toastDuration) {
        mViewHelper.showErrorMessageToast(context, message, toastDuration);
    }

    /**
     * A toast for codes 1, 2 and 4 (and any other), the unauthorized alert for 3.
     *
     * @param finishActivity whether the unauthorized alert also finishes this screen
     */
    protected void showErrorMessageWithCode(Context context, String message, int code, boolean finishActivity) {
        mViewHelper.showErrorMessageWithCode(context, message, code, finishActivity);
    }

    /**
     * An alert titled label_alert whose OK button runs onOk.
     */
    protected void showErrorAlert(Context context, String message, boolean cancelable, DialogInterface.OnClickListener onOk) {
        mViewHelper.showErrorAlert(context, message, cancelable, onOk);
    }

    /**
     * An alert whose OK button clears the stored session and opens LoginActivity on a new task.
     *
     * @param finishActivity also finish context when it is an Activity
     */
    protected void showUnAuthorizeAlertDialog(Context context, String message, boolean cancelable, boolean finishActivity) {
        mViewHelper.showUnAuthorizeAlertDialog(context, message, cancelable, finishActivity);
    }

    /**
     * True for a tap within 2000 ms of the last accepted one, which the caller then drops.
     */
    protected boolean doubleClick() {
        return mViewHelper.doubleClick();
    }
}
