/*
 * Builds the intents that open a table screen for one Realm class, and hosts that screen. The
 * fragment reads the intent extras from this activity's intent. An intent can ask for the whole
 * table, for rows with one primary key or a list of primary keys, or for objects handed over by
 * reference through the static fields. Every intent carries a fresh random screen id, and
 * handed-over objects are used only by the screen whose id equals mObjectToShowId. onCreate sets
 * up the toolbar, and onStop clears the handoff once the activity is finishing.
 */
package com.zenrovio.android.realmbrowser.ui.realm.table;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.ui.BaseActivity;

import io.realm.DynamicRealmObject;
import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RealmTableActivity extends BaseActivity {

    /**
     * Extra keys; package-private so RealmTableFragment can read them from
     * getActivity().getIntent().
     */
    final static String PARAM_OBJECT = "PARAM_OBJECT";
    final static String PARAM_OBJECT_PRIMARY_KEY = "PARAM_OBJECT_PRIMARY_KEY";
    final static String PARAM_OBJECT_PRIMARY_KEYS = "PARAM_OBJECT_PRIMARY_KEYS";
    final static String PARAM_PARENT_OBJECT_ID = "PARAM_PARENT_OBJECT_ID";

    /**
     * Handoff for objects passed by reference instead of by key. These fields are shared by every
     * instance of this screen, so mObjectToShowId records which screen id the objects belong to.
     */
    static DynamicRealmObject mObjectToShow = null;
    static List<DynamicRealmObject> mObjectToShowList = null;
    static String mObjectToShowId = null;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * The random id never equals mObjectToShowId, so the fragment ignores any handoff and queries
     * every row of the class.
     */
    public static Intent getIntent(Context context, String objectName) {
        Intent i = new Intent(context, RealmTableActivity.class);

        i.putExtra(PARAM_OBJECT, objectName);
        i.putExtra(PARAM_PARENT_OBJECT_ID, UUID.randomUUID().toString());

        return i;
    }

    /**
     * The fragment filters only on String or Long keys; a key of any other type leaves the query
     * unfiltered.
     */
    public static Intent getIntentToOneObject(Context context, String objectName, Serializable objectPrimaryKey) {
        Intent i = new Intent(context, RealmTableActivity.class);

        i.putExtra(PARAM_OBJECT, objectName);
        i.putExtra(PARAM_OBJECT_PRIMARY_KEY, objectPrimaryKey);
        i.putExtra(PARAM_PARENT_OBJECT_ID, UUID.randomUUID().toString());

        return i;
    }

    /**
     * The fragment takes the type of the first key and casts every element to it, so the list must
     * hold only Strings or only Longs; an empty list shows the whole table.
     */
    public static Intent getIntentToMultipleObjects(Context context, String objectName, ArrayList<Serializable> objectPrimaryKeys) {
        Intent i = new Intent(context, RealmTableActivity.class);

        i.putExtra(PARAM_OBJECT, objectName);
        i.putExtra(PARAM_OBJECT_PRIMARY_KEYS, objectPrimaryKeys);
        i.putExtra(PARAM_PARENT_OBJECT_ID, UUID.randomUUID().toString());

        return i;
    }

    /**
     * The object is handed over through a static field, tagged with the id of the screen that shows it.
     */
    public static Intent getIntentToNonPrimaryObject(Context context, String objectName, DynamicRealmObject objectToShow) {
        Intent i = new Intent(context, RealmTableActivity.class);

        i.putExtra(PARAM_OBJECT, objectName);

        String screenId = UUID.randomUUID().toString();
        i.putExtra(PARAM_PARENT_OBJECT_ID, screenId);

        // Each call overwrites the previous handoff, so only the most recently built screen id
        // matches. The list is nulled so the fragment sees just this single object.
        mObjectToShow = objectToShow;
        mObjectToShowList = null;
        mObjectToShowId = screenId;

        return i;
    }

    /**
     * Same as the single-object handoff, but for a list; mObjectToShow is nulled so the list
     * branch in the fragment is taken.
     */
    public static Intent getIntentToNonPrimaryObjectList(Context context, String objectName, List<DynamicRealmObject> objectToShowList) {
        Intent i = new Intent(context, RealmTableActivity.class);

        i.putExtra(PARAM_OBJECT, objectName);

        String screenId = UUID.randomUUID().toString();
        i.putExtra(PARAM_PARENT_OBJECT_ID, screenId);

        mObjectToShowList = objectToShowList;
        mObjectToShow = null;
        mObjectToShowId = screenId;

        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_realm_table);

        ButterKnife.bind(this);

        // When the application is not initialized, the activity closes at once and the toolbar is
        // never set up.
        if (!BaseApplication.getInstance().isInitialized()) {
            finish();
        } else {
            String object = getIntent().getStringExtra(PARAM_OBJECT);

            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(object);

            // The Realm is opened only to read its file name for the subtitle, then closed right
            // away.
            Realm realm = Realm.getDefaultInstance();
            getSupportActionBar().setSubtitle(realm.getConfiguration().getRealmFileName());
            realm.close();

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The handoff is cleared only when the activity is really finishing, not when it is merely
        // stopped, and only if a single object or a list was handed over.
        if (isFinishing() && (mObjectToShow != null || mObjectToShowList != null)) {
            mObjectToShow = null;
            mObjectToShowId = null;
            mObjectToShowList = null;
        }
    }

}
