package com.example.brainfit.model.course.quiz;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An option of a question. user_answer is "" while unanswered; for a choice it holds the option's
 * index as text once chosen, for fill_blank the typed text.
 */
public class Option implements Parcelable {
    private String content;
    private String user_answer;

    /**
     * Gson runs this, as the server sends no user_answer.
     */
    public Option() {
        this.user_answer = "";
    }

    protected Option(Parcel in) {
        content = in.readString();
        user_answer = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(getUser_answer());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    /**
     * Never null.
     */
    public String getUser_answer() {
        return user_answer == null ? "" : user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
