package com.example.brainfit.api.response_model.room.get_room_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's detail; only its users are read.
 */
public class ResponseRoomDetailServer {
    @SerializedName("users")
    @Expose
    private List<ModelUserServer> users;

    /**
     * Never returns null; a missing "users" gives a new empty list.
     */
    public List<ModelUserServer> getUsers() {
        return users == null ? new ArrayList<>() : users;
    }
}
