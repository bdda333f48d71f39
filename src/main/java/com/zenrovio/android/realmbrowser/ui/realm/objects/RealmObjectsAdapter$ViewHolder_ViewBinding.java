/*
 * Attaches a RealmObjectsAdapter.ViewHolder's three views from its row view by id, and detaches
 * them again. The constructor fills the holder's fields and unbind sets them back to null.
 */
package com.zenrovio.android.realmbrowser.ui.realm.objects;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class RealmObjectsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RealmObjectsAdapter.ViewHolder target;

  @UiThread
  public RealmObjectsAdapter$ViewHolder_ViewBinding(RealmObjectsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the row layout; the text names the field in
    // that error.
    target.mHolder = Utils.findRequiredView(source, R.id.holder, "field 'mHolder'");
    target.mObjectName = Utils.findRequiredViewAsType(source, R.id.objectName, "field 'mObjectName'", TextView.class);
    target.mObjectCount = Utils.findRequiredViewAsType(source, R.id.objectCount, "field 'mObjectCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealmObjectsAdapter.ViewHolder target = this.target;
    // target is nulled after the first unbind, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHolder = null;
    target.mObjectName = null;
    target.mObjectCount = null;
  }
}
