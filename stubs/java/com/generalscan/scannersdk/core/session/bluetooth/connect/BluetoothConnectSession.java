// Stand-in for com.generalscan.scannersdk.core.session.bluetooth.connect.BluetoothConnectSession (Generalscan scanner SDK, not served): an SPP (RFCOMM) session to a Bluetooth-classic barcode scanner.
package com.generalscan.scannersdk.core.session.bluetooth.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.generalscan.scannersdk.core.basic.interfaces.CommunicateListener;
import com.generalscan.scannersdk.core.basic.interfaces.IConnectSession;
import com.generalscan.scannersdk.core.basic.interfaces.SessionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The scanner speaks ASCII lines ended by "\r\n": barcodes, and answers to "{Gnnnn}" commands in square brackets
 * (the battery answer "[G1066/voltage/percentage%]"). Listener callbacks run on the main thread.
 */
public class BluetoothConnectSession implements IConnectSession {
    private static final String TAG = "BluetoothConnectSession";
    /** The Serial Port Profile service. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SessionListener mSessionListener;
    private volatile CommunicateListener mConnectListener;
    private BluetoothDevice mDevice;
    private volatile BluetoothSocket mSocket;
    private volatile OutputStream mOut;
    private volatile boolean mConnected;

    public BluetoothConnectSession(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void setSessionListener(SessionListener listener) {
        mSessionListener = listener;
    }

    @Override
    public void setConnectListener(CommunicateListener listener) {
        mConnectListener = listener;
    }

    /** Reports the session ready when the device has a Bluetooth adapter, else a start time-out. */
    @Override
    public void startSession() {
        final boolean ready = adapter() != null;
        mMainHandler.post(() -> {
            SessionListener listener = mSessionListener;
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onSessionReady(this);
            } else {
                listener.onSessionStartTimeOut(this);
            }
        });
    }

    public void setBluetoothDeviceToConnect(BluetoothDevice device) {
        mDevice = device;
    }

    /** Opens the RFCOMM socket to the chosen device on a worker thread, then reads from it until it closes. */
    @Override
    public void connect() {
        final BluetoothDevice device = mDevice;
        if (device == null) {
            post(l -> l.onConnectFailure("No Bluetooth device to connect"));
            return;
        }
        closeSocket();
        Thread worker = new Thread(() -> run(device), "scanner-spp-" + device.getAddress());
        worker.setDaemon(true);
        worker.start();
    }

    private void run(BluetoothDevice device) {
        BluetoothSocket socket;
        InputStream in;
        try {
            BluetoothAdapter adapter = adapter();
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            in = socket.getInputStream();
            mOut = socket.getOutputStream();
            mSocket = socket;
            mConnected = true;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "connect failed", e);
            closeSocket();
            post(l -> l.onConnectFailure(String.valueOf(e.getMessage())));
            return;
        }
        post(CommunicateListener::onConnected);
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                for (int i = 0; i < n; i++) {
                    final byte b = buffer[i];
                    post(l -> l.onRawDataReceived(b));
                    line.write(b);
                    if (b == '\n') {
                        dispatchLine(line.toString(StandardCharsets.US_ASCII.name()));
                        line.reset();
                    }
                }
            }
        } catch (IOException e) {
            if (mSocket == socket) {
                post(l -> l.onRawDataReceiveError(String.valueOf(e.getMessage()), device.getAddress()));
            }
        }
        if (mSocket == socket) {
            closeSocket();
            post(CommunicateListener::onDisconnected);
        }
    }

    /** One received line (with its line end): a command answer, the battery state, or a barcode. */
    private void dispatchLine(String raw) {
        String text = raw.endsWith("\r\n") ? raw.substring(0, raw.length() - 2)
                : raw.substring(0, raw.length() - 1);
        if (text.startsWith("[") && text.endsWith("]")) {
            String body = text.substring(1, text.length() - 1);
            String[] parts = body.split("/");
            if (parts[0].equals("G1066") && parts.length >= 3) {
                String voltage = parts[1];
                String percentage = parts[2].replace("%", "");
                post(l -> l.onBatteryDataReceived(voltage, percentage));
            } else {
                post(l -> l.onCommandCallback(parts[0], body));
            }
            return;
        }
        post(l -> l.onDataReceived(text));
        post(l -> l.onDataReceived("\r\n"));
    }

    /** Writes the text (a barcode-scanner command such as "{G1066}") to the scanner. */
    @Override
    public void sendData(String data) {
        OutputStream out = mOut;
        if (out == null || !mConnected) {
            post(l -> l.onCommandNoResponse("Not connected"));
            return;
        }
        try {
            synchronized (this) {
                out.write(data.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        } catch (IOException e) {
            post(l -> l.onCommandNoResponse(String.valueOf(e.getMessage())));
        }
    }

    @Override
    public boolean isConnected() {
        BluetoothSocket socket = mSocket;
        return mConnected && socket != null && socket.isConnected();
    }

    private synchronized void closeSocket() {
        mConnected = false;
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mOut = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    private interface Call {
        void on(CommunicateListener listener);
    }

    private void post(Call call) {
        mMainHandler.post(() -> {
            CommunicateListener listener = mConnectListener;
            if (listener != null) {
                call.on(listener);
            }
        });
    }
}
