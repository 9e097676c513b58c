// Stands in for the missing LoggingInterceptor of the A/B-testing SDK: logs each request and its answer.
package com.optimizely.Network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private static final String LOG_TAG = "OptimizelyNetwork";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long started = System.currentTimeMillis();
        Log.d(LOG_TAG, String.format("--> %s %s", request.method(), request.url()));
        Response response = chain.proceed(request);
        Log.d(LOG_TAG, String.format("<-- %d %s (%d ms)", response.code(), request.url(), System.currentTimeMillis() - started));
        return response;
    }
}
