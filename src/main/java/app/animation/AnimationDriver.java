package app.animation;

/**
 * Something that drives an animation and reports its progress to an AnimationCallback.
 */
public interface AnimationDriver {
}
