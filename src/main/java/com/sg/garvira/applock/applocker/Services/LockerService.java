/*
 * Runs as a started (and, on Android O and later, foreground) service that keeps a full-screen
 * lock overlay attached to the window manager and shows or hides it on request. It adds a pattern
 * screen as a system overlay, hidden at first, and creates a PIN screen on first use; success by
 * pattern, PIN or fingerprint clears the lock flags in the shared LockerModel and hides the
 * overlay. Broadcasts drive the state: ENABLELOCKER and DISABLELOCKER actions show or hide the
 * lock, and a Home or Recents press hides it after a short delay. The overlay views are kept in
 * static fields, so they outlive a single service instance within the process, and onDestroy
 * removes them and unregisters both receivers.
 */
package com.sg.garvira.applock.applocker.Services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.SecureCall.ConstantValues;
import com.sg.garvira.applock.SharedFiles.Main3Activity;
import com.sg.garvira.applock.SharedFiles.MaterialLockView;
import com.sg.garvira.applock.applocker.Locker.PinCode.interfaces.PinCodeInterface;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.FingerprintUiHelper;
import com.sg.garvira.applock.applocker.Locker.PinCode.views.PinCodeView;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Models.LockerModel;
import com.sg.garvira.applock.applocker.Utials.LockerHelper;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Method;
import java.util.List;

public class LockerService extends Service implements FingerprintUiHelper.Callback {
    /**
     * Which lock screen disAbleView acts on: 1 is the pattern overlay, 2 the PIN overlay. It
     * becomes 2 once the user taps the PIN button.
     */
    private int mType = 1;
    private MaterialLockView patternLock;
    private Button pinCode;
    private static int startid;
    private WindowManager windowManager;
    /**
     * Pattern overlay, static so the next enableSecureService call can find and remove the
     * previous one before inflating a new one, which keeps overlays from stacking.
     */
    private static View rootViewPattern;
    /**
     * PIN overlay, created lazily on the first tap of the PIN button and then reused. It is added
     * with the same layout params as the pattern overlay.
     */
    private static PinCodeView rootViewPin;
    private NotificationManager manager;
    /**
     * Source of the stored pattern string and the fingerprint-enabled flag, and the store for
     * LOCKSTATUS; loaded in onStartCommand before any overlay callback can run.
     */
    private CommonClass.GetSettings settingInstance;
    private TextView callername;
    private ImageView mFingerprintImageView;
    private TextView mFingerprintTextView;
    private FingerprintManagerCompat mFingerprintManager;
    private FingerprintUiHelper mFingerprintUiHelper;
    private CommonClass.ThemeSettings themeInstance;

    @Override
    public void onCreate() {
        // Crashlytics is set up before super.onCreate, so crash reporting is active for everything
        // that follows.
        Fabric.with(this, new Crashlytics());
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final String CHANNEL_ID = "Locker_ID";

                final int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Channel human readable title", importance);
                manager = getSystemService(NotificationManager.class);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setLightColor(Color.GRAY);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (manager != null) {
                    manager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("")
                        .setDefaults(0)
                        .setSound(null)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setContentText("");

                Notification notification = notificationBuilder.build();

                // A foreground service must post a notification. ID 2 is the same ID that
                // onDestroy cancels.
                startForeground(2, notification);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; a bindService call reaches this method and
        // throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeats the foreground setup from onCreate for each start. Creating a channel whose ID
        // already exists does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final String CHANNEL_ID = "Locker_ID";
                final int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Channel human readable title", importance);
                manager = getSystemService(NotificationManager.class);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mChannel.setLightColor(Color.GRAY);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (manager != null) {
                    manager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("")
                        .setDefaults(0)
                        .setSound(null)
                        .setContentText("");
                Notification notification = notificationBuilder.build();
                startForeground(2, notification);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // disableLocker dereferences lockerModel without a null check, so it is created here
        // before any receiver or overlay callback can call it.
        if (LockerModel.lockerModel == null)
            LockerModel.lockerModel = new LockerModel("", false, false);

        // Every start begins unlocked; enableLocker sets the flag to true when the lock is
        // actually shown.
        LockerModel.lockerModel.CurrentLockStatus = false;

        settingInstance = CommonClass.getInstance(this);
        themeInstance = CommonClass.getInstance(this, 0);
        startid = startId;


        // The two actions share one receiver. It shows the lock for ENABLELOCKER and hides it for
        // anything else.
        IntentFilter com_filter = new IntentFilter(CommonClass.ENABLELOCKER);
        com_filter.addAction(CommonClass.DISABLELOCKER);
        try {
            // Only senders holding this app's signature permission reach the receiver.
            registerReceiver(LockerReceiver, com_filter, getPackageName() + ".permission.LOCKER", null);

        } catch (Exception ignore) {
        }
        try {
            // The system sends CLOSE_SYSTEM_DIALOGS when Home or Recents is pressed, and
            // HomeKeyReciver reads the reason extra to tell which.
            IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(HomeKeyReciver, homeFilter);
        } catch (Exception ignored) {
        }
        // START_STICKY has the system recreate the service after it is killed, so the overlay is
        // set up again without the app restarting it.
        enableSecureService();
        return START_STICKY;
    }

    /**
     * Builds the overlay window params, inflates the pattern screen, wires its listeners and the
     * PIN switch, and attaches it hidden. Nothing becomes visible until enableLocker runs.
     */
    private void enableSecureService() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        android.view.Display display = windowManager.getDefaultDisplay();
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // TYPE_PHONE before O; from O on, apps can add overlays only as TYPE_APPLICATION_OVERLAY.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // FLAG_LAYOUT_NO_LIMITS lets the window reach past the screen edges, so it covers the
        // status and navigation bars too. FLAG_NOT_FOCUSABLE is not set, so the overlay takes key
        // focus and touch input.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        params.gravity = Gravity.BOTTOM;
        // Fallback height when the real screen size is unknown. For a 1080x1920 display this is
        // max(1080, 1920) + 1000 = 2920 px, anchored at the bottom so the extra space extends
        // above the top edge.
        params.height = Math.max(display.getWidth(), display.getHeight());
        params.height += 1000;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;

        // portrait
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

        }
        // -1 as a packed ARGB int is opaque white. It stays the text colour if the theme lookup
        // fails.
        int mRegularColor = -1;
        try {

            mRegularColor = themeInstance.getInt(ConstantValues.FONTCOLOR, -1);

        } catch (Exception e) {

            e.printStackTrace();
        }
        // Detaches the previous pattern overlay, left over from an earlier start or service
        // instance, before a new one replaces the static reference. A failed removal, for example
        // a view that was never attached, is only logged.
        if (rootViewPattern != null) {
            rootViewPattern.setVisibility(View.GONE);
            try {
                windowManager.removeView(rootViewPattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rootViewPattern = View.inflate(this, R.layout.activity_unlock_pattren, null);
        // Starts hidden so that starting the service does not by itself cover the screen.
        rootViewPattern.setVisibility(View.GONE);

        try {
            RelativeLayout rl = rootViewPattern.findViewById(R.id.main_layout);
            themeInstance.ChangeBackground(rl);
        } catch (Exception e) {

        }




        // cover the whole physical screen when its real size is known
        if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
            // When the physical size is known it replaces the fallback. A 1080x2340 device gives a
            // height of exactly 2340, anchored at the top.
            final int height = getLargerScreenSide(windowManager.getDefaultDisplay());
            if (0 < height) {
                params.height = height;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.TOP;
            }
        }

        //when on root view with navigation bar, hide the navigation bar
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            rootViewPattern.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        patternLock = rootViewPattern.findViewById(R.id.pattern);
        callername = rootViewPattern.findViewById(R.id.callerName);
        callername.setTextColor(mRegularColor);
        callername.setText("Draw your pattern");

        // Returning false leaves the touch for MaterialLockView to handle. The listener only
        // resets the prompt after a wrong attempt.
        patternLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                callername.setText("Draw your pattern");
                return false;
            }
        });
        patternLock.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // The drawn pattern arrives as a string and must equal the stored one exactly. A
                // match marks the current app as unlocked before the overlay is hidden.
                if (settingInstance.getPattern().equals(SimplePattern)) {
                    if (LockerModel.lockerModel != null) {
                        LockerModel.lockerModel.CurrentLockStatus = false;
                        LockerModel.lockerModel.IsUnlocekdForCurrentActivaty = true;
                    }
                    patternLock.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    disableLocker();
                    patternLock.clearPattern();
                } else {
                    callername.setText("Wrong Pattren. Try again.");
                    patternLock.setDisplayMode(MaterialLockView.DisplayMode.Wrong);

                }


                // Runs for both outcomes, after the view has already been put into Correct or
                // Wrong mode.
                super.onPatternDetected(pattern, SimplePattern);
            }
        });

        try {

            pinCode = rootViewPattern.findViewById(R.id.pin_code);
            CommonClass.ChangeColor(pinCode, this);
            pinCode.setTextColor(mRegularColor);
            pinCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // From here on disAbleView acts on the PIN overlay.
                    mType = 2;
                    if (rootViewPin != null) {
                        // The PIN view already exists, so it is reshown. The pattern view is
                        // hidden 500 ms later, which keeps it underneath while the PIN view
                        // appears.
                        if (rootViewPin.getVisibility() == View.GONE || rootViewPin.getVisibility() == View.INVISIBLE) {
                            //when on root view with navigation bar, hide the navigation bar
                            rootViewPin.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
                            rootViewPin.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rootViewPattern.setVisibility(View.GONE);
                                }
                            }, 500);

                        }

                    } else {
                        // First use: the PIN view is built and attached with the same params as
                        // the pattern overlay, and the pattern view is hidden after 2000 ms.
                        rootViewPin = new PinCodeView(LockerService.this);
                        //when on root view with navigation bar, hide the navigation bar
                        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                            rootViewPin.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);

                        }
                        windowManager.addView(rootViewPin, params);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mType = 2;
                                    rootViewPattern.setVisibility(View.GONE);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                    }
                    // Clears any half-drawn pattern so it is not still showing when the user
                    // switches back to the pattern screen.
                    patternLock.clearPattern();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingInstance.isFingerPrintLockEnabled()) {
                        try {
                            mFingerprintImageView = rootViewPin.findViewById(R.id.pin_code_fingerprint_imageview);
                            // Gives the fingerprint helper the icon on the PIN screen. If the
                            // helper was never built, the exception is logged and the PIN screen
                            // still works.
                            mFingerprintUiHelper.setmIcon(mFingerprintImageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Set on every tap, so the PIN view always reports back through this service's
                    // pinCodeInterface.
                    rootViewPin.setPinCodeInterface(pinCodeInterface);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From M on, adding an overlay without the draw-over-apps permission throws, so the
        // pattern view is attached only when permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                windowManager.addView(rootViewPattern, params);
            }
        } else {
            windowManager.addView(rootViewPattern, params);
        }
    }

    // larger side of the full physical screen, 0 if unknown
    @SuppressLint("NewApi")
    static int getLargerScreenSide(android.view.Display display) {
        // Stays 0 if the reflective lookup fails; the caller then keeps its fallback height.
        int size = 0;
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
            final Point point = new Point();
            // getRealSize includes the system bars, unlike the usable size from getWidth or
            // getHeight.
            display.getRealSize(point);
            size = Math.max(point.x, point.y);
        } else if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
            try {
                // On API 14 to 16 the raw size is read through hidden methods found by reflection.
                final Method getRawWidthMethod = android.view.Display.class.getMethod("getRawWidth");
                final Method getRawHeightMethod = android.view.Display.class.getMethod("getRawHeight");

                final int width = (Integer) getRawWidthMethod.invoke(display);
                final int height = (Integer) getRawHeightMethod.invoke(display);
                size = Math.max(width, height);
            } catch (Exception e) {
            }

        } else {
            // Below API 14 there is no way to read the raw size. The only caller checks for
            // ICE_CREAM_SANDWICH first, so this branch is not reached from there.
            throw new IllegalArgumentException();
        }
        return size;
    }

    BroadcastReceiver LockerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only ENABLELOCKER and DISABLELOCKER are in the filter, so the else branch covers
            // DISABLELOCKER.
            if (CommonClass.ENABLELOCKER.equals(intent.getAction())) {
                enableLocker();
            } else
                disableLocker();


        }
    };
    BroadcastReceiver HomeKeyReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only Home and Recents presses count; other reasons for closing system
                    // dialogs leave the lock as it is.
                    if (reason.equals("homekey") || reason.equals("recentapps")) {
                        try {
                            // After a 200 ms delay, both flags are cleared, so leaving by Home or
                            // Recents does not keep the app unlocked, and then the overlay is
                            // hidden.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (LockerModel.lockerModel != null) {
                                        LockerModel.lockerModel.CurrentLockStatus = false;
                                        LockerModel.lockerModel.IsUnlocekdForCurrentActivaty = false;

                                        disableLocker();
                                    }
                                }
                            }, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    };

    /**
     * Runs only from onDestroy. It detaches both overlays and unregisters both receivers, and each
     * step has its own try block so one failure does not skip the rest.
     */
    private void disableSecureService() {

        try {

            rootViewPattern.setVisibility(View.GONE);
            rootViewPattern.invalidate();
            if (rootViewPattern != null) {
                windowManager.removeView(rootViewPattern);
                synchronized (windowManager) {
                    windowManager.notify();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            try {
                rootViewPattern.setVisibility(View.GONE);
            } catch (Exception e1) {
            }
            // On a failed removal, the static reference is dropped so a later enableSecureService
            // does not try to remove the same view again.
            rootViewPattern = null;
        }

        try {
            if (rootViewPin != null) {
                // The stored LOCKSTATUS flag is reset to false only when a PIN view was created.
                settingInstance.putBoolean(CommonClass.LOCKSTATUS, false);


                rootViewPin.setVisibility(View.GONE);
                rootViewPin.invalidate();
                if (rootViewPin != null) {
                    windowManager.removeView(rootViewPin);
                    synchronized (windowManager) {
                        windowManager.notify();
                    }
                }
                rootViewPin = null;

            }
        } catch (Throwable e) {
            e.printStackTrace();
            rootViewPin = null;
        }

        try
        {
            // unregisterReceiver throws if the receiver is not registered; the error is ignored so
            // that teardown can continue.
            unregisterReceiver(HomeKeyReciver);
        }catch (Exception ignored){}
        try
        {
            unregisterReceiver(LockerReceiver);
        }catch (Exception ignored){}
    }

    /**
     * Fingerprint icon and text are looked up in the pattern overlay. The helper starts listening
     * only when hardware exists, fingerprint auth is available and at least one fingerprint is
     * enrolled; otherwise both views are hidden. Results come back through onAuthenticated and
     * onError.
     */
    private void initLayoutForFingerprint(View view) throws Exception {
        mFingerprintImageView = rootViewPattern.findViewById(R.id.pin_code_fingerprint_imageview);
        mFingerprintTextView = rootViewPattern.findViewById(R.id.pin_code_fingerprint_textview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = FingerprintManagerCompat.from(LockerService.this);
            mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(mFingerprintManager).build(mFingerprintImageView, LockerService.this);
            try {
                if (mFingerprintManager.isHardwareDetected() && mFingerprintUiHelper.isFingerprintAuthAvailable() && mFingerprintManager.hasEnrolledFingerprints()) {
                    mFingerprintImageView.setVisibility(View.VISIBLE);
                    mFingerprintUiHelper.startListening();
                } else {
                    mFingerprintImageView.setVisibility(View.GONE);
                    mFingerprintTextView.setVisibility(View.GONE);
                }
            } catch (SecurityException s) {
                mFingerprintImageView.setVisibility(View.GONE);
                mFingerprintTextView.setVisibility(View.GONE);
            }
        } else {
            mFingerprintImageView.setVisibility(View.GONE);
            mFingerprintTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the active lock screen as INVISIBLE, or shows it again, without detaching it from the
     * window manager.
     */
    public void disAbleView(boolean isDisable) {
        switch (mType) {
            case 1: {
                if (rootViewPattern != null)
                    rootViewPattern.setVisibility(isDisable ? View.INVISIBLE : View.VISIBLE);
                break;
            }
            case 2: {
                if (rootViewPin != null)
                    rootViewPin.setVisibility(isDisable ? View.INVISIBLE : View.VISIBLE);
                break;
            }

        }
    }

    /**
     * Callbacks from the PIN view. Success unlocks in the same way as a correct pattern, and
     * failure only clears the unlocked-for-current-activity flag.
     */
    PinCodeInterface pinCodeInterface = new PinCodeInterface() {
        @Override
        public void onPinFailure(int attempts) {
            LockerHelper.setIsUnlockedForCurrentActivity(false);
        }

        @Override
        public void onPinSuccess(int attempts) {
            if (LockerModel.lockerModel != null) {
                LockerModel.lockerModel.CurrentLockStatus = false;
                LockerModel.lockerModel.IsUnlocekdForCurrentActivaty = true;
            }

            disableLocker();
        }

        @Override
        public void OnSwitchToGesture() {
            try {
                // Switching back only acts when the pattern view is hidden. The typed PIN is
                // cleared before the PIN view is hidden 500 ms later, so it is empty the next time
                // that view is shown.
                if (rootViewPattern.getVisibility() == View.GONE || rootViewPattern.getVisibility() == View.INVISIBLE) {

                    //when on root view with navigation bar, hide the navigation bar
                    rootViewPattern.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
                    rootViewPattern.setVisibility(View.VISIBLE);
                    rootViewPin.setPinCode("");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootViewPin.setVisibility(View.GONE);
                        }
                    }, 500);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingInstance.isFingerPrintLockEnabled()) {
                        if (mFingerprintImageView != null)
                            mFingerprintImageView = rootViewPattern.findViewById(R.id.pin_code_fingerprint_imageview);
                        mFingerprintUiHelper.setmIcon(mFingerprintImageView);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Hides the lock without detaching it. Whichever view is visible, pattern first, becomes
     * INVISIBLE, so enableLocker can show it again without adding a new window. lockerModel must
     * be non-null here.
     */
    void disableLocker() {

        LockerModel.lockerModel.CurrentLockStatus = false;

        // Broadcasts the plain action string CloseActivaty to whatever is registered for it.
        sendBroadcast(new Intent("CloseActivaty"));
        try {
            if (rootViewPattern != null && rootViewPattern.getVisibility() == View.VISIBLE) {
                if (rootViewPattern.getVisibility() == View.VISIBLE)
                    rootViewPattern.setVisibility(View.INVISIBLE);
            } else if (rootViewPin != null && rootViewPin.getVisibility() == View.VISIBLE) {
                rootViewPin.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears old input first, then on M and later with fingerprint enabled, hardware present and
     * fingerprints enrolled, opens Main3Activity. NEW_TASK is required to start an activity from a
     * service.
     */
    void enableLocker() {
        if (patternLock != null)
            patternLock.clearPattern();
        if (rootViewPin != null) {
            rootViewPin.setPinCode("");
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingInstance.isFingerPrintLockEnabled()) {
                if (settingInstance.isFingerPrintLockEnabled() && mFingerprintManager == null)
                    mFingerprintManager = FingerprintManagerCompat.from(LockerService.this);
                if (mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
                    Intent intent = new Intent(LockerService.this, Main3Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        } catch (Exception e) {
        }

        // Marked locked before the overlay is shown, so a pattern, PIN or fingerprint result that
        // arrives next will find the flag set.
        if (LockerModel.lockerModel != null)
            LockerModel.lockerModel.CurrentLockStatus = true;

        try {
            // The pattern view is preferred whenever it exists, even if the PIN view was the last
            // one used. The PIN branch runs only when there is no pattern view.
            if (rootViewPattern != null) {
                if (rootViewPattern.getVisibility() == View.INVISIBLE || rootViewPattern.getVisibility() == View.GONE) {
                    rootViewPattern.setVisibility(View.VISIBLE);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingInstance.isFingerPrintLockEnabled())
                            initLayoutForFingerprint(rootViewPattern);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (rootViewPin != null) {
                if (rootViewPin.getVisibility() == View.INVISIBLE || rootViewPin.getVisibility() == View.GONE) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settingInstance.isFingerPrintLockEnabled())
                            initLayoutForFingerprint(rootViewPattern);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rootViewPin.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the overlays and unregisters receivers before the foreground notification is
        // removed.
        disableSecureService();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
                // manager is set only by the O and later setup, which is why this cancel stays
                // inside the same version check.
                manager.cancel(2);

            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onAuthenticated() {

        Log.e("onError", "onAuthenticated");

        if (LockerModel.lockerModel != null) {
            LockerModel.lockerModel.CurrentLockStatus = false;
            LockerModel.lockerModel.IsUnlocekdForCurrentActivaty = true;
        }
        disableLocker();
    }

    @Override
    public void onError() {

        // A fingerprint error is only logged; the lock stays up and pattern or PIN entry still
        // works.
        Log.e("onError", "onError");
    }


}
