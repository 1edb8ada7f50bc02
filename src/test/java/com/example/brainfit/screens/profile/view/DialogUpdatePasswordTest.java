/*
 * Tests the profile tab's password dialog as a signed-in student against the stub server. A valid
 * change closes the dialog and stores the new password, which then works for a fresh sign-in.
 * Empty or mismatched input is refused locally with field errors and nothing is sent. A kept
 * session whose token has expired leads to an unauthorized alert, then back through LoginActivity
 * to a new sign-in that raises no second alert. openDialog sets activity and dialog, and submit
 * uses lastTap to wait out the button's two-second guard. The first test really changes the server
 * password, so its finally block restores the old one for later sign-ins.
 */
package com.example.brainfit.screens.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.example.brainfit.screens.login.view.LoginActivity;
import com.example.brainfit.screens.main.MainActivity;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The password dialog of the profile tab, as student2 (whose password is restored).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUpdatePasswordTest {

    /**
     * Main screen that hosts the profile tab; set by openDialog.
     */
    private MainActivity activity;
    /**
     * The dialog shown by tapping the password row; every field lookup goes through it.
     */
    private Dialog dialog;
    /**
     * Wall-clock time of the last button tap. It starts at 0, so the first submit does not wait.
     */
    private long lastTap;

    private void openDialog() throws Exception {
        // signIn returns the intent that sign-in led to, and MainActivity is started from it.
        Intent main = StubServer.signIn("student2", "student234");
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ProfileFragmentTest.profileOf(activity).getView().findViewById(R.id.ll_password).performClick();
        // Taken right after the click, so the latest dialog is the password dialog.
        dialog = ShadowDialog.getLatestDialog();
    }

    /** Types both fields and taps the button, once its two-second double-tap guard has passed. */
    private void submit(String password, String confirmation) throws InterruptedException {
        // A tap within two seconds of the previous one would fall inside the guard. The later
        // error checks would then read errors left by the earlier tap.
        StubServer.waitFor("the double-tap guard", () -> System.currentTimeMillis() - lastTap >= 2000);
        ((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.edt_confirm_password)).setText(confirmation);
        dialog.findViewById(R.id.btn_change_password).performClick();
        // Records this tap so the next submit can wait two seconds from it.
        lastTap = System.currentTimeMillis();
    }

    private String errorOf(int id) {
        // String.valueOf turns a missing error into "null", so an unset error fails the equality
        // check instead of throwing.
        return String.valueOf(((EditText) dialog.findViewById(id)).getError());
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        openDialog();
        // As after a sign-in with "keep me signed in" ticked (LoginActivityTest covers the tick).
        SharedPrefsUtil.getInstance().put("SP_KEEP_SIGN_IN", true);
        // The token is read before the change so the finally block can still authenticate the
        // restore request.
        String token = UserUtils.getTokenForRequest();
        try {
            submit("student2-new", "student2-new");
            StubServer.waitFor("the success toast", () -> activity.getString(R.string.toast_change_password_success)
                    .equals(ShadowToast.getTextOfLatestToast()));
            // On success the dialog closes.
            assertFalse(dialog.isShowing());
            // With keep-sign-in set, the new password is written to preferences.
            assertEquals("student2-new", SharedPrefsUtil.getInstance().get("SP_PASSWORD", String.class));
            // Clearing preferences drops the stored session, so the following sign-in checks the
            // new password against the server itself.
            SharedPrefsUtil.getInstance().clear();
            assertEquals(MainActivity.class.getName(),
                    StubServer.signIn("student2", "student2-new").getComponent().getClassName());
        } finally {
            // One-element array so the anonymous callback can set a flag that the waiting lambda
            // reads.
            boolean[] restored = {false};
            new UserRepo().updatePassword(token, "student234", "student234", new UserInterface.UpdatePasswordCallback() {
                @Override
                public void success() {
                    restored[0] = true;
                }

                @Override
                public void fail(String message, int code) {
                }
            });
            StubServer.waitFor("the password restored", () -> restored[0]);
        }
    }

    @Test
    public void emptyOrMismatchedPasswordIsRefused() throws Exception {
        openDialog();

        // Both fields empty: the password field gets the required error first.
        submit("", "");
        assertEquals(activity.getString(R.string.error_this_field_is_required), errorOf(R.id.edt_password));
        // With the password filled, the empty confirmation gets the required error.
        submit("student2-new", "");
        assertEquals(activity.getString(R.string.error_this_field_is_required), errorOf(R.id.edt_confirm_password));
        // Both filled but different: the confirmation gets the mismatch error.
        submit("student2-new", "student2-other");
        assertEquals(activity.getString(R.string.error_confirm_not_match), errorOf(R.id.edt_confirm_password));
        // No progress dialog: nothing was sent.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void endedKeptSessionSignsInAgainAfterTheAlert() throws Exception {
        openDialog();
        // A kept sign-in whose token the server no longer knows.
        SharedPrefsUtil.getInstance().put("SP_KEEP_SIGN_IN", true);
        // The stored password is still the server's current one, and the stored token is one the
        // server rejects. The request fails as unauthorized, while an automatic sign-in can still
        // succeed.
        SharedPrefsUtil.getInstance().put("SP_PASSWORD", "student234");
        SharedPrefsUtil.getInstance().put("SP_TOKEN", "expired-token");

        submit("student2-new", "student2-new");
        StubServer.waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_un_authorize), shadowOf(alert).getMessage().toString());
        // Idling the main looper runs the work posted by the alert's button, which starts
        // LoginActivity and finishes the main screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // LoginActivity signs in by itself with the kept credentials, so the test waits for it to
        // record its next activity.
        StubServer.waitFor("sign-in again", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen's tabs load with the new session: no second alert.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        SwipeRefreshLayout swipe = again.findViewById(R.id.swipe_refresh);
        // First waits until the courses tab stops refreshing.
        StubServer.waitFor("the courses", () -> !swipe.isRefreshing());
        // Then waits another 500 ms of uptime so the other tabs' requests finish before alerts are
        // counted.
        long settled = SystemClock.uptimeMillis() + 500;
        StubServer.waitFor("the other tabs", () -> SystemClock.uptimeMillis() > settled);
        String unauthorized = activity.getString(R.string.error_un_authorize);
        // Exactly one unauthorized alert was shown during the whole run: the one caused by the
        // expired token.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && unauthorized.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count());
        // LoginActivity started nothing beyond the main screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
