package pelvatia.kdc.sdk;

import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;

/** One transport to a reader (Bluetooth classic, Bluetooth LE, USB host or the EZVSP service). */
interface KDCConnection {
    boolean connect(KDCDevice device);

    void stop(boolean userStopped);

    /** Waits for the reader to connect to us (listening mode). */
    void start();

    KDCDevice getDevice();

    boolean isConnected();

    boolean writeCommand(byte[] command) throws IOException, InterruptedException, RemoteException;

    boolean writeCommand(byte[] command, boolean blocking) throws IOException, InterruptedException, RemoteException;

    void release();

    boolean startScan(KDCConnectionObserver.ScanListener listener);

    void stopScan();

    void setService(String name, IBinder service);

    void enableHandleDataListener(boolean enable);

    void enableConnectionStateListener(boolean enable);

    KDCDeviceInfo getCachedKDCDeviceInfo();

    void setCachedKDCDeviceInfo(KDCDeviceInfo deviceInfo);

    boolean isWakeupNeeded();

    boolean isSecureSocket();

    void enableSecureSocket(boolean secure);
}
