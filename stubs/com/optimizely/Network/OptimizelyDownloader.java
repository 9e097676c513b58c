// Stands in for the missing OptimizelyDownloader of the A/B-testing SDK: the HTTP calls to the
// back end (OptimizelyUtils.backend()), with the SDK's client and network timeout.
package com.optimizely.Network;

import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OptimizelyDownloader {
    /** No answer, or a data file that does not parse: a local copy may stand in */
    public static final int ERROR_NETWORK = 3584;
    /** The back end answered without a data file: a local copy must not stand in */
    public static final int ERROR_NO_DATA_FILE = 3585;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Optimizely optimizely;

    public OptimizelyDownloader(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** Fetches /datafile/{projectId}.json on the SDK's pool and reports on that thread */
    public void downloadDataFile(final OptimizelyNetworkResult<String> result) {
        final String path = "/datafile/" + optimizely.getProjectId() + ".json";
        OptimizelyThreadPoolExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                String json;
                try {
                    json = get(path);
                } catch (IOException e) {
                    result.onDownloadError(ERROR_NETWORK);
                    return;
                }
                if (json == null) {
                    result.onDownloadError(ERROR_NO_DATA_FILE);
                } else {
                    result.onDownloadFinished(json);
                }
            }
        });
    }

    /** The body of a 2xx answer, or null for any other status; blocking */
    public String get(String path) throws IOException {
        Response response = execute(new Request.Builder().url(OptimizelyUtils.backend() + path).build());
        try {
            return response.isSuccessful() ? response.body().string() : null;
        } finally {
            response.close();
        }
    }

    /** Whether the back end answered 2xx; blocking */
    public boolean post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(OptimizelyUtils.backend() + path)
                .post(RequestBody.create(JSON, json)).build();
        Response response = execute(request);
        response.close();
        return response.isSuccessful();
    }

    private Response execute(Request request) throws IOException {
        int timeout = optimizely.getNetworkTimeout();
        return optimizely.getHttpClient().newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request).execute();
    }
}
