package com.example.brainfit.model.course.quiz;

import java.util.ArrayList;
import java.util.List;

/**
 * One question's answer as submitted: question_id plus the options' user_answer values.
 */
public class Answer extends AnswerType {
    private List<String> user_answer = new ArrayList<>();

    public List<String> getUser_answer() {
        return user_answer;
    }
}
