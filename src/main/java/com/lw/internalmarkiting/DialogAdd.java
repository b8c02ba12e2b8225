/*
 * Fetches one app promotion with a Volley POST and shows it in a full-screen dialog once its icon
 * has loaded and the promoted app is not installed. The constructor stores the shared static
 * context and URL and enqueues the request directly, without an AsyncTask. The response listener
 * fills the static title, description, package and id, and the image callback then calls ShowAdd.
 * Because all state is static, a later instance replaces the context and URL used by an earlier
 * one. customView and getDrawable build rounded, bordered backgrounds for any view.
 */
package com.lw.internalmarkiting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogAdd {

    private static Bitmap image;
    private static String tittleText;
    private static String discriptionText;
    private static String pkg;
    private static String URL;
    /**
     * Must be an Activity when ShowAdd runs, because ShowAdd casts it to check isFinishing. A
     * ClassCastException there is caught and printed by the image callback.
     */
    private static Context context = null;
    /**
     * Set only when the dialog is shown. After that loadreq issues no request, so later instances
     * in the same process show nothing.
     */
    private static boolean loaded = false;
    private static String imageUrl;
    private static double ad_id;

    public DialogAdd(Context con) {
        context = con;
        // DilogAdUrl is a format string whose argument is this app's package name.
        URL = con.getResources().getString(R.string.DilogAdUrl, con.getPackageName());
        // Errors from starting the request are swallowed without logging.
        try {
            loadreq();
        } catch (Exception e) {
        }
    }

    /**
     * Not cancelable, so only the cancel icon dismisses it. The OK button and a tap anywhere on
     * the main layout both open the Play Store with code 5.
     */
    static void ShowAdd() throws Exception {
        final Dialog dialog = new Dialog(context,
                R.style.MyAlertDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dilog_add_layout);
        final RelativeLayout layout = dialog.findViewById(R.id.main_layout);
        Button ok = dialog.findViewById(R.id.ok);
        ImageView img = dialog.findViewById(R.id.icon);
        img.setImageBitmap(image);
        TextView tittle = dialog.findViewById(R.id.title);
        tittle.setText(tittleText);
        ImageView cl = dialog.findViewById(R.id.cancel);
        TextView dis = dialog.findViewById(R.id.discription);
        dis.setText(discriptionText);
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.goToPlayStore(context, pkg, ad_id,5);

            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.goToPlayStore(context, pkg, ad_id,5);
            }
        });
        dialog.setCancelable(false);

        // The card is 80% of the screen width, centered in the dialog frame; for example, 1080 px
        // × 0.8 = 864 px.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        final int widthLcl = (int) (metrics.widthPixels * 0.8F);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout
                .getLayoutParams();
        params.width = widthLcl;
        params.gravity = Gravity.CENTER;
        // Shows only while the activity is alive. If it is finishing, loaded stays false and the
        // next instance fetches again.
        if (!((Activity) context).isFinishing()) {
            loaded = true;
            dialog.show();
        }
        layout.setLayoutParams(params);
    }

    /**
     * Gives v a bgColor background with 10 px rounded corners and a 2 dp borderColor border.
     */
    public static void customView(View v, int bgColor, int borderColor) {
        float outerRadius[] = new float[]{10, 10, 10, 10, 10, 10, 10, 10};
        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setStrokeWidth(20);
        // setBackground exists from API 16 (JELLY_BEAN); older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(getDrawable(rr, bgColor, borderColor, Constant.convertDpToPixel(2.0F, context)));
        } else {
            v.setBackgroundDrawable(getDrawable(rr, bgColor, borderColor, Constant.convertDpToPixel(2.0F, context)));
        }

    }

    /**
     * Layer 0 fills the shape and layer 1 strokes its outline, so the border is drawn over the
     * fill. Both layers use the same Shape instance.
     */
    public static LayerDrawable getDrawable(Shape shape, int colorBGNormal, int colorBorderNormal, int defaultStrokeWidth) {

        Drawable[] layers = new Drawable[2];

        // background drawable
        ShapeDrawable backgroundNormal = new ShapeDrawable();
        backgroundNormal.setShape(shape);
        backgroundNormal.getPaint().setColor(colorBGNormal);
        backgroundNormal.getPaint().setAntiAlias(true);


        // background drawable border
        ShapeDrawable backgroundBorderNormal = new ShapeDrawable();
        backgroundBorderNormal.setShape(shape);
        backgroundBorderNormal.getPaint().setColor(colorBorderNormal);
        backgroundBorderNormal.getPaint().setStyle(Paint.Style.STROKE);
        backgroundBorderNormal.getPaint().setStrokeWidth(defaultStrokeWidth);
        backgroundBorderNormal.getPaint().setAntiAlias(true);

        layers[0] = backgroundNormal;
        layers[1] = backgroundBorderNormal;

        return new LayerDrawable(layers);
    }

    private void loadreq() throws Exception {
        if (!loaded)
            loadRequest();
    }

    /**
     * Uses the same request setup as BigAdMarketing: no body, cleared cache, and a 30000 ms
     * timeout with one retry at multiplier 1.0. If the array is missing or empty, or the image,
     * app_name or app_description field is absent, the listener throws before the image load
     * starts, prints the error and shows nothing.
     */
    private static void loadRequest() throws Exception {
        RequestQueue queue = getRequest.queue;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Logs the full response at error level.
                    Log.e("Response", " " + response);
                    JSONObject jsonObject = response.getJSONArray("application").getJSONObject(0);
                    imageUrl = jsonObject.getString("image");
                    tittleText = jsonObject.getString("app_name");
                    discriptionText = jsonObject.getString("app_description");
                    Constant.LoadImageForBigAd(context, imageUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted() {

                        }

                        @Override
                        public void onLoadingFailed(FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(Bitmap loadedImage) {
                            image = loadedImage;
                            try {
                                // The dialog appears only when pkg is not installed. Otherwise the
                                // icon is kept and nothing is shown.
                                if(!Constant.appInstalledOrNot(pkg,context)){
                                    ShowAdd();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onLoadingCancelled() {

                        }
                    });
                    pkg = jsonObject.getString("url");
                    try {
                        // A missing or non-numeric ad_id keeps the previous value instead of
                        // aborting the rest of the response.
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

        if (queue == null) {
            queue = getRequest.getRequest(context);
        }

        queue.getCache().clear();

        queue.cancelAll(jsonObjReq);

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0F);
        jsonObjReq.setRetryPolicy(policy);

        queue.add(jsonObjReq);


    }

    static class MyTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... arg0) {
            return null;
        }
    }

}
