package com.example.brainfit.model.chat_room;

import com.example.brainfit.api.response_model.room.list_room.ModelRoomServer;
import com.example.brainfit.model.chat_room.chat_message.Message;

/**
 * A chat room with its last message, built from the server model.
 */
public class Room {
    private int roomId;
    private String name;
    private String avatar;
    private Message message;

    /**
     * A room without messages gets an empty one, so getMessage() is never null.
     */
    public Room(ModelRoomServer server) {
        this.roomId = server.getId();
        this.name = server.getName();
        this.avatar = server.getAvatar();
        this.message = server.getMessage() == null ? new Message() : new Message(server.getMessage());
    }

    public int getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Message getMessage() {
        return message;
    }
}
