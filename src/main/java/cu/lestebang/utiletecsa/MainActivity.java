/*
 * Hosts the app's sections in a navigation drawer, replacing the fragment in R.id.container_body
 * through showSection and showFragment. A drawer item, a launching intent or a later intent can
 * pick the section. onCreate applies the saved theme and night mode before the view exists. On a
 * fresh start it also handles the launch intent, opens the configured start page and asks for the
 * notification permission, and on every creation it sends the user to the policy or plans setup
 * screens while those are pending. The toolbar menu opens the other screens, and handleIntent
 * reads the extras and actions that widgets, notifications and launcher shortcuts send.
 */
package cu.lestebang.utiletecsa;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

import cu.lestebang.utiletecsa.VPN.VPNActivity;
import cu.lestebang.utiletecsa.amarillas.AmarillasActivity;
import cu.lestebang.utiletecsa.ayudaYcontacto.AyudaContactoFragment;
import cu.lestebang.utiletecsa.ayudaYcontacto.PoliticasActivity;
import cu.lestebang.utiletecsa.configuracion.SettingsFragment;
import cu.lestebang.utiletecsa.costoDeServicios.CalculoCostosFragment;
import cu.lestebang.utiletecsa.cuentasPropias.CuentasPropiasFragment;
import cu.lestebang.utiletecsa.enlacesu.EnlacesUtilesFragment;
import cu.lestebang.utiletecsa.gsm.speed.SpeedTestFragment;
import cu.lestebang.utiletecsa.home.HomeFragment;
import cu.lestebang.utiletecsa.informacionUtil.InformacionUtilFragment;
import cu.lestebang.utiletecsa.nautaInternet.internet.InternetFragment;
import cu.lestebang.utiletecsa.nautaInternet.internet.database.DataBaseHelper;
import cu.lestebang.utiletecsa.nautaInternet.nautaInternetFragment;
import cu.lestebang.utiletecsa.perfil.ProfileFragment;
import cu.lestebang.utiletecsa.planes.PaquetesConfigActivity;
import cu.lestebang.utiletecsa.planes.PlanesFragment;
import cu.lestebang.utiletecsa.qr.QRActivity;
import cu.lestebang.utiletecsa.registroYgasto.CallSMSFragment;
import cu.lestebang.utiletecsa.serviciosUtiles.ServiciosUtilesFragment;
import cu.lestebang.utiletecsa.sms2Wmms.SMSwMMSFragment;
import cu.lestebang.utiletecsa.tuBasesDeDatos.BDActivity;
import cu.lestebang.utiletecsa.util.PreferenceManager;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;
import cu.lestebang.utiletecsa.widgets3.WidgetProviderOnly4g;

/**
 * Main screen: a navigation drawer whose sections are swapped into R.id.container_body, the
 * first-run gates, and the intents that widgets, notifications and shortcuts send here.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set on each creation and never cleared, so getInstance gives the most recently created
     * screen, or null before the first one.
     */
    private static MainActivity instance;
    private DrawerLayout drawerLayout;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the window and the AppCompat delegate are built with
        // the chosen theme and night mode.
        applyTheme();
        super.onCreate(savedInstanceState);
        // Set before the LOGOUT check, so even a screen that finishes at once becomes the
        // instance.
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

        // Only on a fresh start: after a recreation the fragment manager puts the shown section
        // back itself, and the start page, the intent and the permission request were already
        // handled.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
            // Start page from the general settings: the Nauta login page or the online shop, as the toolbar opens them.
            String start = PreferenceManager.readMainWindows(this);
            // Any other saved value leaves the user on this screen's home section.
            if (start.equals("NAUTA") || start.equals("TIENDAETECSA")) {
                startActivity(new Intent(this, ETECSAWebSitesActivity.class).putExtra("TIENDA", start.equals("TIENDAETECSA")));
            }
            // From Android 13 notifications need the user's permission: asked at start until granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Because the request runs only on fresh starts, a refused permission is asked for
                // again at the next launch but not on rotation.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }
        // First-run gate: the privacy policy until it is accepted
        if (!PreferenceManager.readTerm(this).equals("OK")) {
            // These checks sit outside the fresh-start branch, so a rotation also opens the
            // pending screens again.
            startActivity(new Intent(this, PoliticasActivity.class));
        }
        // First run: the plans setup (network type, terms) until it is accepted.
        if (PreferenceManager.readInicioPaquete(this)) {
            startActivity(new Intent(this, PaquetesConfigActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent rather than the one that
        // first created the screen.
        setIntent(intent);
        // handleIntent always calls showSection, so every new intent also replaces the shown
        // section, with home unless datawifi is set.
        handleIntent(intent);
    }

    /** Colour theme ("current_theme") and dark or automatic night mode, from the appearance settings. */
    private void applyTheme() {
        String theme = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("current_theme", "Lilac");
        // getIdentifier returns 0 when no style named Theme.App.<theme> exists, for example for an
        // unknown saved name; that case falls back to the Lilac theme.
        int style = getResources().getIdentifier("Theme.App." + theme, "style", getPackageName());
        setTheme(style != 0 ? style : R.style.Theme_App_Lilac);
        // With automatic night on, the saved time window decides; otherwise the dark-day switch
        // decides alone.
        boolean night = PreferenceManager.readAutoNight(this) ? inNightWindow() : PreferenceManager.readDarkDay(this);
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Whether now lies in the automatic night's saved window ("H:M" start and end); it may pass midnight. */
    private boolean inNightWindow() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, 0 to 1439; for example, 23:10 gives 23*60+10 = 1390.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = minutes(PreferenceManager.readHourNigthS(this));
        int end = minutes(PreferenceManager.readHourNigthE(this));
        // A window that passes midnight takes the second form: 22:00 to 06:30 gives start 1320 and
        // end 390, so 23:00 (1380) and 05:00 (300) are night but 12:00 (720) is not. Equal start
        // and end give false at every minute, because the first form's range is then empty.
        return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
    }

    /**
     * Parses "H:M" into minutes since midnight; for example, "7:05" gives 7*60+5 = 425.
     */
    private static int minutes(String hourMinute) {
        String[] parts = hourMinute.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private void handleIntent(Intent intent) {
        // A url extra opens in whatever app handles the view action, on top of this screen.
        String url = intent.getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        // datawifi true opens the Nauta Internet section; anything else opens the home section.
        showSection(intent.getBooleanExtra("datawifi", false) ? R.id.nav_internet : R.id.nav_home);
        dialShortcut(intent.getAction());
    }

    /** The launcher shortcuts "Consulta Bono", "Consulta Voz" and "Consulta SMS" dial the query they name. */
    private void dialShortcut(String action) {
        // The action decides the query, so ussdBono3 dials *222*266#. Any other action, including
        // null from an ordinary launch, leaves the method without dialling.
        String code = "ussdBono3".equals(action) ? "*222*266" : "ussdVoz4".equals(action) ? "*222*869"
                : "ussdSMS5".equals(action) ? "*222*767" : null;
        if (code == null) {
            return;
        }
        // The call is placed only when Util reports the needed permission; otherwise a toast tells
        // the user it is missing.
        if (new Util(this).PermissionUECall(this)) {
            // The "#" is encoded because in a URI it would otherwise start a fragment and be
            // dropped from the number.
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
        // Every handled id returns true to stop further handling; the remaining ids go to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.action_qr) {
            startActivity(new Intent(this, QRActivity.class));
            return true;
        }
        if (id == R.id.action_pamarillas) {
            startActivity(new Intent(this, AmarillasActivity.class));
            return true;
        }
        if (id == R.id.action_tubd) {
            startActivity(new Intent(this, BDActivity.class));
            return true;
        }
        if (id == R.id.action_vpn) {
            startActivity(new Intent(this, VPNActivity.class));
            return true;
        }
        if (id == R.id.action_nauta_web || id == R.id.action_tienda_etecsa) {
            // TIENDA true opens the online shop, false the Nauta login page.
            startActivity(new Intent(this, ETECSAWebSitesActivity.class).putExtra("TIENDA", id == R.id.action_tienda_etecsa));
            return true;
        }
        if (id == R.id.action_only4g) {
            // The 4G widget's own tap: it opens the network-type screen while the licence is active.
            sendBroadcast(new Intent(this, WidgetProviderOnly4g.class).setAction("REFRESH_WIDGET_APN_ACTION"));
            return true;
        }
        if (id == R.id.action_settings) {
            // Settings and help replace the section in the container, like a drawer item, rather
            // than opening a screen.
            showFragment(new SettingsFragment(), "SETTINGS_FRAGMENT");
            return true;
        }
        if (id == R.id.action_help) {
            showFragment(new AyudaContactoFragment(), "HELP_FRAGMENT");
            return true;
        }
        if (id == R.id.action_donate) {
            startActivity(new Intent(this, DonacionActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        showSection(item.getItemId());
        // The drawer closes after the section is swapped, and returning true marks the tapped item
        // as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /** Puts the fragment of a drawer section into the container, under the tag its code looks for. */
    void showSection(int itemId) {
        // A new fragment is built on every call, so choosing the shown section again resets it,
        // and an id that matches no branch changes nothing. Sections given a null tag cannot be
        // found with findFragmentByTag.
        if (itemId == R.id.nav_home) {
            showFragment(new HomeFragment(), "HOME_FRAGMENT");
        } else if (itemId == R.id.nav_profile) {
            showFragment(new ProfileFragment(), "PROFILE_FRAG");
        } else if (itemId == R.id.nav_planes) {
            showFragment(new PlanesFragment(), "PlanesFragment");
        } else if (itemId == R.id.nav_registro) {
            showFragment(new CallSMSFragment(), "CallSMSFragment");
        } else if (itemId == R.id.nav_costos) {
            showFragment(new CalculoCostosFragment(), "CalculoCostosFragment");
        } else if (itemId == R.id.nav_internet) {
            showFragment(new nautaInternetFragment(), "NAUTA_INTERNET_FRAG");
        } else if (itemId == R.id.nav_zonas) {
            // The zones read the bundled database, which the Internet section copies when it opens.
            if (!getDatabasePath("utiletecsa").exists()) {
                new DataBaseHelper(this).copyDBFromAssets(this);
            }
            showFragment(new InternetFragment(), null);
        } else if (itemId == R.id.nav_sms_servicios) {
            showFragment(new SMSwMMSFragment(), null);
        } else if (itemId == R.id.nav_servicios_utiles) {
            showFragment(new ServiciosUtilesFragment(), null);
        } else if (itemId == R.id.nav_enlaces_utiles) {
            showFragment(new EnlacesUtilesFragment(), null);
        } else if (itemId == R.id.nav_informacion_util) {
            showFragment(new InformacionUtilFragment(), null);
        } else if (itemId == R.id.nav_cuentas_propias) {
            showFragment(new CuentasPropiasFragment(), null);
        } else if (itemId == R.id.nav_gsm) {
            showFragment(SpeedTestFragment.newInstance(), "SpeedTestFragment");
        }
    }

    private void showFragment(Fragment fragment, String tag) {
        // replace removes whatever fragment the container holds before adding this one, and commit
        // runs the change on a later pass of the main thread rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment, tag).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only otherwise leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
