/*
 * Reads the incoming caller's title and message aloud with text-to-speech. Each start creates a
 * new TextToSpeech engine. When the engine is ready, `onInit` picks a language and calls
 * `speakOut`. `speakOut` queues the text the configured number of times and stops the service 8.5
 * seconds later. `onDestroy` stops and shuts down the engine. From Android O on, the service runs
 * in the foreground.
 */
package cu.lestebang.utiletecsa.callIn;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import cu.lestebang.utiletecsa.util.NotificationUtils;
import cu.lestebang.utiletecsa.util.PreferenceManager;

import java.util.HashMap;
import java.util.Locale;

public class IncomingCallVoiceService extends Service implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;

    public IncomingCallVoiceService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground start with notification id 201810. A failure is only printed.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            try {
                int NOTIFICATION_ID = 201810;
                String NOTIFICATION_CHANNEL_ID = "cu.lestebang.utiletecsa.callIn.ICVS";
                String channelName = "Channel Voice";
                startForeground(NOTIFICATION_ID, NotificationUtils.toServiceFor8(NOTIFICATION_CHANNEL_ID, channelName, getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onCreate();
        tts = new TextToSpeech(this, this);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Locale Spanish = new Locale("es", "ES");
            int result = 0;
            try {
                result = tts.setLanguage(Spanish);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Locale Spanish2 = new Locale("es", "US");
                try {
                    result = tts.setLanguage(Spanish2);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language is not supported");
                    Locale US = new Locale("en", "US");
                    try {
                        result = tts.setLanguage(US);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "Language is not supported");
                        stopSelf();
                    } else {
                        speakOut();
                    }
                } else {
                    speakOut();
                }
                Log.e("TTS", "Language is not supported");
            } else {
                speakOut();
            }

        } else {
            Log.e("TTS", "Initilization Failed");
            stopSelf();
        }

    }

    /**
     * With the "not number" preference set, only the first line of the message is spoken. For
     * example, "A\nB" gives "A", and a one-line message gives "", so just the title is read.
     */
    private void speakOut() {
		String msg = "";
		if(PreferenceManager.readVoiceNotfNotNum(getApplicationContext())) {
			if(DialerReceiver.message.contains("\n")) {
				msg = DialerReceiver.message.split("\n")[0];
			}
		}else {
			msg = DialerReceiver.message;
		}

		String text = DialerReceiver.title + " " + msg;

		int rep = PreferenceManager.readRepVoice(getApplicationContext());
		int volume = PreferenceManager.readVolumeVoice(getApplicationContext());

		HashMap params = new HashMap<String, String>();
		// Maps the 0–10 setting to a volume string, e.g. 7 gives "0.7" and 10 gives "1.0".
		params.put("volume", volume == 10? "1.0" : "0." + volume);

		// Spins, polling `isSpeaking`, and queues one more utterance each time the engine is idle
		// until `rep` copies are queued. A `rep` of 0 or less speaks nothing.
		while (rep > 0) {
			if(!tts.isSpeaking()){
				tts.speak(text, TextToSpeech.QUEUE_ADD, params);
				rep--;
			}
        }
        // After 8500 ms the service stops itself and calls `onDestroy` directly, which releases
        // the engine.
        new Handler().postDelayed(() -> {
            stopSelf();
            stopSelf();
            onDestroy();
        }, 8500);
    }

}
