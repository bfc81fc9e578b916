/*
 * Shows a summary of stars for all five lessons and can clear them. Star counts come from the same
 * private files that Main2Activity writes, named after each lesson, and are counted by spaces.
 * Totals come from Main2Activity's static word arrays. Resetting asks for confirmation, deletes
 * the five files and redraws the summary.
 */
package com.melvilix.christrona.speechdevelopmentapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;

public class Main3Activity extends AppCompatActivity {
    public int cntVowels=0;
    public int cntNumbers=0;
    public int cntCVC=0;
    public int cntPhrases=0;
    public int cntConsonants=0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main3);
        setTitle("Activity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cntVowels=Main2Activity.strVowels.length;
        cntNumbers=Main2Activity.strNumbers.length;
        cntCVC=Main2Activity.strCVC.length;
        cntPhrases=Main2Activity.strPhrases.length;
        // Equals the consonant lesson's word count, because Main2Activity builds that lesson one
        // word per entry.
        cntConsonants=Main2Activity.strConsonants.length;

        showResults();
    }

    public void goHome(View view){
        finish();
    }

    /**
     * These file names must match the lesson extras Main2Activity uses, since those are its star
     * file names. Clicking "no" closes the dialog without deleting anything.
     */
    public void resetStar(View view){
        new AlertDialog.Builder(this)
                .setTitle("Reset Stars")
                .setMessage("Do you really want to reset your stars back to 0?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        if(fileExists("vowels")){
                            deleteFile("vowels");
                        }
                        if(fileExists("numbers")){
                            deleteFile("numbers");
                        }
                        if(fileExists("cvc")){
                            deleteFile("cvc");
                        }
                        if(fileExists("phrases")){
                            deleteFile("phrases");
                        }
                        if(fileExists("consonants")){
                            deleteFile("consonants");
                        }
                        // Redraws at once; with the files gone, every lesson shows 0.
                        showResults();
                    }})
                .setNegativeButton(android.R.string.no, null).show();
    }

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

    public String readFromFile(String filename){
        String temp=null;


        try
        {
            FileInputStream fin= openFileInput(filename);

            temp="";
            int c;
            while((c=fin.read())!=-1){
                temp=temp+ Character.toString((char)c);
            }

            fin.close();
        }catch(IOException e){}

        return temp;
    }

    /**
     * Each stored word ends with one space, so counting spaces gives the stars. A missing or
     * unreadable file gives 0.
     */
    public int countStar(String lessonname){
        int counter=0;
        if(fileExists(lessonname)) {
            String results=readFromFile(lessonname);

            if(results!=null){

                for(int i=0;i<results.length();i++){
                    if(results.charAt(i)==' '){
                        counter++;
                    }
                }
            }
        }
        return counter;
    }

    /**
     * Lessons are listed as vowels, consonants, numbers, CVC, then phrases, each as "stars/total".
     * Only the last line has no trailing newline. A missing file shows 0, the same value countStar
     * would return.
     */
    public void showResults(){
        String result="";
        if(fileExists("vowels")) {
            result+="Vowels: "+countStar("vowels")+"/"+cntVowels+"\n";
        }
        else{
            result+="Vowels: "+"0"+"/"+cntVowels+"\n";
        }
        if(fileExists("consonants")) {
            result+="Consonants: "+countStar("consonants")+"/"+cntConsonants+"\n";
        }
        else{
            result+="Consonants: "+"0"+"/"+cntConsonants+"\n";
        }
        if(fileExists("numbers")) {
            result+="Numbers: "+countStar("numbers")+"/"+cntNumbers+"\n";
        }
        else{
            result+="Numbers: "+"0"+"/"+cntNumbers+"\n";
        }
        if(fileExists("cvc")) {
            result+="CVC: "+countStar("cvc")+"/"+cntCVC+"\n";
        }
        else{
            result+="CVC: "+"0"+"/"+cntCVC+"\n";
        }
        if(fileExists("phrases")) {
            result+="Phrases: "+countStar("phrases")+"/"+cntPhrases;
        }
        else{
            result+="Phrases: "+"0"+"/"+cntPhrases;
        }

        TextView tv=findViewById(R.id.textView2);
        tv.setText(result);
    }
}
