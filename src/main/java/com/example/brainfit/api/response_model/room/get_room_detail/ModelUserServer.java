package com.example.brainfit.api.response_model.room.get_room_detail;

import com.example.brainfit.model.user.Token;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A room member with the award tokens they hold. The tokens are read straight into Token.
 */
public class ModelUserServer {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("total_award_tokens")
    @Expose
    private int totalAwardTokens;
    @SerializedName("award_tokens")
    @Expose
    private List<Token> awardTokens;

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

    public String getRole() {
        return role;
    }

    public int getTotalAwardTokens() {
        return totalAwardTokens;
    }

    /**
     * Never returns null; a missing "award_tokens" gives a new empty list.
     */
    public List<Token> getAwardTokens() {
        return awardTokens == null ? new ArrayList<>() : awardTokens;
    }
}
