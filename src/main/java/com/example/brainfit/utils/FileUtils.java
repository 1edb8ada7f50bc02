package com.example.brainfit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded course files live: the app's external Downloads folder, then
 * "/ROOT_FOLDER/course/topic/media title/file name", the path DownloadFileManager gives the
 * DownloadManager.
 */
public class FileUtils {

    public static final String ROOT_FOLDER = "Brainfit";

    /**
     * The text after the last '/', the whole string when there is none.
     */
    public static String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The path relative to the app's external Downloads folder, starting with '/'.
     */
    public static String getFileDownloadDestination(String courseTitle, String topicTitle,
                                                    String mediaTitle, String fileName) {
        return "/" + ROOT_FOLDER + "/" + courseTitle + "/" + topicTitle + "/" + mediaTitle + "/" + fileName;
    }

    /**
     * The absolute path of a path relative to the app's external Downloads folder.
     */
    public static String getFilePath(Context context, String relativePath) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), relativePath).getAbsolutePath();
    }

    public static boolean isFileDownloadExist(Context context, String relativePath) {
        return new File(getFilePath(context, relativePath)).exists();
    }

    public static boolean isFileDownloadExist(Context context, String courseTitle, String topicTitle,
                                              String mediaTitle, String fileName) {
        return isFileDownloadExist(context, getFileDownloadDestination(courseTitle, topicTitle, mediaTitle, fileName));
    }
}
