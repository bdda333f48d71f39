package com.zenrovio.android.realmbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs the app under Robolectric, the Android host here, with external storage at the
 * folder given on the command line, and prints what the main screen shows. It does the host's part
 * only: it grants the storage permissions as a user would, and runs the scan service that the
 * screen starts and delivers its result.
 */
public class Start {

    private static final String STORAGE = "realmbrowser.storage";

    public static void main(String[] args) {
        System.setProperty(STORAGE, new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * What a user does when the app asks for the storage permissions.
     */
    public static void grantStoragePermissions(Application application) {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the service that the app started last, which Robolectric doesn't run by itself, and
     * delivers its result on the main thread.
     */
    public static void runScan(Application application) {
        Intent scan = shadowOf(application).getNextStartedService();
        Robolectric.buildService(RealmFilesLoaderService.class, scan).create().get().onHandleIntent(scan);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void run() {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty(STORAGE)));
            Application application = RuntimeEnvironment.getApplication();
            grantStoragePermissions(application);
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            runScan(application);

            System.out.println(activity.getSupportActionBar().getTitle());
            if (activity.findViewById(R.id.noDataHolder).getVisibility() == View.VISIBLE) {
                System.out.println(activity.getString(R.string.no_realm_files));
            }
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
                list.getAdapter().bindViewHolder(row, i);
                System.out.println(text(row, R.id.realmFileName) + "  " + text(row, R.id.realmFileSubtitle) + "  " + text(row, R.id.realmFileSize));
            }
        }

        private static CharSequence text(RecyclerView.ViewHolder row, int id) {
            return ((TextView) row.itemView.findViewById(id)).getText();
        }
    }
}
