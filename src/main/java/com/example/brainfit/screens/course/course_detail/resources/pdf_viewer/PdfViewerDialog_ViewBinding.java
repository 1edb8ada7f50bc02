/*
 * Assigns PdfViewerDialog's view fields from its inflated content view by resource id and later
 * clears them. The constructor runs when show() calls ButterKnife.bind, and
 * Utils.findRequiredViewAsType throws if a view is missing or of the wrong type.
 */
package com.example.brainfit.screens.course.course_detail.resources.pdf_viewer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.agrawalsuneet.dotsloader.loaders.AllianceLoader;
import com.example.brainfit.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfViewerDialog_ViewBinding implements Unbinder {
  private PdfViewerDialog target;

  @UiThread
  public PdfViewerDialog_ViewBinding(PdfViewerDialog target, View source) {
    this.target = target;

    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.allianceLoader, "field 'loader'", AllianceLoader.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfViewerDialog target = this.target;
    // A second unbind() call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, the dialog's pdfView null check in onSuccess skips displaying
    // the downloaded file.
    target.ibBack = null;
    target.tvFileName = null;
    target.tvPage = null;
    target.pdfView = null;
    target.loader = null;
    target.tvError = null;
  }
}
