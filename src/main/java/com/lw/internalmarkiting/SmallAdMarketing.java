/*
 * Shows ad images in three image views. On setup it inflates its layout, hides the views and the
 * heading, then either redraws from ad data already parsed or fetches the ad list with a POST
 * request. The parsed data lives in static arrays, so one successful fetch serves every later
 * instance in the process. A connectivity receiver registered during setup retries through the
 * same path when a network comes up. Each slot appears only once its image loads, pulses between
 * two animations, and opens its ad on tap.
 */
package com.lw.internalmarkiting;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallAdMarketing extends LinearLayout
{
    Context context;
    /**
     * Ad ids parsed from the response, matched by index with smallurl and smallimageurl, and
     * passed to the store call when a slot is tapped.
     */
    static double[] ad_id;
   TextView otherApps;
    /**
     * A non-null value tells loadSmallReq that a response has already been parsed. It is set as
     * soon as a response's array has been read.
     */
    private static String[] smallimageurl;
    private static Bitmap[] smallimage;
    private static String[] smallurl;
    /**
     * Static, so the views of the instance set up most recently replace those of earlier
     * instances. Slot i shows ad i.
     */
    private static ImageView[] imageViews=new ImageView[3];
    /**
     * Runs on each connectivity change and retries only when Constant.IsConected reports a
     * connection. If data is already parsed, this just redraws.
     */
    private final BroadcastReceiver WifiStateChange=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.IsConected(context))
            {
                loadSmallReq();
            }
        }
    };
    /**
     * Filled in Intilize from the SmallAdUrl string resource, before the first request is built.
     */
    private String URL_SMALL = "";
    public SmallAdMarketing(Context context) {
        super(context);
        this.context = context;
        Intilize(null);
    }

    public SmallAdMarketing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Intilize(attrs);
    }

    public SmallAdMarketing(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Intilize(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmallAdMarketing(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        Intilize(attrs);
    }

    /**
     * Shared by all four constructors. The order is: inflate, hide everything, register for
     * connectivity changes, then start loading. Errors during inflation are printed and setup
     * still continues; a failed registration is ignored.
     */
    void Intilize(AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this as the root attaches the layout and returns this same view,
            // which is why the cast to SmallAdMarketing holds.
            SmallAdMarketing smallAdMarketing = (SmallAdMarketing) inflater.inflate(R.layout.small_ad, this);

            URL_SMALL = Constant.getURL(context, R.string.SmallAdUrl);

            imageViews[0]=smallAdMarketing.findViewById(R.id.ad1);
            imageViews[1]=smallAdMarketing.findViewById(R.id.ad2);
            imageViews[2]=smallAdMarketing.findViewById(R.id.ad3);
            // All three slots start hidden, so a slot whose image never loads is never shown.
            imageViews[0].setVisibility(GONE);
            imageViews[1].setVisibility(GONE);
            imageViews[2].setVisibility(GONE);

            otherApps =smallAdMarketing.findViewById(R.id.otherApps);
            otherApps.setVisibility(GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            context.registerReceiver(WifiStateChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        catch (Exception e) {

        }
        loadSmallReq();
    }
    /**
     * Chooses between redrawing and fetching. For example, a second instance created after a
     * successful fetch sends no request and reuses the static arrays.
     */
    void loadSmallReq()
    {
        if (smallimageurl != null) {
            showsmallAd();
        } else {
            loadSmallRequest();
        }

    }
    private void loadSmallRequest()
    {
        RequestQueue queue = getRequest.getRequest(context);

        // POST with a null body. Volley delivers the response on the main thread, so the handler
        // can touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,URL_SMALL,null,
                (response)->
                {

                    try {
                        // Expects an "application" array whose objects carry "image", "url" and
                        // "ad_id". A missing key throws; the error is printed and nothing is
                        // shown.
                        JSONArray jsob= response.getJSONArray("application");
                        // All four arrays are sized to the number of ads, so index i refers to the
                        // same ad in each of them.
                        smallimage =new Bitmap[jsob.length()];
                        smallurl =new String[jsob.length()];
                        smallimageurl =new String[jsob.length()];
                        ad_id=new double[jsob.length()];
                        for(int i=0;i<jsob.length();i++)
                        {
                            JSONObject Jobject= jsob.getJSONObject(i);
                            smallimageurl[i]=Jobject.getString("image");
                            smallurl[i]=Jobject.getString("url");
                            ad_id[i]= Jobject.getDouble("ad_id");
                        }

                        showsmallAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ,(error)->{
            error.printStackTrace();
        });
        // The queue comes from getRequest and is shared, so clearing its cache affects every user
        // of that queue, not just this view.
        queue.getCache().clear();
        queue.cancelAll(jsonObjectRequest);

        queue.add(jsonObjectRequest);
    }

    /**
     * Starts an image load for each parsed ad in the slot with the same index, starts its pulse
     * animation and wires its click. Any exception is printed and the remaining slots are skipped.
     */
    private void showsmallAd() {
        try {
            for (int i = 0; i < smallimageurl.length; i++) {

                // Each slot gets its own pair of animation objects, because the listeners below
                // restart these objects on that slot's view only.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoomin);
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                // An effectively final copy of i, which the callbacks below capture.
                int index=i;
                Constant.LoadImage(context,imageViews[index],smallimageurl[index], new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted() {

                    }

                    @Override
                    public void onLoadingFailed(FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(Bitmap loadedImage) {
                        // The slot and the heading become visible only when an image succeeds;
                        // after a failure both stay hidden.
                        imageViews[index].setVisibility(VISIBLE);
                        otherApps.setVisibility(VISIBLE);

                    }

                    @Override
                    public void onLoadingCancelled() {

                    }
                });
                // The pulse starts right away, even while the image is still loading or while the
                // slot is hidden.
                imageViews[i].startAnimation(animation);
                // zoom in and zoom out alternate endlessly
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageViews[index].startAnimation(animation1);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation ended) {

                    }

                    @Override
                    public void onAnimationEnd(Animation ended) {
                        imageViews[index].startAnimation(animation);


                    }

                    @Override
                    public void onAnimationRepeat(Animation ended) {

                    }
                });
                // A tap passes the ad's url, its id and the constant 4 to Constant.goToPlayStore.
                imageViews[i].setOnClickListener(view -> {
                    Constant.goToPlayStore(context,  smallurl[index], ad_id[index], 4);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store page for the given package id through a market scheme URI. The campaign
     * parameters are appended to it.
     */
    public void SmallApp(String app) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app + "&utm_medium=online_intern_sad&utm_campaign=android_promo&utm_source=gplay")));
        } catch (ActivityNotFoundException anfe) {
            // If no installed app handles the market scheme, the same details page is opened as a
            // web link instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + app + "&utm_medium=online_intern_sad&utm_campaign=android_promo&utm_source=gplay")));
        }
    }
}
