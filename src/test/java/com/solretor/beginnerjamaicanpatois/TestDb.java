/*
 * Shared steps of the app's tests: the asset database as the app opens it, with a connection of
 * the test's own for setting data up, and the hand-offs between screens.
 */
package com.solretor.beginnerjamaicanpatois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

final class TestDb {
    static final long MINUTE = 60000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    static SQLiteDatabase open() {
        Application app = RuntimeEnvironment.getApplication();
        new RecordDatabase(app).open();
        return app.openOrCreateDatabase("BdB", Context.MODE_PRIVATE, null);
    }

    static long number(SQLiteDatabase db, String sql, Object... args) {
        return DatabaseUtils.longForQuery(db, sql, strings(args));
    }

    static String string(SQLiteDatabase db, String sql, Object... args) {
        return DatabaseUtils.stringForQuery(db, sql, strings(args));
    }

    private static String[] strings(Object... args) {
        return Arrays.stream(args).map(String::valueOf).toArray(String[]::new);
    }

    /** Makes word id learnt at the given stage, numbered by its id. */
    static void learn(SQLiteDatabase db, long id, int stage, long dta, long rfq, long dlr) {
        db.execSQL("UPDATE mnt SET dta = ?, rfq = ?, dlr = ?, uit = ?, uio = ? WHERE _id = ?",
                new Object[] {dta, rfq, dlr, stage, id, id});
    }

    /** Marks word id due for review, as markPending does. */
    static void due(SQLiteDatabase db, long id) {
        db.execSQL("UPDATE mnt SET rfq = 1, vcu = 'a', ott = '?' WHERE _id = ?", new Object[] {id});
    }

    /** Adds count learnt, not yet due words to a section. */
    static void addLearnt(SQLiteDatabase db, int section, int count) {
        db.execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < ?) "
                + "INSERT INTO mnt (ph, mea, pro, vl, rfq, dlr, uio, uit, vcu, dta, fav, otr, ott, odt, nw, len) "
                + "SELECT 'w' || i, 'm' || i, ' ', ?, ?, ?, 0, 1, 'a', 1, 0, 0, ' ', 0, 2, 2 FROM n",
                new Object[] {count, section, Long.MAX_VALUE / 2, Long.MAX_VALUE / 2});
    }

    static void set(SQLiteDatabase db, String column, long value) {
        db.execSQL("UPDATE sct SET " + column + " = ? WHERE _id = 1", new Object[] {value});
    }

    static long setting(SQLiteDatabase db, String column) {
        return number(db, "SELECT " + column + " FROM sct WHERE _id = 1");
    }

    static <T extends Activity> T start(Class<T> type, String key, int... values) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) {
            intent.putExtra(key, values);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Checks that from's last start was a plain-text share that names this app. */
    static void assertSharesThisApp(Activity from) {
        Intent share = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Beginner Jamaican Patois"));
    }

    /** Checks the next activity that from started, with its int array extra; returns it. */
    static Intent assertHandOff(Activity from, Class<?> to, String key, int... values) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        if (key != null) {
            assertArrayEquals(values, next.getIntArrayExtra(key));
        }
        return next;
    }
}
