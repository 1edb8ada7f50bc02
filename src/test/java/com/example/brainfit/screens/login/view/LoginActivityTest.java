/*
 * Robolectric tests of LoginActivity against the stub server, checking where each sign-in leads
 * and what it leaves in SharedPrefsUtil and UserUtils. fill starts the server, builds the activity
 * and types the credentials, so that each test only clicks btn_login and waits for a toast or a
 * started activity. The kept sign-in test ends the session through UserRepo.logout and then builds
 * fresh activities. These sign in without a click, from the stored username and password.
 * Offline.during makes the server unreachable for the network-error case.
 */
package com.example.brainfit.screens.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.brainfit.Offline;
import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.example.brainfit.screens.main.MainActivity;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in: a good one, a wrong password, an empty field, a kept one (again with its stored
 * password), and an unreachable server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Starts the server before building the activity. fill does not click, so a test can change
     * fields or options first.
     */
    private static LoginActivity fill(String username, String password) throws Exception {
        StubServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        return login;
    }

    @Test
    public void goodSignInOpensMainAndStoresSession() throws Exception {
        // signIn returns the Intent of the screen the good sign-in started.
        Intent next = StubServer.signIn("student", "student123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("student", UserUtils.getUserObject().getUsername());
        // This account's id is 2, stored as an Integer under SP_USER_ID.
        assertEquals(Integer.valueOf(2), SharedPrefsUtil.getInstance().get("SP_USER_ID", Integer.class));
        assertFalse(UserUtils.getToken().isEmpty());
        // Without keep sign-in the flag is stored as false, and the password below as an empty
        // string rather than the typed one.
        assertFalse(SharedPrefsUtil.getInstance().get("SP_KEEP_SIGN_IN", Boolean.class));
        assertEquals("", SharedPrefsUtil.getInstance().get("SP_PASSWORD", String.class));
    }

    @Test
    public void wrongPasswordShowsServerText() throws Exception {
        LoginActivity login = fill("student", "wrong");
        login.findViewById(R.id.btn_login).performClick();

        // The wait only needs some toast to appear. Its exact text, the server's message, is
        // checked next.
        StubServer.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused sign-in leaves the token as an empty string.
        assertEquals("", UserUtils.getToken());
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() throws Exception {
        LoginActivity login = fill("", "student123");
        EditText username = login.findViewById(R.id.edt_username);
        EditText password = login.findViewById(R.id.edt_password);
        // Both fields use this same required-field text. The second click checks the password only
        // after the username has been filled in.
        String required = login.getString(R.string.error_this_field_is_required);

        login.findViewById(R.id.btn_login).performClick();
        assertEquals(required, String.valueOf(username.getError()));

        username.setText("student");
        password.setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(required, String.valueOf(password.getError()));
        // No loading dialog: the request was never started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void keptSignInSignsInAgainWithStoredPassword() throws Exception {
        LoginActivity login = fill("student", "student123");
        ((CheckBox) login.findViewById(R.id.cb_keep_sign_in)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // getNextStartedActivity takes the intent off the queue. The activity is not used again;
        // later checks use new activities.
        StubServer.waitFor("sign-in", () -> shadowOf(login).getNextStartedActivity() != null);
        // With keep sign-in checked, the typed password is stored under SP_PASSWORD for the later
        // sign-in without a click.
        assertEquals("student123", SharedPrefsUtil.getInstance().get("SP_PASSWORD", String.class));
        String ended = UserUtils.getToken();
        // A one-element array lets the anonymous callback set the flag. fail leaves it false, so
        // the wait below ends only on a successful logout.
        boolean[] loggedOut = {false};
        new UserRepo().logout("Bearer " + ended, new UserInterface.LogoutCallback() {
            @Override
            public void success() {
                loggedOut[0] = true;
            }

            @Override
            public void fail(String message, int code) {
            }
        });
        StubServer.waitFor("the session ended", () -> loggedOut[0]);

        // A new activity, with the kept flag and stored password, signs in as it is set up. peek
        // is used in the wait so that the intent stays queued for the assert below.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StubServer.waitFor("sign-in again", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A token different from the one ended above shows that a new session was started, not the
        // old one reused.
        assertNotEquals(ended, UserUtils.getToken());
        assertTrue(SharedPrefsUtil.getInstance().get("SP_KEEP_SIGN_IN", Boolean.class));

        // A stored password that no longer holds leaves the form showing, with the server's text.
        SharedPrefsUtil.getInstance().put("SP_PASSWORD", "student-old");
        // With the stored password replaced, the sign-in on setup is refused. The activity stays
        // open with the username still filled in.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StubServer.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(refused.isFinishing());
        assertEquals("student", ((EditText) refused.findViewById(R.id.edt_username)).getText().toString());
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        LoginActivity login = fill("student", "student123");
        // The click and the wait both run inside Offline.during, so the request fails while the
        // server cannot be reached.
        Offline.during(() -> {
            login.findViewById(R.id.btn_login).performClick();
            StubServer.waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        });
        assertEquals(login.getString(R.string.error_network_connection), ShadowToast.getTextOfLatestToast());
    }
}
