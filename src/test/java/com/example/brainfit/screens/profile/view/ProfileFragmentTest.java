/*
 * Checks the profile tab of MainActivity against the stub server. It first shows the user cached
 * in preferences, then the profile the server returns. Picking an image from the gallery uploads a
 * new avatar. profileOf is shared with DialogUpdatePasswordTest and waits until the tab's view
 * exists. The avatar test drives the pick dialog, returns a real PNG file as the chosen result,
 * then fetches the profile from the server to confirm the stored avatar changed.
 */
package com.example.brainfit.screens.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.common.MyApp;
import com.example.brainfit.model.user.User;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.example.brainfit.screens.main.MainActivity;
import com.example.brainfit.utils.SharedPrefsUtil;
import com.example.brainfit.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The profile tab: shown from the stored user, refreshed from the server, and the avatar changed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /** The profile tab of the main screen, once its view exists. */
    static ProfileFragment profileOf(MainActivity activity) throws InterruptedException {
        // One-element array so the polling lambda can hand back the fragment it found.
        ProfileFragment[] found = new ProfileFragment[1];
        // Polls the fragment list until a ProfileFragment has a view. If several match, the last
        // one in the list is kept.
        StubServer.waitFor("the profile tab", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ProfileFragment && fragment.getView() != null) {
                    found[0] = (ProfileFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void profileShowsStoredUserThenServerAnswer() throws Exception {
        Intent main = StubServer.signIn("student", "student123");
        // The cached user's name differs from the server's, so the first render and the refreshed
        // one can be told apart.
        SharedPrefsUtil.getInstance().put("SP_USER_INFO_OBJECT", MyApp.getGSon().fromJson(
                "{\"id\":2,\"name\":\"Old Name\",\"username\":\"student\"}", User.class));
        // The controller is built but not yet set up, so the callback below is registered before
        // any fragment view is created.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main);
        String[] firstShown = new String[1];
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                                      @NonNull View v, Bundle savedInstanceState) {
                        if (f instanceof ProfileFragment) {
                            // Captures the name as the view is created, before any server answer
                            // can replace it.
                            firstShown[0] = ((TextView) v.findViewById(R.id.tv_name)).getText().toString();
                        }
                    }
                }, false);
        // setup() creates the activity and its tabs, then profileOf waits for the profile view.
        TextView name = profileOf(controller.setup().get()).getView().findViewById(R.id.tv_name);

        assertEquals("Old Name", firstShown[0]);
        // The server's profile replaces the cached name, and the next line checks it was also
        // saved as the stored user.
        StubServer.waitFor("the refreshed name", () -> name.getText().toString().equals("Sam Student"));
        assertEquals("Sam Student", UserUtils.getUserObject().getName());
    }

    @Test
    public void pickedImageBecomesAvatar() throws Exception {
        Intent main = StubServer.signIn("teacher", "teacher123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ProfileFragment profile = profileOf(activity);
        // Avatar before the change, compared with the server's value at the end.
        String before = UserUtils.getUserObject().getAvatar();

        profile.getView().findViewById(R.id.iv_avatar).performClick();
        // The pick dialog is a fragment tagged "PickImageDialog" that appears asynchronously.
        StubServer.waitFor("the pick dialog", () ->
                activity.getSupportFragmentManager().findFragmentByTag("PickImageDialog") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("PickImageDialog").getView();
        ArrayList<View> buttons = new ArrayList<>();
        // Buttons are matched by their label text, and the first match is taken as the gallery
        // choice.
        dialog.findViewsWithText(buttons, activity.getString(R.string.label_select_from_gallery),
                View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // The gallery choice starts an activity for a result, and the shadow records the request
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // Writes a real 64 by 48 PNG into the cache dir, so the returned file URI points at a
        // readable image.
        File image = new File(activity.getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult returns RESULT_OK with the file URI to the recorded request, as a gallery
        // pick would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        StubServer.waitFor("the avatar toast", () -> activity.getString(R.string.toast_update_avatar_success)
                .equals(ShadowToast.getTextOfLatestToast()));

        String[] avatar = new String[1];
        // Fetches the profile straight from the server, so the check covers the stored avatar and
        // not just the screen.
        new UserRepo().getProfile(UserUtils.getTokenForRequest(), new UserInterface.ProfileCallback() {
            @Override
            public void success(User user) {
                avatar[0] = user.getAvatar();
            }

            @Override
            public void fail(String message, int code) {
                // A failure stores its code as the value, so the wait still ends and the
                // assertions below show what happened.
                avatar[0] = "failed " + code;
            }
        });
        StubServer.waitFor("the profile", () -> avatar[0] != null);
        assertNotEquals(before, avatar[0]);
        // The avatar is passed as the message, so a failed check prints the actual value.
        assertTrue(avatar[0], avatar[0].contains("/files/uploads/"));
    }
}
