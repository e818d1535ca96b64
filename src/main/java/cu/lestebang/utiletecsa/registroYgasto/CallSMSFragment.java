/*
 * Builds a four-page swiping screen. onCreateView inflates the layout, fills a ViewPager through a
 * child-fragment Adapter, links the TabLayout to the pager and then gives each tab an icon view.
 * The pages are call records, SMS records, statistics and transfers. The order in which
 * setupViewPager adds them fixes the tab indices that setupTabIcons decorates, so the two methods
 * must be changed together.
 */
package cu.lestebang.utiletecsa.registroYgasto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.registroYgasto.transferStats.TabTransferenciaFragment1;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class CallSMSFragment extends Fragment {

    /**
     * Kept as a field because setupTabIcons reads it after onCreateView has connected it to the
     * pager.
     */
    private TabLayout tabLayout;

    public CallSMSFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_registro_gasto, container, false);

        setHasOptionsMenu(true);

        //Instancia views
        ViewPager viewPager = rootview.findViewById(R.id.viewpagerOF);
        setupViewPager(viewPager);//setea adaptador
        tabLayout = rootview.findViewById(R.id.tabsOF);
        // setupWithViewPager creates one tab per adapter page and takes the titles from
        // getPageTitle. It has to run after setupViewPager, or there would be no tabs for
        // setupTabIcons to decorate.
        tabLayout.setupWithViewPager(viewPager);
        //Add iconos
        setupTabIcons();
        return rootview;
    }

    /**
     * Each tab gets a newly inflated TextView with a top drawable as its custom view. Tabs 0 to 3
     * must exist, because requireNonNull throws if the adapter had fewer pages.
     */
    private void setupTabIcons() {
        //Instancia tab1
        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_ic_phone_24dp, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(tabOne);

        //Instancia tab2
        TextView tabTwo = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_white_24dp, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(tabTwo);

        //Instancia tab3
        TextView tabThree = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_ic_equalizer_24dp, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setCustomView(tabThree);

        //Instancia tab4
        TextView tabFour = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_cal_cost, null);
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_attach_money_white_24dp, 0, 0);
        Objects.requireNonNull(tabLayout.getTabAt(3)).setCustomView(tabFour);
    }

    /**
     * Uses the child fragment manager, so the page fragments belong to this fragment rather than
     * to the activity. The order of the addFragment calls is the page order and the tab order.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new TabCallFragment1(), getString(R.string.csmsfll));  //Pestaña1
        adapter.addFragment(new TabSMSFragment1(), getString(R.string.csmsfm));//Pestaña2
        adapter.addFragment(new TabEstadisticCallSMS(), getString(R.string.csmsfe));//Pestaña3
        adapter.addFragment(new TabTransferenciaFragment1(), getString(R.string.tabtrasfer));//Pestaña4
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists. addFragment is the only method that adds to
     * them and adds to both, so index i in one list always matches index i in the other.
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

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, and the title list always has the same
            // size.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
