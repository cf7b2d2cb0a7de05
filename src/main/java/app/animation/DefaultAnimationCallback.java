package app.animation;

/**
 * The callback in place until a real one is assigned: it ignores every event.
 */
public final class DefaultAnimationCallback implements AnimationCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onUpdate(float fraction) {
    }

    @Override
    public void onEnd() {
    }
}
