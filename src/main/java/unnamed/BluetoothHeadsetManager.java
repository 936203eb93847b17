/*
 * Tracks a Bluetooth headset's connection and voice-recognition state, and drives the Bluetooth
 * SCO audio link through the system AudioManager. getInstance hands out one shared manager, built
 * from the first context passed in. initAudioService fetches the AudioManager lazily and seeds the
 * connected flag from A2DP status. setConnected(false) stops recognition and SCO before it clears
 * the flag.
 */
package unnamed;

import android.bluetooth.BloothHeadsetStateReceiver;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;

public class BluetoothHeadsetManager {
	private static BluetoothHeadsetManager instance = null;

	/**
	 * Read once when the class loads; stopRecognize uses it to bail out on SDK 14 and above.
	 */
	private final static int sdkVersion = BrowserUtil.getAndroidSdkVersion();

	public BluetoothHeadsetManager(Context context) {
		this.context = context;
	}

	private Context context = null;
	private BluetoothHeadsetProxy headset = null;
	private BluetoothDevice device = null;

	private boolean recognizing = false;
	private boolean connected = false;
	
	private AudioManager audioManager = null;

	private BloothHeadsetStateReceiver headsetReceiver = null;

	private ProfileListener listener = new HeadsetProfileListener(this);

	/**
	 * Not synchronized. Once the instance exists, later context arguments are ignored.
	 */
	public static BluetoothHeadsetManager getInstance(Context context) {
		if (instance == null) {
			instance = new BluetoothHeadsetManager(context);
		}
		return instance;
	}
	
	public void setConnected(boolean connect){
		LogUtil2.d("BloothHeadsetManager", "setConnect() | " + connect);
		// On disconnect, recognition is stopped first, then SCO if it is on.
		if(!connect){
			if(recognizing){
				stopRecognize();
			}
			
			if(isBluetoothScoOn()){
				stopBluetoothSco();
			}
		}
		connected = connect;
		
	}
	
	public boolean stopRecognize(){
		LogUtil2.d("BloothHeadsetManager", "stopRecognize()");
		
		// On SDK 14+ this returns false without touching the headset or the recognizing flag.
		if(sdkVersion >= 14){
			LogUtil2.e("BloothHeadsetManager", "--------->> current os sdk ver >= 4.0 -> return false");
			return false;
		}
		
		boolean ret = false;
		// recognizing is cleared even when headset is null; in that case the result stays false.
		if (connected && recognizing) {
			if (headset != null) {
				ret = headset.stopVoiceRecognition();
				LogUtil2.d("BloothHeadsetManager", "mBluetooth.stopVoiceRecognition() | "
						+ ret);
			}
			recognizing = false;
		}
		
		return ret;
	}
	
	public void initAudioService(){
		// The null check makes repeat calls do nothing, so connected is seeded from A2DP only on
		// the first call.
		if(audioManager == null){
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			connected = audioManager.isBluetoothA2dpOn();
			LogUtil2.d("BloothHeadsetManager", "init connect flag =" + connected);
			LogUtil2.d("BloothHeadsetManager", "initAudioService()");
		}
	}
	
	public void stopBluetoothSco(){
		// Only when SCO is on does this turn it off, stop it and set the audio mode back to
		// normal.
		if(audioManager != null && audioManager.isBluetoothScoOn()){
			audioManager.setBluetoothScoOn(false);
			audioManager.stopBluetoothSco();
			audioManager.setMode( AudioManager.MODE_NORMAL);
			LogUtil2.d("BloothHeadsetManager", "stopBluetoothSco() | Bluetooth Headset Off " + audioManager.getMode());
		}
	}
	
	/**
	 * Initializes the audio service on demand so it can be called before initAudioService.
	 */
	public boolean isBluetoothScoOn(){
		// initAudioService assigns audioManager, so it is non-null from here on.
		if(audioManager == null){
			initAudioService();
		}
		
		LogUtil2.d("BloothHeadsetManager", "isBluetoothScoOn() | " + audioManager.isBluetoothScoOn());
		
		return audioManager.isBluetoothScoOn();
	}

}
