package cu.lestebang.utiletecsa.sms2Wmms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.sms2Wmms.premiumSMS.Sms8888Fragment;
import cu.lestebang.utiletecsa.sms2Wmms.utilSMS.UtilSmsFragment;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class SMSwMMSFragment extends Fragment {
    //Declare variables
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_sms2_webmms, container, false);
        setHasOptionsMenu(true);
        // Find the ViewPager
        ViewPager viewPager = view.findViewById(R.id.viewpagerSWM);
        // The adapter must be set before setupWithViewPager, which builds one tab per page from
        // getPageTitle.
        setupViewPager(viewPager);   // Add the pages to the viewpager
        tabLayout = view.findViewById(R.id.tabsSWM);   // Find the tablayout.
        tabLayout.setupWithViewPager(viewPager);   // With setup the tab layout
        // Using viewpage will add tab programatically.
        setupTabIcons();

        return view;
    }

    /**
     * Must run after setupWithViewPager; tabs 0 and 1 exist only because two pages were added, and
     * requireNonNull fails fast if that count changes.
     */
    private void setupTabIcons() {
        // Declare a variable for tab name.
        TextView tvSMS = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tvSMS.setText(R.string.nav_gratis_sms);
        // Gravity 4 is applied to each tab's label view as the raw constant.
        tvSMS.setGravity(4);
        // Use setCustomView() method and put tab name passed from  tvSMS
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(tvSMS);

        // Declare a variable for tab name.
        TextView tvSMS8888 = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tvSMS8888.setText(R.string.nav_8888_sms);
        tvSMS8888.setGravity(4);
        // Use setCustomView() method and put tab name passed from  tvSMS8888
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(tvSMS8888);
    }

    /**
     * The child fragment manager scopes the pages to this fragment, so they are saved and restored
     * with it rather than with the activity.
     */
    private void setupViewPager(ViewPager viewPager) {
        //Declare adapter of class Adapter.java with method getChildFragmentManager
        Adapter adapter = new Adapter(getChildFragmentManager());

        //add fragments to the adapter
        adapter.addFragment(new UtilSmsFragment(), getString(R.string.nav_gratis_sms));
        // Page order here sets tab order, and the icons step relies on these same indices 0 and 1.
        adapter.addFragment(new Sms8888Fragment(), getString(R.string.nav_8888_sms));

        //attach the adapter to the viewPager
        viewPager.setAdapter(adapter);
    }

    static class Adapter extends FragmentPagerAdapter {
        /**
         * Both lists are filled together by addFragment, so index i in one always matches index i
         * in the other.
         */
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        Adapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

}
