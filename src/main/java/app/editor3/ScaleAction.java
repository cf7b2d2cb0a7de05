/*
 * ListenerList action that casts the listener given to call to EditorAccess.ScaleListener and
 * passes it the stored horizontal and vertical scale.
 */
package app.editor3;

import util.ListenerList;

public final class ScaleAction implements ListenerList.ListenerAction {

    public final float scaleX, scaleY;

    public ScaleAction(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final void call(ListenerList.Listener listener) {
        ((EditorAccess.ScaleListener) listener).onScale(this.scaleX, this.scaleY);
    }

}
