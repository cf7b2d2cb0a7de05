/*
 * Logs a playback failure with its what and extra codes, then stops, resets and releases the
 * player. Returning true marks the error as handled, so the completion listener is not called.
 */
package app.feedback;

import android.media.MediaPlayer;
import android.util.Log;

public final class BeepErrorListener implements MediaPlayer.OnErrorListener {
	public BeepErrorListener() {
		super();
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		StringBuilder message = new StringBuilder("Failed to beep ");
		message.append(what);
		message.append(", ");
		message.append(extra);
		Log.w("e", message.toString());
		mp.stop();
		mp.reset();
		mp.release();
		return true;
	}
}
