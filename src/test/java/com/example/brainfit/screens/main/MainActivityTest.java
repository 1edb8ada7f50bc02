/*
 * Signs in, taps sign-out on MainActivity and checks both ends: the app opens LoginActivity,
 * finishes and clears its stored token and user, and the server now refuses the token held before.
 * The token is read with getTokenForRequest before the click, because sign-out clears it.
 */
package com.example.brainfit.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.model.user.User;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.example.brainfit.screens.login.view.LoginActivity;
import com.example.brainfit.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-out from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signOutEndsSessionOnServerAndOpensSignIn() throws Exception {
        Intent main = StubServer.signIn("student", "student123");
        String token = UserUtils.getTokenForRequest();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        activity.findViewById(R.id.btn_sign_out).performClick();
        StubServer.waitFor("the sign-in screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("", UserUtils.getToken());
        assertNull(UserUtils.getUserObject());
        // The old token no longer works on the server.
        int[] code = {0};
        // code starts at 0, meaning no answer yet. success sets -1, so a profile that still loads
        // cannot pass. The test expects fail code 3 for the refused token.
        new UserRepo().getProfile(token, new UserInterface.ProfileCallback() {
            @Override
            public void success(User user) {
                code[0] = -1;
            }

            @Override
            public void fail(String message, int failCode) {
                code[0] = failCode;
            }
        });
        StubServer.waitFor("the profile answer", () -> code[0] != 0);
        assertEquals(3, code[0]);
    }
}
