package app.animation;

/**
 * Receives the start, the progress (0 to 1) and the end of an animation.
 */
public interface AnimationCallback {
    void onStart();

    void onUpdate(float fraction);

    void onEnd();
}
