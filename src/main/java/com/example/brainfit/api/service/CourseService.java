/*
 * Retrofit interface for the course list, course detail, quiz detail and quiz submission
 * endpoints, resolved against the v4 base URL that APIUtils.getCourseService uses. Every method
 * takes the raw Authorization header value, sends a JSON Content-Type header, and returns a Call
 * that does nothing until executed or enqueued.
 */
package com.example.brainfit.api.service;

import com.example.brainfit.api.response_model.course.course_detail.ResponseCourseDetailServer;
import com.example.brainfit.api.response_model.course.list_course.ResponseCourseListServer;
import com.example.brainfit.model.course.quiz.Quiz;
import com.example.brainfit.model.course.quiz.QuizResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseService {
    /**
     * length and start go as query parameters, so length 10 and start 0 request
     * courses?length=10&start=0.
     */
    @Headers("Content-Type: application/json")
    @GET("courses")
    Call<ResponseCourseListServer> getListCourse(@Header("Authorization") String accessToken, @Query("length") int length, @Query("start") int start);
    @Headers("Content-Type: application/json")
    @GET("courses/{courseId}")
    Call<ResponseCourseDetailServer> getCourseDetail(@Header("Authorization") String accessToken, @Path("courseId") int courseId);
    @Headers("Content-Type: application/json")
    @GET("quizzes/{quizId}")
    Call<Quiz> getQuizDetail(@Header("Authorization") String accessToken, @Path("quizId") int quizId);
    /**
     * Posts the answers as a JSON object built from the map, and the reply is parsed as a
     * QuizResult.
     */
    @Headers("Content-Type: application/json")
    @POST("quizzes/{quizId}/submit")
    Call<QuizResult> submitQuizAnswer(@Header("Authorization") String accessToken,
                                       @Path("quizId") int quizId,
                                       @Body Map<String, Object> body);

}
