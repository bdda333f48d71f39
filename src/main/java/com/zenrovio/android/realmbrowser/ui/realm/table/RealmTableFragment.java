/*
 * Shows the rows of one Realm class in a ListView below a horizontally scrolling header of column
 * names and types. onStart opens a DynamicRealm and calls showData, and onStop closes it. showData
 * picks the rows from the activity's static handoff or from a query narrowed by primary key(s) and
 * sorted by mOrderField. It caps them at BuildConfig.MAX_ROWS, appends a trailing item, builds a
 * new RealmTableAdapter, and then lays out the header. Clicking a header cell changes the sort
 * state and runs showData again. One touch listener, shared by the list, the header and the
 * adapter's rows, scrolls the header and every row together; tryToFixScrollPositions snaps each
 * row to the header's offset.
 */
package com.zenrovio.android.realmbrowser.ui.realm.table;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.BuildConfig;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.ui.BaseFragment;
import com.zenrovio.android.realmbrowser.utils.RealmTableScrollVIew;

import hugo.weaving.DebugLog;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;
import io.realm.internal.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class RealmTableFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    ListView mListView;

    @BindView(R.id.headerScrollView)
    RealmTableScrollVIew mHeaderScrollView;

    @BindView(R.id.fieldsHolder)
    LinearLayout mFieldsHolder;

    @BindView(R.id.noDataLabel)
    TextView mNoDataLabel;

    /**
     * Open only between onStart and onStop; the adapter reads it through RealmListener, so it
     * always sees the current instance.
     */
    private DynamicRealm mRealm;
    /**
     * Null means unsorted findAll. Header clicks set it, and it persists across onStop and onStart
     * because the fragment instance keeps it.
     */
    private String mOrderField;
    private boolean mOrderAscending;
    private String mObjectName;
    private Serializable mObjectPrimaryKey;
    private ArrayList<Serializable> mObjectPrimaryKeys;
    /**
     * Compared with RealmTableActivity.mObjectToShowId to decide whether the static handoff
     * belongs to this screen.
     */
    private String mScreenOpenId;
    private RealmTableAdapter mRealmTableAdapter;

    /**
     * Returns false, so the list and the scroll views still handle every event themselves. This
     * listener only mirrors horizontal drags and flings.
     */
    public View.OnTouchListener mOnTouch  = new View.OnTouchListener() {
        // lastX is the previous pointer x, used for step-by-step deltas; downX and downY mark
        // where the gesture started, to judge whether it is horizontal.
        private float lastX, downX, downY;
        VelocityTracker mVelocityTracker;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The tracker is created on the first event after DOWN, so the DOWN event itself is
            // never recorded.
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                //将滑动事件添加到追踪Velocity中
                mVelocityTracker.addMovement(event);

            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                downX = lastX;
                downY = event.getY();

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // Example: a DOWN at (100,50) and a MOVE to (60,55) give 40 > 5, a horizontal
                // drag. With lastX 100, deltaX is 40 and the columns scroll 40 px toward larger x.
                // Moves that are mostly vertical do not scroll sideways.
                if (Math.abs(downX - event.getX()) > Math.abs(downY - event.getY())) {
                    float deltaX = (lastX - event.getX());
                    scrollTo((int) deltaX);

                }

                // lastX is updated on vertical moves too, so a later horizontal move applies only
                // the step since the last event.
                lastX = event.getX();
                tryToFixScrollPositions();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The block above also ran for this UP event, so the tracker is never null here.
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Compute current velocity in pixels(px) per second
                velocityTracker.computeCurrentVelocity(1000);
                //获取当前MotionEvent的X方向的速度
                int initialVelocity = (int) velocityTracker.getXVelocity();
                // Flings only above the system minimum fling speed. The velocity is negated
                // because a leftward swipe (for example -3000 px/s) must scroll toward larger x
                // (3000).
                if (Math.abs (initialVelocity) > ViewConfiguration.get (getActivity()).getScaledMinimumFlingVelocity ()) {
                    flingAutoScroll(-initialVelocity);
                }


                // Recycled at the end of each gesture; the next gesture obtains a new tracker.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                // Resets the gesture state so the next DOWN starts clean.
                this.lastX = 0;
                this.downX = 0;
                this.downY = 0;
            }

            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View holder = inflater.inflate(R.layout.fragment_realm_table, container, false);
        ButterKnife.bind(this, holder);

        // Extras come from the hosting activity's intent; either key extra is null when the intent
        // did not set it.
        mObjectName = getActivity().getIntent().getStringExtra(RealmTableActivity.PARAM_OBJECT);
        mObjectPrimaryKey = getActivity().getIntent().getSerializableExtra(RealmTableActivity.PARAM_OBJECT_PRIMARY_KEY);
        mObjectPrimaryKeys = (ArrayList<Serializable>)getActivity().getIntent().getSerializableExtra(RealmTableActivity.PARAM_OBJECT_PRIMARY_KEYS);
        mScreenOpenId = getActivity().getIntent().getStringExtra(RealmTableActivity.PARAM_PARENT_OBJECT_ID);

        // The same listener goes on the list, the header and (through the adapter) the rows, so a
        // drag on any of them scrolls all of them.
        mListView.setOnTouchListener(mOnTouch);

        mHeaderScrollView.setSmoothScrollingEnabled(true);
        mHeaderScrollView.setOnTouchListener(mOnTouch);

        // Scrolling either the header or the list realigns the rows, including rows that have just
        // appeared.
        mHeaderScrollView.setOnScrollListener(new RealmTableScrollVIew.OnScroll() {
            @Override
            public void onScroll(int scroll) {
                tryToFixScrollPositions();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                tryToFixScrollPositions();
            }
        });

        return holder;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The Realm is reopened and the data reloaded every time the screen becomes visible.
        mRealm = DynamicRealm.getInstance(Realm.getDefaultConfiguration());

        showData();
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mRealm != null) {
            mRealm.close();
            mRealm = null;
        }

        // Detaches the adapter, since its rows were read from the Realm that was just closed.
        mListView.setAdapter(null);

    }

    @DebugLog
    private void showData() {

        RealmSchema realmSchema = mRealm.getSchema();
        RealmObjectSchema objectSchema = realmSchema.get(mObjectName);
        String primaryKey = null;
        if(objectSchema.hasPrimaryKey()) {
            primaryKey = objectSchema.getPrimaryKey();
        }

        Set<String> fieldNameSet = objectSchema.getFieldNames();
        ArrayList<RealmTableAdapter.RealmTableListItem> itemList = new ArrayList<>();

        RealmQuery<DynamicRealmObject> realmQuery = mRealm.where(mObjectName);


        // The handoff is used only when its id matches this screen, so screens opened with other
        // factories ignore leftover objects. Handed-over objects keep their given order, and
        // mOrderField has no effect on them.
        if(RealmTableActivity.mObjectToShow != null && mScreenOpenId.equals(RealmTableActivity.mObjectToShowId)) {

            RealmTableAdapter.RealmTableListItem item = new RealmTableAdapter.RealmTableListItem(RealmTableActivity.mObjectToShow);
            itemList.add(item);

        } else if(RealmTableActivity.mObjectToShowList != null && mScreenOpenId.equals(RealmTableActivity.mObjectToShowId)) {
            for (DynamicRealmObject obj: RealmTableActivity.mObjectToShowList) {
                RealmTableAdapter.RealmTableListItem item = new RealmTableAdapter.RealmTableListItem(obj);
                itemList.add(item);
            }
        } else {
            if(mObjectPrimaryKey != null) {
                if(mObjectPrimaryKey instanceof String) {
                    realmQuery.equalTo(primaryKey, (String) mObjectPrimaryKey);
                } else if(mObjectPrimaryKey instanceof Long) {
                    realmQuery.equalTo(primaryKey, (Long) mObjectPrimaryKey);
                }
            } else if(mObjectPrimaryKeys != null && !mObjectPrimaryKeys.isEmpty()){
                Serializable primKey = mObjectPrimaryKeys.get(0);
                if(primKey instanceof String) {
                    String[] objStringPrimaryKeys = new String[mObjectPrimaryKeys.size()];
                    for (int i = 0; i < mObjectPrimaryKeys.size(); i++) {
                        objStringPrimaryKeys[i] = (String) mObjectPrimaryKeys.get(i);
                    }
                    realmQuery.in(primaryKey, objStringPrimaryKeys);
                } else if(primKey instanceof Long) {
                    Long[] objLongPrimaryKeys = new Long[mObjectPrimaryKeys.size()];
                    for (int i = 0; i < mObjectPrimaryKeys.size(); i++) {
                        objLongPrimaryKeys[i] = (Long) mObjectPrimaryKeys.get(i);
                    }
                    realmQuery.in(primaryKey, objLongPrimaryKeys);
                }
            }
            RealmResults<DynamicRealmObject> objectsList;
            // A sort field chosen in the header applies to the queried rows; otherwise rows come
            // in query order.
            if(mOrderField != null) {
                objectsList = realmQuery.findAllSorted(mOrderField, mOrderAscending ? Sort.ASCENDING : Sort.DESCENDING);
            } else {
                objectsList = realmQuery.findAll();
            }


            for (DynamicRealmObject object : objectsList) {
                RealmTableAdapter.RealmTableListItem item = new RealmTableAdapter.RealmTableListItem(object);
                itemList.add(item);
            }
        }

        // Logs the counts before any rows are cut off.
        BaseApplication.getInstance().getEventLogger().logRealmTableShown(itemList.size(), fieldNameSet.size());

        boolean fakeBuy = false;
        // Example: 250 rows with a limit of 100 keep the first 100 and set fakeBuy to true; 80
        // rows keep all 80 and leave it false.
        if(itemList.size() > BuildConfig.MAX_ROWS) {
            fakeBuy = true;
            // The sublist is copied, so the item appended below does not go into the longer
            // backing list.
            itemList = new ArrayList<>(itemList.subList(0, BuildConfig.MAX_ROWS));
        }

        // Checked before the trailing item is added, because after that the list is never empty.
        boolean realmNotEmptyList = !itemList.isEmpty();
        // A trailing item is always appended; its flag tells the adapter whether rows were cut
        // off.
        RealmTableAdapter.RealmTableListItem itemBuy = new RealmTableAdapter.RealmTableListItem(fakeBuy);
        itemList.add(itemBuy);

        // A new adapter is built on every call, so a re-sort replaces the previous one.
        mRealmTableAdapter = new RealmTableAdapter(getActivity(), itemList, mOnTouch, fieldNameSet, new RealmTableAdapter.RealmListener() {
            @Override
            public DynamicRealm getRealm() {
                return mRealm;
            }
        });
        mListView.setAdapter(mRealmTableAdapter);

        showHeaderColumns(fieldNameSet, realmNotEmptyList, objectSchema);

        // With no rows, the empty label shows and the list background becomes transparent.
        if(!realmNotEmptyList) {
            mNoDataLabel.setVisibility(View.VISIBLE);
            mListView.setBackgroundResource(android.R.color.transparent);
        } else {
            mNoDataLabel.setVisibility(View.GONE);
            mListView.setBackgroundResource(R.color.color_white);
        }
    }




    /**
     * Fills the header row. The first call inflates one number-column cell and then one cell per
     * field. Later calls reuse the children by position (field i is child i, since child 0 is the
     * number column), so they expect the same fields in the same order.
     */
    private void showHeaderColumns(Set<String> fieldNameSet, boolean realmNotEmptyList, RealmObjectSchema objectSchema) {

        int count = 1;

        boolean fieldsEmpty;

        // True only on the first call for this view hierarchy.
        if(mFieldsHolder.getChildCount() > 0) {
            fieldsEmpty = false;
        } else {
            fieldsEmpty = true;
        }

        String primaryKey = null;
        RealmFieldType primaryKeyFieldType = null;
        if(objectSchema.hasPrimaryKey()) {
            primaryKey = objectSchema.getPrimaryKey();
            primaryKeyFieldType = objectSchema.getFieldType(primaryKey);
        }

        if (fieldsEmpty) {
            View listItem = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_realm_table_number_field, null);

            mFieldsHolder.addView(listItem);
        }

        for(final String fieldName : fieldNameSet) {

            View listItem;
            if (fieldsEmpty) {
                listItem = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_realm_table_field, null);
                mFieldsHolder.addView(listItem);
            } else {
                listItem = mFieldsHolder.getChildAt(count);
            }

            TextView fieldLabel = ButterKnife.findById(listItem, R.id.fieldName);
            TextView fieldTypeLabel = ButterKnife.findById(listItem, R.id.fieldNameType);
            ImageView ivOrder = ButterKnife.findById(listItem, R.id.order);

            // The arrow appears only on the current sort column, and only when there are rows.
            if(fieldName.equals(mOrderField) && realmNotEmptyList) {
                ivOrder.setVisibility(View.VISIBLE);
                ivOrder.setImageResource(mOrderAscending ? R.drawable.ic_arrow_drop_down_black_24dp : R.drawable.ic_arrow_drop_up_black_24dp);
            } else {
                ivOrder.setVisibility(View.GONE);
            }


            RealmFieldType realmFieldType = objectSchema.getFieldType(fieldName);
            String columnType = null;

            // Only scalar types can be sorted; binary, link and unsupported columns show a toast
            // when clicked.
            boolean canBeSorted = false;
            switch (realmFieldType) {
                case STRING:
                    columnType = getString(R.string.realm_type_string);
                    canBeSorted = true;
                    break;
                case INTEGER:
                    columnType = getString(R.string.realm_type_int);
                    canBeSorted = true;
                    break;
                case BOOLEAN:
                    columnType = getString(R.string.realm_type_boolean);
                    canBeSorted = true;
                    break;
                case FLOAT:
                    columnType = getString(R.string.realm_type_float);
                    canBeSorted = true;
                    break;
                case DATE:
                    columnType = getString(R.string.realm_type_date);
                    canBeSorted = true;
                    break;
                case DOUBLE:
                    columnType = getString(R.string.realm_type_double);
                    canBeSorted = true;
                    break;
                case BINARY:
                    columnType = getString(R.string.realm_type_binary);
                    break;
                case OBJECT:
                    // Link columns show the linked class name, which getClassName finds by writing
                    // a temporary object.
                    columnType = "<" + getClassName(fieldName, primaryKeyFieldType) + ">";
                    break;
                case LIST:
                    columnType = getString(R.string.realm_type_list) + "<" + getClassName(fieldName, primaryKeyFieldType) + ">";
                    break;
                case LINKING_OBJECTS:
                    columnType = getString(R.string.realm_type_unsupported);
                    break;
                default:
                    columnType = getString(R.string.realm_type_unsupported);
                    break;
            }

            // The primary key column gets an extra marker after its type.
            if(!TextUtils.isEmpty(primaryKey) && fieldName.equals(primaryKey)) {
                columnType += ", " + getString(R.string.realm_primary_key);
            }

            fieldTypeLabel.setText(columnType);
            fieldLabel.setText(fieldName);

            final boolean finalCanBeSorted = canBeSorted;

            // Click handlers are attached only when rows exist, because sorting an empty table
            // does nothing.
            if(realmNotEmptyList) {
                listItem.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {

                        BaseApplication.getInstance().getEventLogger().logSortClick();

                        // Clicking the current sort field flips its direction; clicking another
                        // field sorts by it ascending. Example: "age" gives ascending, "age" again
                        // gives descending, then "name" gives ascending by name.
                        if(finalCanBeSorted) {
                            if(mOrderField != null && mOrderField.equals(fieldName)) {
                                mOrderAscending = !mOrderAscending;

                            } else {
                                mOrderField = fieldName;
                                mOrderAscending = true;
                            }
                            showData();
                        } else {
                            Toast.makeText(getActivity(), R.string.realm_not_sortable_field, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


            count += 1;

        }
    }


    /**
     * Resolves the class linked by the given column by creating a temporary object
     * inside a transaction that is cancelled afterwards.
     */
    @DebugLog
    private String getClassName(String columnName, RealmFieldType primaryKeyFieldType) {

        // createObject needs a write transaction; cancelTransaction below discards the temporary
        // object, so nothing is stored.
        mRealm.beginTransaction();

        DynamicRealmObject newObj;

        // A class with a primary key needs a key value. Strings get a random UUID and integers a
        // random int; other key types keep the UUID string set just below.
        if(primaryKeyFieldType == null) {
            newObj = mRealm.createObject(mObjectName);
        } else {
            Object primaryKeyValue = UUID.randomUUID().toString();

            switch (primaryKeyFieldType) {
                case STRING:
                    primaryKeyValue = UUID.randomUUID().toString();
                    break;
                case INTEGER:
                    primaryKeyValue = new Random().nextInt();
                    break;
            }

            newObj = mRealm.createObject(mObjectName, primaryKeyValue);

        }

        // Finds the column's index in the temporary object's row; the table's link target for that
        // column names the linked class.
        long columnInRealmTypeIndex = newObj.realmGet$proxyState().getRow$realm().getColumnIndex(columnName);
        Table table = newObj.realmGet$proxyState().getRow$realm().getTable();
        Table linkTarget = table.getLinkTarget(columnInRealmTypeIndex);
        String className = linkTarget.getClassName();

        // Rolls back the temporary object once its class name has been read.
        mRealm.cancelTransaction();

        return className;
    }

    /**
     * The header animates toward its current offset plus deltaX, and the adapter gets the same
     * absolute target: an offset of 200 and a deltaX of 40 give 240.
     */
    private void scrollTo(int deltaX) {
        mHeaderScrollView.smoothScrollTo(mHeaderScrollView.getScrollX() + deltaX, mHeaderScrollView.getScrollY());
        mRealmTableAdapter.scrollTo(mHeaderScrollView.getScrollX() + deltaX);
    }

    /**
     * A positive deltaX flings the header and rows toward larger x.
     */
    public void flingAutoScroll(int deltaX) {
        mHeaderScrollView.fling(deltaX);
        mRealmTableAdapter.flingAutoScroll(deltaX);
    }

    /**
     * The header is the reference; only rows whose offset differs are moved, and always to
     * vertical offset 0.
     */
    private void tryToFixScrollPositions() {

        if(mRealmTableAdapter != null) {
            for(RealmTableScrollVIew scrollView : mRealmTableAdapter.getScrollViews()) {
                if(scrollView.getScrollX() != mHeaderScrollView.getScrollX()) {
                    scrollView.scrollTo(mHeaderScrollView.getScrollX(), 0);
                }
            }
        }


    }
}
