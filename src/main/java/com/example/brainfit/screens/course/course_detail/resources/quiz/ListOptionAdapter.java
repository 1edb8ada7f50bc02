/*
 * Lists the answer options of one question in a RecyclerView. Every row uses the same holder kind,
 * chosen from the question type passed at construction: single choice, multi choice or fill in the
 * blank. Each Option keeps the user's answer in its user_answer string, and an empty string means
 * unanswered. Choice rows store the row position as text, while fill-in rows store the trimmed
 * typed text. Choice clicks update that state and then report the option to the listener, but
 * fill-in edits only update the state.
 */
package com.example.brainfit.screens.course.course_detail.resources.quiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.model.course.quiz.Option;

import java.util.List;

public class ListOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ListOptionAdapter";
    private Context mContext;
    private int mQuestionType = 0;      // 0-SC, 1-MC, 2-FB
    private List<Option> mItemList;
    private OnItemClickListener mItemClickListener;
    public interface OnItemClickListener {
        void onClick(Option option);
    }
    public ListOptionAdapter(Context context, List<Option> items, int questionType, OnItemClickListener listener) {
        mContext = context;
        mItemList = items;
        mQuestionType = questionType;
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because the switch reads mQuestionType, so all rows share one holder
        // type. A value matching none of ListQuestionAdapter's constants falls to the default
        // single-choice branch.
        switch (mQuestionType) {
            case ListQuestionAdapter.VIEW_TYPE_SINGLE_CHOICE:
            default:
                View viewSC = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_choice, parent, false);
                return new SingleChoiceHolder(viewSC);
            case ListQuestionAdapter.VIEW_TYPE_MULTI_CHOICE:
                View viewMC = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_choice, parent, false);
                return new MultiChoiceHolder(viewMC);
            case ListQuestionAdapter.VIEW_TYPE_FILL_IN_BLANK:
                View viewFB = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_fill_in, parent, false);
                return new FillInBlankHolder(viewFB);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks every holder as not to be returned to the recycled view pool.
        holder.setIsRecyclable(false);
        if(holder instanceof SingleChoiceHolder) {
            ((SingleChoiceHolder) holder).bind(position);
        }
        if(holder instanceof MultiChoiceHolder) {
            ((MultiChoiceHolder) holder).bind(position);
        }
        if(holder instanceof FillInBlankHolder) {
            ((FillInBlankHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mItemList == null ? 0 : mItemList.size();
    }

    public class SingleChoiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_option_content)
        RadioButton rbContent;
        @BindView(R.id.option_container)
        LinearLayout optionContainer;
        public SingleChoiceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        void bind(int position) {
            // The position comes from getAdapterPosition rather than the argument, and is captured
            // as final for the click handler below.
            final int pos = getAdapterPosition();
            final Option item = mItemList.get(pos);
            rbContent.setText(item.getContent());
            // user_answer must be non-null here. Non-empty means selected, which gives a checked
            // button and a blue-bordered container.
            if(!item.getUser_answer().isEmpty()) {
                rbContent.setChecked(true);
                optionContainer.setBackgroundResource(R.drawable.bg_rectangle_blue_border);
            } else {
                rbContent.setChecked(false);
                optionContainer.setBackgroundResource(R.drawable.bg_rectangle_white);
            }
            rbContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected option clears it. Otherwise every option is cleared first
                    // and this one gets its position. For example, tapping row 2 sets "2" and
                    // empties all others.
                    if(!item.getUser_answer().isEmpty()) {
                        item.setUser_answer("");
                    } else {
                        for (Option option : mItemList) {
                            option.setUser_answer("");
                        }
                        item.setUser_answer(pos + "");
                    }
                    // Redraws every row, so a previously selected row loses its check and border.
                    notifyDataSetChanged();
                    mItemClickListener.onClick(item);
                }
            });
        }
    }

    public class MultiChoiceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_option_content)
        RadioButton rbContent;
        @BindView(R.id.option_container)
        LinearLayout optionContainer;
        public MultiChoiceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        void bind(int position) {
            final int pos = getAdapterPosition();
            final Option item = mItemList.get(pos);
            rbContent.setText(item.getContent());
            if(!item.getUser_answer().isEmpty()) {
                rbContent.setChecked(true);
                optionContainer.setBackgroundResource(R.drawable.bg_rectangle_blue_border);
            } else {
                rbContent.setChecked(false);
                optionContainer.setBackgroundResource(R.drawable.bg_rectangle_white);
            }
            rbContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this option toggles, so other selections stay. Its own button and
                    // background are updated directly instead of redrawing the list.
                    if(!item.getUser_answer().isEmpty()) {
                        item.setUser_answer("");
                        rbContent.setChecked(false);
                        optionContainer.setBackgroundResource(R.drawable.bg_rectangle_white);
                    } else {
                        item.setUser_answer(pos + "");
                        rbContent.setChecked(true);
                        optionContainer.setBackgroundResource(R.drawable.bg_rectangle_blue_border);
                    }
                    mItemClickListener.onClick(item);
                }
            });
        }
    }

    public class FillInBlankHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_option_content)
        TextView tvOptionContent;
        @BindView(R.id.edt_option_answer)
        EditText edtOptionAnswer;
        @BindView(R.id.option_container)
        LinearLayout optionContainer;
        public FillInBlankHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        void bind(int position) {
            final int pos = getAdapterPosition();
            final Option item = mItemList.get(pos);
            tvOptionContent.setText(item.getContent());
            // The saved answer is restored before the watcher is added, so this setText does not
            // trigger the new watcher.
            edtOptionAnswer.setText(item.getUser_answer());
            edtOptionAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every edit stores the trimmed text, so "  Paris " is kept as "Paris". The
                    // listener is not called for typed answers.
                    item.setUser_answer(s.toString().trim());
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
