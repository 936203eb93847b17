/*
 * Exposes speech synthesis settings as strings and looks up a voice by name.
 */
package unnamed;

public interface TtsParams
{
	String getSpeed();
	String getPitch();
	String getVolume();
	String getEngineType();
	String getVoiceName();
	String getVoiceByName(String name);
}
