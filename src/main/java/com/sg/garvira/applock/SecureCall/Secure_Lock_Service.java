/*
 * Covers the screen with a full-screen overlay and removes it only when the user draws the stored
 * pattern, enters the PIN, or passes a fingerprint check. onCreate starts the service in the
 * foreground on Android O and later, registers the receivers and sets CallStatus to "HeadPhone".
 * It then builds the overlay through enableSecureService, or stops at once when no pattern is
 * stored. The pattern view is added first; the pin button adds a PinCodeView with the same window
 * parameters, and the PIN interface can switch back. Each successful unlock calls stopSelf and
 * sets CallStatus to "manual", and onDestroy removes both views and unregisters the receivers.
 */
package com.sg.garvira.applock.SecureCall;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.R;
import com.sg.garvira.applock.SharedFiles.Main3Activity;
import com.sg.garvira.applock.SharedFiles.MaterialLockView;
import com.sg.garvira.applock.applocker.Locker.PinCode.interfaces.PinCodeInterface;
import com.sg.garvira.applock.applocker.Locker.PinCode.managers.FingerprintUiHelper;
import com.sg.garvira.applock.applocker.Locker.PinCode.views.PinCodeView;
import com.sg.garvira.applock.applocker.Models.CommonClass;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Method;
import java.util.List;

public class Secure_Lock_Service extends Service implements FingerprintUiHelper.Callback {
    private static final String TAG = Secure_Lock_Service.class.getSimpleName();
    /**
     * Static, so the reference outlives a single service object; OnSwitchToGesture, the pin button
     * and disableSecureService all reach the pattern overlay through it.
     */
    static View rootViewPattern = null;
    SharedPreferences.Editor editor;
    /**
     * The failure limit for pattern and PIN, read in enableSecureService from settings with a
     * default of 3.
     */
    private int No_Of_attemts;
    /**
     * Counts pattern attempts starting from 1 and is compared before it is raised. With a limit of
     * 3: the first wrong pattern sees 1, the second sees 2, and the third sees 3 and reaches the
     * limit.
     */
    private int attempt = 1;
    /**
     * When true, reaching the failure limit tries to end the call instead of only showing the
     * wrong-pattern state.
     */
    private boolean disconnect;
    /**
     * Built once in enableSecureService and reused for the PinCodeView, so both overlays get the
     * same window type, size, flags and orientation.
     */
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    SharedPreferences sharedPreferences;
    private PinCodeView rootViewPin;
    /**
     * Receives results from the PinCodeView. The attempt count comes from that view, not from the
     * attempt field used by the pattern listener.
     */
    private PinCodeInterface pinCodeInterface = new PinCodeInterface() {
        @Override
        public void onPinFailure(int attempts) {
            // Same rule as the pattern path: at or past the limit, and only with disconnect on,
            // the service stops once the call has been ended.
            if (attempts >= No_Of_attemts) {
                if (disconnect) {
                    // The lock stays while the call could not be ended.
                    if (dissConnectCall(getApplicationContext()))
                        stopSelf();
                }
            }

        }

        @Override
        public void onPinSuccess(int attempts) {
            try {
                // stopSelf leads to onDestroy, which removes the overlays; the status write that
                // follows marks the call as unlocked manually.
                stopSelf();
                editor = sharedPreferences.edit();
                editor.putString(CommonClass.CALLSTATUS, "manual");
                editor.apply();
                editor.commit();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void OnSwitchToGesture() {
            // Switches from PIN back to pattern. The pattern is shown first and the PIN view is
            // hidden 500 ms later, so the screen is never left uncovered during the switch.
            if (null != rootViewPattern) {
                if (rootViewPattern.getVisibility() == View.GONE) {
                    rootViewPattern.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    rootViewPattern.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootViewPin.setVisibility(View.GONE);
                        }
                    }, 500);

                    // Clears the digits entered so far, so that a later switch back to the PIN
                    // starts empty.
                    rootViewPin.setPinCode("");
                    try {
                        // Points the fingerprint helper at the image view in the pattern overlay,
                        // so that the visible view is the one that receives icon updates. Any
                        // exception, for example when no helper was built, is ignored and the
                        // switch still completes.
                        if (getSettings.isFingerPrintLockEnabled()) {
                            mFingerprintImageView = rootViewPattern.findViewById(R.id.pin_code_fingerprint_imageview);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                mFingerprintUiHelper.setmIcon(mFingerprintImageView);
                            } else {
                                mFingerprintImageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

        }
    };
    /*Pattern View*/
    private MaterialLockView materialPatternView;
    private Button pinCode;
    CommonClass.ThemeSettings themeSettings;
    CommonClass.GetSettings getSettings;
    // Fingerprint
    ImageView mFingerprintImageView;
    private FingerprintManagerCompat mFingerprintManager;
    private FingerprintUiHelper mFingerprintUiHelper;
    TextView mFingerprintTextView;
    TextView callername;
    /**
     * Set to true by initLayoutForFingerprint only when hardware is present, prints are enrolled
     * and the setting is on; it gates the "StartListening" receiver.
     */
    boolean listen = false;
    /**
     * On a "StartListening" broadcast, starts fingerprint listening at most once. The
     * ISLISTININGSTART setting blocks a second start, and onDestroy resets it to false for the
     * next lock.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getSettings.isFingerPrintLockEnabled()) {
                    if (listen) {
                        if (!getSettings.getBoolean(CommonClass.ISLISTININGSTART, false)) {
                            try {
                                mFingerprintUiHelper.startListening();
                                getSettings.putBoolean(CommonClass.ISLISTININGSTART, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
    };
    private NotificationManager manager;
    /**
     * Registered for screen on, screen off and user present, but every branch is empty, so these
     * broadcasts change nothing.
     */
    private BroadcastReceiver overlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            }
        }
    };
    /**
     * A "Stop" broadcast ends the service; the "Start" action in its filter reaches this receiver
     * but falls through.
     */
    BroadcastReceiver StopReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("Stop")) {
                    try{
                        stopSelf();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only runs while started.
        return null;
    }

    @Override
    public void onCreate() {
        Fabric.with(this, new Crashlytics());

        // From Android O the service runs in the foreground with an empty notification. Its id 1
        // matches the manager.cancel(1) in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                String channelName = "Channel human readable title";


                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                manager = getSystemService(NotificationManager.class);


                chan.enableLights(false);
                chan.enableVibration(false);
                chan.setLightColor(Color.GRAY);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (manager != null) {
                    manager.createNotificationChannel(chan);
                }
                Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("")
                        .setDefaults(0)
                        .setSound(null)
                        .setContentText("").build();
                startForeground(1, notification);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getSettings has to be assigned here, before enableSecureService and the receivers read
        // it.
        getSettings = CommonClass.getInstance(this);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("Stop");
        filter1.addAction("Start");
        try {
            registerReceiver(StopReceiver,filter1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try {
            registerReceiver(receiver, new IntentFilter("StartListening"));
        } catch (Exception e) {
        }
        registerOverlayReceiver();
        // CallStatus is "HeadPhone" while the lock is up; an unlock, or unregisterOverlayReceiver
        // during onDestroy, changes it to "manual".
        sharedPreferences = getSharedPreferences("SECURECALL", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("CallStatus", "HeadPhone");
        editor.apply();
        editor.commit();
        // A missing CorrectPattern reads as the default "0", and the service then stops without
        // adding any overlay.
        if (!sharedPreferences.getString("CorrectPattern", "0").equals("0")) {
            enableSecureService();
        } else {
            stopSelf();
        }
        super.onCreate();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Does nothing extra, so later start requests do not rebuild the overlay; all the setup
        // happens once in onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Expects mFingerprintImageView and mFingerprintTextView to be already found in the pattern
     * overlay. Builds the helper with this service as its callback and decides whether listening
     * may start; the listening itself waits for the "StartListening" broadcast.
     */
    private void initLayoutForFingerprint() throws Exception {
        listen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = FingerprintManagerCompat.from(this);
            mFingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(mFingerprintManager).
                    build(mFingerprintImageView, this);
            try {
                // A fingerprint icon is shown only when the device has a sensor, has enrolled
                // prints and the setting is on. Any other case, including a SecurityException,
                // hides the fingerprint views.
                if (mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
                    if (getSettings.isFingerPrintLockEnabled()) {
                        mFingerprintImageView.setVisibility(View.VISIBLE);
                        listen = true;

                    } else {
                        mFingerprintImageView.setVisibility(View.GONE);
                    }

                } else {
                    // Hide the components
                    mFingerprintImageView.setVisibility(View.GONE);
                    mFingerprintTextView.setVisibility(View.GONE);
                }
            } catch (SecurityException se) {
                Log.e(TAG, se.toString());
                mFingerprintImageView.setVisibility(View.GONE);
                mFingerprintTextView.setVisibility(View.GONE);
            }
        } else {
            // Hide the components
            mFingerprintImageView.setVisibility(View.GONE);
            mFingerprintTextView.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableSecureService() {
        try {
            windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            // The later ORs repeat bits that are already set, which changes nothing. From KitKat
            // the result is immersive, stable layout, fullscreen, hidden navigation and immersive
            // sticky.
            int flag = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }

            // From Android O, apps must use TYPE_APPLICATION_OVERLAY for windows drawn over
            // others; older releases use TYPE_SYSTEM_ERROR.
            int type = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }

            //Specify the view position
            params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    type,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.OPAQUE);
            // Opaque, full-screen and portrait. FLAG_SHOW_WHEN_LOCKED and FLAG_DISMISS_KEYGUARD
            // let the overlay appear above the keyguard.
            params.gravity = Gravity.CENTER | Gravity.TOP;
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // The UI flags go into the window parameters only below Jelly Bean or from Lollipop
            // on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                params.systemUiVisibility = flag;
            }
            sharedPreferences = getSharedPreferences("SECURECALL", MODE_PRIVATE);
            rootViewPattern = View.inflate(this, R.layout.activity_unlock_pattren, null);
            RelativeLayout mainlayout = rootViewPattern.findViewById(R.id.main_layout);
            themeSettings = CommonClass.getInstance(this, 0);
            themeSettings.ChangeBackground(mainlayout);

            // The view is added to the window before its children are looked up below.
            windowManager.addView(rootViewPattern, params);

            materialPatternView = rootViewPattern.findViewById(R.id.pattern);
            mFingerprintImageView = rootViewPattern.findViewById(R.id.pin_code_fingerprint_imageview);
            mFingerprintTextView = rootViewPattern.findViewById(R.id.pin_code_fingerprint_textview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getSettings.isFingerPrintLockEnabled()) {
                    initLayoutForFingerprint();
                }
            }
            disconnect = getSettings.getBoolean(CommonClass.DISCONNECT, false);
            // The stored pattern and the settings next to it are read once, so changes made while
            // the overlay is up have no effect until the next lock.
            final String correctPattern = getSettings.getString(CommonClass.CORRECTPATTERN, "0");
            No_Of_attemts = getSettings.getInt(CommonClass.NO_OF_ATTEMTS, 3);

            // The caller-name lookup and the pattern listener are set up only when the layout has
            // a pattern view.
            if (materialPatternView != null) {
                // A failed contact lookup must not keep the pattern from unlocking.
                try {
                    showCallerName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                materialPatternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
                    @Override
                    public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                        // Compares the pattern's string form with the stored string; the wrong
                        // state is shown even when the disconnect branch has already asked the
                        // service to stop.
                        if (!SimplePattern.equals(correctPattern)) {
                            if (attempt >= No_Of_attemts) {
                                if (disconnect) {
                                    if (dissConnectCall(getApplicationContext()))
                                        stopSelf();
                                }
                            }
                            materialPatternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                            attempt = attempt + 1;
                        } else {
                            materialPatternView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                            // Success follows the same steps as the PIN and fingerprint paths:
                            // stop the service, then write "manual".
                            stopSelf();
                            editor = sharedPreferences.edit();
                            editor.putString("CallStatus", "manual");
                            editor.apply();
                            editor.commit();
                        }
                        super.onPatternDetected(pattern, SimplePattern);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Runs in its own try, so a failure while setting up the pattern does not keep the pin
            // button from being wired, and the reverse.
            pinCode = rootViewPattern.findViewById(R.id.pin_code);
            pinCode.setTextColor(themeSettings.getInt(ConstantValues.FONTCOLOR,Color.WHITE));
            CommonClass.ChangeColor(pinCode, this);
            pinCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the first tap, the existing PIN view is shown again and the pattern is
                    // hidden 500 ms later. On the first tap the PinCodeView is created and added
                    // with the shared params, and the pattern stays visible for 2000 ms.
                    if (rootViewPin != null) {
                        if (rootViewPin.getVisibility() == View.GONE) {
                            rootViewPin.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                            rootViewPin.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rootViewPattern.setVisibility(View.GONE);
                                }
                            }, 500);
                        }
                    } else {
                        rootViewPin = new PinCodeView(Secure_Lock_Service.this);
                        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                            //for higher api versions.
                            rootViewPin.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                        windowManager.addView(rootViewPin, params);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rootViewPattern.setVisibility(View.GONE);
                            }
                        }, 2000);

                    }

                    // Points the fingerprint helper at the PIN view's icon; exceptions here are
                    // ignored, so the PIN still works without fingerprint.
                    try {
                        mFingerprintImageView = rootViewPin.findViewById(R.id.pin_code_fingerprint_imageview);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mFingerprintUiHelper.setmIcon(mFingerprintImageView);
                        } else {
                            mFingerprintImageView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                    }
                    // The interface is set on every tap, which also covers a newly created view.
                    rootViewPin.setPinCodeInterface(pinCodeInterface);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When fingerprint is on and usable on Android M or later, Main3Activity is launched.
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own.
        try {
            if (getSettings.isFingerPrintLockEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mFingerprintManager == null) {
                        mFingerprintManager = FingerprintManagerCompat.from(this);
                    }
                    if (mFingerprintManager != null && mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
                        Intent intent = new Intent(this, Main3Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes the pattern and PIN overlays in separate try blocks, so an error with one still lets
     * the other be removed, then sends "CloseActivaty".
     */
    private void disableSecureService() {
        //Remove view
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
            // The reference is cleared only when removal throws; after a normal removal it still
            // points at the detached view.
            rootViewPattern = null;
        }

        try {
            rootViewPin.setVisibility(View.GONE);
            rootViewPin.invalidate();
            if (rootViewPin != null) {
                windowManager.removeView(rootViewPin);
                synchronized (windowManager) {
                    windowManager.notify();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            rootViewPin = null;
        }
        Intent i = new Intent("CloseActivaty");
        this.sendBroadcast(i);
    }


    /**
     * Runs in this order: overlays removed, listening flag reset so the next lock can start the
     * fingerprint again, receivers unregistered, listening stopped.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onDestroy() {
        disableSecureService();
        getSettings.putBoolean(CommonClass.ISLISTININGSTART, false);
        try{
            unregisterReceiver(StopReceiver);
            unregisterReceiver(receiver);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The helper exists only when initLayoutForFingerprint ran.
        if (mFingerprintUiHelper != null) mFingerprintUiHelper.stopListening();
        try {
            unregisterOverlayReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Undoes the foreground start from onCreate on Android O and later, including the
            // notification with id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
                manager.cancel(1);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Registers overlayReceiver for the three screen and unlock events; unregisterOverlayReceiver
     * undoes this.
     */
    private void registerOverlayReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        // System Defined Broadcast
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_SCREEN_OFF);
        theFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(overlayReceiver, theFilter);
    }

    /**
     * Besides unregistering, sets CallStatus to "manual", so each onDestroy ends with that status
     * even when no unlock happened.
     */
    private void unregisterOverlayReceiver() {
        editor = sharedPreferences.edit();
        editor.putString("CallStatus", "manual");
        editor.apply();
        editor.commit();
        unregisterReceiver(overlayReceiver);
    }

    /**
     * Ends the ringing call through the hidden telephony interface; false where that fails.
     */
    public boolean dissConnectCall(Context context) {
        // Finds the private getITelephony method on the TelephonyManager's runtime class, invokes
        // it, and then calls endCall on the returned object. Any exception in these steps gives
        // false, and the callers then leave the overlay in place.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class c = Class.forName(tm.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyservice = m.invoke(tm);

            c = Class.forName(telephonyservice.getClass().getName());
            m = c.getDeclaredMethod("endCall");
            m.invoke(telephonyservice);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Looks up the number in the contacts PhoneLookup table and returns the display name of the
     * first match, or "New Number" when no row matches.
     */
    public String getContactName(String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        assert cursor != null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            cursor.close();
            return name;
        }
        cursor.close();
        return "New Number";
    }

    /**
     * The number comes from the "CURRENT" preference, empty by default. ShowName off hides the
     * name. Otherwise All looks the name up in contacts, and FilterOnly alone takes it from
     * CallDataBase. For example, ShowName on, All off and FilterOnly on shows the CallDataBase
     * name.
     */
    void showCallerName() {
        boolean ShowName = sharedPreferences.getBoolean("ShowName", false);
        boolean All = sharedPreferences.getBoolean("All", true);
        boolean FilterOnly = sharedPreferences.getBoolean("FilterOnly", false);
        String number = sharedPreferences.getString("CURRENT", "");
        callername = rootViewPattern.findViewById(R.id.callerName);
        int fontColor = Color.WHITE;
        // Falls back to white when the theme settings cannot supply a font color.
        try {
            fontColor = themeSettings.getInt(ConstantValues.FONTCOLOR,Color.WHITE);
        }catch (Exception e){}
        callername.setTextColor(fontColor);
        if (ShowName) {
            if (All) {
                callername.setText(getContactName(number));
                callername.setVisibility(View.VISIBLE);
            } else if (FilterOnly) {
                CallDataBase CallDataBase1 = new CallDataBase(this);
                callername.setText(CallDataBase1.getName(number));
                callername.setVisibility(View.VISIBLE);
            } else {
                callername.setVisibility(View.INVISIBLE);
            }

        } else {
            callername.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A fingerprint match unlocks the same way a correct pattern or PIN does.
     */
    @Override
    public void onAuthenticated() {
        stopSelf();
        editor = sharedPreferences.edit();
        editor.putString("CallStatus", "manual");
        editor.apply();
        editor.commit();
        Log.e("Fingerprint", " onAuthenticated");
    }

    @Override
    public void onError() {
        // Only logs, so after a fingerprint error the overlay stays and the pattern or PIN is
        // still needed.
        Log.e("onError", " onAuthenticated");
    }
}
