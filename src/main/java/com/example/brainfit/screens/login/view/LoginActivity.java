/*
 * Checks the username and password typed into the form and sends them to UserRepo.login. On
 * success it writes the token, user id, user object and keep-sign-in flag to SharedPrefsUtil, then
 * opens MainActivity and closes itself. On failure it shows a toast, chosen by the callback's
 * code. onCreate wires the button first and may then press it itself, so the automatic sign-in
 * takes the same path as a tap.
 */
package com.example.brainfit.screens.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.model.user.User;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.example.brainfit.screens.main.MainActivity;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;

/**
 * Sign-in screen and the app's launcher. A kept sign-in signs in again with the stored username and
 * password, through the form.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.cb_keep_sign_in)
    CheckBox cbKeepSignIn;
    @BindView(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // This must run before performClick below. Otherwise the button would have no listener and
        // the kept sign-in would do nothing.
        setEvents();
        User keptUser = UserUtils.getUserObject();
        if (SharedPrefsUtil.getInstance().get("SP_KEEP_SIGN_IN", Boolean.class) && keptUser != null) {
            edtUsername.setText(keptUser.getUsername());
            // The password is stored only when the box was checked at the last successful sign-in.
            edtPassword.setText(SharedPrefsUtil.getInstance().get("SP_PASSWORD", String.class));
            cbKeepSignIn.setChecked(true);
            // The click runs the same checks as a tap, so an empty stored value shows a field
            // error instead of calling login.
            btnLogin.performClick();
        }
    }

    private void setEvents() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = edtUsername.getText().toString();
                String password = edtPassword.getText().toString();
                // Only empty text is refused, and spaces count as input. The username is checked
                // first, so at most one field shows an error per tap.
                if (TextUtils.isEmpty(username)) {
                    edtUsername.requestFocus();
                    edtUsername.setError(getString(R.string.error_this_field_is_required));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    edtPassword.requestFocus();
                    edtPassword.setError(getString(R.string.error_this_field_is_required));
                    return;
                }
                login(username, password);
            }
        });
    }

    private void login(final String username, final String password) {
        showLoadingProgress(this, "", false);
        new UserRepo().login(username, password, new UserInterface.LoginCallback() {
            @Override
            public void success(User user) {
                hideLoadingProgress();
                // The box is read when the reply arrives, not at the tap, so a change made while
                // loading is what gets saved.
                boolean keepSignIn = cbKeepSignIn.isChecked();
                SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
                prefs.put("SP_TOKEN", user.getAccessToken());
                prefs.put("SP_USER_ID", user.getId());
                prefs.put("SP_USER_INFO_OBJECT", user);
                // This is written on every success, so signing in with the box unchecked turns off
                // the automatic sign-in at the next launch.
                prefs.put("SP_KEEP_SIGN_IN", keepSignIn);
                if (keepSignIn) {
                    prefs.put("SP_PASSWORD", password);
                }
                openMainScreen();
            }

            @Override
            public void fail(String message, int code) {
                // The progress is closed on both paths, so it never stays over an error.
                hideLoadingProgress();
                // 5 carries the server's own text (for example a wrong password).
                if (code == 5) {
                    showErrorMessageToast(LoginActivity.this, message, Toast.LENGTH_SHORT);
                } else {
                    showErrorMessageWithCode(LoginActivity.this, message, code, true);
                }
            }
        });
    }

    private void openMainScreen() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // finish removes the login screen from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
