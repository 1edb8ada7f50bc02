/*
 * Shows a quiz's questions as a vertical list of rows, each with a title, content text and a
 * nested list of answer options. The view type chosen from each question's context string goes
 * into the row's holder and from there into the option adapter as its type argument. Each bind
 * builds a new option adapter and layout manager for that row.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.model.course.quiz.Option;
import com.example.brainfit.model.course.quiz.Question;

import java.util.ArrayList;
import java.util.List;

public class ListQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ListQuestionAdapter";

    /**
     * Values returned by getItemViewType and handed on to ListOptionAdapter as the row type.
     */
    public static final int VIEW_TYPE_SINGLE_CHOICE = 0;
    public static final int VIEW_TYPE_MULTI_CHOICE = 1;
    public static final int VIEW_TYPE_FILL_IN_BLANK = 2;
    private Context mContext;
    private List<Question> mItemList;
    private long mLastClickTime = 0L;

    public ListQuestionAdapter (Context context, List<Question> itemList) {
        this.mContext = context;
        this.mItemList = itemList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout; the type only travels on to the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_question, parent, false);
        return new QuestionViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marking the holder not recyclable keeps it out of the reuse pool, so its views are not
        // handed to another position.
        holder.setIsRecyclable(false);
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mItemList != null && mItemList.size() < position) {
            return RecyclerView.NO_POSITION;
        }
        // Unknown context strings fall through to single choice, as does "single_answer"; for
        // example "fill_blank" gives 2.
        switch (mItemList.get(position).getContext()) {
            case "single_answer":
            default:
                return VIEW_TYPE_SINGLE_CHOICE;
            case "multiple_choice":
                return VIEW_TYPE_MULTI_CHOICE;
            case "fill_blank":
                return VIEW_TYPE_FILL_IN_BLANK;
        }
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.line)
        View line;
        @BindView(R.id.tv_question_title)
        TextView tvQuestionTitle;
        @BindView(R.id.tv_question_content)
        TextView tvQuestionContent;
        @BindView(R.id.rv_list_option)
        RecyclerView rvListOption;

        private LinearLayoutManager mLinearLayoutManager;
        private ListOptionAdapter mOptionAdapter;
        private List<Option> mListOption;
        private int mType = 0;

        public QuestionViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            mType = viewType;
            ButterKnife.bind(this, itemView);
        }

        private void bind(int position) {
            // The divider line is hidden above the first question and shown above every later one.
            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            int pos = getAdapterPosition();

            Question question = mItemList.get(pos);
            tvQuestionTitle.setText(question.getTitle());
            tvQuestionContent.setText(question.getContent());

            // A question without options gets an empty list, so the option adapter never receives
            // null.
            if (question.getOptions() == null) {
                mListOption = new ArrayList<>();
            } else {
                mListOption = question.getOptions();
            }

            mOptionAdapter = new ListOptionAdapter(mContext, mListOption, mType, new ListOptionAdapter.OnItemClickListener() {
                @Override
                public void onClick(Option option) {
                }
            });
            mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvListOption.setLayoutManager(mLinearLayoutManager);
            // Nested scrolling is off so the inner option list does not scroll on its own inside
            // the outer question list.
            rvListOption.setNestedScrollingEnabled(false);
            rvListOption.setHasFixedSize(true);
            rvListOption.setAdapter(mOptionAdapter);
        }
    }

    protected boolean doubleClick() {
        // A click within 2000 ms of the last accepted one returns true without moving that time;
        // otherwise now is recorded and false returned. Clicks at t, t+1500 and t+2500 ms give
        // false, true, false.
        if (System.currentTimeMillis() - mLastClickTime < 2000) {
            return true;
        } else {
            mLastClickTime = System.currentTimeMillis();
            return false;
        }
    }
}
