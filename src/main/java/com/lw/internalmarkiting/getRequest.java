/*
 * Lazily creates one Volley request queue in a static field and returns that same instance to
 * every later caller, whatever context they pass.
 */
package com.lw.internalmarkiting;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class getRequest {
    static RequestQueue queue;
    public static RequestQueue getRequest(Context context){
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
            return queue;
        } else {
            return queue;
        }
    }
}
