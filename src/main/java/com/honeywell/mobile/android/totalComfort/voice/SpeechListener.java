package com.honeywell.mobile.android.totalComfort.voice;

/**
 * A listener for use with {@link SpeechManager}.
 *
 */
public interface SpeechListener {
	
	/**
	 * Callback for when voice capture is beginning.
	 */
	public void onRecordingBegin();
	
	/**
	 * Callback for when voice capture is completed.
	 */
	public void onRecordingDone();
	
	/**
	 * Callback for when voice capture has successfully returned a phrase.
	 * 
	 * @param command The phrase captured
	 */
	public void onVoiceCaptureSuccess(String command);
	
	/**
	 * Callback for when voice capture fails.
	 * 
	 * @param exception The error message.
	 */
	public void onVoiceCaptureError(String exception);
}
