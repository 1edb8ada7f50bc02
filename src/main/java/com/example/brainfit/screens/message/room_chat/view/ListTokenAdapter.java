/*
 * Shows a list of award tokens as rows, each with a count, a name and a round image loaded by
 * Glide. The adapter keeps the caller's list by reference, so the owner changes that list and
 * calls notifyDataSetChanged to refresh it. Taps on a row go back to the owner through
 * OnItemClickListener, carrying that row's Token.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.brainfit.R;
import com.example.brainfit.model.user.Token;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ListTokenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ListTokenAdapter.class.getSimpleName();

    private Context mContext;
    private List<Token> mItemList;
    private OnItemClickListener mItemClickListener;

    /**
     * Receives the Token of the tapped row; it is called from the click handler set in bind, so it
     * has to be set whenever rows can be tapped.
     */
    public interface OnItemClickListener {
        void onClick(Token token);
    }

    public ListTokenAdapter(Context context, List<Token> mItemList, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mItemList = mItemList;
        this.mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_token, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder is ever created, so this check only guards the cast.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows zero rows when no tokens were
        // supplied.
        return mItemList == null ? 0 : mItemList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_token_image)
        CircleImageView ivTokenImage;
        @BindView(R.id.tv_number_token)
        TextView tvNumberToken;
        @BindView(R.id.tv_name_token)
        TextView tvTokenName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // The RecyclerView passes a position from 0 to getItemCount()-1, so it indexes the
            // same list that getItemCount measured.
            final Token item = mItemList.get(position);

            // Concatenating with the empty string turns the total into a String, so setText shows
            // it as text.
            tvNumberToken.setText("" + item.getTotal());
            tvTokenName.setText(item.getName());

            // DiskCacheStrategy.DATA keeps the fetched source data on disk, so a recycled row
            // showing the same image can reload it without a new download.
            Glide.with(mContext)
                    .load(item.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(ivTokenImage);

            // The listener is replaced on every bind, so a recycled holder always reports the
            // token of the position it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onClick(item);
                }
            });
        }
    }
}
