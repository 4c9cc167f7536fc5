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
 * practice, bonus or home after 1.8 s or on a button tap.
 */
public class Op extends Activity
{
    RecordDatabase db;
    CountDownTimer dayTimer;
    CountDownTimer countTimer;
    CountDownTimer finishTimer;

    /**
     * This is static, so the last back-press time lasts beyond this instance for the life of the
     * process.
     */
    private static long lastBackTime;

    String dateFormat = "dd MMMM yyyy";
    long nowMillis = 0l;

    String todayText = " ";

    int nextScreen = 0;

    int cursorA = 0;
    int lastDay = 0;
    long lastDayMillis =0l;
    String lastText = " ";

    long startDay = 0l;
    String startText = " ";
    int countX = 0;
    int wordsSeen = 0;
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

    private void loadProgress(Cursor receivedCursor)
    {
        if(receivedCursor.moveToFirst())
        {
            do
            {
                cursorA = receivedCursor.getInt(0);
                lastDayMillis = receivedCursor.getLong(1);
                startDay = receivedCursor.getLong(2);
                countX = receivedCursor.getInt(3);
                wordsSeen = receivedCursor.getInt(4);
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

        String startD = Long.toString(startDay);
        String lastD = Long.toString(lastDayMillis);

        // toJulianDay takes seconds, so the milliseconds are divided by 1000 first; the fraction
        // is then cut off to give a whole day number.
        long timeOne = nowMillis/1000;
        double episodeNumber = db.toJulianDay(timeOne);

        String reEpisodeNumber = String.valueOf(episodeNumber);

        long longEpisodeNumber = (int) episodeNumber;
        // With startDay stored as a day number, 2460010 - 2460000 shows as "Day 10".
        long dayNumber = longEpisodeNumber - startDay;

        String todayNumber = Long.toString(dayNumber);

        // Records that are due but have no state are marked pending before the count is shown.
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


        // A startDay of 0 means the first run: today's day number becomes both the first day and
        // the current day.
        if(startDay == 0)
        {
            button.setText("Day 0");
            db.setFda(longEpisodeNumber);
            db.setCd(longEpisodeNumber);
        }
        else
        {
            dayTimer = new CountDownTimer(500, 100)
            {
                public void onTick(long arg0) {
                }

                public void onFinish()
                {
                    Random random = new Random();
                    // The value 1 in 20 shows a store link, 2-10 the app title, and 11-20 the day
                    // number. Only the last two make the button continue the flow.
                    int xa = random.nextInt(20) + 1;
                    if(xa == 1)
                    {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        button.setText("StartFromZero\n Jamaican Patois");

                        button.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent a1 = new Intent(Intent.ACTION_VIEW);
                                a1.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solretor.startfromzero_jamaicanpatois"));
                                startActivity(a1);
                            }
                        });

                    }
                    else if(xa >= 2 & xa <= 10)
                    {
                        button.setText("Beginner\n Jamaican Patois");
                        setStartClick();
                    }
                    else if(xa >= 11)
                    {
                        button.setText("Day " + todayNumber);
                        setStartClick();
                    }
                }
            }.start();
        }







        // lastDayMillis holds a day number, not milliseconds; this compares it with today's Julian
        // day to detect a new day.
        if(lastDayMillis == longEpisodeNumber)
        {
            // Once 12 or more are done today, the screen goes to bonus or practice only while
            // pending records remain; otherwise it goes home.
            if(dayCount >= 12)
            {
                if(db.countPendingUnassigned(nowMillis) >= 1){nextScreen = 22;}
                else{nextScreen = 33;}
            }
            else{nextScreen = 11;}

        }
        else if(lastDayMillis != longEpisodeNumber)
        {
            // A new day resets the add count, moves records through all stage updates using the
            // current time, and resets two other settings. Every path here then goes to practice.
            db.setCd(longEpisodeNumber);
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

            nextScreen = 11;
        }

        // This runs after the 0.5 s button timer, so the button has its final text before the
        // automatic move. cancelTimers stops it if the user taps first.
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

    private void routeNext()
    {
        if(nextScreen == 11)
        {
            goToPractice();
        }
        else if(nextScreen == 22)
        {
            Random random = new Random();
            // 1 in 3 goes to bonus and 2 in 3 to practice.
            int xsa = random.nextInt(3) + 1;

            if(xsa == 1)
            {
                goToBonus();
            }
            else if(xsa >= 2)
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

    public void cancelTimers()
    {
        if(finishTimer != null){finishTimer.cancel();}
        if(dayTimer != null){dayTimer.cancel();}
        if(countTimer != null){countTimer.cancel();}
    }

    public void goToPractice()
    {
        cancelTimers();

        // With one unseen record or fewer, there is nothing to practise, so the user is sent home.
        int zeroBelow = (int) db.countZeroBelow((long) wordsSeen);


        if(zeroBelow <= 1)
        {
            goToHome();
        }
        else
        {
            Bundle bk_gx = new Bundle();
            bk_gx.putIntArray("bk_gx", new int[]{0x61, 0});

            Intent preact = new Intent(this, Bp.class);
            preact.putExtras(bk_gx);
            preact.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(preact);
            finish();
        }

    }

    public void goToBonus()
    {
        cancelTimers();

        Bundle payload = new Bundle();
        payload.putIntArray("yk_gx", new int[]{0x4D, 999, 0});

        Intent reveal = new Intent(this, Yn.class);
        reveal.putExtras(payload);
        reveal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(reveal);
        finish();
    }

    public void goToHome()
    {
        cancelTimers();

        Intent opmain = new Intent(this, Sv.class);
        opmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(opmain);
        finish();
    }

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
        // A second Back press within 1500 ms exits; the first shows a hint and restarts the wait.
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
        // Window features must be requested before setContentView, so this comes before the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.y_op);

        // Wire Library to my application id from admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        initDatabase();

        // setSit(0) runs before the settings are loaded, so the values read afterwards reflect
        // that write.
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
        super.onPause();

        db.close();

        // Stopping the timers on pause keeps routeNext from starting an activity while the
        // database is closed.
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
