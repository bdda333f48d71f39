/*
 * Binds RealmObjectsFragment's list and no-data view from the view it is given, and nulls both on
 * unbind, which may run only once.
 */
package com.zenrovio.android.realmbrowser.ui.realm.objects;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class RealmObjectsFragment_ViewBinding implements Unbinder {
  private RealmObjectsFragment target;

  @UiThread
  public RealmObjectsFragment_ViewBinding(RealmObjectsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // Only a plain View is required here, so any widget with the noData id satisfies the lookup,
    // while the list must be a RecyclerView.
    target.mNoData = Utils.findRequiredView(source, R.id.noData, "field 'mNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RealmObjectsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoData = null;
  }
}
