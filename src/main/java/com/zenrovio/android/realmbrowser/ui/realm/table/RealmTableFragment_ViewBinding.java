/*
 * Looks up the fragment's four views by id in the inflated layout and assigns them to its fields;
 * each lookup is required, so a missing view or a view of the wrong type fails at binding. unbind
 * nulls those fields and drops the fragment reference. A second unbind throws
 * IllegalStateException.
 */
package com.zenrovio.android.realmbrowser.ui.realm.table;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.utils.RealmTableScrollVIew;

public class RealmTableFragment_ViewBinding implements Unbinder {
  private RealmTableFragment target;

  @UiThread
  public RealmTableFragment_ViewBinding(RealmTableFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mListView'", ListView.class);
    target.mHeaderScrollView = Utils.findRequiredViewAsType(source, R.id.headerScrollView, "field 'mHeaderScrollView'", RealmTableScrollVIew.class);
    target.mFieldsHolder = Utils.findRequiredViewAsType(source, R.id.fieldsHolder, "field 'mFieldsHolder'", LinearLayout.class);
    target.mNoDataLabel = Utils.findRequiredViewAsType(source, R.id.noDataLabel, "field 'mNoDataLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealmTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later unbind takes the
    // exception path above.
    this.target = null;

    target.mListView = null;
    target.mHeaderScrollView = null;
    target.mFieldsHolder = null;
    target.mNoDataLabel = null;
  }
}
