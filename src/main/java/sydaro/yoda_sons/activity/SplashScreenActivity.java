/*
 * Shows a splash layout for one second, then routes the user. It reads a first-start flag from
 * default shared preferences, defaulting to true. When the delay ends, a first launch clears the
 * flag and opens IntroActivity; any later launch opens MainActivity. The splash finishes in both
 * cases, so back does not return to it.
 */
package sydaro.yoda_sons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import sydaro.yoda_sons.R;

public class SplashScreenActivity extends AppCompatActivity{

    public static final String PREF_KEY_FIRST_START = "sydaro.hastad_sons.PREFERENCE_FILE_KEY";
    private boolean firstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Read once here; with the default true, a fresh install or cleared data sends the user to
        // the intro.
        firstStart = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean(PREF_KEY_FIRST_START, true);


        // The Handler is bound to the creating thread's looper, the main thread here, so run
        // executes on the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (firstStart){
                    // The flag is cleared before the intro starts, so the next launch skips the
                    // intro even if this one never reaches MainActivity.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit()
                            .putBoolean(PREF_KEY_FIRST_START, false)
                            .apply();
                    // iniciar intro
                    startActivity(new Intent(getApplicationContext(), IntroActivity.class));
                    // Finishing removes the splash from the back stack.
                    finish();

                }else {
                    // iniciar mainActivity
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
            }
        },1000);
    }
}
