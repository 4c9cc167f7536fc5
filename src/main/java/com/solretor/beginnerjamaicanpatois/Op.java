/*
 * Opens the database, calls setSit(0), reads the settings row, then compares today's Julian day
 * with the stored current day. On a new day it saves the day, resets the daily count and runs a
 * fixed series of record updates; in either case it sets nextScreen to 11, 22 or 33 for routeNext.
 * Up to three CountDownTimers run on the screen: one shows the learnt count after 1 s, one
 * relabels the start button after 0.5 s (only when firstDay is set), and one routes after 1.8 s.
 * Each navigation method cancels all three first, so a tap and the timer do not both move on.
 */
package com.solretor.beginnerjamaicanpatois;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Full-screen launch screen: it rolls the day over when the Julian day changes, then routes to
 * practice, the review quiz or home after 1.8 s or on a button tap.
 */
public class Op extends Activity
{
    RecordDatabase db;
    CountDownTimer dayTimer;
    CountDownTimer countTimer;
    CountDownTimer finishTimer;

    /**
     * Static, so the time of the last exit hint is kept across instances of this screen.
     */
    private static long lastBackTime;

    String dateFormat = "dd MMMM yyyy";
    long nowMillis = 0l;

    String todayText = " ";

    /**
     * 11 means practice, 22 means quiz or practice, and 33 means home. updateDayText sets it
     * before the routing timer starts.
     */
    int nextScreen = 0;

    int settingsId = 0;
    int lastDay = 0;
    long currentDay =0l;
    String lastText = " ";

    /**
     * Column 2 of the settings row; 0 marks a first run.
     */
    long firstDay = 0l;
    String startText = " ";
    int countX = 0;
    int openSection = 0;
    int dayCount = 0;
    int countY = 0;
    int countZ = 0;
    int countW = 0;


    long timeA =0l;
    String textA = " ";
    int countV = 0;
    String textB = " ";
    int countU = 0;
    String textC = " ";
    String textD = " ";
    int countT = 0;
    long timeB = 0l;
    long timeC = 0l;
    int countS = 0;
    int countR = 0;
    String textE = " ";
    long timeD = 0l;
    String textF = " ";

    /**
     * Reads columns 0-10 of the settings cursor, and the last row wins. An empty cursor leaves
     * firstDay at 0, so updateDayText treats the launch as a first run.
     */
    private void loadProgress(Cursor receivedCursor)
    {
        if(receivedCursor.moveToFirst())
        {
            do
            {
                settingsId = receivedCursor.getInt(0);
                currentDay = receivedCursor.getLong(1);
                firstDay = receivedCursor.getLong(2);
                countX = receivedCursor.getInt(3);
                openSection = receivedCursor.getInt(4);
                lastDay = receivedCursor.getInt(5);
                lastText = receivedCursor.getString(6);
                startText = receivedCursor.getString(7);
                dayCount = receivedCursor.getInt(8);
                countY = receivedCursor.getInt(9);
                countZ = receivedCursor.getInt(10);

            }while (receivedCursor.moveToNext());
        }

        receivedCursor.close();
    }


    private void initDatabase()
    {
        db = new RecordDatabase(this);
        db.open();
    }

    private void updateDayText()
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat todaySDF = new SimpleDateFormat(dateFormat);
        todayText = todaySDF.format(calendar.getTime());
        nowMillis = calendar.getTimeInMillis();

        // toJulianDay takes seconds, so the milliseconds are divided by 1000 first.
        long julianDay = db.toJulianDay(nowMillis/1000);

        // With firstDay stored as a day number, 2460010 - 2460000 shows as "Day 10".
        long dayNumber = julianDay - firstDay;

        String todayNumber = Long.toString(dayNumber);

        // markPending is called only when countUnassigned reports at least one match for the
        // current time.
        if(db.countUnassigned(nowMillis) >= 1)
        {
            db.markPending(nowMillis);
        }

        String wordsLearnt = Long.toString(db.countLevelsOneToSeven());

        final Button button = (Button) findViewById(R.id.mod_t);

        final TextView messageView = (TextView)findViewById(R.id.mod_c);


        countTimer = new CountDownTimer(1000, 100)
        {
            public void onTick(long arg0)
            {
            }

            public void onFinish()
            {
                messageView.setText(wordsLearnt + " words learnt.");
            }
        }.start();


        // A firstDay of 0 means the first run: today's day number becomes both the first day and
        // the current day.
        if(firstDay == 0)
        {
            button.setText("Day 0");
            db.setFda(julianDay);
            db.setCd(julianDay);
        }
        else
        {
            // A roll from 1 to 20 picks the label. A 1 (5%) opens a store listing on tap and never
            // calls setStartClick, so tapping does not route. Rolls 2-10 (45%) show the title, and
            // 11-20 (50%) show the day number; both of these arm routeNext on tap.
            dayTimer = new CountDownTimer(500, 100)
            {
                public void onTick(long arg0) {
                }

                public void onFinish()
                {
                    Random random = new Random();
                    int roll = random.nextInt(20) + 1;
                    if(roll == 1)
                    {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        button.setText("StartFromZero\n Jamaican Patois");

                        button.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                                storeIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solretor.startfromzero_jamaicanpatois"));
                                startActivity(storeIntent);
                            }
                        });

                    }
                    else if(roll >= 2 & roll <= 10)
                    {
                        button.setText("Beginner\n Jamaican Patois");
                        setStartClick();
                    }
                    else if(roll >= 11)
                    {
                        button.setText("Day " + todayNumber);
                        setStartClick();
                    }
                }
            }.start();
        }







        // currentDay holds the stored day number; this compares it with today's Julian day to
        // detect a new day.
        if(currentDay == julianDay)
        {
            // Once 12 or more are done today, the screen goes to the review quiz or practice only
            // while pending records remain; otherwise it goes home.
            if(dayCount >= 12)
            {
                if(db.countPendingUnassigned(nowMillis) >= 1){nextScreen = 22;}
                else{nextScreen = 33;}
            }
            else{nextScreen = 11;}

        }
        else if(currentDay != julianDay)
        {
            // On a new day, today is saved and the daily count is set to 0. Then nowMillis is
            // passed in a one-element array to resetRecords and to each setStage call in turn,
            // followed by the fixed setVcu and setOtr values.
            db.setCd(julianDay);
            db.setNoa(0);


            long[] moveToMain = new long[] {nowMillis};
            db.resetRecords(moveToMain);
            db.setStageTwo(moveToMain);
            db.setStageThree(moveToMain);
            db.setStageFour(moveToMain);
            db.setStageFive(moveToMain);
            db.setStageSix(moveToMain);
            db.setStageSeven(moveToMain);
            db.setStageEight(moveToMain);

            db.setVcu(new String[]{"a", "all"});

            db.setOtr(new long[]{0, -1});

            // A new day always routes to practice, whatever dayCount held before the reset.
            nextScreen = 11;
        }

        // Routes after 1.8 s unless a tap, the exit hint or onPause cancels it first.
        finishTimer = new CountDownTimer(1800, 100)
        {
            public void onTick(long arg0) {
            }

            public void onFinish()
            {
                routeNext();
            }
        }.start();
    }

    private void setStartClick()
    {
        final Button button = (Button) findViewById(R.id.mod_t);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                routeNext();
            }
        });
    }

    /**
     * Both branches in updateDayText set nextScreen, so by the time this runs it is 11, 22 or 33.
     */
    private void routeNext()
    {
        if(nextScreen == 11)
        {
            goToPractice();
        }
        else if(nextScreen == 22)
        {
            Random random = new Random();
            // 1 in 3 goes to the review quiz and 2 in 3 to practice.
            int roll = random.nextInt(3) + 1;

            if(roll == 1)
            {
                goToQuiz();
            }
            else if(roll >= 2)
            {
                goToPractice();
            }

        }
        else if(nextScreen == 33)
        {
            goToHome();
        }
    }

    private void loadDayData()
    {
        Cursor cursor = db.getSettings();
        loadProgress(cursor);
    }

    /**
     * The null checks are needed because dayTimer is created only when firstDay is nonzero.
     */
    public void cancelTimers()
    {
        if(finishTimer != null){finishTimer.cancel();}
        if(dayTimer != null){dayTimer.cancel();}
        if(countTimer != null){countTimer.cancel();}
    }

    public void goToPractice()
    {
        cancelTimers();

        // A result of one or fewer for openSection sends the user home instead of to practice.
        int zeroBelow = (int) db.countZeroBelow(openSection);


        if(zeroBelow <= 1)
        {
            goToHome();
        }
        else
        {
            Bundle extras = new Bundle();
            // Uses the same "bk_gx" key and {mode, extra} layout that Fu reads, with mode 0x61.
            extras.putIntArray("bk_gx", new int[]{0x61, 0});

            Intent practiceIntent = new Intent(this, Bp.class);
            practiceIntent.putExtras(extras);
            practiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(practiceIntent);
            finish();
        }

    }

    public void goToQuiz()
    {
        cancelTimers();

        Bundle payload = new Bundle();
        // The quiz gets three ints under "yk_gx": 0x4D, 999 and 0.
        payload.putIntArray("yk_gx", new int[]{0x4D, 999, 0});

        Intent quizIntent = new Intent(this, Yn.class);
        quizIntent.putExtras(payload);
        quizIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(quizIntent);
        finish();
    }

    public void goToHome()
    {
        cancelTimers();

        Intent homeIntent = new Intent(this, Sv.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(homeIntent);
        finish();
    }

    /**
     * Cancels the timers so the screen stays put while the user decides, and records when the hint
     * appeared.
     */
    public void showExitHint()
    {
        cancelTimers();

        Toast toast = Toast.makeText(getBaseContext(), "Press again to exit!", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();

        lastBackTime = System.currentTimeMillis();
    }


    //listener to android provided system button
    @Override
    public void onBackPressed()
    {
        // A second back press within 1500 ms of the hint exits. With the hint at 10 000 ms, a
        // press at 11 200 exits and a press at 11 600 shows the hint again.
        if (lastBackTime + 1500 > System.currentTimeMillis())
            super.onBackPressed();
        else
        {
            showExitHint();
        }
    }


    //first method called when activity is created
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature and full-screen flag are set before setContentView, as the platform
        // requires for requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.y_op);

        // Wire Library to my application id from admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        initDatabase();

        db.setSit(0);

        loadDayData();

        updateDayText();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        db.close();

        cancelTimers();
    }


    @Override
    protected void onPause()
    {
        // Stopping here also stops the count and label timers. onResume restarts only finishTimer,
        // so those two do not run again.
        super.onPause();

        db.close();

        cancelTimers();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        db.open();

        // The routing timer that onPause stopped starts again, so the screen still moves on.
        if(finishTimer != null){finishTimer.cancel(); finishTimer.start();}
    }

}
