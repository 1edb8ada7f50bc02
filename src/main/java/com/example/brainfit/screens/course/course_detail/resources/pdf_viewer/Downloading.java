/*
 * Defines a download started with a URL and a target file name. Its nested listener receives
 * success with the saved file, a failure exception, or progress as a percent against a maximum.
 */
package com.example.brainfit.screens.course.course_detail.resources.pdf_viewer;

import java.io.File;

public interface Downloading {
    void download(String url,String fileName);

    interface Listener{
        void onSuccess(String message, File filePath);
        void onFailure(Exception exception);
        void onProgressUpdate(int percent, int max);
    }
}
