package app.feedback;

import android.media.MediaPlayer;

/**
 * Frees the beep's player once the sound has played.
 */
public final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	public final void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.reset();
		mp.release();
	}
}
