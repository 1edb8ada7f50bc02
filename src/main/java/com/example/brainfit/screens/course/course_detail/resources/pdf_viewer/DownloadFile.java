/*
 * Downloads a file from a URL into a folder on external storage while a horizontal progress dialog
 * shows the percentage, then shows a toast with the result. The work follows the AsyncTask order:
 * onPreExecute builds and shows the dialog on the UI thread, and doInBackground streams the bytes
 * and publishes percentages as strings. onProgressUpdate parses those percentages into the dialog,
 * and onPostExecute dismisses it and toasts the returned message. The URL is taken from the first
 * argument passed to execute, and doInBackground recomputes the file name and the folder.
 */
package com.example.brainfit.screens.course.course_detail.resources.pdf_viewer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.example.brainfit.utils.LogManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import mbanje.kurt.fabbutton.FabButton;

/**
 * The type arguments are the URL to fetch, a progress value sent as a percentage in text, and a
 * result message for the toast.
 */
public class DownloadFile extends AsyncTask<String, String, String> {
    private static final String TAG = "";
    private Context mContext;
    private String mFileName;
    private String mUrl;
    private String mFolder;
    private ProgressDialog mProgressDialog;
    private FabButton mFabButton;
    private boolean isDownloaded;

    /**
     * The constructors only store their arguments. onPreExecute always builds its own dialog, so a
     * dialog passed in is replaced, and doInBackground overwrites the stored file name and folder.
     */
    public DownloadFile(Context context, String url, String folder, String fileName){
        this.mContext = context;
        this.mFileName = fileName;
        this.mUrl = url;
        this.mFolder = folder;

    }

    public DownloadFile(Context context, String url, String folder, String fileName, FabButton fabButton){
        this.mContext = context;
        this.mFileName = fileName;
        this.mUrl = url;
        this.mFolder = folder;
        this.mFabButton = fabButton;
    }


    public DownloadFile(Context context, String url, String folder, String fileName, ProgressDialog progressDialog){
        this.mContext = context;
        this.mFileName = fileName;
        this.mUrl = url;
        this.mFolder = folder;
        this.mProgressDialog = progressDialog;
    }


    /**
     * Before starting background thread
     * Show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

    }
    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            // Only f_url[0] is read; any further arguments to execute are ignored.
            URL url = new URL(f_url[0]);

            // Open a connection to that URL.
            URLConnection ucon = url.openConnection();
            ucon.connect();

            InputStream is = null;
            BufferedInputStream bis = null;
            OutputStream os = null;

            // This is the total size of the file (in bytes)
            int lenghtOfFile = ucon.getContentLength();


            // Input stream to read file - with 8k buffer
            is = url.openStream();
            bis = new BufferedInputStream(is, 8192);

            // Extract file name from URL
            String fileName = f_url[0].substring( f_url[0].lastIndexOf('/')+1, f_url[0].length() );
            // Adding a timestamp to the file name to be unique
            String timestamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
            // A URL ending in "/notes.pdf" gives a name like "<yyyy.MM.dd.HH.mm.ss>_notes.pdf", so
            // downloads of the same file at different seconds do not overwrite each other.
            mFileName = timestamp + "_" + fileName;
            // The folder sits at the root of external storage. mkdirs also creates any missing
            // parent folders.
            mFolder = Environment.getExternalStorageDirectory()+ File.separator +"androiddeft/";
            File dir = new File(mFolder);
            if(!dir.exists()){
                //create this directory
                dir.mkdirs();
            }

            // Output stream
            os = new FileOutputStream(mFolder + mFileName);

            byte data[] = new byte[1024];
            long total = 0;
            while ((count = bis.read(data)) != -1) {
                total += count;
                // total is a long, so total*100 cannot overflow int on large files. For example,
                // 512 of 2048 bytes gives 51200/2048 = 25, which is sent as the text "25".
                int progress=(int) ((total*100)/lenghtOfFile);
                publishProgress(""+progress);
                LogManager.d(TAG,"Progress: "+(int)((total*100)/lenghtOfFile));
                os.write(data, 0, count);
            }
            os.flush();
            os.close();
            bis.close();
            return "Downloaded at: "+mFolder + mFileName;

        } catch (Exception e) {
            // Any failure ends here, whether a malformed URL, a connection error or a write error.
            // The fixed text returned is what onPostExecute shows in the toast.
            LogManager.e("Error: ", e.getMessage());
            return "Something went wrong";
        }
    }

    /**
     * Updating progress bar
     * */
    @Override
    protected void onProgressUpdate(String... progress) {
        // Set progress percentage (in the horizontal progress bar
        mProgressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     * Dismiss the progress dialog
     * **/
    @Override
    protected void onPostExecute(String message) {
        // Dismiss the progress dialog caller
        mProgressDialog.dismiss();
        // The message is either the saved path or the failure text from doInBackground.
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
