package com.optimizely.Core;

import com.optimizely.Optimizely;

/**
 * A factory class used to generate {@link OptimizelyStorage} instances.
 */

public class OptimizelyStorageFactory {

    static OptimizelyStorage prefsSingleton;

    /**
     * Retrieves a storage singleton to be used for reading/writing to storage.
     *
     * @param optimizely the optimizely instance this storage will be used with
     * @return {@link OptimizelyStorage} instance
     */
    public static OptimizelyStorage getStorageSingleton(Optimizely optimizely) {

        if (prefsSingleton != null) {
            return prefsSingleton;
        }

        prefsSingleton = new OptimizelyStoragePrefsImpl(optimizely);

        return prefsSingleton;
    }
}
