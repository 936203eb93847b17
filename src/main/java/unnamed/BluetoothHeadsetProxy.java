/*
 * Pairs a headset profile proxy with one device, so voice recognition can be stopped on that
 * device.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

/**
 * 已连接的蓝牙耳机：BluetoothHeadset 代理与其设备。
 */
class BluetoothHeadsetProxy {
    private final BluetoothHeadset headset;
    private final BluetoothDevice device;

    BluetoothHeadsetProxy(BluetoothHeadset headset, BluetoothDevice device) {
        this.headset = headset;
        this.device = device;
    }

    /** 停止耳机上的语音识别，成功返回 true */
    boolean stopVoiceRecognition() {
        try {
            return headset.stopVoiceRecognition(device);
        } catch (SecurityException e) {
            // A missing Bluetooth permission is reported as a failure instead of being thrown.
            return false;
        }
    }
}
