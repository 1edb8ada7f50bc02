package com.example.brainfit.model.course.quiz;

/**
 * The score the server returns for a submitted quiz.
 */
public class QuizResult {
    private int total_correct;
    private int total_question;

    public int getTotal_correct() {
        return total_correct;
    }

    public int getTotal_question() {
        return total_question;
    }
}
