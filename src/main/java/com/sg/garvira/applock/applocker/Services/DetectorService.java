/*
 * Keeps a foreground service that polls the foreground app every 300 ms and hands each result to
 * LockerHelper. onStartCommand posts the notification on Android O and later, starts LockerService
 * if it is not running, and launches one GetTopActivaty task on the thread pool. That task's
 * worker thread prepares a Looper, creates a single-thread scheduled executor and blocks in
 * Looper.loop(). On each tick the runnable reads the foreground package, broadcasts
 * "CloseActivaty", and then either publishes the package to the UI thread or clears the unlocked
 * flag when this app is in front. onDestroy shuts down the executor, quits the looper and stops
 * LockerService.
 */
package com.sg.garvira.applock.applocker.Services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.sg.garvira.applock.applocker.Models.CommonClass;
import com.sg.garvira.applock.applocker.Utials.LockerHelper;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DetectorService extends Service {

    static String lastActivaty;
    private ScheduledExecutorService scheduleTaskExecutor;
    /**
     * Looper of the poll task's worker thread; doInBackground sets it and onDestroy quits it to
     * end the task.
     */
    private Looper pollLooper;
    private AsyncTask<Void, String, String> poll;
    private NotificationManager manager;
    String TAG = "Flocker";
    /**
     * Set on each start command from doIHavePermission.
     */
    private boolean doHavePermission;
    CommonClass.GetSettings commonClass;

    @Override
    public void onCreate() {
        super.onCreate();

        // From Android O on, a service started with startForegroundService must soon call
        // startForeground, or the system stops it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try{
            String CHANNEL_ID = "App_Lock_ID";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager = getSystemService(NotificationManager.class);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setLightColor(Color.GRAY);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setDefaults(0)
                    .setSound(null)
                    .setContentText("")
                    .build();


            // Notification id 1 is the same id that onDestroy cancels.
            startForeground(1, notification);
                    }catch (Exception ex){ex.printStackTrace();}

        }
        Fabric.with(this, new Crashlytics());

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeats the onCreate setup because every startForegroundService call expects a new
        // startForeground call.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try{
                String CHANNEL_ID = "App_Lock_ID";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                manager = getSystemService(NotificationManager.class);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setLightColor(Color.GRAY);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("")
                        .setDefaults(0)
                        .setSound(null)
                        .setContentText("")
                        .build();


                startForeground(1, notification);
            }catch (Exception ex){ex.printStackTrace();}

        }

        doHavePermission = doIHavePermission();

        commonClass=CommonClass.getInstance(this);
            // LockerService runs alongside this service; onDestroy stops it again.
            if(!CommonClass.isMyServiceRunning(LockerService.class , this)){

                ContextCompat.startForegroundService(this , new Intent(this  , LockerService.class));
            }

        // The poll runs until onDestroy, so it runs on the pool and leaves the serial executor to
        // the app's other tasks. A further start while it runs adds no second poll.
        if (poll == null)
            poll = new DetectorService.GetTopActivaty().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, with a null intent.
        return START_STICKY;
    }

    /**
     * Infers usage access from whether queryUsageStats returns any daily entry since the epoch. An
     * empty list counts as no access, so the result is false below API 22 and also when the device
     * simply has no stats.
     */
    public boolean doIHavePermission() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                UsageStatsManager usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
                List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
                if (!stats.isEmpty()) {
                    granted = true;
                }
            }
        }

        return granted;
    }

    /**
     * Returns the package last used within the past 1000 * 1000 ms, which is 1,000,000 ms or about
     * 16 minutes 40 seconds. It returns "NULL" when that query yields no entries. Below Lollipop
     * it reads the package of the top running task instead.
     */
    public String getForegroundApp() {
        String currentApp = "NULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                // The most recently used package is treated as the foreground app
                TreeMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    // Keys are last-used times, so lastKey picks the latest, and entries with
                    // equal times overwrite each other; e.g. times 100, 250 and 180 keep the
                    // package used at 250.
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
             currentApp = tasks.get(0).topActivity.getPackageName();
        }
        return currentApp;
    }

    @Override
    public void onDestroy() {
        try {
            // The catch also covers the case where polling never started and the executor field is
            // unset. Quitting the loop lets the poll task return and frees its worker thread.
            scheduleTaskExecutor.shutdown();
            pollLooper.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the LockerService that onStartCommand started, so it does not outlive this
        // service.
        try {
            stopService(new Intent(this, LockerService.class));
        } catch (Exception e) {
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification posted under id 1.
            stopForeground(true);
            manager.cancel(1);
        }


        super.onDestroy();
    }

    /**
     * Runs the poll loop on a pool thread; its progress callbacks carry package names to the UI
     * thread, where LockerHelper is created.
     */
    class GetTopActivaty extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the calling thread before doInBackground starts, so commonClass
            // is set before any tick reads it.
            if(commonClass==null)
                commonClass=CommonClass.getInstance(DetectorService.this);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                // loop() blocks this worker thread, so doInBackground does not return while
                // polling runs; onDestroy quits it.
                // A pool thread that ran an earlier, quit poll keeps its looper.
                if (Looper.myLooper() == null) Looper.prepare();
                pollLooper = Looper.myLooper();
                // Each task creates its own executor; this field is what onDestroy shuts down.
                scheduleTaskExecutor = Executors.newSingleThreadScheduledExecutor();


                // Ticks start at once and repeat every 300 ms, about three per second. At a fixed
                // rate, a late tick is followed by catch-up runs, but runs never overlap.
                scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public synchronized void run() {
                       String App = DetectorService.this.getForegroundApp();
                            // The "CloseActivaty" broadcast goes out on every tick, whatever app
                            // is in front.
                            sendBroadcast(new Intent("CloseActivaty"));
                        // Other apps' packages are published only while the locker flag is set and
                        // the pattern is not "0". When this app itself is in front, the unlocked
                        // flag is cleared instead; otherwise the tick does nothing more.
                        if( commonClass.getBoolean(CommonClass.ISAPPLOCKERSET,false)&&!commonClass.getPattern().equals("0")
                                && !App.equals(getPackageName())) {
                            publishProgress("" + App);
                        }else if(App.equals(getPackageName())){

                            LockerHelper.setIsUnlockedForCurrentActivity(false);
                        }
                    }
                }, 0 /* initial delay of 0 */, 300 /* reschedule delay of 300 */, TimeUnit.MILLISECONDS);
                Looper.loop();

            } catch (Exception e) {
                e.printStackTrace();

            }

            // Reached only after the looper is quit or the setup throws.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            try {

                // A new LockerHelper is built on the UI thread for each published package;
                // values[0] is that tick's package name.
                new LockerHelper(DetectorService.this, values[0]);

                super.onProgressUpdate(values);
            } catch (Exception e) {

                e.printStackTrace();

            }

        }
    }
}
