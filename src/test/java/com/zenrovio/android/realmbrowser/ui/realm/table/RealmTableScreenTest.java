/*
 * Checks the table screen for one model class: a header row of field names and types, then one row
 * of cells per object, each row led by its row number. Every test opens its class from a freshly
 * written zoo.realm that holds six classes. Cells are read by building adapter views directly. The
 * tests cover how each field type and null is printed, the free version's cap of fifteen rows plus
 * a buy row, sorting by header taps, links that open the linked objects, and a horizontal drag
 * that scrolls the header and the rows together.
 */
package com.zenrovio.android.realmbrowser.ui.realm.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovio.android.realmbrowser.AppTestBase;
import com.zenrovio.android.realmbrowser.BuildConfig;
import com.zenrovio.android.realmbrowser.R;
import com.zenrovio.android.realmbrowser.utils.DateUtils;
import com.zenrovio.android.realmbrowser.utils.RealmTableScrollVIew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RealmTableScreenTest extends AppTestBase {

    /**
     * Bob comes first with key 2, so the stored order (2, 1) differs from key order. Links hold
     * object indexes: dog 0 is Rex, best 1 and friends [1] point at Ann, and dogs [0, 1] are Rex
     * and Fido. Ann has null links and empty lists, which must show as empty cells.
     */
    private static final String PERSON = "{\"name\": \"Person\", \"primaryKey\": \"id\", \"fields\": ["
            + "{\"name\": \"id\", \"type\": \"INTEGER\"}, {\"name\": \"name\", \"type\": \"STRING\"},"
            + "{\"name\": \"born\", \"type\": \"DATE\"}, {\"name\": \"photo\", \"type\": \"BINARY\"},"
            + "{\"name\": \"adult\", \"type\": \"BOOLEAN\"}, {\"name\": \"height\", \"type\": \"DOUBLE\"},"
            + "{\"name\": \"weight\", \"type\": \"FLOAT\"}, {\"name\": \"dog\", \"type\": \"OBJECT\", \"linkedClass\": \"Dog\"},"
            + "{\"name\": \"best\", \"type\": \"OBJECT\", \"linkedClass\": \"Person\"},"
            + "{\"name\": \"friends\", \"type\": \"LIST\", \"linkedClass\": \"Person\"},"
            + "{\"name\": \"dogs\", \"type\": \"LIST\", \"linkedClass\": \"Dog\"}], \"objects\": ["
            + "{\"id\": 2, \"name\": \"Bob\", \"born\": 0, \"photo\": \"AQI=\", \"adult\": true, \"height\": 1.5, \"weight\": 70.5,"
            + " \"dog\": 0, \"best\": 1, \"friends\": [1], \"dogs\": [0, 1]},"
            + "{\"id\": 1, \"name\": \"Ann\", \"born\": 0, \"photo\": \"\", \"adult\": false, \"height\": 1.25, \"weight\": 50,"
            + " \"dog\": null, \"best\": null, \"friends\": [], \"dogs\": []}]}";
    /**
     * Dog has no primary key, so a link to a Dog shows the class name rather than a key.
     */
    private static final String DOG = "{\"name\": \"Dog\", \"fields\": [{\"name\": \"name\", \"type\": \"STRING\"}],"
            + " \"objects\": [{\"name\": \"Rex\"}, {\"name\": \"Fido\"}]}";
    /**
     * One object has every field null, and the other two give NaN and -Infinity as strings;
     * together they check how unset and non-finite values are printed.
     */
    private static final String UNSET = "{\"name\": \"Unset\", \"fields\": [{\"name\": \"adult\", \"type\": \"BOOLEAN\"},"
            + "{\"name\": \"height\", \"type\": \"DOUBLE\"}, {\"name\": \"born\", \"type\": \"DATE\"}], \"objects\": ["
            + "{\"adult\": null, \"height\": null, \"born\": null},"
            + "{\"adult\": true, \"height\": \"NaN\", \"born\": 0}, {\"adult\": false, \"height\": \"-Infinity\", \"born\": 0}]}";

    /**
     * Builds a class with one INTEGER field n and no primary key, whose objects hold n from 0 to
     * count-1. numbers("Few", 3) gives n values 0, 1 and 2, and a count of 0 gives an empty
     * objects array.
     */
    private static String numbers(String className, int count) {
        StringBuilder objects = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes before every object except the first, which keeps the array valid JSON.
            objects.append(i == 0 ? "" : ",").append("{\"n\": ").append(i).append('}');
        }
        return "{\"name\": \"" + className + "\", \"fields\": [{\"name\": \"n\", \"type\": \"INTEGER\"}], \"objects\": [" + objects + "]}";
    }

    /**
     * From a new main screen: taps zoo.realm, then the class's row.
     */
    private RealmTableActivity openTable(String className) throws Exception {
        // The file is written again on every call, so a test can open several tables one after
        // another.
        write("zoo.realm", "{\"classes\": [" + PERSON + "," + DOG + "," + UNSET + "," + numbers("Many", 20) + "," + numbers("Few", 3)
                + "," + numbers("None", 0) + "]}");
        tap((RecyclerView) openFile("zoo.realm").findViewById(R.id.recyclerview), R.id.objectName, className);
        return follow(RealmTableActivity.class);
    }

    private static ListView list(RealmTableActivity activity) {
        return (ListView) activity.findViewById(R.id.recyclerview);
    }

    private static ViewGroup cells(RealmTableActivity activity, int row) {
        ListView list = list(activity);
        // The adapter's row view wraps the row of cells in its first child.
        return (ViewGroup) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0);
    }

    /**
     * Collects the text of each child of views, or, when id is not 0, the text of the view with
     * that id inside each child. A child that isn't a TextView gives null, as the header's
     * row-number column does.
     */
    private static List<String> texts(ViewGroup views, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < views.getChildCount(); i++) {
            View view = id == 0 ? views.getChildAt(i) : views.getChildAt(i).findViewById(id);
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : null);
        }
        return texts;
    }

    /**
     * The first cell of each object's row: the objects' keys or names, in the order shown.
     */
    private static List<String> firstColumn(RealmTableActivity activity) {
        List<String> values = new ArrayList<>();
        // The adapter holds one trailer item after the objects, which is skipped here. Child 0 of
        // each row is the row number, so child 1 holds the first field.
        for (int i = 0; i < list(activity).getAdapter().getCount() - 1; i++) {
            values.add(((TextView) cells(activity, i).getChildAt(1)).getText().toString());
        }
        return values;
    }

    /**
     * Column 0 is the row-number column, so column n is the n-th field, and column 1 is id.
     */
    private static View header(RealmTableActivity activity, int column) {
        return ((ViewGroup) activity.findViewById(R.id.fieldsHolder)).getChildAt(column);
    }

    @Test
    public void showsEachFieldWithItsTypeAndEachObjectsValues() throws Exception {
        RealmTableActivity activity = openTable("Person");
        assertEquals("Person", activity.getSupportActionBar().getTitle());
        assertEquals("zoo.realm", activity.getSupportActionBar().getSubtitle());

        ViewGroup header = (ViewGroup) activity.findViewById(R.id.fieldsHolder);
        assertEquals(Arrays.asList(null, "id", "name", "born", "photo", "adult", "height", "weight", "dog", "best", "friends", "dogs"),
                texts(header, R.id.fieldName));
        assertEquals(Arrays.asList(null, "int, primary key", "string", "date", "binary", "boolean", "double", "float",
                "<Dog>", "<Person>", "list<Person>", "list<Dog>"), texts(header, R.id.fieldNameType));

        // Dates are printed in the app's full date-time format, so the expected text is built the
        // same way rather than written out.
        String born = DateUtils.getFullDateTime(app, new Date(0));
        // Row 0 is Bob, with his fields in header order. The binary cell shows a placeholder, dog
        // shows Dog because Dog has no key, best shows Ann's key 1, and each list shows its linked
        // class.
        assertEquals(Arrays.asList("1", "2", "Bob", born, "<binary>", "true", "1.5", "70.5", "Dog", "1", "Person", "Dog"),
                texts(cells(activity, 0), 0));
        // Ann's weight of 50 prints as 50.0 because the field is a float, and her null links and
        // empty lists print as empty cells.
        assertEquals(Arrays.asList("2", "1", "Ann", born, "<binary>", "false", "1.25", "50.0", "", "", "", ""),
                texts(cells(activity, 1), 0));

        RealmTableActivity unset = openTable("Unset");
        // Null plain values print as the word null, unlike null links.
        assertEquals(Arrays.asList("1", "null", "null", "null"), texts(cells(unset, 0), 0));
        assertEquals(Arrays.asList("2", "true", "NaN", born), texts(cells(unset, 1), 0));
        assertEquals(Arrays.asList("3", "false", "-Infinity", born), texts(cells(unset, 2), 0));
    }

    @Test
    public void freeVersionShowsFifteenRowsAndOffersTheRest() throws Exception {
        RealmTableActivity many = openTable("Many");
        // Twenty objects show as fifteen rows plus the buy row at index 15.
        assertEquals(16, list(many).getAdapter().getCount());
        View buy = list(many).getAdapter().getView(15, null, list(many));
        assertEquals(many.getString(R.string.realm_table_buy), ((TextView) buy).getText().toString());
        buy.performClick();
        // The buy row opens the store page of the full app.
        assertEquals("market://details?id=" + BuildConfig.FULL_APP_ID, shadowOf(app).getNextStartedActivity().getDataString());

        RealmTableActivity few = openTable("Few");
        assertEquals(Arrays.asList("0", "1", "2"), firstColumn(few));
        // With fewer than fifteen objects, the trailer at index 3 is not the buy text.
        assertFalse(list(few).getAdapter().getView(3, null, list(few)) instanceof TextView);
        assertEquals(View.GONE, few.findViewById(R.id.noDataLabel).getVisibility());

        RealmTableActivity none = openTable("None");
        assertEquals(View.VISIBLE, none.findViewById(R.id.noDataLabel).getVisibility());
        // With no objects, the header columns have no tap handlers.
        assertFalse(header(none, 1).hasOnClickListeners());
    }

    @Test
    public void sortsBySortableColumnsOnly() throws Exception {
        RealmTableActivity activity = openTable("Person");
        // Objects first appear in stored order.
        assertEquals(Arrays.asList("2", "1"), firstColumn(activity));

        // The first tap on id sorts ascending and shows the drop-down arrow; a second tap reverses
        // to descending and shows the drop-up arrow.
        header(activity, 1).performClick();
        assertEquals(Arrays.asList("1", "2"), firstColumn(activity));
        ImageView order = (ImageView) header(activity, 1).findViewById(R.id.order);
        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals(R.drawable.ic_arrow_drop_down_black_24dp, shadowOf(order.getDrawable()).getCreatedFromResId());

        header(activity, 1).performClick();
        assertEquals(Arrays.asList("2", "1"), firstColumn(activity));
        assertEquals(R.drawable.ic_arrow_drop_up_black_24dp, shadowOf(order.getDrawable()).getCreatedFromResId());

        // The binary photo, the dog link and the friends list can't be sorted. Each tap shows a
        // toast, and the order from the last sort stays.
        for (int column : new int[]{4, 8, 10}) {
            ShadowToast.reset();
            header(activity, column).performClick();
            assertEquals(activity.getString(R.string.realm_not_sortable_field), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList("2", "1"), firstColumn(activity));
    }

    @Test
    public void linksOpenTheLinkedObjects() throws Exception {
        RealmTableActivity activity = openTable("Person");
        // dog: no primary key in Dog; best: Person's key; friends: a list with keys; dogs: without.
        String[][] expected = {{"8", "Dog", "Rex"}, {"9", "Person", "1"}, {"10", "Person", "1"}, {"11", "Dog", "Rex", "Fido"}};
        for (String[] link : expected) {
            cells(activity, 0).getChildAt(Integer.parseInt(link[0])).performClick();
            RealmTableActivity linked = follow(RealmTableActivity.class);
            assertEquals(link[1], linked.getSupportActionBar().getTitle());
            assertEquals(Arrays.asList(link).subList(2, link.length), firstColumn(linked));
        }
        // Ann's null dog link takes no clicks.
        assertFalse(cells(activity, 1).getChildAt(8).hasOnClickListeners());
    }

    @Test
    public void horizontalDragOnARowMovesTheHeaderAndEveryRow() throws Exception {
        RealmTableActivity activity = openTable("Person");
        // Lets the list lay out its rows, so that child 0 exists to receive the touches.
        idle();
        RealmTableScrollVIew row = (RealmTableScrollVIew) list(activity).getChildAt(0);
        long time = SystemClock.uptimeMillis();
        // A drag from x 600 to x 300 at y 20, with 100 ms between steps: down, two moves, then up.
        float[] xs = {600, 500, 400, 300};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, action, xs[i], 20, 0));
        }
        // Runs the main looper for two seconds, so any scrolling that follows the drag can finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // The header's scroll offset must be nonzero, and every shown row must match it.
        int offset = activity.findViewById(R.id.headerScrollView).getScrollX();
        assertNotEquals(0, offset);
        for (int i = 0; i < 2; i++) {
            assertEquals(offset, list(activity).getChildAt(i).getScrollX());
        }
        assertTrue(list(activity).getChildCount() >= 2);
    }
}
