/*
 * Checks that a token the stub server rejects ends the session. The test stores a fake token and
 * opens ListUserActivity. It then waits for the unauthorized alert and taps its positive button.
 * Finally it checks that LoginActivity was requested, the activity is finishing, and the stored
 * session is gone.
 */
package com.example.brainfit.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.screens.login.view.LoginActivity;
import com.example.brainfit.screens.message.room_chat.view.ListUserActivity;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Session expiry: a token the server does not know leads, through the unauthorized alert, back to
 * sign-in with the session cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void unknownTokenShowsAlertThatLeadsToSignIn() throws Exception {
        StubServer.start();
        // The fake token makes the screen's request come back unauthorized. Setting keep-sign-in
        // to true lets the last assertion show that more than the token was cleared.
        SharedPrefsUtil.getInstance().put("SP_TOKEN", "expired-token");
        SharedPrefsUtil.getInstance().put("SP_KEEP_SIGN_IN", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListUserActivity.class)
                .putExtra("room_id", 1);
        ListUserActivity activity = Robolectric.buildActivity(ListUserActivity.class, intent).setup().get();

        // The alert follows an asynchronous answer, so the main looper is run until Robolectric
        // records a dialog.
        StubServer.waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_un_authorize),
                shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's posted work run before the checks: starting sign-in and
        // finishing this activity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // An empty string and false are SharedPrefsUtil's values for a missing key, so these show
        // the keys were removed.
        assertEquals("", UserUtils.getToken());
        assertFalse(SharedPrefsUtil.getInstance().get("SP_KEEP_SIGN_IN", Boolean.class));
    }
}
