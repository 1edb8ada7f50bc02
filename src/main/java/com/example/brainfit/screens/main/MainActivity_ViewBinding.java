/*
 * Binds MainActivity's sign-out button, TabLayout and CustomViewPager fields to its layout's
 * views, and nulls them on unbind. The one-argument constructor roots the lookup at the decor
 * view. unbind clears its own target first, so a second call throws.
 */
package com.example.brainfit.screens.main;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.brainfit.R;
import com.example.brainfit.custom_view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the sign-out button, tabs and pager of MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The lookup uses the decor view, so it only works after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.btnSignOut = Utils.findRequiredViewAsType(source, R.id.btn_sign_out, "field 'btnSignOut'", Button.class);
    target.tabMain = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'tabMain'", TabLayout.class);
    // The view with the view_pager_main id must be a CustomViewPager, not a plain ViewPager, or
    // binding fails here.
    target.viewPagerMain = Utils.findRequiredViewAsType(source, R.id.view_pager_main, "field 'viewPagerMain'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSignOut = null;
    target.tabMain = null;
    target.viewPagerMain = null;
  }
}
