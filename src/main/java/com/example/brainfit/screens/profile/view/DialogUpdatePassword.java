/*
 * Shows a change-password dialog that acts as the view for its own ProfilePresenter. show() builds
 * and binds the dialog, then initData attaches the presenter and setEvents wires the close and
 * submit buttons. Submitting checks both fields locally before asking the presenter to update the
 * password. The presenter then calls back into showProgress, hideProgress, updatePasswordSuccess
 * or showErrorMessageWithCode. Dismissing or cancelling detaches the presenter, so a late reply
 * touches nothing.
 */
package com.example.brainfit.screens.profile.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.screens.login.view.LoginActivity;
import com.example.brainfit.screens.profile.ProfileContract;
import com.example.brainfit.screens.profile.ProfilePresenter;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;

public class DialogUpdatePassword implements ProfileContract.ViewChangePassword {
    private static final String TAG = "DialogUpdatePassword";
    Dialog mDialog;
    /**
     * Must be an Activity when an unauthorized error can occur, since that path casts it in order
     * to finish it; the profile fragment passes its activity.
     */
    private Context mContext;
    /**
     * Holds the text read at submit time, and updatePasswordSuccess saves this value, not whatever
     * is in the field later.
     */
    private String mNewPassword;
    private String mConfirmNewPassword;
    private UpdatePasswordListener mUpdatePasswordListener;
    private ProgressDialog mProgressDialog;
    private ProfilePresenter mProfilePresenter;
    @BindView(R.id.edt_password)
    EditText edtNewPassword;
    @BindView(R.id.edt_confirm_password)
    EditText edtConfirmNewPassword;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_change_password)
    Button btnChangePassword;

    public DialogUpdatePassword(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Reads the dialog built by show(), so it can answer only after show() has run.
     */
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        // Each call makes a new Dialog and binding, so every show() gets fresh views and a fresh
        // presenter.
        mDialog = new Dialog(mContext, R.style.Dialog);
        View view = View.inflate(mContext, R.layout.dialog_update_password, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // The back press cancels the dialog, while taps outside it do not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // Binding must come before initData and setEvents, because both of them use the bound
        // views.
        ButterKnife.bind(this, view);
        initData();
        setEvents();
        // Cancelling also ends in a dismiss, so both listeners may run; detaching twice only sets
        // the presenter's fields to null again.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProfilePresenter.detachView();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mProfilePresenter.detachView();
            }
        });
        mDialog.show();
    }


    @Override
    public void initData() {
        mProfilePresenter = new ProfilePresenter();
        mProfilePresenter.attachView(this);
        edtNewPassword.requestFocus();
        // Asks for the keyboard to open with the dialog, so the focused password field takes
        // typing at once.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void setEvents() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLastClickTime is shared by both buttons, so a close tapped right after a submit
                // is also ignored.
                if (doubleClick())
                    return;
                mDialog.dismiss();
            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doubleClick())
                    return;
                mNewPassword = edtNewPassword.getText().toString();
                mConfirmNewPassword = edtConfirmNewPassword.getText().toString();
                // The checks run in order and stop at the first failure: empty new password, then
                // empty confirmation, then mismatch. For example, "abc" and "abd" put the mismatch
                // error on the confirmation field and send nothing.
                if(TextUtils.isEmpty(mNewPassword)){
                    edtNewPassword.requestFocus();
                    edtNewPassword.setError(mContext.getString(R.string.error_this_field_is_required));
                    return;
                }
                if(TextUtils.isEmpty(mConfirmNewPassword)){
                    edtConfirmNewPassword.requestFocus();
                    edtConfirmNewPassword.setError(mContext.getString(R.string.error_this_field_is_required));
                    return;
                }
                if(!mNewPassword.equals(mConfirmNewPassword)){
                    edtConfirmNewPassword.requestFocus();
                    edtConfirmNewPassword.setError(mContext.getString(R.string.error_confirm_not_match));
                    return;
                }
                mProfilePresenter.updatePassword(UserUtils.getTokenForRequest(), mNewPassword,
                        mConfirmNewPassword);
            }
        });
    }

    public interface UpdatePasswordListener {
        void onUpdateSuccess();

        void onUpdateFail();
    }

    @Override
    public void updatePasswordSuccess() {
        // The new password replaces the stored one only when the keep-sign-in preference is true.
        if(SharedPrefsUtil.getInstance().get("SP_KEEP_SIGN_IN", Boolean.class)){
            SharedPrefsUtil.getInstance().put("SP_PASSWORD", mNewPassword);
        }
        mDialog.dismiss();
        Toast.makeText(mContext, mContext.getString(R.string.toast_change_password_success),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Each call makes a new ProgressDialog that cannot be cancelled, and hideProgress
        // dismisses only the latest one.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.label_loading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void showErrorMessageWithCode(String message, int code) {
        // Any code other than the four handled here shows nothing, and the message argument is
        // never displayed.
        switch (code) {
            case 1: // connection error
                showErrorMessage(mContext.getString(R.string.error_network_connection));
                break;
            case 2: // bad request
                showErrorMessage(mContext.getString(R.string.error_bad_request));
                break;
            case 3: // unauthorized
                // The alert cannot be dismissed without pressing OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(R.string.label_alert));
                builder.setMessage(mContext.getString(R.string.error_un_authorize));
                builder.setCancelable(false);
                builder.setPositiveButton(mContext.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK removes the current task's activities before
                        // LoginActivity starts, so the back button does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                });
                builder.create().show();
                break;
            case 4: // server error
                showErrorMessage(mContext.getString(R.string.error_server_error));
                break;
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    protected long mLastClickTime = 0;
    protected boolean doubleClick() {
        // Preventing multiple clicks, using threshold of 2 second
        if (System.currentTimeMillis() - mLastClickTime < 2000) {
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        return false;
    }
}
