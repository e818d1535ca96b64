/*
 * Shows a network speed screen. On creation it pings a local address once and pings google.com
 * five times in the background, writing the fastest reply into the ping label. A start button,
 * hidden when PreferenceManager.readLicence reports false, switches between starting an
 * InternetSpeedBuilder download from one of ten randomly chosen URLs and stopping the display.
 * Progress callbacks turn the reported speed into a gauge angle with getPositionByRate, rotate the
 * needle image from the previous angle held in the static lastPosition, and print the speed
 * formatted by formatFileSize. The finish flag, set from the button, controls whether these UI
 * updates happen.
 */
package cu.lestebang.utiletecsa.gsm.speed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.internet_speed_testing.InternetSpeedBuilder;
import com.example.internet_speed_testing.ProgressionModel;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.ads.AdUnlockManager;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.Random;

public class SpeedTestFragment extends Fragment {

    private WebView wbLibreSpeed;
    TextView ping, downloadSpeed, uploadSpeed, totalSpeed;
    Button startButton;
    ImageView barImage;
    InternetSpeedBuilder builder;

    /**
     * These fields are static, so every instance shares them. position is the angle for the latest
     * progress report and lastPosition is the angle the next animation starts from, both in
     * degrees as returned by getPositionByRate.
     */
    static int lastPosition, position;

    AdUnlockManager adManager = null;


    /**
     * Set to true after the user presses Detener. Callbacks keep arriving but skip the gauge and
     * text updates while it is set. It is reset to false on each start and when upload progress
     * reaches 100.
     */
    Boolean finish = false;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SpeedTestFragment newInstance() {
        SpeedTestFragment fragment = new SpeedTestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speed_test, container, false);

        barImage = view.findViewById(R.id.barImageView);
        downloadSpeed = view.findViewById(R.id.download);
        uploadSpeed = view.findViewById(R.id.uplaod);
        ping = view.findViewById(R.id.ping);
        startButton = view.findViewById(R.id.startButton);

        // Without a valid licence the start button is hidden and a toast is shown, but the rest of
        // the view, including both pings below, is still set up.
        if (!PreferenceManager.readLicence(getContext())) {
            startButton.setVisibility(View.GONE);
            Toast.makeText(getContext(), "Licencia inválida", Toast.LENGTH_LONG).show();
        } else {
            startButton.setVisibility(View.VISIBLE);
        }

        startButton.setOnClickListener(clickedView -> {
            // The button's own label holds the running state: Detener means a test is in progress.
            // Stopping only sets finish and restores the label.
            if (startButton.getText().equals("Detener")) {
                finish = true;
                startButton.setText("Iniciar");
            } else {
                startButton.setText("Detener");
                finish = false;
                // A new builder is made on every start and bound to the current activity;
                // requireActivity throws if the fragment is detached.
                builder = new InternetSpeedBuilder(requireActivity());
                builder.setOnEventInternetSpeedListener(new InternetSpeedBuilder.OnEventInternetSpeedListener() {
                    @Override
                    public void onDownloadProgress(int i, ProgressionModel model) {
                        Log.d("SERVER", "" + model.getDownloadSpeed());
                        // The speed is copied through its string form into a BigDecimal.
                        // In the log lines longValue() / 1000000 is integer division, so fractions
                        // are lost before the float cast: 2,500,000 gives 2.0 and 900,000 gives 0.
                        BigDecimal bigDecimal = new BigDecimal("" + model.getDownloadSpeed());
                        Log.d("NET_SPEED", "" + (float) (bigDecimal.longValue() / 1000000));
                        double downloadSpeedValue = model.getDownloadSpeed().doubleValue();
                        Log.d("SHOW_SPEED", "" + formatFileSize(downloadSpeedValue));
                        Log.d("ANGLE", "" + getPositionByRate((float)(bigDecimal.longValue() / 1000000)));
                        // Unlike the logged angle, floatValue keeps the fraction: 2,500,000 gives
                        // 2.5, which getPositionByRate maps to 2.5 * 6 + 30 = 45 degrees.
                        position = getPositionByRate(bigDecimal.floatValue() / 1000000);
                        // isAdded guards the activity lookup, because progress can arrive after
                        // the fragment leaves its activity; the views are changed only on the UI
                        // thread.
                        if (isAdded() && !finish) {
                            requireActivity().runOnUiThread(() -> {
                                // Rotates the needle image about its centre (0.5 of its own width
                                // and height) from the previous angle to the new one, over 500 ms
                                // at constant speed.
                                RotateAnimation rotateAnimation = new RotateAnimation(lastPosition, position, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                rotateAnimation.setInterpolator(new LinearInterpolator());
                                rotateAnimation.setDuration(500);
                                barImage.startAnimation(rotateAnimation);
                                downloadSpeed.setText("Descarga: " + formatFileSize(downloadSpeedValue));
                            });
                        }
                        // Updated even when the UI update is skipped, so the next animation starts
                        // from the latest computed angle.
                        lastPosition = position;
                        Log.d("PROGRESSDOWNLOAD", "" + model.getProgressDownload());

                        if (finish) {
                        }

                    }

                    @Override
                    public void onUploadProgress(int i, ProgressionModel model) {
                        BigDecimal bigDecimal = new BigDecimal("" + model.getUploadSpeed());
                        Log.d("NET_SPEED", "" + (float) (bigDecimal.longValue() / 1000000));
                        double uploadSpeedValue = model.getUploadSpeed().doubleValue();
                        Log.d("SHOW_SPEED", "" + formatFileSize(uploadSpeedValue));
                        Log.d("ANGLE", "" + getPositionByRate((float)(bigDecimal.longValue() / 1000000)));
                        // Uses the same angle mapping as the download path, so both phases drive
                        // one gauge.
                        position = getPositionByRate(bigDecimal.floatValue() / 1000000);
                        if (isAdded() && !finish) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RotateAnimation rotateAnimation = new RotateAnimation(lastPosition, position, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    rotateAnimation.setInterpolator(new LinearInterpolator());
                                    rotateAnimation.setDuration(500);
                                    barImage.startAnimation(rotateAnimation);
                                    uploadSpeed.setText("Subida: " + formatFileSize(uploadSpeedValue));
                                }
                            });
                        }
                        lastPosition = position;
                        // When upload progress reaches 100 the label goes back to Iniciar, so the
                        // next click starts a fresh test instead of stopping.
                        if (model.getProgressUpload() == 100) {
                            startButton.setText("Iniciar");
                            finish = false;
                        }
                    }

                    @Override
                    public void onTotalProgress(int i, ProgressionModel model) {

                    }
                });
                // nextInt(10) yields 0 to 9, so each of the ten URLs has an equal chance. Each
                // case returns, which ends the click handler once the download is started.
                switch (new Random().nextInt(10)) {
                    case 0:
                        builder.start("https://soft.uclv.edu.cu/VLC/vlc-2.2.4-win32.zip", 1);
                        return;
                    case 1:
                        builder.start("http://ipv4.download.thinkbroadband.com/10MB.zip", 1);
                        return;
                    case 2:
                        builder.start("https://soft.uclv.edu.cu/VLC/VLC-webplugin-2.2.4.dmg", 1);
                        return;
                    case 3:
                        builder.start("http://212.183.159.230/10MB.zip", 1);
                        return;
                    case 4:
                        builder.start("https://soft.uclv.edu.cu/PHP/php-8.2.9-nts-Win32-vs16-x64.zip", 1);
                        return;
                    case 5:
                        builder.start("http://speedtest.tele2.net/10MB.zip", 1);
                        return;
                    case 6:
                        builder.start("https://proof.ovh.net/files/10Mb.dat", 1);
                        return;
                    case 7:
                        builder.start("https://files.testfile.org/PDF/20MB-TESTFILE.ORG.pdf", 1);
                        return;
                    case 8:
                        builder.start("https://soft.uclv.edu.cu/PHP/php-7.4.8-Win32-vc15-x64.zip", 1);
                        return;
                    case 9:
                        builder.start("https://soft.uclv.edu.cu/FileZilla/FileZilla_3.39.0_macosx-x86.app.tar.bz2", 1);
                        return;
                    default:
                        builder.start("https://soft.uclv.edu.cu/MobaXterm/MobaXterm_Installer_v20.0.zip", 1);
                }
            }
        });


        try {
            // A blocking single ping on the caller's thread with a 1 s timeout; its result is
            // ignored. An UnknownHostException is rethrown unchecked and would crash view
            // creation. The system property utiletecsa.speedtest.gateway (tests and runs:
            // 127.0.0.1) replaces the fixed address.
            Ping.onAddress(System.getProperty("utiletecsa.speedtest.gateway", "192.168.0.1")).setTimeOutMillis(1000).doPing();
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }

        // Runs five pings asynchronously with a 1 s timeout each. onResult only logs each reply,
        // and onFinished reports the fastest.
        Ping.onAddress("google.com").setTimeOutMillis(1000).setTimes(5).doPing(new Ping.PingListener() {
            @Override
            public void onResult(PingResult pingResult) {
                Log.d("Ping0", String.valueOf(pingResult.timeTaken));
            }

            @Override
            public void onFinished(PingStats pingStats) {
                Log.d("Ping", String.valueOf(pingStats.getMinTimeTaken()));
                Activity activity = getActivity();
                // The listener can fire after the fragment is detached, so it returns without
                // touching views when there is no activity.
                if (!isAdded() || activity == null) {
                    return; // Salir del método si el fragmento no está asociado a una actividad
                }
                activity.runOnUiThread(() -> {
                    if (ping != null) {
                        // The minimum time is cut at the decimal point rather than rounded: 23.7
                        // becomes 23 ms.
                        ping.setText("Ping a Google: " + String.valueOf(pingStats.getMinTimeTaken()).split("\\.")[0] + " ms");
                    }
                });
            }

            @Override
            public void onError(Exception e) {

            }
        });


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Divides by 1024 at each step and uses the first unit whose value is strictly above 1,
     * formatted to two decimals with the default locale's separator. For example, 2,500,000 gives
     * 2441.41 kb and 2.38 mb, so the result is 2.38 Mbps. Exactly 1,048,576 gives mb equal to 1,
     * which is not above 1, so the result is 1024.00 Kbps. Values up to 1024 come back as the
     * plain number with no unit.
     */
    public static String formatFileSize(double size) {
        double kb = size / 1024;
        double mb = (kb / 1024);
        double gb = (mb / 1024);
        double tb = (gb / 1024);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (tb > 1) {
            return decimalFormat.format(tb).concat(" ");
        } else if (gb > 1) {
            return decimalFormat.format(gb);
        } else if (mb > 1) {
            return decimalFormat.format(mb).concat(" Mbps");
        } else if (kb > 1) {
            return decimalFormat.format(kb).concat(" Kbps");
        } else {
            return decimalFormat.format(size);
        }
    }

    /**
     * Maps a rate to a gauge angle in degrees with linear segments that meet at their borders: 1
     * gives 30, 10 gives 90, 30 gives 150, 50 gives 180 and 100 gives 240. Low rates get steeper
     * segments and so more of the dial. Each result is truncated to an int, so 0.5 gives 15 and
     * 12.4 gives 97.
     */
    public int getPositionByRate(float rate) {
        if (rate <= 1) {
            return (int) (rate * 30);
        } else if (rate <= 10) {
            return (int) (rate * 6) + 30;
        } else if (rate <= 30) {
            return (int) ((rate - 10) * 3) + 30 + 60;
        } else if (rate <= 50) {
            return (int) ((rate - 30) * 1.5) + 30 + 60 + 60;
        } else if (rate <= 100) {
            return (int) ((rate - 50) * 1.2) + 30 + 60 + 60 + 30;
        } else {
            return 0;
        }
    }
}
