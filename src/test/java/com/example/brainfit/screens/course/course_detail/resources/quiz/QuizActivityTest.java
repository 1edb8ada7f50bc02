/*
 * Reaches QuizActivity the way a student does: openQuiz signs in, opens the course detail, taps
 * the quiz media and presses start, then rebuilds the started Intent through a Parcel before
 * launching the quiz screen. Helpers wait for option rows inside the nested RecyclerViews, because
 * rows exist only once they are laid out. The tests pick options, type answers, and check either
 * the result dialog or the Answer each question generates from the same Quiz object that the
 * screen holds. The tall w360dp-h1200dp screen gives the lists room for the rows the tests look
 * up.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.brainfit.R;
import com.example.brainfit.StubServer;
import com.example.brainfit.model.course.quiz.Answer;
import com.example.brainfit.model.course.quiz.Quiz;
import com.example.brainfit.screens.course.course_detail.view.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The quiz of course 1 (quiz 1: single choice, right answer option 1; multiple choice, options 0
 * and 2; fill in the blanks, "7" and "5"), taken from the course detail against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class QuizActivityTest {

    @Test
    public void takesTheQuizFromTheCourseAndShowsTheServersCount() throws Exception {
        QuizActivity quiz = openQuiz().get();
        // Question 0 gets option 1 (right), question 1 gets options 0 and 2 (right), and the
        // blanks get 7 and 6 where 5 is wanted, so the server counts 2 correct and 1 incorrect.
        click(quiz, 0, 1);
        click(quiz, 1, 0);
        click(quiz, 1, 2);
        answer(quiz, 0, "7");
        answer(quiz, 1, "6");
        // Ending the quiz submits it, and the result dialog appears only once the server's count
        // arrives, hence waitForResult.
        quiz.findViewById(R.id.tv_end_quiz).performClick();

        Dialog result = waitForResult();
        assertEquals("Correct: 2", text(result, R.id.tv_quiz_correct));
        assertEquals("Incorrect: 1", text(result, R.id.tv_quiz_incorrect));
        result.findViewById(R.id.btn_quiz_result_close).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void submitsByItselfWhenTheTimeRunsOutAndOnlyOnce() throws Exception {
        ActivityController<QuizActivity> controller = openQuiz();
        QuizActivity quiz = controller.get();
        click(quiz, 0, 1);
        // Idling the main looper for 300 s runs the countdown out. Only question 0 was answered,
        // and answered rightly, so the count is 1 correct and 2 incorrect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));

        Dialog result = waitForResult();
        assertEquals("00:00", ((TextView) quiz.findViewById(R.id.tv_quiz_timer)).getText().toString());
        assertEquals("Correct: 1", text(result, R.id.tv_quiz_correct));
        assertEquals("Incorrect: 2", text(result, R.id.tv_quiz_incorrect));
        // Back from the background, the ended quiz starts no new countdown and sends nothing more.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertSame(result, ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionsKeepTheAnswerOfEachQuestionKind() throws Exception {
        QuizActivity activity = openQuiz().get();
        // Answers are then read from this Quiz, not from the views, because openQuiz makes it the
        // very instance the screen edits.
        Quiz quiz = activity.getIntent().getParcelableExtra("EXTRA_QUIZ");

        // Single choice: choosing another option unselects the first; tapping the chosen clears it.
        click(activity, 0, 0);
        assertChosen(activity, 0, 0, true);
        click(activity, 0, 2);
        assertChosen(activity, 0, 0, false);
        assertChosen(activity, 0, 2, true);
        // An option's answer is its index as text, so choosing option 2 gives ["2"].
        assertEquals(Collections.singletonList("2"), answerOf(quiz, 0));
        click(activity, 0, 2);
        assertEquals(Collections.emptyList(), answerOf(quiz, 0));

        // Multiple choice: each option toggles on its own.
        click(activity, 1, 0);
        click(activity, 1, 1);
        click(activity, 1, 3);
        // Tapping option 1 a second time removes it, which leaves options 0 and 3 in index order.
        click(activity, 1, 1);
        assertChosen(activity, 1, 0, true);
        assertChosen(activity, 1, 1, false);
        assertEquals(Arrays.asList("0", "3"), answerOf(quiz, 1));

        // Fill in the blanks: trimmed texts in option order, "" where nothing was typed.
        answer(activity, 1, "  5 ");
        // Blank 0 was never typed in, so it answers ""; blank 1's "  5 " is trimmed to "5". "103"
        // is the id the server gives the third question.
        assertEquals(Arrays.asList("", "5"), answerOf(quiz, 2));
        assertEquals("103", quiz.getQuestions().get(2).generateAnswer().getQuestion_id());
    }

    /**
     * Signs in, opens course 1, taps its quiz media and starts the quiz from the start dialog.
     */
    private static ActivityController<QuizActivity> openQuiz() throws Exception {
        StubServer.signIn("student", "student123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("EXTRA_COURSE_ID", 1).putExtra("EXTRA_COURSE_TITLE", "Algebra");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // Topic 2 is row 1 of the topic list and the quiz is its second media, hence positions 1
        // and 1.
        StubServer.waitFor("the quiz media", () -> row(detail.findViewById(R.id.rv_list_topic), 1, R.id.rv_list_media, 1) != null);
        View media = row(detail.findViewById(R.id.rv_list_topic), 1, R.id.rv_list_media, 1);
        assertEquals("Quiz: equations", ((TextView) media.findViewById(R.id.tv_media_title)).getText().toString());
        media.performClick();

        StubServer.waitFor("the start dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_quiz) != null);
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("Quiz: equations", text(start, R.id.tv_quiz_title));
        assertEquals("Three questions on linear equations.", text(start, R.id.tv_quiz_content));
        start.findViewById(R.id.btn_start_quiz).performClick();
        assertFalse(start.isShowing());

        // The system marshals an Intent on its way to the next activity; Robolectric does not.
        Parcel parcel = Parcel.obtain();
        // Writes the recorded Intent, rewinds and reads it back, so the quiz screen gets its
        // extras through the Quiz's Parcelable code, as on a real launch.
        shadowOf(detail).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent started = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Unpacked once here, the quiz is one object for the screen and the test.
        started.getParcelableExtra("EXTRA_QUIZ");
        ActivityController<QuizActivity> quiz = Robolectric.buildActivity(QuizActivity.class, started).setup();
        // The questions arrive asynchronously; the screen is ready once the second blank row of
        // question 2 exists.
        StubServer.waitFor("the questions", () -> row(quiz.get().findViewById(R.id.rv_list_question), 2, R.id.rv_list_option, 1) != null);
        return quiz;
    }

    /** The option row at optionPos of the nested list in the row at pos, or null until laid out. */
    private static View row(RecyclerView list, int pos, int nestedId, int optionPos) {
        // Each step yields null as soon as a list, a holder or a nested list is missing, so
        // waitFor can poll this until everything is laid out.
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(pos);
        RecyclerView nested = holder == null ? null : holder.itemView.findViewById(nestedId);
        holder = nested == null ? null : nested.findViewHolderForAdapterPosition(optionPos);
        return holder == null ? null : holder.itemView;
    }

    private static View option(QuizActivity quiz, int question, int option) throws Exception {
        // Waits for the row, then looks it up again, because waitFor only takes a condition and
        // returns nothing.
        StubServer.waitFor("option " + option, () -> row(quiz.findViewById(R.id.rv_list_question), question, R.id.rv_list_option, option) != null);
        return row(quiz.findViewById(R.id.rv_list_question), question, R.id.rv_list_option, option);
    }

    private static void click(QuizActivity quiz, int question, int option) throws Exception {
        // Multiple-choice options are RadioButtons too, as assertChosen shows, so one helper
        // serves both kinds.
        option(quiz, question, option).findViewById(R.id.rb_option_content).performClick();
    }

    /** Types into a blank of the fill-in question (the third). */
    private static void answer(QuizActivity quiz, int option, String text) throws Exception {
        ((EditText) option(quiz, 2, option).findViewById(R.id.edt_option_answer)).setText(text);
    }

    /**
     * A chosen option shows a checked RadioButton and the blue-bordered background, an unchosen
     * one the white background; Robolectric's shadow tells which resource the drawable came from.
     */
    private static void assertChosen(QuizActivity quiz, int question, int option, boolean chosen) throws Exception {
        View row = option(quiz, question, option);
        assertEquals(chosen, ((RadioButton) row.findViewById(R.id.rb_option_content)).isChecked());
        assertEquals(chosen ? R.drawable.bg_rectangle_blue_border : R.drawable.bg_rectangle_white,
                shadowOf(row.findViewById(R.id.option_container).getBackground()).getCreatedFromResId());
    }

    private static List<String> answerOf(Quiz quiz, int question) {
        // generateAnswer() builds the question's answer from its current choices; for the choice
        // and blank questions it is an Answer holding the user's answer as a list of strings.
        return ((Answer) quiz.getQuestions().get(question).generateAnswer()).getUser_answer();
    }

    private static Dialog waitForResult() throws Exception {
        // The start dialog is a Dialog too, so the wait also requires the result's correct-count
        // view.
        StubServer.waitFor("the result", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_quiz_correct) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
