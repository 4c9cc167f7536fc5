/*
 * Tests the quiz screen Yn under Robolectric. Each test marks words due in the app's database
 * through TestDb, then starts Yn with an int array under "yk_gx". It drives the screen by clicks,
 * by idling the main looper, by back or by the menu. It then checks the toast, the word's row in
 * mnt and the activity that Yn started next. The answer helper restarts the quiz until its
 * question shows the kind of meaning a test needs.
 */
package com.solretor.beginnerjamaicanpatois;

import static com.solretor.beginnerjamaicanpatois.TestDb.DAY;
import static com.solretor.beginnerjamaicanpatois.TestDb.MINUTE;
import static com.solretor.beginnerjamaicanpatois.TestDb.assertHandOff;
import static com.solretor.beginnerjamaicanpatois.TestDb.idle;
import static com.solretor.beginnerjamaicanpatois.TestDb.number;
import static com.solretor.beginnerjamaicanpatois.TestDb.string;
import static com.solretor.beginnerjamaicanpatois.TestDb.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YnTest {

    /**
     * JUnit builds a new instance for each test, so each test opens the database afresh; now is
     * read before any quiz starts, which lets tests check that dta was rewritten at or after it.
     */
    private final SQLiteDatabase db = TestDb.open();
    private final long now = System.currentTimeMillis();

    /**
     * learn stores dta = 1, rfq = 1 and dlr one day ahead at the given stage, and sets uio to the
     * id; due then writes rfq = 1, vcu 'a' and ott '?'.
     */
    private void dueWord(long id, int stage) {
        TestDb.learn(db, id, stage, 1, 1, now + DAY);
        TestDb.due(db, id);
    }

    /**
     * Starts the quiz with the given extras until its question shows the word's own meaning, or
     * a borrowed one when own is false, then answers it rightly or wrongly; returns that quiz.
     */
    private Yn answer(boolean own, boolean right, int... extras) {
        // The quiz is restarted at most 64 times before the helper fails.
        for (int tries = 0; tries < 64; tries++) {
            Yn yn = TestDb.start(Yn.class, "yk_gx", extras);
            String word = string(db, "SELECT ph FROM mnt WHERE _id = ?", yn.wordId);
            String meaning = string(db, "SELECT mea FROM mnt WHERE _id = ?", yn.wordId);
            String question = text(yn, R.id.mld_cyn);
            assertTrue(question, question.startsWith(" The meaning of " + word + " is '"));
            // The test skips any start whose question does not match the wanted kind; for example,
            // with own true a question showing another word's meaning is skipped.
            if (question.equals(" The meaning of " + word + " is '" + meaning + "'") != own) {
                continue;
            }
            if (!own) {
                // The shown meaning is the text after " is '" (five characters) up to, but not
                // including, the closing quote; " The meaning of w1 is 'm5'" gives "m5", which
                // must belong to exactly one word with dta = 0.
                String shown = question.substring(question.indexOf(" is '") + 5, question.length() - 1);
                assertEquals(1, number(db, "SELECT COUNT(*) FROM mnt WHERE dta = 0 AND mea = ?", shown));
            }
            // The tick (slb_fc) is the right reply when the word's own meaning is shown, and the
            // cross (slb_sc) when a borrowed one is; so own == right picks the tick.
            yn.findViewById(own == right ? R.id.slb_fc : R.id.slb_sc).performClick();
            // Any answer rewrites the 'a' and '?' that due stored in vcu and ott.
            assertEquals(" ", string(db, "SELECT ott FROM mnt WHERE _id = ?", yn.wordId));
            assertEquals("b", string(db, "SELECT vcu FROM mnt WHERE _id = ?", yn.wordId));
            return yn;
        }
        throw new AssertionError("the quiz never showed " + (own ? "the own" : "a borrowed") + " meaning");
    }

    /**
     * A right answer moves stage 1 to stage 2, with rfq 10 minutes and dlr 17 days after the new
     * dta.
     */
    @Test
    public void aRightAnswerMovesTheWordUpAStage() {
        // The tick on the word's own meaning, then the cross on a borrowed one.
        for (boolean own : new boolean[] {true, false}) {
            // The word is marked due again on each pass, because the first answer rewrote its row.
            dueWord(1, 1);
            Yn yn = answer(own, true, 77, 999, 0);
            assertEquals(" Do you remember ? ", yn.getActionBar().getTitle());
            assertEquals("Correct ! ", ShadowToast.getTextOfLatestToast());
            assertEquals(2, number(db, "SELECT uit FROM mnt WHERE _id = 1"));
            assertTrue(number(db, "SELECT dta FROM mnt WHERE _id = 1") >= now);
            assertEquals(10 * MINUTE, number(db, "SELECT rfq - dta FROM mnt WHERE _id = 1"));
            assertEquals(17 * DAY, number(db, "SELECT dlr - dta FROM mnt WHERE _id = 1"));
            assertHandOff(yn, Sv.class, null);
        }
    }

    /**
     * Stage 1 answered wrongly clears dta, rfq, dlr, uit and fav, so fav is set to 7 first to show
     * that it is cleared.
     */
    @Test
    public void aWrongAnswerDeactivatesAStageOneWordAndDemotesOthers() {
        dueWord(1, 1);
        db.execSQL("UPDATE mnt SET fav = 7 WHERE _id = 1");
        // The cross on the word's own meaning.
        Yn yn = answer(true, false, 33, 0, 0);
        assertEquals("Incorrect. Word deactivated.", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(0, number(db, "SELECT dta + rfq + dlr + uit + fav FROM mnt WHERE _id = 1"));
        assertHandOff(yn, Sv.class, null);

        // Stage 3 answered wrongly drops to stage 2, with the same 10-minute and 17-day intervals
        // as a promotion to stage 2.
        dueWord(2, 3);
        // The tick on a borrowed meaning.
        yn = answer(false, false, 14, 2, 0);
        assertEquals("Incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, number(db, "SELECT uit FROM mnt WHERE _id = 2"));
        assertEquals(10 * MINUTE, number(db, "SELECT rfq - dta FROM mnt WHERE _id = 2"));
        assertEquals(17 * DAY, number(db, "SELECT dlr - dta FROM mnt WHERE _id = 2"));
        assertHandOff(yn, Sv.class, null);
    }

    /**
     * The bars run down over about ten seconds: near half after 5 s and empty at 10.1 s. The miss
     * is only recorded about two seconds later, which demotes stage 2 to 1.
     */
    @Test
    public void noAnswerInTwelveSecondsOrBackIsAMiss() {
        dueWord(1, 2);
        Yn yn = TestDb.start(Yn.class, "yk_gx", 77, 999, 0);
        ProgressBar bar = yn.findViewById(R.id.p_sarl);
        idle(5000);
        assertTrue(bar.getProgress() > 40 && bar.getProgress() < 60);
        idle(5100);
        assertEquals(0, bar.getProgress());
        assertEquals(0, ((ProgressBar) yn.findViewById(R.id.p_sarr)).getProgress());
        assertFalse(yn.isFinishing());
        idle(2000);
        assertEquals("Unanswered, demoted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, number(db, "SELECT uit FROM mnt WHERE _id = 1"));
        assertHandOff(yn, Sv.class, null);

        dueWord(2, 1);
        yn = TestDb.start(Yn.class, "yk_gx", 14, 2, 0);
        // Going back on a stage 1 word counts as a miss and deactivates the word.
        yn.onBackPressed();
        assertEquals("Word deactivated.", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(0, number(db, "SELECT dta FROM mnt WHERE _id = 2"));
        assertHandOff(yn, Sv.class, null);
    }

    /**
     * The third extra counts the questions answered so far: a right answer at 0 starts Yn again
     * with 1, and a right answer at 3 goes to Fu with 131 and 0.
     */
    @Test
    public void rightAnswersChainToTheNextQuestionAndTheFourthToTheBonusWord() {
        dueWord(1, 1);
        dueWord(2, 1);
        Yn yn = answer(true, true, 45, 999, 0);
        assertHandOff(yn, Yn.class, "yk_gx", 45, 999, 1);

        dueWord(1, 1);
        dueWord(2, 1);
        yn = TestDb.start(Yn.class, "yk_gx", 45, 999, 2);
        // With 2 as the count, the first two dots show a check and the other two a plain circle.
        int[] dots = {R.id.su_io, R.id.su_it, R.id.su_ih, R.id.su_if};
        int[] shown = {R.drawable.ic_check_circle_black_24dp, R.drawable.ic_check_circle_black_24dp,
                R.drawable.ic_brightness_1_black_24dp, R.drawable.ic_brightness_1_black_24dp};
        for (int i = 0; i < 4; i++) {
            ImageView dot = yn.findViewById(dots[i]);
            assertEquals(shown[i], shadowOf(dot.getDrawable()).getCreatedFromResId());
        }

        yn = answer(false, true, 45, 999, 3);
        assertHandOff(yn, Fu.class, "bk_gx", 131, 0);
    }

    /**
     * For both modes, 77 and 14, the share item works on each of twelve clicks; the Sv item and
     * the home button both hand off to Sv.
     */
    @Test
    public void menuSharesAboutThisAppAndGoesHome() {
        dueWord(1, 1);
        for (int mode : new int[] {77, 14}) {
            Yn yn = TestDb.start(Yn.class, "yk_gx", mode, 1, 0);
            for (int i = 0; i < 12; i++) {
                shadowOf(yn).clickMenuItem(R.id.ynm_sh);
                TestDb.assertSharesThisApp(yn);
            }
            shadowOf(yn).clickMenuItem(R.id.ynm_sv);
            assertHandOff(yn, Sv.class, null);
            shadowOf(yn).clickMenuItem(android.R.id.home);
            assertHandOff(yn, Sv.class, null);
        }
    }
}
