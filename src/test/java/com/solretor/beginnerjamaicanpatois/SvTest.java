/*
 * Tests the Sv list screen: its title and the learnt-word list of the chosen section, the section,
 * favourite and meaning switches with the disp_s counter, the lock set by nsc, the section window
 * checked on opening, and the buttons and taps that hand off to Bp, Yn, the store page or a share.
 * Each test seeds mnt and the settings, starts Sv with no extra, and inspects row views built by
 * the list's adapter.
 */
package com.solretor.beginnerjamaicanpatois;

import static com.solretor.beginnerjamaicanpatois.TestDb.DAY;
import static com.solretor.beginnerjamaicanpatois.TestDb.assertHandOff;
import static com.solretor.beginnerjamaicanpatois.TestDb.number;
import static com.solretor.beginnerjamaicanpatois.TestDb.set;
import static com.solretor.beginnerjamaicanpatois.TestDb.setting;
import static com.solretor.beginnerjamaicanpatois.TestDb.string;
import static com.solretor.beginnerjamaicanpatois.TestDb.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SvTest {

    private final SQLiteDatabase db = TestDb.open();
    private final long now = System.currentTimeMillis();

    private Sv open() {
        return TestDb.start(Sv.class, null);
    }

    /**
     * Builds the row straight from the adapter, so the check does not depend on the ListView
     * having laid out its children.
     */
    private View row(Sv sv, int position) {
        ListView list = sv.findViewById(R.id.svm);
        return list.getAdapter().getView(position, null, list);
    }

    private int rows(Sv sv) {
        return ((ListView) sv.findViewById(R.id.svm)).getAdapter().getCount();
    }

    /**
     * This local overload reads from a row view, which is why the screen-level reads below call
     * TestDb.text by name.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void click(Sv sv, int id) {
        sv.findViewById(id).performClick();
    }

    @Test
    public void opensOnTheDaysCountAndSectionOnesLearntWordsNewestFirst() {
        set(db, "noa", 5);
        TestDb.learn(db, 1, 1, 1, now - DAY, now + DAY);
        TestDb.learn(db, 2, 3, 1, now + DAY, now + DAY);
        TestDb.learn(db, 20, 1, 1, now + DAY, now + DAY);

        Sv sv = open();

        assertEquals("5 /12 words learnt today.", sv.getActionBar().getTitle());
        // Opening marks row 1, whose time is a day in the past, with ott '?', and its list row
        // then shows '?' in eli_y.
        assertEquals("?", string(db, "SELECT ott FROM mnt WHERE _id = 1"));
        // Row 20 is in another section, so only rows 2 and 1 appear, row 2 first.
        assertEquals(2, rows(sv));
        assertEquals(string(db, "SELECT ph FROM mnt WHERE _id = 2"), text(row(sv, 0), R.id.scre));
        assertEquals("3", text(row(sv, 0), R.id.tic_p));
        assertEquals(string(db, "SELECT ph FROM mnt WHERE _id = 1"), text(row(sv, 1), R.id.scre));
        assertEquals("?", text(row(sv, 1), R.id.eli_y));
        // disp_s pairs the row count with 164 for section one; it shows 165 after bt_d and 181
        // after bt_m.
        assertEquals("2 / 164", TestDb.text(sv, R.id.disp_s));
    }

    @Test
    public void sectionsFavouritesAndMeaningsSwitchTheList() {
        TestDb.learn(db, 1, 1, 1, now + DAY, now + DAY);
        TestDb.learn(db, 2, 1, 1, now + DAY, now + DAY);
        TestDb.learn(db, 20, 1, 1, now + DAY, now + DAY);
        db.execSQL("UPDATE mnt SET fav = 7 WHERE _id = 2");
        Sv sv = open();

        // bt_d switches to the section holding row 20, drawing its own text white and bt_s black.
        click(sv, R.id.bt_d);
        assertEquals(1, rows(sv));
        assertEquals("1 / 165", TestDb.text(sv, R.id.disp_s));
        assertEquals(Color.WHITE, ((Button) sv.findViewById(R.id.bt_d)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((Button) sv.findViewById(R.id.bt_s)).getCurrentTextColor());

        // svi_fv and svi_sa are toggles: favourites leave no rows in bt_d's section, and a second
        // press of each brings back the full list or hides mrsu again.
        click(sv, R.id.svi_fv);
        assertEquals(0, rows(sv));
        assertEquals("0 / 165", TestDb.text(sv, R.id.disp_s));

        click(sv, R.id.bt_s);
        assertEquals(1, rows(sv));
        assertEquals("1 / 164", TestDb.text(sv, R.id.disp_s));

        click(sv, R.id.svi_sa);
        assertEquals(1, rows(sv));
        assertEquals(string(db, "SELECT mea FROM mnt WHERE _id = 2"), text(row(sv, 0), R.id.mrsu));

        click(sv, R.id.svi_fv);
        assertEquals(2, rows(sv));
        assertEquals("2 / 164", TestDb.text(sv, R.id.disp_s));
        assertEquals(string(db, "SELECT mea FROM mnt WHERE _id = 1"), text(row(sv, 1), R.id.mrsu));

        click(sv, R.id.svi_sa);
        assertEquals(2, rows(sv));
        assertNull(row(sv, 0).findViewById(R.id.mrsu));

        click(sv, R.id.bt_m);
        assertEquals("0 / 181", TestDb.text(sv, R.id.disp_s));
    }

    @Test
    public void aLockedAppKeepsToSectionOneWithNoNewWords() {
        set(db, "nsc", 1);
        TestDb.learn(db, 20, 1, 1, now + DAY, now + DAY);
        Sv sv = open();

        // With nsc 1 the next-section button stays at +1 and disabled, and bt_d keeps section
        // one's 0 / 164, with row 20 out of view.
        Button next = sv.findViewById(R.id.svi_aa);
        assertEquals("+1", next.getText().toString());
        assertFalse(next.isEnabled());
        click(sv, R.id.bt_d);
        assertEquals("0 / 164", TestDb.text(sv, R.id.disp_s));
        assertEquals(0, rows(sv));
        click(sv, R.id.svi_sa);
        click(sv, R.id.svi_fv);
        assertEquals("0 / 164", TestDb.text(sv, R.id.disp_s));
    }

    @Test
    public void openingOpensTheNextSectionInsideItsWindow() {
        // {open section, learnt words, whether the next section opens}
        int[][] cases = {{1, 143, 0}, {1, 144, 1}, {1, 164, 1}, {1, 165, 0}, {3, 474, 1}, {6, 1004, 1}};
        for (int[] c : cases) {
            // Clears the previous case's rows so each case starts from the same table.
            db.execSQL("DELETE FROM mnt WHERE mea LIKE 'm%'");
            TestDb.addLearnt(db, 1, c[1]);
            set(db, "sio", c[0]);
            open();
            assertEquals("section " + c[0] + " at " + c[1], c[0] + c[2], setting(db, "sio"));
        }
    }

    @Test
    public void buttonsHandOffToNewWordsReviewRatingAndSharing() {
        set(db, "noa", 3);
        TestDb.learn(db, 1, 1, 1, now - DAY, now + DAY);
        Sv sv = open();
        click(sv, R.id.svi_aa);
        assertHandOff(sv, Bp.class, "bk_gx", 57, 0);
        click(sv, R.id.moreq);
        assertHandOff(sv, Yn.class, "yk_gx", 77, 999, 0);
        click(sv, R.id.svi_sho);
        Intent rate = shadowOf(sv).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solretor.beginnerjamaicanpatois",
                rate.getDataString());
        click(sv, R.id.svi_sha);
        TestDb.assertSharesThisApp(sv);

        set(db, "noa", 12);
        // With noa at 12 and no word due, both hand-off buttons are disabled and drawn black.
        db.execSQL("UPDATE mnt SET rfq = ?, ott = ' '", new Object[] {now + DAY});
        sv = open();
        for (int id : new int[] {R.id.svi_aa, R.id.moreq}) {
            Button button = sv.findViewById(id);
            assertFalse(button.isEnabled());
            assertEquals(Color.BLACK, button.getCurrentTextColor());
        }
        assertEquals("+1", TestDb.text(sv, R.id.svi_aa));

        // Back needs two presses: the first only shows the toast.
        sv.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(sv.isFinishing());
        sv.onBackPressed();
        assertTrue(sv.isFinishing());
    }

    @Test
    public void aTappedWordOpensItsCardOrItsReview() {
        TestDb.learn(db, 1, 1, 1, now - DAY, now + DAY);
        TestDb.learn(db, 2, 1, 1, now + DAY, now + DAY);
        Sv sv = open();
        ListView list = sv.findViewById(R.id.svm);

        // The first list row is _id 2, which is not due, so a tap opens the card dialog; the
        // second is _id 1, which is due, and its tap starts Yn with 14, 1 and 0 instead.
        list.performItemClick(row(sv, 0), 0, list.getAdapter().getItemId(0));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals(string(db, "SELECT ph FROM mnt WHERE _id = 2"), TestDb.text(card, R.id.mld_t));
        assertEquals(string(db, "SELECT mea FROM mnt WHERE _id = 2"), TestDb.text(card, R.id.mld_c));
        // The prompt can be any of four, so each one passes.
        assertTrue(Arrays.asList("     .. do you remember?", "    ... focus.", "    .. let it sink in.",
                "    .. take a moment.").contains(TestDb.text(card, R.id.llu_tv)));
        for (int fav : new int[] {7, 0, 7}) {
            card.findViewById(R.id.hrt_bt).performClick();
            assertEquals(fav, number(db, "SELECT fav FROM mnt WHERE _id = 2"));
        }
        card.findViewById(R.id.lwl_but).performClick();
        assertFalse(card.isShowing());

        list.performItemClick(row(sv, 1), 1, list.getAdapter().getItemId(1));
        assertHandOff(sv, Yn.class, "yk_gx", 14, 1, 0);
    }
}
