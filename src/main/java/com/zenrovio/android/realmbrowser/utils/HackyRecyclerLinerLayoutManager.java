package com.zenrovio.android.realmbrowser.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager of the app's lists, built for the RecyclerView that it lays out.
 */
public class HackyRecyclerLinerLayoutManager extends LinearLayoutManager {

  public HackyRecyclerLinerLayoutManager(Context context, RecyclerView recyclerView) {
    super(context);
  }
}
