/*
 * Binds RealmObjectsActivity's toolbar field to the Toolbar in its view tree and sets it back to
 * null on unbind. With no view given, the search starts at the window's decor view, so binding
 * must follow setContentView or the required lookup throws.
 */
package com.zenrovio.android.realmbrowser.ui.realm.objects;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class RealmObjectsActivity_ViewBinding implements Unbinder {
  private RealmObjectsActivity target;

  @UiThread
  public RealmObjectsActivity_ViewBinding(RealmObjectsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealmObjectsActivity_ViewBinding(RealmObjectsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealmObjectsActivity target = this.target;
    // Throws on a second unbind rather than nulling the fields of a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
