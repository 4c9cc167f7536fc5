/*
 * Starts the app the way Android does, under Robolectric: the manifest's MAIN/LAUNCHER activity,
 * then the activity that it asks for once its timers have run out. It prints each screen's
 * action-bar title and visible texts. Run it with: mvn -q test -Dtest=LaunchApp
 */
package com.solretor.beginnerjamaicanpatois;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs as a test only so Maven can start it; it asserts nothing, and its result is the printed
 * output.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity the package manager resolves for MAIN/LAUNCHER; get(0) throws
        // if none is declared.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Stops after two screens, or sooner if a screen starts nothing.
        for (int screen = 0; screen < 2 && intent != null; screen++) {
            // Builds the activity named by the intent and runs it through setup with that same
            // intent.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // The first 1200 ms let timed updates run before printing; the next 1000 ms, 2200 ms
            // in all, give the screen's timer time to start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            print(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ("
                + (activity.getActionBar() == null ? "no action bar" : activity.getActionBar().getTitle()) + ")");
        printTexts(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    /**
     * Walks the tree depth first, skipping any view that is not VISIBLE together with its
     * children, and prints each TextView with text, Buttons included since they extend TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
