/*
 * Builds a screen with two tabs, the nauta section and the mail section, backed by a ViewPager.
 * onCreateView inflates the layout, fills the pager's adapter, links the TabLayout to the pager,
 * and gives each tab a custom TextView title. It then starts a background task that copies a
 * database from the app's assets. That task runs on AsyncTask's shared thread-pool executor, off
 * the UI thread, and any error it meets is printed and otherwise ignored.
 */
package cu.lestebang.utiletecsa.nautaInternet;

import android.os.AsyncTask;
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
import cu.lestebang.utiletecsa.nautaInternet.correo.CorreoFragment;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.DataBaseHelper;
import cu.lestebang.utiletecsa.nautaInternet.nauta.nautaFragment;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class nautaInternetFragment extends Fragment {

    private TabLayout tabLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_nauta_internet, container, false);

        setHasOptionsMenu(true);

        // Set up the ViewPager with the sections adapter.
        ViewPager mViewPager = view.findViewById(R.id.viewpagerNI);

        // The adapter must be set before setupWithViewPager, which creates one tab per adapter
        // page; setupTabIcons must run after it, because getTabAt returns null until those tabs
        // exist.
        setupViewPager(mViewPager);

        tabLayout = view.findViewById(R.id.tabsNI);
        tabLayout.setupWithViewPager(mViewPager);

        setupTabIcons();
        new CargaSegundoPlanoHome().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        return view;
    }

    private void setupTabIcons() {

        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tabOne.setText(R.string.nav_nauta);
        // requireNonNull throws if the tab is missing; indexes 0 and 1 rely on the two pages added
        // in setupViewPager.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tabTwo.setText(R.string.correo);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(tabTwo);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new nautaFragment(), getString(R.string.nav_nauta));
        adapter.addFragment(new CorreoFragment(), getString(R.string.correo));
        viewPager.setAdapter(adapter);
    }

    /**
     * mFragments and mFragmentTitles are parallel lists; addFragment appends to both, so position
     * i names the same page in each.
     */
    static class Adapter extends FragmentPagerAdapter {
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
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // held by the manager, so later calls may reuse an existing page.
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

    private class CargaSegundoPlanoHome extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                DataBaseHelper myDbHelper = new DataBaseHelper(getContext());

                // requireContext throws if the fragment has been detached by the time this runs;
                // the catch below prints that along with any copy error.
                myDbHelper.copyDBFromAssets(requireContext());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


}
