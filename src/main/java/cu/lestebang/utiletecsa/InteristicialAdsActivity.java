/*
 * Shows the activity_interisticial_ads layout and nothing more; the back key keeps its default
 * behaviour, which finishes the activity.
 */
package cu.lestebang.utiletecsa;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InteristicialAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interisticial_ads);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
