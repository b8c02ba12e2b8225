/*
 * A RelativeLayout widget that fetches a list of ads from a URL built from its XML attributes and
 * shows their images in a ViewFlipper, which the user can swipe, tap, or step through with two
 * buttons. Inflation from XML reads the attributes, starts the request on a background AsyncTask,
 * and registers for connectivity broadcasts so the list is fetched again whenever a connection is
 * reported. The JSON reply fills static parallel arrays of image URLs, target URLs and ids. Four
 * seconds later showSlidingAd creates one tagged ImageView per entry and adds or refreshes flipper
 * children as each image finishes loading. The view stays GONE until an image arrives, and the
 * holder unregisters the receiver through getUnRegisterReceiver.
 */
package com.lw.internalmarkiting;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlidingAdView extends RelativeLayout{
    private ViewFlipper viewFlipper;
    /**
     * X and Y of the last ACTION_DOWN on an ad image. A swipe is judged only from the difference
     * between this point and the release point, since moves in between are not tracked.
     */
    private float lastX,lastY;
    /**
     * Endpoint URL, set in getAttributes from a string resource formatted with the package name
     * and optionally followed by a language parameter.
     */
    private String SLIDINGURL;
    /**
     * Parallel arrays indexed by entry: target URL and image URL. Because they are static, they
     * hold the list from the latest response of any instance, and each response replaces them
     * whole.
     */
    private static String[] slidingurl,slidingImageUrl;
    /**
     * Loaded bitmaps by entry index. Each showSlidingAd call creates this array afresh, so a slot
     * stays null until that entry's image completes.
     */
    private static Bitmap[] slidingImage;
    /**
     * Ad ids, parallel to the two URL arrays.
     */
    private static double[] ad_id;
    private Context context;
    ImageView next,previous;
    /**
     * True only when the image that completed most recently belongs to the last entry. Loads
     * finish in any order, so with three entries completing as 2, 0, 1 it is set true and then
     * ends false.
     */
    static boolean loded=false;
    /**
     * Vertical travel between press and cancel; it is only logged.
     */
    private float diffY = 0;
    /**
     * Set from outside. When present, a touch on an ad stops it from intercepting the gesture, so
     * horizontal swipes reach the image.
     */
    public static ScrollView scrollView;
    /**
     * Set true by a runnable posted 500 ms after each press. A release while it is still false
     * counts as a tap that opens the ad.
     */
    static boolean isLongClick=false;
    /**
     * Flip interval in ms. A press raises it twenty-fold to 100000 ms, and a release restores it.
     */
    static final int FLIFAMOUNT=5000;
    /**
     * Direction of the last step: 0 after showNext, 1 after showPrevious. The delayed step after a
     * short touch repeats it.
     */
    static int directon=1;
    int viewFlipper_InFromRight_Animation=-1,
            viewFlipper_InFromLeft_Animation=-1,
            viewFlipper_OutToLeft_Animation=-1,
            viewFlipper_OutToRight_Animation=-1;

    /**
     * Code-only construction sets just the context: no layout is inflated, no request is made and
     * no receiver is registered, so the flipper and buttons stay null.
     */
    public SlidingAdView(Context context) {
        super(context);
        this.context = context;
    }

    public SlidingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getAttributes(context, attrs);
    }

    public SlidingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getAttributes(context, attrs);
    }

    /**
     * Available only on API 21 and later; the context field is assigned inside getAttributes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SlidingAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        getAttributes(context, attrs);
    }
    OnInternalSlidingAdListner listner;
    /**
     * A null argument is ignored, keeping any earlier listener.
     */
    public void setListner(OnInternalSlidingAdListner listner){
        if (listner != null){
            this.listner = listner;
        }

    }

    /**
     * Unregisters the connectivity receiver from the context it was registered with. Any
     * exception, such as the receiver not being registered, is swallowed, so a second call does
     * nothing.
     */
    UnRegisterReceiver unRegisterReceiver = new UnRegisterReceiver() {
        @Override
        public void unRegisterReceiver() {
            try {
                context.unregisterReceiver(WifiStateChange);
            }catch (Exception ignored){

            }
        }
    };

    /**
     * Lets the holder unregister the receiver; the view does not call it itself.
     */
    public UnRegisterReceiver getUnRegisterReceiver(){
        return unRegisterReceiver;
    }

    /**
     * Inflates the layout into this view, builds the request URL from styled attributes, starts
     * loading, sets the default animations and wires the two buttons. A missing resource is caught
     * and only logged.
     */
    void getAttributes(Context context,AttributeSet attrs){
        try {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this view as root attaches the layout's children here and returns
            // this view, so the cast holds and the lookups search those children.
            SlidingAdView view = (SlidingAdView) inflater.inflate(R.layout.sliding_add,this);
            viewFlipper = view.findViewById(R.id.ViewFlipper);
            next = view.findViewById(R.id.next);
            previous = view.findViewById(R.id.previous);

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IM);
            // -1 means the attribute is absent.
            int SlidingUrl = a.getResourceId(R.styleable.IM_SlidingUrl,-1);
            boolean is_lang_base = a.getBoolean(R.styleable.IM_IsLangBase,false);
            // With a custom URL, the language is added only when IsLangBase is true; the default
            // URL always gets it. For example, a device language of French appends "&Lang=fr".
            if (SlidingUrl!=-1) {
                // The resource is used as a format string, with the package name as its argument.
                SLIDINGURL = getResources().getString(SlidingUrl, context.getPackageName());
                if (is_lang_base){
                    Locale locale = Locale.getDefault();
                    String lang = "&Lang=" + locale.getLanguage();
                    SLIDINGURL = SLIDINGURL + lang;
                }
            }else {
                SLIDINGURL = getResources().getString(R.string.slidingUrl, context.getPackageName());
                Locale locale = Locale.getDefault();
                String lang = "&Lang=" + locale.getLanguage();
                SLIDINGURL = SLIDINGURL + lang;
            }
            viewFlipper_InFromLeft_Animation = a.getResourceId(R.styleable.IM_Flipper_In_From_Left,-1);
            viewFlipper_InFromRight_Animation = a.getResourceId(R.styleable.IM_Flipper_In_From_Right,-1);
            viewFlipper_OutToLeft_Animation = a.getResourceId(R.styleable.IM_Flipper_Out_To_Left,-1);
            viewFlipper_OutToRight_Animation = a.getResourceId(R.styleable.IM_Flipper_Out_To_Right,-1);
            // Called after the last read; the TypedArray must not be used after this.
            a.recycle();
            // Starts the background fetch and listens for connectivity changes so the list is
            // fetched again when a network comes up. Failures here are only logged.
            try {
                loadSlidingReq();
                context.registerReceiver(WifiStateChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }catch (Exception e){
                e.printStackTrace();
            }
            // The default step direction matches the next button: entering from the left and
            // leaving to the right.
            if (viewFlipper_InFromLeft_Animation!=-1)
                viewFlipper.setInAnimation(context, viewFlipper_InFromLeft_Animation);
            else
                viewFlipper.setInAnimation(context, R.anim.in_from_left);

           if (viewFlipper_OutToRight_Animation!=-1)
                viewFlipper.setOutAnimation(context, viewFlipper_OutToRight_Animation);
            else
                viewFlipper.setOutAnimation(context, R.anim.out_to_right);

            try {
                loadSlidingReq();
                context.registerReceiver(WifiStateChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Hidden until onLoadingComplete shows an image, so an empty or failed list takes no
        // space.
        try {
            setVisibility(GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Navigation buttons
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous uses the right-to-left animations and records direction 1, so a later
                // short touch keeps stepping backward.
                viewFlipper.setInAnimation(context, R.anim.in_from_right);
                viewFlipper.setOutAnimation(context, R.anim.out_to_left);
                viewFlipper.setFlipInterval(FLIFAMOUNT);
                viewFlipper.showPrevious();
                Log.e("FlipInterval"," "+viewFlipper.isFlipping());
                directon=1;
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next uses the left-to-right animations and records direction 0, matching a
                // rightward swipe.
                viewFlipper.setInAnimation(context, R.anim.in_from_left);
                viewFlipper.setOutAnimation(context, R.anim.out_to_right);
                viewFlipper.setFlipInterval(FLIFAMOUNT);
                viewFlipper.showNext();
                Log.e("FlipInterval"," "+viewFlipper.isFlipping());
                directon=0;
            }
        });
    }
    /**
     * Runs loadSlidingRequest off the calling thread. The task's result is always null, and
     * nothing is done on completion.
     */
    private void loadSlidingReq() {
        AsyncTask<Void, Void, String> loadTask = new AsyncTask<Void, Void,String >() {
            @Override
            protected String doInBackground(Void... params) {
                loadSlidingRequest();
                return null;
            }
        };
        loadTask.execute();
    }



    /**
     * Hides the view, then adds the ad-list request to the queue returned by
     * getRequest.getRequest. The reply is parsed in onResponse, and errors are only logged.
     */
    private void loadSlidingRequest() {
        try {
            setVisibility(GONE);
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
        try {
            RequestQueue requestQueue = getRequest.getRequest(context);

            // POST with no body; every parameter travels in the URL.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, SLIDINGURL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A reply without "application" throws before the arrays are touched, so
                        // the previous list stays in place.
                        JSONArray array = response.getJSONArray("application");
                        // The arrays are replaced before the loop. If an entry lacks "image",
                        // "url" or "ad_id", the loop aborts with later slots null, and
                        // showSlidingAd is not scheduled.
                        slidingurl = new String[array.length()];
                        slidingImageUrl = new String[array.length()];
                        ad_id= new double[array.length()];

                        for(int i=0;i<array.length();i++){
                            JSONObject parameter = array.getJSONObject(i);
                            slidingImageUrl[i] = parameter.getString("image");
                            slidingurl[i] = parameter.getString("url");
                            // getDouble also accepts a numeric string.
                            ad_id[i] = parameter.getDouble("ad_id");
                        }
                        // The list is shown after a 4000 ms delay, on the looper of the thread
                        // that delivers the response.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSlidingAd();
                            }
                        },4000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            // Clearing drops cached responses for every request on this shared queue, so the list
            // is fetched from the network.
            Cache cache = requestQueue.getCache();
            cache.clear();
            requestQueue.cancelAll(request);
            int socketTimeout = 30000;// 30 seconds
            // The timeout is 30000 ms with one retry, and a backoff multiplier of 1.0 doubles the
            // retry's timeout to 60000 ms. A request can therefore take about 90 s before the error
            // listener runs.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            request.setRetryPolicy(policy);
            requestQueue.add(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds one ImageView per entry of the static lists and starts its image load; views join the
     * flipper only as their images complete. Any exception, including a call before a list has
     * arrived, ends the loop and is only logged.
     */
    @SuppressLint("ClickableViewAccessibility")
    void showSlidingAd(){
        try {
            slidingImage = new Bitmap[slidingImageUrl.length];
            // Views of entries that the new list no longer has are dropped.
            for (int c = viewFlipper.getChildCount() - 1; c >= 0; c--)
                if ((Integer) viewFlipper.getChildAt(c).getTag() >= slidingImageUrl.length)
                    viewFlipper.removeViewAt(c);
            for (int i = 0; i < slidingImageUrl.length; i++) {
                final int finalI = i;
                // A new view is created on every call, even for an entry whose view is already in
                // the flipper; onLoadingComplete decides which one is kept.
                final ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setClickable(false);
                // The tag is the entry's index, whatever place the view takes in the flipper.
                imageView.setTag(finalI);

                // Started, failed and cancelled loads are ignored, so an entry whose image fails
                // never appears.
                Constant.LoadImage(context, imageView, slidingImageUrl[i],new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted() {

                    }

                    @Override
                    public void onLoadingFailed(FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(Bitmap loadedImage) {
                        imageView.setImageBitmap(loadedImage);
                        // Image loads can finish in any order. If the flipper already has a child
                        // for this entry's index, from an earlier list, that child's bitmap is
                        // replaced and the new ImageView, with its touch listener, is never added.
                        // Otherwise the new view is appended at the end.
                        if (viewFlipper.getChildCount()>0){
                            try {
                                // findViewWithTag compares tags with equals, so the boxed index
                                // matches a child tagged with the same number.
                                View childAt = viewFlipper.findViewWithTag(finalI);
                                if (childAt!=null){
                                    ((ImageView)childAt).setImageBitmap(loadedImage);
                                }else {
                                    viewFlipper.addView(imageView);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                viewFlipper.addView(imageView);
                            }

                        }else {
                            viewFlipper.addView(imageView);
                        }
                        // Stored by index in the array created by the current showSlidingAd call.
                        slidingImage[finalI] = loadedImage;
                        // The first completed image makes the whole view visible.
                        SlidingAdView.this.setVisibility(VISIBLE);
                        loded = finalI == SlidingAdView.slidingImageUrl.length - 1;
                    }

                    @Override
                    public void onLoadingCancelled() {

                    }
                });

                // The flipper's own listener returns false, leaving its touches to normal
                // handling. It is set to an equivalent listener once per entry.
                viewFlipper.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                // Every event is consumed by returning true, so the image keeps receiving the
                // gesture after ACTION_DOWN. A swipe is judged only at ACTION_UP or ACTION_CANCEL,
                // from the horizontal distance to the press point; other actions are only logged.
                imageView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (scrollView!=null)
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        float diff;
                        switch ( event.getAction() )
                        {
                            case MotionEvent.ACTION_DOWN:
                                // Slows flipping to 100000 ms while the finger is down, so the
                                // shown ad does not change under it.
                                viewFlipper.setFlipInterval(FLIFAMOUNT*20);
                                lastX = event.getX();
                                lastY = event.getY();
                                isLongClick = false;
                                // Marks the press as long once 500 ms pass; ACTION_UP reads the
                                // flag to tell a tap from a long press.
                                Runnable r =  new Runnable() {
                                    @Override
                                    public void run() {
                                        isLongClick = true;
                                    }
                                };
                                new Handler().postDelayed(r,500);
                                break;
                            // A cancel is treated like a release for swiping but never opens the
                            // ad.
                            case MotionEvent.ACTION_CANCEL:
                                float currentX = event.getX();
                                // diff is the press X minus the current X. A press at 200 with
                                // release at 230 gives -30, a rightward swipe, so the next view is
                                // shown. A release at 170 gives 30, so the previous view is shown.
                                diff = lastX - currentX;
                                if (diff <= -10) {
                                    directon = 0;
                                    if (viewFlipper_InFromLeft_Animation!=-1)
                                        viewFlipper.setInAnimation(context, viewFlipper_InFromLeft_Animation);
                                    else
                                        viewFlipper.setInAnimation(context, R.anim.in_from_left);

                                    if (viewFlipper_OutToRight_Animation!=-1)
                                        viewFlipper.setOutAnimation(context, viewFlipper_OutToRight_Animation);
                                    else
                                        viewFlipper.setOutAnimation(context, R.anim.out_to_right);

                                    viewFlipper.setFlipInterval(FLIFAMOUNT);
                                    viewFlipper.showNext();
                                } else if (diff >= 10){
                                    directon=1;
                                    viewFlipper.setFlipInterval(FLIFAMOUNT);
                                    if (viewFlipper_InFromRight_Animation!=-1)
                                        viewFlipper.setInAnimation(context, viewFlipper_InFromRight_Animation);
                                    else
                                        viewFlipper.setInAnimation(context, R.anim.in_from_right);

                                    if (viewFlipper_OutToLeft_Animation!=-1)
                                        viewFlipper.setOutAnimation(context, viewFlipper_OutToLeft_Animation);
                                    else
                                        viewFlipper.setOutAnimation(context, R.anim.out_to_left);

                                    viewFlipper.setFlipInterval(FLIFAMOUNT);
                                    viewFlipper.showPrevious();

                                }else{
                                    // Under 10 px either way the gesture is not a swipe; one
                                    // second later the flipper steps once more in the last
                                    // direction.
                                    Runnable myRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (directon == 0){
                                                viewFlipper.showNext();
                                            }else {
                                                viewFlipper.showPrevious();
                                            }
                                            viewFlipper.setFlipInterval(FLIFAMOUNT);
                                        }
                                    };
                                    new Handler().postDelayed(myRunnable,1000);

                                }
                                diffY = lastY - event.getY();
                                Log.e("Diff"," "+diffY);
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.e("Swip","ACTION_UP "+event.getAction());
                                currentX = event.getX();
                                diff = lastX - currentX;
                                if (diff <= -10) {
                                    directon=0;
                                    if (viewFlipper_InFromLeft_Animation!=-1)
                                        viewFlipper.setInAnimation(context, viewFlipper_InFromLeft_Animation);
                                    else
                                        viewFlipper.setInAnimation(context, R.anim.in_from_left);

                                    if (viewFlipper_OutToRight_Animation!=-1)
                                        viewFlipper.setOutAnimation(context, viewFlipper_OutToRight_Animation);
                                    else
                                        viewFlipper.setOutAnimation(context, R.anim.out_to_right);

                                    viewFlipper.setFlipInterval(FLIFAMOUNT);
                                    viewFlipper.showNext();
                                } else if (diff >= 10){
                                    directon=1;
                                    if (viewFlipper_InFromRight_Animation!=-1)
                                        viewFlipper.setInAnimation(context, viewFlipper_InFromRight_Animation);
                                    else
                                        viewFlipper.setInAnimation(context, R.anim.in_from_right);

                                    if (viewFlipper_OutToLeft_Animation!=-1)
                                        viewFlipper.setOutAnimation(context, viewFlipper_OutToLeft_Animation);
                                    else
                                        viewFlipper.setOutAnimation(context, R.anim.out_to_left);

                                    viewFlipper.showPrevious();
                                }
                                else{
                                    Runnable myRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (directon==0)
                                                viewFlipper.showNext();
                                            else
                                                viewFlipper.showPrevious();
                                        }
                                    };
                                    new Handler().postDelayed(myRunnable,1000);
                                    // Only a short press without a swipe opens the entry's target
                                    // with its id. finalI is the index captured when this view was
                                    // created, but the arrays are read at release time, so a newer
                                    // list changes which URL opens.
                                    if(!isLongClick)
                                        Constant.goToPlayStore(SlidingAdView.this.context,slidingurl[finalI],ad_id[finalI],2);
                                }

                                // Restores the normal interval after every release, whichever
                                // branch ran.
                                viewFlipper.setFlipInterval(FLIFAMOUNT);
                                Log.e("FlipInterval"," "+viewFlipper.isFlipping());

                                break;
                            default:
                                Log.e("Swip","default "+event.getAction());
                                break;
                        }
                        return true;
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True when Wi-Fi is connected, otherwise when mobile data is. Other network types are not
     * checked, so a device using only another kind of network counts as offline.
     */
    private boolean IsConnected() {
        boolean isWiFiAvailable = false;
        boolean isMobileDataAvailable = false;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A device without Wi-Fi or mobile data has no info for it.
            isWiFiAvailable = networkInfo != null && networkInfo.isConnected();
            if (!isWiFiAvailable)
                isMobileDataAvailable = mobileInfo != null && mobileInfo.isConnected();
        }
        return isWiFiAvailable || isMobileDataAvailable;
    }
    /**
     * Fires on each connectivity broadcast. When a network is connected, it starts a fresh fetch,
     * which again hides the view until a new image loads.
     */
    private final BroadcastReceiver WifiStateChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (IsConnected()) {
                loadSlidingReq();
            }
        }
    };
}
