/*
 * Shows the about screen: it only inflates the activity_sobre layout and keeps no state or logic
 * of its own.
 */
package sydaro.yoda_sons.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import sydaro.yoda_sons.R;

public class SobreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);
    }
}
