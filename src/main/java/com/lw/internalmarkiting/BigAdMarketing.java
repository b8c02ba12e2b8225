/*
 * Fetches one house ad with a Volley POST, keeps its image, Play Store target and id in static
 * fields shared by every instance, and shows it as a full-screen dialog on demand. The constructor
 * starts the fetch on an AsyncTask and registers a connectivity receiver that starts it again
 * whenever the device is connected. Once an image has arrived and set loaded, no further fetch is
 * started. showAd shows the dialog when loaded. After the dialog closes, or in its place when
 * nothing is loaded, it shows the shared interstitial from LoadInterstitialAd if an ad unit id was
 * given, and reports the outcome through OnInternalBigAdListner. Callers unregister the receiver
 * through getUnRegisterReceiver.
 */
package com.lw.internalmarkiting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BigAdMarketing {
    private static boolean mState = false;
    static String URL;
    /**
     * Shared by all instances. showAd refills it from its argument when it is null, and closing
     * the dialog clears it again.
     */
    static Context context = null;
    /**
     * Holds the fetched bitmap in slot 0; it stays null until an image load completes.
     */
    final static Bitmap[] image = {null};
    static String pkg = "";
    /**
     * Set true only when the image finishes loading. While it is true, loadreq starts no new fetch
     * and showAd shows the dialog instead of falling back.
     */
    public static boolean loaded = false;
    static String imageUrl, lang;
    private BroadcastReceiver WifiStateChange;
    private InterstitialAd mInterstitial;
    /**
     * Keeps its previous value (0.0 at first) when the response has no numeric ad_id.
     */
    private static double ad_id;
    private boolean showIntestinal = false;
    /**
     * -1 means no interstitial fallback. Each constructor sets it from its argument just before
     * setShowIntrestial reads it.
     */
    private static int AdUnitId = -1;
    // The context this instance registered its receiver on; the shared one may change or be cleared.
    private final Context receiverContext;
    /**
     * Unregistering throws if the receiver is not registered; the exception is caught and printed.
     */
    UnRegisterReceiver unRegisterReceiver = new UnRegisterReceiver() {
        @Override
        public void unRegisterReceiver() {

            try {
                receiverContext.unregisterReceiver(WifiStateChange);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * URL and AdUnitId are assigned before the fetch and setShowIntrestial read them. Both calls
     * share one try, so if loadreq throws, the receiver is never registered and the exception is
     * only printed.
     */
    public BigAdMarketing(Context con, int AD_UNIT_ID) {
        context = con;
        receiverContext = con;
        URL = Constant.getURL(con, R.string.BigAdUrl);
        AdUnitId = AD_UNIT_ID;
        setShowIntrestial();
        // Reload the ad once the connection comes back
        WifiStateChange = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constant.IsConected(context)) {
                    loadreq();
                }

            }

        };
        try {
            loadreq();
            context.registerReceiver(WifiStateChange, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UnRegisterReceiver getUnRegisterReceiver() {
        return unRegisterReceiver;
    }


    public boolean getState() {
        return mState;
    }

    /**
     * Only a real ad unit id (not -1) creates the shared interstitial here, and only then does
     * showAd fall back to it.
     */
    private void setShowIntrestial() {
        if (AdUnitId != -1) {
            LoadInterstitialAd.with(context);
            showIntestinal = true;
        }
    }



    private boolean isShowIntestinal() {
        return showIntestinal;
    }

    /**
     * Skips the fetch once loaded is true, so later connectivity changes do not fetch an ad that
     * is already ready.
     */
    private void loadreq() {
        if (!loaded)
            new MyTask().execute();
    }

    /**
     * Builds a POST with no body. On success it reads the first entry of the response's
     * application array, starts loading its image and stores its url and ad_id. A missing or empty
     * array, or a missing image field, throws inside the listener and is printed. In that case
     * loaded stays false, so a later connectivity change retries.
     */
    private static void loadRequest() {
        RequestQueue queue = getRequest.queue;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = response.getJSONArray("application").getJSONObject(0);
                    imageUrl = jsonObject.getString("image");
                    Constant.LoadImageForBigAd(context, imageUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted() {

                        }

                        @Override
                        public void onLoadingFailed(FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(Bitmap loadedImage) {
                            image[0] = loadedImage;
                            // loaded changes only here, so a failed or cancelled image load leaves
                            // the ad unshown and lets the fetch be retried.
                            loaded = true;
                        }

                        @Override
                        public void onLoadingCancelled() {

                        }
                    });
                    pkg = jsonObject.getString("url");
                    try {
                        ad_id = jsonObject.getDouble("ad_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }

        });

        // Creates the queue through getRequest when its static field is still null.
        if (queue == null) {
            queue = getRequest.getRequest(context);
        }

        queue.getCache().clear();

        queue.cancelAll(jsonObjReq);

        // 30000 ms timeout with one retry and multiplier 1.0. DefaultRetryPolicy adds timeout ×
        // multiplier after a failure, so the retry waits 30000 + 30000 = 60000 ms.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0F);
        jsonObjReq.setRetryPolicy(policy);

        queue.add(jsonObjReq);


    }

    /**
     * con builds the dialog and shows the interstitial. The shared context is used only by the
     * Play Store click, and it is filled from con when a close has cleared it.
     */
    public void showAd(final Context con, final OnInternalBigAdListner mListener) {
        if (context == null) {
            context = con;
        }
        try {
            if (loaded) {
                final Dialog dialog = new Dialog(con);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.adview_layout);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // Cancelable, so the back key also dismisses the dialog and runs the same dismiss
                // listener as the close icon.
                dialog.setCancelable(true);
                ImageView img = dialog.findViewById(R.id.singleImgAd);
                img.setImageBitmap(image[0]);
                final ImageView cl = dialog.findViewById(R.id.close);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // This class passes 3 here, where DialogAdd passes 5.
                        Constant.goToPlayStore(context, pkg, ad_id, 3);
                    }
                });
                cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing here runs the dismiss listener below, which tells mListener.
                        if (dialog != null)
                            dialog.dismiss();
                        context = null;
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // With an ad unit id, the listener hears onIntrestialAdClose, either after
                        // the interstitial closes or at once when none is ready. Without one, it
                        // hears onInternalAdClose.
                        if(isShowIntestinal()){
                            LoadInterstitialAd.with(con).showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                                @Override
                                public void onAdClosed() {
                                    if (mListener!=null){
                                        mListener.onIntrestialAdClose();
                                    }
                                }
                            });
                        }else {
                            if (mListener != null) {
                                mListener.onInternalAdClose();
                            }
                        }
                        context = null;
                    }
                });
                dialog.show();
            } else {
                // Nothing is loaded, so fall back to the interstitial, or report onNoAdListner
                // when no ad unit id was given.
                if (isShowIntestinal()) {
                    LoadInterstitialAd.with(con).showIntestinal(new LoadInterstitialAd.InterstitialAdInterface() {
                        @Override
                        public void onAdClosed() {
                            if (mListener!=null){
                                mListener.onIntrestialAdClose();
                            }
                        }
                    });
                } else {
                    if (mListener != null) {
                        mListener.onNoAdListner();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs loadRequest off the main thread. loadRequest only builds and enqueues the request, and
     * Volley does the network work on its own threads.
     */
    static class MyTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... arg0) {
            loadRequest();
            return null;
        }
    }
}
