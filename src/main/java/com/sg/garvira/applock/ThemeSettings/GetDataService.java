/*
 * Retrofit endpoint posting to gettheme.php with uid 2 and returning a ThemesModel.
 */
package com.sg.garvira.applock.ThemeSettings;

import retrofit2.Call;
import retrofit2.http.POST;

public interface GetDataService {

    @POST("gettheme.php?uid=2")
    Call<ThemesModel> getAllThemes();
}
