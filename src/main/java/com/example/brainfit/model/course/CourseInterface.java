package com.example.brainfit.model.course;

import com.example.brainfit.model.course.quiz.AnswerType;
import com.example.brainfit.model.course.quiz.Quiz;
import com.example.brainfit.model.course.quiz.QuizResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Course and quiz data source. CourseRepo reports status 400 as type 3, not 2, and uses 4 for
 * other statuses and for non-network failures.
 */
public interface CourseInterface {

    void getListCourse(String token, int page, int type, ListCourseCallback listCourseCallback);

    void getCourseDetail(String token, int courseId, CourseDetailCallback courseDetailCallback);

    void getQuizDetail(String token, int quizId, QuizDetailCallback quizDetailCallback);

    /**
     * duration and answers go to the server together in one request. The list is passed on as
     * given.
     */
    void submitQuizAnswers(String token, int quizId, int duration, ArrayList<AnswerType> answers, SubmitQuizAnswersCallback submitQuizAnswersCallback);

    interface ListCourseCallback {
        void success(List<Course> courses);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }

    /**
     * Type 2 here means a 200 response that had no body.
     */
    interface CourseDetailCallback {
        void success(Course course);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }

    interface QuizDetailCallback {
        void success(Quiz quiz);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }

    /**
     * For a 401, messageError may be the server's own "error" text instead of a fixed message.
     */
    interface SubmitQuizAnswersCallback {
        void success(QuizResult quizResult);

        /**
         *
         * @param messageError
         * @param errorType : 1: Network error
         *                  2: bad request
         *                  3: Un authorize
         */
        void fail(String messageError, int errorType);
    }
}
