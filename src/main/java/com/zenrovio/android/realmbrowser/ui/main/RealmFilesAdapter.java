/*
 * RecyclerView adapter that lists realm files. setData replaces the list and redraws every row.
 * onCreateViewHolder inflates a row layout, and onBindViewHolder fills it with the file's name,
 * absolute path and a rounded-down size, then sets a click handler that opens RealmObjectsActivity
 * for that file. Until setData is called the list is null and the count is 0.
 */
package com.zenrovio.android.realmbrowser.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.RealmFileManager;
import com.zenrovio.android.realmbrowser.ui.realm.objects.RealmObjectsActivity;

import hugo.weaving.DebugLog;

import java.util.List;

public class RealmFilesAdapter extends RecyclerView.Adapter {

  private final Context mContext;
  /**
   * Stays null until setData runs, and the given list reference is kept as is.
   */
  private List<RealmFileManager.RealmItem> mFiles;

  public RealmFilesAdapter(Context context) {
    mContext = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(mContext).inflate(R.layout.listitem_realm_file, parent, false);
    return new ViewHolder(v);
  }

  @Override @DebugLog public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final RealmFileManager.RealmItem realmItem = mFiles.get(position);
    ViewHolder vh = (ViewHolder) holder;
    vh.mRealmFileName.setText(realmItem.getFile().getName());
    vh.mRealmFileSubtitle.setText(realmItem.getFile().getAbsolutePath());
    // Integer division rounds down at each step: 2,621,440 bytes give 2560 Kb, which is at least
    // 1024, so the label is "2 Mb", while 1,000 bytes give "0 Kb".
    long filesize = realmItem.getFile().length() / 1024;
    String filesizeLabel = filesize >= 1024 ? (filesize/1024 + " Mb") : (filesize + " Kb");
    vh.mRealmFileSize.setText(filesizeLabel);

    // The listener is replaced on every bind, so a recycled row opens the file it shows now.
    // realmItem is final so the listener can capture it.
    vh.mHolder.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent i = RealmObjectsActivity.getIntent(mContext, realmItem.getFile());
        mContext.startActivity(i);
      }
    });
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override public int getItemCount() {
    // The null check keeps the RecyclerView from asking for rows before setData has run.
    return mFiles == null ? 0 : mFiles.size();
  }

  public void setData(List<RealmFileManager.RealmItem> results) {
    this.mFiles = results;
    notifyDataSetChanged();
  }

  /**
   * Its view fields are filled by ButterKnife.bind through the generated binding class and must
   * exist in listitem_realm_file.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.holder) View mHolder;

    @BindView(R.id.realmFileName) TextView mRealmFileName;
    @BindView(R.id.realmFileSubtitle) TextView mRealmFileSubtitle;
    @BindView(R.id.realmFileSize) TextView mRealmFileSize;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
    }
  }
}
