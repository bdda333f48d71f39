/*
 * Shows the settings screen. A buy entry starts the full-version purchase and logs it, and an
 * About entry opens AboutActivity. Views are bound after setContentView, and the toolbar's up
 * button finishes the activity.
 */
package com.zenrovio.android.realmbrowser.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.ui.BaseActivity;

/**
 * Offers the full version and leads to the About screen.
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Builds the intent that callers use to open this screen; it carries no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come after setContentView, so that the toolbar and both entries exist to be
        // found.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.settings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.settings_buy)
    public void onBuyClick() {
        // The purchase is started before the click is logged, both through the application
        // singleton.
        BaseApplication.getInstance().buyFullVersion(this);
        BaseApplication.getInstance().getEventLogger().logSettingsBuyClick();
    }

    @OnClick(R.id.settings_about)
    public void onAboutClick() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen rather than relying on a declared parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
