package app.render;

/**
 * The settings the app-wide renderer holds.
 */
public final class RenderSettings {
}
