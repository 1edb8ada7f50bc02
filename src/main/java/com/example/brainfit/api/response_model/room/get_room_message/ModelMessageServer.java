/*
 * Holds one chat message as Gson fills it from JSON, each field bound to its key by
 * @SerializedName, and hands the values out unchanged through getters. Message copies them,
 * putting "text" and "" in place of a null type or content, while a missing key leaves a string
 * field here null and user_id 0.
 */
package com.example.brainfit.api.response_model.room.get_room_message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chat message, in the same shape as the socket "message" event.
 */
public class ModelMessageServer {
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Message reads this to tell an image or video document from a plain file; when it is null or
     * empty, Message guesses from the link's extension instead.
     */
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * "text", "document", "video", "youtube", "vimeo" or "token".
     */
    public String getType() {
        return type;
    }

    /**
     * For a "document": the upload type, "image", "video" or "file".
     */
    public String getFileType() {
        return fileType;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String getCreatedAt() {
        return createdAt;
    }
}
