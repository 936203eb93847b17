/*
 * ProfileListener holding the BluetoothHeadsetManager that creates it.
 */
package unnamed;

class HeadsetProfileListener implements ProfileListener {
	final BluetoothHeadsetManager owner;

	HeadsetProfileListener(BluetoothHeadsetManager owner) {
		this.owner = owner;
	}
}
