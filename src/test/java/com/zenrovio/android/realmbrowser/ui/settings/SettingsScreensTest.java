/*
 * Walks the settings screen, opened from the main screen's menu: its buy entry opens the full
 * app's store page, its about entry opens the about screen, and home finishes it. The about screen
 * must show the version name, and each logo or address view must start a view intent for its URL
 * string.
 */
package com.zenrovio.android.realmbrowser.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenrovio.android.realmbrowser.AppTestBase;
import com.zenrovio.android.realmbrowser.BuildConfig;
import com.zenrovio.android.realmbrowser.R;

import org.junit.Test;

public class SettingsScreensTest extends AppTestBase {

    private SettingsActivity openSettings() {
        shadowOf(startMain()).clickMenuItem(R.id.action_settings);
        return follow(SettingsActivity.class);
    }

    @Test
    public void settingsBuysTheFullVersionAndOpensAbout() {
        SettingsActivity settings = openSettings();

        click(settings.findViewById(R.id.settings_buy));
        // The buy entry must open the full app's store page.
        assertEquals("market://details?id=" + BuildConfig.FULL_APP_ID, shadowOf(app).getNextStartedActivity().getDataString());

        click(settings.findViewById(R.id.settings_about));
        follow(AboutActivity.class);

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensEachAddress() {
        click(openSettings().findViewById(R.id.settings_about));
        AboutActivity about = follow(AboutActivity.class);

        assertTrue(((TextView) about.findViewById(R.id.about_versionText)).getText().toString().contains(BuildConfig.VERSION_NAME));
        // Pairs of a clickable view and the string resource its intent must carry; the logo and
        // the text link share one URL.
        int[][] links = {{R.id.about_min_logo, R.string.about_min_url}, {R.id.about_min_url, R.string.about_min_url},
                {R.id.about_dennik_url, R.string.about_dennik_url}, {R.id.about_want_app_url, R.string.about_want_app_url}};
        for (int[] link : links) {
            click(about.findViewById(link[0]));
            // The started intents are taken in order, one per click, so each belongs to the view
            // just clicked.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(about.getString(link[1]), intent.getDataString());
        }
    }
}
