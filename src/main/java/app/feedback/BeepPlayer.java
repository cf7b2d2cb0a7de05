/*
 * Plays a short beep from a raw resource at low volume, creating a new MediaPlayer for each call.
 * Completion and error listeners deal with the player afterwards, and an I/O failure while loading
 * releases it at once.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.prinovik.pycoding.R;

import java.io.IOException;

public final class BeepPlayer {
	public final Context appContext;
	public boolean enabled = true;

	public BeepPlayer(Activity activity) {
		super();
		// Sets which audio stream the activity's volume keys adjust.
		activity.setVolumeControlStream(3);
		// Keeps only the application context, so no reference to the activity is held.
		this.appContext = activity.getApplicationContext();
	}

	public final void play() {
		MediaPlayer player = new MediaPlayer();
		AudioAttributes attributes = (new AudioAttributes.Builder()).setContentType(2).build();
		player.setAudioAttributes(attributes);
		player.setOnCompletionListener(new BeepCompletionListener());
		player.setOnErrorListener(new BeepErrorListener());

		try {
			AssetFileDescriptor descriptor = this.appContext.getResources().openRawResourceFd(R.raw.zxing_beep);

			try {
				// The descriptor is closed right after setDataSource, whether or not that call
				// throws.
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			} finally {
				descriptor.close();
			}

			// One tenth of full volume on both channels.
			player.setVolume(0.1F, 0.1F);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Log.w("e", e);
			player.reset();
			player.release();
		}
	}
}
