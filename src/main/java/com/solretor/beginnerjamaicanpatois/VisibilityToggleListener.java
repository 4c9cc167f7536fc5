/*
 * Flips the list in Sv between hidden meanings (77) and shown meanings (99) for the current
 * section and favourites filter, as Sv.svi_saoc does, but leaves the count text unchanged.
 */
package com.solretor.beginnerjamaicanpatois;

import android.view.View;
import android.widget.ImageButton;

class VisibilityToggleListener implements View.OnClickListener {

    /**
     * There is no constructor, so both fields must be assigned before the first click; a null
     * activity throws NullPointerException when onClick reads lockState.
     */
    Sv activity;
    ImageButton button;

    @Override
    public void onClick(View v) {

        if (activity.lockState == 0) {

            if (activity.visibilityMode == 77) {

                activity.listMode = 97;

                if (activity.favoriteFilter == 29) {

                    int[] secs = {activity.currentSection, 29};
                    activity.loadWordList(secs);

                } else if (activity.favoriteFilter == 79) {


                    int[] secs = {activity.currentSection, 79};
                    activity.loadWordList(secs);

                }

                button.setImageResource(R.drawable.ic_visibility_white_36dp);
                activity.visibilityMode = 99;

            } else if (activity.visibilityMode == 99) {

                activity.listMode = 96;

                if (activity.favoriteFilter == 29) {

                    int[] secs = {activity.currentSection, 29};
                    activity.loadLessonList(secs);
                    activity.listMode = 96;

                } else if (activity.favoriteFilter == 79) {

                    int[] secs = {activity.currentSection, 79};
                    activity.loadLessonList(secs);
                    activity.listMode = 96;

                }

                button.setImageResource(R.drawable.ic_visibility_off_white_36dp);
                activity.visibilityMode = 77;
            }

        }

    }

}
