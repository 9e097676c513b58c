// Stands in for the missing OptimizelyNetworkResult of the A/B-testing SDK: the download callback.
package com.optimizely.Network;

public interface OptimizelyNetworkResult<T> {
    void onDownloadFinished(T result);

    void onDownloadError(int errorCode);
}
