package com.example.brainfit.model.course.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A quiz as the server sends it, without the right answers. Parcelable so it can travel in an
 * Intent together with its questions and the answers chosen so far.
 */
public class Quiz implements Parcelable {
    private int id;
    private String title;
    private String description;
    // Seconds.
    private int duration;
    private List<Question> questions;

    protected Quiz(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        duration = in.readInt();
        questions = in.createTypedArrayList(Question.CREATOR);
    }

    public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
        @Override
        public Quiz createFromParcel(Parcel in) {
            return new Quiz(in);
        }

        @Override
        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(duration);
        dest.writeTypedList(questions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Never returns null. When the quiz has questions, the same list is returned on every call, so
     * answers set on its options are kept.
     */
    public List<Question> getQuestions() {
        return questions == null ? new ArrayList<>() : questions;
    }
}
