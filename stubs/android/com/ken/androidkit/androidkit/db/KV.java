// Stand-in for the private com.ken.androidkit library (not served): a key-value store over named SharedPreferences.
package com.ken.androidkit.androidkit.db;

import android.content.Context;
import android.content.SharedPreferences;

public class KV {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public KV(Context ctx, String name) {
        prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /** Starts an edit; put and commit on this KV then go through the same editor. */
    public SharedPreferences.Editor edit() {
        editor = prefs.edit();
        return editor;
    }

    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }

    public void commit() {
        editor.commit();
    }
}
