/*
 * Builds one shared Retrofit client for the challan API on first request and hands it back on each
 * later call. Requests go through an OkHttp client with 60-second connect, read and write timeouts
 * and Gson conversion, against the base URL from the challan.baseUrl system property or its
 * default.
 */
package app.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    static ApiClient instance = null;
    private static Retrofit retrofit = null;
    // The challan.baseUrl system property points the app at another server, such as the stub.
    private String baseUrl = System.getProperty("challan.baseUrl", "https://api.example/challanapi/");

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        // The Retrofit object is static and built once, so the base URL of the instance that first
        // calls getRetrofit stays for the life of the process.
        if (retrofit == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(60, TimeUnit.SECONDS);
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = httpClient.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(client);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
        }
        return retrofit;
    }
}
