/*
 * Feeds a RecyclerView with one row per model class, showing the class name and its object count.
 * Rows inflate listitem_realm_object, and the ViewHolder binds their views through ButterKnife.
 * Data arrives through setData, which replaces the whole list and redraws every row. Tapping a row
 * starts RealmTableActivity for that class name.
 */
package com.zenrovio.android.realmbrowser.ui.realm.objects;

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
import com.zenrovio.android.realmbrowser.ui.realm.table.RealmTableActivity;

import hugo.weaving.DebugLog;

import java.util.List;

public class RealmObjectsAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData is first called; getItemCount treats null as an empty list, so no row is
     * bound before then.
     */
    private List<RealmObjectListItem> mObjects;

    private final Context mContext;

    public RealmObjectsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_realm_object, parent, false);
        return new ViewHolder(view);
    }

    @DebugLog
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RealmObjectListItem item = mObjects.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.mObjectName.setText(item.objectName);
        // Appending an empty string turns the long count into text, e.g. 42 becomes "42".
        vh.mObjectCount.setText(item.objectsCount + "");

        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a recycled row opens the class it now shows.
        vh.mHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = RealmTableActivity.getIntent(mContext, item.objectName);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    /**
     * The list is kept by reference, not copied; notifyDataSetChanged redraws all rows.
     */
    public void setData(List<RealmObjectListItem> results) {
        mObjects = results;
        notifyDataSetChanged();
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.holder)
        View mHolder;
        @BindView(R.id.objectName)
        TextView mObjectName;
        @BindView(R.id.objectCount)
        TextView mObjectCount;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * The fields are package-private so that onBindViewHolder reads them directly.
     */
    public static class RealmObjectListItem {
        String objectName;
        long objectsCount;

        public RealmObjectListItem(String objectName, long objectsCount) {
            this.objectName = objectName;
            this.objectsCount = objectsCount;
        }
    }
}
