/*
 * Binds the four view fields of a RealmFilesAdapter ViewHolder by looking up their ids in the row
 * view, and sets them back to null on unbind.
 */
package com.zenrovio.android.realmbrowser.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class RealmFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RealmFilesAdapter.ViewHolder target;

  @UiThread
  public RealmFilesAdapter$ViewHolder_ViewBinding(RealmFilesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The required lookups fail with an error that names the field if the layout lacks the id. The
    // typed variant also casts the result to TextView.
    target.mHolder = Utils.findRequiredView(source, R.id.holder, "field 'mHolder'");
    target.mRealmFileName = Utils.findRequiredViewAsType(source, R.id.realmFileName, "field 'mRealmFileName'", TextView.class);
    target.mRealmFileSubtitle = Utils.findRequiredViewAsType(source, R.id.realmFileSubtitle, "field 'mRealmFileSubtitle'", TextView.class);
    target.mRealmFileSize = Utils.findRequiredViewAsType(source, R.id.realmFileSize, "field 'mRealmFileSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealmFilesAdapter.ViewHolder target = this.target;
    // Unbind may run only once, because the target is set to null below and a second call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHolder = null;
    target.mRealmFileName = null;
    target.mRealmFileSubtitle = null;
    target.mRealmFileSize = null;
  }
}
