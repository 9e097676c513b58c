// Stands in for the Backendless SDK and its cloud: users, tables, the device's push registration and
// geo points are kept in this process. Answers come back on the main thread, never inside the call.
// A host can make the cloud refuse calls (refuse), as a real one does when it is down.
package com.backendless;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

import java.util.HashSet;
import java.util.Set;

public final class Backendless {
    public static final UserService UserService = new UserService();
    public static final DataService Data = new DataService();
    public static final DataService Persistence = Data;
    public static final MessagingService Messaging = new MessagingService();
    public static final GeoService Geo = new GeoService();

    static Context context;
    private static final Set<Object> refused = new HashSet<>();

    private Backendless() {
    }

    public static void initApp(Context context, String applicationId, String apiKey) {
        Backendless.context = context;
    }

    /** Forgets every user, row, relation, listener, geo point, the device registration and refusals. */
    public static void reset() {
        context = null;
        synchronized (refused) {
            refused.clear();
        }
        UserService.clear();
        Data.clear();
        Messaging.clear();
        Geo.clear();
    }

    /** From now on the cloud refuses calls on a table (its row class) or the user calls "register" and "login". */
    public static void refuse(Object what) {
        synchronized (refused) {
            refused.add(what);
        }
    }

    /** Throws the cloud's refusal of calls on what. */
    static void check(Object what) {
        synchronized (refused) {
            if (refused.contains(what)) {
                throw new Failure("5000", "The server refused the call.");
            }
        }
    }

    /** What a sync call throws; async calls hand its fault to handleFault. */
    static final class Failure extends RuntimeException {
        final BackendlessFault fault;

        Failure(String code, String message) {
            super(code + ": " + message);
            fault = new BackendlessFault(code, message);
        }
    }

    interface Work<T> {
        T run();
    }

    /** Does the work now and posts its answer to the main thread. */
    static <T> void async(final AsyncCallback<T> callback, Work<T> work) {
        Runnable answer;
        try {
            final T result = work.run();
            answer = () -> callback.handleResponse(result);
        } catch (final Failure f) {
            answer = () -> callback.handleFault(f.fault);
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
