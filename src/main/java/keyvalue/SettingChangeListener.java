/*
 * Callback that receives a setting's old and new values, boxed, after a successful write.
 */
package keyvalue;

public interface SettingChangeListener {
    void onSettingChanged(Object oldValue, Object newValue);
}
