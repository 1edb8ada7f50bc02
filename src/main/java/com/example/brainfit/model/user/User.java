package com.example.brainfit.model.user;

import com.example.brainfit.api.response_model.room.get_room_detail.ModelUserServer;
import com.example.brainfit.api.response_model.user.ResponseUserServer;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A user: the signed-in one (stored as JSON in the session) or a room member with award tokens.
 */
public class User {
    private int id;
    private String name;
    private String username;
    private String avatar;
    private String role;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("total_award_tokens")
    private int totalAwardTokens;
    @SerializedName("award_tokens")
    private ArrayList<Token> awardTokens = new ArrayList<>();

    /**
     * From login (with the access token) or the profile call (without it).
     */
    public User(ResponseUserServer server) {
        this.id = server.getId();
        this.name = server.getName();
        this.username = server.getUsername();
        this.avatar = server.getAvatar();
        this.role = server.getRole();
        this.accessToken = server.getAccessToken();
    }

    /**
     * A room member.
     */
    public User(ModelUserServer server) {
        this((ResponseUserServer) server);
        this.totalAwardTokens = server.getTotalAwardTokens();
        this.awardTokens = new ArrayList<>(server.getAwardTokens());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * "student" or "teacher".
     */
    public String getRole() {
        return role;
    }

    /**
     * Null unless the user came from login.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public int getTotalAwardTokens() {
        return totalAwardTokens;
    }

    public ArrayList<Token> getAwardTokens() {
        return awardTokens;
    }
}
