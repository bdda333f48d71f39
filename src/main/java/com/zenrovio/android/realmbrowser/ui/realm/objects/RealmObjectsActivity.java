/*
 * Hosts the screen that lists a Realm file's model classes. Callers build the launch intent with
 * getIntent, which stores the file's absolute path under PARAM_REALM_FILE, and onCreate reads that
 * path back to set up the toolbar.
 */
package com.zenrovio.android.realmbrowser.ui.realm.objects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.ui.BaseActivity;

import java.io.File;

public class RealmObjectsActivity extends BaseActivity {
    /**
     * Intent extra key that holds an absolute file path; RealmObjectsFragment reads the same extra
     * from its host activity's intent.
     */
    static final String PARAM_REALM_FILE = "PARAM_REALM_FILE";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static Intent getIntent(Context context, File realmFile) {
        Intent intent = new Intent(context, RealmObjectsActivity.class);
        intent.putExtra(PARAM_REALM_FILE, realmFile.getAbsolutePath());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realm_objects);
        ButterKnife.bind(this);
        // Only the file name is used here, e.g. "/data/x/default.realm" shows "default.realm" as
        // the toolbar subtitle.
        File realmFile = new File(getIntent().getStringExtra(PARAM_REALM_FILE));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.realm_models));
        getSupportActionBar().setSubtitle(realmFile.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        // The up arrow finishes the activity and reports the event as consumed; any other item
        // goes to the superclass.
        return handled ? handled : super.onOptionsItemSelected(item);
    }
}
