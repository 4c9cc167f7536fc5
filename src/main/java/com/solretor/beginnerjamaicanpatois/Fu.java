/*
 * Shows one phrase and its meaning, chosen by two ints passed in the launch intent under "bk_gx":
 * a mode and an extra value. onCreate opens the record database, reads the settings row into the
 * progress fields, then refreshView loads either a filtered record (loadBonusWord) or a record by
 * id (loadSavedWord) and fills the two text views. In some modes it also wires an add button that
 * schedules the record and raises the daily count, or a favourite toggle. The cursor readers fill
 * fields that the click listeners and the share menu read later, so they must run before those
 * handlers can fire. Back, home and the save menu item all go to Sv in a cleared task.
 */
package com.solretor.beginnerjamaicanpatois;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Fu extends Activity
{
    /**
     * Opened in onCreate and onResume, closed in onPause and onDestroy, so the click listeners
     * only reach it while the activity is resumed.
     */
    RecordDatabase db;
    private AdView adView;

    //variables
    String idText = " ";
    int counter = 0;

    private String tagA = "za";
    //determines which mode user was in
    int mode = 0;
    //stores mode number or word number depending on mode
    int extra = 0;

    String dateFormat = "dd MMMM yyyy";

    long todayMillis = 0l;
    String todayText = " ";

    long maxAddOrder = 0L;
    long nextAddOrder = 0L;

    long tomorrowMillis = 0l;
    long dayAfterMillis = 0l;

    int resumed = 0;

    private String tagB = "za";

    //determines which kind of phrase to display
    int phraseKind  = 0;
    /**
     * A copy of extra, used as the record id by loadSavedWord in mode 0x0F.
     */
    int savedExtra = 0;

    int scoreA = 0;
    int scoreB = 0;
    long timeA = 0;
    String wordA = " ";

    long timeB = 0;
    String wordB = " ";

    int countA = 0;
    int dayCount = 0;
    int level = 0;
    int countC = 0;
    /**
     * Column 10 of the settings row; any value other than 0 stops updateFavIcon from changing the
     * heart icon.
     */
    int hidden = 0;

    int savedWordId = 0;
    long timeC = 0;
    String savedPhrase = " ";

    int countD = 0;
    String savedMeaning = " ";

    int countE = 0;
    String textC = " ";
    String textD = " ";
    int levelA = 0;

    long timeD = 0;
    long timeE = 0;
    /**
     * Holds 0 or 7 as read from column 11; updateFavIcon and setFavButton act only on those two
     * values.
     */
    int savedFavorite = 0;
    int favB = 0;

    String textE = " ";
    long timeF = 0;
    /**
     * This and savedMeaningLength come from columns 15 and 16 and pick the font sizes in
     * refreshView.
     */
    int savedPhraseLength = 0;
    int savedMeaningLength = 0;


    String spareText = " ";


    int bonusWordId = 0;
    long timeG = 0;
    String bonusPhrase = " ";

    int countF = 0;
    String bonusMeaning = " ";

    int countG = 0;
    String phraseC = " ";
    String phraseD = " ";
    int countH = 0;

    long timeH = 0;
    long timeI = 0;
    /**
     * With phraseKind 0, a 0 here shows the outline heart and a 7 the filled one; other values
     * leave the icon as it was.
     */
    int bonusFavorite = 0;
    int favD = 0;

    String textG = " ";
    long timeJ = 0;

    int clicks = 0;



    /**
     * Reads columns 0-10 of the settings cursor into fields; with several rows the last one wins,
     * and an empty cursor leaves the defaults. Of these, level (column 4), dayCount (column 8) and
     * hidden (column 10) drive the rest of the screen. The cursor is closed in every case.
     */
    private void loadProgress(Cursor receivedCursor)
    {
        if(receivedCursor.moveToFirst())
        {
            do
            {
                scoreA = receivedCursor.getInt(0);
                timeA = receivedCursor.getLong(1);
                timeB = receivedCursor.getLong(2);
                countA = receivedCursor.getInt(3);
                level = receivedCursor.getInt(4);
                scoreB = receivedCursor.getInt(5);
                wordA = receivedCursor.getString(6);
                wordB = receivedCursor.getString(7);
                dayCount = receivedCursor.getInt(8);
                countC = receivedCursor.getInt(9);
                hidden = receivedCursor.getInt(10);

            }while (receivedCursor.moveToNext());
        }

        receivedCursor.close();
    }

    /**
     * Reads columns 0-16 of one record into fields. An empty cursor leaves the previous values,
     * including savedWordId, which setFavButton later writes through.
     */
    private void loadSavedPhrase(Cursor receivedCursor)
    {
        if(receivedCursor.moveToFirst())
        {
            do
            {

                savedWordId = receivedCursor.getInt(0);
                savedPhrase = receivedCursor.getString(1);
                savedMeaning = receivedCursor.getString(2);
                textC = receivedCursor.getString(3);
                levelA = receivedCursor.getInt(4);
                timeE = receivedCursor.getLong(5);
                timeC = receivedCursor.getLong(6);
                countD = receivedCursor.getInt(7);
                countE = receivedCursor.getInt(8);
                textD = receivedCursor.getString(9);
                timeD = receivedCursor.getLong(10);
                savedFavorite = receivedCursor.getInt(11);
                favB = receivedCursor.getInt(12);
                textE = receivedCursor.getString(13);
                timeF = receivedCursor.getLong(14);
                savedPhraseLength = receivedCursor.getInt(15);
                savedMeaningLength = receivedCursor.getInt(16);


            }while (receivedCursor.moveToNext());
        }

        receivedCursor.close();

        // idText ends up as the text form of column 4, so a levelA of 3 gives "3".
        idText = Integer.toString(levelA);
    }

    /**
     * Reads columns 0-14 of the filtered record; the last row wins. bonusWordId, read here, is the
     * key that the add button later updates.
     */
    private void loadBonusPhrase(Cursor receivedCursor)
    {
        if(receivedCursor.moveToFirst())
        {
            do
            {
                bonusWordId = receivedCursor.getInt(0);
                bonusPhrase = receivedCursor.getString(1);
                bonusMeaning = receivedCursor.getString(2);
                phraseC = receivedCursor.getString(3);
                countH = receivedCursor.getInt(4);
                timeI = receivedCursor.getLong(5);
                timeG = receivedCursor.getLong(6);
                countF = receivedCursor.getInt(7);
                countG = receivedCursor.getInt(8);
                phraseD = receivedCursor.getString(9);
                timeH = receivedCursor.getLong(10);
                bonusFavorite = receivedCursor.getInt(11);
                favD = receivedCursor.getInt(12);
                textG = receivedCursor.getString(13);
                timeJ = receivedCursor.getLong(14);

            }while (receivedCursor.moveToNext());
        }

        receivedCursor.close();
    }


    /**
     * Must run before any other db call in onCreate.
     */
    private void initDatabase()
    {
        db = new RecordDatabase(this);
        db.open();
    }

    /**
     * Depends on setContentView having run, because it looks up the ad view in the layout.
     */
    private void loadAd()
    {
        adView = (AdView) findViewById(R.id.fu_adv);

        AdRequest adRequest = new AdRequest.Builder()
        .build();

        adView.loadAd(adRequest);
    }

    /**
     * Fills level and dayCount, which loadBonusWord, checkUnlock and counter all read afterwards.
     */
    private void restoreProgress()
    {
        Cursor cx = db.getSettings();
        loadProgress(cx);
    }

    /**
     * Looks up the record whose id is savedExtra, so refreshView has to copy extra into it first.
     */
    private void loadSavedWord()
    {
        Cursor cursor = db.getRecord(savedExtra);
        loadSavedPhrase(cursor);
    }

    private void loadBonusWord()
    {
        // The filter pairs the fixed value 90 with the current level, so restoreProgress must run
        // first or level is still 0.
        Cursor cursor = db.queryByFilter(new int[]{90, level});
        loadBonusPhrase(cursor);
    }

    /**
     * Sets both text colours and the action bar colour, then picks the content by mode. Modes 0x61
     * and 0x39 show the filtered record with doubled quotes collapsed; 0x83 shows it and arms the
     * add button; 0x0F loads record extra and arms the favourite toggle; 0x16 shows the filtered
     * record. Any other mode sets neither a title nor text.
     */
    public void refreshView()
    {
        TextView tv1 = (TextView)findViewById(R.id.mld_t);
        TextView tv2 = (TextView)findViewById(R.id.mld_c);
        tv1.setTextColor(getResources().getColor(R.color.grsv));
        tv2.setTextColor(getResources().getColor(R.color.silv));

        TextView messageView = (TextView)findViewById(R.id.llu_tv);

        clicks = clicks + 1;


        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));



        if(mode == 0x61 || mode == 0x39)
        {
            actionBar.setTitle(" New Phrase! ");

            loadBonusWord();

            // Only this branch turns "''" into "'", so "a''b" shows as "a'b"; the other branches
            // show the stored text unchanged.
            String shownPhrase = bonusPhrase.replace("''", "'");
            String shownMeaning = bonusMeaning.replace("''", "'");

            tv1.setText(shownPhrase);

            tv2.setText(shownMeaning);
        }



        else if(mode == 0x83)
        {
            actionBar.setTitle(" Bonus Word! ");

            loadBonusWord();

            tv1.setText(bonusPhrase);
            tv2.setText(bonusMeaning);
            setAddButton();
        }
        else if(mode == 0x0F)
        {
            // phraseKind 1 makes updateFavIcon, setFavButton and the share menu use the
            // saved-record fields. Mode 0x16 resets it to 0, and the other modes keep its default
            // of 0.
            phraseKind = 1;

            savedExtra = extra;
            loadSavedWord();

            // These calls come after loadSavedWord because they read savedFavorite and
            // savedWordId.
            updateFavIcon();
            setFavButton();

            actionBar.setTitle(" ... something extra. ");

            // Long texts get a smaller font: a savedPhraseLength of 10 or more uses 28sp instead of
            // 52sp, and a savedMeaningLength of 30 or more uses 22sp instead of 26sp.
            if(savedPhraseLength >= 10)
            {tv1.setTextSize(28.0f);}
            else{tv1.setTextSize(52.0f);}

            if(savedMeaningLength >= 30)
            {tv2.setTextSize(22.0f);}
            else{tv2.setTextSize(26.0f);}

            tv1.setText(savedPhrase);
            tv2.setText(savedMeaning);
        }
        else if(mode == 0x16)
        {
            phraseKind = 0;

            actionBar.setTitle(" One more. ");

            loadBonusWord();

            tv1.setText(bonusPhrase);
            tv2.setText(bonusMeaning);
        }
    }

    /**
     * The icon changes only while hidden is 0. For each phraseKind, a value of 0 maps to the
     * outline heart and 7 to the filled heart; any other value keeps the layout's icon.
     */
    public void updateFavIcon()
    {
        ImageButton button1 = (ImageButton) findViewById(R.id.hrt_bt);

        if(hidden == 0)
        {
            if(phraseKind == 0)
            {
                if(bonusFavorite == 0)
                {
                    button1.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                }
                else if(bonusFavorite == 7)
                {
                    button1.setImageResource(R.drawable.ic_favorite_white_36dp);
                }
            }

            if(phraseKind == 1)
            {
                if(savedFavorite == 0)
                {
                    button1.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                }
                else if(savedFavorite == 7)
                {
                    button1.setImageResource(R.drawable.ic_favorite_white_36dp);
                }
            }
        }

    }

    /**
     * Only mode 0x83 calls this, and it does so after loadBonusWord, so bonusWordId is already set
     * when a tap reads it.
     */
    public void setAddButton()
    {
        final ImageButton button = (ImageButton) findViewById(R.id.lwr_but);
        button.setImageResource(R.drawable.ic_add_white_48dp);

        // One tap schedules the bonus word (now, +60 000 ms, +43 200 000 ms, next add order, 1),
        // raises the daily count, checks for a level unlock and leaves the screen. The check icon
        // is set just before the activity finishes.
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TextView tv1 = (TextView)findViewById(R.id.mld_t);
                TextView tv2 = (TextView)findViewById(R.id.mld_c);
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));

                long todayTime = Calendar.getInstance().getTimeInMillis();
                long oneMinuteLater = todayTime + (60 * 1000);
                long twelveHoursLater = todayTime + (12*(60*60*1000));

                // The order is id, now, one minute later, twelve hours later, add order, 1. A tap
                // at 1 000 000 ms sends {id, 1000000, 1060000, 44200000, nextAddOrder, 1}.
                long[] extra4 = new long[] {bonusWordId ,
                        todayTime, oneMinuteLater, twelveHoursLater, nextAddOrder, 1};
                db.updateRecord(extra4);

                // counter starts from dayCount in onCreate, so the value stored is the persisted
                // count plus one per tap.
                counter = counter + 1;
                db.setNoa(counter);

                // Runs after updateRecord and setNoa, so the counts it reads are taken after this
                // record's update.
                checkUnlock();

                button.setImageResource(R.drawable.ic_check_black_48dp);

                openMainMenu();
            }
        });
    }

    /**
     * For levels 1 to 5, the count returned for that level must fall in a 21-wide window (144-164,
     * 309-329, 474-494, 639-659, 804-824) before setSio stores level plus one. Level 6 needs
     * exactly 1004, and any other level does nothing. At level 2, a count of 320 stores 3, while
     * 330 stores nothing.
     */
    public void checkUnlock()
    {
        if(level == 1)
        {
            int xz = (int) db.countLevelOne();
            if(xz >= 144 & xz <= 164){db.setSio(2);}

        }
        if(level == 2)
        {
            int xy = (int) db.countLevelsOneToTwo();
            if(xy >= 309 & xy <= 329){db.setSio(3);}
        }
        if(level == 3)
        {
            int ix = (int) db.countLevelsOneToThree();
            if(ix >= 474 & ix <= 494){db.setSio(4);}
        }
        if(level == 4)
        {
            int is = (int) db.countLevelsOneToFour();
            if(is >= 639 & is <= 659){db.setSio(5);}
        }
        if(level == 5)
        {
            int im = (int) db.countLevelsOneToFive();
            if(im >= 804 & im <= 824){db.setSio(6);}
        }
        if(level == 6)
        {
            int iu = (int) db.countLevelsOneToSix();
            if(iu == 1004){db.setSio(7);}
        }

    }

    /**
     * Starts Sv in a new task that clears the old one, then finishes this activity, so back
     * navigation never returns here.
     */
    public void openMainMenu()
    {
        Intent bp_gx = new Intent(this, Sv.class);
        bp_gx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(bp_gx);
        finish();
    }

    /**
     * Only phraseKind 1 gets a listener; in the other modes this method leaves the heart without a
     * click handler. Each write passes {value, savedWordId}, with 7 meaning favourite and 0
     * meaning not.
     */
    public void setFavButton()
    {
        final ImageButton favButton = (ImageButton) findViewById(R.id.hrt_bt);

        if(phraseKind == 1)
        {
            // state tracks toggles made on this screen after the first tap: 32 means favourited
            // and 46 means not. Only the first tap reads savedFavorite, which is loaded once and
            // never updated here.
            favButton.setOnClickListener(new View.OnClickListener() {
                int state = 0;
                @Override
                public void onClick(View v) {
                    if (state == 0) {
                        if (savedFavorite == 0) {
                            state = 32;

                            long[] extra5 = new long[]{7, savedWordId};
                            db.setFavorite(extra5);

                            favButton.setImageResource(R.drawable.ic_favorite_white_36dp);
                        } else if (savedFavorite == 7) {
                            state = 46;

                            long[] extra6 = new long[]{0, savedWordId};
                            db.setFavorite(extra6);

                            favButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                        }
                    } else if (state == 32) {
                        state = 46;

                        long[] extra1 = new long[]{0, savedWordId};
                        db.setFavorite(extra1);

                        favButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                    } else if (state == 46) {
                        state = 32;

                        long[] extra2 = new long[]{7, savedWordId};
                        db.setFavorite(extra2);

                        favButton.setImageResource(R.drawable.ic_favorite_white_36dp);
                    }
                }
            });
        }
    }

    //listener to android provided system buttons
    @Override
    public void onBackPressed()
    {
        // Back always leaves for Sv rather than the previous screen.
        openMainMenu();
    }

    //first method called when activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the database opens before any query, the settings row is read before
        // counter and the level checks, and the intent extras are read before refreshView picks a
        // mode.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.y_fu);

        if(resumed == 1)
        {
            openMainMenu();
        }

        // Wire Library to my application id from admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        initDatabase();

        getActionBar().setDisplayHomeAsUpEnabled(true);

        loadAd();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat todaySDF = new SimpleDateFormat(dateFormat);
        todayText = todaySDF.format(calendar.getTime());
        todayMillis = calendar.getTimeInMillis();

        // nextAddOrder is the add order number that the add button stores for the record.
        maxAddOrder = db.getMaxUpdated();
        nextAddOrder = maxAddOrder + 1;

        // tomorrowMillis is 24 hours ahead, and dayAfterMillis is three days ahead, 259 200 000
        // ms.
        tomorrowMillis = todayMillis + (24 * (60 * 60 * 1000));
        dayAfterMillis = todayMillis + (3 * (24 * (60 * 60 * 1000)));

        restoreProgress();

        // This runs after restoreProgress, because dayCount is only filled once the settings row is
        // read.
        counter = dayCount;

        //load the extras from intent
        Bundle readinglist = getIntent().getExtras();
        // Expects an int array under "bk_gx" holding the mode at index 0 and the extra value at
        // index 1.
        int[] launchExtras = readinglist.getIntArray("bk_gx");
        mode = launchExtras[0];
        extra = launchExtras[1];

        // The count for {level, 27} decides whether checkUnlock runs before the view is filled.
        int activeCount = ( int ) db.countActive(new int[]{level, 27});

        // At level 8 with a count of one or fewer, onCreate returns before refreshView, so the
        // texts and title stay as the layout set them.
        if(activeCount <= 1 & level == 8){return;}

        if(activeCount <= 1 & level <= 7)
        {
            checkUnlock();
            refreshView();
        }
        else
        {
            refreshView();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bp, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        db.close();

        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        boolean result = false;

        // The share text depends on phraseKind. A roll of 1 to 6 picks it: 1 and 2 give a sentence
        // with the phrase and meaning, and 3 to 6 give a fixed message, so the phrase is shared
        // one time in three.
        if (id == R.id.bpm_sh)
        {
            String text = "";

            if(phraseKind == 0)
            {
                Random random = new Random();
                int xs = random.nextInt(6) + 1;
                if(xs == 1)
                {
                    text = "I just learnt "+bonusPhrase+" means "+ bonusMeaning+" on Beginner Jamaican Patois App! ";
                }
                if(xs == 2)
                {
                    text = "I just learnt on Beginner Jamaican Patois App that "+bonusPhrase+" means "+ bonusMeaning;
                }
                if(xs >= 3)
                {
                    text = "Check out Beginner Jamaican Patois on Google Play Store !";
                }
            }
            else if(phraseKind == 1)
            {
                Random random = new Random();
                int xs = random.nextInt(6) + 1;
                if(xs == 1)
                {
                    text = "I just learnt "+ savedPhrase + " means "+ savedMeaning+" on Beginner Jamaican Patois App! ";
                }
                if(xs == 2)
                {
                    text = "I just learnt on Beginner Jamaican Patois App that "+savedPhrase+" means "+ savedMeaning;
                }
                if(xs >= 3)
                {
                    text = "Check out Beginner Jamaican Patois on Google Play Store !";
                }
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

            result = true;
        }
        else if(id == R.id.bpm_sv)
        {
            openMainMenu();
            result = true;
        }
        else if (id == android.R.id.home)
        {
            openMainMenu();
            result = true;
        }
        else
        {
            // Items not handled here go to the default handling, and its result is returned.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPause()
    {
        // Pauses the ad and closes the database; onResume reopens it in the reverse order.
        super.onPause();

        if (adView != null)
        {
            adView.pause();
        }

        db.close();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        db.open();

        if (adView != null)
        {
            adView.resume();
        }

        // Set on every resume, including the first one straight after onCreate.
        resumed = 1;
    }

}
