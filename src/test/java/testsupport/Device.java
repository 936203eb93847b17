package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.viafly.news.SpeechService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The phone as the tests set it up: its microphone, its network, the bound speech service; views on its screen. */
public final class Device {

	private Device() {
	}

	/** The microphone hears speech (100 ms blocks at amplitude 3000) for 1 s, then faint noise; only speech while endless holds. */
	public static void hearSpeech(BooleanSupplier endless) {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			int reads = 0;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				short level = (short) (endless.getAsBoolean() || reads++ < 10 ? 3000 : 20);
				for (int i = offset; i + 1 < offset + size; i += 2) {
					short v = (short) ((i / 2) % 2 == 0 ? level : -level);
					data[i] = (byte) v;
					data[i + 1] = (byte) (v >> 8);
				}
				return size;
			}
		});
	}

	public static void hearSpeech() {
		hearSpeech(() -> false);
	}

	/** On Wi-Fi, or with no network. */
	public static void setWifi(boolean wifi) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** SpeechService made and handed to whoever binds it, as Android binds it: the Application's earlier binds too. */
	public static void bindSpeechService(Application app) {
		SpeechService service = Robolectric.setupService(SpeechService.class);
		ComponentName name = new ComponentName(app, SpeechService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
		for (ServiceConnection bound : shadowOf(app).getBoundServiceConnections()) {
			bound.onServiceConnected(name, service.onBind(null));
		}
	}

	/** The first view of the type in the tree. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first text view showing the text. */
	public static View findByText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findByText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
