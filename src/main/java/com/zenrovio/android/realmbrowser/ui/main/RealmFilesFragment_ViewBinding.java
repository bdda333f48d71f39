/*
 * Looks up RealmFilesFragment's swipe refresh layout, empty-state holder and list in the view it
 * is given, and sends help button clicks to onHelpClick. Unbind nulls those fields, detaches the
 * listener and may run only once.
 */
package com.zenrovio.android.realmbrowser.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrovio.android.realmbrowser.R;

public class RealmFilesFragment_ViewBinding implements Unbinder {
  private RealmFilesFragment target;

  private View helpButtonView;

  @UiThread
  public RealmFilesFragment_ViewBinding(final RealmFilesFragment target, View source) {
    this.target = target;

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mNoDataHolder = Utils.findRequiredView(source, R.id.noDataHolder, "field 'mNoDataHolder'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // If helpButton is missing, the failure message names onHelpClick.
    View view = Utils.findRequiredView(source, R.id.helpButton, "method 'onHelpClick'");
    helpButtonView = view;
    // Debouncing drops repeat clicks until the main looper runs again, so a double tap reaches
    // onHelpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealmFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mNoDataHolder = null;
    target.mRecyclerView = null;

    // helpButtonView is kept only so that its listener can be removed here.
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
