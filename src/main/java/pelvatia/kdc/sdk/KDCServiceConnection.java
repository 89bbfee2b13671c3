/*
 * Forwards connection commands to a separately bound service through raw Binder transactions, and
 * turns that service's callback transactions into connection state and received data. setService
 * must come first: until a binder is set, call returns false and every command fails. After that,
 * connect, start, stop and writeCommand each send one transaction. Their outcomes arrive later on
 * the callback binder, which updates device and state or passes bytes on. isConnected needs both a
 * bound service and a connected or success state.
 */
package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;


/**
 * Link through the EZVSP service app, which owns the reader's Bluetooth connection. KDCReader
 * binds the service and hands over its binder (setService). Calls to the service, interface
 * EZVSP_DESCRIPTOR: REGISTER (callback binder), CONNECT (address), LISTEN, DISCONNECT, WRITE
 * (bytes). The service calls back with STATE (state code, device address) and DATA (bytes).
 * Received data is passed on only once enabled (KDCReader.ActivateVSPCommunication); states are
 * reported in order on one notifier thread.
 */
class KDCServiceConnection extends KDCBaseConnection {
    static final String EZVSP_DESCRIPTOR = "pelvatia.kdc.ezvsp.IEZVSPService";
    /**
     * The service tells requests apart only by these codes, so their order is part of the protocol
     * with it.
     */
    static final int REGISTER = IBinder.FIRST_CALL_TRANSACTION, CONNECT = REGISTER + 1, LISTEN = REGISTER + 2,
            DISCONNECT = REGISTER + 3, WRITE = REGISTER + 4;
    /**
     * These reuse the same numbers as REGISTER and CONNECT, but they arrive on the callback
     * binder, so they do not clash.
     */
    static final int STATE = IBinder.FIRST_CALL_TRANSACTION, DATA = STATE + 1;

    /**
     * volatile so that a binder set or cleared in setService is seen by the threads that run call
     * and isConnected.
     */
    private volatile IBinder service;

    private final Binder callback = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Other codes go to the default Binder handling, which returns false for codes it does
            // not know.
            if (code != STATE && code != DATA)
                return super.onTransact(code, data, reply, flags);
            // Throws SecurityException when the parcel was not written with this interface token.
            data.enforceInterface(EZVSP_DESCRIPTOR);
            if (code == STATE) {
                int newState = data.readInt();
                String address = data.readString();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Without an address or a Bluetooth adapter, the previous device stays in place
                // and only the state changes.
                if (address != null && adapter != null) {
                    BluetoothDevice btDevice = adapter.getRemoteDevice(address);
                    KDCDevice<BluetoothDevice> dev = new KDCDevice<>("BLUETOOTH", "CLASSIC", btDevice);
                    dev.setDeviceName(btDevice.getName());
                    dev.setKdcName(btDevice.getName());
                    // Assigned before setState, so the state change is reported with this device
                    // already in place.
                    device = dev;
                }
                setState(newState);
            } else {
                byte[] bytes = data.createByteArray();
                // Bytes that arrive before handleData is enabled, or while there is no listener,
                // are dropped.
                if (bytes != null && handleData && dataListener != null)
                    dataListener.onHandleReceivedData(bytes, bytes.length);
            }
            return true;
        }
    };

    KDCServiceConnection(KDCConnectionObserver.ConnectionStateListenerEx stateListener,
                         KDCConnectionObserver.HandleDataListener dataListener, boolean secure) {
        super(stateListener, dataListener, secure, false);
    }

    private boolean call(int code, Object arg) throws RemoteException {
        // Read once into a local so that a concurrent setService(null) cannot null the binder
        // between the check and transact.
        IBinder binder = service;
        if (binder == null)
            return false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(EZVSP_DESCRIPTOR);
            // Each request carries at most one argument: bytes for WRITE, a binder for REGISTER, a
            // string address for CONNECT, and nothing for LISTEN and DISCONNECT.
            if (arg instanceof byte[])
                data.writeByteArray((byte[]) arg);
            else if (arg instanceof IBinder)
                data.writeStrongBinder((IBinder) arg);
            else if (arg != null)
                data.writeString((String) arg);
            // False means the service did not handle the code.
            if (!binder.transact(code, data, reply, 0))
                return false;
            // Rethrows here any exception that the service wrote into the reply.
            reply.readException();
            // A reply without an int counts as success. Otherwise any non-zero int means success:
            // an empty reply gives true, and a reply holding 0 gives false.
            return reply.dataAvail() < 4 || reply.readInt() != 0;
        } finally {
            // Both parcels are recycled on every exit, including the early false return and
            // exceptions.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Used for every request except WRITE. Failures only print a stack trace and yield false.
     */
    private boolean callQuietly(int code, Object arg) {
        try {
            return call(code, arg);
        } catch (RemoteException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setService(String name, IBinder binder) {
        // Taken before service is replaced, because isConnected tests service and would always be
        // false after a null assignment.
        boolean wasConnected = isConnected();
        service = binder;
        // A new binder gets the callback registered so that STATE and DATA can reach it. The
        // result of REGISTER is ignored.
        if (binder != null)
            callQuietly(REGISTER, callback);
        else if (wasConnected)
            setState(KDCConstants.CONNECTION_STATE_LOST);
    }

    @Override
    public boolean connect(KDCDevice device) {
        // Only Bluetooth devices are accepted. true only means the service took the request; the
        // connection's outcome comes later as a STATE callback.
        Object target = device == null ? null : device.GetDevice();
        if (!(target instanceof BluetoothDevice))
            return false;
        this.device = device;
        return callQuietly(CONNECT, ((BluetoothDevice) target).getAddress());
    }

    @Override
    public void start() {
        callQuietly(LISTEN, null);
    }

    @Override
    public void stop(boolean userStopped) {
        // userStopped is not used here; any state change arrives through STATE.
        callQuietly(DISCONNECT, null);
    }

    @Override
    public boolean isConnected() {
        return service != null && (state == KDCConstants.CONNECTION_STATE_CONNECTED || state == KDCConstants.CONNECTION_STATE_SUCCESS);
    }

    @Override
    public boolean writeCommand(byte[] command) throws RemoteException {
        // Uses call rather than callQuietly, so RemoteException reaches the caller; returns false
        // when no service is bound.
        return call(WRITE, command);
    }

    @Override
    public void release() {
        // Cleared first, so no later call reaches the service.
        service = null;
        super.release();
    }
}
