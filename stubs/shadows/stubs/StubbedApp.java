/*
 * The app's Application (ViaFlyApp) as the tests and the start run it: before the app starts, the stand-in server
 * starts on loopback and the phone's preferred APN (TelephonyProvider) names it as proxy, so that no request of the
 * app leaves this machine; the app's folder holds the TTS resource (Resource.mp3, a placeholder) as on a phone where it
 * is installed. Named as application in robolectric.properties.
 */
package stubs;

import com.iflytek.android.viafly.news.ViaFlyApp;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;

public class StubbedApp extends ViaFlyApp {

	private static OpServer server;

	/** The stand-in server of this run (started once per JVM). */
	public static synchronized OpServer server() {
		if (server == null) {
			try {
				File keep = new File(System.getProperty("java.io.tmpdir"), "stub-server-" + ProcessHandle.current().pid());
				server = OpServer.start(new File("stubs/data/server"), keep);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	@Override
	public void onCreate() {
		TelephonyProvider.proxyPort = server().getPort();
		Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server().getPort()));
		try {
			new File(getFilesDir().getParentFile(), "Resource.mp3").createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
