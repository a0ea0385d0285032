/*
 * Lazily builds one Retrofit instance with Gson conversion. The base URL comes from the
 * videodownloader.api system property if it is set, otherwise from the built-in default, and it is
 * read only on the first call.
 */
package unnamed;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private static Retrofit retrofit=null;
    public static Retrofit getRetrofit() {

        if (retrofit == null) {

            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("videodownloader.api", "http://api.example/json_data/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }

        return retrofit;
    }
}
