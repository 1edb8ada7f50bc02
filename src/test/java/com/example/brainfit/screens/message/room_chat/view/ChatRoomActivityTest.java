/*
 * Robolectric tests of ChatRoomActivity against the stub server, whose base address comes from the
 * brainfit.server system property. openRoom signs in, builds the activity for a room id and name,
 * and keeps its controller in the static field open. After each test closeOpenRoom tears it down,
 * so its socket and player hear nothing later. row, text and lastText scroll rows into view and
 * read their text; lastText gives null while the last row is not laid out, which lets waits use it
 * as a condition. Results of the file picker, the system chooser and the permission screen are
 * handed back by hand. A socket signed in as a second account sends messages into room 3.
 */
package com.example.brainfit.screens.message.room_chat.view;

import static com.example.brainfit.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.api.ServerConfig;
import com.example.brainfit.custom_view.ExoPlayerRecyclerView;
import com.example.brainfit.model.user.User;
import com.example.brainfit.model.user.UserInterface;
import com.example.brainfit.model.user.UserRepo;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.exoplayer2.Player;
import com.karumi.dexter.DexterActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mnayef.library.view.LinkPreviewView;

import droidninja.filepicker.FilePickerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The chat room against the stub server: history pages and a link preview (room 1, read-only),
 * sending and receiving over the socket (room 3), upload (room 7) and media messages (room 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    /**
     * Expected links are built by appending paths to this base address.
     */
    private static final String SERVER = System.getProperty("brainfit.server");
    /**
     * Controller of the room opened last by openRoom. closeOpenRoom sets it back to null after
     * teardown.
     */
    private static ActivityController<ChatRoomActivity> open;

    /** Signs the student in and opens the room's chat once its first page is shown. */
    static ChatRoomActivity openRoom(int id, String name) throws Exception {
        StubServer.signIn("student", "student123");
        // The room_id and room_name extras are the ones the room list puts on the chat intent.
        Intent intent = new Intent().putExtra("room_id", id).putExtra("room_name", name);
        open = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        ChatRoomActivity chat = open.get();
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
        // More than one row is taken to mean the first history page has arrived.
        waitFor("the chat history", () -> messages.getAdapter().getItemCount() > 1);
        return chat;
    }

    /** Closes the chat (and so its socket and player), so that it hears nothing of later tests. */
    @After
    public void closeRoom() {
        closeOpenRoom();
    }

    static void closeOpenRoom() {
        if (open != null) {
            // Torn down in lifecycle order. Setting open to null makes a second call, such as the
            // @After after a test that already closed it, do nothing.
            open.pause().stop().destroy();
            open = null;
        }
    }

    /** The row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling runs the layout the scroll asks for. Without it the view holder would be null and
        // itemView would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_message_content)).getText().toString();
    }

    /** The text of the last message if its row is laid out, else null. */
    static String lastText(RecyclerView list) {
        // The last adapter position is count minus one. A null holder means that row is not laid
        // out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder == null ? null : text(holder.itemView);
    }

    @Test
    public void historyPagesAndLinkPreview() throws Exception {
        ChatRoomActivity chat = openRoom(1, "Algebra class");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
        assertEquals("Algebra class", ((TextView) chat.findViewById(R.id.tv_room_name)).getText().toString());
        // The first page holds 30 messages; scrolling to position 0 then loads an older page of 5,
        // making 35.
        assertEquals(30, messages.getAdapter().getItemCount());
        assertEquals("See you next lesson.", lastText(messages));

        messages.scrollToPosition(0);
        waitFor("the older page", () -> messages.getAdapter().getItemCount() == 35);
        assertEquals("Good morning everyone, welcome to the algebra room.", text(row(messages, 0)));
        // That page was short, so it was the last: scrolling up again asks for nothing more.
        messages.scrollBy(0, 300);
        messages.scrollBy(0, -300);
        assertEquals(35, messages.getAdapter().getItemCount());

        // After the 5 older rows were prepended, row 27 is a message that is a lone link. Its
        // preview is shown in place of the text.
        View link = row(messages, 27);
        LinkPreviewView preview = link.findViewById(R.id.link_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, link.findViewById(R.id.tv_message_content).getVisibility());
        TextView title = (TextView) preview.getChildAt(0);
        // The title fills in after the page is fetched, so the test waits for it. Child 0 is the
        // title and child 1 the link.
        waitFor("the page title", () -> title.getVisibility() == View.VISIBLE);
        assertEquals("Weekend reading: equations", title.getText().toString());
        assertEquals(SERVER + "/files/welcome.html", ((TextView) preview.getChildAt(1)).getText().toString());
    }

    @Test
    public void sendAndReceiveWithTheNewMessageButton() throws Exception {
        StubServer.start();
        AtomicReference<String> token = new AtomicReference<>();
        // The second account signs in through UserRepo, not the UI. fail sets an empty token so
        // the wait ends either way; null means no answer yet.
        new UserRepo().login("student2", "student234", new UserInterface.LoginCallback() {
            @Override
            public void success(User user) {
                token.set(user.getAccessToken());
            }

            @Override
            public void fail(String message, int code) {
                token.set("");
            }
        });
        waitFor("student2's sign-in", () -> token.get() != null);
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own connection. The query carries the room and the second
        // account's token.
        options.forceNew = true;
        options.transports = new String[]{"websocket"};
        options.query = "room=3&token=" + token.get();
        Socket other = IO.socket(ServerConfig.SOCKET_URL, options);
        AtomicInteger echoed = new AtomicInteger();
        // Counts each "message" event. The wait for 3 after 3 sends shows that the sender also
        // receives its own messages.
        other.on("message", args -> echoed.incrementAndGet());
        other.connect();
        try {
            // An earlier conversation, long enough to scroll.
            for (int i = 1; i <= 3; i++) {
                other.emit("send message", new JSONObject().put("type", "text").put("content", "Question " + i));
            }
            waitFor("student2's messages", () -> echoed.get() == 3);

            ChatRoomActivity chat = openRoom(3, "Biology class");
            RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
            String mine = "Mine " + System.nanoTime();
            ((EditText) chat.findViewById(R.id.edt_message)).setText(mine);
            chat.findViewById(R.id.btn_send).performClick();
            // The wait ends only once the last row shows the sent text back from the server.
            waitFor("my message back from the server", () -> mine.equals(lastText(messages)));
            // The last row is bound with the view holder type for the user's own messages.
            assertTrue(messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1)
                    instanceof ListMessageAdapter.MyMessageViewHolder);
            assertEquals("", ((EditText) chat.findViewById(R.id.edt_message)).getText().toString());
            // A short text's bubble wraps it and shows its time.
            View myRow = row(messages, messages.getAdapter().getItemCount() - 1);
            // A bubble narrower than its row wraps the short text, and a time view with width
            // above zero is shown.
            assertTrue(myRow.findViewById(R.id.ll_message_container).getWidth() < myRow.getWidth());
            assertTrue(myRow.findViewById(R.id.tv_message_create_at).getWidth() > 0);
            // A link alone: the bubble is as wide as the preview, the page's title on one line.
            String page = SERVER + "/files/welcome.html";
            ((EditText) chat.findViewById(R.id.edt_message)).setText(page);
            chat.findViewById(R.id.btn_send).performClick();
            waitFor("my link back from the server", () -> page.equals(lastText(messages)));
            TextView title = (TextView) ((LinkPreviewView) row(messages, messages.getAdapter().getItemCount() - 1)
                    .findViewById(R.id.link_preview)).getChildAt(0);
            // The title must be visible and laid out before its width can be compared with its
            // text's width.
            waitFor("the page title", () -> title.getVisibility() == View.VISIBLE && !title.isLayoutRequested());
            // Robolectric's default graphics break no lines: one line is a title as wide as its text.
            assertTrue(title.getPaint().measureText(title.getText().toString()) <= title.getWidth());

            // At the top, the newest message is off screen, so an incoming message should show the
            // new-message button instead of scrolling.
            messages.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            String theirs = "Theirs " + System.nanoTime();
            other.emit("send message", new JSONObject().put("type", "text").put("content", theirs));
            View newMessage = chat.findViewById(R.id.btn_new_message);
            waitFor("the new-message button", () -> newMessage.getVisibility() == View.VISIBLE);
            // The click scrolls to the newest message and hides the button, as the asserts below
            // check.
            newMessage.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(theirs, lastText(messages));
            assertEquals(messages.getAdapter().getItemCount() - 1,
                    ((LinearLayoutManager) messages.getLayoutManager()).findLastVisibleItemPosition());
            assertTrue(newMessage.getVisibility() != View.VISIBLE);
        } finally {
            other.close();
        }
    }

    /** Opens the add-file menu, picks a document and hands the picker's result back, as the picker does. */
    private static void pickDocument(ChatRoomActivity chat, File file) throws InterruptedException {
        // Granted first so that opening the add-file menu and the picker asks for no permission.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        chat.findViewById(R.id.ib_add_file).performClick();
        waitFor("the add-file menu", () -> chat.findViewById(R.id.ll_add_file_container).getVisibility() == View.VISIBLE);
        chat.findViewById(R.id.ll_select_file).performClick();
        // The recorded start carries the intent the chat's result is later matched to.
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker opens the system chooser; the file chosen there goes back through the picker.
        FilePickerActivity pick = Robolectric.buildActivity(FilePickerActivity.class, picker).setup().get();
        // The picker's chooser request is answered with the file's Uri. The picker's own result is
        // then passed on to the chat.
        Intent chooser = shadowOf(pick).getNextStartedActivityForResult().intent;
        shadowOf(pick).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(chat).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    @Test
    public void pickedFileIsUploadedAndPosted() throws Exception {
        ChatRoomActivity chat = openRoom(7, "Literature class");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
        // nanoTime makes the name unique, so the check on the last row matches only this upload.
        String name = "homework " + System.nanoTime() + ".txt";
        File file = new File(chat.getCacheDir(), name);
        try (FileWriter out = new FileWriter(file)) {
            out.write("x = 4");
        }
        pickDocument(chat, file);
        waitFor("the posted file", () -> name.equals(lastText(messages)));

        // The posted message carries the server's link to the upload.
        View posted = messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1).itemView;
        assertEquals(View.VISIBLE, posted.findViewById(R.id.iv_download).getVisibility());
        posted.findViewById(R.id.iv_download).performClick();
        DownloadManager downloads = (DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri link = shadowOf(shadowOf(downloads).getRequest(0)).getUri();
        // The link must lie under /files/uploads/ with a name of word characters and .txt. Since
        // the picked name has a space, the server's stored name differs from it.
        assertTrue(link.toString(), link.toString().matches(SERVER + "/files/uploads/\\w+\\.txt"));
    }

    @Test
    public void fileOver50MbIsRefused() throws Exception {
        ChatRoomActivity chat = openRoom(7, "Literature class");
        File file = new File(chat.getCacheDir(), "lecture.pdf");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength makes a file of 51 × 1024 × 1024 = 53,477,376 bytes without writing data,
            // over the 50 MB the toast names.
            out.setLength(51L * 1024 * 1024);
        }
        pickDocument(chat, file);
        assertEquals("File size can not be larger than 50MB", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Either no dialog was shown or it is not showing.
        assertTrue(progress == null || !progress.isShowing()); // no upload started
    }

    @Test
    public void mediaMessages() throws Exception {
        ChatRoomActivity chat = openRoom(1, "Algebra class");
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);

        // Positions on the first page (room 1 is read-only): video 19, image 14, video file 26.
        View video = row(messages, 19);
        ViewGroup media = video.findViewById(R.id.fl_media_container);
        assertEquals(View.VISIBLE, media.getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_button).getVisibility());
        video.findViewById(R.id.play_button).performClick();
        // After the click a PlayerView is added as child 1 of the media container. The test waits
        // for it.
        waitFor("the player in the row", () -> media.getChildAt(1) instanceof PlayerView);
        PlayerView player = (PlayerView) media.getChildAt(1);
        assertEquals(SERVER + "/files/clip.mp4",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.GONE, video.findViewById(R.id.play_button).getVisibility());
        // Leaving the screen pauses the video, and coming back plays it on.
        open.pause().resume();
        assertTrue(player.getPlayer().getPlayWhenReady());

        View image = row(messages, 14);
        image.findViewById(R.id.iv_message_token_image).performClick();
        // The image opens in a dialog, which its ib_back button closes.
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        viewer.findViewById(R.id.ib_back).performClick();
        assertTrue(!viewer.isShowing());

        View file = row(messages, 26);
        assertEquals(View.GONE, file.findViewById(R.id.tv_message_content).getVisibility());
        file.findViewById(R.id.iv_download).performClick();
        assertEquals("Downloading: clip.mp4", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, for the message's file, saved as clip.mp4 under a
        // Download directory.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(SERVER + "/files/clip.mp4"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().endsWith("/Download/clip.mp4"));
    }

    @Test
    public void downloadWithTheStoragePermissionDeniedAsksOnce() throws Exception {
        ChatRoomActivity chat = openRoom(1, "Algebra class");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
        // WRITE_EXTERNAL_STORAGE is not granted in this test, so the click starts the permission
        // library's activity.
        row(messages, 26).findViewById(R.id.iv_download).performClick();
        // The permission library asks through its own screen, where the user denies.
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertTrue(shadowOf(chat).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        // Both requested permissions are denied; the array has one entry per permission requested.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please allow permission for application to work correctly!", ShadowToast.getTextOfLatestToast());
        // After the denial the chat starts nothing more, so the permission is asked for only once.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void youtubeAndVimeoMessagesPlayTheStreamsTheirExtractorsGive() throws Exception {
        ChatRoomActivity chat = openRoom(9, "French class");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
        int last = messages.getAdapter().getItemCount() - 1;
        // The last three messages of room 9: a video, a youtube one, then a vimeo one.
        String[] streams = {"youtube", "vimeo"};
        // i = 0 plays the youtube row at last - 1, and i = 1 the vimeo row at last. Each must end
        // up playing the stub's stream tagged with its name.
        for (int i = 0; i < 2; i++) {
            View row = row(messages, last - 1 + i);
            ViewGroup media = row.findViewById(R.id.fl_media_container);
            row.findViewById(R.id.play_button).performClick();
            String stream = SERVER + "/files/clip.mp4?" + streams[i];
            waitFor(streams[i] + "'s stream in its row", () -> media.getChildAt(1) instanceof PlayerView
                    && ((PlayerView) media.getChildAt(1)).getPlayer().getCurrentMediaItem() != null
                    && stream.equals(((PlayerView) media.getChildAt(1)).getPlayer()
                            .getCurrentMediaItem().playbackProperties.uri.toString()));
        }
        // Another row chosen while the youtube stream is still being extracted keeps the player.
        View video = row(messages, last - 2);
        // Starts the youtube extraction again, then picks the plain video row before the
        // extraction finishes.
        row(messages, last - 1).findViewById(R.id.play_button).performClick();
        video.findViewById(R.id.play_button).performClick();
        // The sleep lets the extraction finish in the background, and idling runs its result on
        // the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is an ExoPlayerRecyclerView. Its private videoPlayer field is read by
        // reflection.
        Field player = ExoPlayerRecyclerView.class.getDeclaredField("videoPlayer");
        player.setAccessible(true);
        // The player holds the stream of the row chosen last, not the youtube stream that finished
        // afterwards.
        assertEquals(SERVER + "/files/clip.mp4?video",
                ((Player) player.get(messages)).getCurrentMediaItem().playbackProperties.uri.toString());
        // Leaving the chat while a stream is being extracted.
        row(messages, last - 1).findViewById(R.id.play_button).performClick();
        // The room is closed while an extraction is running. The sleep and idle let its result
        // arrive after teardown.
        closeOpenRoom();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendingAfterAStopBeforeTheHistoryIsBack() throws Exception {
        ChatRoomActivity chat = openRoom(11, "Music class");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_message);
        // A full stop-and-restart cycle right after opening. A message sent afterwards must still
        // come back from the server.
        open.pause().stop().restart().start().resume();
        String mine = "Back " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.edt_message)).setText(mine);
        chat.findViewById(R.id.btn_send).performClick();
        waitFor("my message back from the server", () -> mine.equals(lastText(messages)));
    }
}
