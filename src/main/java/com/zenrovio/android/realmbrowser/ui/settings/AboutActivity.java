/*
 * Shows the About screen. It binds its views after setContentView, fills in the version name, and
 * opens each link's URL from a string resource with an ACTION_VIEW intent. The toolbar's up button
 * finishes the activity.
 */
package com.zenrovio.android.realmbrowser.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.BuildConfig;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.ui.BaseActivity;

/**
 * Shows the app's version and links to its maker's pages.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.about_versionText)
    TextView mVersion;
    @BindView(R.id.about_vse)
    TextView mVse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.about_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The version name fills the placeholder in the about_version string.
        mVersion.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }

    /**
     * The logo and the URL text behave the same, including the logged click.
     */
    @OnClick(R.id.about_min_logo)
    public void onMinLogoClick() {
        onMinUrlClick();
    }

    @OnClick(R.id.about_min_url)
    public void onMinUrlClick() {
        openUrl(R.string.about_min_url);
        BaseApplication.getInstance().getEventLogger().logAboutMin60Click();
    }

    /**
     * Unlike the other two links, this one logs nothing.
     */
    @OnClick(R.id.about_dennik_url)
    public void onRukieUrlClick() {
        openUrl(R.string.about_dennik_url);
    }

    @OnClick(R.id.about_want_app_url)
    public void onWantAppClick() {
        openUrl(R.string.about_want_app_url);
        BaseApplication.getInstance().getEventLogger().logAboutIWantApp();
    }

    /**
     * The resource text is parsed as a URI, and the system picks the app that opens it.
     */
    private void openUrl(int urlRes) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlRes))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It closes this screen instead of
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
