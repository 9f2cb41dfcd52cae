package com.prisalor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisalor.layout.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's own store: the app code, the user's login state and session in preferences, and
 * loaded data serialized under the app's cache dir.
 */
public class AppCacher {

    private static final String PREFERENCES = "app_cacher";

    private final Context context;

    public AppCacher(Context context) {
        // The application context is kept so a cacher never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    public String getAppCode() {
        return context.getString(R.string.code_name);
    }

    public void setLogin(boolean login) {
        // commit writes synchronously, so the value is stored when the call returns.
        getPreferences().edit().putBoolean("login", login).commit();
    }

    public void setSession(String session) {
        getPreferences().edit().putString("session", session).commit();
    }

    /** Returns true when the object could be stored. */
    public boolean saveData(String key, Object data) {
        // This check comes first; an object with members that cannot be serialized still fails
        // while writing, and then gives false.
        if (!(data instanceof Serializable)) {
            return false;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getDataFile(key)));
            try {
                out.writeObject(data);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The object stored under the key, or null when there is none. */
    public Object getData(String key) {
        File file = getDataFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // Callers cast the result themselves; a file whose class cannot be read back gives
                // null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private File getDataFile(String key) {
        // The key is used as a file name under the cache dir, which the system may clear, so
        // stored data can vanish.
        return new File(context.getCacheDir(), key);
    }
}
