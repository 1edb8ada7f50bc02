package com.example.brainfit.api.response_model.room.get_room_detail;

import com.example.brainfit.api.response_model.user.ResponseUserServer;
import com.example.brainfit.model.user.Token;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A room member: a user with the award tokens they hold. The tokens are read straight into Token.
 */
public class ModelUserServer extends ResponseUserServer {
    @SerializedName("total_award_tokens")
    @Expose
    private int totalAwardTokens;
    @SerializedName("award_tokens")
    @Expose
    private List<Token> awardTokens;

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
