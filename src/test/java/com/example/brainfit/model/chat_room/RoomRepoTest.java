/*
 * Runs RoomRepo and MessageRepo calls against the StubServer after signing in, and checks the
 * error text and code that each callback reports. One Outcome class implements all four callback
 * interfaces, so a single helper, outcome(), can run any repository call and then poll until a
 * callback has set its value. Offline.during makes the server unreachable only for the block it
 * runs, so calls after that block reach the server again.
 */
package com.example.brainfit.model.chat_room;

import static org.junit.Assert.assertEquals;

import com.example.brainfit.Offline;
import com.example.brainfit.StubServer;
import com.example.brainfit.model.chat_room.chat_message.MessageInterface;
import com.example.brainfit.model.chat_room.chat_message.MessageRepo;
import com.example.brainfit.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

/**
 * RoomRepo's and MessageRepo's mapping of HTTP results to the app's error codes: 1 network,
 * 2 bad request, 3 unauthorized (with their own text, not the server's), 4 anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRepoTest {

    /** Records the outcome of any of the repositories' callbacks as "message/code". */
    private static class Outcome implements RoomInterface.ListRoomCallback, RoomInterface.ListUserCallback,
            RoomInterface.UploadFileCallback, MessageInterface.GetRoomMessageCallback {
        /**
         * Stays null until a callback fires, and outcome() polls on exactly that, so every
         * callback method must set it.
         */
        String value;

        @Override
        @SuppressWarnings("rawtypes")
        public void success(List items) {
            value = "ok";
        }

        @Override
        public void success(String fileName, String fileType, String fileUrl) {
            value = "ok";
        }

        @Override
        public void fail(String messageError, int errorType) {
            // Joined as text/code so each assertion compares one string, e.g. "Bad request/2".
            value = messageError + "/" + errorType;
        }
    }

    /**
     * Runs a call that answers through the given Outcome, then blocks in StubServer.waitFor until
     * a callback has set a value, since the repositories answer asynchronously.
     */
    private static String outcome(Consumer<Outcome> call) throws InterruptedException {
        Outcome outcome = new Outcome();
        call.accept(outcome);
        StubServer.waitFor("the repository's answer", () -> outcome.value != null);
        return outcome.value;
    }

    @Test
    public void statusesMapToErrorCodes() throws Exception {
        StubServer.signIn("student", "student123");
        String token = UserUtils.getTokenForRequest();
        String expired = "Bearer expired";
        RoomRepo rooms = new RoomRepo();
        MessageRepo messages = new MessageRepo();

        // The expired token gets code 3 with the repository's own text for every kind of call, the
        // file upload included.
        assertEquals("Un authorize/3", outcome(o -> rooms.getListRoom(expired, 0, o)));
        assertEquals("Un authorize/3", outcome(o -> rooms.getListUser(expired, 3, o)));
        assertEquals("Un authorize/3", outcome(o -> messages.getRoomMessage(expired, 3, 0, o)));
        assertEquals("Un authorize/3", outcome(o -> rooms.uploadFile(expired, 3, 3,
                new File("stubs/server/package.json"), o)));
        // A negative start gives 2, and room 99 with a valid token is expected to end in the
        // catch-all code 4.
        assertEquals("Bad request/2", outcome(o -> rooms.getListRoom(token, -1, o)));
        assertEquals("Error./4", outcome(o -> messages.getRoomMessage(token, 99, 0, o)));
        Offline.during(() -> {
            assertEquals("Network error/1", outcome(o -> rooms.getListRoom(token, 0, o)));
            assertEquals("Network error/1", outcome(o -> messages.getRoomMessage(token, 3, 0, o)));
        });
        // A good call after the offline block returns "ok", so the outage ends with the block.
        assertEquals("ok", outcome(o -> messages.getRoomMessage(token, 3, 0, o)));
    }
}
