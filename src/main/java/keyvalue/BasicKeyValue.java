/*
 * Stores typed settings in the shared AppConfig.kvIns store under keys namespaced by a
 * subclass-supplied prefix, and notifies per-key listeners after each write. Every setter reads
 * the old value first, encodes the new one, and calls notifyListeners with both only if encode
 * reports success. Child stores are kept under their prefixes, so importJson can send a nested
 * JSON object to the matching child and write plain values itself.
 */
package keyvalue;

import app.config.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import observer.AppConfig;

import org.json.JSONObject;

public abstract class BasicKeyValue {

	public abstract String getPrefix();

	/**
	 * This runs during the base-class constructor, before any subclass fields are initialized, so
	 * getPrefix must not depend on subclass instance state.
	 */
	public final String prefix = getPrefix();

	/**
	 * Keyed by the full prefixed key. The map lock guards creating a list, and each list is
	 * guarded by its own lock.
	 */
	public final HashMap<String, java.util.List<SettingChangeListener>> listeners = new HashMap<>();
	public final ConcurrentHashMap<String, BasicKeyValue> children = new ConcurrentHashMap<>();

	public final boolean getBoolean(String key) {
		return getBooleanValue2(key, false);
	}


	/**
	 * A listener registered twice is stored twice and is notified twice.
	 */
	public final void registerSettingChangeListener2(String key, SettingChangeListener listener) {
		Logger.debug("BasicKeyValue", "registerSettingChangeListener() called with: key = " + key + ", listener = " + listener);
		key = buildKey(key);
		java.util.List<SettingChangeListener> list;
		synchronized (listeners) {
			list = listeners.get(key);
			if (list == null) {
				list = new LinkedList<>();
				listeners.put(key, list);
			}
		}

		synchronized (list) {
			list.add(listener);
		}

	}

	/**
	 * An unknown key is ignored, and only the first matching registration is removed.
	 */
	public final void unregisterSettingChangeListener2(String key, SettingChangeListener listener) {
		Logger.debug("BasicKeyValue", "unregisterSettingChangeListener() called with: key = " + key + ", listener = " + listener);
		key = buildKey(key);
		java.util.List<SettingChangeListener> list = listeners.get(key);
		if (list == null) return;
		synchronized (list) {
			list.remove(listener);
		}

	}

	/**
	 * Takes the raw key and prefixes it itself, so a caller must not pass a key that buildKey
	 * already produced.
	 */
	public final void notifyListeners(Object oldValue, Object newValue, String key) {
		Logger.debug("BasicKeyValue", "notifySettingChange() called with: key = " + key + ", oldValue = " + oldValue + ", newValue = " + newValue);
		key = buildKey(key);
		java.util.List<SettingChangeListener> list = listeners.get(key);
		if (list != null) {
			List<SettingChangeListener> snapshot;
			synchronized (list) {
				// Listeners are called on a copy outside the lock, so one can register or
				// unregister during its callback without a ConcurrentModificationException.
				snapshot = new LinkedList<>(list);
			}
			for (SettingChangeListener listener : snapshot) {
				listener.onSettingChanged(oldValue, newValue);
			}
		}
	}


	public final void setBooleanValue(String key, boolean value) {
		String kvKey = buildKey(key);
		Logger.debug("BasicKeyValue", "setValue() called with: key = " + kvKey + ", boolean = " + value);
		// A key that was never set is reported to listeners with an old value of false; the int
		// setter likewise reports 0.
		boolean oldValue = getBooleanValue2(key, false);
		if (AppConfig.kvIns.encode(kvKey, value)) {
			notifyListeners(oldValue, value, key);
		}
	}

	public final boolean getBooleanValue2(String key, boolean defValue) {
		key = buildKey(key);
		boolean kvValue = AppConfig.kvIns.decodeBool(key, defValue);
		Logger.debug("BasicKeyValue", "getBooleanValue() called with: key = " + key + ", value = " + kvValue);
		return kvValue;
	}


	/**
	 * Unlike the other setters, the value comes before the key here, and the result says whether
	 * the store accepted the write.
	 */
	public final boolean setIntValue(int value, String key) {
		String kvKey = buildKey(key);
		Logger.debug("BasicKeyValue", "setValue() called with: key = " + kvKey + ", int = " + value);
		int oldValue = getIntValue2(0, key);
		if (AppConfig.kvIns.encode(kvKey, value)) {
			notifyListeners(oldValue, value, key);
			return true;
		}
		return false;
	}

	public final int getIntValue2(int defaultValue, String key) {
		key = buildKey(key);
		int kvValue = AppConfig.kvIns.decodeInt(key, defaultValue);
		Logger.debug("BasicKeyValue", "getIntValue() called with: key = " + key + ", value = " + kvValue);
		return kvValue;
	}


	public final String getStringValue2(String key) {
		key = buildKey(key);
		String ret = AppConfig.kvIns.decodeString(key);
		Logger.debug("BasicKeyValue", "getStringValue() called with: key = " + key + ", value = " + ret);
		return ret;
	}

    public final void setStringValue(String key, String string) {
        String kvKey = buildKey(key);
        Logger.debug("BasicKeyValue", "setValue() called with: key = " + kvKey + ", string = " + string);
        String oldValue = getStringValue2(key);
        if (AppConfig.kvIns.encode(kvKey, string)) {
            notifyListeners(oldValue, string, key);
        }
    }

    /**
     * With prefix "editor", key "font" is stored as "editor_font".
     */
    public final String buildKey(String key) {
        return prefix + "_" + key;
    }

	public final void importJson(JSONObject keyValueJson) {
		try {
			Iterator<String> keys = keyValueJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// A key naming a child must hold a JSON object, which is imported into that child;
				// otherwise getJSONObject throws and the failure is rethrown below.
				BasicKeyValue kv = children.get(key);
				if (kv != null) {
					kv.importJson(keyValueJson.getJSONObject(key));
					continue;
				}

				Object value = keyValueJson.opt(key);
				if (value instanceof Boolean) {
					setBooleanValue(key, (Boolean) value);
				} else if (value instanceof Integer) {
					setIntValue((Integer) value, key);
				} else if (value instanceof Float || value instanceof Double) {
					float floatValue = ((Number) value).floatValue();
					String kvKey = buildKey(key);
					Logger.debug("BasicKeyValue", "setValue() called with: key = " + kvKey + ", float = " + floatValue);
					String readKey = buildKey(key);
					float oldValue = AppConfig.kvIns.decodeFloat(readKey);
					Logger.debug("BasicKeyValue", "getFloatValue() called with: key = " + readKey + ", value = " + oldValue);
					if (AppConfig.kvIns.encode(kvKey, floatValue)) {
						notifyListeners(oldValue, floatValue, key);
					}
				} else if (value instanceof Long) {
					long longValue = ((Number) value).longValue();
					String kvKey = buildKey(key);
					Logger.debug("BasicKeyValue", "setValue() called with: key = " + kvKey + ", long = " + longValue);
					String readKey = buildKey(key);
					long oldValue = AppConfig.kvIns.decodeLong(readKey);
					Logger.debug("BasicKeyValue", "getLongValue() called with: key = " + readKey + ", value = " + oldValue);
					if (AppConfig.kvIns.encode(kvKey, longValue)) {
						notifyListeners(oldValue, longValue, key);
					}
				} else if (value instanceof String) {
					setStringValue(key, (String) value);
				}
			}
		} catch (Throwable thrown) {
			// The failure propagates unwrapped, and any keys written before it stay written.
			throw sneakyThrow(thrown);
		}
	}

	public final void addChild(BasicKeyValue kv) {
		// The first child registered for a prefix is kept, and later ones with the same prefix are
		// ignored.
		if (children.containsKey(kv.prefix)) {
			return;
		}
		children.put(kv.prefix, kv);
	}

	// Rethrows any throwable (including checked JSON exceptions) without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
