/*
 * Shows the media of one topic as numbered rows and drives each row's download button. bind picks
 * an icon and label from the media's context string and colours the row while its video plays. It
 * chooses the button state from two facts: whether FileUtils finds the file on disk, and the
 * media's downloadId. A tap on the download button asks for storage permissions, then queues the
 * file through the shared DownloadFileManager and rebinds the row. onDownloadFileComplete resets
 * the id so that the next bind shows the finished state.
 */
package com.example.brainfit.screens.course.course_detail.resources.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.brainfit.R;
import com.example.brainfit.custom_view.ProgressHelper;
import com.example.brainfit.model.course.Media;
import com.example.brainfit.utils.FileUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import mbanje.kurt.fabbutton.FabButton;

public class ListMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ListMediaAdapter";
    private Context mContext;
    private List<Media> mItemList;
    private OnItemClickListener mItemClickListener;
    private int mCurrentMediaId = -1;
    private DownloadFileManager mDownloadFileManager;
    private String mCourseTitle;
    private String mTopicTitle;

    /**
     * context must be an Activity, because bind casts it for ProgressHelper and for the permission
     * request.
     */
    public ListMediaAdapter(Context context, String courseTitle, String topicTitle, List<Media> dataSet,
                            DownloadFileManager downloadFileManager, OnItemClickListener eventListener) {
        mContext = context;
        mCourseTitle = courseTitle;
        mTopicTitle = topicTitle;
        mItemList = dataSet;
        mItemClickListener = eventListener;
        mDownloadFileManager = downloadFileManager;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // create a new view
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_media, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(position);
        }
    }

    /**
     * Setting downloadId to 0 takes the row out of the in-progress state; on rebind, a file that
     * exists then shows the complete icon.
     */
    public void onDownloadFileComplete(long idDownLoaded, int position) {

        mItemList.get(position).setDownloadId(0);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public interface OnItemClickListener {
        void onClick(int position, Media item);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number_count)
        TextView tvNumber;
        @BindView(R.id.tv_media_title)
        TextView tvMediaTitle;
        @BindView(R.id.iv_icon_media_type)
        ImageView ivIconMedia;
        @BindView(R.id.tv_media_info)
        TextView tvMediaInfo;
        @BindView(R.id.tv_media_type)
        TextView tvMediaType;
        @BindView(R.id.fab_download_media)
        FabButton fabDownloadMedia;
        private ProgressHelper progressHelper;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(final int position) {
            final Media item = mItemList.get(position);
            // Rows are numbered from 1: position 0 shows "1".
            tvNumber.setText((position + 1) + "");
            tvMediaTitle.setText(item.getTitle());
            // Only document, image and video set the icon and type text; any other value leaves
            // whatever a recycled view last showed.
            switch (item.getContext()) {
                case "document":
                    ivIconMedia.setImageResource(R.drawable.ic_attachment_white_24dp);
                    tvMediaType.setText(R.string.label_media_type_document);
                    break;
                case "image":
                    ivIconMedia.setImageResource(R.drawable.ic_insert_photo_white_24dp);
                    tvMediaType.setText(R.string.label_media_type_image);
                    break;
                case "video":
                    ivIconMedia.setImageResource(R.drawable.ic_play_circle_outline_gray_24dp);
                    tvMediaType.setText(R.string.label_media_type_video);
                    break;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doubleClick())
                        return;
                    // position and item are captured at bind time, so the callback reports the row
                    // as it was when last bound.
                    mItemClickListener.onClick(position, item);
                }
            });
            // Only downloadable media show the button, and only they run the download-state logic
            // further down.
            if (item.isDownloadable()) {
                fabDownloadMedia.setVisibility(View.VISIBLE);
            } else {
                fabDownloadMedia.setVisibility(View.GONE);
            }
            // A playing video is drawn in the dark primary colour on icon and title; other rows
            // return to the accent and default colours, which also clears colours left on a
            // recycled view.
            if (item.isPlayingVideo()) {
                ivIconMedia.setColorFilter(ContextCompat.getColor(mContext, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
                tvMediaTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                ivIconMedia.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                tvMediaTitle.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            }
            // A new helper is built on every bind so that it drives this holder's current button.
            progressHelper = new ProgressHelper(fabDownloadMedia, (Activity) mContext);

            // Three branches follow: file present with id <= 0 shows complete, file absent with id
            // < 0 shows the download button, and every other case shows a spinning ring. Example:
            // file absent with id -1 shows the button; after a tap, enqueue returns say 12, so the
            // rebind lands in the last branch and spins until onDownloadFileComplete sets 0; with
            // the file then present, the first branch shows complete.
            if (item.isDownloadable()) {
                String fileName = FileUtils.getFileNameFromUrl(item.getFile());
                if (FileUtils.isFileDownloadExist(mContext, mCourseTitle, mTopicTitle, item.getTitle(), fileName) && item.getDownloadId() <= 0) {
                    // A negative id is set to 0 so the row counts as finished.
                    item.setDownloadId(0);
                    fabDownloadMedia.setIcon(R.drawable.ic_fab_complete, R.drawable.ic_fab_complete);
                    fabDownloadMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the finished button acts like tapping the row, so the row's
                            // click listener handles it.
                            itemView.performClick();

                        }
                    });
                } else if (!FileUtils.isFileDownloadExist(mContext, mCourseTitle, mTopicTitle, item.getTitle(), fileName) && item.getDownloadId() < 0) {
                    fabDownloadMedia.setIcon(R.drawable.ic_file_download, R.drawable.ic_fab_complete);
                    fabDownloadMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dexter.withActivity((Activity) mContext)
                                    .withPermissions(
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ).withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // A download is queued only when both storage permissions are
                                    // granted; a partial grant queues nothing.
                                    if (report.areAllPermissionsGranted()) {
                                        progressHelper.startIndeterminate();
                                        // addDownload returns 0 if the file appeared meanwhile,
                                        // which marks the row finished. The row is drawn again
                                        // in its new state.
                                        long downloadId = mDownloadFileManager.addDownload(item, mCourseTitle, mTopicTitle);
                                        item.setDownloadId(downloadId);
                                        notifyItemChanged(position);
                                    }
                                    if (report.isAnyPermissionPermanentlyDenied()) {
                                        Toast.makeText(mContext, mContext.getString(R.string.toast_please_accept_permission), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    // Continuing at once shows the system permission dialog again
                                    // without an extra explanation step.
                                    token.continuePermissionRequest();
                                }
                            }).onSameThread().check();
                        }
                    });
                } else {
                    // A download in progress shows its ring and takes no tap.
                    fabDownloadMedia.setIcon(R.drawable.ic_file_download, R.drawable.ic_fab_complete);
                    fabDownloadMedia.setOnClickListener(null);
                    progressHelper.startIndeterminate();
                }
            }
        }
    }

    protected long mLastClickTime = 0;

    /**
     * All rows share one timestamp: this returns true within 2000 ms of the last accepted tap and
     * records the time only for accepted taps. Example: taps at 1000, 2500 and 3100 ms are
     * accepted, rejected (1500 ms gap) and accepted (2100 ms gap).
     */
    protected boolean doubleClick() {
        if (System.currentTimeMillis() - mLastClickTime < 2000) {
            return true;
        }
        mLastClickTime = System.currentTimeMillis();
        return false;
    }
}
