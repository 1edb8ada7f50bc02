/*
 * Shows a PDF inside a themed Dialog, either from a local path or after downloading it from the
 * media's URL. show() builds the dialog, binds the view fields through ButterKnife and installs
 * back handling, then afterViews picks the source. A download goes through
 * DownloadingImplementation, whose listener either displays the saved file or shows an error text
 * that retries when tapped. A local path first asks for storage permissions through Dexter and
 * loads only once they are granted. The class is also the page-change, load-complete and
 * page-error listener, and its pageNumber makes any later load open at the last page viewed.
 */
package com.example.brainfit.screens.course.course_detail.resources.pdf_viewer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.agrawalsuneet.dotsloader.loaders.AllianceLoader;
import com.example.brainfit.R;
import com.example.brainfit.model.course.Media;
import com.example.brainfit.utils.FileUtils;
import com.example.brainfit.utils.LogManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class PdfViewerDialog implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {

    private static final String TAG = "PdfViewerDialog";
    /**
     * Is created anew on each show() call; it stays null until then.
     */
    Dialog mDialog;
    private Context mContext;
    private Media mMedia;
    private DownloadingImplementation mDownloadingImplementation;

    /**
     * Holds the last path segment of the source. The download path passes it on as the target
     * name.
     */
    private String pdfFileName="";
    /**
     * Zero-based and updated on every page change. It is passed as defaultPage, so a retry or
     * reload reopens at the last page viewed.
     */
    private int pageNumber = 0;
    private boolean mIsViewFromInternet = false;
    private String mFilePath,mTitle="";

    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.allianceLoader)
    AllianceLoader loader;

    /**
     * When isViewFromInternet is true, filePath is not read and the URL comes from the Media given
     * to show(). The title is shown in the header once a media is present.
     */
    public PdfViewerDialog(Context context,boolean isViewFromInternet,String filePath,String title)
    {
        mContext=context;
        mFilePath=filePath;
        mIsViewFromInternet=isViewFromInternet;
        mTitle=title;
    }

    public boolean isShowing()
    {
        // Returns false before the first show(), because mDialog is still null.
        return mDialog != null && mDialog.isShowing();
    }
    public void show(Media media)
    {
        // The view fields are bound only here, so every method that touches them needs show() to
        // have run first.
        mDialog = new Dialog(mContext, R.style.DialogTheme);
        View contentView = View.inflate(mContext, R.layout.dialog_pdf_viewer, null);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(true);
        // Touches outside the dialog do not close it, so closing happens only through the back
        // button or the back key.
        mDialog.setCanceledOnTouchOutside(false);
        ButterKnife.bind(this,contentView);
        // Returns true for the back key only, so other keys (volume and the like) keep their
        // default handling. Back acts once, on release: it first leaves zoom; only when not zoomed
        // does it stop the download and dismiss.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    if (pdfView.isZooming()) {
                        pdfView.resetZoomWithAnimation();
                    } else{
                        stopDownloadThread();
                        dialogInterface.dismiss();
                    }
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // Must be assigned before initData, which skips all loading when the media is null.
        mMedia=media;
        initData();
        setEvents();
        mDialog.show();
    }

    /**
     * With a null media, nothing loads and the title stays unset, leaving an empty dialog.
     */
    private void initData() {
       if(mMedia!=null)
       {
           afterViews();
       }
    }

    void afterViews() {
        pdfView.setBackgroundColor(Color.WHITE);
        // The download path uses the media's file URL rather than mFilePath.
        if(mIsViewFromInternet)
        {
            download(mMedia.getFile());
        }
        else {
            displayFromUri(mFilePath);
        }
        tvFileName.setText(mTitle);
    }

    private void setEvents()
    {
        // Stops any download before dismissing, the same as the back key. The click does nothing
        // once the dialog is closed.
        ibBack.setOnClickListener(view -> {
            if(mDialog != null && mDialog.isShowing())
            {
                stopDownloadThread();
                mDialog.dismiss();
            }
        });
    }

    private void stopDownloadThread()
    {
        // Is null on the local-file path and before the first download, so nothing is stopped
        // then.
        if(mDownloadingImplementation!=null)
        {
            mDownloadingImplementation.stopThreadDownload();
        }
    }

    private void displayFromUri(String filePath) {

        //have to ask permission and then display the PDF from Uri
        pdfFileName = FileUtils.getFileNameFromUrl(filePath);

        Uri uri = Uri.fromFile(new File(filePath));

        // Casts the context to Activity, so the dialog must be built with an Activity context or
        // this throws a ClassCastException. onSameThread delivers the permission callbacks on the
        // thread that calls check().
        Dexter.withActivity((Activity) mContext)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            pdfView.fromUri(uri)
                                    .defaultPage(pageNumber)
                                    .enableAntialiasing(true)
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .onPageChange(PdfViewerDialog.this::onPageChanged)
                                    .enableAnnotationRendering(true)
                                    .onLoad(PdfViewerDialog.this::loadComplete)
                                    .scrollHandle(new DefaultScrollHandle(mContext))
                                    .spacing(10) // in dp
                                    .onPageError(PdfViewerDialog.this::onPageError)
                                    .load();
                        }
                        // Closes only on a permanent denial; after an ordinary denial the dialog
                        // stays open with nothing loaded.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes on to the system permission prompt without showing any rationale of
                        // its own.
                        token.continuePermissionRequest();
                    }
                }).onSameThread()
                .check();

    }

    private void download(String url) {

        // For a URL ending in "/files/notes.pdf" this yields "notes.pdf". With no '/', lastIndexOf
        // returns -1 and the whole string is kept.
        pdfFileName = url.substring(url.lastIndexOf('/') + 1);
        loader.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        // Clears the retry listener so that tapping the hidden error text cannot start a second
        // download while one is running.
        tvError.setOnClickListener(null);
        // Handler() binds to the looper of the thread calling download, which is the UI thread
        // when called from show() or from the retry click.
        mDownloadingImplementation = new DownloadingImplementation(mContext, this, new Handler(), new Downloading.Listener() {
            @Override
            public void onSuccess(String message, File filePath) {

                try {

                    loader.setVisibility(View.GONE);
                    // pdfView is null once the bindings are cleared, so the file is displayed only
                    // while the views are bound.
                    if(pdfView!=null)
                    {
                        displayPdfFromFile(filePath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                try {
                    loader.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    // A tap runs download again with the media's URL, which shows the loader,
                    // hides the error and clears this listener once more.
                    tvError.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            download(mMedia.getFile());
                        }
                    });
                    exception.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Progress is ignored; only the loader's visibility signals that a download is
            // running.
            @Override
            public void onProgressUpdate(int percent, int max) {

            }
        });

        mDownloadingImplementation.download(url, pdfFileName);

    }

    private void displayPdfFromFile(File filePath) {
        if(mContext!=null){
            // Uses the same settings as the Uri path but passes this object as the listener
            // instead of method references.
            pdfView.fromFile(filePath)
                    .defaultPage(pageNumber)
                    .enableAntialiasing(true)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(mContext))
                    .spacing(10) // in dp
                    .onPageError(this)
                    .load();
        }

    }

    @Override public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // page is zero-based, so the first page of a 12-page file shows "1 / 12".
        setTitle(String.format("%s / %s", page + 1, pageCount));
    }

    private void setTitle(String title) {
        tvPage.setText(title);
    }

    @Override public void loadComplete(int nbPages) {
        // Only logs the document's metadata and bookmark outline; nothing is shown on screen.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        LogManager.e(TAG, "title = " + meta.getTitle());
        LogManager.e(TAG, "author = " + meta.getAuthor());
        LogManager.e(TAG, "subject = " + meta.getSubject());
        LogManager.e(TAG, "keywords = " + meta.getKeywords());
        LogManager.e(TAG, "creator = " + meta.getCreator());
        LogManager.e(TAG, "producer = " + meta.getProducer());
        LogManager.e(TAG, "creationDate = " + meta.getCreationDate());
        LogManager.e(TAG, "modDate = " + meta.getModDate());
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Walks the bookmark tree depth-first and adds one '-' per level. A top-level bookmark logs as
     * "- Intro, p 0", and its child logs as "-- Part, p 1".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            LogManager.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * Shows the error text without attaching a retry listener. After a successful download that
     * listener is null, so tapping the text does nothing.
     */
    @Override public void onPageError(int page, Throwable t) {
        loader.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
        LogManager.e(TAG, "Cannot load page " + page);
    }
}
