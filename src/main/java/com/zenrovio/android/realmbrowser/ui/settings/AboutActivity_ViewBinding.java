/*
 * Binds AboutActivity's toolbar and two text views from a root view, and wires four views so
 * clicking them calls the activity's handler methods. The constructor does the lookups and
 * attaches listeners. It keeps the clickable views in fields so that unbind() can detach their
 * listeners and clear every reference it set, and unbind() may run only once per instance.
 */
package com.zenrovio.android.realmbrowser.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View aboutMinLogoView;
  private View aboutMinUrlView;
  private View aboutDenikUrlView;
  private View aboutWantAppUrlView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's full view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted text names the member in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.about_versionText, "field 'mVersion'", TextView.class);
    target.mVse = Utils.findRequiredViewAsType(source, R.id.about_vse, "field 'mVse'", TextView.class);
    View view;
    // The view is stored in a field only so that unbind() can later remove this listener.
    view = Utils.findRequiredView(source, R.id.about_min_logo, "method 'onMinLogoClick'");
    aboutMinLogoView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick, so
    // the handler does not fire for every quick tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinLogoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_min_url, "method 'onMinUrlClick'");
    aboutMinUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinUrlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_dennik_url, "method 'onRukieUrlClick'");
    aboutDenikUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRukieUrlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_want_app_url, "method 'onWantAppClick'");
    aboutWantAppUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWantAppClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind() call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mVersion = null;
    target.mVse = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reach it after unbinding.
    aboutMinLogoView.setOnClickListener(null);
    aboutMinLogoView = null;
    aboutMinUrlView.setOnClickListener(null);
    aboutMinUrlView = null;
    aboutDenikUrlView.setOnClickListener(null);
    aboutDenikUrlView = null;
    aboutWantAppUrlView.setOnClickListener(null);
    aboutWantAppUrlView = null;
  }
}
