package com.sg.garvira.applock.ThemeSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app, for the theme catalogue.
 */
public class RetrofitClientInstance {
    /**
     * The theme server; here the stand-in server of stubs/ on this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8765/";
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
