package com.example.brainfit.model.chat_room.chat_message;

import com.example.brainfit.api.response_model.room.get_room_message.ModelMessageServer;
import com.google.android.exoplayer2.C;

/**
 * A chat message, from the message list or from the socket, with its video playback state.
 */
public class Message {
    private int userId;
    private String username;
    private String name;
    private String role;
    private String avatar;
    // "text", "document", "video", "youtube", "vimeo" or "token".
    private String type = "text";
    // For a "document": "image", "video" or "file". The socket path does not set it.
    private String fileType;
    private String content = "";
    private String link;
    // "yyyy-MM-dd HH:mm:ss".
    private String createdAt;
    // C.TIME_UNSET plays from the start.
    private long videoPosition = C.TIME_UNSET;
    private boolean playingVideo;

    /**
     * An empty text message; the socket path fills it with the setters.
     */
    public Message() {
    }

    /**
     * A missing type or content keeps "text" or "".
     */
    public Message(ModelMessageServer server) {
        this.userId = server.getUserId();
        this.username = server.getUsername();
        this.name = server.getName();
        this.role = server.getRole();
        this.avatar = server.getAvatar();
        if (server.getType() != null) this.type = server.getType();
        this.fileType = server.getFileType();
        if (server.getContent() != null) this.content = server.getContent();
        this.link = server.getLink();
        this.createdAt = server.getCreatedAt();
    }

    /**
     * The document's file type; without one (socket messages), guessed from the link's extension
     * the way the server types an upload.
     */
    private String getFileKind() {
        if (fileType != null && !fileType.isEmpty()) return fileType;
        String ext = link == null ? "" : link.substring(link.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("jpe?g|png|gif|bmp|webp")) return "image";
        if (ext.matches("mp4|m4v|mov|3gp|webm|mkv")) return "video";
        return "file";
    }

    /**
     * An image document.
     */
    public boolean isImage() {
        return "document".equals(type) && "image".equals(getFileKind());
    }

    /**
     * A video, youtube or vimeo message, or a video document.
     */
    public boolean isVideo() {
        return "video".equals(type) || "youtube".equals(type) || "vimeo".equals(type)
                || ("document".equals(type) && "video".equals(getFileKind()));
    }

    /**
     * The link handed to the player (a page URL for youtube and vimeo, which the player resolves).
     */
    public String getVideoLink() {
        return link;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public void setPlayingVideo(boolean playingVideo) {
        this.playingVideo = playingVideo;
    }
}
