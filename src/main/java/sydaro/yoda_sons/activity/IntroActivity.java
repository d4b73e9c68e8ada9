/*
 * Runs a one-slide onboarding screen that hands off to MainActivity. The single slide blocks
 * movement both forward and backward. Because of that, pressing the visible Next button raises the
 * navigation-blocked event, and the listener registered first in onCreate answers it by starting
 * MainActivity.
 */
package sydaro.yoda_sons.activity;

import android.content.Intent;
import android.os.Bundle;

import sydaro.yoda_sons.R;

import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;

public class IntroActivity extends com.heinrichreimersoftware.materialintro.app.IntroActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every blocked move, in either direction, opens MainActivity, because the slide below
        // forbids both directions.
        addOnNavigationBlockedListener(new OnNavigationBlockedListener() {
            @Override
            public void onNavigationBlocked(int position, int direction) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        });


        //configurar primeira tela
        setButtonNextVisible(true);
        setButtonBackVisible(false);


        //Criar intro
        FragmentSlide intro1 = new FragmentSlide.Builder()
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.colorPrimaryDark)
                .fragment(R.layout.intro1)
                .canGoBackward(false)
                .canGoForward(false)
                .build();
        // With one slide that cannot go forward, Next can only trigger the blocked listener above.
        addSlide(intro1);
    }

}
