/*
 * Runs one serial Bluetooth link at a time. connect() dials out and start() accepts, and each
 * starts a worker thread that becomes the reader loop once a socket is open. The worker field
 * marks the current attempt: closeAll nulls it, and every worker checks it under the object lock
 * before it touches shared state, so a thread that has been replaced only closes its own socket.
 * In listening mode, a lost link makes start() open a new server socket.
 */
package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Bluetooth classic (SPP) link: connect() dials the reader's RFCOMM serial port, start() listens
 * for the reader to dial in. A reader thread hands received bytes to the data listener. States:
 * 1 listening, 2 connecting, 3 connected, 4 lost, 5 failed, 0 stopped by the user; reported in
 * order on one notifier thread.
 */
class KDCBluetoothConnection extends KDCBaseConnection {
    private static final String TAG = "KDCBluetoothConn";
    /**
     * The standard Serial Port Profile service UUID, used both to dial out and to advertise the
     * listening service.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private static final String SERVICE_NAME = "KDCReader";

    /**
     * True only in server mode; decides whether a dropped link goes back to listening.
     */
    private boolean listening;
    private Thread worker;
    private BluetoothSocket socket;
    private BluetoothServerSocket serverSocket;
    private OutputStream out;

    KDCBluetoothConnection(KDCConnectionObserver.ConnectionStateListenerEx stateListener,
                           KDCConnectionObserver.HandleDataListener dataListener, boolean secure) {
        super(stateListener, dataListener, secure, true);
    }

    @Override
    public synchronized boolean connect(KDCDevice device) {
        // A null device, or one that wraps no BluetoothDevice, fails at once and leaves the
        // current link alone.
        Object target = device == null ? null : device.GetDevice();
        if (!(target instanceof BluetoothDevice)) {
            setState(KDCConstants.CONNECTION_STATE_FAILED);
            return false;
        }
        // Closing first also nulls worker, so any earlier connect or accept thread sees that it
        // has been replaced.
        closeAll();
        listening = false;
        this.device = device;
        final BluetoothDevice btDevice = (BluetoothDevice) target;
        setState(KDCConstants.CONNECTION_STATE_CONNECTING);
        worker = new Thread("KDCBtConnect") {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // Android advises cancelling discovery before an RFCOMM connect, because
                    // discovery slows it down.
                    if (adapter != null)
                        adapter.cancelDiscovery();
                    // secure picks an authenticated, encrypted socket; otherwise the socket uses
                    // no authenticated link key.
                    s = secure ? btDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                            : btDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                    // Blocks until connected or throws; the broad catch also turns runtime errors
                    // into a failed state.
                    s.connect();
                } catch (Exception e) {
                    Log.w(TAG, "connect failed: " + e);
                    close(s);
                    // failed reports state 5 only if this thread is still the current worker.
                    failed(this);
                    return;
                }
                // Reads the device field rather than the argument; if another call has replaced
                // it, connected sees a different worker and drops the socket.
                connected(this, s, KDCBluetoothConnection.this.device);
            }
        };
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    @Override
    public synchronized void start() {
        // Listening replaces any current link or attempt.
        closeAll();
        listening = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            setState(KDCConstants.CONNECTION_STATE_FAILED);
            return;
        }
        try {
            serverSocket = secure ? adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SPP_UUID)
                    : adapter.listenUsingInsecureRfcommWithServiceRecord(SERVICE_NAME, SPP_UUID);
        } catch (Exception e) {
            Log.w(TAG, "listen failed: " + e);
            setState(KDCConstants.CONNECTION_STATE_FAILED);
            return;
        }
        final BluetoothServerSocket server = serverSocket;
        setState(KDCConstants.CONNECTION_STATE_LISTEN);
        worker = new Thread("KDCBtAccept") {
            @Override
            public void run() {
                BluetoothSocket s;
                try {
                    // Blocks until a reader dials in; closing the server socket from another
                    // thread makes it throw.
                    s = server.accept();
                } catch (IOException e) {
                    synchronized (KDCBluetoothConnection.this) {
                        // Holding the lock makes the ownership check and the cleanup a single step
                        // with respect to stop and connect.
                        if (worker == this) {
                            close(serverSocket);
                            serverSocket = null;
                            failed(this);
                        }
                    }
                    return; // otherwise closed by stop() or a new connect()
                }
                KDCDevice<BluetoothDevice> dev = new KDCDevice<>("BLUETOOTH", "CLASSIC", s.getRemoteDevice());
                String name = s.getRemoteDevice().getName();
                dev.setDeviceName(name);
                dev.setKdcName(name);
                connected(this, s, dev);
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

    /** Runs on the connecting/accepting thread: becomes the reader thread once connected. */
    private void connected(Thread owner, BluetoothSocket s, KDCDevice dev) {
        InputStream in;
        synchronized (this) {
            // A thread replaced while it was opening its socket must not install it, so it closes
            // the socket and ends.
            if (worker != owner) {
                close(s);
                return;
            }
            try {
                in = s.getInputStream();
                out = s.getOutputStream();
            } catch (IOException e) {
                close(s);
                setState(KDCConstants.CONNECTION_STATE_FAILED);
                return;
            }
            // The server socket is closed once a link is up, so no second reader is accepted while
            // this one is connected.
            close(serverSocket);
            serverSocket = null;
            socket = s;
            device = dev;
            setState(KDCConstants.CONNECTION_STATE_CONNECTED);
        }
        // The loop runs outside the lock so that writes and stop are not blocked while it waits
        // for data; stop closes the socket, which ends the read.
        byte[] buffer = new byte[1024];
        while (true) {
            int n;
            try {
                // A read error is treated like end of stream; n is otherwise the count of bytes
                // received, at most 1024.
                n = in.read(buffer);
            } catch (IOException e) {
                n = -1;
            }
            if (n < 0)
                break;
            received(buffer, n);
        }
        synchronized (this) {
            if (worker != owner)
                return; // stopped on purpose
            // The worker was not replaced, so the peer dropped the link: clean up, report 4, and
            // in server mode start() opens a new accept thread.
            closeAll();
            setState(KDCConstants.CONNECTION_STATE_LOST);
            if (listening)
                start();
        }
    }

    /**
     * Ignores reports from threads that have been replaced; the current attempt reports 5 and is
     * forgotten.
     */
    private synchronized void failed(Thread owner) {
        if (worker == owner) {
            worker = null;
            setState(KDCConstants.CONNECTION_STATE_FAILED);
        }
    }

    @Override
    public synchronized void stop(boolean userStopped) {
        // Both flags are read before closeAll runs.
        boolean wasConnected = state == KDCConstants.CONNECTION_STATE_CONNECTED;
        boolean wasActive = state == KDCConstants.CONNECTION_STATE_LISTEN || state == KDCConstants.CONNECTION_STATE_CONNECTING || wasConnected;
        listening = false;
        closeAll();
        // Example: a user stop while listening, connecting or connected reports 0; a non-user stop
        // while connected reports 4; a non-user stop while listening, or any stop after a loss or
        // failure, silently sets 0.
        if (userStopped && wasActive)
            setState(KDCConstants.CONNECTION_STATE_NONE);
        else if (wasConnected)
            setState(KDCConstants.CONNECTION_STATE_LOST);
        else
            state = KDCConstants.CONNECTION_STATE_NONE;
    }

    private void closeAll() {
        // Nulling worker is what tells running threads that they have been replaced.
        worker = null;
        close(serverSocket);
        serverSocket = null;
        // Closing the socket ends the reader loop's blocked read.
        close(socket);
        socket = null;
        out = null;
    }

    /**
     * Close errors are ignored because the resource is being dropped anyway.
     */
    private static void close(java.io.Closeable c) {
        if (c != null)
            try {
                c.close();
            } catch (IOException ignored) {
            }
    }

    @Override
    public boolean writeCommand(byte[] command) throws IOException {
        OutputStream o;
        synchronized (this) {
            // The stream is taken under the lock but written outside it, so a slow write does not
            // hold up stop or the reader loop's exit.
            o = out;
        }
        if (o == null || state != KDCConstants.CONNECTION_STATE_CONNECTED)
            return false;
        // Locking on the stream keeps two concurrent commands from interleaving their bytes.
        synchronized (o) {
            // If the socket closes during the write, the IOException goes to the caller.
            o.write(command);
            o.flush();
        }
        return true;
    }

    @Override
    public synchronized void release() {
        // Listening is cleared before closing, and the base class then stops the state reports.
        listening = false;
        closeAll();
        super.release();
    }
}
