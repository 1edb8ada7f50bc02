package com.example.brainfit.screens.course.course_detail.resources.topic;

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
import com.example.brainfit.model.course.Media;
import com.example.brainfit.model.course.Topic;
import com.example.brainfit.screens.course.course_detail.resources.media.DownloadFileManager;
import com.example.brainfit.screens.course.course_detail.resources.media.ListMediaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a course's topics, each with its title and a nested list of its media. Every topic keeps
 * its own ListMediaAdapter, made once for the list given to the constructor, so a finished
 * download is reported to the adapter that shows it. context must be an Activity (see
 * ListMediaAdapter).
 */
public class ListTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Topic> mItemList;
    private OnItemClickListener mItemClickListener;
    private List<ListMediaAdapter> mListMediaAdapter = new ArrayList<>();

    public ListTopicAdapter(Context context, String courseTitle, List<Topic> dataSet,
                            DownloadFileManager downloadFileManager, OnItemClickListener eventListener) {
        mContext = context;
        mItemList = dataSet;
        mItemClickListener = eventListener;
        for (int i = 0; i < dataSet.size(); i++) {
            final int topicPosition = i;
            final Topic topic = dataSet.get(i);
            mListMediaAdapter.add(new ListMediaAdapter(context, courseTitle, topic.getTitle(), topic.getMedias(),
                    downloadFileManager, new ListMediaAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, Media item) {
                    mItemClickListener.onClickMedia(topicPosition, topic, position, item);
                }
            }));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_topic, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Finds the media holding this DownloadManager id and tells its topic's adapter. Ids that are
     * not positive (a missing id, or the "not started" and "finished" states) match nothing.
     */
    public void onDownloadFileComplete(long downloadId) {
        if (downloadId <= 0) {
            return;
        }
        for (int i = 0; i < mListMediaAdapter.size(); i++) {
            List<Media> medias = mItemList.get(i).getMedias();
            for (int j = 0; j < medias.size(); j++) {
                if (medias.get(j).getDownloadId() == downloadId) {
                    mListMediaAdapter.get(i).onDownloadFileComplete(downloadId, j);
                    return;
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, Topic topic);

        void onClickMedia(int position, Topic topic, int mediaPosition, Media media);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_topic_title)
        TextView tvTopicTitle;
        @BindView(R.id.rv_list_media)
        RecyclerView rvListMedia;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rvListMedia.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            rvListMedia.setNestedScrollingEnabled(false);
        }

        /**
         * Setting the topic's adapter again also redraws its media rows, e.g. the playing video.
         */
        private void bind(final int position) {
            final Topic item = mItemList.get(position);
            tvTopicTitle.setText(item.getTitle());
            rvListMedia.setAdapter(mListMediaAdapter.get(position));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onClick(position, item);
                }
            });
        }
    }
}
