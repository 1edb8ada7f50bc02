/*
 * Feeds a RecyclerView from a list of rooms that the caller owns and changes, where a null entry
 * stands for a loading row. getItemViewType picks the row type from whether the entry is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills room rows with name,
 * last message, divider and avatar. Tapping a room row hands that Room to the listener given at
 * construction. The adapter never changes the list itself, so its owner must send the notify calls
 * after every change.
 */
package com.example.brainfit.screens.message.list_room.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.brainfit.R;
import com.example.brainfit.model.chat_room.Room;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ListCourseAdapter";
    private Context mContext;
    private List<Room> mItemList;

    /**
     * Row types returned by getItemViewType; any value other than VIEW_TYPE_ITEM inflates the
     * loading layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnItemClickListener mItemClickListener;

    public ListRoomAdapter(Context context, List<Room> itemList, OnItemClickListener listener) {
        mContext = context;
        mItemList = itemList;
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_room, viewGroup, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Placeholder nulls count as rows too, so a trailing null adds one loading row.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 20 rooms followed by a null give type 0 for positions 0 to 19 and type 1
        // for position 20.
        return mItemList.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    public interface OnItemClickListener {
        void onClick(Room item);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_room_name)
        TextView tvRoomName;
        @BindView(R.id.iv_room_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_last_message)
        TextView tvLastMessage;
        @BindView(R.id.divider_line)
        View dividerLine;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(int position) {
            // The Room is looked up by the position passed in at bind time; the click listener
            // below captures this Room, not the position.
            Room item = mItemList.get(position);

            tvRoomName.setText(item.getName());

            // The message object is read without a null check, so each room bound here has to
            // carry one; only its content may be empty.
            if (TextUtils.isEmpty(item.getMessage().getContent())) {
                tvLastMessage.setVisibility(View.GONE);
            } else {
                tvLastMessage.setVisibility(View.VISIBLE);
                tvLastMessage.setText(item.getMessage().getContent());
            }

            // The divider is hidden only on the last list entry; when a loading row trails the
            // list, the last room still shows its divider.
            if (position == mItemList.size() - 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }

            // DiskCacheStrategy.DATA keeps the downloaded source data on disk rather than decoded,
            // resized results.
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(ivAvatar);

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

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }
}
