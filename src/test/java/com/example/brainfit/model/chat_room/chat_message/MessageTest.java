package com.example.brainfit.model.chat_room.chat_message;

import static org.junit.Assert.assertEquals;

import com.example.brainfit.api.response_model.room.get_room_message.ModelMessageServer;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * How a message is read as an image or a video: from its type, a document's file_type, or, for
 * socket messages that carry no file_type, the link's extension.
 */
public class MessageTest {

    /** A message from the history, as Retrofit's Gson reads it. */
    private static Message fromHistory(String json) {
        return new Message(new Gson().fromJson(json, ModelMessageServer.class));
    }

    /** A message from the socket, which sets no file type. */
    private static Message fromSocket(String type, String link) {
        Message message = new Message();
        message.setType(type);
        message.setLink(link);
        return message;
    }

    private static String kind(Message message) {
        return (message.isImage() ? "image" : "") + (message.isVideo() ? "video" : "");
    }

    @Test
    public void imageAndVideoComeFromTypeFileTypeOrLink() {
        assertEquals("video", kind(fromHistory("{\"type\":\"video\",\"link\":\"http://h/files/clip\"}")));
        assertEquals("video", kind(fromSocket("youtube", "https://youtu.be/x")));
        assertEquals("video", kind(fromSocket("vimeo", "https://vimeo.com/1")));
        assertEquals("image", kind(fromHistory("{\"type\":\"document\",\"file_type\":\"image\",\"link\":\"http://h/a\"}")));
        assertEquals("video", kind(fromHistory("{\"type\":\"document\",\"file_type\":\"video\",\"link\":\"http://h/a.png\"}")));
        // The server's file type wins over the extension.
        assertEquals("", kind(fromHistory("{\"type\":\"document\",\"file_type\":\"file\",\"link\":\"http://h/a.png\"}")));
        assertEquals("image", kind(fromSocket("document", "http://h/files/uploads/Photo.JPG")));
        assertEquals("video", kind(fromSocket("document", "http://h/files/uploads/clip.mov")));
        assertEquals("", kind(fromSocket("document", "http://h/files/uploads/notes.pdf")));
        assertEquals("", kind(fromSocket("document", null)));
        assertEquals("", kind(fromSocket("text", "http://h/a.png")));
        // Without a type or content the message is an empty text.
        Message bare = fromHistory("{\"user_id\":3}");
        assertEquals("text", bare.getType());
        assertEquals("", bare.getContent());
    }
}
