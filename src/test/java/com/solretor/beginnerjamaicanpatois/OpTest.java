/*
 * Tests the Op start screen, the one the launch intent opens, against the test database: what it
 * writes on a first run and on a new day, which label it shows, and where its timer or its button
 * hands off. The tests fix the fda and cd settings relative to today, launch Op, move the main
 * looper on by set amounts, then read mnt, the settings, the views or the next started activity.
 */
package com.solretor.beginnerjamaicanpatois;

import static com.solretor.beginnerjamaicanpatois.TestDb.DAY;
import static com.solretor.beginnerjamaicanpatois.TestDb.HOUR;
import static com.solretor.beginnerjamaicanpatois.TestDb.MINUTE;
import static com.solretor.beginnerjamaicanpatois.TestDb.assertHandOff;
import static com.solretor.beginnerjamaicanpatois.TestDb.idle;
import static com.solretor.beginnerjamaicanpatois.TestDb.number;
import static com.solretor.beginnerjamaicanpatois.TestDb.set;
import static com.solretor.beginnerjamaicanpatois.TestDb.setting;
import static com.solretor.beginnerjamaicanpatois.TestDb.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpTest {

    private final SQLiteDatabase db = TestDb.open();
    /**
     * The UTC epoch day shifted by 2440587, the scale that fda and cd are compared on; epoch day
     * 20000, for example, gives 2460587.
     */
    private final long today = LocalDate.now(ZoneOffset.UTC).toEpochDay() + 2440587;

    private Op launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Starts Op through the app's real launch intent rather than a bare one.
        return Robolectric.buildActivity(Op.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsDayZeroCountsLearntWordsAndGoesToPractice() {
        long now = System.currentTimeMillis();
        TestDb.learn(db, 3, 1, now, now + MINUTE, now + 8 * DAY);
        TestDb.learn(db, 30, 2, now, now + MINUTE, now + 8 * DAY);

        Op op = launch();

        assertEquals("Day 0", text(op, R.id.mod_t));
        assertEquals(today, setting(db, "fda"));
        assertEquals(today, setting(db, "cd"));
        // The count appears only after a second, and the hand-off to Bp comes 800 ms later, 1800
        // ms after launch.
        idle(1000);
        assertEquals("2 words learnt.", text(op, R.id.mod_c));
        idle(800);
        assertHandOff(op, Bp.class, "bk_gx", 0x61, 0);
    }

    @Test
    public void aNewDayDemotesOverdueWordsOneStageAndReopensTheDay() {
        set(db, "fda", today - 5);
        set(db, "cd", today - 1);
        set(db, "noa", 9);
        long past = System.currentTimeMillis() - DAY;
        for (int stage = 1; stage <= 8; stage++) {
            // Rows 1 to 8 get uit 1 to 8 and a dlr one day in the past; fav, vcu and otr are set
            // away from their defaults so the launch's reset of them can be seen.
            TestDb.learn(db, stage, stage, 1, 2, past);
            db.execSQL("UPDATE mnt SET fav = 7, vcu = 'b', otr = 35 WHERE _id = ?", new Object[] {stage});
        }
        long future = System.currentTimeMillis() + DAY;
        TestDb.learn(db, 9, 3, 1, 2, future);

        long before = System.currentTimeMillis();
        Op op = launch();

        assertEquals(today, setting(db, "cd"));
        assertEquals(0, setting(db, "noa"));
        // Stage 1 has no lower stage, so that row is cleared to zero instead of demoted.
        assertEquals(0, number(db, "SELECT dta + rfq + dlr + uio + uit + fav FROM mnt WHERE _id = 1"));
        // Indexed by the starting stage, each entry holds the offsets of the stage the row drops
        // to: stage 4 ends at uit 3, with rfq one hour and dlr 27 days after its new dta.
        long[][] lowerStage = {{}, {}, {MINUTE, 8 * DAY}, {10 * MINUTE, 17 * DAY}, {HOUR, 27 * DAY},
                {8 * HOUR, 36 * DAY}, {DAY, 45 * DAY}, {3 * DAY, 53 * DAY}, {8 * DAY, 62 * DAY}};
        for (int stage = 2; stage <= 8; stage++) {
            long dta = number(db, "SELECT dta FROM mnt WHERE _id = ?", stage);
            assertTrue(dta >= before);
            assertEquals(stage - 1, number(db, "SELECT uit FROM mnt WHERE _id = ?", stage));
            assertEquals(lowerStage[stage][0], number(db, "SELECT rfq - dta FROM mnt WHERE _id = ?", stage));
            assertEquals(lowerStage[stage][1], number(db, "SELECT dlr - dta FROM mnt WHERE _id = ?", stage));
        }
        // Row 9 is not overdue, so it keeps its stage and its dlr.
        assertEquals(3, number(db, "SELECT uit FROM mnt WHERE _id = 9"));
        assertEquals(future, number(db, "SELECT dlr FROM mnt WHERE _id = 9"));
        assertEquals(0, number(db, "SELECT COUNT(*) FROM mnt WHERE vcu != 'a' OR otr != 0"));

        idle(600);
        String label = text(op, R.id.mod_t);
        // Five days after fda, the label after 600 ms may read Day 5 or one of two titles, so any
        // of the three passes.
        assertTrue(label, label.equals("Day 5") || label.equals("Beginner\n Jamaican Patois")
                || label.equals("StartFromZero\n Jamaican Patois"));
    }

    @Test
    public void routesByTheDaysCountAndTheWordsLeft() {
        set(db, "fda", today - 3);
        set(db, "cd", today);
        long future = System.currentTimeMillis() + DAY;

        // 12 learnt today with a word due: the quiz one time in three, else practice
        set(db, "noa", 12);
        TestDb.learn(db, 1, 2, 1, 1, future);
        TestDb.due(db, 1);
        boolean quiz = false;
        boolean practice = false;
        // The route varies between launches, so 40 launches are made and both outcomes must turn
        // up at least once.
        for (int i = 0; i < 40; i++) {
            Op op = launch();
            idle(1800);
            Intent next = shadowOf(op).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(Yn.class.getName())) {
                assertEquals(0x4D, next.getIntArrayExtra("yk_gx")[0]);
                quiz = true;
            } else {
                assertEquals(Bp.class.getName(), next.getComponent().getClassName());
                practice = true;
            }
        }
        assertTrue(quiz && practice);

        // 12 learnt today and none due: home
        db.execSQL("UPDATE mnt SET ott = ' ', rfq = ?", new Object[] {future});
        Op op = launch();
        idle(1800);
        assertHandOff(op, Sv.class, null);

        // fewer than 12, but only one unlearnt word left in the open section: home
        set(db, "noa", 3);
        // Gives every section-1 row except _id 2 a dta and a future dlr, so one unlearnt word
        // remains.
        db.execSQL("UPDATE mnt SET dta = 1, dlr = ? WHERE vl = 1 AND _id != 2", new Object[] {future});
        op = launch();
        idle(1800);
        assertHandOff(op, Sv.class, null);
    }

    @Test
    public void leavingBeforeTheRouteAndComingBackStillRoutes() {
        ActivityController<Op> controller = Robolectric.buildActivity(Op.class).setup();
        idle(1000);
        // Pausing at 1000 ms and resuming 2000 ms later must not lose the hand-off, which still
        // comes 1800 ms after the resume.
        controller.pause();
        idle(2000);
        controller.resume();
        idle(1800);
        assertHandOff(controller.get(), Bp.class, "bk_gx", 0x61, 0);
    }

    @Test
    public void theButtonCarriesTheFlowOnLaterDays() {
        set(db, "fda", today - 2);
        set(db, "cd", today);
        // The label varies between launches, so 30 runs cover both the store link and the route to
        // Bp.
        for (int i = 0; i < 30; i++) {
            Op op = launch();
            idle(600);
            Button button = op.findViewById(R.id.mod_t);
            button.performClick();
            Intent next = shadowOf(op).getNextStartedActivity();
            if (button.getText().toString().startsWith("StartFromZero")) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=com.solretor.startfromzero_jamaicanpatois",
                        next.getDataString());
            } else {
                assertEquals(Bp.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void backTwiceExits() {
        set(db, "fda", today - 1);
        set(db, "cd", today);
        Op op = launch();
        // The first back press only shows the toast; the second finishes the activity.
        op.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(op.isFinishing());
        op.onBackPressed();
        assertTrue(op.isFinishing());
    }
}
