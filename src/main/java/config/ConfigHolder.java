package config;

/**
 * The holder a app.session.SessionState refers to. No code reads any of its members, so it has none.
 */
public final class ConfigHolder {
}
