/*
 * Plays short tones from raw resources through one shared static MediaPlayer, so starting a new
 * tone stops whichever tone is still playing.
 */
package com.honeywell.mobile.android.totalComfort.voice;

import android.content.Context;
import android.media.MediaPlayer;

import com.honeywell.mobile.android.totalComfort.R;

public class VoiceToneHelper
{
	static MediaPlayer mp;

	public static void playCancelTone(Context context) {
		playTone(R.raw.recording_cancel, context);
	}

	public static void playNetworkError(Context context) {
		playTone(R.raw.no_network_tone_us, context);
	}

	public static void playPositiveVoiceCommandTone(Context context) {
		playTone(R.raw.recording_start, context);
	}

	public static void playInvalidCommandTone(Context context) {
		playTone(R.raw.recording_cancel, context);
	}

	public static void playTone(int toneToPlay, Context context)
	{
		// Stopping and releasing the old player before replacing it frees its resources. The
		// cancel tone and the invalid-command tone use the same sound.
		if (mp != null)
		{
			mp.stop();
			mp.release();
		}

		mp = MediaPlayer.create(context, toneToPlay);
		mp.start();
	}
}
