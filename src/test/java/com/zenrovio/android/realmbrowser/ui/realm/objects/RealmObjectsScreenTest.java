/*
 * Drives the screen that lists a Realm file's model classes, using the AppTestBase helpers to
 * write JSON fixture files, open them and follow the activities they start. Each class row shows a
 * name and an object count. Tapping a row opens that class's table, and an empty or missing file
 * shows the noData view. An encrypted file opens only after its hex key is typed into a dialog,
 * and a right key is kept, so a later start of the app opens the file without asking.
 */
package com.zenrovio.android.realmbrowser.ui.realm.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenrovio.android.realmbrowser.AppTestBase;
import com.zenrovio.android.realmbrowser.BaseApplication;
import com.zenrovio.android.realmbrowser.MainActivity;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.ui.BaseActivity;
import com.zenrovio.android.realmbrowser.ui.realm.table.RealmTableActivity;

import io.realm.Realm;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RealmObjectsScreenTest extends AppTestBase {

    /**
     * Person has a primary key and two objects. Empty declares a field but has no objects array,
     * so its row must show the count 0.
     */
    private static final String PEOPLE = "{\"schemaVersion\": 3, \"classes\": ["
            + "{\"name\": \"Person\", \"primaryKey\": \"id\", \"fields\": [{\"name\": \"id\", \"type\": \"INTEGER\"}],"
            + " \"objects\": [{\"id\": 1}, {\"id\": 2}]},"
            + "{\"name\": \"Empty\", \"fields\": [{\"name\": \"x\", \"type\": \"STRING\"}]}]}";

    /**
     * Reads every row of the class list as a name/count pair and compares the flattened result
     * with the expected sequence, so both order and length must match; two rows give four entries,
     * such as Person, 2, Empty, 0.
     */
    private static void assertClasses(RealmObjectsActivity activity, String... namesAndCounts) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Two slots per adapter item: the name at an even index and the count right after it.
        String[] shown = new String[list.getAdapter().getItemCount() * 2];
        for (int i = 0; i < shown.length / 2; i++) {
            View row = row(list, i);
            shown[2 * i] = ((TextView) row.findViewById(R.id.objectName)).getText().toString();
            shown[2 * i + 1] = ((TextView) row.findViewById(R.id.objectCount)).getText().toString();
        }
        assertEquals(Arrays.asList(namesAndCounts), Arrays.asList(shown));
    }

    @Test
    public void listsModelClassesAndOpensTheirTables() throws Exception {
        write("people.realm", PEOPLE);
        write("nothing.realm", "{\"classes\": []}");

        // The action bar must show the models title, with the file name as its subtitle.
        RealmObjectsActivity activity = openFile("people.realm");
        assertEquals(activity.getString(R.string.realm_models), activity.getSupportActionBar().getTitle());
        assertEquals("people.realm", activity.getSupportActionBar().getSubtitle());
        assertClasses(activity, "Person", "2", "Empty", "0");
        assertEquals(View.GONE, activity.findViewById(R.id.noData).getVisibility());
        // Only the screen's own instance is open.
        assertEquals(1, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));

        // Row 0 is Person, the first class in the file.
        row((RecyclerView) activity.findViewById(R.id.recyclerview), 0).performClick();
        assertEquals("Person", follow(RealmTableActivity.class).getSupportActionBar().getTitle());
        // The table screen opens its own instance on the same configuration, which brings the
        // count to two while the list screen stays open.
        assertEquals(2, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        // A file with no classes leaves the list empty and shows noData instead.
        assertEquals(View.VISIBLE, openFile("nothing.realm").findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void encryptedFileAsksForItsKeyAndKeepsIt() throws Exception {
        // A 64-byte key built from a formula; formatted as 128 zero-padded hex digits, it is the
        // text a user would type.
        byte[] key = new byte[64];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (i * 7 + 3);
        }
        String hexKey = String.format("%0128x", new BigInteger(1, key));
        write("secret.realm", encrypt(PEOPLE, key));

        RealmObjectsActivity activity = openFile("secret.realm");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.encryption_dialog_title), dialog.getTitleView().getText().toString());
        // Cancelling the key dialog finishes the screen rather than showing an empty list.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());

        activity = openFile("secret.realm");
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.getInputEditText();
        // Each wrong key must keep the dialog open with an error: a key with a changed digit, a
        // text that is too short, and the key without its first byte (two hex digits).
        for (String wrongKey : new String[]{hexKey.replace('a', 'b'), "abc", hexKey.substring(2)}) {
            input.setText(wrongKey);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.encryption_dialog_wrong_key), input.getError().toString());
            // Any edit clears the error, so the next pass can see it set again.
            input.append("0");
            assertNull(input.getError());
        }
        input.setText(hexKey);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The right key closes the dialog and lists the same classes as the plain file, with only
        // this screen's instance open.
        assertFalse(dialog.isShowing());
        assertClasses(activity, "Person", "2", "Empty", "0");
        assertEquals(1, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));

        // A new start of the app opens the file with the kept key.
        BaseApplication.getInstance().onCreate();
        BaseActivity.mOnStartCounter = 0;
        // Counts the dialogs shown so far; an unchanged count after opening proves that no key
        // dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity = openFile("secret.realm");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertClasses(activity, "Person", "2", "Empty", "0");
    }

    @Test
    public void fileThatCannotBeOpenedShowsNoData() throws Exception {
        // The file is deleted after the main screen has listed it, so the tap opens a path that no
        // longer exists.
        File file = write("gone.realm", PEOPLE);
        MainActivity main = startMain();
        assertTrue(file.delete());
        row((RecyclerView) main.findViewById(R.id.recyclerview), 0).performClick();

        RealmObjectsActivity activity = follow(RealmObjectsActivity.class);
        // A missing file shows noData without asking for a key, and the action bar is still set
        // up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noData).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(activity.getSupportActionBar());
    }
}
