/*
 * Checks the results screen: each test writes the cvc star file to private storage before opening
 * the screen through the menu's Results click, then reads the summary from textView2. Reset goes
 * through a confirmation dialog whose answer decides whether the stars are dropped.
 */
package com.melvilix.christrona.speechdevelopmentapp;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    /**
     * Stars are stored as words each followed by a space, so Cat Dog gives 2 stars for CVC.
     */
    private static Main3Activity openResults(String cvcStars) throws Exception {
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("cvc", Context.MODE_PRIVATE);
        out.write(cvcStars.getBytes());
        out.close();
        return Robolectric.buildActivity(Main3Activity.class,
                MainActivityTest.click(MainActivityTest.startMenu(), "Results")).setup().get();
    }

    private static String results(Main3Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView2)).getText().toString();
    }

    private static void answerReset(Main3Activity activity, int which) {
        MainActivityTest.click(activity, "Reset Stars");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resultsShowEachLessonsStarsAndHomeGoesBack() throws Exception {
        Main3Activity activity = openResults("Cat Dog ");
        // Lessons with no file count 0 out of their word total.
        assertEquals("Vowels: 0/54\nConsonants: 0/75\nNumbers: 0/33\nCVC: 2/19\nPhrases: 0/14", results(activity));
        // Reading the results leaves no lesson file open.
        int open = new File("/proc/self/fd").list().length;
        // Counts this process's open descriptors through /proc, which needs a Linux host; 100
        // refreshes must add fewer than 50, so one leaked stream per read would fail.
        for (int i = 0; i < 100; i++) {
            activity.showResults();
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);
        MainActivityTest.click(activity, "Home");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetAsksFirstAndYesDropsEveryStar() throws Exception {
        Main3Activity activity = openResults("Cat ");
        answerReset(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(results(activity).contains("CVC: 1/19"));
        assertTrue(activity.fileExists("cvc"));

        answerReset(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(results(activity).contains("CVC: 0/19"));
        assertEquals(false, activity.fileExists("cvc"));
    }
}
