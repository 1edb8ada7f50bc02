/*
 * Links DialogUpdatePassword's annotated fields to views in the dialog layout for ButterKnife,
 * which finds this class by its _ViewBinding name when bind(this, view) is called.
 */
package com.example.brainfit.screens.profile.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;

public class DialogUpdatePassword_ViewBinding implements Unbinder {
  private DialogUpdatePassword target;

  @UiThread
  public DialogUpdatePassword_ViewBinding(DialogUpdatePassword target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // field name is used in that error.
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtNewPassword'", EditText.class);
    target.edtConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edtConfirmNewPassword'", EditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.btnChangePassword = Utils.findRequiredViewAsType(source, R.id.btn_change_password, "field 'btnChangePassword'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogUpdatePassword target = this.target;
    // unbind works only once, and a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNewPassword = null;
    target.edtConfirmNewPassword = null;
    target.ivClose = null;
    target.btnChangePassword = null;
  }
}
