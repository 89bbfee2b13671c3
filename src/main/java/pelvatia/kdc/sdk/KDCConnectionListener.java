package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothDevice;

/** Connection state changes (KDCReader's state codes); device is null for non-Bluetooth readers. */
public interface KDCConnectionListener {
    void ConnectionChanged(BluetoothDevice device, int state);
}
