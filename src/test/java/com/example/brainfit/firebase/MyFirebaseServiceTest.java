/*
 * Tests MyFirebaseService against the stub server under Robolectric. Each test first signs in as
 * the stub's student user through the real sign-in screen, then builds the service and calls
 * onMessageReceived or onNewToken on it directly. A ChatRoomActivity for room 1, kept resumed or
 * stopped, decides which chat counts as visible. The assertions read the notification manager's
 * shadow and the log.
 */
package com.example.brainfit.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.brainfit.StubServer;
import com.example.brainfit.screens.message.room_chat.view.ChatRoomActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push: a notification for a room other than the visible chat's, whose tap opens that room; none
 * for the visible chat's room; and token registration with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadow wraps the manager the service posts to, so its size counts the notifications the
     * service posted.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Signs in first so the chat screen has a stored token. It returns the controller rather than
     * the activity so that each test can drive pause, stop and destroy itself.
     */
    private static ActivityController<ChatRoomActivity> openChat(int roomId) throws Exception {
        StubServer.signIn("student", "student123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("room_id", roomId).putExtra("room_name", "Room " + roomId);
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
    }

    /**
     * The service is created but never bound, since the test hands it the message in place of
     * Firebase.
     */
    private static void push(RemoteMessage message) {
        Robolectric.buildService(MyFirebaseService.class).create().get().onMessageReceived(message);
    }

    @Test
    public void pushForOtherRoomNotifiesAndTapOpensIt() throws Exception {
        ActivityController<ChatRoomActivity> chat = openChat(1);
        try {
            // Room 1 is the resumed chat's room, so this push must post nothing.
            push(new RemoteMessage.Builder("to").addData("room_id", "1").addData("room_name", "Room 1").build());
            assertEquals(0, notifications.size());

            push(new RemoteMessage.Builder("to").addData("room_id", "3").addData("room_name", "Room 3").build());
            assertEquals(1, notifications.size());
            // Sending the content intent stands in for the tap; the activity it starts is recorded
            // on the application's shadow, not on the chat's.
            notifications.getAllNotifications().get(0).contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals(ChatRoomActivity.class.getName(), tap.getComponent().getClassName());
            // The -1 default makes a missing room_id extra fail the check instead of passing as
            // zero.
            assertEquals(3, tap.getIntExtra("room_id", -1));
            assertEquals("Room 3", tap.getStringExtra("room_name"));
        } finally {
            // Ending the lifecycle in finally runs even when an assertion fails.
            chat.pause().stop().destroy();
        }
    }

    @Test
    public void pushWithoutRoomAfterLeavingChatNotifies() throws Exception {
        ActivityController<ChatRoomActivity> chat = openChat(1);
        // With the chat paused and stopped, no chat is visible, so even a push with no room data
        // must notify.
        chat.pause().stop();
        try {
            push(new RemoteMessage.Builder("to").build());
            assertEquals(1, notifications.size());
        } finally {
            chat.destroy();
        }
    }

    @Test
    public void newTokenIsRegisteredWithServer() throws Exception {
        StubServer.signIn("student", "student123");
        // onNewToken is called directly with a made-up token, which the service should send to the
        // server for the signed-in user.
        Robolectric.buildService(MyFirebaseService.class).create().get().onNewToken("device-token-1");
        // The app logs this only when the server accepted POST users/device_token.
        StubServer.waitFor("the server's answer", () -> ShadowLog.getLogsForTag("MyFirebaseService").stream()
                .anyMatch(log -> log.msg.equals("Token sent")));
    }
}
