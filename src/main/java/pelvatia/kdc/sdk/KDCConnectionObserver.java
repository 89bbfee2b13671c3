package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothDevice;

/** The callbacks a KDCConnection reports through; KDCReader implements all four. */
public class KDCConnectionObserver {
    /** States: 0 none, 1 listening, 2 connecting, 3 connected, 4 lost, 5 failed, 6 connected and configured elsewhere. */
    public interface ConnectionStateListenerEx {
        void onConnectionChangedEx(KDCDevice device, int state);
    }

    public interface HandleDataListener {
        void onHandleReceivedData(byte[] data, int length);
    }

    public interface ScanListener {
        void onDeviceScanned(String type, String subType, String deviceName, BluetoothDevice device);

        void onScanFailed(int errorCode);
    }

    public interface ErrorListener {
        void onError(KDCDevice device, int errorCode);
    }
}
