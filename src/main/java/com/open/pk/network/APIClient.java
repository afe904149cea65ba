package com.open.pk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.open.pk.R;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for one backend page: every call made through it goes to that page
 * under the base URL (R.string.base_url), and its callbacks run on the main thread.
 */
public class APIClient {

    public static Retrofit getClient(Context context, String page) {
        HttpUrl pageUrl = HttpUrl.get(context.getString(R.string.base_url)).resolve(page);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(pageUrl).build()))
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
