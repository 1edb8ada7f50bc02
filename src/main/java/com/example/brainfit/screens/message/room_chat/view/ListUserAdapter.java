/*
 * Lists chat room users as rows with a name, a round avatar loaded by Glide and an arrow. It reads
 * the list passed in by reference, so the owner appends to that list and calls
 * notifyDataSetChanged. Rows whose role is "student" show the arrow and report taps through
 * OnItemClickListener; rows with any other role hide the arrow and ignore taps.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.brainfit.R;
import com.example.brainfit.model.user.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ListUserAdapter.class.getSimpleName();

    private Context mContext;
    private List<User> mItemList;
    private OnItemClickListener mItemClickListener;

    /**
     * Called with the tapped User; only rows with the "student" role ever invoke it.
     */
    public interface OnItemClickListener {
        void onClick(User user);
    }

    public ListUserAdapter(Context context, List<User> mItemList, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mItemList = mItemList;
        this.mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_user, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder is created, so this check just protects the cast.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return mItemList == null ? 0 : mItemList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_user_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // position runs from 0 to getItemCount()-1 over the same list.
            final User item = mItemList.get(position);

            tvUserName.setText(item.getName());
            // Only students can be opened to show their award tokens
            if (item.getRole().equals("student")) {
                ivArrow.setVisibility(View.VISIBLE);

                // The listener captures this row's item, so a recycled holder reports the user it
                // currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onClick(item);
                    }
                });
            } else {
                // Both branches set the arrow and the listener because holders are recycled: a
                // holder that last showed a student and is rebound for another role would
                // otherwise keep the arrow and the old click handler.
                ivArrow.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }


            // DATA disk caching keeps the fetched avatar source, so scrolling back to a row
            // rebinds it without a new download.
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(ivAvatar);
        }
    }
}
