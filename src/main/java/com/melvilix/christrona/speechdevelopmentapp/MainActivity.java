/*
 * Main menu screen. onCreate sets up a full-screen, always-on layout and, on Android 6.0 and
 * later, asks at runtime for audio recording, external storage and internet permissions in a
 * single request with code 122. Most button handlers open Main2Activity with a "lesson" string
 * extra, so one screen can serve several lessons. The tongue twisters, results and video handlers
 * start their targets without extras. onRequestPermissionsResult closes the activity unless all
 * three permissions come back granted.
 */
package com.melvilix.christrona.speechdevelopmentapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws, so these
        // lines must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        setTitle("Speech Development App");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Below API 23, permissions are granted at install time, so the runtime check is skipped
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("Permission", "Build SDK 23+");
            int permissionInternetStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);
            int permissionStoreStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionAudioStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO);
            // If any one of the three is missing, all three are requested again together. The
            // array order here (audio, storage, internet) is the order grantResults follows in the
            // callback.
            if (permissionAudioStatus != PackageManager.PERMISSION_GRANTED || permissionStoreStatus != PackageManager.PERMISSION_GRANTED || permissionInternetStatus != PackageManager.PERMISSION_GRANTED) {
                Log.i("Permission", "Permission Request");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET}, 122);
            }
        }
    }

    public void goNumbers(View view){
        Intent i = new Intent(this, Main2Activity.class);
        i.putExtra("lesson", "numbers");
        startActivity(i);
    }

    /**
     * This is the only handler that sets FLAG_ACTIVITY_CLEAR_TOP. If a Main2Activity is already in
     * the task, the activities above it are removed instead of another copy being stacked on top.
     */
    public void goVowels(View view){
        Intent i = new Intent(this, Main2Activity.class);
        i.putExtra("lesson", "vowels");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void goPhrases(View view){
        Intent i = new Intent(this, Main2Activity.class);
        i.putExtra("lesson", "phrases");
        startActivity(i);
    }

    public void goConsonants(View view){
        Intent i = new Intent(this, Main2Activity.class);
        i.putExtra("lesson", "consonants");
        startActivity(i);
    }

    public void goCVC(View view){
        Intent i = new Intent(this, Main2Activity.class);
        i.putExtra("lesson", "cvc");
        startActivity(i);
    }

    public void goTongueTwisters(View view){
        Intent i = new Intent(this, Main4Activity.class);
        startActivity(i);
    }

    public void goTutorial(View view){
        Uri uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/featured");
        // ACTION_VIEW with an https Uri lets the system choose an app that can display the page.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 122, the one sent from onCreate, is handled. Any other code is
        // ignored.
        switch (requestCode) {
            case 122: {
                // Indexes 0, 1 and 2 match audio, storage and internet as ordered in the request,
                // and every one must be granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("Permission", "Permission Granted");
                }
                else {
                    Log.i("Permission", "Permission Not Granted");
                    Toast.makeText(MainActivity.this, "Need Permissions to run properly.", Toast.LENGTH_LONG).show();
                    // A denial of any of the three shows the toast and then ends this activity.
                    finish();
                }
            }
        }
    }

    /**
     * Opens Main3Activity without passing any extras.
     */
    public void starResults(View view) {
        Intent i = new Intent(this, Main3Activity.class);
        startActivity(i);
    }

}
