package cu.lestebang.utiletecsa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import cu.lestebang.utiletecsa.gsm.speed.SpeedTestFragment;
import cu.lestebang.utiletecsa.planes.PaquetesConfigActivity;
import cu.lestebang.utiletecsa.planes.PlanesFragment;
import cu.lestebang.utiletecsa.qr.QRActivity;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

/**
 * Main screen: a navigation drawer whose sections are swapped into R.id.container_body, the
 * first-run gates, and the intents that widgets, notifications and shortcuts send here.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static MainActivity instance;
    private DrawerLayout drawerLayout;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        instance = this;
        // A *99 call made from outside restarts this screen with LOGOUT to close the app.
        if (getIntent().getBooleanExtra("LOGOUT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        // First run: the plans setup (network type, terms) until it is accepted.
        if (PreferenceManager.readInicioPaquete(this)) {
            startActivity(new Intent(this, PaquetesConfigActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Colour theme ("current_theme") and dark or automatic night mode, from the appearance settings. */
    private void applyTheme() {
        String theme = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("current_theme", "Lilac");
        int style = getResources().getIdentifier("Theme.App." + theme, "style", getPackageName());
        setTheme(style != 0 ? style : R.style.Theme_App_Lilac);
        if (PreferenceManager.readAutoNight(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME);
        } else {
            AppCompatDelegate.setDefaultNightMode(PreferenceManager.readDarkDay(this)
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        showSection(R.id.nav_home);
        dialShortcut(intent.getAction());
    }

    /** The launcher shortcuts "Consulta Bono", "Consulta Voz" and "Consulta SMS" dial the query they name. */
    private void dialShortcut(String action) {
        String code = "ussdBono3".equals(action) ? "*222*266" : "ussdVoz4".equals(action) ? "*222*869"
                : "ussdSMS5".equals(action) ? "*222*767" : null;
        if (code == null) {
            return;
        }
        if (new Util(this).PermissionUECall(this)) {
            MainSIM.makeCall(Uri.parse("tel:" + code + Uri.encode("#")), this);
        } else {
            Toast.makeText(this, R.string.noPer, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /** The toolbar's items. */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_qr) {
            startActivity(new Intent(this, QRActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        showSection(item.getItemId());
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /** Puts the fragment of a drawer section into the container, under the tag its code looks for. */
    void showSection(int itemId) {
        Fragment fragment = null;
        String tag = null;
        if (itemId == R.id.nav_gsm) {
            fragment = SpeedTestFragment.newInstance();
            tag = "SpeedTestFragment";
        } else if (itemId == R.id.nav_planes) {
            fragment = new PlanesFragment();
            tag = "PlanesFragment";
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment, tag).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
