/*
 * Binds RealmTableActivity's toolbar field to the Toolbar in its view tree and sets it back to
 * null on unbind.
 */
package com.zenrovio.android.realmbrowser.ui.realm.table;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class RealmTableActivity_ViewBinding implements Unbinder {
  private RealmTableActivity target;

  @UiThread
  public RealmTableActivity_ViewBinding(RealmTableActivity target) {
    // This searches the decor view, so it must run after setContentView or the required toolbar
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealmTableActivity_ViewBinding(RealmTableActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealmTableActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
