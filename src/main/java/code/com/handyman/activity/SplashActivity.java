/*
 * Shows the splash layout while a background thread waits splashDelayMs. It then opens
 * MainActivity if the user is stored as logged in, or TutorialActivity otherwise, each in a fresh
 * task that clears this one. The thread finishes the activity in its finally block, and onDestroy
 * interrupts it so an early exit cuts the wait short.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import code.com.handyman.R;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends AppCompatActivity {

    /** Duration of wait **/
    int splashDelayMs = 2000;
    Thread splashThread;

    private void splashWaiteTime() {
         splashThread = new Thread() {
            @Override
            public void run() {
                try {

                    // The interrupt flag is only checked before sleeping. An interrupt during the
                    // sleep throws InterruptedException, which the empty catch swallows, so no
                    // next screen opens.
                    if(splashThread.isInterrupted()){

                    }else {
                        sleep(splashDelayMs);
                        Intent intent;
                        if (sharedpreferences.isUserLoggedIn(SplashActivity.this)){
                            Log.d("isUserLoggedIn","yes");
                             intent = new Intent(SplashActivity.this,MainActivity.class);
                            // NEW_TASK combined with CLEAR_TASK removes the splash screen from the
                            // back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                            startActivity(intent);
                        }else {
                            Log.d("isUserLoggedIn","no");
                             intent = new Intent(SplashActivity.this,TutorialActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                            startActivity(intent);
                        }
                    }

                } catch (Exception e) {

                }finally {
                    // Runs whether the wait completed, was interrupted or failed.
                    finish();
                }
            }
        };
        splashThread.start();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    /**
     * Reads the whole data.json asset into a UTF-8 string, returning null if the asset cannot be
     * opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            splashWaiteTime();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending wait when the activity is destroyed before the delay ends.
        splashThread.interrupt();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
