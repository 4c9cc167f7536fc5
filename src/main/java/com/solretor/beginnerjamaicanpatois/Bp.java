/*
 * On start it reads the saved progress row and, depending on today's count and the cards left,
 * shows a phrase, calls goToQuiz or calls goToHome. Each shown phrase runs two chained timers. The
 * first keeps both buttons locked for half a second, then enables the forward button and starts
 * the second, which enables the add button 1.5 seconds later. The add button saves the phrase's
 * schedule, counts it once toward today's total and may open the next section. The forward button
 * sets the card aside and, using repeatCount and random rolls, picks the next phrase, goToQuiz or
 * goToHome. Every step shares instance fields filled from database cursors.
 */
package com.solretor.beginnerjamaicanpatois;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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

// Shows the day's new phrases and records the ones the user adds.

public class Bp extends Activity {
    private AdView adView;

    String blank = " ";
    /**
     * Two-state flag for the shown card: 38 means it has not yet been counted in learntToday, 65
     * means the add button already counted it; the forward button sets it back to 38 for the next
     * card.
     */
    int cardState = 38;

    /**
     * learntToday grows by one per counted card; while it is below dailyTarget new phrases are
     * shown, and once it reaches the target the forward button and onCreate call goToQuiz or
     * goToHome instead.
     */
    int learntToday = 0;
    int dailyTarget = 0;

    private String code = "za";
    int lessonId = 0;
    int lessonStep = 0;


    /**
     * Pattern for the day, the full month name and a four-digit year, formatted into todayText in
     * onCreate.
     */
    String dateFormat = "dd MMMM yyyy";
    /**
     * Set once in onCreate, so every due-card count made while this screen is open uses the time
     * the screen opened, not the time of the tap.
     */
    long currentMillis = 0;
    String todayText = " ";

    RecordDatabase database ;

    long maxId = 0;
    long nextId = 0;

    int resumed = 0 ;

    /**
     * Cleared by each showQuestion; the share menu builds its text only while this is 0.
     */
    int hintUsed = 0;

    int pendingCount = 0;

    int recordId = 0 ;
    int ease = 0 ;
    long lastSeenMillis = 0 ;
    String tagText = " " ;
    long nextReviewMillis = 0;
    String noteText = " ";
    int repetitions = 0 ;

    int dayCount = 0;
    /**
     * Loaded from settings column 4; it feeds the phrase filter in fetchPhrase and the cards-left
     * count, and it selects which band checkSectionUnlock tests.
     */
    int openSection = 0 ;
    int flagged = 0 ;
    int finished = 0 ;

    int wordId = 0 ;
    long dueMillis = 0 ;
    String phrase = " " ;
    int correctCount = 0 ;
    String meaning = " ";
    int wrongCount = 0 ;

    String pronunciation = " " ;
    String example = " " ;
    int level = 0;
    long lastAnsweredMillis = 0;
    long interval = 0;
    int sessionCount = 0;
    int streak = 0;

    String category = " ";
    long lastSeen = 0;
    int phraseLength = 0;
    int meaningLength = 0;

    int displayCount = 0;

    /**
     * Copies columns 0 to 10 of each row into the progress fields, so with several rows the last
     * one wins and with none the fields keep their defaults. The column order must match the
     * cursor from getSettings, and the cursor is closed here.
     */
    private void loadProgress (Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {

                recordId = cursor.getInt(0);
                lastSeenMillis = cursor.getLong(1);
                nextReviewMillis = cursor.getLong(2);
                repetitions = cursor.getInt(3);
                openSection = cursor.getInt(4);
                ease = cursor.getInt(5);
                tagText = cursor.getString(6);
                noteText = cursor.getString(7);
                dayCount = cursor.getInt(8);
                flagged = cursor.getInt(9);
                finished = cursor.getInt(10);

        } while (cursor.moveToNext());
      }

        cursor.close();
    }

    /**
     * Math.random returns a value in [0, 1), so this is true about three times in four.
     */
    public static boolean rollThreeInFour() {
        return  Math.random() < 0.75 ;
    }


    /**
     * Same pattern as loadProgress for columns 0 to 16: the last row wins, an empty cursor leaves
     * the previous phrase fields in place, and the cursor is closed.
     */
    private void loadPhrase(Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {

                wordId = cursor.getInt(0);
                phrase = cursor.getString(1);
                meaning = cursor.getString(2);
                pronunciation = cursor.getString(3);
                level = cursor.getInt(4);
                interval = cursor.getLong(5);
                dueMillis = cursor.getLong(6);
                correctCount = cursor.getInt(7);
                wrongCount = cursor.getInt(8);
                example = cursor.getString(9);
                lastAnsweredMillis = cursor.getLong(10);
                sessionCount = cursor.getInt(11);
                streak = cursor.getInt(12);
                category = cursor.getString(13);
                lastSeen = cursor.getLong(14);
                phraseLength = cursor.getInt(15);
                meaningLength = cursor.getInt(16);

            } while (cursor.moveToNext());
        }
    cursor.close();

    }


    /**
     * True about half the time.
     */
    public static boolean coinFlip() {
        return Math.random() < 0.5;
    }

    /**
     * Must run before restoreProgress and every count in onCreate, since all later queries go
     * through this database; onPause closes it and onResume opens it again.
     */
    private void setupDatabase() {
        database = new RecordDatabase(this);
        database.open();
    }

    private void loadAd() {
        adView = (AdView) findViewById(R.id.bp_adv);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    private void restoreProgress(){
        Cursor cursor = database.getSettings() ;
        loadProgress(cursor);
    }


    /**
     * The filter pairs a fixed 90 with the open section, and loadPhrase keeps the last row the
     * query returns.
     */
    private void fetchPhrase(){
        int[] whereArgs = {90, openSection};
        Cursor cursor = database.queryByFilter(whereArgs);
        loadPhrase(cursor);

    }

    /**
     * Attached anew each time the transition timer finishes, replacing the previous listener; the
     * button stays disabled until then, so a tap during the half-second lock does nothing.
     */
    private void setupQuizButton() {
        final ImageButton forwardButton = (ImageButton) findViewById(R.id.lwl_but);

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);

                addButton.setImageResource(R.drawable.ic_purp);
                // Resetting to 38 lets the add button count the next card.
                cardState = 38;


                long[] setAside = {35L, wordId};
                // selectedCount decides between goToQuiz and carrying on, and it is read before
                // setOtr is called; remainingCount, read after it, decides between the next phrase
                // and goToHome.
                long selectedCount = database.countPendingUnassigned(currentMillis);
                database.setOtr(setAside);
                int remainingCount = (int) database.countZeroBelow(openSection);


                // Below the daily target the schedule runs; at or above it, the else branch goes
                // straight to goToQuiz when any card is due and to goToHome otherwise.
                if (learntToday < dailyTarget) {

                    // At certain counts the user may be sent to the review quiz when cards are due
                    if (repeatCount > 2 && (repeatCount >= 4 & repeatCount <= 6) == false && (repeatCount >= 8 & repeatCount <= 12) == false && (repeatCount >= 14 & repeatCount <= 20) == false && (repeatCount >= 22 & repeatCount <= 34) == false && (repeatCount >= 36 & repeatCount <= 50) == false && (repeatCount >= 52 & repeatCount <= 76) == false && (repeatCount >= 78 & repeatCount <= 94) == false && (repeatCount >= 96 & repeatCount <= 99) == false) {
                        // The outer test lets through only 3, 7, 13, 21, 35, 51, 77, 95 and 100 or
                        // more; every other count, including 0 to 2, falls to the last else and
                        // simply moves on. Here 35, 51, 77 and 95 roll with a 3-in-4 chance, while
                        // 3, 7, 13 and 21 roll at even odds. For example, repeatCount 13 passes
                        // the outer test, misses this one, and coinFlip decides.
                        if (repeatCount == 35 || repeatCount == 51 || repeatCount == 77 || repeatCount == 95) {
                            if (rollThreeInFour()) {
                                // Go to the review quiz
                                if (selectedCount >= 1) {
                                    goToQuiz();
                                } else {
                                    // When the roll wins but no card is due, or the roll loses,
                                    // the count still advances and the flow continues just as in
                                    // the last else.
                                    repeatCount = repeatCount + 1;
                                    if (finished == 0) {
                                        // A phrase is shown only for 2 to 1903 cards left, and
                                        // exactly 1 calls goToHome; 0 or more than 1903 does
                                        // nothing further.
                                        if ((remainingCount <= 1903) & (remainingCount >= 2))
                                            showQuestion();
                                        if ((finished == 0) & (remainingCount == 1) == true) {
                                            goToHome();
                                        }
                                    }
                                }
                            } else {
                                repeatCount = repeatCount + 1;
                                if (finished == 0) {

                                    if ((remainingCount <= 1903) & (remainingCount >= 2))
                                        showQuestion();
                                    if ((finished == 0) & (remainingCount == 1) == true) {
                                        goToHome();
                                    }
                                }
                            }
                        } else if (repeatCount == 3 || repeatCount == 7 || repeatCount == 13 || repeatCount == 21) {
                            if (coinFlip()) {
                                // Go to the review quiz
                                if (selectedCount >= 1) {
                                    goToQuiz();
                                } else {
                                    repeatCount = repeatCount + 1;
                                    if (finished == 0) {
                                        if ((remainingCount <= 1903) & (remainingCount >= 2))
                                            showQuestion();
                                        if ((finished == 0) & (remainingCount == 1) == true) {
                                            goToHome();
                                        }
                                    }

                                }
                            } else {
                                repeatCount = repeatCount + 1;
                                if (finished == 0) {
                                    if ((remainingCount <= 1903) & (remainingCount >= 2))
                                        showQuestion();
                                    if ((finished == 0) & (remainingCount == 1) == true) {
                                        goToHome();
                                    }
                                }
                            }
                        } else {

                            // Of the counts of 100 or more, only exactly 100 acts: it calls
                            // goToQuiz when a card is due and goToHome otherwise, without
                            // advancing the count.
                            if (repeatCount == 100) {
                                if (selectedCount >= 1) {
                                    goToQuiz();
                                } else {
                                    goToHome();
                                }
                            }

                        }
                    } else {
                        // Counts 0 to 2 and every count inside the skipped bands land here; for
                        // example, repeatCount 5 becomes 6 and the next phrase is shown if 2 to
                        // 1903 cards remain.
                        repeatCount = repeatCount + 1;
                        if (finished == 0) {
                            if ((remainingCount <= 1903) & (remainingCount >= 2))
                                showQuestion();
                            if ((finished == 0) & (remainingCount == 1) == true) {
                                goToHome();
                            }
                        }
                    }

                }
                else {

                    if(selectedCount >= 1) {
                        goToQuiz();
                    }
                    else {
                        goToHome();
                    }
                }

            }
        });
    }


    /**
     * Each call reloads the phrase fields through fetchPhrase before reading them, so the sizes
     * and strings set below belong to the newly fetched row; it ends by starting the lock timer.
     */
    public void showQuestion() {


        String learntSummary = Integer.toString(learntToday);



        displayCount = displayCount + 1;


        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));
        hintUsed = 0;

        // The title reflects cards counted before this one, so with learntToday 3 it reads 3 words
        // learnt today.
        if (learntToday == 0)
            actionBar.setTitle("  New Phrase! ");
        if (learntToday != 0)
            actionBar.setTitle(learntSummary + " words learnt today. ");
        fetchPhrase();
        final TextView phraseText = (TextView) findViewById(R.id.mld_t);
        final TextView meaningText = (TextView) findViewById(R.id.mld_c);


        phraseText.setTextColor(getResources().getColor(R.color.grsv));
        meaningText.setTextColor(getResources().getColor(R.color.silv));

        // The phrase size drops from 52 to 28 when phraseLength is 10 or more, and the meaning
        // drops from 26 to 22 when meaningLength is 30 or more.
        if (phraseLength >= 10) {
            phraseText.setTextSize(28);
        } else {
            phraseText.setTextSize(52);
        }
        if (meaningLength >= 30) {
            meaningText.setTextSize(22);
        } else {
            meaningText.setTextSize(26);
        }



        // Each doubled apostrophe is shown as one, so stored text such as it''s appears as it's.
        String shownPhrase = phrase.replace("''" , "'");
        String shownMeaning = meaning.replace("''" , "'");

        phraseText.setText(shownPhrase);
        meaningText.setText(shownMeaning);

        startTransitionTimer();
    }


    /**
     * Kept in fields so cancelTimers can stop them and onResume can check whether a delay was cut
     * short.
     */
    CountDownTimer revealTimer;
    CountDownTimer transitionTimer;

    public void startTransitionTimer() {

        final ImageButton forwardButton = (ImageButton) findViewById(R.id.lwl_but);
        final ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);

        // Runs for 500 ms with a tick every 100 ms; each tick locks both buttons again, so the
        // card can be neither skipped nor added during the delay.
        transitionTimer = new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // With a target of 12, learntToday up to 10 shows the forward arrow and exactly 11
                // shows the list icon; at 12 or more the icon is left as it was.
                int toLast = dailyTarget - 2;
                int lastInList = dailyTarget -1;
                if(learntToday <= toLast) {
                forwardButton.setImageResource(R.drawable.ic_arrow_forward_white_48dp);
                }
                else if (learntToday == lastInList) {
                    forwardButton.setImageResource(R.drawable.ic_list_white_48dp);
                }
                forwardButton.setEnabled(false);
                addButton.setImageResource(R.drawable.ic_purp);
                addButton.setEnabled(false);
            }

            @Override
            public void onFinish() {

                // Only the forward button opens here; the add button waits for startRevealTimer,
                // so forward becomes usable first and add 1.5 seconds later.
                forwardButton.setEnabled(true);
                setupQuizButton();


                startRevealTimer();
            }
        }.start();

    }

    public void startRevealTimer() {

        final ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);

        // Keeps the add button locked for 1500 ms more, then enables it and attaches its listener.
        revealTimer = new CountDownTimer(1500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                addButton.setImageResource(R.drawable.ic_purp);
                addButton.setEnabled(false);

            }

            @Override
            public void onFinish() {

                addButton.setImageResource(R.drawable.ic_add_white_48dp);
                addButton.setEnabled(true);

                setupRecordButton();
            }
        }.start();

    }

    public void setupRecordButton() {
        final ImageButton addButton = (ImageButton) findViewById(R.id.lwr_but);



        addButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {





                Calendar calendar = Calendar.getInstance();
                long millisNow = calendar.getTimeInMillis();
                // One minute and eight days in milliseconds: 86400000 * 8 is 691,200,000, which
                // fits in an int before it is widened to long for the sum.
                long minuteLater = 60000;
                long waitMillis = millisNow + minuteLater;
                long dayLater = 86400000 * 8;
                long dayMillis = millisNow + dayLater;
                // nextId is one above the value getMaxUpdated returns at tap time; the array
                // passed to updateRecord holds, in order, the word id, now, now plus one minute,
                // now plus eight days, nextId and 1.
                maxId = database.getMaxUpdated();
                nextId = maxId + 1;

                long[] phraseId = {wordId, millisNow, waitMillis, dayMillis, nextId, 1};

                database.updateRecord(phraseId);
                // Only the first tap on a card adds to learntToday and saves the new total with
                // setNoa; later taps on the same card still call updateRecord but count nothing.
                if (cardState == 38) {
                    learntToday = learntToday + 1;
                    database.setNoa(learntToday);
                    cardState = 65;
                }

                // Runs on every tap, counted or not, so a section can open as soon as its count
                // enters the band.
                checkSectionUnlock();

                    addButton.setImageResource(R.drawable.ic_check_black_48dp);

                final TextView phraseText = (TextView) findViewById(R.id.mld_t);
                final TextView meaningText = (TextView) findViewById(R.id.mld_c);


                phraseText.setTextColor(getResources().getColor(R.color.black));
                meaningText.setTextColor(getResources().getColor(R.color.black));


            }
        });

    }

    /**
     * The next section opens when the count for sections one up to the open one falls in a 21-wide
     * band: 144 to 164 for section 1, then the band moves up by 165 each section, and section 6
     * needs exactly 1004.
     */
    public void checkSectionUnlock() {


        // Each test compares the same openSection value, which this method never reassigns; for
        // example, with openSection 2 and a count of 315, setSio(3) is called.
        if (openSection == 1) {
            int levelSummary = (int) database.countLevelOne();
            if ((levelSummary <= 164) & (levelSummary >= 144) == true) {
                database.setSio(2);
            }
        }

        if (openSection == 2) {
            int levelSummary = (int) database.countLevelsOneToTwo();
            if ((levelSummary <= 329) & (levelSummary >= 309) == true) {
                database.setSio(3);
            }
        }
        if (openSection == 3) {
            int levelSummary = (int) database.countLevelsOneToThree();
            if ((levelSummary <= 494) & (levelSummary >= 474) == true) {
                database.setSio(4);
            }
        }

        if (openSection == 4) {
            int levelSummary = (int) database.countLevelsOneToFour();
            if ((levelSummary <= 659) & (levelSummary >= 639) == true) {
                database.setSio(5);
            }

        }
        if (openSection == 5) {
            int levelSummary = (int) database.countLevelsOneToFive();
            if (levelSummary <= 824 & levelSummary >= 804 == true) {
                database.setSio(6);
            }
        }
        if (openSection == 6) {
            int levelSummary = (int) database.countLevelsOneToSix();
            if (levelSummary == 1004) {
                database.setSio(7);
            }
        }

    }

    public void checkFinished() {
        int levelSummary;
        if (finished == 0 & openSection == 7) {
            levelSummary = (int) database.countZeroBelow(openSection);
            if (levelSummary == 1903) ;

        }
    }


    /**
     * Counts forward taps that moved on without leaving the screen; it starts at 0 for each new
     * instance and drives the schedule in setupQuizButton.
     */
    int repeatCount = 0;

    public void goToHome()  {

        // Timers are cancelled first, so a pending tick or finish cannot re-enable buttons or
        // attach listeners on a closing activity.
        cancelTimers();
        Intent homeIntent = new Intent(Bp.this, Sv.class);
        // NEW_TASK with CLEAR_TASK starts Sv as the root of a fresh task and removes the existing
        // activities from it; finish then ends this one.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }

    public void cancelTimers() {

        if (revealTimer != null) {
            revealTimer.cancel();
        }
        if (transitionTimer != null) {
            transitionTimer.cancel();
        }

    }



    public void goToQuiz() {

        cancelTimers();
        // Yn receives this three-value int array under the key yk_gx, with the same flags and
        // cleanup as goToHome.
        int[] quizExtras = {33, 0, 0};
        Bundle activityBundle = new Bundle();
        activityBundle.putIntArray("yk_gx", quizExtras);
        Intent quizIntent = new Intent(Bp.this, Yn.class);
        quizIntent.putExtras(activityBundle);
        quizIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(quizIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves through goToHome, so the timers are cancelled and the task is cleared
        // instead of returning to the previous screen.
        goToHome();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_bp);

        if (resumed == 1) {
            goToHome();
        }

        // Initialized before loadAd builds and sends its request.
        MobileAds.initialize(
                Bp.this, "ca-app-pub-0000000000000000~0000000000");
        setupDatabase();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        loadAd();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        todayText = sdf.format(cal.getTime());
        currentMillis = cal.getTimeInMillis();
        restoreProgress();



        // The target of 12 applies only while finished is 0; otherwise it stays 0 and the check
        // below always goes to the review quiz or home branch.
        if (finished == 0)
            dailyTarget = 12;

        // learntToday picks up the saved dayCount, so the count continues across visits to this
        // screen.
        learntToday = dayCount;
        checkFinished();

        // The launching Intent must carry an int array of at least two values under bk_gx; with no
        // extras, a missing key or a shorter array this line throws.
        final int[] launchExtras = getIntent().getExtras().getIntArray("bk_gx");
        lessonId = launchExtras[0];
        lessonStep = launchExtras[1];
        // This is the same count the forward button uses as remainingCount, here deciding the
        // first card.
        int levelSummary = (int) database.countZeroBelow(openSection);


        if (learntToday < dailyTarget) {
            if (finished == 0) {
                // At start a phrase is shown only when the count is 2 to 1903, and only 0 sends
                // the user home; a count of 1 leaves the screen empty.
                if ((levelSummary <= 1903) & (levelSummary >= 2))
                    showQuestion();
                if ((levelSummary == 0) & (finished == 0)) {
                    goToHome();
                }
            }
        } else {
            // Past the target, one due-card count taken at the opening time picks goToQuiz or
            // goToHome.
            long selectedCount = database.countPendingUnassigned(currentMillis);
            if (selectedCount >= 1) {
                goToQuiz();
            } else {
                goToHome();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bp, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();

        if (adView != null) {
            adView.destroy();
        }
        cancelTimers();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.bpm_sh) {


            String sendText = "";


            if (hintUsed == 0) {

                // randomValue runs from 1 to 6: values 1 and 2 send the phrase and meaning in two
                // wordings, while 3 to 6 send the same promotional line, so the phrase is shared
                // about one time in three.
                int randomValue = new Random().nextInt(6) + 1;

                if (randomValue == 1) {
                    sendText = "I just learnt " + phrase + " means " + meaning + " on Beginner Jamaican Patois App! ";

                } else if (randomValue == 2) {
                    sendText = "I just learnt on Beginner Jamaican Patois App that " + phrase + " means " + meaning;
                } else if (randomValue >= 3) {
                    sendText = "Check out Beginner Jamaican Patois on Google Play Store !";
                }


            }
            // ACTION_SEND with type text/plain hands the chosen text to a sharing app picked
            // through the system.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, sendText);
            intent.setType("text/plain");
            startActivity(intent);
            return true;
        }
        // Both this menu item and the action-bar up arrow, enabled in onCreate, leave through
        // goToHome.
        if (id == R.id.bpm_sv) {
            goToHome();
            return true;
        }

        if (id == android.R.id.home) {
            goToHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing releases the database and cancels both timers, so any delay in progress stops
        // here.
        if (adView != null) {
            adView.pause();
        }
        database.close();
        cancelTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database is reopened before any listener or timer can query it again after a pause.
        database.open();
        if (adView != null) {
            adView.resume();
        }
        // A delay that onPause stopped before the add button was enabled starts again.
        if (transitionTimer != null && !findViewById(R.id.lwr_but).isEnabled()) {
            cancelTimers();
            startTransitionTimer();
        }


        // Set on every resume, including the first one after onCreate.
        resumed = 1;
    }

}
