/*
 * Runs one timed yes/no vocabulary question: it loads a word from RecordDatabase, states a meaning
 * that is either the word's own or another row's, and the user taps the check or cross button to
 * say whether the statement is true. onCreate opens the database, reads the settings row, unpacks
 * an int array extra to choose the word, then starts a 12-second answer timer and two 10-second
 * progress bars before showing the question and wiring both buttons. An answer, a timeout or the
 * back key writes a schedule update through updateSchedule. A right answer raises correctStreak
 * and then relaunches this activity, hands off to Fu or returns to Sv; a wrong answer, timeout or
 * back press resets the streak and returns to Sv. Word, question and streak state live in fields
 * shared by the loaders, timers and click listeners, so the loaders must finish before
 * showQuestion and the listeners read those fields.
 */
package com.solretor.beginnerjamaicanpatois;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.Random;

/**
 * Each instance quizzes a single word. The next word comes from a fresh instance started by
 * advanceSession, and only correctStreak (with the mode) travels across, inside the int array
 * extra.
 */
public class Yn extends Activity {

    ProgressBar leftProgress;
    ProgressBar rightProgress;
    /**
     * Drives both progress bars. It is kept in a field so cancelTimers and onResume can stop and
     * restart it.
     */
    ProgressTimer progressTimer;
    private InterstitialAd interstitialAd;

    /**
     * Wall-clock time taken in onCreate. Every updateSchedule call and the pending-word count use
     * this same value.
     */
    long startTime = 0;
        /**
         * Count returned by countPendingUnassigned, read once in onCreate and never refreshed.
         * Both the advance decision and the progress-dot rule compare against this starting count.
         */
        long pendingCount=0;

        /**
         * First element of the incoming extra array. It selects how onCreate loads the word.
         */
        int mode=0;

        /**
         * Id of the word being quizzed, copied from altWordId or the requested id. It is passed to
         * updateSchedule and setFavorite.
         */
        int wordId=0;
        /**
         * Stage value of the loaded word. When it is 1, a wrong answer or timeout also calls
         * setFavorite with 0 unless the settings row's suspended value is nonzero.
         */
        int wordState=0;

        int defaultLimit=112;
        /**
         * Consecutive right answers in the current run. It arrives in the third slot of the extra
         * array and is sent back out by advanceSession.
         */
        int correctStreak=0;

        /**
         * 0 when the word came from the alt fields (loadGroupWord), 1 when it came from the cursor
         * fields (loadWordById). markAnswered and the share text choose their field set by this
         * value.
         */
        int direction=0;

        int spareFlag=0;
        int resumedFlag=0;

        RecordDatabase db;

            /**
             * Fields the question is built from. They are filled by loadWord or loadAltWord,
             * whichever ran last.
             */
            String questionWord=" ";
            String questionAnswer=" ";
            String questionNote=" ";
            int questionGroup=0;
            int questionLength=0;


        /**
         * Meaning and note of the row from loadNextWord. The false statement displays this
         * meaning.
         */
        String wrongMeaning=" ";
        String wrongNote=" ";

            /**
             * 1 when the displayed meaning is the word's own, so the check button is right. 2 when
             * it belongs to another row, so the cross button is right.
             */
            int answerSide=0;
            String questionText="";

            /**
             * Columns of the settings row read by loadProgress. openSection feeds the group
             * filter, and suspended gates both the ad and the setFavorite calls.
             */
            int rowId=0;
            int rowLevel=0;
            long lastSeen=0;
            String rowWord=" ";
            long nextDue=0;
            String rowMeaning=" ";
            int correctCount=0;
            int rowScore=0;
            int openSection=0;
            int interval=0;
            int suspended=0;
        CountDownTimer answerTimer;


                /**
                 * Row fields filled by loadWord, used when mode 14 requests a specific word id.
                 */
                int cursorWordId=0; 
                long cursorNextDue=0;
                String cursorWord=" ";
                int cursorCorrect=0;
                String cursorMeaning=" ";
                int cursorStage=0;
                String cursorNote=" ";
                String cursorCategory=" ";
                int cursorLevel=0;
                long cursorInterval=0;
                long cursorLastSeen=0;
            int cursorGroup=0;
            int cursorSubgroup=0;

                /**
                 * Row fields filled by loadAltWord, used by modes 33, 77 and 45.
                 */
                String altWord=" ";
                int altWordId=0; 
                long altNextDue=0;
                String altPhrase=" ";
               int altCorrect=0;
                String altMeaning=" ";
                int altStage=0;
                String altNote=" ";
                String altCategory=" ";
                int altScore=0;
                long altInterval=0;
                long altLastSeen=0;
        int altGroup=0;
        int altSubgroup=0;

        /**
         * Row fields filled by loadNextWord. Only the meaning and note are copied out for the
         * question.
         */
        int nextWordId=0; 
                long nextNextDue=0;
                String nextWord=" ";
                int nextCorrect=0;
                String nextMeaning=" ";
                int nextWrong=0;
                String nextNote=" ";
                String nextCategory=" ";
                int nextScore=0;
                long nextInterval=0;
                long nextLastSeen=0;





    /**
     * Copies each column of each row into the row fields. If several rows come back, the last
     * one's values remain.
     */
    private void loadProgress(Cursor cursor){

// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never runs and
// the fields keep their earlier values.
cursor.moveToFirst();
                 while (cursor.isAfterLast() == false) {
                             rowId=cursor.getInt(0);
                             lastSeen=cursor.getLong(1);
                             nextDue=cursor.getLong(2);
                             correctCount=cursor.getInt(3);
                             openSection=cursor.getInt(4);
                             rowLevel=cursor.getInt(5);
                             rowWord=cursor.getString(6);
                             rowMeaning=cursor.getString(7);
                             rowScore=cursor.getInt(8);
                             interval=cursor.getInt(9);
                             suspended=cursor.getInt(10);

                             cursor.moveToNext();

                        }

        cursor.close();

    }

    /**
     * Returns true with about 8% probability, since Math.random is uniform on [0,1).
     */
    public static boolean rollRare() {
        double rare = Math.random();
        if ( rare < 0.08 ) {
            return true;
        } else {
            return false;
        }

}

    /**
     * Runs a filtered query for a hint code and stores the resulting row as the wrong-answer
     * candidate. Codes other than those listed load nothing and leave wrongMeaning unchanged.
     */
    private void loadHint(int hint){
        int [] newFilter;
        Cursor cursor;
        switch (hint) {

            case 151:
                newFilter = new int[]{99, 3};
                cursor = db.queryByFilter(newFilter);
                loadNextWord(cursor);
                break;

            case 154:
                newFilter = new int[]{101, questionGroup};
                cursor = db.queryByFilter(newFilter);
                loadNextWord(cursor);
                break;

        }
    }
    /**
     * Reads columns 0 to 10 and 15 to 16 of the record cursor, skipping 11 to 14, and then makes
     * the row the current question. With several rows, the last one wins.
     */
    private void loadWord(Cursor cursor){

    cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
             cursorWordId=cursor.getInt(0); 
             cursorWord=cursor.getString(1);
             cursorMeaning=cursor.getString(2);
             cursorNote=cursor.getString(3);
             cursorLevel=cursor.getInt(4);
             cursorLastSeen=cursor.getLong(5);
             cursorNextDue=cursor.getLong(6);
             cursorCorrect=cursor.getInt(7);
             cursorStage=cursor.getInt(8);
             cursorCategory=cursor.getString(9);
             cursorInterval=cursor.getLong(10);
             cursorGroup=cursor.getInt(15);
             cursorSubgroup=cursor.getInt(16);
             cursor.moveToNext();

        }

    cursor.close();


        // Copied only after the cursor is closed. An empty cursor therefore keeps whatever
        // question fields were already set.
        questionWord=cursorWord;
        questionAnswer=cursorMeaning;
        questionNote=cursorNote;
        questionGroup=cursorGroup;
        questionLength=cursorSubgroup;



    }

    /**
     * Returns true with about 50% probability. showQuestion uses it to choose between the true and
     * the false statement.
     */
    public static boolean coinFlip() {
        double coin = Math.random();
        if ( coin < 0.5 ) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same column layout as loadWord, but it fills the alt fields. Those are the fields
     * markAnswered and the share text use when direction is 0.
     */
    private void loadAltWord(Cursor cursor){

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            altWordId=cursor.getInt(0); 
            altPhrase=cursor.getString(1);
            altMeaning=cursor.getString(2);
            altNote=cursor.getString(3);
            altScore=cursor.getInt(4);
            altLastSeen=cursor.getLong(5);
            altNextDue=cursor.getLong(6);
            altCorrect=cursor.getInt(7);
            altStage=cursor.getInt(8);
            altCategory=cursor.getString(9);
            altInterval=cursor.getLong(10);
            altGroup=cursor.getInt(15);
            altSubgroup=cursor.getInt(16);
            cursor.moveToNext();

        }

        cursor.close();

        questionWord=altPhrase;
        questionAnswer=altMeaning;
        questionNote=altNote;
        questionGroup=altGroup;
        questionLength=altSubgroup;



    }

    /**
     * Fills the next fields from the cursor (last row wins) and exposes only its meaning and note
     * as the wrong candidates.
     */
    private void loadNextWord(Cursor cursor){

        cursor.moveToFirst();
    while (cursor.isAfterLast() == false) {
        nextWordId=cursor.getInt(0); 
        nextWord=cursor.getString(1);
        nextMeaning=cursor.getString(2);
        nextNote=cursor.getString(3);
        nextScore=cursor.getInt(4);
        nextLastSeen=cursor.getLong(5);
        nextNextDue=cursor.getLong(6);
        nextCorrect=cursor.getInt(7);
        nextWrong=cursor.getInt(8);
        nextCategory=cursor.getString(9);
        nextInterval=cursor.getLong(10);

        cursor.moveToNext();

    }

    cursor.close();
        wrongMeaning=nextMeaning;
        wrongNote=nextNote;

}

    /**
     * Must run before any loader or button handler, because all of them go through db.
     */
    private void openDatabase(){

        db = new RecordDatabase(this);
        db.open();

    }

/**
 * Reads suspended from the settings row, so restoreProgress must run first. When suspended is 0,
 * roughly 8 in 100 questions request an interstitial, and the listener shows it as soon as it
 * loads.
 */
private void loadInterstitialAd() {
    if ((suspended==0) && (rollRare()==true)){

    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
    interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        }

    );
    }
}


    private void restoreProgress(){
        Cursor cursor=db.getSettings();
        loadProgress(cursor);

    }
    /**
     * Uses the current wordId, so the caller has to assign it first. Mode 14 does this in
     * onCreate.
     */
    private void loadWordById(){
        Cursor cursorMain=db.getRecord(wordId);
        loadWord(cursorMain);

    }
    private void loadGroupWord(){
        // The filter takes openSection from the settings row loaded first, so restoreProgress must
        // run before this.
        int [] newFilter={97,openSection};
        Cursor cursor=db.queryByFilter(newFilter);
        loadAltWord(cursor);

    }

    /**
     * Gives the user 12000 ms to answer. Ticks do nothing; only onFinish matters. The progress
     * bars run for 10000 ms, so they reach empty about 2 seconds before the timeout fires.
     */
    private void startAnswerTimer() {

        answerTimer = new CountDownTimer(12000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {

                // A timeout is scored exactly like a back press: updateSchedule with 321, the
                // conditional setFavorite, a streak reset and a return to Sv.
                long[] elements = {startTime,wordId,321,wordState};
                db.updateSchedule(elements);
                if (((wordState==1)&(suspended==0))) {
                    long [] notFavorite={0,wordId};
                    db.setFavorite(notFavorite);
                }

                if (wordState==1) {
            Toast.makeText(getApplicationContext(), "Word deactivated.", Toast.LENGTH_SHORT).show();

                } else {
            Toast.makeText(getApplicationContext(), "Unanswered, demoted.", Toast.LENGTH_SHORT).show();

                }


                correctStreak=0;

                returnToMenu();
            }
        }.start();
    }




    /**
     * The check button claims the statement is true. It is scored right when answerSide is 1 and
     * wrong when answerSide is 2.
     */
    private void setupCorrectButton(){


        final ImageButton myButton = (ImageButton) findViewById(R.id.slb_fc);
        myButton.setImageResource(R.drawable.ic_check_white_48dp);


        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Clears the pending mark on the word before scoring, whichever way the answer goes.
            markAnswered();

  if (answerSide==1){
      long[] elements = {startTime, wordId, 789, wordState};
      db.updateSchedule(elements);


      correctStreak++;
  Toast.makeText(getApplicationContext(), "Correct ! " , Toast.LENGTH_SHORT).show();
      // pendingCount is the count taken at onCreate. With fewer than 2 pending words, a right
      // answer ends the run at Sv instead of advancing.
      if (pendingCount>=2) {
          advanceSession();
      } else {
          returnToMenu();
      }
  } else {
      if (answerSide==2){
          long[] elements = {startTime, wordId, 321, wordState};
          db.updateSchedule(elements);
          if (((wordState==1)&(suspended==0))) {
              long [] notFavorite={0,wordId};
              db.setFavorite(notFavorite);
          }

          if (wordState==1) {
              Toast.makeText(getApplicationContext(), "Incorrect. Word deactivated.", Toast.LENGTH_SHORT).show();

          } else {
              Toast.makeText(getApplicationContext(), "Incorrect.", Toast.LENGTH_SHORT).show();

          }


          correctStreak=0;

          returnToMenu();

      }
  }




            }
        });

    }

    /**
     * The cross button claims the statement is false. Its scoring mirrors the check button, with
     * the answerSide cases swapped.
     */
    private void setupWrongButton(){


        final ImageButton myButton = (ImageButton) findViewById(R.id.slb_sc);
        myButton.setImageResource(R.drawable.ic_close_white_48dp);


        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
         markAnswered();


                // answerSide 2 means the shown meaning came from another row, so pressing the
                // cross is correct.
                if (answerSide==2){
                long[] elements = {startTime, wordId, 789, wordState};
                db.updateSchedule(elements);
                correctStreak++;
                Toast.makeText(getApplicationContext(), "Correct ! " , Toast.LENGTH_SHORT).show();
                if (pendingCount>=2) {
                advanceSession();
                } else {
                    returnToMenu();
                }
            } else {

                    if (answerSide==1){
                        long[] elements = {startTime, wordId, 321, wordState};
                        db.updateSchedule(elements);
                        if (((wordState==1)&(suspended==0))) {
                            long [] notFavorite={0,wordId};
                            db.setFavorite(notFavorite);
                        }

                        if (wordState==1) {
                            Toast.makeText(getApplicationContext(), "Incorrect. Word deactivated. ", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(), "Incorrect.", Toast.LENGTH_SHORT).show();

                        }


                        correctStreak=0;

                        returnToMenu();

                    }
                }







            }
        });

    }

    /**
     * Clears the pending mark and calls setVcu for whichever word id matches direction. A
     * direction other than 0 or 1 makes no database call.
     */
    private void markAnswered(){

        if (direction==0){
            db.clearPending(altWordId);
            String [] args={"b",Integer.toString(altWordId)};
            db.setVcu(args);
        } else {
            if (direction==1){
                db.clearPending(cursorWordId);
                String [] args={"b",Integer.toString(cursorWordId)};
                db.setVcu(args);
                }
            }

    }



    /**
     * Draws four dots that fill left to right with check icons, one per point of progress, for
     * values 0 to 4. Any other value only resets all four tints to light gray.
     */
    public void showProgressDots(int progress){


        ImageView y_is= (ImageView) findViewById(R.id.su_io);
        ImageView y_im=(ImageView) findViewById(R.id.su_it);
        ImageView y_it=(ImageView) findViewById(R.id.su_ih);
        ImageView y_ic=(ImageView) findViewById(R.id.su_if);



        // All tints are reset to light gray first, so values 0 to 2 draw gray. Only values 3 and 4
        // override the tint with dark gray.
        y_is.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
        y_im.setColorFilter(Color.LTGRAY,PorterDuff.Mode.SRC_IN);
        y_it.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
        y_ic.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);

        if (progress==0){
            y_is.setImageResource(R.drawable.ic_brightness_1_black_24dp);
            y_im.setImageResource(R.drawable.ic_brightness_1_black_24dp);
            y_it.setImageResource(R.drawable.ic_brightness_1_black_24dp);
            y_ic.setImageResource(R.drawable.ic_brightness_1_black_24dp);}


            if (progress==1){
            y_is.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_im.setImageResource(R.drawable.ic_brightness_1_black_24dp);
            y_it.setImageResource(R.drawable.ic_brightness_1_black_24dp);
                y_ic.setImageResource(R.drawable.ic_brightness_1_black_24dp);}

        if (progress==2){
            y_is.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_im.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_it.setImageResource(R.drawable.ic_brightness_1_black_24dp);
            y_ic.setImageResource(R.drawable.ic_brightness_1_black_24dp);}
        if (progress==3){
             y_is.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            y_im.setColorFilter(Color.DKGRAY,PorterDuff.Mode.SRC_IN);
            y_it.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            y_ic.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            y_is.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_im.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_it.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_ic.setImageResource(R.drawable.ic_brightness_1_black_24dp);}
        if (progress==4){
            y_is.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            y_im.setColorFilter(Color.DKGRAY,PorterDuff.Mode.SRC_IN);
            y_it.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            y_ic.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            y_is.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_im.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_it.setImageResource(R.drawable.ic_check_circle_black_24dp);
            y_ic.setImageResource(R.drawable.ic_check_circle_black_24dp);
        }

        }

    /**
     * Draws the streak dots only when enough pending words remain to finish a run of four. Then it
     * randomly states either the true or a false meaning and records which in answerSide.
     */
    public void showQuestion() {

        // Each condition amounts to pendingCount >= 4 - correctStreak for streaks 0 to 3. For
        // example, streak 2 with 2 pending sets cond3 and shows two checks, while streak 2 with 1
        // pending shows none.
        boolean cond1 = (pendingCount >= 4) & (correctStreak == 0);
        boolean cond2 = (pendingCount>=3) & (correctStreak==1);
        boolean cond3 = (pendingCount>=2) & (correctStreak==2);
        boolean cond4 =(pendingCount>=1) & (correctStreak==3);

        if ( (cond1 | cond2 | cond3 | cond4) == true) {
            showProgressDots(correctStreak);
        }

        TextView questionView = (TextView) findViewById(R.id.mld_cyn);

            // answerSide 1 shows the word's own meaning, 2 shows another word's meaning
            if (coinFlip() == true) {

                answerSide = 1;
                // Text longer than the 38 threshold, judged by the stored value, drops the font
                // from 24 to 20.
                if (questionLength>38)
                {questionView.setTextSize(20);}
                else { questionView.setTextSize(24);}
                questionText = " The meaning of " + questionWord + " is '" + questionAnswer + "'";

            }
             else {
                 answerSide = 2;
                 // Must run before the text is built, because it sets wrongMeaning. Otherwise the
                 // placeholder single space would be displayed as the meaning.
                 loadHint(151);
                if (questionLength>38)
                {questionView.setTextSize(20);}
                else { questionView.setTextSize(24);}
                questionText = " The meaning of " + questionWord + " is '" + wrongMeaning + "'";

            }

        questionView.setText(questionText);
    }


    /**
     * Both bars start full at 100 and are then counted down by ProgressTimer over 10000 ms in 100
     * ms steps.
     */
    public void startProgressBars() {

        leftProgress = (ProgressBar) findViewById(R.id.p_sarl);
        Resources res = getResources();
        Drawable d = res.getDrawable(R.drawable.yn_pbd);
        leftProgress.setProgressDrawable(d);

        leftProgress.setBackgroundColor(getResources().getColor(R.color.white));
        leftProgress.setProgress(100);

        rightProgress = (ProgressBar) findViewById(R.id.p_sarr);
        res = getResources();
        d = res.getDrawable(R.drawable.yn_pbd);
        rightProgress.setProgressDrawable(d);

        rightProgress.setBackgroundColor(getResources().getColor(R.color.white));
        rightProgress.setProgress(100);
        progressTimer= new ProgressTimer(10000,100);
        progressTimer.start();
    }


    /**
     * Maps the remaining time onto both bars, so they drain from 100 to 0 together.
     */
    public class ProgressTimer extends CountDownTimer {

        public ProgressTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {

            leftProgress.setProgress(0);
            rightProgress.setProgress(0);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Remaining milliseconds divided by 100 gives the bar value. For example, 7350 ms left
            // gives 73, and 10000 ms gives 100.
            int progress = (int) (millisUntilFinished / 100);
            leftProgress.setProgress(progress);
            rightProgress.setProgress(progress);
        }

    }

    /**
     * Either timer may still be null if the activity leaves before onCreate started it. Each is
     * therefore checked separately.
     */
    public void cancelTimers() {
        if (answerTimer!=null) {
            answerTimer.cancel();
        }

        if (progressTimer!=null) {
            progressTimer.cancel();
        }
    }

    /**
     * Stops the timers first, so the answer timer cannot fire its onFinish scoring after the
     * screen has gone. The flags clear the existing task, leaving Sv as its only activity.
     */
    public void returnToMenu(){
        cancelTimers();
        Intent intent=new Intent(this,Sv.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

/**
 * While the streak is not 4, this relaunches Yn in mode 45 for another pending word and carries
 * correctStreak in the third slot. Once the streak reaches 4, it goes to Fu instead. For example,
 * streak 3 plus a right answer gives 4, which goes to Fu.
 */
public void advanceSession() {

    if ((correctStreak!=4)&(pendingCount>=1)){
        cancelTimers();
        Bundle bundle = new Bundle();
        // Layout matches what onCreate unpacks: mode, requested id, then streak. The id slot is
        // read only by mode 14.
        int [] transferToQuiz ={45,999,correctStreak};
        bundle.putIntArray("yk_gx", transferToQuiz);
        Intent intent = new Intent(Yn.this, Yn.class);
        intent.putExtras(bundle);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    } else {

        if (correctStreak>=4 ) {
            cancelTimers();
            Bundle bundle = new Bundle();
            int[] transferToQuiz = {131, 0};
            bundle.putIntArray("bk_gx", transferToQuiz);
            Intent intent = new Intent(this, Fu.class);
            intent.putExtras(bundle);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        } else {
            if (correctStreak>=5)
            {returnToMenu();}
        }

    }

}

    /**
     * Leaving with the back key counts as a wrong answer. It passes 321 to updateSchedule, may
     * call setFavorite, and resets the streak before returning to Sv.
     */
    @Override
    public void onBackPressed() {

        long[] elements = {startTime,wordId,321,wordState};
        db.updateSchedule(elements);
        if (((wordState==1)&(suspended==0))) {
            long [] notFavorite={0,wordId};
            db.setFavorite(notFavorite);
        }

        if (wordState==1) {
            Toast.makeText(getApplicationContext(), "Word deactivated. ", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getApplicationContext(), "Unanswered, demoted.", Toast.LENGTH_SHORT).show();

        }


        correctStreak=0;

        returnToMenu();
    }



    /**
     * The order matters. The settings row is read before the ad check and the group query, the
     * word is loaded before the timers start, and pendingCount and the question are set before the
     * buttons can be pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y_yn);

        if (resumedFlag==1){
            returnToMenu();
        }

          MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            openDatabase();
            getActionBar().setDisplayHomeAsUpEnabled(true);

              ActionBar ab = getActionBar();
              ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#013E60")));
              ab.setTitle(" Do you remember ? ");

        // Captured once here and reused by every later schedule update and by the pending count.
        startTime =Calendar.getInstance().getTimeInMillis();
        restoreProgress();

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "yk_gx" array of at least three ints. Without it, this
        // lookup or the indexing below fails.
        int[] transferFromVocabulary = extras.getIntArray("yk_gx");
        mode=transferFromVocabulary[0];
        int requestedId=transferFromVocabulary[1];
        correctStreak=transferFromVocabulary[2];
        loadInterstitialAd();

        // Modes 33, 77 and 45 pick a pending word from the open sections
        // (direction 0); mode 14 loads the exact word id given (direction 1). Any other mode
        // leaves wordId at 0.
        switch (mode)
        {
            case 33:

                loadGroupWord();
                wordId=altWordId; 
                wordState=altStage;
                direction=0;
                break;

            case 77:

                loadGroupWord();
                wordId=altWordId; 
                wordState=altStage;
                direction=0;
                break;

            case 14:
                wordId=requestedId;
                loadWordById();

                wordState=cursorStage;
                direction=1;

                break;


            case 45:
                loadGroupWord();
                wordId=altWordId;
                wordState=altStage;
                direction=0;
                break;

        }

        // The answer timer starts before the question appears, so its 12 seconds include the time
        // spent loading and drawing.
        startAnswerTimer();
        startProgressBars();
        // Counted with the same startTime as the schedule updates. The value then feeds the dot
        // rule in showQuestion and the advance checks.
        pendingCount = db.countPendingUnassigned(startTime);

        showQuestion();

        setupCorrectButton();
        setupWrongButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.yn, menu);
        return true;
    }

    /**
     * The database is closed both here and in onPause. Timers are cancelled so no callback touches
     * a closed db.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
        cancelTimers();
    }

    /**
     * Handles share, menu and the action-bar home button. Both menu and home leave through
     * returnToMenu without scoring the word.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        boolean handled;

        if (id == R.id.ynm_sh) {
            String shareSentence="";

            if (direction==0){
                // nextInt(6)+1 gives 1 to 6. Values 1 and 2 share the current word and meaning; 3
                // to 6, about two times in three, share a generic line instead.
                int header = new Random().nextInt(6)+1;
                if (header==1)
                    shareSentence="I just learnt " + altPhrase + " means " + altMeaning + " on Beginner Jamaican Patois App! ";
                else
                    if (header==2)
                        shareSentence="I just learnt on Beginner Jamaican Patois App that " + altPhrase + " means '" + altMeaning + "'" ;
                    else if (header>=3)
                        shareSentence="Check out Beginner Jamaican Patois on Google Play Store !";

            } else if (direction==1) {
                int header = new Random().nextInt(6)+1;
                if (header==1)
                shareSentence="I just learnt " + cursorWord + " means " + cursorMeaning + " on Beginner Jamaican Patois App! ";
                else
                    if (header==2)
                        shareSentence="I just learnt on Beginner Jamaican Patois App that " + cursorWord + " means '" + cursorMeaning + "'" ;
                    else if (header>=3)
                        shareSentence="Check out Beginner Jamaican Patois on Google Play Store !";

    }

            // If direction is neither 0 nor 1, shareSentence stays empty and an empty text is
            // shared.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareSentence);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            handled=true;
        }



        else

        if (id == R.id.ynm_sv) {

            returnToMenu();
            handled=true;
        }

        else

            if (id==android.R.id.home) {

                returnToMenu();
                handled = true;
            } else {
                handled = super.onOptionsItemSelected(item);
            }


        return handled;
    }

    /**
     * Closing the database and stopping the timers here means a paused question neither times out
     * nor writes to db.
     */
    @Override
    protected void onPause() {
        super.onPause();
        db.close();
        cancelTimers();
    }

    /**
     * Reopens the database closed in onPause before any handler can use it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        db.open();
        resumedFlag=1;
        // The timers that onPause stopped start again, so the question still times out.
        if (answerTimer!=null) { answerTimer.cancel(); answerTimer.start(); }
        // CountDownTimer.start restarts from the full duration. After a pause, the user therefore
        // gets a fresh 12 seconds and the bars refill to 100.
        if (progressTimer!=null) { progressTimer.cancel(); progressTimer.start(); }


    }

}
