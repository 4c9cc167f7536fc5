/*
 * Drives the Bp screen under Robolectric against the test database and checks what its two buttons
 * write to mnt and to the settings, and where each exit hands off. Each test seeds rows or
 * settings through TestDb, starts Bp with the bk_gx extra and reads results back with SQL. The
 * main looper is moved on with idle before each click, because clicks made too soon are expected
 * to change nothing.
 */
package com.solretor.beginnerjamaicanpatois;

import static com.solretor.beginnerjamaicanpatois.TestDb.DAY;
import static com.solretor.beginnerjamaicanpatois.TestDb.MINUTE;
import static com.solretor.beginnerjamaicanpatois.TestDb.assertHandOff;
import static com.solretor.beginnerjamaicanpatois.TestDb.idle;
import static com.solretor.beginnerjamaicanpatois.TestDb.number;
import static com.solretor.beginnerjamaicanpatois.TestDb.set;
import static com.solretor.beginnerjamaicanpatois.TestDb.setting;
import static com.solretor.beginnerjamaicanpatois.TestDb.string;
import static com.solretor.beginnerjamaicanpatois.TestDb.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BpTest {

    private final SQLiteDatabase db = TestDb.open();

    private Bp open() {
        // Every test starts Bp with the same bk_gx values, 0x61 and 0, so all checks here are for
        // that one mode.
        return TestDb.start(Bp.class, "bk_gx", 0x61, 0);
    }

    /**
     * Finds the shown word by matching the text of mld_t against ph, so it assumes ph is unique
     * among the rows that can be shown.
     */
    private long shownId(Bp bp) {
        return number(db, "SELECT _id FROM mnt WHERE ph = ?", text(bp, R.id.mld_t));
    }

    @Test
    public void addLearnsTheShownWordOnceAfterTwoSeconds() {
        TestDb.learn(db, 20, 2, 1, System.currentTimeMillis() + DAY, System.currentTimeMillis() + DAY);
        Bp bp = open();
        assertEquals("  New Phrase! ", bp.getActionBar().getTitle());
        long id = shownId(bp);
        assertEquals(1, number(db, "SELECT vl FROM mnt WHERE _id = ?", id));
        assertEquals(string(db, "SELECT mea FROM mnt WHERE _id = ?", id), text(bp, R.id.mld_c));

        // One second in, the click is too early and dta stays 0; only after the second idle, two
        // seconds in all, does the add take effect.
        idle(1000);
        bp.findViewById(R.id.lwr_but).performClick();
        assertEquals(0, number(db, "SELECT dta FROM mnt WHERE _id = ?", id));

        idle(1000);
        long before = System.currentTimeMillis();
        bp.findViewById(R.id.lwr_but).performClick();

        long dta = number(db, "SELECT dta FROM mnt WHERE _id = ?", id);
        assertTrue(dta >= before);
        // The add stamps dta with the click time and sets rfq one minute and dlr eight days after
        // it, with uio 21 and uit 1.
        assertEquals(MINUTE, number(db, "SELECT rfq - dta FROM mnt WHERE _id = ?", id));
        assertEquals(8 * DAY, number(db, "SELECT dlr - dta FROM mnt WHERE _id = ?", id));
        assertEquals(21, number(db, "SELECT uio FROM mnt WHERE _id = ?", id));
        assertEquals(1, number(db, "SELECT uit FROM mnt WHERE _id = ?", id));
        assertEquals(1, setting(db, "noa"));
        // A further click on the same word leaves noa at 1, so a word counts toward the day only
        // once, and both texts end up black.
        bp.findViewById(R.id.lwr_but).performClick();
        assertEquals(1, setting(db, "noa"));
        assertEquals(Color.BLACK, ((TextView) bp.findViewById(R.id.mld_t)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) bp.findViewById(R.id.mld_c)).getCurrentTextColor());
    }

    @Test
    public void forwardSetsTheWordAsideAndShowsAnother() {
        set(db, "noa", 2);
        Bp bp = open();
        assertEquals("2 words learnt today. ", bp.getActionBar().getTitle());
        long first = shownId(bp);
        idle(500);
        bp.findViewById(R.id.lwl_but).performClick();
        assertEquals(35, number(db, "SELECT otr FROM mnt WHERE _id = ?", first));
        assertNotEquals(first, shownId(bp));
        assertEquals(0, number(db, "SELECT otr FROM mnt WHERE _id = ?", shownId(bp)));
    }

    @Test
    public void forwardGoesHomeWithOneWordLeftAndToTheQuizOrHomeAtTheLastCount() {
        // Sets otr 35 on every section-1 row with _id above 2, so only rows 1 and 2 of that
        // section stay without it, and setting the shown one aside leaves a single word.
        db.execSQL("UPDATE mnt SET otr = 35 WHERE vl = 1 AND _id > 2");
        Bp bp = open();
        idle(500);
        bp.findViewById(R.id.lwl_but).performClick();
        assertHandOff(bp, Sv.class, null);

        db.execSQL("UPDATE mnt SET otr = 0");
        bp = open();
        // Setting repeatCount to 100 after the start makes the next forward the last one: it goes
        // to Sv when nothing is due and to Yn when a word is.
        bp.repeatCount = 100;
        idle(500);
        bp.findViewById(R.id.lwl_but).performClick();
        assertHandOff(bp, Sv.class, null);

        TestDb.learn(db, 20, 2, 1, 1, System.currentTimeMillis() + DAY);
        TestDb.due(db, 20);
        bp = open();
        bp.repeatCount = 100;
        idle(500);
        bp.findViewById(R.id.lwl_but).performClick();
        assertHandOff(bp, Yn.class, "yk_gx", 33, 0, 0);
    }

    @Test
    public void aPhraseShowsWhileUpTo1903NewWordsAreLeft() {
        TestDb.addLearnt(db, 1, 1000);
        db.execSQL("UPDATE mnt SET dta = 0");
        assertEquals(0, number(db, "SELECT dta FROM mnt WHERE _id = ?", shownId(open())));
    }

    @Test
    public void theDaysTargetMetGoesToTheQuizWhenWordsAreDueElseHome() {
        set(db, "noa", 12);
        assertHandOff(open(), Sv.class, null);

        TestDb.learn(db, 20, 2, 1, 1, System.currentTimeMillis() + DAY);
        TestDb.due(db, 20);
        assertHandOff(open(), Yn.class, "yk_gx", 33, 0, 0);
    }

    @Test
    public void addOpensTheNextSectionInsideItsWindow() {
        // {section, learnt words before the add, whether the next section opens}
        int[][] cases = {{1, 142, 0}, {1, 143, 1}, {1, 163, 1}, {1, 164, 0},
                {2, 308, 1}, {3, 473, 1}, {4, 638, 1}, {5, 803, 1}, {5, 824, 0}, {6, 1002, 0}, {6, 1003, 1}};
        for (int[] c : cases) {
            // Resets what the previous case left in mnt, so each case starts from the same table.
            db.execSQL("DELETE FROM mnt WHERE mea LIKE 'm%'");
            db.execSQL("UPDATE mnt SET dta = 0, otr = 0");
            TestDb.addLearnt(db, 1, c[1]);
            set(db, "sio", c[0]);
            Bp bp = open();
            idle(2000);
            bp.findViewById(R.id.lwr_but).performClick();
            // For example, section 1 with 142 learnt stays at 1, 143 to 163 move sio to 2, and 164
            // is past the window; the message names the failing case.
            assertEquals("section " + c[0] + " at " + c[1], c[0] + c[2], setting(db, "sio"));
        }
    }

    @Test
    public void menuSharesTheWordOrTheAppAndGoesHome() {
        Bp bp = open();
        shadowOf(bp).clickMenuItem(R.id.bpm_sh);
        TestDb.assertSharesThisApp(bp);

        shadowOf(bp).clickMenuItem(R.id.bpm_sv);
        assertHandOff(bp, Sv.class, null);
        // The share item is checked through TestDb, while bpm_sv, the home arrow and back must
        // each hand off to Sv.
        shadowOf(bp).clickMenuItem(android.R.id.home);
        assertHandOff(bp, Sv.class, null);
        bp.onBackPressed();
        assertHandOff(bp, Sv.class, null);
    }
}
