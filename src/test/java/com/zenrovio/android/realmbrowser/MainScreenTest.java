/*
 * Drives the main screen under Robolectric through AppTestBase. Each test writes files into the
 * fake external storage, starts the activity and runs the scan service by hand, then checks the
 * list, the empty state, menus, dialogs and the intents that were started. The adapter is read
 * only after startMain or scan has finished the service. What the app asked of the system is seen
 * through ShadowDialog and the next started activity. The last test calls DateUtils directly,
 * without the screen.
 */
package com.zenrovio.android.realmbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenrovio.android.realmbrowser.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTestBase {

    /**
     * A realm body with no classes, 15 bytes long. The first test also lists an a.realm made only
     * of zero bytes and skips notes.txt with this same text, so the scan goes by name, not
     * content.
     */
    private static final String EMPTY_REALM = "{\"classes\": []}";

    @Test
    public void startsWithTitleAndMenu() {
        MainActivity activity = startMain();

        assertNotNull(BaseApplication.getInstance().getRealmManager());
        assertNotNull(BaseApplication.getInstance().getEventLogger());
        assertEquals(activity.getString(R.string.main_title), activity.getSupportActionBar().getTitle());
        // The toolbar menu is filled in after a main-looper pass, so the looper is idled before
        // the menu is read.
        idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int id : new int[]{R.id.action_settings, R.id.action_help, R.id.action_buy}) {
            assertTrue(menu.findItem(id).isVisible());
        }
    }

    @Test
    public void scanListsRealmFilesByNameKeepsThemAndRefreshes() throws Exception {
        // 3 * 1024 * 1024 bytes shows as "3 Mb", while the 15-byte EMPTY_REALM rounds down to "0
        // Kb".
        write("z/deep/er/a.realm", new byte[3 * 1024 * 1024]);
        write("b.realm", EMPTY_REALM);
        // Neither this file nor c.realm.bak is listed: only names ending in .realm are, however
        // deep their folder.
        write("notes.txt", EMPTY_REALM);
        write("c.realm.bak", EMPTY_REALM);
        MainActivity activity = startMain();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Rows are sorted by file name, so a.realm comes before b.realm even though it lies
        // deeper.
        assertEquals(2, list.getAdapter().getItemCount());
        assertRow(row(list, 0), "a.realm", storage.getRoot() + "/z/deep/er/a.realm", "3 Mb");
        assertRow(row(list, 1), "b.realm", storage.getRoot() + "/b.realm", "0 Kb");
        assertEquals(View.GONE, activity.findViewById(R.id.noDataHolder).getVisibility());

        // A new RealmFileManager on the same app returns the scanned files in the same order, so
        // the scan result outlives the activity.
        List<String> kept = new ArrayList<>();
        for (RealmFileManager.RealmItem item : new RealmFileManager(app).getRealmFiles()) {
            kept.add(item.getFile().getName());
        }
        assertEquals(java.util.Arrays.asList("a.realm", "b.realm"), kept);

        write("new/0.realm", EMPTY_REALM);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection to simulate a pull.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh starts another scan service, which has to be run by hand like the first one.
        scan();
        assertEquals(3, list.getAdapter().getItemCount());
        // 0.realm now sorts first, and the total becomes 3.
        assertRow(row(list, 0), "0.realm", storage.getRoot() + "/new/0.realm", "0 Kb");
        // Delivering the scan result ends the refresh indicator.
        assertFalse(swipe.isRefreshing());
    }

    private static void assertRow(View row, String name, String path, String size) {
        assertEquals(name, ((TextView) row.findViewById(R.id.realmFileName)).getText().toString());
        assertEquals(path, ((TextView) row.findViewById(R.id.realmFileSubtitle)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.realmFileSize)).getText().toString());
    }

    @Test
    public void withoutPermissionsAsksForBothThenLoads() throws Exception {
        write("a.realm", EMPTY_REALM);
        // Started without grantStorage, so the screen has to ask for the permissions.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // No scan service is started while the permissions are missing.
        assertNull(shadowOf(app).getNextStartedService());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The shadow grant comes first, so that the system state matches the results handed to the
        // callback.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        scan();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void emptyListOffersHelpWhichRescansAndContacts() throws Exception {
        // No files are written, so the scan finds nothing and the no-data holder shows.
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataHolder).getVisibility());

        // The help button opens the help dialog; click idles the looper afterwards so that later
        // clicks are not debounced.
        click(activity.findViewById(R.id.helpButton));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.help_title), dialog.getTitleView().getText().toString());
        // Written after the first scan, so only the rescan from the dialog's positive action can
        // find it.
        write("found.realm", EMPTY_REALM);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        scan();
        assertEquals(View.GONE, activity.findViewById(R.id.noDataHolder).getVisibility());

        // The help menu item opens the same dialog, whose negative action contacts by email.
        shadowOf(activity).clickMenuItem(R.id.action_help);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // With no app installed for mailto links, a toast is shown instead of an email intent.
        assertEquals(activity.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());

        // Once a mailto handler exists, the negative action sends a SENDTO intent addressed to
        // BuildConfig.EMAIL.
        installEmailApp();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{BuildConfig.EMAIL}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    private void installEmailApp() throws Exception {
        installApp(Intent.ACTION_SENDTO, "mailto");
    }

    /**
     * Registers a placeholder activity whose filter matches the action, the DEFAULT category and
     * the scheme, so that package manager queries for such intents resolve.
     */
    private void installApp(String action, String scheme) throws Exception {
        ComponentName component = new ComponentName("org.example.app", "org.example.app.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void buyOpensTheStoreOrItsWebPage() throws Exception {
        MainActivity activity = startMain();

        // Before checkActivities is turned on, any started intent is accepted, so the market URI
        // goes through.
        shadowOf(activity).clickMenuItem(R.id.action_buy);
        assertEquals(Uri.parse("market://details?id=" + BuildConfig.FULL_APP_ID), shadowOf(app).getNextStartedActivity().getData());

        // From here on, starting an intent that no activity resolves fails. The market URI is
        // refused, and the app falls back to the web page once an http handler exists.
        shadowOf(app).checkActivities(true);
        installApp(Intent.ACTION_VIEW, "http");
        shadowOf(activity).clickMenuItem(R.id.action_buy);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + BuildConfig.FULL_APP_ID), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void buyDialogShowsOnEveryFifthCountedStart() throws Exception {
        write("a.realm", EMPTY_REALM);
        grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        scan();
        // Four restarts after setup show no dialog, and the fifth does. The count starts from 0
        // because AppTestBase resets BaseActivity.mOnStartCounter before each test.
        for (int start = 1; start <= 4; start++) {
            controller.pause().stop().start().resume();
            assertNull(ShadowDialog.getLatestDialog());
        }
        controller.pause().stop().start().resume();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        MainActivity activity = controller.get();
        assertEquals(activity.getString(R.string.buy_dialog_title), dialog.getTitleView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive action buys, which opens a market URI.
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());

        activity.showBuyFullVersionDialog();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative action only closes the dialog and starts nothing.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The neutral action sends feedback by email, so an email handler is installed first. The
        // intent's subject comes from settings_feedback_subject.
        installEmailApp();
        activity.showBuyFullVersionDialog();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getString(R.string.settings_feedback_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void datesSayNowUnderAMinuteAndDropOnlyTheCurrentYear() {
        // The current moment shows the _now string, while five minutes ago shows something else.
        assertEquals(app.getString(R.string._now), DateUtils.getRelativeTimeSpanString(app, new Date()));
        assertNotEquals(app.getString(R.string._now), DateUtils.getRelativeTimeSpanString(app, new Date(System.currentTimeMillis() - 5 * 60 * 1000)));

        // Dates in the current year leave the year out; 5 March 2001 keeps "2001".
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertFalse(DateUtils.getFullDate(app, new Date()).contains(thisYear));
        Calendar old = Calendar.getInstance();
        // old.set keeps the current time of day; only the year matters to this check.
        old.set(2001, Calendar.MARCH, 5);
        assertTrue(DateUtils.getFullDate(app, old.getTime()).contains("2001"));
    }
}
