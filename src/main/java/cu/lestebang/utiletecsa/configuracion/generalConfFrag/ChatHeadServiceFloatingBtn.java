/*
 * Shows a draggable floating button over other apps, backed by an Android service that puts itself
 * in the foreground on Android 8 and later. On each start, handleStart inflates two overlay
 * windows: a hidden remove target and the button layout, which holds a collapsible row of shortcut
 * buttons. The row's shortcuts dial fixed USSD-style codes, open a transfer screen or open the
 * main activity. A single touch listener turns raw touch events into a drag, a tap that toggles
 * the row, or a long press that reveals the remove target. Dropping the button on that target
 * stops the service, and onDestroy then takes both windows off the screen. Screen size is kept in
 * szWindow and shared by the drag, clamping, remove-zone and edge-snap code.
 */
package cu.lestebang.utiletecsa.configuracion.generalConfFrag;

import android.app.Notification;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cu.lestebang.utiletecsa.MainActivity;
import cu.lestebang.utiletecsa.R;
import cu.lestebang.utiletecsa.TransferFloatActivity;
import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.Util;
import cu.lestebang.utiletecsa.util.dualSIM.MainSIM;

import j$.util.Objects;

/**
 * Started service that owns both overlay windows; handleStart must run before any touch,
 * configuration or animation code, since those read windowManager, chatheadView, removeView and
 * removeImg.
 */
public class ChatHeadServiceFloatingBtn extends Service {

    /**
     * Assigned in handleStart; onConfigurationChanged treats null as "no overlay added yet" and
     * does nothing.
     */
    private WindowManager windowManager;
    /**
     * Root of the floating button window; its WindowManager.LayoutParams x and y are the window's
     * on-screen position, which every move and snap step rewrites.
     */
    private RelativeLayout chatheadView;
    /**
     * Separate overlay window for the drop-to-close target, kept GONE except during a long press.
     */
    private RelativeLayout removeView;
    private ImageView btnUtilEs;
    private ImageView btnMoney;
    private ImageView btnMoneyTransfer;
    private ImageView btnBono;
    private ImageView btnInternet;
    private ImageView btnWifi;


    /**
     * Image inside removeView; its layout width and height are read on each ACTION_DOWN as the
     * base size, and are scaled by 1.5 while the button hovers in the remove zone.
     */
    private ImageView removeImg;

    /**
     * Display size in pixels, filled in handleStart and refreshed on configuration change; x is
     * the width and y the height used for clamping and hit tests.
     */
    private final Point szWindow = new Point();

    /**
     * Delay between the self-reposting messages of the handler created in onStartCommand.
     */
    private static final int INTERVAL = 1000; // milliseconds
    /**
     * Container for the shortcut buttons; when it is VISIBLE, btnUtilEs is GONE and the other way
     * round, so the two act as expanded and collapsed states.
     */
    private LinearLayout llBtns;
    /**
     * Recreated on every onStartCommand and emptied in onDestroy.
     */
    private Handler handler;

    /**
     * Raw touch point and window position captured on ACTION_DOWN; ACTION_MOVE and ACTION_UP add
     * the finger's offset from the first pair to the second pair to get the new window position.
     */
    private int x_init_cord, y_init_cord, x_init_margin, y_init_margin;

    /**
     * Helper built in onCreate and used by the btnMoney click to check call permission before
     * dialing.
     */
    Util util;

    /**
     * Runs once per service instance, before onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("bubbletest", "ChatHeadService.onCreate()");
        // Android 8 and later requires a started service to call startForeground with a
        // notification, so the channel and notification are built only there; any exception is
        // printed and the service goes on without being promoted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Notification notification = NotificationUtils.toServiceFor8("cu.appdev.utiletecsa.speedbubble2.CHSFB", "Channel Boton Flotante", getApplicationContext());
                startForeground(16720, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Created here so it exists before setViews attaches the click listener that uses it.
        util = new Util(this);

    }

    /**
     * Picks the button background drawable for the theme name stored under "current_theme" and
     * applies that same drawable to all six buttons; it must run after handleStart has found the
     * buttons, or the fields are still null.
     */
    private void initViews() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key yields "Lilac", which matches no case and lands in default; any other name
        // without its own case also gets the default drawable.
        String theme = Objects.requireNonNull(prefs.getString("current_theme", "Lilac"));

        switch (theme) {
            default:
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating));
                break;
            case "Blue":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_blue));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_blue));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_blue));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_blue));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_blue));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_blue));
                break;
            case "Red":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_red));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_red));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_red));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_red));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_red));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_red));
                break;
            case "BlueDark":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluedark));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluedark));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluedark));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluedark));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluedark));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluedark));
                break;
            case "BlueGrey":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluegray));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluegray));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluegray));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluegray));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluegray));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_bluegray));
                break;
            case "Cyan":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_cyan));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_cyan));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_cyan));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_cyan));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_cyan));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_cyan));
                break;
            case "Mint":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_mint));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_mint));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_mint));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_mint));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_mint));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_mint));
                break;
            case "Pink":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_pink));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_pink));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_pink));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_pink));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_pink));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_pink));
                break;
            case "Teal":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_teal));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_teal));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_teal));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_teal));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_teal));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_teal));
                break;
            case "Amber":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_amber));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_amber));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_amber));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_amber));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_amber));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_amber));
                break;
            case "Black":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_black));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_black));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_black));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_black));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_black));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_black));
                break;
            case "Brown":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_brown));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_brown));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_brown));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_brown));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_brown));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_brown));
                break;
            case "DeepOrange":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeporange));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeporange));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeporange));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeporange));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeporange));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeporange));
                break;
            case "DeepPurple":
                btnUtilEs.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeppuerple));
                btnMoney.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeppuerple));
                btnMoneyTransfer.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeppuerple));
                btnBono.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeppuerple));
                btnInternet.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeppuerple));
                btnWifi.setBackground(getResources().getDrawable(R.drawable.buttonstyle_floating_deeppuerple));
                break;
        }
    }

    /**
     * Attaches click handlers to the five shortcut buttons; each handler first collapses the row
     * (llBtns GONE, btnUtilEs VISIBLE) and then dials a code or starts an activity.
     */
    private void setViews() {
        // Held in a one-element array so the lambda can replace the Intent, since locals captured
        // by a lambda must be effectively final.
        final Intent[] intent = {new Intent(getApplicationContext(), MainActivity.class)};
        // Builds a dial string from a code prefix chosen by the SIM preference and appends an
        // encoded '#'.
        btnMoney.setOnClickListener(view -> {
            llBtns.setVisibility(View.GONE);
            btnUtilEs.setVisibility(View.VISIBLE);
            try {
                // Fallback prefix, kept when the stored SIM choice is not "sim1", "sim2" or
                // "default".
                String startcode = "*222";
                String SIM = cu.lestebang.utiletecsa.util.PreferenceManager.readSIM(Objects.requireNonNull(getApplicationContext()));
                // "default" reads the same slot as "sim1", so only "sim2" picks the second stored
                // code.
                switch (SIM) {
                    case "sim1":
                        startcode = cu.lestebang.utiletecsa.util.PreferenceManager.readSIM1(Objects.requireNonNull(Objects.requireNonNull(getApplicationContext())));
                        break;
                    case "sim2":
                        startcode = cu.lestebang.utiletecsa.util.PreferenceManager.readSIM2(Objects.requireNonNull(Objects.requireNonNull(getApplicationContext())));
                        break;
                    case "default":
                        startcode = cu.lestebang.utiletecsa.util.PreferenceManager.readSIM1(Objects.requireNonNull(Objects.requireNonNull(getApplicationContext())));
                        break;
                }

                // Dials only when the Util permission check passes; otherwise a long toast is
                // shown and nothing is called.
                if (util.PermissionUECall(ChatHeadServiceFloatingBtn.this)) {
                    // Uri.encode("#") gives "%23", because a raw '#' in a URI would start a
                    // fragment and be cut off the number.
                    MainSIM.makeCall(Uri.parse("tel:"+ startcode + Uri.encode("#")),Objects.requireNonNull(getApplicationContext()));
                }
                else Toast.makeText(ChatHeadServiceFloatingBtn.this, R.string.dialerRCheckPerm, Toast.LENGTH_LONG).show();
            } catch (ActivityNotFoundException anf) {
                // ActivityNotFoundException is logged and swallowed, so a failed dial leaves the
                // button on screen with the row already collapsed.
                Log.e("dialing", "call failed", anf);
            }

        });
        // Opens TransferFloatActivity over whatever app is in front.
        btnMoneyTransfer.setOnClickListener(view -> {
            llBtns.setVisibility(View.GONE);
            btnUtilEs.setVisibility(View.VISIBLE);
            Intent i = new Intent(this, TransferFloatActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when a Service context starts an activity, since
            // there is no calling task to join.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });
        // Dials a fixed code through MainSIM; unlike btnMoney it makes no permission check first.
        btnBono.setOnClickListener(view -> {
            llBtns.setVisibility(View.GONE);
            btnUtilEs.setVisibility(View.VISIBLE);
            try {

                // Same tel: URI form as btnMoney, with the '#' encoded as "%23".
                MainSIM.makeCall(Uri.parse("tel:"+ "*222*266" + Uri.encode("#")),getApplicationContext());

            } catch (ActivityNotFoundException anf) {
                Log.e("dialing", "call failed", anf);
            }

        });
        // Like btnBono, but with a different fixed code.
        btnInternet.setOnClickListener(view -> {
            llBtns.setVisibility(View.GONE);
            btnUtilEs.setVisibility(View.VISIBLE);
            try {

                MainSIM.makeCall(Uri.parse("tel:"+ "*222*328" + Uri.encode("#")),getApplicationContext());

            } catch (ActivityNotFoundException anf) {
                Log.e("dialing", "call failed", anf);
            }
        });
        // Opens MainActivity with the boolean extra "datawifi" set to true, which the activity can
        // read to pick what it shows.
        btnWifi.setOnClickListener(view-> {
            llBtns.setVisibility(View.GONE);
            btnUtilEs.setVisibility(View.VISIBLE);
            // A fresh Intent on each click, so flags and extras never pile up across clicks.
            intent[0] = new Intent(getApplicationContext(), MainActivity.class);
            // SINGLE_TOP reuses an existing MainActivity at the top of its task instead of
            // stacking a new one; NEW_TASK is needed because the caller is not an activity.
            intent[0].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent[0].putExtra("datawifi", true);
            // Started through the application context, which also lacks an activity task, hence
            // NEW_TASK above.
            this.getApplicationContext().startActivity(intent[0]);
        });

    }

    /**
     * Builds both overlay windows, wires the buttons and installs the touch logic; onStartCommand
     * calls it on every start command.
     */
    private void handleStart() {

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int LAYOUT_FLAG;
        // TYPE_APPLICATION_OVERLAY is the only overlay type apps may use from Android 8, while
        // older versions use TYPE_PHONE; both need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        /*--Inflate Remove icon--*/
        removeView = (RelativeLayout) inflater.inflate(R.layout.remove, null);
        // Not focusable, so keys and the keyboard stay with the app underneath;
        // watch-outside-touch makes taps outside this window arrive as ACTION_OUTSIDE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // TOP|START gravity makes params x and y plain pixel offsets from the top-left corner,
        // which all position maths here assumes.
        params.gravity = Gravity.TOP | Gravity.START;

        // Added hidden; only the long-press runnable makes it visible and ACTION_UP hides it
        // again.
        removeView.setVisibility(View.GONE);
        removeImg = removeView.findViewById(R.id.remove_img);
        try {
            // A RuntimeException from addView, for example when overlay permission is missing, is
            // printed and the service keeps running without this window.
            windowManager.addView(removeView, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        /*--Inflate chathead Layout--*/
        chatheadView = (RelativeLayout) inflater.inflate(R.layout.floatingbtn_layout, null);
        // All six ImageViews and llBtns are looked up before initViews and setViews, which
        // dereference them.
        btnUtilEs = chatheadView.findViewById(R.id.btnUtilEs);
        btnMoney = chatheadView.findViewById(R.id.btnMoney);
        btnMoneyTransfer = chatheadView.findViewById(R.id.btnMoneyTransfer);
        btnBono = chatheadView.findViewById(R.id.btnBono);
        btnInternet = chatheadView.findViewById(R.id.btnInternet);
        btnWifi = chatheadView.findViewById(R.id.btnWifi);
        llBtns = chatheadView.findViewById(R.id.llBtns);
        initViews();
        setViews();

        // Fills szWindow before the first touch, since drag clamping and remove-zone tests need
        // the screen size.
        windowManager.getDefaultDisplay().getSize(szWindow);

        WindowManager.LayoutParams params_chatheadView = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // The stored value is read as "x,y" integers; a value without a comma throws
        // ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException,
        // neither of which is caught here.
        String CoordSaved = cu.lestebang.utiletecsa.util.PreferenceManager.readDirectoPosition(getApplicationContext());
        params_chatheadView.gravity = Gravity.TOP | Gravity.START;
        // With TOP|START gravity these numbers place the window's top-left corner at that pixel
        // offset, e.g. "120,400" puts it 120 px from the left and 400 px from the top.
        params_chatheadView.x = Integer.parseInt(CoordSaved.split(",")[0]);
        params_chatheadView.y = Integer.parseInt(CoordSaved.split(",")[1]);

        try {
            // If adding fails, chatheadView has no window and its layout params are not
            // WindowManager.LayoutParams, which the touch and configuration code later cast to.
            windowManager.addView(chatheadView, params_chatheadView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // One listener handles down, move, up and outside touches; its fields keep state across
        // the events of a gesture.
        chatheadView.setOnTouchListener(new View.OnTouchListener() {
            // Gesture start and tap-end times; time_end is set only on an ACTION_UP that moved
            // under 5 px in both axes.
            long time_start = 0, time_end = 0;
            // isLongclick becomes true when the 400 ms runnable fires; inBounded is true while the
            // finger is inside the remove zone and decides, on release, whether the service stops.
            boolean isLongclick = false, inBounded = false;
            // Base size of removeImg captured on each ACTION_DOWN, used both for the zone bounds
            // and to restore the image after it is enlarged.
            int remove_img_width = 0, remove_img_height = 0;

            // Runs 400 ms after ACTION_DOWN unless ACTION_UP removes it first; it turns on
            // long-press mode, shows the remove window and centres it near the bottom through
            // chathead_longclick.
            final Handler handler_longClick = new Handler();
            final Runnable runnable_longClick = () -> {
                Log.d("bubbletest", "Into runnable_longClick");
                isLongclick = true;
                removeView.setVisibility(View.VISIBLE);
                chathead_longclick();
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The same params object added to the window manager, so changing x or y here and
                // calling updateViewLayout moves the window.
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) chatheadView.getLayoutParams();

                // Raw coordinates are screen-relative, which stays correct while the window itself
                // moves under the finger.
                int x_cord = (int) event.getRawX();
                int y_cord = (int) event.getRawY();

                int x_cord_Destination, y_cord_Destination;


                switch (event.getAction()) {
                    // Records the start time, the remove image size, the start point and the
                    // window position, then arms the long-press timer.
                    case MotionEvent.ACTION_DOWN:
                        time_start = System.currentTimeMillis();
                        remove_img_width = removeImg.getLayoutParams().width;
                        remove_img_height = removeImg.getLayoutParams().height;
                        // 400 ms is the hold time that separates a long press from a tap or short
                        // drag.
                        handler_longClick.postDelayed(runnable_longClick, 400);
                        // These instance fields are shared with ACTION_MOVE and ACTION_UP and are
                        // overwritten on every new touch.
                        x_init_cord = x_cord;
                        y_init_cord = y_cord;

                        x_init_margin = layoutParams.x;
                        y_init_margin = layoutParams.y;
                        break;

                    // Always ends long-press mode, hides the remove window, restores the image
                    // size and cancels a pending long-press runnable.
                    case MotionEvent.ACTION_UP:
                        isLongclick = false;
                        removeView.setVisibility(View.GONE);
                        removeImg.getLayoutParams().height = remove_img_height;
                        removeImg.getLayoutParams().width = remove_img_width;
                        handler_longClick.removeCallbacks(runnable_longClick);

                        // Released over the remove target: stopping the service leads to
                        // onDestroy, which takes both windows away; the rest of the up handling is
                        // skipped.
                        if (inBounded) {
                            stopService(new Intent(ChatHeadServiceFloatingBtn.this, ChatHeadServiceFloatingBtn.class));
                            inBounded = false;
                            break;
                        }


                        // Total movement since ACTION_DOWN in raw pixels.
                        int x_diff = x_cord - x_init_cord;
                        int y_diff = y_cord - y_init_cord;

                        // Under 5 px in both axes counts as a tap, e.g. down at (300,600) and up
                        // at (302,597) gives diffs 2 and -3, so time_end is set.
                        if (Math.abs(x_diff) < 5 && Math.abs(y_diff) < 5) {
                            time_end = System.currentTimeMillis();
                        }

                        // New top edge equals the window's start y plus the vertical drag
                        // distance.
                        y_cord_Destination = y_init_margin + y_diff;

                        // The approximate status bar height is reserved so the button's bottom
                        // stays above the bottom edge.
                        int barHeight = getStatusBarHeight();
                        // Clamp into [0, screen height - (view height + bar)]; e.g. height 1920,
                        // view 150, bar 69 gives a limit of 1701, so a computed 1800 becomes 1701.
                        if (y_cord_Destination < 0) {
                            y_cord_Destination = 0;
                        } else if (y_cord_Destination + (chatheadView.getHeight() + barHeight) > szWindow.y) {
                            y_cord_Destination = szWindow.y - (chatheadView.getHeight() + barHeight);
                        }

                        // Only y is clamped here; x keeps the value set during the last
                        // ACTION_MOVE.
                        layoutParams.y = y_cord_Destination;

                        inBounded = false;


                        // Stores the raw release point, not the window's params, as "x,y";
                        // handleStart reads it back as the window position on the next start.
                        cu.lestebang.utiletecsa.util.PreferenceManager.saveDirectoPosition(getApplicationContext(),
                                x_cord + "," + y_cord);
                        // A press that set time_end and lasted between 0 and 1500 ms toggles the
                        // row, e.g. down at 1000 ms and a still release at 1200 ms gives 200 ms
                        // and toggles it.
                        if (time_end - time_start < 1500 && time_end - time_start > 0) {
                            Log.d("bubbletest", "cTime Over");
                            // Expanded: fade the shortcut buttons out, hide the row and show
                            // btnUtilEs again.
                            if (llBtns.getVisibility() == View.VISIBLE) {
                                Animation btnsanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                                btnMoney.startAnimation(btnsanim);
                                btnMoneyTransfer.startAnimation(btnsanim);
                                btnBono.startAnimation(btnsanim);
                                btnInternet.startAnimation(btnsanim);
                                btnWifi.startAnimation(btnsanim);
                                llBtns.setVisibility(View.GONE);
                                btnUtilEs.setVisibility(View.VISIBLE);

                            } else {
                                // Collapsed: show the row first so the fade-in is visible, then
                                // hide btnUtilEs.
                                llBtns.setVisibility(View.VISIBLE);
                                Animation btnsanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                                btnMoney.startAnimation(btnsanim);
                                btnMoneyTransfer.startAnimation(btnsanim);
                                btnBono.startAnimation(btnsanim);
                                btnInternet.startAnimation(btnsanim);
                                btnWifi.startAnimation(btnsanim);
                                btnUtilEs.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // Drag: target equals start window position plus finger offset, e.g. down at
                    // raw (200,500) with the window at (50,300), moving to (260,450), gives
                    // (110,250).
                    case MotionEvent.ACTION_MOVE:
                        x_diff = x_cord - x_init_cord;
                        y_diff = y_cord - y_init_cord;

                        x_cord_Destination = x_init_margin + x_diff;
                        y_cord_Destination = y_init_margin + y_diff;

                        // In long-press mode the finger position is tested against the remove zone
                        // before the normal move.
                        if (isLongclick) {

                            // The zone spans 1.5 image widths on each side of the screen centre
                            // and the bottom 1.5 image heights; e.g. width 1080, height 1920 and a
                            // 100x100 image give x 390..690 and y from 1770 down.
                            int x_bound_left = szWindow.x / 2 - (int) (remove_img_width * 1.5);
                            int x_bound_right = szWindow.x / 2 + (int) (remove_img_width * 1.5);
                            int y_bound_top = szWindow.y - (int) (remove_img_height * 1.5);

                            // The test uses the finger's raw point, not the window's corner.
                            if ((x_cord >= x_bound_left && x_cord <= x_bound_right) && y_cord >= y_bound_top) {
                                inBounded = true;
                                // Target position for the enlarged remove window, centred
                                // horizontally near the bottom with the status bar allowance.
                                int x_cord_remove = (int) ((szWindow.x - (remove_img_height * 1.5)) / 2);
                                int y_cord_remove = (int) (szWindow.y - ((remove_img_width * 1.5) + getStatusBarHeight()));

                                // Enlarges only once per entry; while the height is already
                                // scaled, this block is skipped on later moves inside the zone.
                                if (removeImg.getLayoutParams().height == remove_img_height) {
                                    removeImg.getLayoutParams().height = (int) (remove_img_height * 1.5);
                                    removeImg.getLayoutParams().width = (int) (remove_img_width * 1.5);

                                    WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) removeView.getLayoutParams();
                                    param_remove.x = x_cord_remove;
                                    param_remove.y = y_cord_remove;

                                    try {
                                        windowManager.updateViewLayout(removeView, param_remove);
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Snaps the button over the remove window, offset by half the size
                                // difference of the two windows.
                                layoutParams.x = x_cord_remove + (Math.abs(removeView.getWidth() - chatheadView.getWidth())) / 2;
                                layoutParams.y = y_cord_remove + (Math.abs(removeView.getHeight() - chatheadView.getHeight())) / 2;

                                windowManager.updateViewLayout(chatheadView, layoutParams);
                                // This break leaves the switch, so the free-drag update below is
                                // skipped while the finger is in the zone.
                                break;
                            } else {
                                // Outside the zone: clear the flag, restore the image size and put
                                // the remove window back at bottom centre.
                                inBounded = false;
                                removeImg.getLayoutParams().height = remove_img_height;
                                removeImg.getLayoutParams().width = remove_img_width;

                                WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) removeView.getLayoutParams();

                                // Same position formula as chathead_longclick, based on the
                                // window's actual width and height.
                                int x_cord_remove = (szWindow.x - removeView.getWidth()) / 2;
                                int y_cord_remove = szWindow.y - (removeView.getHeight() + getStatusBarHeight());

                                param_remove.x = x_cord_remove;
                                param_remove.y = y_cord_remove;

                                try {
                                    windowManager.updateViewLayout(removeView, param_remove);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Free drag applies the unclamped target; clamping happens only on
                        // release.
                        layoutParams.x = x_cord_Destination;
                        layoutParams.y = y_cord_Destination;

                        try {
                            // updateViewLayout throws IllegalArgumentException when the view is
                            // not attached, which is printed and ignored.
                            windowManager.updateViewLayout(chatheadView, layoutParams);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break;

                    // Delivered because of FLAG_WATCH_OUTSIDE_TOUCH when the user touches
                    // elsewhere on screen; an open row is collapsed.
                    case MotionEvent.ACTION_OUTSIDE:
                        if (llBtns.getVisibility() == View.VISIBLE) {
                            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                            llBtns.setVisibility(View.GONE);
                            btnUtilEs.setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        Log.d("bubbletest", "chatheadView.setOnTouchListener  -> event.getAction() : default");
                        break;
                }

                // Returning true consumes every event, so this listener keeps receiving the move
                // and up events of the gesture.
                return true;
            }
        });

        final WindowManager.LayoutParams params_remove = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params_remove.gravity = Gravity.TOP | Gravity.START;
    }


    private int getMyLayerType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
    }

    /**
     * Refreshes the screen size after rotation and moves the button back into range.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null means handleStart has not run, so there is no window to adjust.
        if (windowManager != null) {
            // Must come first: the checks below compare against the new width and height.
            windowManager.getDefaultDisplay().getSize(szWindow);

            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) chatheadView.getLayoutParams();

            int y_cord = layoutParams.y;

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d("bubbletest", "ChatHeadService.onConfigurationChanged -> landscap");
                //ver si se sale y acomodarla dentro de la pantalla
                if (y_cord + (chatheadView.getHeight() + getStatusBarHeight()) > szWindow.y) {
                    // Same bottom clamp as on ACTION_UP, e.g. new height 1080, view 150 and bar 69
                    // put y at 861.
                    layoutParams.y = szWindow.y - (chatheadView.getHeight() + getStatusBarHeight());
                    windowManager.updateViewLayout(chatheadView, layoutParams);
                }

                // In landscape any nonzero x inside the width is snapped to the right edge through
                // resetPosition.
                if (layoutParams.x != 0 && layoutParams.x < szWindow.x) {
                    resetPosition(szWindow.x);
                }

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d("bubbletest", "ChatHeadService.onConfigurationChanged -> portrait");
                // In portrait only an x past the new width is snapped back.
                if (layoutParams.x > szWindow.x) {
                    resetPosition(szWindow.x);
                }
            }
        }
    }

    /**
     * Chooses the animation by comparing the given x with half the width; the callers here pass
     * szWindow.x, so for a positive width moveToRight runs.
     */
    private void resetPosition(int x_cord_now) {
        if (x_cord_now <= szWindow.x / 2) {
            moveToLeft(x_cord_now);
        } else {
            moveToRight(x_cord_now);
        }

    }

    /**
     * Animates the window's x with a damped swing that settles at 0, the left edge.
     */
    private void moveToLeft(final int current_x_cord) {
        // Swing amplitude, e.g. width 1080 and current 300 give 780, so x starts at -780 and
        // decays toward 0.
        final int x = szWindow.x - current_x_cord;
        // 500 ms at 5 ms ticks, so the step in onTick runs from 0 up to about 100.
        new CountDownTimer(500, 5) {
            //get params of Chathead
            final WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) chatheadView.getLayoutParams();

            public void onTick(long t) {
                // Converts the remaining time to a step index, e.g. t = 250 gives (500 - 250) / 5
                // = 50.
                long step = (500 - t) / 5;

                // Negating the bounce value puts the first positions left of the edge, swinging
                // around 0.
                mParams.x = -(int) bounceValue(step, x);

                try {
                    windowManager.updateViewLayout(chatheadView, mParams);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

            // Ends exactly at x = 0, since the last tick rarely lands on a zero bounce value.
            public void onFinish() {
                mParams.x = 0;
                try {
                    windowManager.updateViewLayout(chatheadView, mParams);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Mirror of moveToLeft that settles with the button's right side on the screen's right edge.
     */
    private void moveToRight(final int x_cord_now) {
        new CountDownTimer(500, 5) {
            //get params of Chathead
            final WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) chatheadView.getLayoutParams();

            public void onTick(long t) {
                long step = (500 - t) / 5;

                // Right-edge rest position plus a decaying offset; at step 0 it is the full
                // x_cord_now past that position.
                mParams.x = szWindow.x + (int) bounceValue(step, x_cord_now) - chatheadView.getWidth();

                try {
                    windowManager.updateViewLayout(chatheadView, mParams);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

            // Sets the exact rest value, screen width minus button width, when the timer ends.
            public void onFinish() {
                mParams.x = szWindow.x - chatheadView.getWidth();
                try {
                    windowManager.updateViewLayout(chatheadView, mParams);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Damped cosine: scale at step 0, e.g. 780 * e^(-2.75) * cos(4) ≈ 780 * 0.064 * -0.654 ≈ -33
     * at step 50, and near zero by step 100.
     */
    private double bounceValue(long step, long scale) {
        return scale * Math.exp(-0.055 * step) * Math.cos(0.08 * step);
    }

    /**
     * Status bar height approximated as 25 dp in pixels, rounded up, e.g. density 2.75 gives
     * ceil(68.75) = 69.
     */
    private int getStatusBarHeight() {
        return (int) Math.ceil(getApplicationContext().getResources().getDisplayMetrics().density * 25);
    }

    /**
     * Places the remove window at bottom centre, its lower edge one status bar height above the
     * screen bottom.
     */
    private void chathead_longclick() {
        Log.d("bubbletest", "Into ChatHeadService.chathead_longclick() ");
        WindowManager.LayoutParams param_remove = (WindowManager.LayoutParams) removeView.getLayoutParams();

        // Uses the window's current measured size; if it has not been laid out yet that size is 0
        // and the position is computed from the raw screen size.
        int x_cord_remove = (szWindow.x - removeView.getWidth()) / 2;
        int y_cord_remove = szWindow.y - (removeView.getHeight() + getStatusBarHeight());

        param_remove.x = x_cord_remove;
        param_remove.y = y_cord_remove;

        try {

            windowManager.updateViewLayout(removeView, param_remove);

        } catch (IllegalArgumentException e) {
            // requireNonNull throws if the exception has no message, so this logging path itself
            // needs a non-null message.
            Log.v("ErrorBuble", Objects.requireNonNull(e.getMessage()));
        }
    }



    /**
     * Each start command rebuilds the overlays through handleStart and restarts the repeating
     * handler.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, not only the first one.
        handleStart();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // dispatchMessage reposts an empty message INTERVAL ms after each one it handles, so the
        // loop keeps running until removeCallbacksAndMessages empties the queue.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                sendEmptyMessageDelayed(0, INTERVAL);
            }
        };

        handler.sendEmptyMessage(0);

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return Service.START_STICKY;
    }

    /**
     * Stops the message loop and removes both overlay windows.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages ends the self-reposting loop from onStartCommand.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Removal throws IllegalArgumentException if the view was never added, for example when
        // addView failed; that is printed and cleanup goes on.
        if (chatheadView != null) {
            try {
                windowManager.removeView(chatheadView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Handled apart from the chathead so one failed removal does not skip the other.
        if (removeView != null) {
            try {
                windowManager.removeView(removeView);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning null means clients cannot bind; the service is used only through start and stop.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d("bubbletest", "ChatHeadService.onBind()");
        return null;
    }
}
