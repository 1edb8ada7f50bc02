/*
 * Turns a media item into a queued system download under the app's external Downloads folder, and
 * skips files already on disk. addDownload derives the file name and folder path from the media
 * URL and titles. downloadFile then queues the request and records the returned id both on the
 * media and in a list shared with the caller.
 */
package com.example.brainfit.screens.course.course_detail.resources.media;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.example.brainfit.model.course.Media;
import com.example.brainfit.utils.FileUtils;

import java.util.ArrayList;

public class DownloadFileManager {
    private DownloadManager mDownloadManager;
    /**
     * The constructor replaces this initial list with its argument, so ids land in the caller's
     * list.
     */
    ArrayList<Long> mListDownloadId = new ArrayList<>();
    private Context mContext;

    public DownloadFileManager(Context context, DownloadManager downloadManager, ArrayList<Long> listDownLoadId) {
        mDownloadManager = downloadManager;
        mListDownloadId = listDownLoadId;
        mContext = context;
    }

    /**
     * Make media file can be downloadable
     *
     * @param filePath URL of the media file
     */
    private long downloadFile(Media media, String filePath, String mediaTitle,
                              String fileName, String dest) {

        Uri uri = Uri.parse(filePath);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        // Wi-Fi or mobile data may be used, but not while roaming.
        request.setAllowedOverRoaming(false);
        request.setTitle("Downloading resource: " + mediaTitle);
        request.setDescription("Downloading file: " + fileName);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, dest);
        long downloadId = mDownloadManager.enqueue(request);
        mListDownloadId.add(downloadId);
        media.setDownloadId(downloadId);
        return downloadId;
    }

    public long addDownload(Media media, String courseTitle, String topicTitle) {
        String mediaUrl = media.getFile();
        // The name is the text after the last '/': a URL ending in /files/notes.pdf gives
        // notes.pdf. A URL with no '/' is used whole, since lastIndexOf returns -1 and the
        // substring starts at 0.
        String filename = mediaUrl.substring(mediaUrl.lastIndexOf('/') + 1);
        String downloadPath = "/" + FileUtils.ROOT_FOLDER + "/" + courseTitle + "/"
                + topicTitle + "/" + media.getTitle() + "/" + filename;
        if (!FileUtils.isFileDownloadExist(mContext, courseTitle, topicTitle, media.getTitle(), filename)) {

            return downloadFile(media, mediaUrl, media.getTitle(), filename, downloadPath);
        }
        // Returning 0 tells callers that nothing was queued because the file already exists.
        return 0;
    }
}
