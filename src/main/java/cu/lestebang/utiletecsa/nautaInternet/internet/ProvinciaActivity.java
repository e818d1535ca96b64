/*
 * Sets the toolbar title from the extra, then fills a ViewPager whose Adapter makes a
 * ZonaWifiFragment for the first page and a SalaNavegacionFragment for the second, both given the
 * same province id. The TabLayout is tied to the pager, and each tab then gets a custom TextView
 * titled from TITLES.
 */
package cu.lestebang.utiletecsa.nautaInternet.internet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.lestebang.utiletecsa.BaseActivity;
import cu.lestebang.utiletecsa.R;

/**
 * One province: its Wi-Fi zones and its browsing rooms in two tabs. Extras: "nameProvince" (the
 * title) and "posP" (the province id in the database, handed to each tab as "object").
 */
public class ProvinciaActivity extends BaseActivity {
    /**
     * Order matters: index 0 is the zones page and index 1 the rooms page, matching getItem.
     */
    private static final int[] TITLES = {R.string.tab_zonas, R.string.tab_salas};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provincia);
        Toolbar toolbar = findViewById(R.id.toolbarProvincia);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("nameProvince"));
        // A missing extra gives province id 0.
        int posP = getIntent().getIntExtra("posP", 0);

        ViewPager viewPager = findViewById(R.id.viewpagerProvincia);
        viewPager.setAdapter(new Adapter(getSupportFragmentManager(), posP));
        TabLayout tabLayout = findViewById(R.id.tabsProvincia);
        // The tabs exist only after this call, so the getTabAt(i) calls in the loop below must
        // come after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_provincia, null);
            tab.setText(TITLES[i]);
            tabLayout.getTabAt(i).setCustomView(tab);
        }
    }

    private class Adapter extends FragmentPagerAdapter {
        private final int posP;

        Adapter(FragmentManager fm, int posP) {
            // Only the page on screen is resumed; any other page stays at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.posP = posP;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the rooms fragment.
            Fragment fragment = position == 0 ? new ZonaWifiFragment() : new SalaNavegacionFragment();
            Bundle args = new Bundle();
            // Both fragments read the id under ZonaWifiFragment's key.
            args.putInt(ZonaWifiFragment.ARG_OBJECT, posP);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }
    }
}
