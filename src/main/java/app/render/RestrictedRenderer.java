package app.render;

/**
 * Marks a renderer that works under restrictions: RenderBase.isUnrestricted and the node checks
 * answer false for it.
 */
public interface RestrictedRenderer {
}
