/*
 * Retrofit endpoints that both POST to video.php with no body, parsing the reply either as an
 * app-list response or as a single item.
 */
package app.video.downloader.videodownloader.welcome;

import retrofit2.Call;
import retrofit2.http.POST;

import unnamed.AppItem;
import unnamed.AppListResponse;

public interface ApiInterface {
    @POST("video.php")
    Call<AppListResponse> getCategory();
    @POST("video.php")
    Call<AppItem> getVideoData();

}
