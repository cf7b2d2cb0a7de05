/*
 * Mutable session state: active flag, name and ConfigHolder, unset by default.
 */
package app.session;

import config.ConfigHolder;

public final class SessionState {

    public boolean active = false;

    public String name = null;

    public ConfigHolder holder = null;
}
