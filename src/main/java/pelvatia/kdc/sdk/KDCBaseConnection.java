package pelvatia.kdc.sdk;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What the Bluetooth classic, USB host and EZVSP links share: the state, reported in order on one
 * notifier thread (1 listening, 2 connecting, 3 connected, 4 lost, 5 failed, 0 stopped by the
 * user), received data passed on while enabled, and the cached device info.
 */
abstract class KDCBaseConnection implements KDCConnection {
    private static final String TAG = "KDCConnection";

    protected final KDCConnectionObserver.ConnectionStateListenerEx stateListener;
    protected final KDCConnectionObserver.HandleDataListener dataListener;
    private final ExecutorService notifier = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "KDCStateNotifier");
        t.setDaemon(true);
        return t;
    });
    protected volatile boolean secure;
    protected volatile boolean handleData;
    private volatile boolean notifyState = true;
    protected volatile int state;
    protected volatile KDCDevice device;
    private KDCDeviceInfo cachedInfo;

    KDCBaseConnection(KDCConnectionObserver.ConnectionStateListenerEx stateListener,
                      KDCConnectionObserver.HandleDataListener dataListener, boolean secure, boolean handleData) {
        this.stateListener = stateListener;
        this.dataListener = dataListener;
        this.secure = secure;
        this.handleData = handleData;
    }

    protected void setState(final int newState) {
        state = newState;
        final KDCDevice dev = device;
        if (notifyState && stateListener != null && !notifier.isShutdown())
            notifier.execute(new Runnable() {
                @Override
                public void run() {
                    stateListener.onConnectionChangedEx(dev, newState);
                }
            });
    }

    /** Passes a copy of buffer's first n bytes to the data listener while that is enabled; true if it did. */
    protected boolean received(byte[] buffer, int n) {
        if (n <= 0 || !handleData || dataListener == null)
            return false;
        try {
            dataListener.onHandleReceivedData(Arrays.copyOf(buffer, n), n);
        } catch (RuntimeException e) {
            Log.e(TAG, "data handling failed", e);
        }
        return true;
    }

    @Override
    public KDCDevice getDevice() {
        return device;
    }

    @Override
    public boolean isConnected() {
        return state == KDCConstants.CONNECTION_STATE_CONNECTED;
    }

    @Override
    public boolean writeCommand(byte[] command, boolean blocking) throws IOException, InterruptedException, RemoteException {
        return writeCommand(command);
    }

    /** Stops the state reports; each link closes its own resources first. */
    @Override
    public void release() {
        state = KDCConstants.CONNECTION_STATE_NONE;
        notifier.shutdown();
    }

    @Override
    public boolean startScan(KDCConnectionObserver.ScanListener listener) {
        return false; // discovery is Bluetooth LE's job (KDCLeSmartConnection)
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void setService(String name, IBinder service) {
    }

    @Override
    public void enableHandleDataListener(boolean enable) {
        handleData = enable;
    }

    @Override
    public void enableConnectionStateListener(boolean enable) {
        notifyState = enable;
    }

    @Override
    public KDCDeviceInfo getCachedKDCDeviceInfo() {
        return cachedInfo;
    }

    @Override
    public void setCachedKDCDeviceInfo(KDCDeviceInfo deviceInfo) {
        cachedInfo = deviceInfo;
    }

    @Override
    public boolean isWakeupNeeded() {
        return true;
    }

    @Override
    public boolean isSecureSocket() {
        return secure;
    }

    @Override
    public void enableSecureSocket(boolean secure) {
        this.secure = secure;
    }
}
