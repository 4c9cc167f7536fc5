/*
 * Checks the Fu screen in its bonus, saved-word and other modes: the title each mode shows, what
 * the lower-right button writes to mnt and the settings, the heart toggle on fav, and the menu and
 * back exits. Each test seeds the database, starts Fu with bk_gx set to a mode and a row id, and
 * reads the result back with SQL.
 */
package com.solretor.beginnerjamaicanpatois;

import static com.solretor.beginnerjamaicanpatois.TestDb.DAY;
import static com.solretor.beginnerjamaicanpatois.TestDb.HOUR;
import static com.solretor.beginnerjamaicanpatois.TestDb.MINUTE;
import static com.solretor.beginnerjamaicanpatois.TestDb.assertHandOff;
import static com.solretor.beginnerjamaicanpatois.TestDb.number;
import static com.solretor.beginnerjamaicanpatois.TestDb.set;
import static com.solretor.beginnerjamaicanpatois.TestDb.setting;
import static com.solretor.beginnerjamaicanpatois.TestDb.string;
import static com.solretor.beginnerjamaicanpatois.TestDb.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuTest {

    private final SQLiteDatabase db = TestDb.open();

    /** The id of the shown word, which must be a new word of the open sections with its meaning. */
    private long shownNewWord(Fu fu) {
        long id = number(db, "SELECT _id FROM mnt WHERE ph = ?", text(fu, R.id.mld_t));
        assertEquals(string(db, "SELECT mea FROM mnt WHERE _id = ?", id), text(fu, R.id.mld_c));
        assertEquals(0, number(db, "SELECT dta FROM mnt WHERE _id = ?", id));
        assertTrue(number(db, "SELECT vl FROM mnt WHERE _id = ?", id) <= setting(db, "sio"));
        return id;
    }

    @Test
    public void theBonusWordIsLearntAndOpensTheNextSectionInItsWindow() {
        set(db, "noa", 12);
        TestDb.learn(db, 1, 1, 1, 1, System.currentTimeMillis() + DAY);
        // Mode 131 with id 0 is the bonus case, and it still offers a word although noa is already
        // at 12.
        Fu fu = TestDb.start(Fu.class, "bk_gx", 131, 0);
        assertEquals(" Bonus Word! ", fu.getActionBar().getTitle());
        long id = shownNewWord(fu);

        long before = System.currentTimeMillis();
        fu.findViewById(R.id.lwr_but).performClick();

        assertTrue(number(db, "SELECT dta FROM mnt WHERE _id = ?", id) >= before);
        assertEquals(MINUTE, number(db, "SELECT rfq - dta FROM mnt WHERE _id = ?", id));
        // Unlike Bp's add, this one sets dlr twelve hours after dta rather than eight days, sets
        // uio 2 and pushes noa past 12 to 13.
        assertEquals(12 * HOUR, number(db, "SELECT dlr - dta FROM mnt WHERE _id = ?", id));
        assertEquals(2, number(db, "SELECT uio FROM mnt WHERE _id = ?", id));
        assertEquals(1, number(db, "SELECT uit FROM mnt WHERE _id = ?", id));
        assertEquals(13, setting(db, "noa"));
        assertEquals(1, setting(db, "sio"));
        assertHandOff(fu, Sv.class, null);

        // With 141 more rows from addLearnt, the next bonus add moves sio from 1 to 2, so this add
        // also checks the section window.
        TestDb.addLearnt(db, 1, 141);
        TestDb.start(Fu.class, "bk_gx", 131, 0).findViewById(R.id.lwr_but).performClick();
        assertEquals(2, setting(db, "sio"));
    }

    @Test
    public void aSavedWordsHeartTogglesItsFavourite() {
        // Mode 15 with id 3 shows that stored row instead of picking a new word.
        Fu fu = TestDb.start(Fu.class, "bk_gx", 15, 3);
        assertEquals(" ... something extra. ", fu.getActionBar().getTitle());
        assertEquals(string(db, "SELECT ph FROM mnt WHERE _id = 3"), text(fu, R.id.mld_t));
        assertEquals(string(db, "SELECT mea FROM mnt WHERE _id = 3"), text(fu, R.id.mld_c));
        // Each click flips fav, so three clicks read 7, 0 and 7.
        for (int fav : new int[] {7, 0, 7}) {
            fu.findViewById(R.id.hrt_bt).performClick();
            assertEquals(fav, number(db, "SELECT fav FROM mnt WHERE _id = 3"));
        }
    }

    @Test
    public void otherModesShowANewWord() {
        assertEquals(" One more. ", TestDb.start(Fu.class, "bk_gx", 22, 0).getActionBar().getTitle());
        // Modes 0x61 and 0x39 share the New Phrase title and the rules that shownNewWord checks;
        // mode 22 is checked only for its title.
        for (int mode : new int[] {0x61, 0x39}) {
            Fu fu = TestDb.start(Fu.class, "bk_gx", mode, 0);
            assertEquals(" New Phrase! ", fu.getActionBar().getTitle());
            shownNewWord(fu);
        }
    }

    @Test
    public void menuSharesTheWordOrTheAppAndEveryExitGoesHome() {
        // Sharing is checked through TestDb.assertSharesThisApp, and the other three exits must
        // all hand off to Sv.
        Fu fu = TestDb.start(Fu.class, "bk_gx", 22, 0);
        shadowOf(fu).clickMenuItem(R.id.bpm_sh);
        TestDb.assertSharesThisApp(fu);
        shadowOf(fu).clickMenuItem(R.id.bpm_sv);
        assertHandOff(fu, Sv.class, null);
        shadowOf(fu).clickMenuItem(android.R.id.home);
        assertHandOff(fu, Sv.class, null);
        fu.onBackPressed();
        assertHandOff(fu, Sv.class, null);
    }
}
