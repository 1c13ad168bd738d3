/*
 * Single in-memory User mirrored to the "user_info" preferences under the key "user". saveUser and
 * logout update both copies.
 */
package com.zallefen.drive.lic.util;

import com.google.gson.Gson;
import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.storage.PreferenceStore;

/** The signed-in user, kept in PreferenceStore as Gson JSON. */
public final class UserManager {
    private static final String KEY = "user";
    private static UserManager instance;
    private final Gson gson = new Gson();
    private User user;

    /**
     * Created lazily under the class lock, so every caller shares one instance.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * A new store object is made on each call; all of them use the same "user_info" name.
     */
    private PreferenceStore store() {
        return new PreferenceStore(App.getContext(), "user_info");
    }

    /**
     * Must run before getUser is useful; until then, or after logout, the user is null.
     */
    public void load() {
        String json = store().getString(KEY, null);
        user = json == null ? null : gson.fromJson(json, User.class);
    }

    public void saveUser(User user) {
        this.user = user;
        store().putString(KEY, gson.toJson(user));
    }

    public void logout() {
        user = null;
        store().putString(KEY, null);
    }

    public User getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isVip() {
        // Any nonzero isVip flag counts as VIP; with no user signed in, the result is false.
        return user != null && user.getIsVip() != 0;
    }
}
