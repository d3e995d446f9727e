package com.honeywell.mobile.android.totalComfort.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.voice.NuanceSdk.AppInfo;
import com.nuance.nmdp.speechkit.Prompt;
import com.nuance.nmdp.speechkit.Recognition;
import com.nuance.nmdp.speechkit.Recognizer;
import com.nuance.nmdp.speechkit.SpeechError;
import com.nuance.nmdp.speechkit.SpeechKit;
import com.nuance.nmdp.speechkit.Vocalizer;

/**
 * Handles streaming voice to text through the Nuance grammar server.
 *
 */
public class SpeechManager {
	
	public static final String LANGUAGE_ENGLISH_US = "en_US";
	
	/**
	 * Static, so every SpeechManager shares one SpeechKit and only the first construction after a
	 * destroySpeechKit() call initializes it.
	 */
	private static SpeechKit _speechKit;
	private Recognizer _currentRecognizer;
	private Recognizer.Listener _listener;
	private SpeechListener _speechListener;
	private Vocalizer _vocalizer;
	private VocalizerListener _vocalizerListener;
	private Context context;
	String[] voices = {"Samantha", "Tom"};
	
	/**
	 * Creates manager and initializes SpeechKit
	 * 
	 * @param context
	 */
	public SpeechManager(Context context) {
		// Must be an Activity: the constructor casts it to set the volume stream, and later calls
		// pass it to the vocalizer.
		this.context = context;
        ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initializeSpeech();
	}
	
	private Handler _handler = null;

	public void initializeSpeech() {
		// Later managers reuse the existing kit and its prompts. They get a new one only after
		// destroySpeechKit() has cleared the field.
		if (_speechKit == null){
			_speechKit = SpeechKit.initialize(context, "NMDP_APP_ID_PLACEHOLDER", "pad-nmdp-engusa-ssl.nuancemobility.net", 443,
					true, AppInfo.SpeechKitApplicationKey);
			_speechKit.connect();
		
			//Custom recognizer sounds
			Prompt beep = _speechKit.defineAudioPrompt(R.raw.recording_start);
			Prompt beep2 = _speechKit.defineAudioPrompt(R.raw.recording_stop);
			// Only the recording start and stop sounds are replaced; the other two prompt slots
			// are passed as null.
			_speechKit.setDefaultRecognizerPrompts(beep, beep2, null, null);
		}
	}
	
	/**
	 * Initializes speech recognizer and triggers recording of phrase.
	 * 
	 * @param listener The callbacks for voice capture
	 * @return always null
	 */
	public String speechToText(SpeechListener listener) {
		_speechListener = listener;
		// The Handler binds to the calling thread, so recognizer callbacks run there. This method
		// must be called on a thread with a Looper.
		_handler = new Handler();
		_listener = createListener();
		_currentRecognizer = _speechKit.createRecognizer("dictation", 1, LANGUAGE_ENGLISH_US, _listener, _handler);
		_currentRecognizer.start();

		return null;
	}
	
	/**
	 * Activates Nuance vocalizer to play back a customized message.
	 * 
	 * @param str Phrase to vocalize
	 * @param listener Vocalizer callbacks
	 */
	public void textToSpeech(String str, VocalizerListener listener) {
		_vocalizerListener = listener;
		_vocalizer = _speechKit.createVocalizerWithLanguage(LANGUAGE_ENGLISH_US, vocalizerListener, new Handler());
		_vocalizer.setLanguage(LANGUAGE_ENGLISH_US);
		_vocalizer.setListener(vocalizerListener);
		_vocalizer.setVoice(voices[0]);
		_vocalizer.speakString(str, context);
	}
	
	/**
	 * Builds listener callbacks for speech recognition.
	 * 
	 * @return Callbacks as a Recognizer.Listener
	 */
	private Recognizer.Listener createListener() {
		return new Recognizer.Listener() {
			
			@Override
			public void onRecordingBegin(Recognizer recognizer) {
				_speechListener.onRecordingBegin();
			}
			
			@Override
			public void onRecordingDone(Recognizer recognizer) {
				_speechListener.onRecordingDone();
			}
			
			@Override
			public void onError(Recognizer recognizer, SpeechError error) {
				// Errors from a recognizer that has since been replaced or cleared are dropped, so
				// a stale session cannot report to the current listener.
				if (recognizer != _currentRecognizer) {
					return;
				}
				
				String error_string = error.getErrorDetail();
				error.getSuggestion();
				_speechListener.onVoiceCaptureError(error_string);
			}
			
			@Override
			public void onResults(Recognizer recognizer, Recognition results) {
				if (recognizer != _currentRecognizer) {
					return;
				}
				
				// The field is cleared before the listener runs, so a destroyRecognizer() call
				// made from the callback does nothing.
				_currentRecognizer.cancel();
				_currentRecognizer = null;
				
				int count = results.getResultCount();
				if (count == 0) {
					_speechListener.onVoiceCaptureError("No recognition results");
					return;
				}
				Recognition.Result[] list_res = new Recognition.Result[count];
				for (int i = 0; i < count; i++)  {
				
				    list_res[i] = results.getResult(i);
				}
				// Only the first result's text is reported. A count of zero is reported as an
				// error above.
				_speechListener.onVoiceCaptureSuccess(list_res[0].getText());
			}
		};
	}
	
	/**
	 * Releases Nuance SDK and resets SpeechKit for next voice request
	 */
	public void destroySpeechKit() {
		if(_speechKit != null)
		{
			_speechKit.release();
			// Cleared so the next initializeSpeech() builds and connects a new kit.
			_speechKit = null;
		}
	}
	
	/**
	 * Cancels current recognizer for next voice request
	 */
	public void destroyRecognizer() {
		if(_currentRecognizer != null)
		{
			_currentRecognizer.cancel();
			_currentRecognizer = null;
		}
	}
	
	/**
	 * Forwards to whichever VocalizerListener the latest textToSpeech call stored. A non-null
	 * error reports onSpeakingError instead of onSpeakingDone.
	 */
	Vocalizer.Listener vocalizerListener = new Vocalizer.Listener() {
		
		@Override
		public void onSpeakingBegin(Vocalizer vocalizer, String text, Object context) {
			_vocalizerListener.onSpeakingBegin();
		}
		
		@Override
		public void onSpeakingDone(Vocalizer vocalizer, String text, SpeechError error, Object context) {
			if (error != null) {
				_vocalizerListener.onSpeakingError(error.getErrorDetail());
			} else {
				_vocalizerListener.onSpeakingDone(text);
			}	
		}
	};

}
