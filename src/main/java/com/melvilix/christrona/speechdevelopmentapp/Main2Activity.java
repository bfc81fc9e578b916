/*
 * Runs one pronunciation lesson, chosen by the "lesson" extra, which picks one of five word lists.
 * Pressing the title button speaks the current word. The speech engine's completion then starts
 * the recognizer, which shows a five-second countdown and checks partial and final results against
 * the word. A correct answer is stored as a star in a private file named after the lesson.
 * checkStar reads that file to show whether the current word already has a star. The left and
 * right buttons move index through the list, and every move refreshes the title, the arrow buttons
 * and the star.
 */
package com.melvilix.christrona.speechdevelopmentapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Main2Activity extends AppCompatActivity implements RecognitionListener {

    /**
     * Its rate is set to 0.7 for the lesson word and raised to 0.9 once that word is spoken, so
     * later feedback phrases play faster.
     */
    public TextToSpeech tts;
    /**
     * Holds the lesson extra, and is also the name of the private file that stores this lesson's
     * stars.
     */
    public String lessonname;
    public static String[] strVowels={"a","e","i","o","u","Sleep","Read","Deep","Rid","Bit","Sit","Rain","Day","May","Fed",
                                        "Red","Bed","Have","Has","Had","Room","Zoo","Route","Cute","Huge","Shoe","Book",
                                        "Cook","Wood","Snow","Row","Bow","Off","Taught","Sought","Dog","Hot","Not",
                                        "Cot","But","Nut","Putt","Bite","White","Kite","Live","Boy","Coil","Coy","Bough",
                                        "Now","Plough","About","Out"};
    public static String[] strNumbers={"One","Two","Three","Four","Five","Six","Seven","Eight","Nine","Ten","Eleven",
                                        "Twelve","Thirteen","Fourteen","Fifteen","Sixteen","Seventeen","Eighteen",
                                        "Nineteen","Twenty","Thirty","Forty","Fifty","Sixty","Seventy","Eighty",
                                        "Ninety","Hundred","Thousand","Million","Billion","Trillion","Quadrillion"};
    public static String[] strCVC={"Bat","Cat","Dog","Far","Gal","Hat","Jar","Key","Lad","Man","Now","Pin","Red","Sit","Ton","Van","Web","Yak","Zag"};
    public static String[] strPhrases={"May I go to the restroom please","How are you","Thank you","Excuse me","Pardon me","You are welcome","I love you","I like you",
                                        "Thank you very much","Please wash your face","Breakfast is ready","Lunch is ready","Dinner is ready",
                                        "Please brush your teeth"};
    /**
     * Each entry is a sound symbol, an underscore and an example word. Only the part after the
     * underscore is spoken and matched; the part before it is shown above the word on the title
     * button.
     */
    public static String[] strConsonants={"b_bank","b_book","b_baby",Character.toString('\u02a7')+"_chase",Character.toString('\u02a7')+"_child",
                                        Character.toString('\u02a7')+"_champ","d_door","d_duck","d_drink","f_fan","f_farm","f_foil","g_get",
                                        "g_grape","g_grip","h_how","h_who","h_hit",Character.toString('\u02a4')+"_join",Character.toString('\u02a4')+"_jog",
                                        Character.toString('\u02a4')+"_joy","k_kid","k_cook","k_cart",
                                        Character.toString('\u026b')+"_let",Character.toString('\u026b')+"_lake",Character.toString('\u026b')+"_lamp",
                                        "m_mind","m_men","m_month","n_now","n_know","n_night",Character.toString('\u014b')+"_singing",Character.toString('\u014b')+"_longing",
                                        Character.toString('\u014b')+"_bringing","p_pan","p_plant","p_play","r_role","r_wrote","r_rest","s_saw","s_salt","s_sun",
                                        Character.toString('\u0283')+"_shell",Character.toString('\u0283')+"_show",Character.toString('\u0283')+"_ship","t_ten",
                                        "t_true","t_tank",Character.toString('\u027e')+"_letter",Character.toString('\u027e')+"_better",
                                        Character.toString('\u027e')+"_written","th_think","th_thread","th_thumb",
                                        Character.toString('\u00f0')+"_those",Character.toString('\u00f0')+"_there",Character.toString('\u00f0')+"_then","v_vend",
                                        "v_view","v_vote",
                                        "w_what","w_when","w_where","j_yes","j_yawn","j_yam","z_zero","z_zebra","z_zoom",
                                        Character.toString('\u0292')+"_genre",Character.toString('\u0292')+"_garage",Character.toString('\u0292')+"_version"};

    /**
     * The active lesson's word list; index runs from 0 to lastIndex.
     */
    public String[] words;

    /**
     * Set once a match has been recorded, so that later partial or final results in the same
     * listening round don't record or praise again. It is cleared when speech begins.
     */
    public boolean checked;
    /**
     * Read in onResults to decide whether to say "sorry try again". It is cleared together with
     * checked.
     */
    public boolean correct;
    /**
     * Both bounds are inclusive; goLeft and goRight keep index within 0..lastIndex.
     */
    public int lastIndex;
    public int index;
    public TextView tv;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;

    private ImageView imgMic;

    /**
     * Holds the countdown of the current listening round, so that speech onset or a final result
     * can cancel it.
     */
    public CountDownTimer cdt;
    public Button bt;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main2);
        setTitle("Activity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        Intent intent=getIntent();
        lessonname=intent.getStringExtra("lesson");



        // The extra must be one of these five names; any other value leaves words unset.
        if(lessonname.equals("vowels")){
            words = strVowels;
        }
        else if(lessonname.equals("numbers")){
            words = strNumbers;
        }
        else if(lessonname.equals("cvc")){
            words= strCVC;
        }
        else if(lessonname.equals("phrases")){
            words= strPhrases;
        }
        else if(lessonname.equals("consonants")){
            // Keeps only the text after the first underscore, e.g. "b_bank" becomes "bank".
            // Entries therefore match strConsonants by position, and updateTxtView relies on this.
            String[] temp = new String[strConsonants.length];
            int y=0;
            for(String x:strConsonants){
                temp[y]=x.substring(x.indexOf("_")+1,x.length());
                y++;
            }
            words=temp;
        }




        initTTS();
        initVC();

        // The last valid index, e.g. strCVC has 19 entries, giving 18.
        lastIndex=words.length-1;
        index=0;
        tv=findViewById(R.id.txtView);

        bt=findViewById(R.id.btnTitle);


        imgMic=findViewById(R.id.imageView);
        imgMic.setVisibility(View.GONE);


        updateTxtView();
        updateBtn();
        checkStar();

        //ADS
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mAdView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);
        // The request is marked for child-directed treatment and carries the families flag in the
        // AdMob network extras.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad: "+errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });

    }

    /**
     * Vowel lessons try to show a drawable named after the word, lowercased with spaces turned
     * into underscores, using blank text. If that throws, they fall back to the word in capitals.
     * Consonant lessons show the symbol before the underscore on one line and the word below it.
     */
    public void updateTxtView(){
        if(lessonname.equals("vowels")){
            try{
                bt.setText("");
                bt.setBackgroundResource(getResources().getIdentifier("drawable/"+words[index].toLowerCase().replace(" ","_"), "drawable", getPackageName()));
            }
            catch(Exception e){
                bt.setText(words[index].toUpperCase());
            }

        }
        else if(lessonname.equals("consonants")) {
            bt.setText(strConsonants[index].substring(0,strConsonants[index].indexOf("_")) +"\n"+
                    words[index].toUpperCase());
        }
        else{
            bt.setText(words[index].toUpperCase());
        }




    }

    /**
     * The checks run in order, so at index 0 only the left button changes, even when lastIndex is
     * also 0. At the end only the right button changes, and in between both are enabled.
     */
    public void updateBtn(){
        if(index==0){
            Button bl=findViewById(R.id.btnLeft);
            bl.setEnabled(false);
        }
        else if(index==lastIndex){
            Button br=findViewById(R.id.btnRight);
            br.setEnabled(false);
        }
        else if(index<lastIndex && index>0){
            Button bl=findViewById(R.id.btnLeft);
            bl.setEnabled(true);
            Button br=findViewById(R.id.btnRight);
            br.setEnabled(true);
        }
    }

    public void goLeft(View view){ //index--

        // The bound keeps index from going below 0. The screen is still refreshed when the press
        // does nothing.
        if(index>0){
            index--;
        }
        updateTxtView();
        updateBtn();

        checkStar();

    }

    public void goRight(View view){ //index++

        if(index<lastIndex){
            index++;
        }
        updateTxtView();
        updateBtn();

        checkStar();

    }



    /**
     * The buttons stay disabled from here until speaking fails or recognition returns a result or
     * an error.
     */
    public void sayTitle(View view){

        disableBtn();
        speak(words[index]);

    }

    /**
     * QUEUE_FLUSH drops anything still playing. The "UniqueID" tag is what lets onDone tell this
     * word apart from the untagged feedback phrases and start listening.
     */
    public void speak(String txt){
        tts.setSpeechRate(0.7f);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
        tts.speak(txt, TextToSpeech.QUEUE_FLUSH, map);

    }

    public void initTTS(){
        tts=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.US);
                    tts.setSpeechRate(0.7f);
                }
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener(){
                    @Override
                    public void onStart(String utteranceId) {

                    }

                    @Override
                    public void onDone(String utteranceId) {
                        // start listening once the word has been spoken
                        if (utteranceId.equals("UniqueID")){
                            tts.setSpeechRate(0.9f);
                            listenVC();
                        }

                    }

                    @Override
                    public void onError(String utteranceId) {
                        // Called on the speech engine's thread, so the toast and buttons are
                        // handled on the main thread, as in listenVC.
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Text to speech error.",Toast.LENGTH_SHORT).show();
                                enableBtn();
                            }
                        });
                    }
                });



            }
        });

    }

    /**
     * Partial results are requested so that checkContent can accept the word before the final
     * result arrives.
     */
    public void initVC(){
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getPackageName());
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS,true);
        mSpeechRecognizer.setRecognitionListener(this);


    }


    @Override
    public void onBeginningOfSpeech() {
        // Null before the first onReadyForSpeech of this activity.
        if(cdt!=null) {
            cdt.cancel();
        }
        bt.setText("Listening...");
        // Starts a fresh round, so that the first match in this utterance is recorded.
        checked=false;
        correct=false;

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        imgMic.setVisibility(View.GONE);

    }

    @Override
    public void onError(int error) {
        // The first switch only picks the message shown in tv.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                tv.setText("audio error");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                tv.setText("insufficient permissions");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                tv.setText("network error");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                tv.setText("network timeout");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                tv.setText("no match");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                tv.setText("recognitionservice busy");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                tv.setText("error from server");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                tv.setText("no speech input");
                break;
            default: tv.setText("no idea");
        }

        // Except for ERROR_CLIENT, the round ends here: the title is restored, the mic is hidden,
        // and the buttons disabled by sayTitle are enabled again. For ERROR_CLIENT, nothing is
        // reset.
        switch (error){
            case SpeechRecognizer.ERROR_CLIENT:
                break;
            default:
                updateTxtView();
                imgMic.setVisibility(View.GONE);
                enableBtn();
                break;
        }

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        // Checking partial results lets a correct word stop the recognizer early. The list's text
        // form, e.g. "[cat, bat]", is what checkContent searches.
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        tv.setText(matches.toString());
        checkContent(matches.toString().toLowerCase());
    }



    @Override
    public void onReadyForSpeech(Bundle params) {

        imgMic.setVisibility(View.VISIBLE);

        // Replaces any word image set by updateTxtView, so the countdown text is readable.
        bt.setBackgroundResource(getResources().getIdentifier("drawable/baselessonbackground", "drawable", getPackageName()));

        cntDwn();


    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        tv.setText(matches.toString());
        // By this point checked may already be true from a partial result, in which case this call
        // does nothing.
        checkContent(matches.toString().toLowerCase());
        // Also runs when a partial result already gave "Good Job". QUEUE_FLUSH then cuts that
        // phrase off.
        if(!correct){
            tts.speak("sorry try again",TextToSpeech.QUEUE_FLUSH, null);
        }
        // Stops a countdown still running, e.g. when a final result arrives without speech onset
        // having fired.
        if(cdt!=null) {
            cdt.cancel();
        }
        updateTxtView();

        enableBtn();

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the recognizer and speech engine, which would otherwise outlive the activity.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }

        if(tts != null){
            tts.stop();
            tts.shutdown();
        }


    }

    /**
     * onDone is called off the main thread, so the recognizer calls are posted to tv's handler.
     * stopListening first ends any round still open before the new one starts.
     */
    public void listenVC(){
        tv.post(new Runnable() {
            @Override
            public void run() {
                try{
                    mSpeechRecognizer.stopListening();
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                }
                catch(Exception e){
                    tv.setText(e.toString());
                }


            }
        });
    }

    public void checkContent(String txt){


        if(checked){

        }
        else{
            // The word must appear whole, bounded by word boundaries, in the lowercased results.
            // For example, "cat" matches "[the cat, bat]" but not "[cats]". Phrases match when
            // their words appear in order with single spaces.
            if(txt.matches("(.*\\b)"+words[index].toLowerCase()+"(\\b.*)")){
                // Ends listening early, so a final result follows with correct already true.
                mSpeechRecognizer.stopListening();

                recordStar();
                checkStar();
                checked=true;
                correct=true;
                tts.speak("Good Job",TextToSpeech.QUEUE_FLUSH, null);

            }
        }

    }

    public void goHome(View view){
        finish();
    }

    public void enableBtn(){
        Button bl=findViewById(R.id.btnLeft);
        bl.setEnabled(true);

        Button br=findViewById(R.id.btnRight);
        br.setEnabled(true);

        bt.setEnabled(true);

    }

    public void disableBtn(){
        Button bl=findViewById(R.id.btnLeft);
        bl.setEnabled(false);

        Button br=findViewById(R.id.btnRight);
        br.setEnabled(false);

        bt.setEnabled(false);
    }

    /**
     * Counts down 5000 ms in 1000 ms steps. A tick with 4999 ms left shows "4 seconds left…". When
     * it finishes, the word title comes back while the recognizer may still be waiting.
     */
    public void cntDwn(){
        cdt=new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                bt.setText((millisUntilFinished/1000) +" seconds left to start speaking...");
            }

            public void onFinish() {

                updateTxtView();


            }
        };
        cdt.start();
    }

    /**
     * Stars are stored as words with spaces turned into underscores, each followed by a space,
     * e.g. "Cat Dog ". The same whole-word check keeps a word from being stored twice. If the file
     * exists but can't be read, nothing is written.
     */
    public void recordStar(){
        if(fileExists(lessonname)) {
            String result = readFromFile(lessonname);

            if(result!=null){
                if (result.matches("(.*\\b)"+words[index].replace(" ","_")+"(\\b.*)")) {
                    // already recorded
                }
                else{
                    // MODE_APPEND keeps earlier stars. writeToFile below uses MODE_PRIVATE, which
                    // starts a new file.
                    appendToFile(words[index].replace(" ","_") , lessonname);
                }
            }

        }
        else{
            writeToFile(words[index].replace(" ","_") ,lessonname);

        }

    }

    /**
     * The star shows only when the current word, spelled the same way recordStar stores it, is
     * found in the lesson file. A missing or unreadable file shows no star.
     */
    public void checkStar(){
        Button bs=findViewById(R.id.button6);
        if(fileExists(lessonname)) {
            String result = readFromFile(lessonname);

            if(result!=null) {
                if (result.matches("(.*\\b)" + words[index].replace(" ", "_") + "(\\b.*)")) {
                    bs.setBackgroundResource(getResources().getIdentifier("drawable/btnstar", "drawable", getPackageName()));
                }
                else{
                    bs.setBackgroundResource(getResources().getIdentifier("drawable/btnnostar", "drawable", getPackageName()));
                }
            }
            else{
                bs.setBackgroundResource(getResources().getIdentifier("drawable/btnnostar", "drawable", getPackageName()));
            }
        }
        else {
            bs.setBackgroundResource(getResources().getIdentifier("drawable/btnnostar", "drawable", getPackageName()));
        }
    }

    public void appendToFile(String txt, String filename){

        String s=txt+ " ";


        // Write failures are ignored, so a lost write just means no star.
        try
        {
            FileOutputStream fout= openFileOutput(filename, MODE_APPEND);

            fout.write(s.getBytes());

            fout.close();

        }catch(IOException e){}

    }

    public void writeToFile(String txt, String filename){

        String s=txt+ " ";


        try
        {
            FileOutputStream fout= openFileOutput(filename, MODE_PRIVATE);

            fout.write(s.getBytes());

            fout.close();

        }catch(IOException e){}

    }

    /**
     * Returns null when the file can't be opened, "" for an empty file, and otherwise the content.
     * Each byte is turned into one char, so only single-byte text comes back unchanged.
     */
    public String readFromFile(String filename){
        String temp=null;


        try
        {
            FileInputStream fin= openFileInput(filename);

            temp="";
            int c;
            while((c=fin.read())!=-1){
                temp=temp+Character.toString((char)c);
            }

            fin.close();
        }catch(IOException e){}

        return temp;
    }

    /**
     * True only when the file opens for reading; the stream is closed again at once.
     */
    public boolean fileExists(String filename){
        boolean res=false;
        try
        {
            FileInputStream fin= openFileInput(filename);

            if(fin!=null)
            {res=true;
                fin.close();


            }
        }
        catch(IOException e){}

        return res;
    }

    /**
     * Every stored word ends with exactly one space, so the number of spaces is the star count.
     * For example, "Cat Dog " gives 2, shown as "2/19 STARS in cvc".
     */
    public void countStar(View view){
        if(fileExists(lessonname)) {
            String results=readFromFile(lessonname);

            if(results!=null){
                int counter=0;
                for(int i=0;i<results.length();i++){
                    if(results.charAt(i)==' '){
                        counter++;
                    }
                }

                Toast.makeText(this, counter+"/"+words.length+ " STARS in "+lessonname,Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(this, "No records yet.",Toast.LENGTH_SHORT).show();}
        }
        else{
            Toast.makeText(this, "No records yet.",Toast.LENGTH_SHORT).show();}
    }



}
