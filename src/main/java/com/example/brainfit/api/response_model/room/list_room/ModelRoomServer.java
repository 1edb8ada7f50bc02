/*
 * Holds one chat room as Gson reads it from the room list, with the latest message nested as a
 * ModelMessageServer that Room turns into a Message.
 */
package com.example.brainfit.api.response_model.room.list_room;

import com.example.brainfit.api.response_model.room.get_room_message.ModelMessageServer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A chat room with its most recent message.
 */
public class ModelRoomServer {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * Room checks this for null and puts an empty text Message in its place.
     */
    @SerializedName("message")
    @Expose
    private ModelMessageServer message;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Null when the room has no message yet.
     */
    public ModelMessageServer getMessage() {
        return message;
    }
}
