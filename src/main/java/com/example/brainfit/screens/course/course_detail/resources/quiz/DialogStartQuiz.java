/*
 * Shows a quiz's title and description in a dialog, and hands that quiz to a listener when the
 * start button is pressed. show creates the Dialog, inflates the layout, binds the view fields
 * with ButterKnife, then fills the text and wires the button before displaying it. That order
 * matters because initData and setEvents use the bound views. mDialog exists only after show, so
 * isShowing depends on show being called first. A two-second guard drops repeated taps on the
 * start button.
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
import com.example.brainfit.model.course.quiz.Quiz;

public class DialogStartQuiz {
    private static final String TAG = "DialogStartQuiz";
    Dialog mDialog;
    @BindView(R.id.tv_quiz_title)
    TextView tvQuizTitle;
    @BindView(R.id.tv_quiz_content)
    TextView tvQuizContent;

    @BindView(R.id.btn_start_quiz)
    Button btnStartQuiz;

    private Context mContext;
    private Quiz mQuiz;
    private StartQuizListener mStartQuizListener;

    /**
     * Epoch milliseconds of the last accepted click. Zero lets the first click pass.
     */
    protected long mLastClickTime = 0;

    public interface StartQuizListener {
        void onStartQuiz(Quiz quiz);
        void onCancel();
    }

    public DialogStartQuiz(Context context, Quiz quiz, StartQuizListener startQuizListener) {
        this.mContext = context;
        this.mQuiz = quiz;
        this.mStartQuizListener = startQuizListener;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog = new Dialog(mContext, R.style.Dialog);
        View view = View.inflate(mContext, R.layout.dialog_start_quiz, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Unlike the result dialog, this one closes on the back key or an outside tap. That path
        // dismisses without calling either listener method.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(this, view);
        initData();
        setEvents();
        mDialog.show();
    }

    public void initData() {
        // A null quiz leaves the layout's own text in place.
        if (mQuiz != null) {
            tvQuizTitle.setText(mQuiz.getTitle());
            tvQuizContent.setText(mQuiz.getDescription());
        }
    }

    public void setEvents() {
        btnStartQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doubleClick()) { return; }
                // The same Quiz passed to the constructor is handed back, then the dialog closes.
                mStartQuizListener.onStartQuiz(mQuiz);
                mDialog.dismiss();
            }
        });
    }

    public void showErrorMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    protected boolean doubleClick(){
        long currentTimeStamp = System.currentTimeMillis();
        // Taps less than 2000 ms after the last accepted one return true and do not move the
        // timestamp. For example, accepted at 5000 ms, a tap at 6500 ms is dropped and one at 7000
        // ms is accepted.
        if (currentTimeStamp - this.mLastClickTime < 2000){
            return true;
        }
        this.mLastClickTime = System.currentTimeMillis();
        return false;
    }
}
