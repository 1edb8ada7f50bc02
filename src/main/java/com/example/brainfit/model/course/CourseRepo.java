/*
 * Wraps the course service's course list, course detail, quiz detail and answer submission
 * endpoints in callback form. Each call is queued asynchronously and reports one outcome later.
 * Successful bodies become Course objects, or are passed on as the Quiz or QuizResult the service
 * returns. A 200 with no body fails with type 2. A 400 is reported with type 3, the same as 401.
 * For a 401, the code tries to pass on the server's "error" text. Transport failures split into
 * I/O errors (type 1) and all others (type 4, logged).
 */
package com.example.brainfit.model.course;

import com.example.brainfit.api.APIUtils;
import com.example.brainfit.api.response_model.course.course_detail.ResponseCourseDetailServer;
import com.example.brainfit.api.response_model.course.list_course.ResponseCourseListServer;
import com.example.brainfit.model.course.quiz.AnswerType;
import com.example.brainfit.model.course.quiz.Quiz;
import com.example.brainfit.model.course.quiz.QuizResult;
import com.example.brainfit.utils.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseRepo implements CourseInterface {

  private static final String TAG = "CourseRepo";

  /**
   * Fetches one page of courses. Both page and type go to the service unchanged.
   */
  @Override
  public void getListCourse(String token, int page, int type, ListCourseCallback listCourseCallback) {

    APIUtils.getCourseService().getListCourse(token, page, type).enqueue(new Callback<ResponseCourseListServer>() {
      @Override
      public void onResponse(Call<ResponseCourseListServer> call, Response<ResponseCourseListServer> response) {
        switch (response.code()) {
          case 200:
            ResponseCourseListServer responseCourseListServer = response.body();
            // Only a missing body counts as failure. A body whose course list is null still
            // succeeds, with an empty list. The break leaves the switch so that success is not
            // called as well.
            if (responseCourseListServer == null) {
              listCourseCallback.fail("Fail", 2);
              break;
            }
            List<Course> courses = new ArrayList<>();
            if (responseCourseListServer.getCourseServers() != null) {
              for (ResponseCourseDetailServer responseCourseDetailServer : responseCourseListServer.getCourseServers()) {
                Course course = new Course(responseCourseDetailServer);
                courses.add(course);
              }
            }
            listCourseCallback.success(courses);
            break;
          case 400:
            listCourseCallback.fail("Bad request", 3);
            break;
          case 401:
            // The 401 error body is read as JSON such as {"error":"Invalid token"}, and that
            // string becomes the message. If the body is missing, unreadable, not JSON or has no
            // "error" key, the exception is caught and the fixed "Un authorize" text is used, so
            // fail is still called exactly once.
            try {
              JSONObject jsonObject = new JSONObject(response.errorBody().string());
              listCourseCallback.fail(jsonObject.getString("error"), 3);
            } catch (Exception e) {
              listCourseCallback.fail("Un authorize", 3);
            }
            break;
          default:
            listCourseCallback.fail("Error.", 4);
            break;
        }
      }

      @Override
      public void onFailure(Call<ResponseCourseListServer> call, Throwable t) {
        // Connection and timeout problems arrive as IOException and give type 1. Anything else is
        // logged and gives type 4.
        if (t instanceof IOException) {
          listCourseCallback.fail("Network error", 1);
        } else {
          listCourseCallback.fail("Other error", 4);
          LogManager.e(TAG, t.getMessage());
        }
      }
    });
  }

  /**
   * Fetches a single course and wraps the server model in a Course. Status handling is the same as
   * in getListCourse.
   */
  @Override
  public void getCourseDetail(String token, int courseId, CourseDetailCallback courseDetailCallback) {
    APIUtils.getCourseService().getCourseDetail(token, courseId).enqueue(new Callback<ResponseCourseDetailServer>() {
      @Override
      public void onResponse(Call<ResponseCourseDetailServer> call, Response<ResponseCourseDetailServer> response) {
        switch (response.code()) {
          case 200:
            ResponseCourseDetailServer responseCourseDetailServer = response.body();
            if (responseCourseDetailServer == null) {
              courseDetailCallback.fail("Fail", 2);
            } else {
              Course course = new Course(responseCourseDetailServer);
              courseDetailCallback.success(course);
            }
            break;
          case 400:
            courseDetailCallback.fail("Bad request", 3);
            break;
          case 401:
            // Same fallback as for the course list. The error body can be read only once, so it is
            // parsed here and nowhere else.
            try {
              JSONObject jsonObject = new JSONObject(response.errorBody().string());
              courseDetailCallback.fail(jsonObject.getString("error"), 3);
            } catch (Exception e) {
              courseDetailCallback.fail("Un authorize", 3);
            }
            break;
          default:
            courseDetailCallback.fail("Error.", 4);
            break;
        }
      }

      @Override
      public void onFailure(Call<ResponseCourseDetailServer> call, Throwable t) {
        if (t instanceof IOException) {
          courseDetailCallback.fail("Network error", 1);
        } else {
          courseDetailCallback.fail("Other error", 4);
          LogManager.e(TAG, t.getMessage());
        }
      }
    });
  }

  /**
   * The service returns a Quiz directly, so there is no conversion step; a non-null body is passed
   * on as it is.
   */
  @Override
  public void getQuizDetail(String token, int quizId, QuizDetailCallback quizDetailCallback) {
    APIUtils.getCourseService().getQuizDetail(token, quizId).enqueue(new Callback<Quiz>() {
      @Override
      public void onResponse(Call<Quiz> call, Response<Quiz> response) {
        switch (response.code()) {
          case 200:
            Quiz quiz = response.body();
            if (quiz == null) {
              quizDetailCallback.fail("Fail", 2);
            } else {
              quizDetailCallback.success(quiz);
            }
            break;
          case 400:
            quizDetailCallback.fail("Bad request", 3);
            break;
          case 401:
            try {
              JSONObject jsonObject = new JSONObject(response.errorBody().string());
              quizDetailCallback.fail(jsonObject.getString("error"), 3);
            } catch (Exception e) {
              quizDetailCallback.fail("Un authorize", 3);
            }
            break;
          default:
            quizDetailCallback.fail("Error.", 4);
            break;
        }
      }

      @Override
      public void onFailure(Call<Quiz> call, Throwable t) {
        if (t instanceof IOException) {
          quizDetailCallback.fail("Network error", 1);
        } else {
          quizDetailCallback.fail("Other error", 4);
          LogManager.e(TAG, t.getMessage());
        }
      }
    });
  }

  /**
   * Puts duration and the answer list under the keys "duration" and "answers", and hands the map
   * to the service as one argument. HashMap keeps no key order.
   */
  @Override
  public void submitQuizAnswers(String token, int quizId, int duration, ArrayList<AnswerType> answers, SubmitQuizAnswersCallback submitQuizAnswersCallback) {
    Map<String, Object> params = new HashMap<>();
    params.put("duration", duration);
    params.put("answers", answers);
    APIUtils.getCourseService().submitQuizAnswer(token, quizId, params).enqueue(new Callback<QuizResult>() {
      @Override
      public void onResponse(Call<QuizResult> call, Response<QuizResult> response) {
        switch (response.code()) {
          case 200:
            QuizResult quizResult = response.body();
            // A 200 without a result is a failure with type 2, just as in the other methods.
            if (quizResult == null) {
              submitQuizAnswersCallback.fail("Fail", 2);
            } else {
              submitQuizAnswersCallback.success(quizResult);
            }
            break;
          case 400:
            submitQuizAnswersCallback.fail("Bad request", 3);
            break;
          case 401:
            try {
              // An unauthorized submission uses the server's error text when it can be parsed, and
              // otherwise the fixed text.
              JSONObject jsonObject = new JSONObject(response.errorBody().string());
              submitQuizAnswersCallback.fail(jsonObject.getString("error"), 3);
            } catch (Exception e) {
              submitQuizAnswersCallback.fail("Un authorize", 3);
            }
            break;
          default:
            submitQuizAnswersCallback.fail("Error.", 4);
            break;
        }
      }

      @Override
      public void onFailure(Call<QuizResult> call, Throwable t) {
        if (t instanceof IOException) {
          submitQuizAnswersCallback.fail("Network error", 1);
        } else {
          submitQuizAnswersCallback.fail("Other error", 4);
          LogManager.e(TAG, t.getMessage());
        }
      }
    });
  }
}
