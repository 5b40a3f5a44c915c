// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native libraries the JVM host can't load:
// one key-value store kept as a properties file under the app's files dir (files/mmkv/mmkv.default).
// Java, like the library, so its strings reach Kotlin callers as platform types.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class MMKV {
    private static File root;
    private static MMKV defaultKV;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Sets the store's folder under the context's files dir and answers its path. */
    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.equals(root)) defaultKV = null;
        root = dir;
        return dir.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (root == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultKV == null) defaultKV = new MMKV(new File(root, "mmkv.default"));
        return defaultKV;
    }

    /** The stand-in writes no log, so every level is accepted and ignored. */
    public static void setLogLevel(MMKVLogLevel level) {
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        String v = values.getProperty(key);
        return v == null ? defValue : Boolean.parseBoolean(v);
    }

    public synchronized String getString(String key, String defValue) {
        return values.getProperty(key, defValue);
    }

    public String decodeString(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean encode(String key, boolean value) {
        return set(key, String.valueOf(value));
    }

    public boolean putString(String key, String value) {
        // A null value makes Properties throw NullPointerException here, whereas MMKV removes the
        // key.
        return set(key, value);
    }

    public synchronized void remove(String key) {
        values.remove(key);
        save();
    }

    private synchronized boolean set(String key, String value) {
        values.setProperty(key, value);
        save();
        return true;
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
