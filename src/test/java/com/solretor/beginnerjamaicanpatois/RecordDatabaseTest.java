/*
 * Tests RecordDatabase's queries and updates directly on the mnt table, without any activity. Each
 * test shapes rows with SQL or TestDb helpers, calls one RecordDatabase method and checks rows or
 * counts. Together they cover the section filters, the stage schedule for right and wrong answers,
 * the pending marks kept in ott, setting otr on one row, and the ordered lists.
 */
package com.solretor.beginnerjamaicanpatois;

import static com.solretor.beginnerjamaicanpatois.TestDb.DAY;
import static com.solretor.beginnerjamaicanpatois.TestDb.HOUR;
import static com.solretor.beginnerjamaicanpatois.TestDb.MINUTE;
import static com.solretor.beginnerjamaicanpatois.TestDb.number;
import static com.solretor.beginnerjamaicanpatois.TestDb.string;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDatabaseTest {

    private final SQLiteDatabase db = TestDb.open();
    private final RecordDatabase records = new RecordDatabase(RuntimeEnvironment.getApplication()).open();

    /**
     * Reads the count and then closes the cursor, so each query in the loops below is released
     * before the next one runs.
     */
    private int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void filtersKeepToTheOpenSections() {
        // one candidate word in each section 1 to 6, the first ids of each section
        long[] ids = new long[7];
        for (int section = 1; section <= 6; section++) {
            // ids[0] stays unused; ids[s] is the smallest _id with vl s.
            ids[section] = number(db, "SELECT MIN(_id) FROM mnt WHERE vl = ?", section);
        }
        for (int open = 1; open <= 6; open++) {
            for (int section = 1; section <= 6; section++) {
                int expected = section <= open ? 1 : 0;
                // Every row is first made ineligible with otr 35, then only the chosen row gets
                // otr 0, so a count of 1 means that row passed. With open 3, for example, sections
                // 1 to 3 give 1 and section 4 gives 0.
                db.execSQL("UPDATE mnt SET dta = 0, otr = 35, vcu = 'a', ott = ' '");
                db.execSQL("UPDATE mnt SET otr = 0 WHERE _id = ?", new Object[] {ids[section]});
                assertEquals("new words, open " + open + ", section " + section, expected,
                        count(records.queryByFilter(new int[] {'Z', open})));

                db.execSQL("UPDATE mnt SET dta = 1, ott = '?' WHERE _id = ?", new Object[] {ids[section]});
                assertEquals("due words, open " + open + ", section " + section, expected,
                        count(records.queryByFilter(new int[] {'a', open})));
            }
        }
        // With vcu 'b' on every row, the 'a' filter finds nothing even with all six sections open.
        db.execSQL("UPDATE mnt SET vcu = 'b'");
        assertEquals(0, count(records.queryByFilter(new int[] {'a', 6})));
    }

    @Test
    public void scheduleMovesUpAndDownOneStageAtATime() {
        // A fixed now makes each expected time exact: rfq and dlr must equal now plus the table's
        // offsets.
        long now = 1_000_000_000L;
        long id = 5;
        // regime 789 (right): step n goes to stage n + 1, step 8 stays at 8
        long[][] up = {{MINUTE, 8 * DAY, 1}, {10 * MINUTE, 17 * DAY, 2}, {HOUR, 27 * DAY, 3},
                {8 * HOUR, 36 * DAY, 4}, {DAY, 45 * DAY, 5}, {3 * DAY, 53 * DAY, 6}, {8 * DAY, 62 * DAY, 7},
                {12 * DAY, 75 * DAY, 8}, {12 * DAY, 100 * DAY, 8}};
        for (int step = 0; step <= 8; step++) {
            // The array holds now, the row id, the regime and the step, and every call also sets
            // dta to now.
            records.updateSchedule(new long[] {now, id, 789, step});
            assertEquals("789 step " + step, up[step][0] + now, number(db, "SELECT rfq FROM mnt WHERE _id = ?", id));
            assertEquals(up[step][1] + now, number(db, "SELECT dlr FROM mnt WHERE _id = ?", id));
            assertEquals(up[step][2], number(db, "SELECT uit FROM mnt WHERE _id = ?", id));
            assertEquals(now, number(db, "SELECT dta FROM mnt WHERE _id = ?", id));
        }
        // regime 321 (wrong): stage 1 is cleared, stage n goes to n - 1
        records.updateSchedule(new long[] {now, id, 321, 1});
        assertEquals(0, number(db, "SELECT dta + rfq + dlr + uit FROM mnt WHERE _id = ?", id));
        for (int step = 2; step <= 8; step++) {
            records.updateSchedule(new long[] {now, id, 321, step});
            // A wrong answer at step n uses entry n - 2 of the table, the offsets of stage n - 1;
            // step 5, for example, gives rfq now + 8 hours, dlr now + 36 days and uit 4.
            assertEquals("321 step " + step, up[step - 2][0] + now, number(db, "SELECT rfq FROM mnt WHERE _id = ?", id));
            assertEquals(up[step - 2][1] + now, number(db, "SELECT dlr FROM mnt WHERE _id = ?", id));
            assertEquals(step - 1, number(db, "SELECT uit FROM mnt WHERE _id = ?", id));
        }
    }

    @Test
    public void pendingMarksOnlyDueUnreviewedWords() {
        long now = System.currentTimeMillis();
        TestDb.learn(db, 1, 1, 1, now - MINUTE, now + DAY);
        TestDb.learn(db, 2, 1, 1, now + MINUTE, now + DAY);
        TestDb.learn(db, 3, 1, 1, now - MINUTE, now + DAY);
        db.execSQL("UPDATE mnt SET vcu = 'b' WHERE _id = 3");

        // countUnassigned sees 2 before marking, yet markPending marks row 1 alone: row 2's time
        // is a minute ahead and row 3 has vcu 'b'.
        assertEquals(2, records.countUnassigned(now));
        records.markPending(now);
        assertEquals("?", string(db, "SELECT ott FROM mnt WHERE _id = 1"));
        assertEquals(1, number(db, "SELECT COUNT(*) FROM mnt WHERE ott = '?'"));
        assertEquals(1, records.countPendingUnassigned(now));
        assertEquals(1, records.countPendingById(1));
        assertEquals(0, records.countPendingById(2));

        records.clearPending(1);
        assertEquals(" ", string(db, "SELECT ott FROM mnt WHERE _id = 1"));
        assertEquals(0, records.countPendingUnassigned(now));
    }

    @Test
    public void settingOneWordAsideTouchesThatWordAlone() {
        TestDb.addLearnt(db, 1, 79);
        records.setOtr(new long[] {35, 79});
        assertEquals(35, number(db, "SELECT otr FROM mnt WHERE _id = 79"));
        assertEquals(1, number(db, "SELECT COUNT(*) FROM mnt WHERE otr != 0"));
    }

    @Test
    public void orderedListsShowASectionsLearntWordsNewestFirstOrItsFavourites() {
        TestDb.learn(db, 1, 1, 1, 5, 5);
        TestDb.learn(db, 2, 1, 1, 5, 5);
        TestDb.learn(db, 3, 1, 1, 5, 5);
        TestDb.learn(db, 20, 1, 1, 5, 5);
        db.execSQL("UPDATE mnt SET fav = 7 WHERE _id IN (1, 20)");

        // Row 20 falls outside this request, and rows 1 to 3 come back with the largest _id first.
        Cursor all = records.queryOrdered(new int[] {1, 29});
        assertEquals(3, all.getCount());
        // getLong is read without a move first, so this relies on queryOrdered returning the
        // cursor already on its first row.
        assertEquals(3, all.getLong(0));
        all.moveToLast();
        assertEquals(1, all.getLong(0));
        all.close();

        Cursor favourites = records.queryOrdered(new int[] {1, 79});
        assertEquals(1, favourites.getCount());
        assertEquals(1, favourites.getLong(0));
        favourites.close();
    }
}
