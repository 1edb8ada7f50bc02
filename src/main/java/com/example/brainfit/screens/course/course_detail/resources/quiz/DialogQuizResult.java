/*
 * Shows a dialog that reports how many quiz answers were correct and incorrect, and tells a
 * listener when its close button is pressed. show builds the Dialog, inflates the layout, lets
 * ButterKnife fill the view fields, and only then runs initData and setEvents, so the bound views
 * exist before they are used. mDialog is created only in show, so isShowing needs show to have run
 * first. A two-second click guard keeps the close callback from firing twice on rapid taps.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.model.course.quiz.QuizResult;

public class DialogQuizResult {
    private static final String TAG = "DialogQuizResult";
    Dialog mDialog;
    @BindView(R.id.tv_quiz_correct)
    TextView tvQuizCorrect;
    @BindView(R.id.tv_quiz_incorrect)
    TextView tvQuizIncorrect;

    @BindView(R.id.btn_quiz_result_close)
    Button btnClose;

    private Context mContext;
    private QuizResult mQuizResult;
    private CloseQuizListener mCloseQuizListener;

    /**
     * Time of the last accepted click in epoch milliseconds. Starting at zero lets the first click
     * through, because the gap to the current time is far above 2000.
     */
    protected long mLastClickTime = 0;

    public interface CloseQuizListener {
        void onClose();
        void onCancel();
    }

    public DialogQuizResult(Context context, QuizResult quizResult, CloseQuizListener closeQuizListener) {
        this.mContext = context;
        this.mQuizResult = quizResult;
        this.mCloseQuizListener = closeQuizListener;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog = new Dialog(mContext, R.style.Dialog);
        View view = View.inflate(mContext, R.layout.dialog_quiz_result, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Neither the back key nor an outside tap closes this dialog, so the close button is the
        // only way out that this class sets up.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, view);
        initData();
        setEvents();
        mDialog.show();
    }

    public void initData() {
        if (mQuizResult != null) {
            tvQuizCorrect.setText(mContext.getString(R.string.label_correct, mQuizResult.getTotal_correct()));
            // The incorrect count is derived as total minus correct. For example, 10 questions
            // with 7 correct shows 3.
            tvQuizIncorrect.setText(mContext.getString(R.string.label_incorrect, mQuizResult.getTotal_question() - mQuizResult.getTotal_correct()));
        }
    }

    public void setEvents() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleClick()) { return; }
                // The listener is told before the dialog is dismissed.
                mCloseQuizListener.onClose();
                mDialog.dismiss();
            }
        });
    }

    public void showErrorMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    protected boolean doubleClick(){
        long currentTimeStamp = System.currentTimeMillis();
        // A rejected click leaves mLastClickTime unchanged, so the window counts from the last
        // accepted click. For example, with an accepted click at 1000 ms, a tap at 2500 ms (gap
        // 1500) is ignored and a tap at 3200 ms is accepted.
        if (currentTimeStamp - this.mLastClickTime < 2000){
            return true;
        }
        this.mLastClickTime = System.currentTimeMillis();
        return false;
    }
}
