// Stands in for the Backendless SDK's user service and the cloud's user table: users register and log
// in by identity (the "email" property, else "name") and password.
package com.backendless;

import com.backendless.async.callback.AsyncCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserService {
    private final Map<Object, BackendlessUser> users = new HashMap<>();
    private BackendlessUser current;

    UserService() {
    }

    public void register(final BackendlessUser user, AsyncCallback<BackendlessUser> callback) {
        Backendless.async(callback, () -> doRegister(user));
    }

    public void login(String login, String password, AsyncCallback<BackendlessUser> callback) {
        login(login, password, callback, false);
    }

    /**
     * The stayLoggedIn flag is ignored here, unlike the SDK, which keeps the login across app
     * restarts when it is true.
     */
    public void login(final String login, final String password, AsyncCallback<BackendlessUser> callback, boolean stayLoggedIn) {
        Backendless.async(callback, () -> doLogin(login, password));
    }

    public synchronized void logout() {
        current = null;
    }

    public void logout(AsyncCallback<Void> callback) {
        Backendless.async(callback, () -> {
            logout();
            return null;
        });
    }

    private synchronized BackendlessUser doRegister(BackendlessUser user) {
        Backendless.check("register");
        Object identity = user.properties.containsKey("email") ? user.properties.get("email") : user.properties.get("name");
        if (identity == null || user.password == null) {
            throw new Backendless.Failure("3011", "Identity and password are required.");
        }
        if (users.containsKey(identity)) {
            throw new Backendless.Failure("3033", "User already exists.");
        }
        BackendlessUser saved = user.copy();
        saved.properties.put("objectId", UUID.randomUUID().toString().toUpperCase());
        saved.properties.put("created", new Date());
        users.put(identity, saved);
        return saved.copy();
    }

    private synchronized BackendlessUser doLogin(String login, String password) {
        Backendless.check("login");
        BackendlessUser user = users.get(login);
        if (user == null || !user.password.equals(password)) {
            throw new Backendless.Failure("3003", "Invalid login or password.");
        }
        current = user;
        return user.copy();
    }

    synchronized Object currentUserId() {
        return current == null ? null : current.properties.get("objectId");
    }

    synchronized void clear() {
        users.clear();
        current = null;
    }
}
