package com.example.brainfit.model.course.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A quiz question. Its options hold what the user answered.
 */
public class Question implements Parcelable {
    private int id;
    // "single_answer", "multiple_choice" or "fill_blank".
    private String context;
    private String title;
    private String content;
    private List<Option> options;

    protected Question(Parcel in) {
        id = in.readInt();
        context = in.readString();
        title = in.readString();
        content = in.readString();
        options = in.createTypedArrayList(Option.CREATOR);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(context);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Never null; an unknown or missing type shows as single choice.
     */
    public String getContext() {
        return context == null ? "" : context;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * May be null.
     */
    public List<Option> getOptions() {
        return options;
    }

    /**
     * For the choice types, the chosen options' indexes as text, e.g. ["0", "2"]; for fill_blank,
     * every option's typed text in option order, "" where nothing was typed.
     */
    public AnswerType generateAnswer() {
        Answer answer = new Answer();
        answer.setQuestion_id(String.valueOf(id));
        if (options != null) {
            for (Option option : options) {
                if ("fill_blank".equals(context) || !option.getUser_answer().isEmpty()) {
                    answer.getUser_answer().add(option.getUser_answer());
                }
            }
        }
        return answer;
    }
}
