package com.honeywell.mobile.android.totalComfort.voice;

/**
 * A listener for use with {@link SpeechManager}.
 *
 */
public interface VocalizerListener {
	
	/**
	 * Callback for when vocalization is beginning.
	 */
	public void onSpeakingBegin();
	
	/**
	 * Callback for when vocalization is finished.
	 * 
	 * @param text The phrase stated
	 */
	public void onSpeakingDone(String text);
	
	/**
	 * Callback for when vocalizer is interrupted.
	 * 
	 * @param error Error message describing interuption
	 */
	public void onSpeakingError(String error);
}
