package com.example.brainfit.screens.course.course_detail.resources.pdf_viewer;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on a worker thread into the "pdf" folder of the app's cache. Progress (percent
 * of 100, when the size is known), success with the written file, and failure reach the listener
 * on the Handler's thread. Nothing is reported after stopThreadDownload or once the dialog is no
 * longer showing.
 */
public class DownloadingImplementation implements Downloading {
    private static final String FOLDER = "pdf";
    private static final int TIMEOUT_MS = 15000;

    private Context mContext;
    private PdfViewerDialog mPdfViewerDialog;
    private Handler mHandler;
    private Listener mListener;
    private Thread mThread;
    private volatile boolean mIsStopped = false;

    public DownloadingImplementation(Context context, PdfViewerDialog pdfViewerDialog, Handler handler, Listener listener) {
        mContext = context;
        mPdfViewerDialog = pdfViewerDialog;
        mHandler = handler;
        mListener = listener;
    }

    /**
     * The file is written as fileName + ".part" and renamed when complete, so a stopped or failed
     * download leaves no partial file under fileName.
     */
    @Override
    public void download(String url, String fileName) {
        File file = new File(new File(mContext.getCacheDir(), FOLDER), fileName);
        mThread = new Thread(() -> {
            File partFile = new File(file.getPath() + ".part");
            HttpURLConnection connection = null;
            try {
                file.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partFile)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (mIsStopped) {
                            throw new InterruptedIOException("Download stopped");
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        if (total > 0 && done * 100 / total != lastPercent) {
                            lastPercent = (int) (done * 100 / total);
                            int percent = lastPercent;
                            post(() -> mListener.onProgressUpdate(percent, 100));
                        }
                    }
                }
                if (!partFile.renameTo(file)) {
                    throw new IOException("Cannot write " + file);
                }
                post(() -> mListener.onSuccess("Downloaded at: " + file.getPath(), file));
            } catch (Exception e) {
                partFile.delete();
                post(() -> mListener.onFailure(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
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
            if (!mIsStopped && mPdfViewerDialog.isShowing()) {
                callback.run();
            }
        });
    }
}
