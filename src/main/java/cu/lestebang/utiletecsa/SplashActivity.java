/*
 * Steps through four title and text pages held in two parallel arrays, indexed by page and
 * starting at 0. The next button advances page until the last index, where its label turns to the
 * start text. The following tap calls finishIntro, which the skip button can also reach from any
 * page. finishIntro saves the first-run flag, opens MainActivity and finishes this screen so that
 * back does not return here.
 */
package cu.lestebang.utiletecsa;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cu.lestebang.utiletecsa.util.PreferenceManager;

/**
 * First-run introduction: four pages about the app; at its end the first run is recorded and the
 * main screen opens.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Must keep the same length as TEXTS, since TITLES.length - 1 marks the last page for both.
     */
    private static final int[] TITLES = {R.string.titelSpl1, R.string.titelSpl2, R.string.titelSpl3, R.string.titelSpl4};
    private static final int[] TEXTS = {R.string.spl1, R.string.spl2, R.string.spl3, R.string.spl4};

    private int page;
    private TextView tvTitle;
    private TextView tvText;
    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvTitle = findViewById(R.id.tvSplashTitle);
        tvText = findViewById(R.id.tvSplashText);
        btnNext = findViewById(R.id.btnSplashNext);
        findViewById(R.id.btnSplashSkip).setOnClickListener(v -> finishIntro());
        btnNext.setOnClickListener(v -> {
            if (page == TITLES.length - 1) {
                finishIntro();
            } else {
                page++;
                showPage();
            }
        });
        showPage();
    }

    private void showPage() {
        tvTitle.setText(TITLES[page]);
        tvText.setText(TEXTS[page]);
        btnNext.setText(page == TITLES.length - 1 ? R.string.splash_start : R.string.splash_next);
    }

    private void finishIntro() {
        PreferenceManager.saveInicio(this, true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
