/*
 * Builds one shared ApiEndpoints instance on the first request and returns that same instance on
 * every later call. All calls therefore share one OkHttp client, with 60-second connect, write and
 * read timeouts, and one Gson setup.
 */
package code.com.handyman.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {
    private static ApiEndpoints endpoints;

    public static ApiEndpoints getService() {
        if (endpoints == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = builder.build();

            // Lenient mode lets Gson accept JSON that strict parsing would reject, such as
            // unquoted names or a bare top-level value.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            endpoints = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(ApiContract.BASE_URL)
                    .client(okHttpClient)
                    .build()
                    .create(ApiEndpoints.class);
        }
        return endpoints;
    }
}
