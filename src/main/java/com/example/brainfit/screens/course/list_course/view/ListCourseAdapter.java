/*
 * Renders the course list in a RecyclerView with two row kinds: course rows, and a loading row for
 * each null entry. The adapter holds the caller's list itself, so the caller adds or removes
 * entries, including a trailing null as a loading footer, and then sends the matching notify call.
 * Course rows fill title, HTML description, resource label and thumbnail, and report taps through
 * OnItemClickListener.
 */
package com.example.brainfit.screens.course.list_course.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.brainfit.R;
import com.example.brainfit.model.course.Course;

import java.util.List;

public class ListCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ListCourseAdapter";
    private Context mContext;

    /**
     * Row type codes returned by getItemViewType and tested in onCreateViewHolder; any code other
     * than VIEW_TYPE_ITEM gets the loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * The list passed to the constructor, not a copy, so changes made by its owner are what the
     * adapter displays after a notify call.
     */
    private List<Course> mItemList;
    private OnItemClickListener mItemClickListener;


    public ListCourseAdapter(Context context, List<Course> courseList, OnItemClickListener itemClickListener) {
        this.mContext = context;
        mItemList = courseList;
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_course, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer; for example three courses plus a trailing null
        // give types 0, 0, 0, 1.
        return mItemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Non-static so bind can read the adapter's list, context and click listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_padding_top)
        View viewPaddingTop;
        @BindView(R.id.iv_course_thumbnail)
        ImageView ivThumbnail;
        @BindView(R.id.tv_course_title)
        TextView tvCourseTitle;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_resources)
        TextView tvResources;
        @BindView(R.id.view_padding_bottom)
        View viewPaddingBottom;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(int position) {
            final Course item = mItemList.get(position);
            // Spacers pad only the ends of the list: with three courses, position 0 shows the top
            // spacer and position 2 the bottom one, and a single course shows both. While a null
            // footer is last, the last course is not at size minus one and gets no bottom spacer.
            if (position <= 0) {
                viewPaddingTop.setVisibility(View.VISIBLE);
            } else {
                viewPaddingTop.setVisibility(View.GONE);
            }

            if (position == mItemList.size() - 1) {
                viewPaddingBottom.setVisibility(View.VISIBLE);
            } else {
                viewPaddingBottom.setVisibility(View.GONE);
            }
            tvCourseTitle.setText(item.getTitle());
            // Html.fromHtml with a flags argument exists from API 24 (N); older releases use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDescription.setText(Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvDescription.setText(Html.fromHtml(item.getContent()));
            }

            // The lecture value is formatted into the label_resources string resource.
            tvResources.setText(mContext.getString(R.string.label_resources, item.getLecture()));

            // Glide loads the image scaled to fit inside 320 by 240, caches the fetched source
            // data on disk, and shows the play icon until it arrives.
            Glide.with(mContext)
                    .load(item.getImage())
                    .fitCenter()
                    .override(320, 240)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.ic_baseline_play_circle_outline_36)
                    .into(ivThumbnail);
            // The listener is replaced on each bind so a recycled row reports the course it now
            // shows, captured as item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onClick(item);
                }
            });
        }

    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressBar_item_loading)
        ProgressBar progressBar;
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void showLoadingView(LoadingViewHolder holder, int position) {

    }

    public interface OnItemClickListener {
        void onClick(Course item);
    }
}
