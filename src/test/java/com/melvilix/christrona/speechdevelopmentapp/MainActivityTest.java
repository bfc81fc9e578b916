/*
 * Tests the start menu: the full-screen window, the runtime permission request and its outcome,
 * and where each button leads, judged by the intent it starts. startMenu and click are also used
 * by the other test classes to reach lessons and results as a user would.
 */
package com.melvilix.christrona.speechdevelopmentapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity startMenu() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the button labelled so, as a user would, and returns the intent that it started. */
    static Intent click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive and by containment, and the first view in tree order is
        // clicked, so a label that is part of another button's text can hit the wrong one; no
        // match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Gives null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void asksForPermissionsAndClosesOnDenial() {
        MainActivity activity = startMenu();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code is handed back to onRequestPermissionsResult below.
        assertEquals(122, request.requestCode);
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
        // Comparing joined strings also fixes the order in which the three permissions are asked.
        assertEquals(String.join(",", asked), String.join(",", request.requestedPermissions));

        activity.onRequestPermissionsResult(122, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // One denial among three grants is enough to show the toast and close the menu.
        activity.onRequestPermissionsResult(122, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals("Need Permissions to run properly.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionsAreNotAskedFor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        MainActivity activity = startMenu();
        // With all three granted before start, the menu makes no request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lessonButtonsOpenTheirLesson() {
        MainActivity activity = startMenu();
        // Each button label maps to a lower-case key in the intent's lesson extra.
        String[][] lessons = {{"Numbers", "numbers"}, {"Vowels", "vowels"}, {"Phrases", "phrases"}, {"Consonants", "consonants"}, {"CVC", "cvc"}};
        for (String[] lesson : lessons) {
            Intent intent = click(activity, lesson[0]);
            assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
            assertEquals(lesson[1], intent.getStringExtra("lesson"));
        }
    }

    @Test
    public void tongueTwistersOpenAndGoHome() {
        Intent intent = click(startMenu(), "Tongue Twisters");
        // The intent from the menu is fed straight into the tongue-twister screen, whose text must
        // then be on screen.
        Main4Activity twisters = Robolectric.buildActivity(Main4Activity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        twisters.getWindow().getDecorView().findViewsWithText(found, "seashells", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        click(twisters, "Home");
        assertTrue(twisters.isFinishing());
    }

    @Test
    public void tutorialOpensTheChannel() {
        Intent intent = click(startMenu(), "Tutorial");
        // Tutorial opens a web page through a view intent rather than starting a screen of the
        // app.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/featured", intent.getDataString());
    }
}
