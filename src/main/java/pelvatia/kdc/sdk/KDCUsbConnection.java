/*
 * Opens a permitted USB reader, sets its serial line coding and reports the connected state. It
 * then runs a daemon thread that loops on bulk reads and passes the bytes on through received. The
 * loop runs only while the reader field still points to that thread. closeAll clears the field,
 * which is how connect, stop, release and loss detection end an old loop. writeCommand takes the
 * connection and OUT endpoint under the instance lock and sends outside it.
 */
package pelvatia.kdc.sdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * USB host link: the reader's serial data interface (one bulk IN and one bulk OUT endpoint) is
 * claimed, a reader thread polls the IN endpoint and hands the bytes to the data listener, and
 * commands go out on the OUT endpoint. States as for Bluetooth: 3 connected, 4 lost, 5 failed, 0
 * stopped by the user.
 */
class KDCUsbConnection extends KDCBaseConnection {
    /** The readers' USB vendor id (any product id); a device whose product name starts "KDC" also counts. */
    static final int KDC_VENDOR_ID = 0x2DA5;
    /**
     * Milliseconds, used for the control transfers and for writes.
     */
    private static final int TIMEOUT = 1000;
    /**
     * Each read waits at most 100 ms. So the loop sees a cleared reader field within about that
     * time, and ten failed reads take about one second.
     */
    private static final int READ_TIMEOUT = 100;
    // CDC ACM requests: 115200 baud, 8N1, then DTR and RTS on
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;

    /**
     * Weak, so this connection does not keep the Context alive; connect fails once it is gone.
     */
    private final WeakReference<Context> wrContext;
    private final KDCConnectionObserver.ErrorListener errorListener;
    private UsbDeviceConnection usbConnection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpointIn;
    private UsbEndpoint endpointOut;
    /**
     * volatile because the thread's loop condition compares it with itself while other threads set
     * it to null or to a new thread.
     */
    private volatile Thread reader;

    KDCUsbConnection(Context context, KDCConnectionObserver.ConnectionStateListenerEx stateListener,
                     KDCConnectionObserver.HandleDataListener dataListener, KDCConnectionObserver.ErrorListener errorListener) {
        super(stateListener, dataListener, false, true);
        wrContext = new WeakReference<>(context);
        this.errorListener = errorListener;
    }

    /**
     * A data interface is required first. getProductName exists only from API 21, so on older
     * systems only the vendor id qualifies a device.
     */
    static boolean isSupportedDevice(UsbDevice device) {
        if (device == null || findDataInterface(device) == null)
            return false;
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? device.getProductName() : null;
        return device.getVendorId() == KDC_VENDOR_ID || (name != null && name.startsWith("KDC"));
    }

    private static UsbInterface findDataInterface(UsbDevice device) {
        // Picks the first interface that has both a bulk IN and a bulk OUT endpoint. On a CDC
        // device this passes over the control interface, which has only an interrupt endpoint.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (bulkEndpoint(intf, UsbConstants.USB_DIR_IN) != null && bulkEndpoint(intf, UsbConstants.USB_DIR_OUT) != null)
                return intf;
        }
        return null;
    }

    private static UsbEndpoint bulkEndpoint(UsbInterface intf, int direction) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == direction)
                return ep;
        }
        return null;
    }

    @Override
    public synchronized boolean connect(KDCDevice device) {
        // Drops any earlier connection and ends its read loop, even when this attempt then fails.
        // device is set first, so a failure is reported with the requested device.
        closeAll();
        this.device = device;
        Context context = wrContext.get();
        Object target = device == null ? null : device.GetDevice();
        if (context == null || !(target instanceof UsbDevice) || !isSupportedDevice((UsbDevice) target)) {
            setState(KDCConstants.CONNECTION_STATE_FAILED);
            return false;
        }
        UsbDevice usbDevice = (UsbDevice) target;
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Without permission, the error listener gets a code before FAILED is reported; no
        // permission is requested here.
        if (manager == null || !manager.hasPermission(usbDevice)) {
            if (errorListener != null)
                errorListener.onError(device, 62464);
            setState(KDCConstants.CONNECTION_STATE_FAILED);
            return false;
        }
        UsbInterface intf = findDataInterface(usbDevice);
        UsbDeviceConnection conn = manager.openDevice(usbDevice);
        // force = true lets Android detach a kernel driver that holds the interface. If the claim
        // fails, the opened connection is closed so that it does not stay open.
        if (conn == null || !conn.claimInterface(intf, true)) {
            if (conn != null)
                conn.close();
            setState(KDCConstants.CONNECTION_STATE_FAILED);
            return false;
        }
        usbConnection = conn;
        usbInterface = intf;
        endpointIn = bulkEndpoint(intf, UsbConstants.USB_DIR_IN);
        endpointOut = bulkEndpoint(intf, UsbConstants.USB_DIR_OUT);
        // The rate is little-endian: 00 C2 01 00 is 0x0001C200 = 115200. Then come stop bits 0,
        // parity 0 and data bits 8.
        byte[] lineCoding = {0x00, (byte) 0xC2, 0x01, 0x00, 0x00, 0x00, 0x08}; // 115200, 1 stop bit, no parity, 8 bits
        // 0x21 is a host-to-device, class, interface request. The results of both transfers are
        // ignored, so the connection proceeds even if the device rejects them.
        conn.controlTransfer(0x21, SET_LINE_CODING, 0, intf.getId(), lineCoding, lineCoding.length, TIMEOUT);
        // Value 0x03 sets bit 0 (DTR) and bit 1 (RTS).
        conn.controlTransfer(0x21, SET_CONTROL_LINE_STATE, 0x03, intf.getId(), null, 0, TIMEOUT);
        // Reported before the thread starts, so data is only ever received after the connected
        // state.
        setState(KDCConstants.CONNECTION_STATE_CONNECTED);
        // Copied into finals, so the thread keeps its own connection and endpoint even after the
        // fields are cleared or replaced.
        final UsbDeviceConnection readConn = conn;
        final UsbEndpoint in = endpointIn;
        final UsbManager usbManager = manager;
        final UsbDevice attached = usbDevice;
        reader = new Thread("KDCUsbReader") {
            @Override
            public void run() {
                // At least 64 bytes, or one maximum packet if that is larger.
                byte[] buffer = new byte[Math.max(64, in.getMaxPacketSize())];
                int idle = 0;
                // Ends once closeAll or a newer connect has replaced the reader field.
                while (reader == this) {
                    int n = readConn.bulkTransfer(in, buffer, buffer.length, READ_TIMEOUT);
                    // a failed transfer is also how a timeout looks; about once a second check
                    // whether the reader is still attached
                    if (n < 0 && ++idle % 10 == 0 && !usbManager.getDeviceList().containsValue(attached)) {
                        // lost checks ownership, so a thread from a replaced connection cannot
                        // close the current one.
                        lost(this);
                        return;
                    }
                    // When received reports true, the idle count restarts, so the attach check
                    // runs after every tenth failed read since the last success.
                    if (received(buffer, n))
                        idle = 0;
                }
            }
        };
        // Daemon, so a blocked read loop does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
        return true;
    }

    /**
     * Runs under the same lock as connect and stop. A stale thread whose owner no longer matches
     * changes nothing.
     */
    private synchronized void lost(Thread owner) {
        if (reader == owner) {
            closeAll();
            setState(KDCConstants.CONNECTION_STATE_LOST);
        }
    }

    @Override
    public synchronized void stop(boolean userStopped) {
        // Only a connected link reports a transition: NONE (0) when the user stopped it, LOST (4)
        // otherwise. In any other state the state silently becomes NONE.
        boolean wasConnected = state == KDCConstants.CONNECTION_STATE_CONNECTED;
        closeAll();
        if (wasConnected)
            setState(userStopped ? KDCConstants.CONNECTION_STATE_NONE : KDCConstants.CONNECTION_STATE_LOST);
        else
            state = KDCConstants.CONNECTION_STATE_NONE;
    }

    /**
     * Callers hold the lock. Clearing reader first makes the read loop exit; the interface is
     * released before the connection is closed.
     */
    private void closeAll() {
        reader = null;
        if (usbConnection != null) {
            usbConnection.releaseInterface(usbInterface);
            usbConnection.close();
        }
        usbConnection = null;
        usbInterface = null;
        endpointIn = null;
        endpointOut = null;
    }

    @Override
    public void start() {
        // the reader cannot dial in over USB: attaching it is reported by KDCUsbBroadcastReceiver
    }

    @Override
    public boolean writeCommand(byte[] command) {
        UsbDeviceConnection conn;
        UsbEndpoint ep;
        // Fields are read under the lock, but the transfer runs outside it, so a slow write does
        // not block connect or stop. Locking on the endpoint keeps concurrent writes from
        // interleaving.
        synchronized (this) {
            conn = usbConnection;
            ep = endpointOut;
        }
        if (conn == null || ep == null)
            return false;
        synchronized (ep) {
            // Succeeds only if every byte went out; a partial or failed transfer gives false.
            return conn.bulkTransfer(ep, command, command.length, TIMEOUT) == command.length;
        }
    }

    @Override
    public synchronized void release() {
        closeAll();
        super.release();
    }

    /** A USB reader is powered by the host and never sleeps. */
    @Override
    public boolean isWakeupNeeded() {
        return false;
    }

    /**
     * Intentionally empty: the secure flag has no meaning on USB.
     */
    @Override
    public void enableSecureSocket(boolean secure) {
    }
}
