/*
 * Builds one Retrofit service over an OkHttp client whose interceptor adds a Cookie header to
 * every request, and offers post, upload and download calls that run on an io thread. The cookie
 * is read from the "b2b_preference" prefs; when it is empty it is assembled from the stored clerk
 * and store tokens and saved back, so later requests reuse it until something removes it.
 * getInstance(Context) caches one client against Constants.API_URL until resetInstance clears it.
 * Post and upload replies reach the observer on the main thread, while download replies stay on an
 * io thread.
 */
package com.example.ecsywy.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.ecsywy.config.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Network client of the shop backend. Replies are delivered on the Android main thread.
 */
public class RetrofitClient {
	private static RetrofitClient instance;
	private final BaseApiService apiService;

	private RetrofitClient(Context context, String baseUrl) {
		// Only these prefs are captured by the interceptor, and they come from the application
		// context rather than from the caller's context.
		final SharedPreferences prefer = context.getApplicationContext()
				.getSharedPreferences("b2b_preference", Context.MODE_PRIVATE);
		// Connect gives up after 15 seconds and each read after 30.
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						// The cookie carries the login tickets; it is rebuilt from the tokens after
						// a login or a password change removed it.
						String cookie = prefer.getString("cookie", "");
						if (TextUtils.isEmpty(cookie)) {
							// With clerk token a and store token b this gives
							// "<CLERK_TOKEN_KEY>=a; <STORE_TOKEN_KEY>=b". Even with both tokens
							// missing the text is not empty, so it is saved and reused from then
							// on.
							cookie = Constants.CLERK_TOKEN_KEY + "=" + prefer.getString("clerk_token", "") + "; "
									+ Constants.STORE_TOKEN_KEY + "=" + prefer.getString("store_token", "");
							// apply writes to disk in the background, but the next getString
							// already sees the new value.
							prefer.edit().putString("cookie", cookie).apply();
						}
						// header replaces any Cookie header the request already had.
						Request request = chain.request().newBuilder().header("Cookie", cookie).build();
						return chain.proceed(request);
					}
				})
				.build();
		apiService = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build()
				.create(BaseApiService.class);
	}

	public static synchronized RetrofitClient getInstance(Context context) {
		if (instance == null) {
			instance = new RetrofitClient(context, Constants.API_URL);
		}
		return instance;
	}

	/**
	 * Builds a new, uncached client on every call, and it is independent of the shared instance.
	 */
	public static RetrofitClient getInstance(Context context, String baseUrl) {
		return new RetrofitClient(context, baseUrl);
	}

	/**
	 * The next getInstance builds the client again, against the current Constants.API_URL.
	 */
	public static synchronized void resetInstance(Context context) {
		instance = null;
	}

	/**
	 * Returns the same object, so a call can be chained straight after getInstance.
	 */
	public RetrofitClient createBaseApi() {
		return this;
	}

	public void postByRx(String url, Map<String, String> params, Observer<ResponseBody> observer) {
		// A null params map is sent as an empty form.
		apiService.executePost(url, params != null ? params : new HashMap<String, String>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}

	public void uploadByRx(String url, RequestBody body, Observer<ResponseBody> observer) {
		apiService.upLoadFile(url, body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}

	public void downloadByRx(String url, Observer<ResponseBody> observer) {
		apiService.downloadFile(url)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(observer);
	}
}
