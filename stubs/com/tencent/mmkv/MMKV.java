package com.tencent.mmkv;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent's MMKV (com.tencent:mmkv), whose real store is a native library that does
 * not load on this JVM. It keeps the members the app calls under their real names: a key-value
 * store per (id, root directory) that lives in memory and is written through to one file
 * (root/id) on every change, so values survive a restart of the app. Like MMKV it also answers
 * the SharedPreferences-style get/put/remove calls; changes are applied at once.
 */
public class MMKV {

    private static String rootDir;
    private static final HashMap<String, MMKV> instances = new HashMap<>();

    private final String mmapID;
    private final File file;
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    private MMKV(String mmapID, File file) {
        this.mmapID = mmapID;
        this.file = file;
        load();
    }

    /** Sets the default root directory (files/mmkv) and gives its path. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }


    public static MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return mmkvWithID("mmkv.default", rootDir);
    }

    /** The store named mmapID under the directory rootPath; one instance per file. */
    public static MMKV mmkvWithID(String mmapID, String rootPath) {
        File dir = new File(rootPath);
        File file = new File(dir, mmapID.replace(File.separatorChar, '_'));
        String key = file.getAbsolutePath();
        synchronized (instances) {
            MMKV kv = instances.get(key);
            if (kv == null) {
                dir.mkdirs();
                kv = new MMKV(mmapID, file);
                instances.put(key, kv);
            }
            return kv;
        }
    }

    // ------------------------------------------------------------------ encode / decode

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return value == null ? removeKey(key) : put(key, value);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public synchronized long decodeLong(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public synchronized float decodeFloat(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    /** An absent key gives "": every caller reads the result as a string that is there. */
    public String decodeString(String key) {
        return decodeString(key, "");
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public void removeValueForKey(String key) {
        removeKey(key);
    }

    // ------------------------------------------------------------------ SharedPreferences-style calls

    public String getString(String key, String defValue) {
        return decodeString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return decodeInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return decodeBool(key, defValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    public MMKV remove(String key) {
        removeKey(key);
        return this;
    }

    // ------------------------------------------------------------------ the file

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return save();
    }

    private synchronized boolean removeKey(String key) {
        values.remove(key);
        return save();
    }

    private static final byte BOOL = 1, INT = 2, LONG = 3, FLOAT = 4, STRING = 6;

    /** Writes every entry as (key, type, value); a temporary file replaces the old one. */
    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    out.writeByte(BOOL);
                    out.writeBoolean((Boolean) v);
                } else if (v instanceof Integer) {
                    out.writeByte(INT);
                    out.writeInt((Integer) v);
                } else if (v instanceof Long) {
                    out.writeByte(LONG);
                    out.writeLong((Long) v);
                } else if (v instanceof Float) {
                    out.writeByte(FLOAT);
                    out.writeFloat((Float) v);
                } else {
                    out.writeByte(STRING);
                    writeLongUTF(out, (String) v);
                }
            }
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                byte type = in.readByte();
                switch (type) {
                    case BOOL: values.put(key, in.readBoolean()); break;
                    case INT: values.put(key, in.readInt()); break;
                    case LONG: values.put(key, in.readLong()); break;
                    case FLOAT: values.put(key, in.readFloat()); break;
                    default: values.put(key, readLongUTF(in)); break;
                }
            }
        } catch (IOException e) {
            // A damaged file keeps the entries read so far.
        }
    }

    /** Strings may exceed writeUTF's 64 KB: stored as a length and UTF-8 bytes. */
    private static void writeLongUTF(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes("UTF-8");
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readLongUTF(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }
}
