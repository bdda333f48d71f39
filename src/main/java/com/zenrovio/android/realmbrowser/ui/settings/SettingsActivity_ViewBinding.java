/*
 * Binds SettingsActivity's toolbar and sends clicks on the buy and About entries to onBuyClick and
 * onAboutClick through debouncing listeners. Unbind nulls the toolbar, detaches both listeners,
 * drops the views and throws if called a second time.
 */
package com.zenrovio.android.realmbrowser.ui.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View settingsBuyView;
  private View settingsAboutView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // This searches the decor view, so it runs after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One local is reused for both lookups. Each view is also stored in a field so that unbind can
    // remove its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.settings_buy, "method 'onBuyClick'");
    settingsBuyView = view;
    // Debouncing ignores further clicks until the main looper runs, so a double tap buys or opens
    // About once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about, "method 'onAboutClick'");
    settingsAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;

    settingsBuyView.setOnClickListener(null);
    settingsBuyView = null;
    settingsAboutView.setOnClickListener(null);
    settingsAboutView = null;
  }
}
