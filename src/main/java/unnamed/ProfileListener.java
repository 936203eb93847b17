package unnamed;

/**
 * Marker of the headset profile listener that BluetoothHeadsetManager keeps.
 */
interface ProfileListener {
}
