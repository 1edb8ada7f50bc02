package com.example.brainfit.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.example.brainfit.R;
import com.example.brainfit.custom_view.CustomProgressDialog;
import com.example.brainfit.screens.login.view.LoginActivity;
import com.example.brainfit.utils.SharedPrefsUtil;

/**
 * The loading dialog, error messages and double-tap guard shared by BaseActivity and
 * BaseFragment. Each screen holds its own instance, so the dialog and the last tap are per screen.
 */
final class ViewHelper {

    private CustomProgressDialog mProgressDialog;
    private long mLastClickTime = 0;

    /**
     * Replaces the dialog this screen showed before, if any.
     */
    void showLoadingProgress(Context context, String message, boolean cancelable) {
        hideLoadingProgress();
        mProgressDialog = new CustomProgressDialog(context, message, cancelable);
        mProgressDialog.show();
    }

    void hideLoadingProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    void showErrorMessageToast(Context context, String message, int toastDuration) {
        Toast.makeText(context, message, toastDuration).show();
    }

    /**
     * 1 network, 2 bad request, 3 unauthorized (the alert that leads to sign-in), anything else a
     * server error. Like the screens' own versions, the message itself is not shown.
     *
     * @param finishActivity passed on to showUnAuthorizeAlertDialog
     */
    void showErrorMessageWithCode(Context context, String message, int code, boolean finishActivity) {
        switch (code) {
            case 1: // no connection
                showErrorMessageToast(context, context.getString(R.string.error_network_connection), Toast.LENGTH_SHORT);
                break;
            case 2: // bad request
                showErrorMessageToast(context, context.getString(R.string.error_bad_request), Toast.LENGTH_SHORT);
                break;
            case 3: // unauthorized
                showUnAuthorizeAlertDialog(context, context.getString(R.string.error_un_authorize), false, finishActivity);
                break;
            default: // server error
                showErrorMessageToast(context, context.getString(R.string.error_server_error), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * An alert titled label_alert with a single OK button, which runs onOk.
     */
    void showErrorAlert(Context context, String message, boolean cancelable, DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.label_alert));
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(context.getString(R.string.button_ok), onOk);
        builder.create().show();
    }

    /**
     * On OK the stored session is dropped and LoginActivity opens on a new task.
     *
     * @param finishActivity also finish context when it is an Activity
     */
    void showUnAuthorizeAlertDialog(final Context context, String message, boolean cancelable, final boolean finishActivity) {
        showErrorAlert(context, message, cancelable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPrefsUtil.getInstance().clear();
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (finishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Drops a tap that comes within 2000 ms of the last accepted one.
     */
    boolean doubleClick() {
        if (System.currentTimeMillis() - mLastClickTime < 2000) {
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        return false;
    }
}
