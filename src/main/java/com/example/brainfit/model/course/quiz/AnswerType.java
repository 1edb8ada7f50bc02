/*
 * Holds one question identifier as a mutable string that starts out empty rather than null.
 */
package com.example.brainfit.model.course.quiz;

public class AnswerType {
    private String question_id;

    public AnswerType() {
        this.question_id = "";
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
