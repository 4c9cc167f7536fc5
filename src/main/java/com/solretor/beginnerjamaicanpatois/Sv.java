/*
 * Runs a vocabulary list screen backed by RecordDatabase. onCreate opens the database, reads the
 * progress row into fields, sets the daily goal and the action-bar title, wires the buttons and
 * fills the ListView. The list shows rows either without meanings (visibilityMode 77, layout
 * sv_ln) or with meanings (99, layout lv_ln), optionally limited by the favourites filter. The
 * section buttons and the two toggles reload the list from the shared fields currentSection,
 * visibilityMode and favoriteFilter. Tapping a row either hands off to Yn or opens a word dialog
 * with a favourite toggle and ads.
 */
package com.solretor.beginnerjamaicanpatois;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;
import java.util.Random;

public class Sv extends Activity {

    /**
     * Returns true on roughly 8 of every 1000 calls, since Math.random is uniform in [0, 1);
     * showInterstitial uses it to decide whether to request a full-screen ad at all.
     */
    public static boolean shouldShowAd()
    {
        return Math.random() < 0.008;
    }

    /**
     * Opened by initDatabase in onCreate before any query; every count, list and favourite update
     * in this class goes through it.
     */
    RecordDatabase database;

    long todayCount = 0;
    /**
     * Favourite state of the word in the open dialog: 0 until the heart is tapped, then 32 after a
     * tap set the favourite and 46 after a tap cleared it.
     */
    int favoriteState = 0;
    /**
     * Words allowed per day; onCreate sets it to 12 only when lockState is 0, otherwise it stays 0
     * and the next button is disabled at once.
     */
    int dailyGoal = 0;
    /**
     * Timestamp taken once in onCreate and reused by updateMoreButton, so both database counts use
     * the same instant.
     */
    long now = 0;
    // 77: meanings hidden, 99: meanings shown
    int visibilityMode = 77;
    // 29: favourites filter off, 79: favourites filter on
    int favoriteFilter = 29;
    /**
     * Section 1 to 6 currently listed; every list reload builds its filter as {currentSection,
     * favoriteFilter}.
     */
    int currentSection = 1;
    /**
     * 96 is stored whenever the list without meanings is loaded and 97 when the list with meanings
     * is loaded; loadLessonList checks for 96 before attaching the row click listener.
     */
    int listMode = 96;
    private InterstitialAd interstitialAd;
    private ImageButton favoriteButton;
    private ImageButton visibilityButton;

    private String prefixCode = "za";

    /**
     * Kept as a named reference because inside the anonymous listeners 'this' is the listener, and
     * the Dialog needs the activity.
     */
    final Context context = this;

    /**
     * Fields from lessonId to lockState hold the progress row as read by readProgress; learntCount
     * and lockState drive the goal, the title and the section locks.
     */
    int lessonId = 0;
    int lessonLevel = 0;
    long lastSeen = 0;
    String lessonTitle = " ";
    long lastReview = 0;
    String lessonNote = " ";
    int streak = 0;
    int learntCount = 0;
    int openSection = 0;
    int score = 0;
    int lockState = 0;

    /**
     * Fields from wordId to wordMeaningLength are overwritten by readWord for the tapped row; the
     * dialog reads wordId, wordText, wordMeaning, wordFavorite, wordPhraseLength and
     * wordMeaningLength.
     */
    int wordId = 0;
    long wordFirstSeen = 0;
    String wordText = " ";
    int wordStreak = 0;
    String wordMeaning = " ";
    int wordScore = 0;
    String wordExample = " ";
    String wordNote = " ";
    int wordLevel = 0;
    long wordDue = 0;
    long wordLastSeen = 0;
    int wordFavorite = 0;
    int wordFlag = 0;
    String wordHint = " ";
    long wordStamp = 0;
    int wordPhraseLength = 0;
    int wordMeaningLength = 0;
    String pendingText = " ";

    /**
     * Fields from partWordId to partLock are filled by readPart from the same progress query as
     * the lesson fields, but with their own column mapping; partOpenSection picks the branch in
     * checkSectionUnlock and partLock gates the dialog's heart icon.
     */
    int partWordId = 0;
    int partLevel = 0;
    long partLastSeen = 0;
    String partText = " ";
    long partFirstSeen = 0;
    String partNote = " ";
    int partStreak = 0;
    int partLearnt = 0;
    int partOpenSection = 0;
    int partScore = 0;
    int partLock = 0;


    /**
     * Static, so the time of the last back press outlives this activity instance and is shared by
     * all of them.
     */
    private static long lastBackPressTime;

    @Override
    public void onBackPressed() {

        // Exits only if a previous press happened within 1500 ms: a press at 10000 ms followed by
        // one at 11200 ms exits, since 11500 is later than 11200, while a second press at 12000 ms
        // just shows the toast again.
        if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showExitToast();
        }

    }

    /**
     * Shows the exit hint offset 300 px vertically and records the press time that onBackPressed
     * compares against.
     */
    public void showExitToast() {

        Toast toast = Toast.makeText(getBaseContext(), "Press again to exit!", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.show();
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.y_sv);

        MobileAds.initialize(Sv.this, "YOUR_ADMOB_APP_ID");

        ActionBar ab = getActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#000000"));
        ab.setBackgroundDrawable(colorDrawable);

        // Order matters: the database must be open before restoreProgress reads progress, and
        // restoreProgress must run before checkSectionUnlock, the dailyGoal check and the title,
        // which all read fields it fills.
        initDatabase();
        restoreProgress();
        checkSectionUnlock();

        // While locked, dailyGoal stays 0, so for any non-negative learntCount the learntCount >=
        // dailyGoal test below disables the next button.
        if (lockState == 0) {
            dailyGoal = 12;
        }

        now = Calendar.getInstance().getTimeInMillis();

        // When at least one record is counted for this instant, markPending is called with the
        // same timestamp before the more button reads its own count.
        todayCount = database.countUnassigned(now);
        if (todayCount >= 1) {
            database.markPending(now);
        }


        // Example: learntCount 5 and dailyGoal 12 give the title "5 /12 words learnt today.".
        ab.setTitle(Integer.toString((learntCount)) + " /" + dailyGoal + " words learnt today.");

        setupRateButton();
        setupShareButton();
        updateMoreButton();

        Button nextButton = (Button) findViewById(R.id.svi_aa);
        // Reaching the goal turns the button into a dark, disabled "+1" and no listener is
        // attached; 12 learnt with a goal of 12 disables it, while 11 leaves it active.
        if (learntCount >= dailyGoal) {
            nextButton.setText("+1");
            nextButton.setTextColor(getResources().getColor(R.color.black));
            nextButton.setEnabled(false);
        } else {
            setupNextButton();
        }

        // Starts on section 1 without the favourites filter, matching the initial field values;
        // listMode starts at 96, so loadLessonList already attaches the row click listener and the
        // check below attaches it again.
        int[] sectionFilter = new int[] { currentSection, 29 };
        loadLessonList(sectionFilter);
        if (listMode == 96) {
            setItemClickListener(96);
        }
        showLessonCount(currentSection);
        setupSectionButtons();

    }

    /**
     * Both list loaders take the same two-element filter {section, favourite flag}; this one shows
     * the layout with meanings.
     */
    void loadWordList(final int[] sectionFilter) {

        loadWordListInternal(sectionFilter);

    }

    /**
     * Binds columns ph, uit and ott into sv_ln rows without the meaning column;
     * SimpleCursorAdapter needs an _id column in the cursor, and that id is what the row click
     * handler receives.
     */
    void loadLessonList(final int[] sectionFilter) {

        Cursor cursor = database.queryOrdered(sectionFilter);

        String[] from = new String[] { "ph", "uit", "ott" };
        int[] to = new int[] { R.id.scre, R.id.tic_p, R.id.eli_y };

        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.sv_ln, cursor, from, to);

        ListView listView = (ListView) findViewById(R.id.svm);
        // The cursor of the list that is replaced is closed once the new one is set.
        SimpleCursorAdapter oldAdapter = (SimpleCursorAdapter) listView.getAdapter();
        listView.setAdapter(simpleCursorAdapter);
        if (oldAdapter != null) {
            oldAdapter.getCursor().close();
        }
        if (listMode == 96) {
            setItemClickListener(96);
        }
    }

    /**
     * Looks the two label views up from the activity's content view and sets both to white.
     */
    private void highlightLabels() {

        TextView labelCre = (TextView) findViewById(R.id.ccre);
        TextView labelMrsu = (TextView) findViewById(R.id.mrsu);

        labelCre.setTextColor(getResources().getColor(R.color.white));
        labelMrsu.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * When the pending count for the onCreate timestamp is at least one, the button replaces this
     * screen with Yn, passing {77, 999, 0} under "yk_gx"; the clear-task flags plus finish() keep
     * Sv off the back stack. Otherwise it is darkened and disabled.
     */
    private void updateMoreButton() {

        long pendingCount = database.countPendingUnassigned(now);
        Button moreButton = (Button) findViewById(R.id.moreq);

        if (pendingCount >= 1) {
            moreButton.setTextColor(getResources().getColor(R.color.white));
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putIntArray("yk_gx", new int[] { 77, 999, 0 });
                    Intent buttonActivityIntent = new Intent(Sv.this, Yn.class);
                    buttonActivityIntent.putExtras(extras);
                    buttonActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(buttonActivityIntent);
                    finish();
                }
            });
        } else {
            moreButton.setTextColor(getResources().getColor(R.color.black));
            moreButton.setEnabled(false);
        }
    }

    /**
     * The learntCount <= dailyGoal - 1 test means learntCount < dailyGoal; both values stay as
     * loaded in onCreate, so a press either opens the review screen or disables the button.
     */
    private void setupNextButton () {

        final Button nxtBut = (Button) findViewById(R.id.svi_aa);
        nxtBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (learntCount <= dailyGoal - 1) {

                    openNewPhrases();

                } else {

                    nxtBut.setTextColor(getResources().getColor(R.color.black));
                    nxtBut.setEnabled(false);
                }
            }
        });
    }

    /**
     * Section 1 starts highlighted. Each handler sets currentSection, reloads the list in the mode
     * chosen by visibilityMode and favoriteFilter, then whitens its own button and darkens the
     * other five.
     */
    private void setupSectionButtons() {

        final Button sectB1 = (Button) findViewById(R.id.bt_s);
        final Button sectB2 = (Button) findViewById(R.id.bt_d);
        final Button sectB3 = (Button) findViewById(R.id.bt_t);
        final Button sectB4 = (Button) findViewById(R.id.bt_e);
        final Button sectB5 = (Button) findViewById(R.id.bt_l);
        final Button sectB6 = (Button) findViewById(R.id.bt_m);
        sectB1.setTextColor(getResources().getColor(R.color.white));
        sectB2.setTextColor(getResources().getColor(R.color.black));
        sectB3.setTextColor(getResources().getColor(R.color.black));
        sectB4.setTextColor(getResources().getColor(R.color.black));
        sectB5.setTextColor(getResources().getColor(R.color.black));
        sectB6.setTextColor(getResources().getColor(R.color.black));

        sectB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentSection = 1;

                int[] s1n = new int[] { currentSection, 29 };
                int[] s1y = new int[] { currentSection, 79 };

                // Four cases: meanings hidden or shown, crossed with favourites off or on; the
                // count shows the section's records when favourites are off and its favourites
                // when on.
                if (visibilityMode == 77) {

                    if (favoriteFilter == 29) {

                        showLessonCount(currentSection);
                        // listMode is assigned after loadLessonList here, so that call's 96 check
                        // sees the previous mode; the click listener attached in onCreate stays on
                        // the ListView either way, since neither loader removes it.
                        loadLessonList(s1n);
                        listMode = 96;

                    } else if (favoriteFilter == 79) {

                        showWordCount(currentSection);
                        loadLessonList(s1y);
                        listMode = 96;
                    }

                } else if (visibilityMode == 99) {

                    if (favoriteFilter == 29) {

                        showLessonCount(currentSection);
                        loadWordList(s1n);
                        listMode = 97;

                    } else if (favoriteFilter == 79) {

                        showWordCount(currentSection);
                        loadWordList(s1y);
                        listMode = 97;

                    }
                }

                sectB1.setTextColor(getResources().getColor(R.color.white));
                sectB2.setTextColor(getResources().getColor(R.color.black));
                sectB3.setTextColor(getResources().getColor(R.color.black));
                sectB4.setTextColor(getResources().getColor(R.color.black));
                sectB5.setTextColor(getResources().getColor(R.color.black));
                sectB6.setTextColor(getResources().getColor(R.color.black));
            }

        });

        sectB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentSection = 2;

                int[] s2n = new int[] { currentSection, 29 };
                int[] s2y = new int[] { currentSection, 79 };


                // Unlike section 1, this and the following sections reload and highlight only
                // while lockState is 0.
                if (lockState == 0) {

                    if (visibilityMode == 77) {

                        if (favoriteFilter == 29) {

                            showLessonCount(currentSection);
                            loadLessonList(s2n);
                            listMode = 96;

                        } else if (favoriteFilter == 79) {

                            showWordCount(currentSection);
                            loadLessonList(s2y);
                            listMode = 96;
                        }

                    } else if (visibilityMode == 99) {

                        if (favoriteFilter == 29) {

                            showLessonCount(currentSection);
                            loadWordList(s2n);
                            listMode = 97;

                        } else if (favoriteFilter == 79) {

                            showWordCount(currentSection);
                            loadWordList(s2y);
                            listMode = 97;

                        }
                    }

                    sectB1.setTextColor(getResources().getColor(R.color.black));
                    sectB2.setTextColor(getResources().getColor(R.color.white));
                    sectB3.setTextColor(getResources().getColor(R.color.black));
                    sectB4.setTextColor(getResources().getColor(R.color.black));
                    sectB5.setTextColor(getResources().getColor(R.color.black));
                    sectB6.setTextColor(getResources().getColor(R.color.black));

                }
            }

        });

        sectB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentSection = 3;

                int[] s3n = new int[] { currentSection, 29 };
                int[] s3y = new int[] { currentSection, 79 };

                if (lockState == 0) {

                    if (visibilityMode == 77) {

                        if (favoriteFilter == 29) {

                            // Here listMode is set before loading, so loadLessonList's 96 check
                            // passes even when the previous list showed meanings.
                            listMode = 96;
                            loadLessonList(s3n);
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            listMode = 96;
                            loadLessonList(s3y);
                            showWordCount(currentSection);
                        }

                    } else if (visibilityMode == 99) {

                        if (favoriteFilter == 29) {

                            loadWordList(s3n);
                            listMode = 97;
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            loadWordList(s3y);
                            listMode = 97;
                            showWordCount(currentSection);

                        }
                    }

                    sectB1.setTextColor(getResources().getColor(R.color.black));
                    sectB2.setTextColor(getResources().getColor(R.color.black));
                    sectB3.setTextColor(getResources().getColor(R.color.white));
                    sectB4.setTextColor(getResources().getColor(R.color.black));
                    sectB5.setTextColor(getResources().getColor(R.color.black));
                    sectB6.setTextColor(getResources().getColor(R.color.black));

                }
            }

        });

        sectB4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentSection = 4;

                int[] s4n = new int[] { currentSection, 29 };
                int[] s4y = new int[] { currentSection, 79 };

                if (lockState == 0) {

                    if (visibilityMode == 77) {

                        if (favoriteFilter == 29) {

                            loadLessonList(s4n);
                            listMode = 96;
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            loadLessonList(s4y);
                            listMode = 96;
                            showWordCount(currentSection);
                        }

                    } else if (visibilityMode == 99) {

                        if (favoriteFilter == 29) {

                            loadWordList(s4n);
                            listMode = 97;
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            loadWordList(s4y);
                            listMode = 97;
                            showWordCount(currentSection);

                        }

                    }

                    sectB1.setTextColor(getResources().getColor(R.color.black));
                    sectB2.setTextColor(getResources().getColor(R.color.black));
                    sectB3.setTextColor(getResources().getColor(R.color.black));
                    sectB4.setTextColor(getResources().getColor(R.color.white));
                    sectB5.setTextColor(getResources().getColor(R.color.black));
                    sectB6.setTextColor(getResources().getColor(R.color.black));
                }
            }

        });

        sectB5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentSection = 5;

                int[] s5n = new int[] { currentSection, 29 };
                int[] s5y = new int[] { currentSection, 79 };

                if (lockState == 0) {

                    if (visibilityMode == 77) {

                        if (favoriteFilter == 29) {

                            loadLessonList(s5n);
                            listMode = 96;
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            loadLessonList(s5y);
                            listMode = 96;
                            showWordCount(currentSection);
                        }

                    } else if (visibilityMode == 99) {

                        if (favoriteFilter == 29) {

                            loadWordList(s5n);
                            listMode = 97;
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            loadWordList(s5y);
                            listMode = 97;
                            showWordCount(currentSection);

                        }
                    }

                    sectB1.setTextColor(getResources().getColor(R.color.black));
                    sectB2.setTextColor(getResources().getColor(R.color.black));
                    sectB3.setTextColor(getResources().getColor(R.color.black));
                    sectB4.setTextColor(getResources().getColor(R.color.black));
                    sectB5.setTextColor(getResources().getColor(R.color.white));
                    sectB6.setTextColor(getResources().getColor(R.color.black));

                }
            }

        });

        sectB6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentSection = 6;

                int[] s6n = new int[] { currentSection, 29 };
                int[] s6y = new int[] { currentSection, 79 };

                if (lockState == 0) {

                    if (visibilityMode == 77) {

                        if (favoriteFilter == 29) {

                            loadLessonList(s6n);
                            listMode = 96;
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            loadLessonList(s6y);
                            listMode = 96;
                            showWordCount(currentSection);
                        }

                    } else if (visibilityMode == 99) {

                        if (favoriteFilter == 29) {

                            loadWordList(s6n);
                            listMode = 97;
                            showLessonCount(currentSection);

                        } else if (favoriteFilter == 79) {

                            loadWordList(s6y);
                            listMode = 97;
                            showWordCount(currentSection);

                        }

                    }

                    sectB1.setTextColor(getResources().getColor(R.color.black));
                    sectB2.setTextColor(getResources().getColor(R.color.black));
                    sectB3.setTextColor(getResources().getColor(R.color.black));
                    sectB4.setTextColor(getResources().getColor(R.color.black));
                    sectB5.setTextColor(getResources().getColor(R.color.black));
                    sectB6.setTextColor(getResources().getColor(R.color.white));
                }
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sv, menu);
        return true;
    }

    /**
     * Every item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The two toggle views are looked up here; their icons are synced with the current filters
     * only while lockState is 0, otherwise they keep the enabled state and icon the layout gives
     * them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        favoriteButton = (ImageButton) findViewById(R.id.svi_fv);
        visibilityButton = (ImageButton) findViewById(R.id.svi_sa);
        if (lockState == 0) {

            favoriteButton.setEnabled(true);
            visibilityButton.setEnabled(true);

            if (favoriteFilter == 29) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
            } else if (favoriteFilter == 79) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_white_36dp);
            }

            if (visibilityMode == 77) {
                visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
            } else if (visibilityMode == 99) {
                visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
            }
        }
    }

    /**
     * Toggles favoriteFilter between 29 and 79, swapping the heart icon, the count text and the
     * list contents while keeping the current meaning visibility; does nothing while lockState is
     * non-zero.
     */
    public void svi_fvoc(View v) {

        if (lockState == 0) {

            if (favoriteFilter == 29) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_white_36dp);
                favoriteFilter = 79;
                showWordCount(currentSection);
                if (visibilityMode == 77) {
                    loadLessonList(new int[] { currentSection, 79 });
                    listMode = 96;
                } else if (visibilityMode == 99) {
                    loadWordList(new int[] { currentSection, 79 });
                    listMode = 97;
                }
            } else if (favoriteFilter == 79) {
                favoriteButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                favoriteFilter = 29;
                showLessonCount(currentSection);
                if (visibilityMode == 77) {
                    loadLessonList(new int[] { currentSection, 29 });
                    listMode = 96;
                } else if (visibilityMode == 99) {
                    loadWordList(new int[] { currentSection, 29 });
                    listMode = 97;
                }
            }
        }
    }

    /**
     * Toggles meanings between hidden (77) and shown (99) for the current section and favourites
     * filter; visibilityMode changes only after the reload, and listMode is set before loading so
     * that switching back to 77 reattaches the row click listener.
     */
    public void svi_saoc(View v) {

        if (lockState == 0) {

            if (visibilityMode == 77) {

                listMode = 97;

                if (favoriteFilter == 29) {

                    loadWordList(new int[] { currentSection, 29 });

                    showLessonCount(currentSection);

                } else if (favoriteFilter == 79) {

                    loadWordList(new int[] { currentSection, 79 });

                    showWordCount(currentSection);
                }

                visibilityButton.setImageResource(R.drawable.ic_visibility_white_36dp);
                visibilityMode = 99;

            } else if (visibilityMode == 99) {

                listMode = 96;

                if (favoriteFilter == 29) {

                    loadLessonList(new int[] { currentSection, 29 });
                    listMode = 96;
                    showLessonCount(currentSection);

                } else if (favoriteFilter == 79) {

                    loadLessonList(new int[] { currentSection, 79 });
                    listMode = 96;
                    showWordCount(currentSection);
                }

                visibilityButton.setImageResource(R.drawable.ic_visibility_off_white_36dp);
                visibilityMode = 77;
            }

        }
    }

    private void initDatabase() {
        database = new RecordDatabase(this);
        database.open();
    }

    /**
     * Loads the row with this id into the word fields through readWord.
     */
    private void loadWord(int wordRowId) {

        Cursor cursor = database.getRecord(wordRowId);
        readWord(cursor);
    }

    private void restoreProgress() {

        Cursor cursor = database.getSettings();
        readProgress(cursor);

    }

    /**
     * Writes the section's record count over a fixed total: 37 records in section 1 show "37 /
     * 164". Ordinals outside 1 to 6 leave the text unchanged.
     */
    public void showLessonCount(int ordinal) {

        TextView displayTV = (TextView) findViewById(R.id.disp_s);
        String wordCount = String.valueOf(database.countAtLevel(ordinal));
        if (ordinal == 1) {
            displayTV.setText(wordCount + " / 164");
        } else if (ordinal == 2) {
            displayTV.setText(wordCount + " / 165");
        } else if (ordinal == 3) {
            displayTV.setText(wordCount + " / 165");
        } else if (ordinal == 4) {
            displayTV.setText(wordCount + " / 165");
        } else if (ordinal == 5) {
            displayTV.setText(wordCount + " / 165");
        } else if (ordinal == 6) {
            displayTV.setText(wordCount + " / 181");
        }
    }

    /**
     * Same format as showLessonCount but counts favourites.
     */
    public void showWordCount(int ordinal) {

        TextView displayTV = (TextView) findViewById(R.id.disp_s);
        String favoriteCount = String.valueOf(database.countFavoritesAtLevel(ordinal));
        if (ordinal == 1) {
            displayTV.setText(favoriteCount + " / 164");
        } else if (ordinal == 2) {
            displayTV.setText(favoriteCount + " / 165");
        } else if (ordinal == 3) {
            displayTV.setText(favoriteCount + " / 165");
        } else if (ordinal == 4) {
            displayTV.setText(favoriteCount + " / 165");
        } else if (ordinal == 5) {
            displayTV.setText(favoriteCount + " / 165");
        } else if (ordinal == 6) {
            displayTV.setText(favoriteCount + " / 181");
        }
    }

    // Unlocks the next section once the running total is close to the end of the current one
    public void checkSectionUnlock() {

        // Section 1 window: a total from 144 to 164 unlocks section 2, so 150 does while 143 and
        // 170 do not. The upper bounds 164, 329, 494, 659 and 824 are running sums of the
        // per-section totals in showLessonCount (164, then +165 four times), and each lower bound
        // is 20 below its upper bound.
        if (partOpenSection == 1) {

            int lSc = (int) database.countLevelOne();
            boolean icm = (lSc>=144);
            boolean icm2 = (lSc<=164);
            if (icm&icm2) { database.setSio(2); }

        }

        if (partOpenSection == 2) {

            int lSc = (int) database.countLevelsOneToTwo();
            boolean icm = (lSc>=309);
            boolean icm2 = (lSc<=329);
            if (icm&icm2) { database.setSio(3); }
        }

        if (partOpenSection == 3) {

            int lSc = (int) database.countLevelsOneToThree();
            boolean icm = (lSc>=474);
            boolean icm2 = (lSc<=494);
            if (icm&icm2) { database.setSio(4); }
        }

        if (partOpenSection == 4) {

            int lSc = (int) database.countLevelsOneToFour();
            boolean icm = (lSc>=639);
            boolean icm2 = (lSc<=659);
            if (icm&icm2) { database.setSio(5); }
        }

        if (partOpenSection == 5) {

            int lSc = (int) database.countLevelsOneToFive();
            boolean icm = (lSc>=804);
            boolean icm2 = (lSc<=824);
            if (icm&icm2) { database.setSio(6); }

        }

        // The last branch needs an exact total of 1004 rather than a window.
        if (partOpenSection == 6) {

            int lSc = (int) database.countLevelsOneToSix();

            if (lSc == 1004) {
                database.setSio(7);
            }
        }
    }

    /**
     * Uses the lv_ln layout with the meaning column mea added, plus a ViewBinder for the dta
     * column.
     */
    private void loadWordListInternal(int[] sectionFilter) {

        Cursor cursor = database.queryOrdered(sectionFilter);

        String[] from = new String[] { "ph", "mea", "uit", "ott" };
        int[] to = new int[] { R.id.ccre, R.id.mrsu, R.id.tic_p, R.id.eli_y };

        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.lv_ln, cursor, from, to);

        simpleCursorAdapter.setViewBinder(new DataColumnBinder());

        ListView listView = (ListView) findViewById(R.id.svm);
        // The cursor of the list that is replaced is closed once the new one is set.
        SimpleCursorAdapter oldAdapter = (SimpleCursorAdapter) listView.getAdapter();
        listView.setAdapter(simpleCursorAdapter);
        if (oldAdapter != null) {
            oldAdapter.getCursor().close();
        }

    }

    /**
     * Handles only the column named dta. Returning true tells the adapter the view is handled, so
     * nothing is written into it, and a zero value triggers highlightLabels; any other column
     * returns false and gets the adapter's default text binding.
     */
    private class DataColumnBinder implements SimpleCursorAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

            if (columnIndex == cursor.getColumnIndex("dta")) {
                long answeredMillis = cursor.getLong(columnIndex);
                if (answeredMillis == 0) {
                    highlightLabels();
                }
                return true;

            }
            return false;
        }

    }

    /**
     * Only stage 96 attaches a listener; any other value does nothing and leaves whatever listener
     * the ListView already has.
     */
    private void setItemClickListener(int mode) {

        if (mode == 96) {

            ListView listView = (ListView) findViewById(R.id.svm);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The row id comes from the cursor's _id column and is narrowed to int for the
                    // word lookup and the Yn extras.
                    int sectionId = (int) id;

                    loadWord(sectionId);

                    // A pending count of exactly 1 hands the word to Yn with {14, id, 0} and
                    // closes this screen; any other count opens the word dialog in place.
                    long countPend = database.countPendingById(id);

                    if (countPend == 1) {

                            Bundle extras = new Bundle();
                            extras.putIntArray("yk_gx", new int[] { 14, sectionId, 0 });
                            Intent buttonActivityIntent = new Intent(Sv.this, Yn.class);
                            buttonActivityIntent.putExtras(extras);
                            buttonActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(buttonActivityIntent);
                            finish();

                    } else {
                        final Dialog wordDialog = new Dialog(context, R.style.DialogTheme);
                        wordDialog.setContentView(R.layout.y_fv);

                        final AdView adv_banner = (AdView) wordDialog.findViewById(R.id.fv_adv);
                        AdRequest adRequest_p = new AdRequest.Builder().build();
                        adv_banner.loadAd(adRequest_p);

                        // Requests an interstitial only on the small chance that shouldShowAd
                        // allows.
                        showInterstitial();

                        // Refills the part fields from the progress query so partLock is current
                        // for the heart icon below.
                        loadPartWords();

                        final TextView txtDataText = (TextView) wordDialog.findViewById(R.id.mld_t);
                        final TextView txtDataMeaning = (TextView) wordDialog.findViewById(R.id.mld_c);
                        final TextView tipView = (TextView) wordDialog.findViewById(R.id.llu_tv);

                        final ImageButton listButton = (ImageButton) wordDialog.findViewById(R.id.lwl_but);
                        final ImageButton heartButton = (ImageButton) wordDialog.findViewById(R.id.hrt_bt);

                        Random tipR = new Random();
                        // nextInt(8) + 1 gives 1 to 8; values 1, 2 and 3 each pick their own hint,
                        // and 4 to 8 share the last one, so it appears 5 times in 8.
                        int gTip = tipR.nextInt(8) + 1;

                        if (gTip == 1 ) {
                            tipView.setText("     .. do you remember?");
                        } else if (gTip == 2) {
                            tipView.setText("    ... focus.");
                        } else if (gTip == 3) {
                            tipView.setText("    .. let it sink in.");
                        } else if (gTip > 3) {
                            tipView.setText("    .. take a moment.");
                        }

                        // wordPhraseLength and wordMeaningLength come from readWord's columns 15
                        // and 16 and switch to smaller text at 10 and 30 or more; wordPhraseLength
                        // 12 gives size 28, while 9 gives 46.
                        if (wordPhraseLength >= 10) {
                            txtDataText.setTextSize(28);
                        } else {
                            txtDataText.setTextSize(46);
                        }
                        if (wordMeaningLength >= 30) {
                            txtDataMeaning.setTextSize(22);
                        } else {
                            txtDataMeaning.setTextSize(26);
                        }

                        // Collapses doubled apostrophes, as written in SQL string literals, into
                        // single ones before display: "don''t" becomes "don't".
                        String shownPhrase = wordText.replace("''", "\'");
                        String shownMeaning = wordMeaning.replace("''", "\'");
                        txtDataText.setText(shownPhrase);
                        txtDataMeaning.setText(shownMeaning);

                        // The heart starts filled for favourite value 7 and outlined for 0; with
                        // partLock non-zero or any other value, the layout's icon stays.
                        if (partLock == 0) {
                            if (wordFavorite == 0) {
                                heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                            } else if (wordFavorite == 7) {
                                heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
                            }
                        }

                        // the toggle state belongs to the word shown in this dialog
                        favoriteState = 0;

                        // wordFavorite is not updated after setFavorite, so it decides only the
                        // first tap, and later taps alternate on favoriteState. Starting from 0,
                        // one tap stores 7 with state 32, the next stores 0 with state 46, and the
                        // next stores 7 again. Each write passes {value, wordId}.
                        heartButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (favoriteState == 0) {

                                    if (wordFavorite == 0) {
                                        favoriteState = 32;
                                        long[] setFavData = {7, wordId};
                                        database.setFavorite(setFavData);
                                        heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);

                                    } else if (wordFavorite == 7) {
                                        favoriteState = 46;
                                        long[] setFavData = {0, wordId};
                                        database.setFavorite(setFavData);
                                        heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);
                                    }

                                } else if (favoriteState == 32) {
                                    favoriteState = 46;
                                    long[] setFavData = {0, wordId};
                                    database.setFavorite(setFavData);
                                    heartButton.setImageResource(R.drawable.ic_favorite_border_white_36dp);

                                } else if (favoriteState == 46) {
                                    favoriteState = 32;
                                    long[] setFavData = {7, wordId};
                                    database.setFavorite(setFavData);
                                    heartButton.setImageResource(R.drawable.ic_favorite_white_36dp);
                                }
                            }
                        });

                        // The list button only dismisses the dialog; neither the list nor the
                        // count is reloaded here.
                        listButton.setImageResource(R.drawable.ic_list_white_48dp);
                        listButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                wordDialog.dismiss();
                            }
                        });
                        wordDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Opens the app's store page through an ACTION_VIEW intent, handled by whichever app claims
     * the URL.
     */
    private void setupRateButton() {

        ImageButton rateButton = (ImageButton) findViewById(R.id.svi_sho);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.solretor.beginnerjamaicanpatois"));
                startActivity(rateIntent);
            }
        });
    }

    private void setupShareButton() {

        ImageButton shareButton = (ImageButton) findViewById(R.id.svi_sha);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Random r = new Random();
                // nextInt(3) + 1 yields 1 to 3, choosing one of the three messages with equal
                // chance; the final else keeps message definitely assigned, as Java requires before
                // it is used.
                int roll = r.nextInt(3) + 1;

                String message1 = "Checkout 'Beginner Jamaican Patois' Android App.    > https://play.google.com/store/apps/details?id=com.solretor.beginnerjamaicanpatois <";
                String message2 = "I'm learning Jamaican Patois with 'Beginner Jamaican Patois' Android App.  > https://play.google.com/store/apps/details?id=com.solretor.beginnerjamaicanpatois < ";
                String message3 = "Word by word. Beginner Jamaican Patois android app.  > https://play.google.com/store/apps/details?id=com.solretor.beginnerjamaicanpatois <";
                String message;

                if (roll == 1) {
                    message = message1;
                } else if (roll == 2) {
                    message = message2;
                } else if (roll == 3) {
                    message = message3;
                } else {
                    message = message1;
                }

                // Sent as plain-text ACTION_SEND without wrapping it in a chooser.
                Intent sharedIntent = new Intent();
                sharedIntent.setAction(Intent.ACTION_SEND);
                sharedIntent.putExtra(Intent.EXTRA_TEXT, message);
                sharedIntent.setType("text/plain");
                startActivity(sharedIntent);
            }

        });

    }

    /**
     * Walks every row, so the fields end up holding the last row's values, and an empty cursor
     * leaves them unchanged. Column positions are fixed, so the query's column order must match
     * these indexes; the cursor is always closed here.
     */
    private void readProgress(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {

                lessonId = cursor.getInt(0);
                lastSeen = cursor.getLong(1);
                lastReview = cursor.getLong(2);
                streak = cursor.getInt(3);
                openSection = cursor.getInt(4);
                partOpenSection = openSection;
                lessonLevel = cursor.getInt(5);
                lessonTitle = cursor.getString(6);
                lessonNote = cursor.getString(7);
                learntCount = cursor.getInt(8);
                score = cursor.getInt(9);
                lockState = cursor.getInt(10);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Same pattern for a word row: 17 columns at indexes 0 to 16, the last row wins, and the
     * cursor is closed.
     */
    private void readWord(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {

                wordId = cursor.getInt(0);
                wordText = cursor.getString(1);
                wordMeaning = cursor.getString(2);
                wordExample = cursor.getString(3);
                wordLevel = cursor.getInt(4);
                wordLastSeen = cursor.getLong(5);
                wordFirstSeen = cursor.getLong(6);
                wordStreak = cursor.getInt(7);
                wordScore = cursor.getInt(8);
                wordNote = cursor.getString(9);
                wordDue = cursor.getLong(10);
                wordFavorite = cursor.getInt(11);
                wordFlag = cursor.getInt(12);
                wordHint = cursor.getString(13);
                wordStamp = cursor.getLong(14);
                wordPhraseLength = cursor.getInt(15);
                wordMeaningLength = cursor.getInt(16);


            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Reuses the progress query of restoreProgress into the part fields: index 4 lands in
     * partOpenSection, which readProgress also fills beside openSection, and indexes 8 and 10 fill
     * partLearnt and partLock.
     */
    private void loadPartWords() {

        Cursor cursor = database.getSettings();
        readPart(cursor);

    }

    /**
     * Replaces this screen with Bp, passing {57, 0} under "bk_gx"; the task is cleared and Sv
     * finishes.
     */
    private void openNewPhrases() {

        Bundle extras = new Bundle();
        extras.putIntArray("bk_gx", new int[] { 57, 0 });
        Intent buttonActivityIntent = new Intent(Sv.this, Bp.class);
        buttonActivityIntent.putExtras(extras);
        buttonActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(buttonActivityIntent);
        finish();

    }


    /**
     * The database is closed whenever the activity leaves the foreground and reopened in onResume,
     * which also runs after onCreate and onStart on first launch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        database.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        database.open();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    private void readPart(Cursor cursor) {

        if (cursor.moveToFirst()) {
            do {


                partWordId = cursor.getInt(0);
                partLastSeen = cursor.getLong(1);
                partFirstSeen = cursor.getLong(2);
                partStreak = cursor.getInt(3);
                partOpenSection = cursor.getInt(4);
                partLevel = cursor.getInt(5);
                partText = cursor.getString(6);
                partNote = cursor.getString(7);
                partLearnt = cursor.getInt(8);
                partScore = cursor.getInt(9);
                partLock = cursor.getInt(10);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * A new InterstitialAd is built for each request that passes the chance check; its listener
     * callback shows the ad once it has loaded.
     */
    private void showInterstitial() {

        if (shouldShowAd()) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest_p = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest_p);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
        }
    }

}
