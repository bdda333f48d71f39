package com.zenrovio.android.realmbrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovio.android.realmbrowser.ui.BaseActivity;
import com.zenrovio.android.realmbrowser.ui.realm.objects.RealmObjectsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app as its start does: external storage in a temporary folder, and the scan service
 * run by the test in the host's place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    protected Application app;

    @Before
    public void setUpApp() {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        app = RuntimeEnvironment.getApplication();
        BaseActivity.mOnStartCounter = 0;
    }

    protected void grantStorage() {
        Start.grantStoragePermissions(app);
    }

    /**
     * The main screen with the storage permissions granted and its first scan done.
     */
    protected MainActivity startMain() {
        grantStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        scan();
        return activity;
    }

    /**
     * Runs the scan that the app started and delivers its result.
     */
    protected void scan() {
        assertEquals(RealmFilesLoaderService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        Start.runScan(app);
    }

    /**
     * Clicks, then lets the main looper run, which re-enables ButterKnife's click debouncing.
     */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity that the app asked for last, and checks that it is the given one.
     */
    protected <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Child i of a list after it has been laid out on a phone-sized screen.
     */
    protected static View row(ViewGroup list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /**
     * Taps each row of the list whose view textId shows the given text.
     */
    protected static void tap(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                row.performClick();
            }
        }
    }

    /**
     * Taps the file's row on a new main screen and opens the model classes screen.
     */
    protected RealmObjectsActivity openFile(String fileName) {
        tap((RecyclerView) startMain().findViewById(R.id.recyclerview), R.id.realmFileName, fileName);
        return follow(RealmObjectsActivity.class);
    }

    protected File write(String path, String text) throws IOException {
        return write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    protected File write(String path, byte[] bytes) throws IOException {
        File file = new File(storage.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * The file format's encryption: AES/ECB/PKCS5Padding under the key's first 32 bytes.
     */
    protected static byte[] encrypt(String json, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 32, "AES"));
        return cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
    }
}
