/*
 * Runs a timed quiz screen: it reads the quiz from the launching intent, lists its questions,
 * counts down the quiz duration in seconds and submits an answer for every question when time runs
 * out or the end button is tapped. The countdown is stopped in onPause and started again in
 * onResume, with mQuizDuration holding the seconds to count from. Submission goes through
 * QuizPresenter, which calls back into showProgress, hideProgress, showResult or
 * showErrorMessageWithCode; closing the result dialog finishes the activity.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.base.BaseActivity;
import com.example.brainfit.model.course.quiz.AnswerType;
import com.example.brainfit.model.course.quiz.Question;
import com.example.brainfit.model.course.quiz.Quiz;
import com.example.brainfit.model.course.quiz.QuizResult;
import com.example.brainfit.utils.UserUtils;

import java.util.ArrayList;

public class QuizActivity extends BaseActivity implements QuizContract.View {
    private static final String TAG = "QuizActivity";

    @BindView(R.id.rv_list_question)
    RecyclerView rvListQuestion;
    @BindView(R.id.tv_quiz_timer)
    TextView tvQuizTimer;
    @BindView(R.id.tv_end_quiz)
    TextView tvEndQuiz;
    @BindView(R.id.ib_back)
    ImageButton ibBack;

    private ListQuestionAdapter mQuestionAdapter;
    private QuizPresenter mQuizPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    private CountDownTimer mCountDownTimer;
    private Quiz mQuiz = null;
    /**
     * Seconds left as of the latest timer tick; getDuration subtracts it from the quiz duration.
     */
    private long mRemainedSecs = 0;
    /**
     * Seconds the next countdown starts from: the full quiz duration at first, then the seconds
     * left when the screen was paused.
     */
    private long mQuizDuration = 0;
    /**
     * Set once answers are sent, so onResume starts no further countdown.
     */
    private boolean mIsSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mQuiz = extras.getParcelable("EXTRA_QUIZ");
            // When extras exist but hold no quiz, the screen finishes before any setup runs.
            if (mQuiz == null) {
                finish();
                return;
            }
        }

        initData();
        setEvents();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while a view holds focus hides the soft keyboard, then the event is passed on
        // as usual.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        mQuizPresenter = new QuizPresenter();
        // Attaching lets the presenter report progress and results back to this screen; onDestroy
        // detaches it again.
        mQuizPresenter.attachView(this);
        ibBack.setVisibility(View.VISIBLE);
        mQuizDuration = mQuiz.getDuration();

        initRecyclerView();
    }

    private void initRecyclerView() {
        mQuestionAdapter = new ListQuestionAdapter(this, mQuiz.getQuestions());
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvListQuestion.setNestedScrollingEnabled(false);
        rvListQuestion.setHasFixedSize(true);
        rvListQuestion.setLayoutManager(mLinearLayoutManager);
        rvListQuestion.setAdapter(mQuestionAdapter);
    }

    @Override
    public void setEvents() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doubleClick()) {
                    return;
                }

                onBackPressed();
            }
        });
        tvEndQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the countdown so it cannot also reach onFinish and submit
                // a second time.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                submitAnswers();
            }
        });
    }

    public void startTimer(long millisInFuture, long secondInterval) {
        mCountDownTimer = new CountDownTimer(millisInFuture, secondInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, millisUntilFinished of 125400 gives 125 seconds, so minutes 2 and
                // seconds 5 are each padded to two digits and the label reads 02:05.
                mRemainedSecs = millisUntilFinished / 1000;
                String min =  (mRemainedSecs / 60 >= 10 ? "" : "0") + ((mRemainedSecs / 60));//actual minutes
                String sec =  (mRemainedSecs % 60 >= 10 ? "" : "0") + ((mRemainedSecs % 60));//actual seconds
                tvQuizTimer.setText(min + ":" + sec);
            }

            @Override
            public void onFinish() {
                tvQuizTimer.setText("00:00");
                // Running out of time submits the answers just as the end button does.
                submitAnswers();
            }
        };
        mCountDownTimer.start();
    }

    private ArrayList<AnswerType> generateListAnswer() {
        ArrayList<AnswerType> answers = new ArrayList<>();

        // Builds one answer per question in list order, each produced by the question itself.
        for (int i = 0; i < mQuiz.getQuestions().size(); i++) {
            Question question = mQuiz.getQuestions().get(i);
            answers.add(question.generateAnswer());
        }

        return answers;
    }

    private void submitAnswers() {
        mIsSubmitted = true;
        if (mQuizPresenter != null) {
            mQuizPresenter.submitAnswers(UserUtils.getTokenForRequest(),
                    mQuiz.getId(),
                    getDuration(),
                    generateListAnswer());
        }
    }

    @Override
    public void showResult(QuizResult result) {
        if (result != null) {
            DialogQuizResult dialogQuizResult =
                            new DialogQuizResult(this,
                                    result,
                                    new DialogQuizResult.CloseQuizListener() {
                                        @Override
                                        public void onClose() {
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
            dialogQuizResult.show();
        }
    }

    private int getDuration() {
        // Seconds spent: for a 600 second quiz with 125 seconds left at the last tick, 475 is
        // sent.
        return mQuiz.getDuration() - (int) mRemainedSecs;
    }

    @Override
    protected void onPause() {
        if (mCountDownTimer != null) {
            // Saving the seconds left lets onResume restart from there instead of the full
            // duration; pausing at 125 seconds left resumes with a 125000 ms countdown.
            mQuizDuration = mRemainedSecs;
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // This also runs on first start, so the first countdown begins here with the full
        // duration. Once the answers are submitted, no countdown starts again.
        if (!mIsSubmitted) {
            startTimer(mQuizDuration * 1000, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mQuizPresenter != null) {
            mQuizPresenter.detachView();
            // Once detached, the presenter's callbacks find no view and update nothing on this
            // destroyed activity.
            mQuizPresenter = null;
        }

        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoadingProgress(this, "", false);
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void showErrorMessage(String message) {
        showErrorMessageToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showErrorMessageWithCode(String message, int code) {
        showErrorMessageWithCode(this, message, code, true);
    }
}
