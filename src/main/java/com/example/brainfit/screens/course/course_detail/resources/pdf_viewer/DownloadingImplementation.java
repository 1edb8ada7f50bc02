package com.example.brainfit.screens.course.course_detail.resources.pdf_viewer;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a file on a worker thread into the "pdf" folder of the app's cache. Progress (percent
 * of 100, when the size is known), success with the written file, and failure reach the listener
 * on the Handler's thread. Nothing is reported after stopThreadDownload.
 */
public class DownloadingImplementation implements Downloading {
    private static final String FOLDER = "pdf";

    private Context mContext;
    private Handler mHandler;
    private Listener mListener;
    private Thread mThread;
    private volatile boolean mIsStopped = false;

    public DownloadingImplementation(Context context, PdfViewerDialog pdfViewerDialog, Handler handler, Listener listener) {
        mContext = context;
        mHandler = handler;
        mListener = listener;
    }

    @Override
    public void download(String url, String fileName) {
        File file = new File(new File(mContext.getCacheDir(), FOLDER), fileName);
        mThread = new Thread(() -> {
            try {
                file.getParentFile().mkdirs();
                URLConnection connection = new URL(url).openConnection();
                long total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (mIsStopped) {
                            throw new InterruptedIOException("Download stopped");
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            post(() -> mListener.onProgressUpdate(percent, 100));
                        }
                    }
                }
                post(() -> mListener.onSuccess("Downloaded at: " + file.getPath(), file));
            } catch (Exception e) {
                post(() -> mListener.onFailure(e));
            }
        });
        mThread.start();
    }

    /**
     * Called on the UI thread. The worker ends at its next read; callbacks already posted are
     * dropped.
     */
    public void stopThreadDownload() {
        mIsStopped = true;
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    private void post(Runnable callback) {
        mHandler.post(() -> {
            if (!mIsStopped) {
                callback.run();
            }
        });
    }
}
