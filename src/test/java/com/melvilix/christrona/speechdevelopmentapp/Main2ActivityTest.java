/*
 * Drives Main2Activity lessons under Robolectric, opening each from the intent the menu sends and
 * acting through buttons, the text-to-speech shadow and the newest speech recognizer's shadow. A
 * round runs in a fixed order: a title click speaks the word, the utterance's done callback leads
 * to a recognizer start, ready-for-speech shows an image and a countdown, and results either add a
 * star to the lesson's private file or ask for another try.
 */
package com.melvilix.christrona.speechdevelopmentapp;

import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * Builds the lesson from the menu click's intent, so its lesson extra is exactly what
     * MainActivity sends for that label.
     */
    static Main2Activity openLesson(String label) {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class,
                MainActivityTest.click(MainActivityTest.startMenu(), label)).setup().get();
        // The speech engine's start-up ends as an engine's would.
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return activity;
    }

    private static Button button(Main2Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Gives the resource ID the background drawable was loaded from, so tests can compare it with
     * R.drawable values such as the star images.
     */
    private static int backgroundOf(Main2Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void assertArrows(Main2Activity activity, boolean left, boolean right) {
        assertEquals(left, button(activity, R.id.btnLeft).isEnabled());
        assertEquals(right, button(activity, R.id.btnRight).isEnabled());
    }

    private static Bundle heard(String... candidates) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(candidates)));
        return bundle;
    }

    /**
     * Starts one round: clicks the title so the word is spoken, reports utterance UniqueID as
     * finished, idles the main looper so work posted from that callback runs, then returns the
     * newest recognizer's shadow once it is seen to have a recognize-speech intent.
     */
    private static ShadowSpeechRecognizer listenAfterSaying(Main2Activity activity) {
        button(activity, R.id.btnTitle).performClick();
        shadowOf(activity.tts).getUtteranceProgressListener().onDone("UniqueID");
        ShadowLooper.idleMainLooper();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getLastRecognizerIntent().getAction());
        return recognizer;
    }

    @Test
    public void arrowsBrowseTheListAndStopAtItsEnds() {
        Main2Activity activity = openLesson("CVC");
        Button title = button(activity, R.id.btnTitle);
        assertEquals("BAT", title.getText().toString());
        assertArrows(activity, false, true);
        button(activity, R.id.btnRight).performClick();
        assertEquals("CAT", title.getText().toString());
        assertArrows(activity, true, true);
        // After the first click at index 1, length-1 more clicks would reach index length, one
        // past the last, so the final click checks that browsing stops at ZAG instead of running
        // off the array.
        for (int i = 1; i < Main2Activity.strCVC.length; i++) {
            button(activity, R.id.btnRight).performClick();
        }
        assertEquals("ZAG", title.getText().toString());
        assertArrows(activity, true, false);

        assertEquals("b\nBANK", button(openLesson("Consonants"), R.id.btnTitle).getText().toString());
    }

    @Test
    public void eachVowelShowsItsPicture() {
        Main2Activity activity = openLesson("Vowels");
        for (String word : Main2Activity.strVowels) {
            assertEquals("", button(activity, R.id.btnTitle).getText().toString());
            int picture = activity.getResources().getIdentifier(word.toLowerCase(), "drawable", activity.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so this first proves a
            // picture named after the lower-cased word exists.
            assertNotEquals(word, 0, picture);
            assertEquals(word, picture, backgroundOf(activity, R.id.btnTitle));
            // Called with null for the view, which works only while goRight does not use its
            // argument.
            activity.goRight(null);
        }
    }

    @Test
    public void practisingAWordRecordsAStarOnAMatch() {
        Main2Activity activity = openLesson("CVC");
        button(activity, R.id.btnRight).performClick();
        assertEquals(R.drawable.btnnostar, backgroundOf(activity, R.id.button6));

        ShadowSpeechRecognizer recognizer = listenAfterSaying(activity);
        assertEquals("Cat", shadowOf(activity.tts).getLastSpokenText());
        // During a round the arrows and the title stay disabled, so nothing can change the word or
        // start a second round.
        assertArrows(activity, false, false);
        assertFalse(button(activity, R.id.btnTitle).isEnabled());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        // Idling runs the first countdown step posted after ready-for-speech, which puts the
        // seconds left on the title.
        ShadowLooper.idleMainLooper();
        assertEquals("5 seconds left to start speaking...", button(activity, R.id.btnTitle).getText().toString());
        activity.onBeginningOfSpeech();
        assertEquals("Listening...", button(activity, R.id.btnTitle).getText().toString());
        // A candidate counts when it holds the word as a separate word: a cat sat matches Cat,
        // while cats and hat in the second round do not.
        recognizer.triggerOnResults(heard("a cat sat"));

        assertEquals("[a cat sat]", ((TextView) activity.findViewById(R.id.txtView)).getText().toString());
        assertEquals("Good Job", shadowOf(activity.tts).getLastSpokenText());
        assertEquals(R.drawable.btnstar, backgroundOf(activity, R.id.button6));
        assertEquals("CAT", button(activity, R.id.btnTitle).getText().toString());
        assertArrows(activity, true, true);
        assertTrue(button(activity, R.id.btnTitle).isEnabled());
        // A match appends the spoken form plus a trailing space to the file named by the lesson,
        // cvc here.
        assertEquals("Cat ", activity.readFromFile("cvc"));

        recognizer = listenAfterSaying(activity);
        activity.onBeginningOfSpeech();
        recognizer.triggerOnResults(heard("cats", "hat"));
        assertEquals("sorry try again", shadowOf(activity.tts).getLastSpokenText());
        assertEquals("Cat ", activity.readFromFile("cvc"));
    }

    @Test
    public void speechAndRecognizerErrorsShowAndRestoreTheWordButClientErrorsChangeNothing() throws Exception {
        Main2Activity activity = openLesson("CVC");
        button(activity, R.id.btnTitle).performClick();
        // The error callback runs on its own thread, as a real engine calls its listener off the
        // main thread; join waits for it and idling runs what it posted to the main thread before
        // the toast is checked.
        Thread engine = new Thread(() -> shadowOf(activity.tts).getUtteranceProgressListener().onError("UniqueID"));
        engine.start();
        engine.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Text to speech error.", ShadowToast.getTextOfLatestToast());

        TextView text = activity.findViewById(R.id.txtView);
        ShadowSpeechRecognizer recognizer = listenAfterSaying(activity);
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // A network error after ready-for-speech shows its message, puts the word back on the
        // title, hides the image and enables both arrows.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals("network error", text.getText().toString());
        assertEquals("BAT", button(activity, R.id.btnTitle).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
        assertArrows(activity, true, true);

        recognizer = listenAfterSaying(activity);
        // A client error is ignored: the earlier message stays and the controls stay disabled as
        // the round left them.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_CLIENT);
        assertEquals("network error", text.getText().toString());
        assertArrows(activity, false, false);
        assertFalse(button(activity, R.id.btnTitle).isEnabled());
    }

    @Test
    public void starButtonCountsTheLessonsStars() {
        Main2Activity activity = openLesson("CVC");
        button(activity, R.id.button6).performClick();
        assertEquals("No records yet.", ShadowToast.getTextOfLatestToast());
        activity.goRight(null);
        activity.recordStar();
        // Recording CAT twice still counts once, so the toast shows one star out of the lesson's
        // word total.
        activity.recordStar();
        button(activity, R.id.button6).performClick();
        assertEquals("1/19 STARS in cvc", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeClosesTheLesson() {
        Main2Activity activity = openLesson("Numbers");
        MainActivityTest.click(activity, "Home");
        assertTrue(activity.isFinishing());
    }
}
