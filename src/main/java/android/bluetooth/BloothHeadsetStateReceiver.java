/*
 * Turns each headset connection-state broadcast into a boolean connected flag on the object
 * returned by BluetoothHeadsetManager.getInstance; broadcasts with any other action are ignored.
 */
package android.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BluetoothHeadsetManager;

/**
 * 蓝牙耳机连接状态广播接收器（BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED），把连接状态告诉
 * BluetoothHeadsetManager。
 */
public class BloothHeadsetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing state extra defaults to disconnected, so every state other than
            // STATE_CONNECTED, including connecting and disconnecting, is reported as not
            // connected.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            BluetoothHeadsetManager.getInstance(context).setConnected(state == BluetoothProfile.STATE_CONNECTED);
        }
    }
}
