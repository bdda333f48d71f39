/*
 * Feeds a table of Realm objects to a list. Each object item becomes a horizontally scrollable row
 * whose cells show field values from the realm manager, and an item without an object becomes the
 * buy row or an empty view. Every row created is remembered so that scrollTo and flingAutoScroll
 * move them all together, and mScrollX lets new or reused rows start at the shared offset. Link
 * cells open RealmTableActivity for the linked object or list, passing primary keys when the class
 * has one, using the schema of the RealmListener's realm.
 */
package com.zenrovio.android.realmbrowser.ui.realm.table;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.utils.RealmTableScrollVIew;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmList;
import io.realm.RealmObjectSchema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One horizontally scrolling row per object, with a number column and one cell per field in the
 * order of fieldNames, lined up with the fragment's header. The last item is the buy row.
 */
public class RealmTableAdapter extends BaseAdapter {

    /**
     * Items without an object get TYPE_BUY, so the list never offers a buy view as convertView for
     * an object row.
     */
    private static final int TYPE_OBJECT = 0;
    private static final int TYPE_BUY = 1;

    private final Context mContext;
    private final ArrayList<RealmTableListItem> mItems;
    private final View.OnTouchListener mOnTouch;
    private final Set<String> mFieldNames;
    private final RealmListener mRealmListener;
    /**
     * Each object row this adapter has inflated; entries are added in getView and are not removed
     * anywhere in this class.
     */
    private final List<RealmTableScrollVIew> mScrollViews = new ArrayList<>();
    /**
     * The last offset given to scrollTo, starting at 0. It is applied to rows as they are created
     * or reused, so they line up with the header.
     */
    private int mScrollX;

    public RealmTableAdapter(Context context, ArrayList<RealmTableListItem> items, View.OnTouchListener onTouch,
                             Set<String> fieldNames, RealmListener realmListener) {
        mContext = context;
        mItems = items;
        mOnTouch = onTouch;
        mFieldNames = fieldNames;
        mRealmListener = realmListener;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public RealmTableListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).realmObject == null ? TYPE_BUY : TYPE_OBJECT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RealmTableListItem item = getItem(position);
        if (item.realmObject == null) {
            return getBuyView(item, parent);
        }

        // The cast relies on buy items reporting their own view type, so a recycled view reaching
        // this line is a scroll row.
        RealmTableScrollVIew scrollView = (RealmTableScrollVIew) convertView;
        LinearLayout cells;
        if (scrollView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            scrollView = (RealmTableScrollVIew) inflater.inflate(R.layout.listitem_realm_table_row, parent, false);
            scrollView.setSwipeListener(mOnTouch);
            cells = ButterKnife.findById(scrollView, R.id.cellsHolder);
            // Field cells go after the holder's first child, which is why the fill loop below
            // starts reading at index 1. With 3 field names, the cells are children 1 to 3.
            for (int i = 0; i < mFieldNames.size(); i++) {
                cells.addView(inflater.inflate(R.layout.listitem_realm_table_cell, cells, false));
            }
            // Registered when it is made, so later scrollTo and fling calls move this row too.
            mScrollViews.add(scrollView);
            // Not laid out yet: the offset is applied again once the row has its width.
            scrollView.planScrollBy(mScrollX, 0);
        } else {
            cells = ButterKnife.findById(scrollView, R.id.cellsHolder);
            // A reused row may still hold an older offset. It is already laid out, so scrolling it
            // takes effect at once.
            scrollView.scrollTo(mScrollX, 0);
        }

        TextView number = ButterKnife.findById(cells, R.id.number);
        // Numbers are 1-based: position 0 shows "1".
        number.setText(String.valueOf(position + 1));
        int column = 1;
        // Relies on mFieldNames iterating in the same order on every call, so that a column keeps
        // its field across rebinds.
        for (String fieldName : mFieldNames) {
            TextView cell = (TextView) cells.getChildAt(column++);
            cell.setText(BaseApplication.getInstance().getRealmManager().getFieldValue(mContext, fieldName, item.realmObject));
            // The listener is replaced on every bind, null included, so a link from an earlier row
            // never stays on a reused cell.
            cell.setOnClickListener(getLinkClickListener(item.realmObject, fieldName));
            // setOnClickListener makes a view clickable even when given null, so clickability is
            // reset here from whether a listener is really set.
            cell.setClickable(cell.hasOnClickListeners());
        }
        return scrollView;
    }

    /**
     * The offer of the full version when rows were cut off; an empty view otherwise.
     */
    private View getBuyView(RealmTableListItem item, ViewGroup parent) {
        if (!item.buyFullVersion) {
            return new View(mContext);
        }
        // A new view is inflated on each call; convertView is ignored for the buy row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_realm_table_buy, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getInstance().buyFullVersion(mContext);
                BaseApplication.getInstance().getEventLogger().logTableBuyClick();
            }
        });
        return view;
    }

    /**
     * null unless the field is a link to an object or a list with elements.
     */
    private View.OnClickListener getLinkClickListener(DynamicRealmObject realmObject, String fieldName) {
        // Only OBJECT and LIST fields can link; every other type, a null link or an empty list
        // gives null, which getView turns into a cell that takes no clicks.
        switch (realmObject.getFieldType(fieldName)) {
            case OBJECT:
                final DynamicRealmObject link = realmObject.getObject(fieldName);
                if (link == null) {
                    return null;
                }
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(getIntentToObject(link));
                    }
                };
            case LIST:
                final RealmList<DynamicRealmObject> list = realmObject.getList(fieldName);
                // Empty lists get no listener because getIntentToList reads the first element to
                // find the class name.
                if (list.isEmpty()) {
                    return null;
                }
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(getIntentToList(list));
                    }
                };
            default:
                return null;
        }
    }

    /**
     * With a primary key, only the key value travels in the intent, cast to Serializable. Without
     * one, the object itself goes to getIntentToNonPrimaryObject.
     */
    private Intent getIntentToObject(DynamicRealmObject link) {
        String className = link.getType();
        RealmObjectSchema schema = getSchema(className);
        if (schema.hasPrimaryKey()) {
            return RealmTableActivity.getIntentToOneObject(mContext, className, (Serializable) link.get(schema.getPrimaryKey()));
        }
        return RealmTableActivity.getIntentToNonPrimaryObject(mContext, className, link);
    }

    private Intent getIntentToList(RealmList<DynamicRealmObject> list) {
        // The class comes from the first element, so the list must be non-empty;
        // getLinkClickListener guarantees this.
        String className = list.get(0).getType();
        RealmObjectSchema schema = getSchema(className);
        if (schema.hasPrimaryKey()) {
            // Keys keep the list's order and duplicates: objects with keys 7, 2 and 7 give [7, 2,
            // 7].
            ArrayList<Serializable> primaryKeys = new ArrayList<>();
            for (DynamicRealmObject object : list) {
                primaryKeys.add((Serializable) object.get(schema.getPrimaryKey()));
            }
            return RealmTableActivity.getIntentToMultipleObjects(mContext, className, primaryKeys);
        }
        return RealmTableActivity.getIntentToNonPrimaryObjectList(mContext, className, list);
    }

    private RealmObjectSchema getSchema(String className) {
        // The schema is looked up on each click through the listener, so it uses whatever realm
        // the listener returns at that moment.
        return mRealmListener.getRealm().getSchema().get(className);
    }

    /**
     * Rows created later pick up mScrollX in getView.
     */
    public void scrollTo(int x) {
        mScrollX = x;
        for (RealmTableScrollVIew scrollView : mScrollViews) {
            scrollView.scrollTo(x, 0);
        }
    }

    /**
     * mScrollX is not updated here, so rows created afterwards start at the last scrollTo offset,
     * not at where the fling ends.
     */
    public void flingAutoScroll(int velocity) {
        for (RealmTableScrollVIew scrollView : mScrollViews) {
            scrollView.fling(velocity);
        }
    }

    /**
     * Returns the adapter's own list, so callers see rows that are added later.
     */
    public List<RealmTableScrollVIew> getScrollViews() {
        return mScrollViews;
    }

    public interface RealmListener {
        DynamicRealm getRealm();
    }

    /**
     * An object's row, or the trailing row that offers the full version when buyFullVersion is
     * true.
     */
    public static class RealmTableListItem {
        /**
         * A null value marks the buy row for getItemViewType and getView.
         */
        DynamicRealmObject realmObject;
        /**
         * Read only for items whose realmObject is null; false gives an empty row.
         */
        boolean buyFullVersion;

        public RealmTableListItem(DynamicRealmObject realmObject) {
            this.realmObject = realmObject;
        }

        public RealmTableListItem(boolean buyFullVersion) {
            this.buyFullVersion = buyFullVersion;
        }
    }
}
