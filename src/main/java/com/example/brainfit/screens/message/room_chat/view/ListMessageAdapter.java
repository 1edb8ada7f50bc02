/*
 * Renders a chat room's messages in a RecyclerView and picks one of three row kinds for each list
 * entry. A null entry becomes a loading row, an entry whose user id equals the current user's
 * becomes an own message, and any other entry becomes a message from someone else. Both message
 * rows share one binding routine in TheirMessageViewHolder, and MyMessageViewHolder runs it and
 * then hides the sender details and realigns the bubble. Binding reads the neighbouring entries of
 * the shared list to decide on the date header and the avatar. Taps on play, image and download
 * controls go to the OnItemClickListener given at construction, and tapping a link preview starts
 * an ACTION_VIEW activity from the stored context.
 */
package com.example.brainfit.screens.message.room_chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.brainfit.R;
import com.example.brainfit.model.chat_room.chat_message.Message;
import com.example.brainfit.utils.DateUtils;
import com.example.brainfit.utils.LogManager;
import com.mnayef.library.view.LinkPreviewView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.List;

public class ListMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ListMessageAdapter";

    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder; any type other than 1
     * or 2 gets the loading layout.
     */
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_MY_MESSAGE = 1;
    private final int VIEW_TYPE_THEIR_MESSAGE = 2;
    /**
     * Compared with each message's user id to choose between the own layout and the other-user
     * layout.
     */
    private int mCurrentUserId;

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private List<Message> mItemList;
    /**
     * Glide manager passed to every bind; avatars and image attachments load through it.
     */
    private RequestManager requestManager;

    /**
     * Keeps the list itself rather than a copy, so once the adapter is notified it reads whatever
     * entries the caller has since added or removed. The listener may be null, since every click
     * handler checks it first.
     */
    public ListMessageAdapter(int currentUserId, Context context, List<Message> itemList, RequestManager requestManager, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mItemList = itemList;
        this.mItemClickListener = itemClickListener;
        this.mCurrentUserId = currentUserId;
        this.requestManager = requestManager;
    }

    //xac nhan Loai view cho tung item
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the final
        // else also catches unknown types.
        if (viewType == VIEW_TYPE_THEIR_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_their_message, parent, false);
            return new TheirMessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_MY_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_message_new, parent, false);
            return new MyMessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    //Xac nhan layout cho tung kieu view
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched at holder.getAdapterPosition(), while bind receives position and
        // uses it to index the neighbouring entries. For a loading row the item is null and goes
        // unused.
        Message item = mItemList.get(holder.getAdapterPosition());
        // A MyMessageViewHolder also passes this test because it extends TheirMessageViewHolder.
        // The call still dispatches to its overriding bind, so the next branch never runs for it.
        if (holder instanceof TheirMessageViewHolder) {
            ((TheirMessageViewHolder) holder).bind(item, position, requestManager);
        } else if (holder instanceof MyMessageViewHolder) {
            ((MyMessageViewHolder) holder).bind(item, position, requestManager);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).showLoadingView();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return (mItemList == null) ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a loading placeholder. With current user 7, an entry from user 7 returns
        // 1 and an entry from user 3 returns 2.
        final Message item = mItemList.get(position);

        if (item == null) {
            return VIEW_TYPE_LOADING;
        }

        if (item.getUserId() == mCurrentUserId) {
            return VIEW_TYPE_MY_MESSAGE;
        } else {
            return VIEW_TYPE_THEIR_MESSAGE;
        }

    }

    /**
     * Holds one message row's views and lays them out for a message; own messages reuse it through
     * MyMessageViewHolder.
     */
    public class TheirMessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's root view, tagged with this holder on every bind.
         */
        protected View parent;

        @BindView(R.id.play_button)
        public ImageButton exoPlayButton;

        /**
         * Replaced with the adapter's manager on each bind, before any image load.
         */
        public RequestManager itemRequestManager;
        @BindView(R.id.ll_message_container)
        protected LinearLayout llMessageContainer;
        @BindView(R.id.ll_message_content)
        protected LinearLayout llMessageContent;
        @BindView(R.id.iv_download)
        protected ImageView ivDownload;
        @BindView(R.id.tv_message_content)
        protected TextView tvMessageContent;
        @BindView(R.id.tv_message_create_at)
        protected TextView tvMessageCreateAt;
        @BindView(R.id.tv_date)
        protected TextView tvDate;
        @BindView(R.id.tv_user_name)
        protected TextView tvUserName;
        @BindView(R.id.iv_avatar)
        protected CircleImageView ivAvatar;
        @BindView(R.id.iv_message_token_image)
        protected ImageView ivMessageTokenImage;
        @BindView(R.id.view_padding_bottom)
        protected View viewPaddingBottom;

        @BindView(R.id.fl_media_container)
        public FrameLayout frameLayoutMediaContainer;

        @BindView(R.id.iv_thumbnail)
        public ImageView ivThumbnail;

        @BindView(R.id.progress)
        ProgressBar progressBarLoadingImage;

        @BindView(R.id.link_preview)
        LinkPreviewView linkPreviewView;

        /**
         * ButterKnife fills the annotated fields from itemView here, so they are null until this
         * call completes.
         */
        public TheirMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.parent = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Lays out the row in four passes. It sets the bubble width from whether the message is a
         * video or a link, the day header from the previous entry, the avatar and name from the
         * next entry, and then the content views for the message type. Because holders are reused
         * for other messages, each branch sets every view it touches rather than relying on
         * defaults.
         */
        protected void bind(final Message message, final int position, RequestManager requestManager) {
            this.itemRequestManager = requestManager;
            parent.setTag(this);

            // Videos hide the link preview, show the media frame and stretch the bubble to full
            // size. The play button's tag records the position at bind time, but a tap reports the
            // holder's current position.
            if (null != message && message.isVideo() == true) {

                linkPreviewView.setVisibility(View.GONE);
                exoPlayButton.setTag(getAdapterPosition());
                LogManager.e(TAG, "playButton show " + getAdapterPosition());
                exoPlayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mItemClickListener) {
                            mItemClickListener.onClick(message, getAdapterPosition());
                            LogManager.e(TAG, "playButton Click " + getAdapterPosition() + message.getLink());
                        }
                    }
                });


                frameLayoutMediaContainer.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                llMessageContainer.setLayoutParams(params);
                llMessageContent.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
            } else {
                // A text message that is a web address also gets a full-width bubble to hold the
                // preview card; any other content wraps its width.
                frameLayoutMediaContainer.setVisibility(View.GONE);

                LinearLayout.LayoutParams params;
                if (message.getType().equals("text") && isLink(message.getContent())) {
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    llMessageContainer.setLayoutParams(params);
                    llMessageContent.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                } else {
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    llMessageContainer.setLayoutParams(params);
                    llMessageContent.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                }

            }

            // Days are compared as formatted strings, so messages sent at different hours of one
            // day give equal keys. A created-at that fails to parse leaves the key empty.
            String currentDate = "";
            try {
                currentDate = DateUtils.formatDateFromDateString("yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy", message.getCreatedAt());
            } catch (ParseException e) {
                LogManager.e(TAG, e.getMessage());
            }

            // Neighbour days stay empty when the lookup fails. For a standard list, get(-1) throws
            // at position 0 and get(size) throws at the last position, and the general catch
            // absorbs both silently.
            String previousDate = "";
            String nextDate = "";
            try {
                previousDate = DateUtils.formatDateFromDateString("yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy", mItemList.get(position - 1).getCreatedAt());
            } catch (ParseException e) {
                LogManager.e(TAG, e.getMessage());
            } catch (Exception e) {
            }
            try {
                nextDate = DateUtils.formatDateFromDateString("yyyy-MM-dd HH:mm:ss", "MMMM dd, yyyy", mItemList.get(position + 1).getCreatedAt());
            } catch (ParseException e) {
                LogManager.e(TAG, e.getMessage());
            } catch (Exception e) {
            }

            // The header shows on the first row and wherever the day differs from the previous
            // entry's, so each run of same-day messages gets one header above its first message.
            if (position == 0) {

                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(currentDate);

            } else {

                if (currentDate.equals(previousDate)) {
                    tvDate.setVisibility(View.GONE);
                } else {

                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(currentDate);

                }
            }

            // Avatar, name and bottom spacing close a group of messages. They show on the last
            // row, before a message from another user, or before a message on another day.
            // Otherwise the avatar turns INVISIBLE, which keeps its width so the bubble stays
            // aligned, and the name and spacing are GONE. For three same-day messages from user 3
            // followed by another user's message, only the third shows them.
            if (position == mItemList.size() - 1) {
                tvUserName.setVisibility(View.VISIBLE);
                ivAvatar.setVisibility(View.VISIBLE);
                viewPaddingBottom.setVisibility(View.VISIBLE);
            } else {

                if (mItemList.get(position).getUserId() != mItemList.get(position + 1).getUserId()) {
                    tvUserName.setVisibility(View.VISIBLE);
                    viewPaddingBottom.setVisibility(View.VISIBLE);
                    ivAvatar.setVisibility(View.VISIBLE);
                } else {

                    if (currentDate.equals(nextDate)) {
                        ivAvatar.setVisibility(View.INVISIBLE);
                        tvUserName.setVisibility(View.GONE);
                        viewPaddingBottom.setVisibility(View.GONE);
                    } else {
                        tvUserName.setVisibility(View.VISIBLE);
                        ivAvatar.setVisibility(View.VISIBLE);
                        viewPaddingBottom.setVisibility(View.VISIBLE);
                    }

                }

            }
            // Time of day in 12-hour form with an AM or PM marker, e.g. 09:05 PM.
            try {
                String createdAt = DateUtils.formatDateFromDateString("yyyy-MM-dd HH:mm:ss", "hh:mm a", message.getCreatedAt());
                tvMessageCreateAt.setText(createdAt);
            } catch (ParseException e) {
                LogManager.e(TAG, e.getMessage());
            }

            tvMessageContent.setText(message.getContent());

            // Loads only avatars that the grouping left visible, so rows with hidden avatars start
            // no image request.
            if (ivAvatar.getVisibility() == View.VISIBLE) {
                itemRequestManager.load(message.getAvatar()).into(ivAvatar);
            }

            tvUserName.setText(message.getName());

            // The string cases are matched with equals, so the type must match exactly, including
            // case; anything unmatched falls to default.
            switch (message.getType()) {
                case "video":

                    linkPreviewView.setVisibility(View.GONE);
                    ivDownload.setVisibility(View.GONE);
                    ivMessageTokenImage.setVisibility(View.GONE);
                    progressBarLoadingImage.setVisibility(View.GONE);

                    break;
                case "text":
                    // A web address is shown as a preview card in place of the text; any exception
                    // while loading the card or setting its listener is only printed.
                    if (isLink(message.getContent())) {
                        linkPreviewView.setVisibility(View.VISIBLE);

                        tvMessageContent.setVisibility(View.GONE);

                        try {
                            linkPreviewView.load(message.getContent());
                            linkPreviewView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the original content, as a web address when it has no
                                    // scheme. The lowercased copy is used only for matching in isLink.
                                    String link = message.getContent();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.contains("://") ? link : "http://" + link));
                                    mContext.startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        linkPreviewView.setVisibility(View.GONE);
                        tvMessageContent.setVisibility(View.VISIBLE);
                    }
                    progressBarLoadingImage.setVisibility(View.GONE);
                    ivDownload.setVisibility(View.GONE);
                    ivMessageTokenImage.setVisibility(View.GONE);
                    break;
                case "token":

                    linkPreviewView.setVisibility(View.GONE);
                    tvMessageContent.setVisibility(View.VISIBLE);
                    ivMessageTokenImage.setVisibility(View.VISIBLE);
                    ivDownload.setVisibility(View.GONE);
                    progressBarLoadingImage.setVisibility(View.VISIBLE);

                    // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded image
                    // on disk. The spinner shown above is hidden on success or failure, and both
                    // callbacks return false so Glide still sets the image or its error drawable
                    // on the view.
                    itemRequestManager
                            .load(message.getLink())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBarLoadingImage.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBarLoadingImage.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(ivMessageTokenImage);
                    break;

                case "document":
                    linkPreviewView.setVisibility(View.GONE);
                    // Documents split three ways: images get a tappable preview plus download,
                    // videos get only the download button, and others show their text plus
                    // download. Every tap reports the holder's current position.
                    if (message.isImage() == true) {
                        tvMessageContent.setVisibility(View.GONE);
                        ivMessageTokenImage.setVisibility(View.VISIBLE);
                        progressBarLoadingImage.setVisibility(View.VISIBLE);

                        itemRequestManager
                                .load(message.getLink())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Drawable>() {

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        progressBarLoadingImage.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        progressBarLoadingImage.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(ivMessageTokenImage);

                        // Tapping the preview hands the message to onClickViewImage rather than
                        // opening anything here.
                        ivMessageTokenImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mItemClickListener) {
                                    mItemClickListener.onClickViewImage(message, getAdapterPosition());
                                }
                            }
                        });

                        ivDownload.setVisibility(View.VISIBLE);
                        ivDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mItemClickListener) {
                                    mItemClickListener.onClickDownload(message, getAdapterPosition());
                                }
                            }
                        });

                    } else if (message.isVideo() == true) {
                        tvMessageContent.setVisibility(View.GONE);
                        ivMessageTokenImage.setVisibility(View.GONE);
                        ivDownload.setVisibility(View.VISIBLE);
                        ivDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mItemClickListener) {
                                    mItemClickListener.onClickDownload(message, getAdapterPosition());
                                }
                            }
                        });
                    } else {
                        tvMessageContent.setVisibility(View.VISIBLE);
                        ivMessageTokenImage.setVisibility(View.GONE);
                        progressBarLoadingImage.setVisibility(View.GONE);
                        ivDownload.setVisibility(View.VISIBLE);
                        ivDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != mItemClickListener) {
                                    mItemClickListener.onClickDownload(message, getAdapterPosition());
                                }
                            }
                        });
                    }
                    break;

                // Unknown types show only their text.
                default:
                    linkPreviewView.setVisibility(View.GONE);
                    tvMessageContent.setVisibility(View.VISIBLE);
                    ivMessageTokenImage.setVisibility(View.GONE);
                    progressBarLoadingImage.setVisibility(View.GONE);
                    ivDownload.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Own messages reuse the whole bind, then hide the sender's avatar and name and push the
     * bubble to the end edge.
     */
    public class MyMessageViewHolder extends TheirMessageViewHolder {
        public MyMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Message message, int position, RequestManager requestManager) {
            super.bind(message, position, requestManager);

            // Runs after the grouping in bind, so it overrides whatever that chose for these two
            // views.
            ivAvatar.setVisibility(View.GONE);
            tvUserName.setVisibility(View.GONE);

            // These params replace the container params that bind set: wrapped width for most
            // messages and full width for a video, always with wrapped height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (true == message.isVideo()) {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            // END is the right edge in left-to-right layouts and the left edge in right-to-left
            // ones.
            params.gravity = Gravity.END;
            llMessageContainer.setLayoutParams(params);

        }
    }

    /**
     * matches() needs the whole lowercased string to fit Android's WEB_URL pattern, so a sentence
     * containing an address is not a link; a null input throws.
     */
    private boolean isLink(String input) {
        return Patterns.WEB_URL.matcher(input.toLowerCase()).matches();
    }

    /**
     * Row shown for a null list entry; its only bound view is the progress bar of item_loading.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressBar_item_loading)
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void showLoadingView() {
        }
    }

    /**
     * Callbacks for row taps, each given the message and the holder's adapter position at tap
     * time. onClick comes from a video's play button, onClickDownload from a download button, and
     * onClickViewImage from a document image.
     */
    public interface OnItemClickListener {
        void onClick(Message message, int position);

        void onClickDownload(Message message, int position);

        void onClickViewImage(Message message, int position);
    }
}
