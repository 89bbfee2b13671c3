/*
 * Manages one scanner connection over Bluetooth or USB. It turns connection callbacks into
 * notifications for the application's listeners, and it passes received bytes, scan results and
 * errors on to them. State callbacks are queued in two parallel vectors and drained in order.
 * State 3 starts a ConfigThread and holds back notification, and state 6 configures the reader and
 * wakes threads waiting on connCond. Each per-type data thread holds the reader only weakly, calls
 * its listener and then eventFired. Scanned devices are deduplicated into mAvailScannedDeviceList,
 * which GetAvailableDeviceListEx merges with bonded or attached USB devices on request.
 */
package pelvatia.kdc.sdk;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementing the four observer interfaces lets a connection object report state changes, raw
 * bytes, scan results and errors back into this reader through one reference.
 */
public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx, KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener, KDCConnectionObserver.ErrorListener {
    /**
     * With a full-string match this accepts the prefix followed only by digits: "KDC350" matches,
     * while "KDC350A" and "KDC" alone do not.
     */
    private static final String KDC_NAME_PATTERN = "KDC[0-9]+";
    private static final String KDC_NAME_PREFIX = "KDC";
    private static final int KDC_NAME_SERIAL_LENGTH = 6;
    private static final String MSR_SUFFIX = "<M/S|R]"; //MAG Card Data
    private static final String GPS_SUFFIX = "<G|P/S]"; //GPS Data
    private static final int LASER_SYMBOL_ALL = 0x000FFFFF;
    private static final int LASER_OPTION_ALL = 0x0FC8FE01;
    private static final int IMAGER_FIRST_SYMBOL_ALL = 0x01FFFFFF;
    private static final int IMAGER_SECOND_SYMBOL_ALL = 0x001FF7FF;
    private static final int IMAGER_FIRST_OPTION_ALL = 0x80100008;
    private static final int IMAGER_SECOND_OPTON_ALL = 0x04444E63;
    private static final int UHF_MIN_SESSION_RANGE = 0;
    private static final int UHF_MAX_SESSION_RANGE = 3;
    private static final int UHF_MIN_TREXT_RANGE = 0;
    private static final int UHF_MAX_TREXT_RANGE = 1;
    private static final int UHF_MIN_SEL_RANGE = 0;
    private static final int UHF_MAX_SEL_RANGE = 3;
    private static final int UHF_MIN_INVENTORY_FLAG_RANGE = 0;
    private static final int UHF_MAX_INVENTORY_FLAG_RANGE = 1;
    private static final int UHF_MIN_DR_RANGE = 0;
    private static final int UHF_MAX_DR_RANGE = 1;
    private static final int UHF_MIN_CYCLE_RANGE = 0;
    private static final int UHF_MAX_CYCLE_RANGE = 3;
    private static final int UHF_MIN_SLOT_NUM_RANGE = 0;
    private static final int UHF_MAX_SLOT_NUM_RANGE = 15;
    private static final int UHF_MIN_ACTION_RANGE = 0;
    private static final int UHF_MAX_ACTION_RANGE = 7;
    private static final int UHF_MIN_MASK_LENGTH = 0;
    private static final int UHF_MAX_MASK_LENGTH = 255;
    private static final int UHF_MIN_TIMEOUT = 0;
    private static final int UHF_MAX_TIMEOUT = 255;
    private static final int UHF_MASK_MAX_LENGTH = 32;
    private static final int UHF_QUERY_PARAM_SIZE = 7;
    private static final int UHF_SELECT_PARAM_SIZE = 7;
    private static final int UHF_PASSWORD_LENGTH = 4;
    private static final int UHF_TIMEOUT_UNIT = 100;
    private static final byte _NFC_PACKET_BEGIN_BYTE = (byte)0xAA;
    private static final byte NDEF_FORMAT_INDICATOR = 0x03;
    private static final byte NDEF_TLV_TERMINATOR = (byte)0xFE;
    private static final String KDCReaderVersion = "3.04.11.R2";
    private static final String TAG = "KDCReader";
    private static final int RETRY_WAIT_TIME = 500;
    private static final int RETRY_NUM_OF_WAKE_UP = 3;
    private static final int RETRY_NUM_OF_CONFIG_KDCREADER = 3;
    private static final int RETRY_NUM_OF_GET_SERIAL_NUMBER = 4;
    private static final int UHF_HEADER_LENGTH = 5;
    private static final String UHF_HEADER_MARK = "H";
    private static final String UHF_PADDING_STRING = "0";
    private static final int UHF_CONTROL_LENGTH = 1;
    private static final int UHF_MESSAGE_UNIT_LENGTH = 8;
    private static final int UHF_DATA_UNIT_LENGTH = 2;
    private static final byte _DATA_END_BYTE = 0x0A;
    private static final byte ACK_SUCCESSFUL_BYTE = 0x40;
    private static final byte ACK_FAILED_BYTE = 0x21;
    private static final byte _PACKET_BEGIN_BYTE = 0x03;
    private static final int _PACKET_HEADER_SIZE = 1;
    private static final int _PACKET_LENGTH_SIZE = 3;
    private static final int _PACKET_BARCODE_TYPE_SIZE = 1;
    private static final int _PACKET_CHECKSUM_SIZE = 1;
    private static final int _PACKET_TIMESTATMP_SIZE = 4;
    private static final int _PACKET_APP_DATA_SIZE = 2;
    private static final String STR_EMPTY = "";
    private int _numberOfTries;
    private ServiceConnection _serviceConn;
    private volatile boolean _disconnectByUser;
    private boolean _isStartOnly;	//connection start-only mode : instead of directly connecting to KDC, wait a request from initialized KDC device
    private boolean _secureSocket;
    private boolean _eventFired;
    private boolean _isConnectionConfirmStage;
    private int _lengthOfMessage;
    private KVSPServiceStateListener _serviceListener;
    private byte[] resultBuffer;
    private DataThread dataThread;
    private BarcodeDataThread barcodeThread;
    private GPSDataThread gpsThread;
    private MSRDataThread msrThread;
    private NFCDataThread nfcThread;
    private KPOSDataThread _posThread;
    private UsbActionThread usbActionThread;
    private GetStoredDataSingleThread getStoredDataThread;
    private Thread _activateThread;
    private ConfigThread configThread;
    private KDCData _wedgedData;
    private KDCDeviceInfo _kdcDeviceInfo;
    /**
     * Created once per reader and reused, so framing state held here carries over between
     * successive chunks of received data.
     */
    private IncomingData _incomingData = new IncomingData();
    private KDCConnectionListenerEx kdcConnectionListenerEx;
    private KDCConnectionListener _kdcConnectionListener;
    private KDCDataReceivedListener _dataReceivedListener;
    private KDCGPSDataReceivedListener _gpsDataReceivedListener;
    private KDCBarcodeDataReceivedListener _barcodeDataReceivedListener;
    private KDCMSRDataReceivedListener _msrDataReceivedListener;
    private KDCNFCDataReceivedListener _nfcDataReceivedListener;
    private KPOSDataReceivedListener _posDataReceivedListener;
    /**
     * connLock and connCond are signalled when state 6 is handled, which wakes any thread waiting
     * for a connection to finish configuring.
     */
    private final ReentrantLock connLock = new ReentrantLock();
    private final Condition connCond = connLock.newCondition();
    /**
     * deviceVector and stateVector form one queue split in two: entry i of each belongs together,
     * both are appended in onConnectionChangedEx and both are removed from the head together, so
     * they must stay the same length.
     */
    private Vector<KDCDevice> deviceVector = new Vector<>();
    private Vector<Integer> stateVector = new Vector<>();
    private States _deviceState = States.IDLE_STATE;
    private States _lastCommandState = States.COMMAND_STATE;

    /**
     * Replaced by setCurrentDevice in every constructor and again on state 3 with the device the
     * live connection reports.
     */
    private KDCDevice<?> currentDevice;

    private final ReentrantLock cmdLock = new ReentrantLock();
    private final Condition cmdCond = cmdLock.newCondition();
    /**
     * One receive buffer per KDCReader instance, so each connection parses its own data.
     */
    private final KDCBuffer rxBuffer = new KDCBuffer();
    /**
     * Filled only by onDeviceScanned with at most one entry per BluetoothDevice, and read by the
     * "ScannedBluetooth" option of GetAvailableDeviceListEx.
     */
    private ArrayList<KDCDevice<BluetoothDevice>> mAvailScannedDeviceList = new ArrayList<>();
    private KDCErrorListener kdcErrorListener;
    private KDCScanResultListener mScanResultListener;
    /**
     * Cleared by BarcodeDataThread whenever a barcode is delivered.
     */
    private boolean bIsSoftwareTrigger;
    /**
     * Starts with no referent. While it yields null, the USB branch of GetAvailableDeviceListEx
     * finds no devices.
     */
    private WeakReference<Context> _wrContext = new WeakReference<>(null);
    private boolean isDecryptEnabled;
    private byte[] aesKey;
    private KDCUsbBroadcastReceiver mKdcUsbReceiver;
    /**
     * Passed to connectionNone on state 0, and reset to 0 every time a connection notification
     * reaches the listener.
     */
    private int reInitProcessCount;
    /**
     * Starts as NONE. Every constructor that calls initialize switches it to BLUETOOTH_CLASSIC,
     * while the no-argument constructor leaves it unchanged.
     */
    private KDCConstants.ConnectionMode mConnectionMode = KDCConstants.ConnectionMode.NONE;
    /**
     * onConnectionChangedEx and initialize copy this into a local before use, so each step works
     * against one snapshot even if the field is replaced meanwhile.
     */
    private KDCConnection _connection;
    /**
     * Volatile because connection callbacks and configuration run on different threads. While the
     * re-init process is enabled, this flag alone decides whether states 0 and 6 are passed on,
     * and states 3, 4 and 5 set it back to true.
     */
    private volatile boolean isNotificationEnabled = true;
    private KDCReaderSettingManager settingManager = new KDCReaderSettingManager();

    private enum States {
        IDLE_STATE,
        NOTIFY_STATE,
        WEDGE_STATE,
        SYNC_STATE,
        DISCONNECT_STATE,
        COMMAND_STATE,
        COMMAND_SUCCESSFUL,
        COMMAND_FAILED
    }

    /**
     * Delivers one POS payload off the caller's thread. The weak reference lets a pending thread
     * end quietly if the reader has already been collected.
     */
    private static class KPOSDataThread extends Thread {
        private WeakReference<KDCReader> wrReader;
        private KPOSData posData;

        KPOSDataThread(KDCReader reader, KPOSData posData) {
            wrReader = new WeakReference<>(reader);
            this.posData = posData;
        }

        @Override
        public void run() {
            KDCReader reader = wrReader.get();
            if (reader == null)
                return;
            if (reader._posDataReceivedListener != null)
                reader._posDataReceivedListener.POSDataReceived(posData);
            // Called even when no POS listener is registered, so eventFired runs once for every
            // delivered item.
            reader.eventFired();
        }
    }

    /**
     * Same delivery pattern as KPOSDataThread, for generic wedged data.
     */
    private static class DataThread extends Thread {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;

        DataThread(KDCReader reader, KDCData wedgedData) {
            wrReader = new WeakReference<>(reader);
            this.wedgedData = wedgedData;
        }

        @Override
        public void run() {
            KDCReader reader = wrReader.get();
            if (reader == null)
                return;
            if (reader._dataReceivedListener != null)
                reader._dataReceivedListener.DataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Same pattern for GPS data. Barcode data that carries GPS also reaches the GPS listener
     * through BarcodeDataThread.
     */
    private static class GPSDataThread extends Thread {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;

        GPSDataThread(KDCReader reader, KDCData wedgedData) {
            wrReader = new WeakReference<>(reader);
            this.wedgedData = wedgedData;
        }

        @Override
        public void run() {
            KDCReader reader = wrReader.get();
            if (reader == null)
                return;
            if (reader._gpsDataReceivedListener != null)
                reader._gpsDataReceivedListener.GPSDataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Same pattern for magnetic-card data.
     */
    private static class MSRDataThread extends Thread {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;

        MSRDataThread(KDCReader reader, KDCData wedgedData) {
            wrReader = new WeakReference<>(reader);
            this.wedgedData = wedgedData;
        }

        @Override
        public void run() {
            KDCReader reader = wrReader.get();
            if (reader == null)
                return;
            if (reader._msrDataReceivedListener != null)
                reader._msrDataReceivedListener.MSRDataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Same pattern for NFC data.
     */
    private static class NFCDataThread extends Thread {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;

        NFCDataThread(KDCReader reader, KDCData wedgedData) {
            wrReader = new WeakReference<>(reader);
            this.wedgedData = wedgedData;
        }

        @Override
        public void run() {
            KDCReader reader = wrReader.get();
            if (reader == null)
                return;
            if (reader._nfcDataReceivedListener != null)
                reader._nfcDataReceivedListener.NFCDataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Delivers barcode data and, when the data also holds GPS data, sends it to the GPS listener
     * as well, so one scan can produce two callbacks.
     */
    private static class BarcodeDataThread extends Thread {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;

        BarcodeDataThread(KDCReader reader, KDCData wedgedData) {
            wrReader = new WeakReference<>(reader);
            this.wedgedData = wedgedData;
        }

        @Override
        public void run() {
            KDCReader reader = wrReader.get();
            if (reader == null)
                return;
            // Any barcode delivery ends a software-trigger state, whether or not a barcode
            // listener is set.
            reader.bIsSoftwareTrigger = false;
            if (reader._barcodeDataReceivedListener != null)
                reader._barcodeDataReceivedListener.BarcodeDataReceived(wedgedData);
            //barcode data carrying GPS data is also passed to the GPS listener
            if (wedgedData._gpsData != null && reader._gpsDataReceivedListener != null)
                reader._gpsDataReceivedListener.GPSDataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Unlike the other constructors, this one skips initialize and starts no connection.
     * _isStartOnly and _secureSocket keep their false defaults, and all listeners stay null.
     */
    public KDCReader() {
        super();
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
        setCurrentDevice(new KDCDevice());//default device
    }

    /**
     * Framing state for incoming data: whether it arrives as packets, whether those are NFC
     * packets, and the total packet length expected.
     */
    private static class IncomingData {
        boolean IsPacket = false;    //if true data length is multiple packets.
        boolean IsNFCPacket = false;
        int TotalPacketLength = 0;
    }

    private KDCSyncOptions _kdcSyncOptions = new KDCSyncOptions();
    /**
     * Field initializers run before any constructor body, so this handler exists even though it is
     * declared after the first constructor. Scan callbacks post through it so their listener runs
     * on the main thread.
     */
    private Handler _mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Given a device, initialize connects to it directly with connectSync, and _isStartOnly is
     * false.
     */
    public KDCReader(BluetoothDevice device, KDCDataReceivedListener dataListener, KDCBarcodeDataReceivedListener barcodeListener,
                     KDCGPSDataReceivedListener gpsListener, KDCMSRDataReceivedListener msrListener, KDCNFCDataReceivedListener nfcListener,
                     KDCConnectionListener connectionListener, boolean isSecureSocket) {
        super();
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
        initialize(device, false, dataListener, barcodeListener, gpsListener, msrListener, nfcListener, null, connectionListener, isSecureSocket);
    }

    public KDCReader(BluetoothDevice device, KDCDataReceivedListener dataListener, KDCBarcodeDataReceivedListener barcodeListener,
                     KDCGPSDataReceivedListener gpsListener, KDCMSRDataReceivedListener msrListener, KDCNFCDataReceivedListener nfcListener,
                     KPOSDataReceivedListener posListener, KDCConnectionListener connectionListener, boolean isSecureSocket) {
        super();
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
        initialize(device, false, dataListener, barcodeListener, gpsListener, msrListener, nfcListener, posListener, connectionListener, isSecureSocket);
    }

    /**
     * Without a device, startOnly is true, so initialize only starts a connection object that
     * already exists and does not dial out.
     */
    public KDCReader(KDCDataReceivedListener dataListener, KDCBarcodeDataReceivedListener barcodeListener,
                     KDCGPSDataReceivedListener gpsListener, KDCMSRDataReceivedListener msrListener, KDCNFCDataReceivedListener nfcListener,
                     KDCConnectionListener connectionListener, boolean isSecureSocket) {
        super();
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
        initialize(null, true, dataListener, barcodeListener, gpsListener, msrListener, nfcListener, null, connectionListener, isSecureSocket);
    }

    public KDCReader(KDCDataReceivedListener dataListener, KDCBarcodeDataReceivedListener barcodeListener,
                     KDCGPSDataReceivedListener gpsListener, KDCMSRDataReceivedListener msrListener, KDCNFCDataReceivedListener nfcListener,
                     KPOSDataReceivedListener posListener, KDCConnectionListener connectionListener, boolean isSecureSocket) {
        super();
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
        settingManager.add(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
        initialize(null, true, dataListener, barcodeListener, gpsListener, msrListener, nfcListener, posListener, connectionListener, isSecureSocket);
    }

    /**
     * Wraps the device, picks Bluetooth Classic, stores every listener and only then starts
     * connecting, so state callbacks raised during the connect already find the listeners set.
     */
    private void initialize(BluetoothDevice device, boolean startOnly, KDCDataReceivedListener dataListener, KDCBarcodeDataReceivedListener barcodeListener,
                            KDCGPSDataReceivedListener gpsListener, KDCMSRDataReceivedListener msrListener, KDCNFCDataReceivedListener nfcListener, KPOSDataReceivedListener posListener,
                            KDCConnectionListener connectionListener, boolean isSecureSocket) {
        _isStartOnly = startOnly;
        _secureSocket = isSecureSocket;
        if (device != null) {
            // A plain BluetoothDevice is always treated as Bluetooth Classic. Both the display
            // name and the KDC name come from getName(), which can be null.
            KDCDevice<BluetoothDevice> kdcDev = new KDCDevice<>("BLUETOOTH", "CLASSIC", device);//default Bluetooth Classic
            kdcDev.setDeviceName(device.getName());
            kdcDev.setKdcName(device.getName());
            setCurrentDevice(kdcDev);
        } else {
            setCurrentDevice(new KDCDevice());
        }
        this.SetConnectionMode(KDCConstants.ConnectionMode.BLUETOOTH_CLASSIC);
        _dataReceivedListener = dataListener;
        _gpsDataReceivedListener = gpsListener;
        _barcodeDataReceivedListener = barcodeListener;
        _msrDataReceivedListener = msrListener;
        _nfcDataReceivedListener = nfcListener;
        _posDataReceivedListener = posListener;
        _kdcConnectionListener = connectionListener;
        // Three paths: no device in start-only mode starts the existing connection, if any, to
        // wait for the reader; no device otherwise tries Connect and falls back to Listen when it
        // returns false; a given device is connected synchronously.
        if (device == null) {
            if (_isStartOnly) {
                KDCConnection connection = _connection;
                if (connection != null)
                    connection.start();
            } else if (!this.Connect())
                this.Listen();
        } else
            connectSync(getCurrentDevice());//just Bluetooth connection
    }

    /**
     * Only one listener is ever called, and the Ex listener takes precedence. The older listener
     * receives a BluetoothDevice, which is null for non-Bluetooth devices.
     */
    private void fireKDCConnectionListener(KDCDevice devSync, BluetoothDevice device, int state) {
        if (kdcConnectionListenerEx != null)
            kdcConnectionListenerEx.ConnectionChangedEx(devSync, state);
        else if (_kdcConnectionListener != null)
            _kdcConnectionListener.ConnectionChanged(device, state);
    }

    /**
     * Callbacks are appended to the queue first and then drained. If a listener call or nested
     * callback enqueues more states, they are still handled here in arrival order.
     */
    @Override
    public void onConnectionChangedEx(KDCDevice devSync, int state) {
        Log.i(TAG,"ConnectionChangedEx ("+state+")");
        deviceVector.add(devSync);
        stateVector.add(state);
        while (!stateVector.isEmpty()) {
            KDCConnection connection = _connection; //latest connection
            //at reinitProcess, the object and device are reinitialized
            //if reinit success, we should pass notification
            boolean isNotify = !IsReInitProcessEnabled() || isNotificationEnabled;
            BluetoothDevice device = null;
            try {
                // Another call may drain the queue between the isEmpty check and this removal.
                // Vector.remove(0) on an empty vector throws ArrayIndexOutOfBoundsException, and
                // this call then just returns.
                state = stateVector.remove(0);
                devSync = deviceVector.remove(0);
            } catch (ArrayIndexOutOfBoundsException e) {
                return;
            }

            // Only Bluetooth entries produce a BluetoothDevice for the older listener. If the cast
            // fails, the trace is printed and device stays null.
            if (devSync != null && devSync.GetType().equals("BLUETOOTH"))
                try {
                    device = (BluetoothDevice)devSync.GetDevice();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            switch (state) {
                case KDCConstants.CONNECTION_STATE_NONE: // connection none
                    // Cached device info is dropped on every disconnect-type state, so a later
                    // connection does not reuse values from the previous one.
                    if (connection != null)
                        connection.setCachedKDCDeviceInfo(null);
                    connectionNone(reInitProcessCount);
                    break;
                case KDCConstants.CONNECTION_STATE_LOST: // connection lost
                case KDCConstants.CONNECTION_STATE_FAILED: // connection failed, always notified
                    if (connection != null)
                        connection.setCachedKDCDeviceInfo(null);
                    // Resets the re-init gate so that loss and failure always reach the listener,
                    // along with the states that follow.
                    isNotificationEnabled = true;
                    if (state == KDCConstants.CONNECTION_STATE_LOST)
                        connectionLost();
                    else
                        connectionFailed();
                    isNotify = true;
                    break;
                case KDCConstants.CONNECTION_STATE_CONNECTED: // connected, the listener is notified after configuration
                    // The current device follows the connection before configuration begins, so
                    // configuration works on the device actually connected.
                    if (connection != null)
                        setCurrentDevice(connection.getDevice());
                    isNotificationEnabled = true;
                    // Any earlier ConfigThread is interrupted so that only the newest connection
                    // is configured. The new thread receives this iteration's connection snapshot
                    // and devSync.
                    if (configThread != null)
                        configThread.interrupt();
                    configThread = new ConfigThread(this, connection, devSync);
                    configThread.start();
                    // State 3 is never reported directly. For example, a 3 followed by a 6 gives
                    // the listener one call, with state 6, after configureKDCReader has run.
                    isNotify = false;
                    break;
                case KDCConstants.CONNECTION_STATE_SUCCESS: // configure the reader and wake up threads waiting for the connection
                    // Configuring before signalling means threads woken from connCond find the
                    // reader already configured.
                    configureKDCReader(connection);
                    connLock.lock();
                    try {
                        connCond.signalAll();
                    } finally {
                        connLock.unlock();
                    }
                    break;
                default:
                    break;
            }
            if (isNotify) {
                // Each notification that gets through ends the re-init count, so the next state 0
                // passes zero to connectionNone.
                reInitProcessCount = 0;
                fireKDCConnectionListener(devSync, device, state);
            }
        }
    }

    @Override
    public void onHandleReceivedData(byte[] rxBytes, int n_readBytes) {
        // Checked on every chunk, so a change in POS support takes effect with the next bytes
        // received.
        if(IsPOSSupported())
            this.handleReceivedPOSData(rxBytes, n_readBytes);
        else
            this.handleReceivedKDCData(rxBytes, n_readBytes);
    }

    @Override
    public void onDeviceScanned(String type, String subType, String deviceName, final BluetoothDevice device) {
        // Only named devices whose name starts with "KDC" are kept. Devices with a null name are
        // ignored.
        if(device.getName() != null && device.getName().startsWith("KDC")) {
            boolean isFound = false;
            // Duplicates are found with BluetoothDevice.equals, which Android bases on the
            // hardware address. A device reported three times yields one list entry and one
            // listener call.
            for (KDCDevice<BluetoothDevice> kdcDevice : mAvailScannedDeviceList) {
                if (kdcDevice.GetDevice().equals(device)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                // Declared final so the anonymous Runnable below can capture it. Its name comes
                // from the scan callback's deviceName, not from device.getName().
                final KDCDevice retKdcDevice = new KDCDevice();
                retKdcDevice.setType(type);
                retKdcDevice.setSubType(subType);
                retKdcDevice.setDeviceName(deviceName);
                retKdcDevice.setKdcName(deviceName);
                retKdcDevice.setDevice(device);
                mAvailScannedDeviceList.add(retKdcDevice);
                //listener fire!!
                if (_mainHandler != null) {
                    // Posted rather than called, so the scan-result listener always runs on the
                    // main thread. The listener field is read when the Runnable runs, so clearing
                    // it before then suppresses the call.
                    _mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mScanResultListener != null)
                                mScanResultListener.onDeviceScanned(retKdcDevice);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        //listener fire!!
        final int _errorCode = errorCode;
        if (_mainHandler != null) {
            _mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mScanResultListener != null)
                        mScanResultListener.onScanFailed(_errorCode);
                }
            });
        }
    }

    @Override
    public void onError(KDCDevice device, int errorCode) {
        if (kdcErrorListener != null)
            kdcErrorListener.ErrorReceived(device, errorCode);

    }

    /**
     * Returns a new list on each call. An unknown option gives an empty list, and a null option
     * throws NullPointerException from the String switch.
     */
    public ArrayList<KDCDevice<?>> GetAvailableDeviceListEx(String options) {
        ArrayList<KDCDevice<?>> deviceList = new ArrayList<>();
        switch (options) {
            case "BondedBluetooth":
                for (BluetoothDevice obj : GetAvailableDeviceList()) {
                    // Bonded entries get both display and KDC names from getName(), which can be
                    // null.
                    KDCDevice<BluetoothDevice> kdcDevice = new KDCDevice(obj);
                    kdcDevice.setDeviceName(obj.getName());
                    kdcDevice.setKdcName(obj.getName());
                    deviceList.add(kdcDevice);
                }
                break;
            case "ScannedBluetooth":
                // Copies references only: the caller may change the returned list freely, but the
                // KDCDevice entries themselves are shared with mAvailScannedDeviceList.
                deviceList.addAll(mAvailScannedDeviceList);
                break;
            case "AttachedUsbDevice":
                // UsbManager host APIs need API level 12, so older platforms always get an empty
                // list here.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    Context context = _wrContext.get();
                    UsbManager manager = null;
                    Collection<UsbDevice> deviceValues = new ArrayList<>();
                    if (context != null)
                        manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                    // A missing context or USB service leaves deviceValues as the empty list, so
                    // the loop adds nothing.
                    if (manager != null && manager.getDeviceList() != null)
                        deviceValues = manager.getDeviceList().values();
                    for (UsbDevice device : deviceValues) {
                        // Only devices that KDCUsbConnection accepts are listed. These entries get
                        // a sub type and the USB device name but, unlike bonded entries, no KDC
                        // name.
                        if (KDCUsbConnection.isSupportedDevice(device)) {
                            KDCDevice kdcDevice = new KDCDevice(device);
                            kdcDevice.setSubType("USBDEVICE");
                            kdcDevice.setDeviceName(device.getDeviceName());
                            deviceList.add(kdcDevice);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return deviceList;
    }


	/**
	 * Picks a device source by string and keeps only entries whose device is an instance of clazz.
	 * An unrecognised string returns an empty list. For example, "BondedBluetooth" with
	 * UsbDevice.class yields nothing.
	 */
	public <T extends Parcelable> ArrayList<KDCDevice<T>> GetAvailableDeviceListEx(String deviceTypeStr, Class<T> clazz) {
		ArrayList<KDCDevice<T>> clazzList = new ArrayList<>();

		switch (deviceTypeStr) {
			case "ScannedBluetooth": {
				for (KDCDevice<BluetoothDevice> btDevice : mAvailScannedDeviceList) {
					if (clazz.isInstance(btDevice.GetDevice())) {
						// The cast must go through KDCDevice<?> because the generic types don't
						// convert directly; the isInstance check above ensures the wrapped device
						// is a T.
						clazzList.add((KDCDevice<T>) (KDCDevice<?>) btDevice);
					}
				}
				break;
			}
			case "BondedBluetooth": {
				for(BluetoothDevice btDevice : KDCReader.GetAvailableDeviceList()) {
					if (clazz.isInstance(btDevice)) {
						KDCDevice<T> kdcDevice = new KDCDevice<>(clazz.cast(btDevice));

						kdcDevice.setDeviceName(btDevice.getName());
						kdcDevice.setKdcName(btDevice.getName());

						clazzList.add(kdcDevice);
					}
				}
				break;
			}
			case "AttachedUsbDevice": {
				// UsbManager device listing requires API 12 (HONEYCOMB_MR1); on older platforms
				// the list stays empty.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					UsbManager usbManager = null;
					HashMap<String, UsbDevice> usbDeviceMap = new HashMap<>();
					final Context context = _wrContext.get();

					if (context != null) {
						usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
					}
					// When the context or the manager is missing, the map stays empty and the loop
					// adds nothing.
					if (usbManager != null && usbManager.getDeviceList() != null) {
						usbDeviceMap = usbManager.getDeviceList();
					}
					for (UsbDevice usbDevice : usbDeviceMap.values()) {
						if (KDCUsbConnection.isSupportedDevice(usbDevice) && clazz.isInstance(usbDevice)) {
							KDCDevice<T> kdcDevice = new KDCDevice<>(clazz.cast(usbDevice));

							kdcDevice.setSubType("USBDEVICE");
							kdcDevice.setDeviceName(usbDevice.getDeviceName());

							clazzList.add(kdcDevice);
						}
					}
				}
				break;
			}
		}
		return clazzList;
	}


	/**
	 * Synchronized so the device reference is read and written under this object's monitor.
	 */
	private synchronized void setCurrentDevice(KDCDevice<?> device) {
		this.currentDevice = device;
	}

	private synchronized KDCDevice<?> getCurrentDevice() {
		return this.currentDevice;
	}

	/**
	 * Uses a 10 s timeout for POS-capable readers and 3 s otherwise; a nonzero per-command wait
	 * time overrides both. The result status comes from _lastCommandState on every path, including
	 * a failed wakeup.
	 */
	private KDCCommandResult execCommand(KDCCommand kdcCommand)
	{
		long waitTime = IsPOSSupported() ? 10000 : 3000;
		KDCCommandResult cmdResult;

		if (kdcCommand.getWaitTime() != 0)
			waitTime = kdcCommand.getWaitTime();

		if (wakeupKDC())
		{
			try
			{
				writeCommandToDevice(kdcCommand.getCommandBytes(), waitTime, false);
			}
			catch (IOException | RemoteException e)
			{
				e.printStackTrace();
				rxBuffer.clear();
				_lastCommandState = States.COMMAND_FAILED;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				Thread.currentThread().interrupt();
				rxBuffer.clear();
				_lastCommandState = KDCReader.States.COMMAND_FAILED;
			}

			// The last received byte is left out of the result. With 5 bytes buffered, bytes 0–3
			// are returned; with 1 or 0 bytes the raw result is null.
			int bufSize = rxBuffer.size() > 0 ? rxBuffer.size() - 1 : 0;
			resultBuffer = null;

			if (bufSize > 0)
			{
				resultBuffer = rxBuffer.get(0, bufSize);
			}
		}
		else
		{
			Log.w("KDCReader", "========== Wakeup kdc failed ============");
			resultBuffer = null;
			_lastCommandState = States.COMMAND_FAILED;
		}

		// Clearing rxBuffer and returning to IDLE_STATE makes the next bytes parse as unsolicited
		// data rather than as a command reply.
		_eventFired = false;
		cmdResult = new KDCCommandResult(kdcCommand);
		cmdResult.setRawResult(resultBuffer);
		cmdResult.setStatus(_lastCommandState == States.COMMAND_SUCCESSFUL);
		resultBuffer = null;
		rxBuffer.clear();
		changeDeviceState(States.IDLE_STATE);

		return cmdResult;
	}

	/**
	 * Unlike the KDC variant, it takes the reply from resultBuffer rather than copying rxBuffer.
	 * It waits through the default-timeout overload.
	 */
	private KPOSCommandResult execCommand(KPOSCommand kposCommand)
	{
		KPOSCommandResult cmdResult;

		cmdResult = new KPOSCommandResult(kposCommand);

		if (!IsPOSSupported())
		{
			cmdResult.setStatus(_lastCommandState == KDCReader.States.COMMAND_FAILED);
			changeDeviceState(States.IDLE_STATE);
			return cmdResult;
		}

		// The wake outcome is not checked; the write goes ahead either way.
		wakeupKPOS();

		try
		{
			writeCommandToDevice(kposCommand.getCommandBytes());
		}
		catch (IOException | RemoteException e)
		{
			e.printStackTrace();

			synchronized (this)
			{
				resultBuffer = null;
			}

			_lastCommandState = States.COMMAND_FAILED;
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();

			synchronized (this)
			{
				resultBuffer = null;
			}
			_lastCommandState = KDCReader.States.COMMAND_FAILED;
		}

		_eventFired = false;

		synchronized (this)
		{
			cmdResult.setRawResult(resultBuffer);
			resultBuffer = null;
		}

		cmdResult.setStatus(_lastCommandState == KDCReader.States.COMMAND_SUCCESSFUL);
		changeDeviceState(States.IDLE_STATE);

		return cmdResult;
	}


	/**
	 * Sends without any wakeup and uses a fixed 10 s wait. The download flag makes the write go
	 * through writeCommand(data, false).
	 */
	private KPOSCommandResult execDownloadCommand(KPOSCommand kposCommand)
	{
		KPOSCommandResult cmdResult;
		cmdResult = new KPOSCommandResult(kposCommand);

		if (!IsPOSSupported())
		{
			cmdResult.setStatus(_lastCommandState == States.COMMAND_FAILED);
			changeDeviceState(States.IDLE_STATE);

			return cmdResult;
		}

		try
		{
			writeCommandToDevice(kposCommand.getCommandBytes(), 10000, true);

		}
		catch (IOException | RemoteException e)
		{
			e.printStackTrace();

			synchronized (this)
			{
				resultBuffer = null;
			}

			_lastCommandState = KDCReader.States.COMMAND_FAILED;
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();

			synchronized (this)
			{
				resultBuffer = null;
			}
			_lastCommandState = KDCReader.States.COMMAND_FAILED;
		}

		_eventFired = false;

		synchronized (this)
		{
			cmdResult.setRawResult(resultBuffer);
			resultBuffer = null;
		}

		cmdResult.setStatus(_lastCommandState == KDCReader.States.COMMAND_SUCCESSFUL);
		changeDeviceState(States.IDLE_STATE);

		return cmdResult;
	}

	/**
	 * Returns false unless the reader is ACTIVATED. Returns true with no traffic when the
	 * connection reports no wakeup is needed. Otherwise it makes up to 6 attempts, each sending
	 * "W" and waiting up to 500 ms for the receive handler to signal.
	 */
	private boolean wakeupKDC()
	{
		if (!settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED))
		{
			return false;
		}

		if (_connection != null && !_connection.isWakeupNeeded())
		{
			return true;
		}

		int rxCommandCount, wakeTryCount;
		boolean status = true;

		// COMMAND_STATE makes the receive handler treat '@' and '!' as replies to the "W".
		changeDeviceState(States.COMMAND_STATE);
		rxCommandCount = 0;
		wakeTryCount = 6;
		boolean bIsSuccessful = false;

		// The lock is held across the whole loop; await releases it while waiting so the receiver
		// can signal.
		cmdLock.lock();
		try
		{
			do {
				if (_connection != null)
				{
					rxBuffer.clear();

					LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "WakeupKDC");

					if (_connection.writeCommand("W".getBytes()))
						rxCommandCount += 1;

					if (!_connection.isConnected())
					{
						// Returning here still runs the finally block, so the lock is released.
						return false;
					}

					long tStart = System.currentTimeMillis();
					boolean bRet = cmdCond.await(500, TimeUnit.MILLISECONDS);
					long tEnd = System.currentTimeMillis();
					LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER_LOCK, "KDCReader", "cmdCond ret:" + bRet + " " + (tEnd - tStart) + "ms");
				}

				// Need to make sure to protect multiple "W" is not returning None.
				if (_deviceState == States.COMMAND_SUCCESSFUL)
				{
					// Need to make sure rxCommandCount is exhausted so we don't read multiple *
					while (rxCommandCount > 1)
					{
						rxCommandCount--;
						changeDeviceState(States.COMMAND_STATE);
						_lastCommandState = States.COMMAND_STATE;

						if (!_connection.isConnected())
						{
							break;
						}

						long tStart = System.currentTimeMillis();
						boolean bRet = cmdCond.await(500, TimeUnit.MILLISECONDS);
						long tEnd = System.currentTimeMillis();
						LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER_LOCK, "KDCReader", "cmdCond ret:" + bRet + " " + (tEnd - tStart) + "ms");
					}

					bIsSuccessful = true;
				}
				else if (_deviceState == States.COMMAND_FAILED || _deviceState == States.IDLE_STATE)
				{
					changeDeviceState(States.COMMAND_STATE);
					_lastCommandState = States.COMMAND_STATE;
				}

				wakeTryCount--;
			} while (_connection != null && _connection.isConnected() && _deviceState != States.COMMAND_SUCCESSFUL && wakeTryCount > 0 && !bIsSuccessful);
		}
		catch (IOException | RemoteException | NullPointerException e)
		{
			e.printStackTrace();
			status = false;
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
			status = false;
		}
		finally
		{
			cmdLock.unlock();
		}

		// Success requires an '@' reply; running out of attempts or losing the connection gives
		// false.
		if (!bIsSuccessful)
		{
			status = false;
		}
		return status;
	}

	/**
	 * Sends "W" three times, 10 ms apart, without waiting for any reply. It returns false only
	 * when not ACTIVATED or when a write throws. When disconnected the loop writes nothing and the
	 * method returns true.
	 */
	private boolean wakeupKPOS()
	{
		if (!settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED))
		{
			return false;
		}

		if (_connection != null && !_connection.isWakeupNeeded())
		{
			return true;
		}

		boolean status = true;

		for (int i = 0; i < 3; i++)
		{
			try
			{
				if (_connection != null && _connection.isConnected())
				{
					_connection.writeCommand("W".getBytes());
					Thread.sleep(10);
				}
			}
			catch (IOException | RemoteException e)
			{
				e.printStackTrace();
				status = false;
				break;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				Thread.currentThread().interrupt();
				status = false;
				break;
			}
		}

		return status;
	}

	/**
	 * Chooses the same 10 s or 3 s timeout rule as execCommand.
	 */
	private void writeCommandToDevice(byte[] data) throws IOException, InterruptedException, RemoteException
	{
		long timeout = IsPOSSupported() ? 10000 : 3000;

		writeCommandToDevice(data, timeout, false);
	}

	/**
	 * Returns without touching any state when there is no connection, no data or no link, so the
	 * caller sees whatever _lastCommandState held before. A timeout of -1 waits with no limit.
	 */
	private void writeCommandToDevice(byte[] data, long timeout, boolean bIsDownload) throws IOException, InterruptedException, RemoteException
	{
		// Stays false unless the command was written and the wait ended normally
		boolean status = false;

		if (_connection == null)
		{
			return;
		}

		if (data == null)
		{
			return;
		}

		if (!_connection.isConnected())
		{
			return;
		}

		// POS-capable readers keep whatever rxBuffer already holds.
		if (!IsPOSSupported())
		{
			rxBuffer.clear();
		}

		if (LogUtils.isDebugCategoryEnabled(KDCConstants.DebugCategory.KDC_READER_WRITE))
		{
			for (int i = 0; i < data.length; i++)
			{
				Log.d("KDCReader",
						String.format(Locale.US, "WriteCommandToDevice : [%d][%d:%x]", i, data[i], data[i]));
			}
		}

		if (!settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED))
		{
			changeDeviceState(States.COMMAND_FAILED);
			_lastCommandState = States.COMMAND_FAILED;
			return;
		}

		cmdLock.lock();
		try
		{
			// States are reset before the write so a reply that arrives straight after it is
			// parsed in COMMAND_STATE.
			changeDeviceState(States.COMMAND_STATE);
			_lastCommandState = States.COMMAND_STATE;

			_lengthOfMessage = 0;
			_numberOfTries = 0;

			boolean written;
			if (bIsDownload)
				written = _connection.writeCommand(data, false);
			else
				written = _connection.writeCommand(data);

			if (written)
			{
				if(timeout == -1)
				{
					cmdCond.await();
					status = true;
				}
				else
				{
					long tStart = System.currentTimeMillis();
					// await returns false on timeout; true means the receiver signalled, and the
					// receiver has already set the state.
					status = cmdCond.await(timeout, TimeUnit.MILLISECONDS);
					long tEnd = System.currentTimeMillis();
					LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER_LOCK, "KDCReader", "cmdCond ret:" + status + " " + (tEnd - tStart) + "ms");
				}
			}
		}
		finally
		{
			// Runs on timeout, on a failed write and on an exception. It marks the command failed
			// but never overwrites a success.
			if(!status) {
				changeDeviceState(States.COMMAND_FAILED);
				_lastCommandState = States.COMMAND_FAILED;
			}
			cmdLock.unlock();
		}

		if (_lastCommandState == States.COMMAND_FAILED)
		{
			Log.w("KDCReader", "========== Command failed ============");
		}
	}

	/**
	 * Fire-and-forget: the write result is ignored and the state returns to IDLE immediately, so
	 * any reply is parsed as unsolicited data.
	 */
	private void execCommandNoWait(KDCCommand kdcCommand, boolean needWakeup)
	{
		byte[] data = kdcCommand.getCommandBytes();

		if (needWakeup)
		{
			wakeupKDC();
		}

		rxBuffer.clear();

		if (LogUtils.isDebugCategoryEnabled(KDCConstants.DebugCategory.KDC_READER_WRITE))
		{
			for (int i = 0; i < data.length; i++)
			{
				Log.d("KDCReader",
						String.format(Locale.US, "execCommandNoWait : [%d][%d:%x]",
								i,
								data[i],
								data[i]));
			}
		}

		try
		{
			if (settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED))
			{
				if (_connection != null)
				{
					_connection.writeCommand(data);
				}
			}
		}
		catch (IOException | RemoteException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		changeDeviceState(States.IDLE_STATE);
	}


	/**
	 * Sends the command bytes without their terminator. It then extracts the result exactly as
	 * execCommand does, dropping the last byte and reading status from _lastCommandState.
	 */
	private KDCCommandResult execCommandWoTerminator(KDCCommand kdcCommand)
	{
		KDCCommandResult cmdResult;
		wakeupKDC();

		try
		{
			if (kdcCommand.getWaitTime() != 0)
			{
				writeCommandToDevice(kdcCommand.getCommandWoTerminator(), kdcCommand.getWaitTime(), false);
			}
			else
			{
				writeCommandToDevice(kdcCommand.getCommandWoTerminator());
			}
		}
		catch (IOException | RemoteException e)
		{
			rxBuffer.clear();
			_lastCommandState = States.COMMAND_FAILED;
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			Thread.currentThread().interrupt();
			rxBuffer.clear();
			_lastCommandState = KDCReader.States.COMMAND_FAILED;
		}

		int bufSize = rxBuffer.size() > 0 ? rxBuffer.size() - 1 : 0;
		resultBuffer = null;

		if (bufSize > 0)
		{
			resultBuffer = rxBuffer.get(0, bufSize);
		}

		_eventFired = false;
		cmdResult = new KDCCommandResult(kdcCommand);
		cmdResult.setRawResult(resultBuffer);
		cmdResult.setStatus(_lastCommandState == States.COMMAND_SUCCESSFUL);
		resultBuffer = null;
		rxBuffer.clear();
		changeDeviceState(States.IDLE_STATE);

		return cmdResult;
	}

	/**
	 * Only assigns the field; nothing is notified of the change.
	 */
	private void changeDeviceState(States newState)
	{
		if(newState != _deviceState)
		{
			_deviceState = newState;
		}
	}

	/**
	 * Processes the chunk one byte at a time. Each byte is appended to rxBuffer before the state
	 * switch, so buffer positions include the packet's start byte.
	 */
	private void handleReceivedKDCData(byte[] data, int len) {
		int intData;

		_numberOfTries = 0;

		for (int i = 0; i < len; i++)
		{
			// Bytes are signed, which is why 0xAA is compared as -86.
			intData = data[i];

			rxBuffer.put(data[i]);

			if(LogUtils.isDebugCategoryEnabled(KDCConstants.DebugCategory.KDC_READER_READ)) {
				Log.d("KDCReader", "Received: " +
						String.format("[" + _deviceState + "][%d][%d:0x%x]", rxBuffer.size(), data[i], data[i]));
			}

			switch (_deviceState)
			{
				case IDLE_STATE:
					// Byte 3 starts a plain packet and 0xAA starts an NFC packet; both switch to
					// WEDGE_STATE.
					if (intData == 3)
					{
						changeDeviceState(States.WEDGE_STATE);
						_incomingData.IsPacket = true;
						_incomingData.IsNFCPacket = false;
						_incomingData.TotalPacketLength = 0;
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
					}
					else if (intData == -86) //0xAA
					{
						changeDeviceState(States.WEDGE_STATE);
						_incomingData.IsPacket = true;
						_incomingData.IsNFCPacket = true;
						_incomingData.TotalPacketLength = 0;
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
					}
					else
					{
						// Any other byte received while idle is discarded.
						rxBuffer.clear();
						if (bIsSoftwareTrigger && intData == 33)
						{
							GenerateNoBarcodeReadEvent();
							Log.w("KDCReader", "===== Invalid input ========");
						}
					}
					break;

				case COMMAND_SUCCESSFUL:
					// Extra '@' replies to earlier wakeup writes are dropped here so they don't
					// collect in the buffer.
					if(intData == 64)
					{
						rxBuffer.clear();
					}
					break;

				case COMMAND_STATE:
					if (intData == 33) // <!>
					{
						changeDeviceState(States.COMMAND_FAILED);
						_lastCommandState = States.COMMAND_FAILED;
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
					}
					else if (intData == 64)
					{
						changeDeviceState(States.COMMAND_SUCCESSFUL);
						_lastCommandState = States.COMMAND_SUCCESSFUL;
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
					}
					break;

				case WEDGE_STATE:
					if (_incomingData.IsPacket)
					{
						// Bytes 1–3 hold a big-endian 24-bit length. Example: 03 00 00 0A gives
						// length 10. The data is built when the buffer reaches 11 bytes and
						// delivered at 12.
						if (rxBuffer.size() == 4)
						{
							final int lengthByte1 = (rxBuffer.get(1) & 0xFF) << 16;
							final int lengthByte2 = (rxBuffer.get(2) & 0xFF) << 8;
							final int lengthByte3 = (rxBuffer.get(3) & 0xFF);

							_incomingData.TotalPacketLength = lengthByte1 | lengthByte2 | lengthByte3;
						}

						if (_incomingData.TotalPacketLength > 0 && rxBuffer.size() == _incomingData.TotalPacketLength + 1)
						{
							_wedgedData = createWedgeData();
						}

						if (_incomingData.TotalPacketLength > 0)
						{
							if (rxBuffer.size() == _incomingData.TotalPacketLength + 2)
							{
								rxBuffer.clear();
								onDeviceDataReceived(_wedgedData);
								changeDeviceState(States.IDLE_STATE);
								cmdLock.lock();
								try
								{
									cmdCond.signalAll();
								}
								finally
								{
									cmdLock.unlock();
								}
							}
							else if (rxBuffer.size() > _incomingData.TotalPacketLength + 2)
							{
								rxBuffer.clear();
								onDeviceDataReceived(_wedgedData);
								changeDeviceState(States.IDLE_STATE);
								cmdLock.lock();
								try
								{
									cmdCond.signalAll();
								}
								finally
								{
									cmdLock.unlock();
								}
							}
						}
					}
					break;

				case NOTIFY_STATE:
					// Any byte ends NOTIFY_STATE.
					changeDeviceState(States.IDLE_STATE);
					rxBuffer.clear();
					cmdLock.lock();
					try
					{
						cmdCond.signalAll();
					}
					finally
					{
						cmdLock.unlock();
					}
					break;

				case SYNC_STATE:
					// Waits for a line feed before returning to idle.
					if (intData == 0x0A)
					{
						changeDeviceState(States.IDLE_STATE);
						rxBuffer.clear();
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
					}
					break;

				case DISCONNECT_STATE:
					if (intData == 0x0A)
					{
						changeDeviceState(States.IDLE_STATE);
						rxBuffer.clear();
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
					}
					break;

				default:
					// Covers COMMAND_FAILED: the next byte returns the parser to IDLE and wakes
					// any waiter.
					changeDeviceState(States.IDLE_STATE);
					cmdLock.lock();
					try
					{
						cmdCond.signalAll();
					}
					finally
					{
						cmdLock.unlock();
					}
					break;
			}
		}
	}


	// Frame layout: STX (2), 'S' or 'E', two length bytes, then the rest up to the given length (CRC16 checked)
	private void handleReceivedPOSData(byte[] data, int length) {
		// Each byte is formatted only when this debug category is on, because building one log
		// string per byte is costly on large chunks.
		if ( LogUtils.isDebugCategoryEnabled(KDCConstants.DebugCategory.KDC_READER_READ) ) {
			for ( int i=0; i<length; i++ ) {
				Log.d("KDCReader", "Received: " + String.format("[%d][%d:%x]", i, data[i], data[i]));
			}
			Log.d("KDCReader", String.format("[State: " + _deviceState + "][Length: %d]", length));
		}
		_numberOfTries = 0;
		// rxBuffer.size() acts as the parser state. Every branch advances index by at least one,
		// so the loop always ends even when the input is garbage.
		for ( int index=0; index < length; ) {
			switch ( rxBuffer.size() ) {
				case 0:
					// '@' is honoured only at the start of a frame; at any other time it is
					// rejected like any non-STX byte.
					if ( _isConnectionConfirmStage && data[index] == '@' ) {
						LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "Connection confirmed");
						_isConnectionConfirmStage = false;
						rxBuffer.clear();
					} else if ( data[index] == 2 ) {
						rxBuffer.put(data[index]);
					} else {
						LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", String.format(Locale.US, "Invalid Data Received(0) [%d:0x%x]", data[index], data[index]));
						rxBuffer.clear();
					}
					++index;
					break;
				// The second byte must be 'S' or 'E'. Otherwise the partial frame is dropped and
				// the bad byte is consumed, so resynchronisation starts at the next byte.
				case 1:
					if ( data[index] == 'S' || data[index] == 'E' ) {
						rxBuffer.put(data[index]);
					} else {
						Log.w("KDCReader", String.format(Locale.US, "Invalid Data Received(1) [%d:0x%x]", data[index], data[index]));
						rxBuffer.clear();
					}
					++index;
					break;
				case 2:
					rxBuffer.put(data[index]);
					++index;
					break;
				// After this byte the buffer holds 4 bytes, so the next byte reaches the default
				// branch. For example, a length field of 10 means 6 more bytes complete the frame.
				case 3:
					byte[] arr = new byte[2];
					rxBuffer.put(data[index]);
					++index;
					arr[0] = rxBuffer.get(2);
					arr[1] = rxBuffer.get(3);
					_lengthOfMessage = KDCConverter.ToInt(arr);
					break;
				default:
					// Takes as many bytes as both the remaining input and the remaining frame
					// allow. Example: 20 bytes left in data, _lengthOfMessage 10, buffer size 4
					// gives len 6, and the other 14 bytes are parsed on later loop turns as the
					// next frame.
					int len = Math.min(length - index, _lengthOfMessage - rxBuffer.size());
					LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "Index: " + index + " lenOfMessage: " + _lengthOfMessage + " rxBuffer.size(): " + rxBuffer.size() + " num: " + len);
					// If the length field is 4 or less, len is not positive and one byte is
					// skipped instead.
					if ( len > 0 ) {
						rxBuffer.put(data, index, rxBuffer.size(), len);
						index += len;
					} else
						++index;

					if ( rxBuffer.size() == _lengthOfMessage ) {
						// A frame that fails the CRC is dropped without waking any waiter.
						if ( !rxBuffer.isCRC16Valid() ) {
							rxBuffer.clear();
							_lengthOfMessage = 0;
							break;
						}

						if (_deviceState == States.COMMAND_STATE) {
							if ( rxBuffer.get(1) == 'S') {
								changeDeviceState(States.COMMAND_SUCCESSFUL);
								// The frame is copied before rxBuffer is cleared so the reply
								// survives the reset.
								resultBuffer = rxBuffer.get(0, _lengthOfMessage);

								_lastCommandState = States.COMMAND_SUCCESSFUL;

								rxBuffer.clear();
								_lengthOfMessage = 0;

								// signalAll must be called with cmdLock held, otherwise Condition
								// throws IllegalMonitorStateException.
								cmdLock.lock();
								try {
									cmdCond.signalAll();
								} finally {
									cmdLock.unlock();
								}
							} else {

								// An 'E' frame during a command is not a reply; it is forwarded as
								// device data while the command keeps waiting.
								byte[] buff = rxBuffer.get(0, rxBuffer.size());
								rxBuffer.clear();
								_lengthOfMessage = 0;

								KPOSData kposData = new KPOSData(buff, buff.length);
								onDeviceDataReceived(kposData);
							}
						} else if ( _deviceState == States.IDLE_STATE ) {
							// In IDLE_STATE no command is outstanding, so an 'S' response has no
							// receiver and is dropped.
							if ( rxBuffer.get(1) == 'S' ) {
								Log.w("KDCReader", "Response message is not acceptable in the idle state.");
								rxBuffer.clear();
								_lengthOfMessage = 0;
							} else {

								byte[] buff = rxBuffer.get(0, rxBuffer.size());
								rxBuffer.clear();
								_lengthOfMessage = 0;

								KPOSData kposData = new KPOSData(buff, buff.length);
								onDeviceDataReceived(kposData);
							}
						} else {
							rxBuffer.clear();
							_lengthOfMessage = 0;
							Log.w("KDCReader", "This received data cannot be processed in [" + _deviceState + "].");
						}
					} else {
						// If the buffer is already past the declared length (a length field under
						// 4), the frame is reset.
						if ( rxBuffer.size() > _lengthOfMessage ) {
							Log.e("KDCReader", "_rxBufferPtr can't be larger than lengthOfMessage. reset.");
							rxBuffer.clear();
							_lengthOfMessage = 0;
						}
					}
					break;
			}
		}
	}


	// Stops any existing connection and clears cached device info, then starts connecting under
	// the monitor and returns false at once if connect refuses. Otherwise it waits on connCond
	// with no timeout and reports the final connected state, so a wakeup from disconnect yields
	// false. An interrupt re-sets the flag so callers' isInterrupted checks stop their loops.
	private boolean connectSync(KDCDevice device) {
		if ( _connection == null )
			selectConnectionMode(device);
		if ( _connection == null ) {
			Log.i("KDCReader", "connection is null");
			return false;
		}
		synchronized (this) {
			_connection.stop(true);
			_connection.setCachedKDCDeviceInfo(null);
			_disconnectByUser = false;
			selectConnectionMode(device);
			if ( !_connection.connect(device) ) {
				return false;
			}
		}

		connLock.lock();
		try {
			connCond.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} finally {
			connLock.unlock();
		}

		return _connection != null && _connection.isConnected();
	}

	// Disconnects first with wakeup=false, so threads waiting in connectSync are not released. It
	// then records the device and starts connecting without waiting for the result.
	private void connect(KDCDevice<?> device, boolean disconnectForMRBT) {
		disconnect(disconnectForMRBT, false);

		synchronized (this) {
			_disconnectByUser = false;
			selectConnectionMode(device);

			setCurrentDevice(device);

			if ( _connection != null ) {
				_connection.connect(device);
			}
		}
	}
	// Tries each available Bluetooth device in turn and stops at the first connectSync success, a
	// user disconnect or a thread interrupt. Any exception ends the loop and the value reached so
	// far is returned, which is false unless a device already connected.
	public boolean Connect() {
		boolean success = false;
		ArrayList<BluetoothDevice> deviceList = GetAvailableDeviceList();
		try {
			for ( BluetoothDevice device : deviceList ) {
				KDCDevice<BluetoothDevice> kdcDevice = null;
				// getType exists only from JELLY_BEAN_MR2 on; below that every device is wrapped
				// as CLASSIC. DUAL and LE devices are both wrapped as SMART.
				boolean isBleDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE);
				if ( isBleDevice )
					kdcDevice = new KDCDevice<>("BLUETOOTH", "SMART", device);
				else
					kdcDevice = new KDCDevice<>("BLUETOOTH", "CLASSIC", device);

				kdcDevice.setDeviceName(device.getName());
				kdcDevice.setKdcName(device.getName());

				setCurrentDevice(kdcDevice);

				success = connectSync(getCurrentDevice());
				if ( success )
					break;
				if ( _disconnectByUser || Thread.currentThread().isInterrupted() )
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	public boolean Connect(KDCDevice<? extends BluetoothDevice> device) {
		if (device != null)
			return Connect(device.GetDevice());
		return false;
	}

	// Disconnects first, which sleeps at least 500 ms, then only starts the connection. The return
	// value tells whether connect accepted the request, not whether the link came up.
	public boolean Connect(BluetoothDevice device) {

		Disconnect();

		if ( device == null )
			return false;

		boolean success = false;
		boolean isBleDevice = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE);

		synchronized (this) {
			_disconnectByUser = false;
			KDCDevice kdcDevice;
			if ( isBleDevice )
				kdcDevice = new KDCDevice<>("BLUETOOTH", "SMART", device);
			else
				kdcDevice = new KDCDevice<>("BLUETOOTH", "CLASSIC", device);

			kdcDevice.setDeviceName(device.getName());
			kdcDevice.setKdcName(device.getName());

			setCurrentDevice(kdcDevice);
			selectConnectionMode(kdcDevice);

			if ( _connection != null ) {
				success = _connection.connect(getCurrentDevice());
			}
		}
		return success;
	}

	// Returns false below HONEYCOMB_MR1, when no context is held, or when the wrapped object is
	// not a UsbDevice; the ClassCastException in that case is caught.
	private boolean hasUsbPermission(KDCDevice device) {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ) {
			Context context = _wrContext.get();
			UsbDevice usbDevice = null;
			try {
				usbDevice = (UsbDevice) device.GetDevice();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			if ( context != null && usbDevice != null ) {
				UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
				return usbManager.hasPermission(usbDevice);
			}
		}
		return false;
	}

	// Interrupts any running worker and starts a new one for the new state; only the newest thread
	// is tracked.
	void handleUsbStatusChanged(boolean newState) {
		if( usbActionThread != null && usbActionThread.isAlive() ) {
			usbActionThread.interrupt();
		}
		usbActionThread = new UsbActionThread(this, newState);
		usbActionThread.start();
	}

	/**
	 * Connect Ex
	 */
	public boolean ConnectEx() {
		// First, try to connect to attached usb device
		ArrayList<KDCDevice<?>> deviceList = GetAvailableDeviceListEx("AttachedUsbDevice");
		for ( KDCDevice device : deviceList ) {
			// One attached USB device without permission ends the whole search: error 62464 is
			// reported and Bluetooth devices are never tried.
			if ( !hasUsbPermission(device) ) {
				if ( kdcErrorListener != null )
					kdcErrorListener.ErrorReceived(device, 62464);
				return false;
			}
			if ( connectSync(device) )
				return true;
			if ( _disconnectByUser || Thread.currentThread().isInterrupted() )
				return false;
		}

		// Bonded Bluetooth devices are tried only after every attached USB device has failed.
		deviceList = GetAvailableDeviceListEx("BondedBluetooth");
		for ( KDCDevice device2 : deviceList ) {
			if ( connectSync(device2) )
				return true;
			if ( _disconnectByUser || Thread.currentThread().isInterrupted() )
				return false;
		}
		return false;
	}

	public boolean ConnectEx(KDCDevice<?> device) {

		Disconnect();

		if ( device == null )
			return false;

		boolean success = false;
		synchronized (this) {
			_disconnectByUser = false;
		}
		// The permission check applies only to the "USBDEVICE" subtype; other devices go straight
		// to connect.
		if ( device.GetSubType().equals("USBDEVICE") && !hasUsbPermission(device) ) { // signal usb permission error
			if ( kdcErrorListener != null )
				kdcErrorListener.ErrorReceived(device, 62464);
			return false;
		}

		synchronized (this) {
			selectConnectionMode(device);
			setCurrentDevice(device);
			if ( _connection != null ) {
				success = _connection.connect(device);
			}
		}
		return success;
	}

	/**
	 * Start listening mode
	 */
	public void Listen() {
		Disconnect();

		// When the AUTO_CONNECTION_MODE setting exists, any mode other than EZVSP is forced to
		// BLUETOOTH_CLASSIC before listening starts.
		if ( settingManager.exist(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE) ) { // "AUTO_CONNECTION_MODE" settings is supported
			if ( GetConnectionMode() != KDCConstants.ConnectionMode.EZVSP ) {
				SetConnectionMode(KDCConstants.ConnectionMode.BLUETOOTH_CLASSIC);
			}
		}

		synchronized (this) {
			// An empty KDCDevice stands as current device because the peer is unknown until it
			// connects.
			setCurrentDevice(new KDCDevice<>());
			_disconnectByUser = false;
			if ( _connection != null ) {
				_connection.start();
			}
		}
	}

	// Reuses cached info whose model is known. Otherwise it asks for the serial number up to four
	// times and builds KDCDeviceInfo from it. For non-POS readers it then reads firmware, switches
	// to packet data format and sets up MSR, NFC and UHF as the model requires. Connectivity is
	// checked on the parameter before each command so a drop midway returns false; the result is
	// cached on the _connection field.
	private boolean configureKDCReader(KDCConnection connection) {

		boolean success = true;
		LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "ConfigureKDCReader");

		if ( _connection != null ) {
			_kdcDeviceInfo = _connection.getCachedKDCDeviceInfo();
			if ( _kdcDeviceInfo != null ) {
				if ( _kdcDeviceInfo.getModelConfig() != KDCConstantsPrivate.ModelConfig.UNKNOWN ) {
					LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "get Cached KDCDeviceInfo ");
					return true;
				} else {
					LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "get Cached KDCDeviceInfo but invalid.");
					_connection.setCachedKDCDeviceInfo(null);
				}
			}
		}

		LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "getSerialNumber");
		String serialNo = null;
		for ( int i=0; i<4; ++i ) { // run 4 times at the most
			// Either a dropped link or a missing ACTIVATED setting ends configuration with false
			// before any command is sent.
			if ( !connection.isConnected() || !settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED) ) {
				Log.i("KDCReader", "isConnected: " + this.IsConnected() + " " + connection.isConnected() + " activate: " + settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED));
				return false;
			}

			serialNo = getSerialNumber();
			if ( Thread.currentThread().isInterrupted() )
				return false;
			if ( serialNo != null )
				break;
		}

		// If all four tries return null, success is false and nothing is cached.
		if ( serialNo == null ) {
			success = false;
		} else  { // check POS
			_kdcDeviceInfo = new KDCDeviceInfo(serialNo);
			// A serial number that maps to an UNKNOWN model clears the info and fails
			// configuration.
			if ( _kdcDeviceInfo.getModelConfig() == KDCConstantsPrivate.ModelConfig.UNKNOWN ) {
				Log.e("KDCReader", "Detected as unknown device");
				_kdcDeviceInfo = null;
				return false;
			}

			if ( !this.IsPOSSupported() ) {
				Log.i("KDCReader", "Non POS device");

				if ( !connection.isConnected() )
					return false;
				String fwVer = getFirmwareVersion();
				if ( _kdcDeviceInfo != null )
					_kdcDeviceInfo.setFirmwareVersion(fwVer);

				if ( !connection.isConnected() )
					return false;
				SetDataFormat(KDCConstants.DataFormat.PACKET_DATA);

				if ( _kdcDeviceInfo != null ) {
					if ( _kdcDeviceInfo.IsMSR() ) {
						if ( !connection.isConnected() )
							return false;
						SetMSRDataType(KDCConstants.MSRDataType.PACKET);
					}
					_kdcDeviceInfo.setDataFormat(KDCConstants.DataFormat.PACKET_DATA);
					if ( _kdcDeviceInfo.IsNFC() ) {
						if ( !connection.isConnected() )
							return false;
						EnableNFCUIDOnly(true);
					}

					if ( _kdcDeviceInfo.IsUHF() ) { // UHF module check
						if ( !connection.isConnected() )
							return false;
						_kdcDeviceInfo.setUHFAttached(IsUHFModuleAttached());
					}
				}
				Log.i("KDCReader", "Non POS device init done");
			} else {
				Log.i("KDCReader", "POS device");
			}

			if ( _kdcDeviceInfo != null ) {
				if ( _kdcDeviceInfo.IsBluetooth() ) {
					boolean result = false;
					// A non-BLUETOOTH current device, a null device or a failed cast leaves result
					// false, so the name, address and firmware are set to empty strings instead.
					try {
						KDCDevice device = getCurrentDevice();
						if ( device != null && device.GetType().equals("BLUETOOTH") ) {
							Object obj = device.GetDevice();
							BluetoothDevice btDevice = (BluetoothDevice) obj;
							_kdcDeviceInfo.setBluetoothName(btDevice.getName());
							_kdcDeviceInfo.setBluetoothAddress(btDevice.getAddress());

							if ( !this.IsPOSSupported() ) {
								if ( !connection.isConnected() )
									return false;
								String bluetoothFW = GetBluetoothFirmwareVersion();
								_kdcDeviceInfo.setBluetoothFirmware(bluetoothFW);
							}
							result = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if ( !result ) {
						_kdcDeviceInfo.setBluetoothName("");
						_kdcDeviceInfo.setBluetoothAddress("");
						if ( !this.IsPOSSupported() )
							_kdcDeviceInfo.setBluetoothFirmware("");
					}
				}
			}

			if ( _connection != null )
				_connection.setCachedKDCDeviceInfo(_kdcDeviceInfo);
		}

		return success;

	}

	/**
	 * Notify if reader is connected or not.
	 */
	public boolean IsConnected() {
		return _connection != null && _connection.isConnected();
	}

	/**
	 * Disconnect or stop listening mode.
	 */
	public void Disconnect() {
		disconnect(false, true);
	}

	// Marks a user disconnect first so connection loops stop. A connected link (any link when
	// disconnectForMrbt is set) is stopped, its cached info dropped, and the sleep grows from
	// 500 ms to 1000 ms; a listening or connecting one is just stopped. With wakeup, it interrupts
	// the USB worker and signals connCond to release connectSync waiters.
	private void disconnect(boolean disconnectForMrbt, boolean wakeup) {
		long sleepTime = 500;
		synchronized ( this ) {
			_disconnectByUser = true;
			if ( (_connection != null) && ( disconnectForMrbt || _connection.isConnected()) ) {
				_connection.stop(true);
				_connection.setCachedKDCDeviceInfo(null);
				sleepTime = 1000;
			} else if ( _connection != null )
				_connection.stop(true);
		}

		try {
			// The sleep happens outside the monitor, so other threads can still enter synchronized
			// blocks meanwhile.
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}

		_kdcDeviceInfo = null;

		if ( wakeup ) {
			if ( usbActionThread != null && usbActionThread.isAlive() ) {
				usbActionThread.interrupt();
			}
			connLock.lock();
			try {
				connCond.signalAll();
			} finally {
				connLock.unlock();
			}
		}
	}

	/**
	 * Get the firmware version of the mobile reader.
	 */
	String getFirmwareVersion() {
		KDCCommandResult rs = execCommand(new KDCCommand("V"));
		return rs.getResult();
	}

	/**
	 * Get the serial number of the mobile reader.
	 */
	String getSerialNumber() {
		// configureKDCReader treats a null result from this command as a failed try and retries.
		KDCCommandResult rs = execCommand(new KDCCommand("M"));
		return rs.getResult();
	}

	/**
	 * To lock / unlock Mobile reader's buttons
	 *
	 * @param enable 'true' to lock, 'false' to unlock
	 */
	public boolean EnableButtonLock(boolean enable) {
		KDCCommandResult rs = execCommand(new KDCCommand(enable ? "GB1" : "GB0"));
		return rs.getStatus();
	}

	/**
	 * To lock / unlock Mobile reader's scan button
	 *
	 * @param enable 'true' to lock, 'false' to unlock
	 */
	public boolean EnableScanButtonLock(boolean enable) {
		// The flag is inverted: enable=true sends GNS with false.
		KDCCommandResult rs = execCommand(new KDCCommand("GNS", !enable));
		return rs.getStatus();
	}

	/**
	 * To lock Mobile reader's buttons
	 *
	 * @param mode       whether you want to lock Scan button only or ALL buttons
	 */
	public boolean LockButtons(KDCConstants.ButtonLockType mode) {
		KDCCommandResult rs = null;
		switch ( mode ) {
			case UP_DOWN_SCAN:
				rs = execCommand(new KDCCommand("GB1"));
				break;
			case SCAN_BUTTON_ONLY:
				// LockButtons sends GNS with 0 and UnlockButtons with 1 for the scan button.
				rs = execCommand(new KDCCommand("GNS", 0));
				break;
			case ALL_BUTTONS:
				// The GB1 result is ignored, so the return value reflects only the GNS command.
				execCommand(new KDCCommand("GB1"));
				rs = execCommand(new KDCCommand("GNS", 0));
				break;
		}
		return rs.getStatus();
	}

	/**
	 * To unlock Mobile reader's buttons
	 *
	 * @param mode       whether you want to unlock Scan button only or ALL buttons
	 */
	public boolean UnlockButtons(KDCConstants.ButtonLockType mode) {
		KDCCommandResult rs = null;
		switch ( mode ) {
			case UP_DOWN_SCAN:
				rs = execCommand(new KDCCommand("GB0"));
				break;
			case SCAN_BUTTON_ONLY:
				rs = execCommand(new KDCCommand("GNS", 1));
				break;
			case ALL_BUTTONS:
				// As in LockButtons, only the GNS result is returned for ALL_BUTTONS.
				execCommand(new KDCCommand("GB0"));
				rs = execCommand(new KDCCommand("GNS", 1));
				break;
		}
		return rs.getStatus();
	}

	/**
	 * Determine the battery level of the mobile reader.
	 */
	public int GetBatteryLevel() {
		KDCCommandResult rs = execCommand(new KDCCommand("B"));
		// The raw response bytes are converted to an int by KDCConverter.ToInt32.
		return KDCConverter.ToInt32(rs.getRawResult());
	}

	/**
	 * Set the system time of a mobile reader.
	 *
	 * @param date The time value to be set.
	 */
	public boolean SetTime(Date date) {
		KDCCommandResult rs = execCommand(new KDCCommand("C", date));
		return rs.getStatus();
	}

	/**
	 * Retrieves the system time of a mobile reader.
	 */
	public Date GetTime() {
		KDCCommandResult rs = execCommand(new KDCCommand("c"));
		return KDCConverter.ToDateTime(rs.getRawResult());
	}

	public boolean SyncSystemTime() {
		return SetTime(new Date(System.currentTimeMillis()));
	}

	public boolean ResetSystemTime() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.set with six fields leaves MILLISECOND unchanged, so the current milliseconds
		// carry into the time sent.
		calendar.set(2000, 0, 1, 0, 0, 0);
		return SetTime(calendar.getTime());
	}

	/**
	 * Command the mobile reader to start scanning.
	 */
	public void SoftwareTrigger() {
		bIsSoftwareTrigger = true;
		// Sends the command without waiting for a reply; the flag is set before sending.
		execCommandNoWait(new KDCCommand("D"), true);
	}

	public boolean EraseMemory() {
		// Given a 30000 ms wait time; SetFactoryDefault below uses 60000 ms.
		KDCCommandResult rs = execCommand(new KDCCommand("E").setWaitTime(30000));
		return rs.getStatus();
	}

	public boolean EraseLastData() {
		KDCCommandResult rs = execCommand(new KDCCommand("e"));
		return rs.getStatus();
	}

	public boolean SetFactoryDefault() {
		KDCCommandResult rs = execCommand(new KDCCommand("F").setWaitTime(60000));
		return rs.getStatus();
	}

	public int GetMemoryLeft() {
		KDCCommandResult rs = execCommand(new KDCCommand("GnS1"));
		return KDCConverter.ToInt32(rs.getRawResult());
	}

	public KDCConstants.SleepTimeout GetSleepTimeout() {
		KDCCommandResult rs = execCommand(new KDCCommand("GnTG"));
		// The raw integer reply is mapped to an enum through SleepTimeout.GetSleepTimeout; the HID
		// getters below follow the same pattern.
		return KDCConstants.SleepTimeout.GetSleepTimeout(KDCConverter.ToInt32(rs.getRawResult()));
	}

	public boolean SetSleepTimeout(KDCConstants.SleepTimeout sleepTimeout) {
		KDCCommandResult rs = execCommand(new KDCCommand("GnTS", sleepTimeout.GetValue()));
		return rs.getStatus();
	}

	public KDCConstants.HIDAutoLockTime GetHIDAutoLockTime() {
		KDCCommandResult rs = execCommand(new KDCCommand("GHTG"));
		return KDCConstants.HIDAutoLockTime.GetHIDAutoLockTime(KDCConverter.ToInt32(rs.getRawResult()));
	}

	public boolean SetHIDAutoLockTime(KDCConstants.HIDAutoLockTime hidAutoLockTime) {
		KDCCommandResult rs = execCommand(new KDCCommand("GHTS", hidAutoLockTime.GetValue()));
		return rs.getStatus();
	}

	public KDCConstants.HIDKeyboard GetHIDKeyboard() {
		KDCCommandResult rs = execCommand(new KDCCommand("GHKG"));
		return KDCConstants.HIDKeyboard.GetHIDKeyboard(KDCConverter.ToInt32(rs.getRawResult()));
	}

	public boolean SetHIDKeyboard(KDCConstants.HIDKeyboard keyboardType) {
		KDCCommandResult rs = execCommand(new KDCCommand("GHKS", keyboardType.GetValue()));
		return rs.getStatus();
	}

    /**
     * Get the HID printing first delay time for reader
     * @return HIDInitialDelay
     */
    public KDCConstants.HIDInitialDelay GetHIDInitialDelay()
    {
        // Read command for the HID initial delay. The raw reply goes through KDCConverter.ToInt32
        // and then HIDInitialDelay.GetHIDInitialDelay, so that lookup decides what any unexpected
        // number becomes.
        String commandString = "GndBG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return HID deley
        return KDCConstants.HIDInitialDelay.GetHIDInitialDelay(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the HID printing first delay time for reader
     * @param delay Set the HIDInitialDelay value
     * @return true if succeed, false otherwise.
     */
    public boolean SetHIDInitialDelay(KDCConstants.HIDInitialDelay delay)
    {
        // Sends delay.GetValue(), the enum's own value rather than its ordinal, so reordering
        // HIDInitialDelay constants does not change what is written. A null delay throws
        // NullPointerException before anything is sent.
        String commandString = "GndBS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,delay.GetValue()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the HID printing driver delay time between characters for reader
     * @return HID inter delay
     */
    public KDCConstants.HIDInterDelay GetHIDInterDelay()
    {
        // Same read pattern as the initial delay: ToInt32 on the raw reply, then the HIDInterDelay
        // lookup.
        String commandString = "GndCG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return HID delay
        return KDCConstants.HIDInterDelay.GetHIDInterDelay(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the HID printing driver delay time between characters for reader
     * @param delay Set the HIDInterDelay vlaue
     * @return true if succeed, false otherwise.
     */
    public boolean SetHIDInterDelay(KDCConstants.HIDInterDelay delay)
    {
        // Sends delay.GetValue(). The boolean returned is only the command status; the setting is
        // not read back to confirm it.
        String commandString = "GndCS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,delay.GetValue()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the HID printing special keyboard function for reader
     * @return HIDControlCharacter
     */
    public KDCConstants.HIDControlCharacter GetHIDControlCharacter()
    {
        // The reply is converted with ToInt32 and passed to GetHIDControlCharacter, which has to
        // accept the same numbers the setter below writes as ordinals.
        String commandString = "GnCG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return HID control character
        return KDCConstants.HIDControlCharacter.GetHIDControlCharacter(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the HID printing special keyboard function for reader
     * @param ctrl Set the HIDControlCharacter value
     * @return true if succeed, false otherwise.
     */
    public boolean SetHIDControlCharacter(KDCConstants.HIDControlCharacter ctrl)
    {
        // Unlike the delay setters, this passes ctrl.ordinal(). The declaration order of
        // HIDControlCharacter constants therefore is the value written to the reader, and
        // inserting or reordering constants changes what is sent.
        String commandString = "GnCS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,ctrl.ordinal()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Enable or disable reader connection status display
     * @param enabled True if turning this function on; otherwise false
     * @return true if succeed, false otherwise.
     */
    public boolean EnableDisplayConnectionStatus(boolean enabled)
    {
        // The boolean is handed to KDCCommand, which builds the argument.
        // IsDisplayConnectionStatusEnabled reads the setting back with GC2, testing the reply
        // against the character '1'.
        String commandString = "GC";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if reader connection status display is enabled.
     * @return True if reader connection status display is enabled; otherwise false.
     */
    public boolean IsDisplayConnectionStatusEnabled()
    {
        //Send command
        KDCCommandResult result=execCommand(new KDCCommand("GC2"));

        //Return the result
        return KDCConverter.ToBoolean(result.getRawResult(),'1');
    }

    /**
     * Disable or enable manually adjusting current date and time settings function on reader.
     * @param disabled True if turning this function on; otherwise false
     * @return true if succeed, false otherwise.
     */
    public boolean LockDateTimeSetting(boolean disabled)
    {
        // The parameter named disabled is passed straight through, so true is what turns the
        // date/time lock on.
        String commandString = "GD";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,disabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the current operation mode on the reader
     * @return the KDCConstants.OperationMode
     */
    public KDCConstants.OperationMode GetKDCMode()
    {
        // The mode reply is converted to an int and mapped by OperationMode.GetOperationMode.
        String commandString = "GKG";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        //Return mode
        return KDCConstants.OperationMode.GetOperationMode(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the KDC operation mode
     * @param mode Set the KDCConstants.OperationMode
     * @return true if succeed, false otherwise.
     */
    public boolean SetKDCMode(KDCConstants.OperationMode mode)
    {
        // Sends mode.GetMode(), the enum's own code rather than its ordinal.
        String commandString = "GKS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,mode.GetMode()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if menu barcodes are enabled
     * @return true if menu barcodes are enabled; otherwise false
     */
    public boolean IsMenuBarcodeStateEnabled()
    {
        //Send command
        KDCCommandResult result=execCommand(new KDCCommand("GnBG"));

        //Return the result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Set to enable menu barcodes
     * @param enabled True if enabling menu barcodes; otherwise false
     * @return true if succeed, false otherwise.
     */
    public boolean EnableMenuBarcodeState(boolean enabled)
    {
        // The boolean is passed to KDCCommand. IsMenuBarcodeStateEnabled reads the same setting
        // back with GnBG and the one-argument ToBoolean.
        String commandString = "GnBS";

        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Sends GFM and returns the reply as an int through KDCConverter.ToInt32. No unit or range is
     * checked here.
     */
    public int GetCurrentDBMemorySize()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GFM"));

        //Return the current DB memory size
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * enable or disable Enter key function
     * @param enabled Set true to enable Enter key function, false otherwise.
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableEnterKeyFunction(boolean enabled)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GESE",enabled));

        //return result
        return result.getStatus();
    }

    /**
     * Check if Enter key function is enabled
     * @return if Enter key function is enabled.
     */
    public boolean IsEnterKeyFunctionEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GEGE"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * enable or disable Extend Keypad function
     * @param enabled Set true to enable Extend Keypad function, false otherwise.
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableExtendKeypad(boolean enabled)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GESX",enabled));

        //return result
        return result.getStatus();
    }

    /**
     * Check if  Extend Keypad function is enabled
     * @return if Extend Keypad function is enabled.
     */
    public boolean IsExtendKeypadEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GEGX"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Numeric Keypad
     * @param enabled true if enable Numeric Keypad, false if disable Numeric Keypad
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableKeypad(boolean enabled)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GkNS",enabled));

        //return result
        return result.getStatus();
    }

    /**
     * Check if the Numeric Keypad is enabled
     * @return true if the Numeric Keypad is enabled, false otherwise
     */
    public boolean IsKeypadEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GkNG"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable MFi mode support on reader
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableMFiMode(boolean enabled)
    {
        // The enable flag goes to KDCCommand as a boolean argument, and IsMFiEnabled reads it back
        // with GfG. IsMFiAuthChipInstalled uses a separate bTi query rather than this setting.
        String commandString = "GfS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if reader supports MFi mode
     * @return true if supports MFi mode, false otherwise.
     */
    public boolean IsMFiEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GfG"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Check if reader has MFi authentication IC
     * @return true if reader has MFi authentication IC, false otherwise.
     */
    public boolean IsMFiAuthChipInstalled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bTi"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }


    /**
     * Sends exactly the same GC command and boolean as EnableDisplayConnectionStatus, so both
     * methods write the same reader setting, which IsDisplayConnectionStatusEnabled reads back.
     */
    public boolean EnablePortConnectionStatusMessage(boolean enabled)
    {
        // Same command string as in EnableDisplayConnectionStatus; changing it in only one place
        // makes the two methods write different things.
        String commandString = "GC";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the memory configuation of the reader
     * @return MemoryConfiguration if succeeds, MemoryConfiguration.MEMORY_0P5M_3P5M otherwise
     */
    public KDCConstants.MemoryConfiguration GetMemoryConfiguration()
    {
        // Without flash support the reader is never asked for its configuration. Instead a fixed
        // MEMORY_0P5M_3P5M is returned, which callers cannot tell apart from a real reading.
        if(!IsFlashSupported()){
            // For a reader where IsFlashSupported is false, this method costs one query (the flash
            // check) and GFCG is never sent.
            return KDCConstants.MemoryConfiguration.MEMORY_0P5M_3P5M;
        }
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GFCG"));

        //return configuration
        return KDCConstants.MemoryConfiguration.GetMemoryConfiguration(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Set the memory configuration of the reader
     * @param config
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetMemoryConfiguration(KDCConstants.MemoryConfiguration config){
        // Checked before the null test, so even a null config costs an IsFlashSupported round trip
        // before false is returned.
        if(!IsFlashSupported()){
            return false;
        }

        // A null config is rejected here rather than failing on config.GetMemoryConfiguration()
        // further down.
        if(config==null){
            return false;
        }

        // The write has two steps. GFCC must report success first, and only then is GFCS sent with
        // the configuration code. If GFCC's status is false, the configuration command is never
        // sent.
        if(confirmMemoryConfigurationChange()) {
            //Send command
            KDCCommandResult result = execCommand(new KDCCommand("GFCS",
                    config.GetMemoryConfiguration()));

            //return result
            return result.getStatus();
        }else{
            // Reached when the GFCC step reports failure; no configuration command was sent.
            return false;
        }
    }

    /**
     * Confirm memory reconfiguration with the user
     * @return True if the user confirms the memory reconfiguration, otherwise, false.
     */
    private boolean confirmMemoryConfigurationChange(){
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GFCC"));

        //return result
        return result.getStatus();

    }

    /**
     * Enable or disable reader display scrolling
     * @param enabled True if enabling this function; otherwise, false.
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableDisplayScroll(boolean enabled)
    {
        //Send command
        KDCCommandResult result =execCommand(new KDCCommand(enabled ? "GL1" : "GL0"));

        //return result
        return result.getStatus();
    }

    /**
     * Check if  reader display scrolling is enabled
     * @return True if reader display scrolling is enabled; otherwise false.
     */
    public boolean IsScrollingEnabled()
    {
        //Send command
        KDCCommandResult result =execCommand(new KDCCommand("GL2"));

        //Return the result
        return KDCConverter.ToBoolean(result.getRawResult(),'1');
    }

    /**
     * Display the input text at a specific position on the LCD
     * @param x The x-coordinate
     * @param y The y-coordinate
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayPosition(int x, int y){
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GM",x,y));

        //return result
        return result.getStatus();
    }

    /**
     * Clear the reader's LCD and leave it blank
     * @return true if this operation is successful, false otherwise.
     */
    public boolean ClearDisplay()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMC0"));

        //return result
        return result.getStatus();

    }

    /**
     * Display bitmap image on reader
     * @param id the Id of the image
     * @return true if this operation is successful, false otherwise.
     */
    public boolean DisplayBitmap(int id)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMd",id));

        //Return the result
        return result.getStatus();
    }

    /**
     * Display bitmap image on reader, and clear screen
     * @param id the Id of the image
     * @return true if this operation is successful, false otherwise.
     */
    public boolean DisplayBitmapWithClearScreen(int id)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMD",id));

        //Return the result
        return result.getStatus();
    }

    /**
     * Set the font size for displayed messages on the LCD
     * @param fontSize Determines the font size for any message displayed
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayMessageFontSize(KDCConstants.FontSize fontSize)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMf",fontSize.ordinal()));

        //return result
        return result.getStatus();
    }

    /**
     * Set the time that a message will be displayed on the LCD
     * @param seconds Determines how long a message will be displayed on LCD
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayMessageDuration(int seconds)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMS",seconds));

        //return result
        return result.getStatus();
    }

    /**
     * Set the reverse text for displayed messages on the LCD, or turn it off
     * @param attrib Determines the text attribute for any message displayed on LCD
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetMessageTextAttribute(KDCConstants.MessageTextAttribute attrib)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("GMR",(attrib== KDCConstants.MessageTextAttribute.REVERSE_TEXT?"1":"0")));

        //return result
        return result.getStatus();
    }

    /**
     * Display a message on LCD
     * @param msg the text message to be displayed
     * @return  true if this operation is successful, false otherwise.
     */
    public boolean SetDisplayMessage(String msg)
    {
        //Send command
        KDCCommandResult result = execCommandWoTerminator(new KDCCommand("GMT",msg));

        //Return the result
        return result.getStatus();
    }

    /**
     * Display a message on LCD, wait for user confirmation
     * @param message the string to be displayed
     * @return the character the user has pressed to confirm reception of the displayed message
     */
    public String SetDisplayMessageAndGetUserConfirmation(String message)
    {
        // A free-text message, so it goes through execCommandWoTerminator like SetDisplayMessage.
        // The third KDCCommand argument, 60000, is far larger than the 5*1000 used for barcode
        // option writes. The reply string from getResult() is returned as the pressed key, not a
        // status.
        return execCommandWoTerminator(new KDCCommand("GMQ",message,60000)).getResult();
    }

    /**
     * Enable or disable partial data display menu barcodes
     * @param enable Determines whether to enable or disable displaying only a portion of the barcode data on the reader's LCD
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnablePartialDisplayMenuEntry(boolean enable)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand((enable?"Gpm1":"Gpm0")));

        //return result
        return result.getStatus();
    }

    /**
     * Set the start position of partial data display
     * @param position Determines the position to start display of the specified amount of data from barcode
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetPartialDataDisplayStartPosition(int position)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("Gps",position));

        //return result
        return result.getStatus();
    }

    /**
     * Set the number of characters to display
     * @param length Determines the number of characters to be displayed
     * @return true if this operation is successful, false otherwise.
     */
    public boolean SetPartialDataDisplayLength(int length)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("Gpl",length));

        //return result
        return result.getStatus();
    }

    /**
     * Get the current beep volume level
     * @return the beep volume level
     */
    public KDCConstants.Volume GetBeepVolume()
    {
        //if beep sound is turned off
        if(!IsBeepSoundEnabled())
        {
            // With beep sound off, NONE is returned without sending Gb3, so the stored beeper
            // level is hidden. IsHighBeepVolumeEnabled skips this check and can still report HIGH.
            return KDCConstants.Volume.NONE;
        }
        // Only reached when Gb2 reports beep sound on, so a non-NONE answer costs two round trips.
        return getBeeperVolume();
    }

    /**
     * Set the beep volume level
     * @param volume Determines the volume an audible beep will be generated at
     */
    public void SetBeepVolume(KDCConstants.Volume volume)
    {
        // NONE is represented by switching beep sound off, not by a volume level. The level stored
        // on the reader is left as it was.
        if(volume== KDCConstants.Volume.NONE)
        {
            // The statuses of both branches are not returned to the caller; GetBeepVolume can read
            // the outcome back.
            EnableBeepSound(false);
        }else{
            // Beep sound is switched on first, because while it is off GetBeepVolume keeps
            // returning NONE whatever level is written next.
            EnableBeepSound(true);
            // setBeeperVolume sends GbV0 for LOW and GbV1 for every other value. For example, HIGH
            // sends Gb1 and then GbV1.
            setBeeperVolume(volume);
        }
    }

    /**
     * Get beeper volume
     * @return the volume beeper is using
     */
    private KDCConstants.Volume getBeeperVolume()
    {
        //send command
        KDCCommandResult result = execCommand(new KDCCommand("Gb3"));

        //get the volume level
        return KDCConstants.Volume.GetVolume(KDCConverter.ToInt32(result.getRawResult())+1);
    }

    /**
     * Set beeper volume
     * @param volume Determines the beeper volume
     * @return  true if this operation is successful, false otherwise.
     */
    private boolean setBeeperVolume(KDCConstants.Volume volume)
    {
        //Send command
        KDCCommandResult result= execCommand(new KDCCommand(volume== KDCConstants.Volume.LOW ?"GbV0":"GbV1"));

        //return result
        return result.getStatus();
    }

    /**
     * Enable or disable high beep volume
     * @param enable Determines whether to enable or disable the higher, louder beep sound
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableHighBeepVolume(boolean enable)
    {
        //Set beeper volume
        return setBeeperVolume(enable?KDCConstants.Volume.HIGH:KDCConstants.Volume.LOW);
    }

    /**
     * Check if the high beep volume is enabled or disabled
     * @return true if beeper volume is high; otherwise false.
     */
    public boolean IsHighBeepVolumeEnabled()
    {
        // Reads Gb3 directly without checking Gb2, so this can return true while beep sound is
        // disabled.
        return(getBeeperVolume())== KDCConstants.Volume.HIGH;
    }

    /**
     * Enable or disable beep sound
     * @param enable Determines whether to enable (true) or disable (false) beep sound
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBeepSound(boolean enable)
    {
        // The flag picks one of two fixed command strings instead of being passed as an argument;
        // Gb2 is the matching query.
        KDCCommandResult result =execCommand(new KDCCommand((enable?"Gb1":"Gb0")));
        // Only the command status is returned; the beep setting is not re-read.
        return result.getStatus();
    }

    /**
     * Check if beep is enabled or not enabled
     * @return true if beep is enabled, false means disabled
     */
    public boolean IsBeepSoundEnabled()
    {
        // The same query GetBeepVolume sends before deciding whether to ask for the level.
        KDCCommandResult result = execCommand(new KDCCommand("Gb2"));
        // One-argument ToBoolean, unlike the bT0 flag readers, which pass an extra selector value.
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Beeper on Power ON
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnablePowerOnBeep(boolean enable)
    {
        // Setter commands here end in S and their queries in G: GbPS/GbPG, then GbSS/GbSG,
        // GbCS/GbCG and GnVS/GnVG below.
        String commandString = "GbPS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if beeper on Power ON is enabled
     * @return true if beeper on Power ON is enabled, false means disabled
     */
    public boolean IsPowerOnBeepEnabled()
    {
        // Read with the one-argument ToBoolean; nothing is cached between calls.
        KDCCommandResult result = execCommand(new KDCCommand("GbPG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Beeper on Barcode Scan
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBeepOnScan(boolean enable)
    {
        // This code does not consult the Gb2 beep-sound state before writing the scan beep
        // setting.
        String commandString = "GbSS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if beeper on Barcode Scan is enabled
     * @return true if beeper on Barcode Scan is enabled, false means disabled
     */
    public boolean IsBeepOnScanEnabled()
    {
        // Read back on its own; the result is not combined with IsBeepSoundEnabled.
        KDCCommandResult result = execCommand(new KDCCommand("GbSG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Beeper on Connection
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBeepOnConnect(boolean enable)
    {
        // Connection beep switch, in the same boolean-argument form as the other beeper switches.
        String commandString = "GbCS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if beeper on Connection is enabled
     * @return true if beeper on Connection is enabled, false means disabled
     */
    public boolean IsBeepOnConnectEnabled()
    {
        // Each call sends its own query; there is no local copy of the setting.
        KDCCommandResult result = execCommand(new KDCCommand("GbCG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Vibrator
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableVibrator(boolean enable)
    {
        // Vibrator switch, following the same S/G command naming as the beeper switches.
        String commandString = "GnVS";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if vibrator is enabled
     * @return true if vibrator is enabled, false means disabled
     */
    public boolean IsVibratorEnabled()
    {
        // Reply read with the one-argument ToBoolean.
        KDCCommandResult result = execCommand(new KDCCommand("GnVG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enable or disable Bluetooth Auto Connect
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothAutoConnect(boolean enabled)
    {
        // The write uses its own bT3 command, but the state is read back by IsAutoConnectEnabled
        // from the shared bT0 reply with selector 8.
        String commandString = "bT3";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if Bluetooth auto connect is enabled
     * @return true if Bluetooth auto connect is enabled, false otherwise.
     */
    public boolean IsAutoConnectEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),8);
    }

    /**
     * Enable or disable Bluetooth automatic re-connection when power on is enabled
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothAutoPowerOn(boolean enabled)
    {
        // Written with bT4; IsAutoPowerOnEnabled reads the same bT0 reply with selector 16.
        String commandString = "bT4";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if Bluetooth automatic re-connection on power ON is enabled
     * @return true if Bluetooth automatic re-connection on power ON is enabled, false otherwise.
     */
    public boolean IsAutoPowerOnEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),16);
    }


    /**
     * Enable  or disable Bluetooth Auto Power Off When Disconnected
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothAutoPowerOff(boolean enable)
    {
        // Written with bT5; read back from bT0 with selector 32.
        String commandString = "bT5";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enable));

        //Return Status
        return res.getStatus();
    }

    /**
     * Check if reader's bluetooth is enabled to auto power off when disconnected
     * @return true if is enabled, false otherwise.
     */
    public boolean IsBluetoothAutoPowerOffEnabled()
    {
        // The same bT0 query used by every Bluetooth flag reader in this class. Each reader sends
        // its own query, so checking several flags costs one round trip each.
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));
        // Only the second ToBoolean argument differs between these readers. Across this class the
        // values used are 1, 4, 8, 16, 32, 64 and 128, each a distinct power of two.
        return KDCConverter.ToBoolean(result.getRawResult(),32);
    }

    /**
     * Enable or disable beep warning before Bluetooth automatic power off
     * @param enabled
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothBeepWarning(boolean enabled)
    {
        // Written with bT6; IsBluetoothBeepWarningEnabled reads bT0 with selector 64.
        String commandString = "bT6";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,enabled));

        //Return Status
        return res.getStatus();
    }

    /**
     * check if beep warning before Bluetooth automatic power off is enabled
     * @return true if beep warning before bluetooth automatic power off is enbaled, false otherwise.
     */
    public boolean IsBluetoothBeepWarningEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),64);
    }

    /**
     * Set the bluetooth profile
     * @param profile select the profile
     * @return true if succeeded, false otherwise.
     */
    public boolean SetDeviceProfile(KDCConstants.DeviceProfile profile)
    {
        // Sends profile.GetValue(). The read uses the separate bTcG command rather than the bT0
        // flag query.
        String commandString = "bTc";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,profile.GetValue()));

        //Return Status
        return res.getStatus();
    }

    /**
     * Get the bluetooth profile
     * @return bluetooth profile
     */
    public KDCConstants.DeviceProfile GetDeviceProfile()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bTcG"));

        //return result
        return KDCConstants.DeviceProfile.GetDeviceProfile( KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Get the minimum delay time to enter power-off mode after disconnecting from host device.
     * @return the bluetooth auto power off delay
     */
    public KDCConstants.BluetoothAutoPowerOffDelay GetBluetoothAutoPowerOffTimeout()
    {
        // Read half of the bT70/bT71 pair. The reply is converted with ToInt32 and mapped by
        // GetBluetoothAutoPowerOffDelay.
        String commandString = "bT70";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));
        // The setter writes GetMinutes() as decimal text. A round trip therefore relies on this
        // lookup mapping that minute count back to the same constant.
        return KDCConstants.BluetoothAutoPowerOffDelay.GetBluetoothAutoPowerOffDelay(KDCConverter.ToInt32(res.getRawResult()));
    }

    /**
     * Set the minimum delay time to enter power-off mode after disconnecting from host device.
     * @param delay
     * @return true if succeeded, false otherwise.
     */
    public boolean SetBluetoothAutoPowerOffTimeout(KDCConstants.BluetoothAutoPowerOffDelay delay)
    {
        // Write half of the pair; the minute count is concatenated to a string, for example a
        // constant whose GetMinutes() is 5 sends the text "5".
        String commandString = "bT71";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,""+delay.GetMinutes()));

        // Only the command status is returned.
        return res.getStatus();
    }

    /**
     * enable or disable the power off message which appearres when the device auto powers off
     * @param enabled true to enable the power off message, false to disable it.
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothPowerOffMessage(boolean enabled)
    {
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(enabled ? "bT81" : "bT80"));

        // The flag selects bT81 or bT80 as the whole command. IsPowerOffMessageEnabled reads the
        // setting back through bT0 with selector 4.
        return res.getStatus();
    }

    /**
     * check if power off message is enabled
     * @return true if power off message is enabled, false otherwise.
     */
    public boolean IsPowerOffMessageEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),4);
    }

    /**
     * Get the bluetooth MAC address
     * @return bluetooth MAC address
     */
    public String GetBluetoothMACAddress()
    {
        // The address is returned as the reply's getResult() string, with no formatting or
        // validation here.
        String commandString = "bT9";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        // Returns text rather than a status, unlike the setters around it.
        return res.getResult();
    }

    /**
     * Reads bTO0 and converts with KDCConverter.ToInt rather than the ToInt32 used by the other
     * getters, then maps the number through GetBluetoothAutoPowerOnDelay.
     */
    public KDCConstants.BluetoothAutoPowerOnDelay GetBluetoothAutoPowerOnDelay(){
        // The command contains the letter O, unlike the bT0 flag query; the pair is bTO0 for
        // reading and bTO1 for writing.
        String commandString = "bTO0";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        // The setter writes ordinal(), so a round trip requires this lookup to map an ordinal back
        // to its constant.
        return KDCConstants.BluetoothAutoPowerOnDelay.GetBluetoothAutoPowerOnDelay(KDCConverter.ToInt(res.getRawResult()));
    }

    /**
     * Writes delay.ordinal() as decimal text, so the declaration order of
     * BluetoothAutoPowerOnDelay constants is the value sent. A null delay throws
     * NullPointerException.
     */
    public boolean SetBluetoothAutoPowerOnDelay(KDCConstants.BluetoothAutoPowerOnDelay delay){
        String commandString = "bTO1";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString,""+delay.ordinal()));

        // Only the command status is returned.
        return res.getStatus();
    }

    /**
     * Get bluetooth firmware version
     * @return bluetooth firmware version
     */
    public String GetBluetoothFirmwareVersion()
    {
        // The firmware version comes back as the reply's getResult() string.
        String commandString = "bTV";
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(commandString));

        return res.getResult();
    }


    /**
     * Enable or disable wakeup null setting
     * @param enabled true to require a sequence of null bytes when bluetooth wakes up, false otherwise.
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothWakeupNull(boolean enabled)
    {
        //Send Command
        KDCCommandResult res = execCommand(new KDCCommand(enabled ? "bTW1" : "bTW0"));
        // The flag selects bTW1 or bTW0. IsWakeupNullsEnabled reads the setting through bT0 with
        // selector 128.
        return res.getStatus();
    }

    /**
     * Check if reader require a sequence of null bytes first when bluetooth wakes up
     * @return true if requiring a sequence of null bytes first when bluetooth wakes up, false otherwise.
     */
    public boolean IsWakeupNullsEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),128);
    }

    /**
     * Enable or disable Bluetooth dual mode toggle
     * @param enabled Determines whether to enable or disable Bluetooth dual mode toggle. True for enable
     * @return true if succeeded, false otherwise.
     */
    public boolean EnableBluetoothToggle(boolean enabled)
    {
        //Send command
        KDCCommandResult result =execCommand(new KDCCommand("bTHA",enabled));

        //return the result
        return result.getStatus();
    }

    /**
     * check if Bluetooth dual mode toggle is enabled
     * @return true if Bluetooth dual mode toggle is enabled, false otherwise.
     */
    public boolean IsBluetoothToggleEnabled()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("bT0"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult(),1);
    }

    /**
     * Enable or disable the disconnect button
     * @param enable
     * @return true if this operation is successful, false otherwise.
     */
    public boolean EnableBluetoothDisconnectButton(boolean enable)
    {
        //Send command
        KDCCommandResult res = execCommand(new KDCCommand("bTdS",enable));

        //return result
        return res.getStatus();
    }

    /**
     * check if bluetooth disconnect button is enabled
     * @return true if bluetooth disconnect button is enabled, false otherwise.
     */
    public boolean IsBluetoothDisconnectButtonEnabled()
    {
        // The query paired with the bTdS setter, read with the one-argument ToBoolean rather than
        // from the bT0 flags.
        KDCCommandResult result =execCommand(new KDCCommand("bTdG"));

        //return result
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Get the minimum barcode length
     * @return Min barcode length
     */
    public int GetMinimumBarcodeLength()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("l"));

        ///return the min barcode length
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * Set the minimum barcode length
     * @param length
     * @return the command result
     */
    public boolean SetMinimumBarcodeLength(int length)
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("L",length));

        //return result
        return result.getStatus();
    }

    /**
     * Get the number of stored barcodes
     * @return the number of stored barcodes
     */
    public int GetNumberOfStoredBarcode()
    {
        //Send command
        KDCCommandResult result = execCommand(new KDCCommand("N"));

        ///return the number of stored barcodes
        return KDCConverter.ToInt32(result.getRawResult());
    }


    /**
     * Get one stored data from reader internal flims memory and return the stored data through an event
     */
    public void GetStoredDataSingle(){
        // Delegates with a null listener, so the started thread gets no progress listener.
        GetStoredDataSingle(null);
    }


    /**
     * Get one stored data from reader internal flims memory and return the stored data through an event, provide a KDCProgressLister to monitor data receiving progress
     * @param progressLister
     */
    public void GetStoredDataSingle(KDCProgressListener progressLister){
        // Logged under the KDC_READER debug category before any thread handling.
        LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER,"KDCReader","GetStoredDataSingle");

        // A previous retrieval may still be running. It is stopped before the field is
        // overwritten, so no running thread loses its only reference here without being cancelled.
        if (getStoredDataThread!=null){
            //stop this thread if needed.
            if(getStoredDataThread.isAlive()){
                // Interrupt is sent only while the old thread is alive; a finished thread is not
                // interrupted.
                getStoredDataThread.interrupt();
            }
            // cancel() runs whether or not the thread was alive, so every previous thread object
            // is cancelled before being replaced.
            getStoredDataThread.cancel();
        }
        //start a new thread
        getStoredDataThread = new GetStoredDataSingleThread(this,progressLister);
        // The new thread gets this reader and the listener. The call returns without waiting for
        // any data.
        getStoredDataThread.start();
    }

    /**
     * Get barcode option
     * @return a KDCBarcodeOption instance
     */
    public KDCBarcodeOption GetBarcodeOption()
    {
        // The raw bytes of the "o" reply are wrapped directly in the option object.
        KDCCommandResult result=execCommand(new KDCCommand("o"));
        KDCBarcodeOption opt=new KDCBarcodeOption(result.getRawResult());
        // Lazy creation: the first call costs an extra getSerialNumber query. Later calls, and
        // GetSymbology, reuse the cached info.
        if(_kdcDeviceInfo==null)
        {
            _kdcDeviceInfo=new KDCDeviceInfo(getSerialNumber());
        }
        // Initialize is called with the cached info before returning, so callers always receive an
        // initialized instance.
        opt.Initialize(_kdcDeviceInfo);
        return opt;
    }


    /**
     * Set barcode option according to the setting in barcodeOption parameter
     * @param barcodeOption the barcode option which is going to be set
     * @param kdcDev the KDCDeviceInfo of the connected KDC
     * @return  true if success, false otherwise.
     */
    public boolean SetBarcodeOption(KDCBarcodeOption barcodeOption,KDCDeviceInfo kdcDev)
    {
        // Uses the caller's kdcDev, not the cached _kdcDeviceInfo, to build the command bytes, and
        // passes 5*1000 as the extra KDCCommand argument.
        KDCCommandResult result=execCommand(new KDCCommand("O",barcodeOption.GetCommand(kdcDev),5*1000));
        return result.getStatus();
    }

    /**
     * Disable all options
     * @return true if success, false otherwise.
     */
    public boolean DisableAllOptions() {
        // Java zero-fills new arrays, so these eight bytes are already all zero before the fill.
        byte[] defaultDisabledOptions = new byte[8];
        Arrays.fill(defaultDisabledOptions, (byte) 0);
        // Short-circuits: if _kdcDeviceInfo has not been filled by GetBarcodeOption or
        // GetSymbology, this returns false and nothing is sent.
        return _kdcDeviceInfo!=null&&SetBarcodeOption(new KDCBarcodeOption(defaultDisabledOptions),_kdcDeviceInfo);
    }

    /**
     *  Enable all options
     * @return true if success, false otherwise.
     */
    public boolean EnableAllOptions() {
        byte[] defaultEnabledOptions ;
        // The option layout depends on the model: 2D readers get 8 bytes, all others 4.
        if(IsModel2D()){
            // ByteBuffer writes big-endian by default. The first putInt fills bytes 0–3 and
            // advances, and putInt(4, …) writes bytes 4–7 at an absolute index, giving exactly 8
            // bytes.
            defaultEnabledOptions  = ByteBuffer.allocate(8).putInt(-2146435064).putInt(4,71585379).array();
        }else{
            // A single big-endian int fills all 4 bytes of the buffer.
            defaultEnabledOptions = ByteBuffer.allocate(4).putInt(264830465).array();
        }
        // Same null guard as DisableAllOptions: without cached device info nothing is sent.
        return _kdcDeviceInfo!=null&&SetBarcodeOption(new KDCBarcodeOption(defaultEnabledOptions),_kdcDeviceInfo);
    }

    /**
     * get symbology
     * @return a KDCSymbology instance
     */
    public KDCSymbology GetSymbology()
    {
        // The raw bytes of the "s" reply are wrapped directly in the symbology object.
        KDCCommandResult result=execCommand(new KDCCommand("s"));
        KDCSymbology opt=new KDCSymbology(result.getRawResult());
        // Shares the lazily built device info with GetBarcodeOption; whichever runs first triggers
        // the getSerialNumber query.
        if(_kdcDeviceInfo==null)
        {
            _kdcDeviceInfo=new KDCDeviceInfo(getSerialNumber());
        }
        // Initialized with the cached info before being handed to the caller.
        opt.Initialize(_kdcDeviceInfo);
        return opt;
    }

    /**
     * Set symbology according to the setting in symbology parameter
     *
     * @param symbology the symbology options which are going to be set
     * @param kdcDev
     * @return true if success, false otherwise
     */
    public boolean SetSymbology(KDCSymbology symbology, KDCDeviceInfo kdcDev)
    {
        // Like SetBarcodeOption, this builds the command from the caller's kdcDev and passes
        // 5*1000 as the extra argument.
        KDCCommandResult result=execCommand(new KDCCommand("S",symbology.GetCommand(kdcDev),5*1000));
        return result.getStatus();
    }


    /**
     * Disable all symbologies
     * @return true if success, false otherwise.
     */
    public boolean DisableAllSymbologies()
    {
        // Eight zero bytes, the same layout size as the 2D enable mask below.
        byte[] defaultDisabledSymbologies = new byte[8];
        Arrays.fill(defaultDisabledSymbologies, (byte) 0);
        // Returns false without sending anything while _kdcDeviceInfo is still null.
        return _kdcDeviceInfo!=null&&SetSymbology(new KDCSymbology(defaultDisabledSymbologies),_kdcDeviceInfo);
    }

    /**
     * Enables all symbologies
     * @return true if success, false otherwise.
     */
    public boolean EnableAllSymbologies()
    {
        byte[] defaultEnabledSymbologies;
        // 2D readers get an 8-byte mask, others a 4-byte one, matching EnableAllOptions.
        if (IsModel2D())
        {
            // Two big-endian ints: bytes 0–3 from the relative putInt, bytes 4–7 from the absolute
            // putInt at index 4.
            defaultEnabledSymbologies  = ByteBuffer.allocate(8).putInt(33554431).putInt(4, 2095103).array();
        }
        else
        {
            // One big-endian int fills the 4-byte buffer.
            defaultEnabledSymbologies  = ByteBuffer.allocate(4).putInt(1048575).array();
        }
        // Same cached-info guard as DisableAllSymbologies.
        return _kdcDeviceInfo!=null&&SetSymbology(new KDCSymbology(defaultEnabledSymbologies),_kdcDeviceInfo);
    }


    /***** reader option commands ******/
    /**
     * Get the timeout for scanner scan
     * @return scan timeout
     */
    public int GetScanTimeout(){
        // The reply is parsed as an int. Values written through SetScanTimeout are clamped to
        // 100–10000.
        KDCCommandResult result=execCommand(new KDCCommand("t"));
        return KDCConverter.ToInt32(result.getRawResult());
    }


    /**
     * Set the timeout for scanner scan
     * @param timeout scan timeout (min. 100, max. 10000)
     * @return true if success, false otherwise.
     */
    public boolean SetScanTimeout(int timeout){
        // Clamps to the documented range: 50 becomes 100, 20000 becomes 10000, and 5000 or the
        // bounds themselves are sent unchanged.
        if (timeout<100)
            timeout=100;
        else if (timeout>10000)
            timeout=10000;

        // The clamped value is sent, not the caller's original.
        KDCCommandResult result=execCommand(new KDCCommand("T",timeout));
        return result.getStatus();
    }

    /**
     * Set the data process mode for barcode scanning
     * @param mode
     * @return true if success, false otherwise.
     */
    public boolean SetDataProcessMode(KDCConstants.DataProcess mode){
        // Sends the enum ordinal as decimal text, so DataProcess declaration order is the value
        // written.
        KDCCommandResult result=execCommand(new KDCCommand("U",""+mode.ordinal()));
        return result.getStatus();
    }

    /**
     * Get the current data process mode for barcode scanning
     * @return dataprocess mode
     */
    public KDCConstants.DataProcess GetDataProcessMode(){
        // The reply is mapped back through DataProcess.GetDataProcess after ToInt32.
        KDCCommandResult result=execCommand(new KDCCommand("u"));
        return KDCConstants.DataProcess.GetDataProcess(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Set the KDC data format output
     * @param dataFormat Determines the data format output
     * @return true if success, false otherwise.
     */
    public boolean SetDataFormat(KDCConstants.DataFormat dataFormat){
        // Sends the DataFormat ordinal as an int argument, so constant order matters here too.
        KDCCommandResult result = execCommand(new KDCCommand("w", dataFormat.ordinal()));
        // The cached format is updated only after a successful write. A failed write leaves it
        // unchanged, and with no cached info nothing is stored.
        if(_kdcDeviceInfo!=null&&result.getStatus()){
            _kdcDeviceInfo.setDataFormat(dataFormat);
        }
        // Returns the same status already checked above.
        return result.getStatus();
    }

    /**
     * Get KDC data format output
     * @return The KDC data format output
     */
    public KDCConstants.DataFormat GetDataFormat(){
        // Reads from the reader with GnF, not from the cached device info, and uses a different
        // command than the "w" write.
        KDCCommandResult result = execCommand(new KDCCommand("GnF"));
        return KDCConstants.DataFormat.GetDataFormat(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Set the security level
     * @param level the security level
     * @return true if success, false otherwise.
     */
    public boolean SetSecurityLevel(int level){
        // The level is passed through as an int without any range check.
        KDCCommandResult result=execCommand(new KDCCommand("Z",level));
        return result.getStatus();
    }

    /**
     * Get the security level
     * @return the seucrty level
     */
    public int GetSecurityLevel(){
        // The reply is returned as a plain int; no mapping to an enum is done.
        KDCCommandResult result=execCommand(new KDCCommand("z"));
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * Get data prefix
     * @return prefix string
     */
    public String GetDataPrefix(){
        // Returns the reply text from getResult() rather than the raw bytes.
        KDCCommandResult result=execCommand(new KDCCommand("GEGP"));
        return result.getResult();
    }

    /**
     * Set data prefix
     * @param dataPrefix prefix string
     * @return true if success, false otherwise.
     */
    public boolean SetDataPrefix(String dataPrefix){
        // Sent without terminator, with the string's length ahead of the text. An empty prefix
        // sends length 0, and a null prefix throws NullPointerException on length() before
        // anything is sent.
        KDCCommandResult result=execCommandWoTerminator(new KDCCommand("GESP",dataPrefix.length(),dataPrefix));
        return result.getStatus();
    }

    /**
     * Get data suffix
     * @return suffix string
     */
    public String GetDataSuffix(){
        // Returns the suffix text from getResult().
        KDCCommandResult result=execCommand(new KDCCommand("GEGS"));
        return result.getResult();
    }

    /**
     * Set data suffix
     * @param dataSuffix suffix string
     * @return true if success, false otherwise.
     */
    public boolean SetDataSuffix(String dataSuffix){
        // Same length-then-text form as SetDataPrefix, with the same empty and null behaviour.
        KDCCommandResult result=execCommandWoTerminator(new KDCCommand("GESS",dataSuffix.length(),dataSuffix));
        return result.getStatus();
    }
    /**
     * Set if age verification is enabled or not.
     * @param enabled True to enable age verification; false to disable
     */
    public boolean EnableAgeVerify(boolean enabled)
    {
        // The boolean goes straight to KDCCommand; IsAgeVerifyEnabled reads it back with GVAG.
        KDCCommandResult result = execCommand(new KDCCommand("GVAS", enabled));
        return result.getStatus();
    }

    /**
     * Gets if age verification is enabled or not.
     * @return true if age verification is enabled
     */
    public boolean IsAgeVerifyEnabled()
    {
        // Read with the one-argument ToBoolean.
        KDCCommandResult result = execCommand(new KDCCommand("GVAG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Set AIM ID Setting.
     * @param aimIDStatus AIM ID Status
     */
    public boolean SetAIMIDSetting(KDCConstants.AIMIDStatus aimIDStatus)
    {
        // Sends the code from the instance method GetAIMIDStatus(). The getter below uses a static
        // lookup of the same name that takes an int.
        KDCCommandResult result = execCommand(new KDCCommand("GESA", aimIDStatus.GetAIMIDStatus()));
        return result.getStatus();
    }

    /**
     * Gets AIM ID Setting.
     * @return AIM ID Status
     */
    public KDCConstants.AIMIDStatus GetAIMIDSetting()
    {
        // The reply is converted with ToInt32 and mapped back to an AIMIDStatus constant.
        KDCCommandResult result = execCommand(new KDCCommand("GEGA"));
        return KDCConstants.AIMIDStatus.GetAIMIDStatus(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * Get a KDCPartialDataOptions instance to represent the current reader partial data option setting
     * @return a KDCPartialDataOptions instance
     */
    public KDCPartialDataOptions GetBarcodePartialDataOption()
    {
        // Three separate queries, evaluated left to right as Java requires: start position, then
        // length, then action.
        return new KDCPartialDataOptions(GetPartialDataStartPosition(),GetPartialDataLength(),GetPartialDataAction());
    }

    /**
     * set the  partial barcode data option according to the setting in the KDCPartialDataOptions
     * @param option a KDCPartialDataOptions instance
     */
    public void SetBarcodePartialDataOption(KDCPartialDataOptions option)
    {
        // Three independent writes in the order start, length, action. Their statuses are not
        // combined, and a failure in one does not stop the next.
        SetPartialDataStartPosition(option.GetStartingPosition());
        SetPartialDataLength(option.GetLength());
        SetPartialDataAction(option.GetDataAction());
    }

    /**
     * Set partial data start position
     * @param startPosition
     * @return true if success, false otherwise.
     */
    public boolean SetPartialDataStartPosition(int startPosition)
    {
        // The start position is passed as an int without a range check.
        KDCCommandResult result = execCommand(new KDCCommand("GESO", startPosition));
        return result.getStatus();
    }

    /**
     * Get the partial data start position
     * @return partial data start position
     */
    public int GetPartialDataStartPosition()
    {
        // The reply is returned as a plain int.
        KDCCommandResult result = execCommand(new KDCCommand("GEGO"));
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     *  Set partial data length
     * @param length
     * @return true if success, false otherwise.
     */
    public boolean SetPartialDataLength(int length)
    {
        // The length is passed through unchecked.
        KDCCommandResult result = execCommand(new KDCCommand("GESL", length));
        return result.getStatus();
    }

    /**
     * Get the partial data length
     * @return partial data length
     */
    public int GetPartialDataLength()
    {
        // The reply is returned as a plain int.
        KDCCommandResult result = execCommand(new KDCCommand("GEGL"));
        return KDCConverter.ToInt32(result.getRawResult());
    }

    /**
     * Set the partial data action flag
     * @param actionFlag
     * @return true if success, false otherwise.
     */
    public boolean SetPartialDataAction(KDCConstants.PartialDataAction actionFlag)
    {
        // Sends the PartialDataAction ordinal, so constant order is the wire value.
        KDCCommandResult result = execCommand(new KDCCommand("GEST", actionFlag.ordinal()));
        return result.getStatus();
    }


    /**
     * Get the partial data action flag
     * @return KDCConstants.PartialDataAction
     */
    public KDCConstants.PartialDataAction GetPartialDataAction()
    {
        // Mapped back with GetActionFlag after ToInt32.
        KDCCommandResult result = execCommand(new KDCCommand("GEGT"));
        return KDCConstants.PartialDataAction.GetActionFlag(KDCConverter.ToInt32(result.getRawResult()));
    }

    /**
     * check if barcode duplicated check is enabled
     * @return true if duplicated checks is enabled, false otherwise
     */
    public boolean IsDuplicateCheckEnabled()
    {
        // Read with the one-argument ToBoolean; EnableDuplicateCheck writes the setting with GnDS0
        // or GnDS1.
        KDCCommandResult result = execCommand(new KDCCommand("GnDG"));
        return KDCConverter.ToBoolean(result.getRawResult());
    }

    /**
     * Enables or disables duplicated barcode detection feature.
     * @param enable true to enable duplicate check, false disable duplicate check
     */
    public boolean EnableDuplicateCheck(boolean enable)
    {
        // The flag selects the whole command, GnDS1 or GnDS0, rather than being passed as an
        // argument.
        KDCCommandResult result = execCommand(new KDCCommand(enable ? "GnDS1" : "GnDS0"));
        return result.getStatus();
    }

    /***************************************************************************************************************/
    //region Auto Erase
    public boolean IsAutoEraseEnabled() {
        // The on/off state comes from the raw reply bytes via KDCConverter.ToBoolean, not from the
        // command's status.
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GnEG")).getRawResult());
    }

    public boolean EnableAutoErase(boolean enabled) {
        // The flag is encoded in the command code itself ("GnES1"/"GnES0"), unlike
        // EnableScanIfConnected, which passes the boolean as a separate argument.
        return execCommand(new KDCCommand(enabled ? "GnES1" : "GnES0")).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region GnS - Scan if Connected
    public boolean IsScanIfConnectedEnabled() {
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GnsG")).getRawResult());
    }

    public boolean EnableScanIfConnected(boolean enabled) {
        return execCommand(new KDCCommand("GnsS", enabled)).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region MSR Error Beep Enable/Disable
    public boolean IsMSRErrorBeepEnabled() {
        // An unsupported MSR gives false without contacting the device, so false does not tell
        // "disabled" apart from "no MSR".
        if (!IsMSRSupported())
            return false;
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GnMBG")).getRawResult());
    }

    public boolean EnableMSRErrorBeep(boolean enabled) {
        if (!IsMSRSupported())
            return false;
        return execCommand(new KDCCommand("GnMBS", enabled)).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region MSR Data Type
    public KDCConstants.MSRDataType GetMSRDataType() {
        byte[] result = execCommand(new KDCCommand("GnMDG")).getRawResult();
        // The reply bytes become an int through ToInt32, and the enum's own lookup maps that int
        // back to a constant.
        return KDCConstants.MSRDataType.GetMSRDataType(KDCConverter.ToInt32(result));
    }

    public boolean SetMSRDataType(KDCConstants.MSRDataType msrDataType) {
        // The enum's ordinal is sent as the value, so reordering MSRDataType constants would
        // change what the device receives.
        return execCommand(new KDCCommand("GnMDS", msrDataType.ordinal())).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region MSR Data Encryption
    public KDCConstants.MSRDataEncryption GetMSRDataEncryption() {
        byte[] result = execCommand(new KDCCommand("GnMEG")).getRawResult();
        return KDCConstants.MSRDataEncryption.GetMSRDataEncryption(KDCConverter.ToInt32(result));
    }

    public boolean SetMSRDataEncryption(KDCConstants.MSRDataEncryption msrDataEncryption) {
        return execCommand(new KDCCommand("GnMES", msrDataEncryption.ordinal())).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region MSR Track separator
    public KDCConstants.MSRTrackSeparator GetMSRTrackSeparator() {
        byte[] result = execCommand(new KDCCommand("GnMSG")).getRawResult();
        return KDCConstants.MSRTrackSeparator.GetMSRTrackSeparator(KDCConverter.ToInt32(result));
    }

    public boolean SetMSRTrackSeparator(KDCConstants.MSRTrackSeparator separatorType) {
        return execCommand(new KDCCommand("GnMSS", separatorType.ordinal())).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region MSR Track Selection
    public KDCMSRTrack GetMSRTrackSelection() {
        KDCCommandResult commandResult = execCommand(new KDCCommand("GnMTG"));

        // The track selection is decoded by KDCMSRTrack from the raw reply bytes, and the setter
        // sends it back as a hex string.
        return new KDCMSRTrack(commandResult.getRawResult());
    }

    public boolean SetMSRTrackSelection(KDCMSRTrack track) {
        // GetTracks is sent in hex-string form rather than as an int, matching how the track
        // object encodes its selection.
        return execCommand(new KDCCommand("GnMTS", KDCConverter.ToHexString(track.GetTracks()))).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Enter Synchronization
    public boolean FinishSynchronization() {
        // GS0 ends and GS1 starts synchronization; the two calls form a pair around a sync
        // session.
        return execCommand(new KDCCommand("GS0")).getStatus();
    }

    public boolean StartSynchronization() {
        return execCommand(new KDCCommand("GS1")).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Data Terminator
    public boolean SetDataTerminator(KDCConstants.DataTerminator dataTerminator) {
        return execCommand(new KDCCommand("GTS", dataTerminator.ordinal())).getStatus();
    }

    public KDCConstants.DataTerminator GetDataTerminator() {
        // Unlike most getters here, this one decodes the string result (getResult) rather than the
        // raw bytes.
        return KDCConstants.DataTerminator.GetDataTerminator(execCommand(new KDCCommand("GTG")).getResult());
    }

    //endregion
    /***************************************************************************************************************/
    //region Additional Auto Trigger

    public KDCConstants.RereadDelay GetAutoTriggerRereadDelay() {
        KDCCommandResult commandResult = execCommand(new KDCCommand("GtGD"));
        return KDCConstants.RereadDelay.GetRereadDelay(KDCConverter.ToInt32(commandResult.getRawResult()));
    }

    public boolean SetAutoTriggerRereadDelay(KDCConstants.RereadDelay rereadDelay) {
        return execCommand(new KDCCommand("GtSD", rereadDelay.ordinal())).getStatus();
    }

    /**
     * @return -1 if the response does not have 4 bytes, otherwise the value read from the reader
     */
    public int IsAutoTriggerEnabled() {
        KDCCommandResult commandResult = execCommand(new KDCCommand("GtGM"));
        // Any reply that is not exactly four bytes long, including an empty one, is reported as -1
        // before conversion is attempted.
        if (commandResult.getRawResult() == null || commandResult.getRawResult().length != 4)
            return -1; //error reading response from command
        return KDCConverter.ToInt(commandResult.getRawResult());
    }

    public boolean EnableAutoTrigger(boolean enabled) {
        return execCommand(new KDCCommand(enabled ? "GtSM1" : "GtSM0")).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Menu Password

    /**
     * Set the menu password. Pass in a 5-character password string
     * or pass "0" to disable password
     *
     * @param Password Password string
     * @return True if success, otherwise false.
     */
    public boolean SetMenuPassword(String Password) {
        // "0" or null goes straight to the disable command GW0 without any further checks.
        if (Password == null || Password.equals("0"))
            return execCommand(new KDCCommand("GW0", Password)).getStatus();
        else if (Password.length() != 5)
            return false;

        // The password is uppercased first so the per-character check ignores case; for example
        // "ab12c" is checked as "AB12C".
        String strPwd = Password.toUpperCase();

        for (int i = 0; i < 5; i++) {
            // Any character with no PasswordValue entry rejects the whole password before a
            // command is sent.
            if (KDCConstantsPrivate.PasswordValue.GetPasswordValue(strPwd.charAt(i)) == null)
                return false;
        }

        // The uppercased form is sent, so the device stores the same string that was checked.
        return execCommand(new KDCCommand("GW1", Password.toUpperCase())).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Auto Exit Menu

    /**
     * Enable or disable Auto Menu Exit
     */
    public boolean EnableAutoMenuExit(boolean Enabled) {
        // The setter sends GX with a boolean argument, while the state is read back with the
        // separate code GX2.
        return execCommand(new KDCCommand("GX", Enabled)).getStatus();
    }

    public boolean IsAutoMenuExitEnabled() {
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GX2")).getRawResult());
    }

    public boolean SetDisplayFormat(KDCConstants.DisplayFormat format) {
        // The enum's GetValue supplies the device code here, so this setting does not depend on
        // declaration order.
        return execCommand(new KDCCommand("GY", format.GetValue())).getStatus();
    }

    public KDCConstants.DisplayFormat GetDisplayFormat() {
        return KDCConstants.DisplayFormat.GetDisplayFormat(KDCConverter.ToInt32(execCommand(new KDCCommand("GYG")).getRawResult()));
    }

    //endregion
    /***************************************************************************************************************/
    //region GPS
    public boolean EnableGPSModulePower(boolean enable) {
        return execCommand(new KDCCommand("GG1", enable)).getStatus();
    }

    public boolean EnableGPSBypassDataMode(boolean enable) {
        return execCommand(new KDCCommand("GG2", enable)).getStatus();
    }

    public boolean ResetGPSModule() {
        return execCommand(new KDCCommand("GG3")).getStatus();
    }

    public boolean GPSAcquireTest() {
        return execCommand(new KDCCommand("GG4")).getStatus();
    }

    public boolean EnableGPSAutoPowerOff(boolean enable) {
        return execCommand(new KDCCommand("GG5", enable)).getStatus();
    }

    public KDCConstants.GPSPowerMode GetGPSPowerMode() {
        // The mode is decoded from the raw reply by ToInt32 and looked up through
        // GPSPowerMode.GetGPSPowerMode.
        return KDCConstants.GPSPowerMode.GetGPSPowerMode(KDCConverter.ToInt32(execCommand(new KDCCommand("GG6G")).getRawResult()));
    }

    public boolean SetGPSPowerMode(KDCConstants.GPSPowerMode powerMode) {
        // The setter sends the mode's own GetGPSPowerMode value, not its ordinal.
        return execCommand(new KDCCommand("GG6S", powerMode.GetGPSPowerMode())).getStatus();
    }

    public int GetGPSAutoPowerOffTimeout() {
        // Sends the same GG7G command as GetAutoPowerOffTimeout, so both getters return the same
        // value.
        return KDCConverter.ToInt32(execCommand(new KDCCommand("GG7G")).getRawResult());
    }

    public int GetAutoPowerOffTimeout() {
        return KDCConverter.ToInt32(execCommand(new KDCCommand("GG7G")).getRawResult());
    }

    public boolean SetGPSAutoPowerOffTimeout(int timeout) {
        // Sends the same GG7S command as SetAutoPowerOffTimeout; either setter changes the one
        // timeout.
        return execCommand(new KDCCommand("GG7S", timeout)).getStatus();
    }

    public boolean SetAutoPowerOffTimeout(int timeout) {
        return execCommand(new KDCCommand("GG7S", timeout)).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region NFC

    public boolean SetNFCDataFormat(KDCConstants.NFCDataFormat nfcDataFormat) {
        // Concatenating with "" sends the ordinal as text; for example ordinal 2 goes out as the
        // string "2".
        return execCommand(new KDCCommand("GRDS", nfcDataFormat.ordinal() + "")).getStatus();
    }

    public KDCConstants.NFCDataFormat GetNFCDataFormat() {
        return KDCConstants.NFCDataFormat.GetNFCDataFormat(KDCConverter.ToInt32(execCommand(new KDCCommand("GRDG")).getRawResult()));
    }

    public boolean IsNFCPowerEnabled() {
        // Returns false without contacting the device when NFC is not supported.
        if (!IsNFCSupported())
            return false;
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GRNG")).getRawResult());
    }

    public boolean EnableNFCPower(boolean enabled) {
        if (!IsNFCSupported())
            return false;
        return execCommand(new KDCCommand("GRNS", enabled)).getStatus();
    }

    public boolean IsNFCUIDOnlyEnabled() {
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GRFG")).getRawResult());
    }

    public boolean EnableNFCUIDOnly(boolean enabled) {
        return execCommand(new KDCCommand("GRFS", enabled)).getStatus();
    }

    public boolean IsNFCExtendedFormatEnabled() {
        // The lower-case "f" in GRfG/GRfS sets this command apart from GRFG/GRFS (UID only); the
        // two codes differ only by letter case.
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GRfG")).getRawResult());
    }

    public boolean EnableNFCExtendedFormat(boolean enabled) {
        return execCommand(new KDCCommand("GRfS", enabled)).getStatus();
    }

    public boolean IsNFCInstalled() {
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GRQN")).getRawResult());
    }

    /***
     * Write NDEF formatted data to the NFC tag
     *
     * @param data The data to write
     * @return true once the command has been issued to the device
     */
    public boolean WriteNDEFDataToNFCTag(byte[] data)
    {
        // Returns false without sending when NFC is absent or there is no data, so false here
        // means nothing was sent.
        if (!IsNFCSupported())  return false;
        if (data == null || data.length < 1) return false;

        // The frame holds one header byte, one length byte, the data and one trailer byte; for 4
        // data bytes the array is 7 bytes long: [0x03, 4, d0, d1, d2, d3, 0xFE].
        byte[] ndefData = new byte[data.length + 2 + 1];

        ndefData[0] = 0x03; //NDEF Data header
        ndefData[1] = (byte)data.length; //length of data
        ndefData[ndefData.length - 1] = (byte)0xFE; //NDEF Data trailer

        System.arraycopy(data, 0, ndefData, 2, data.length); //copy input data into ndefData array

        // The command's reply status is not checked, so the method returns true even if the device
        // reports a failure.
        execCommand(new KDCCommand("GRW", ndefData.length, ndefData));

        return true;
    }

    /***
     * Write raw bytes of data to the NFC tag
     * This should be used when the tag is not going to be NDEF formatted
     *
     * @param data The data to write
     * @param bytesToWrite The number of bytes to write
     * @return true once the command has been issued to the device
     */
    public boolean WriteBinaryDataToNFCTag(byte[] data, int bytesToWrite)
    {
        if (!IsNFCSupported())  return false;
        // The raw write sends the caller's array and count with no header or trailer, unlike the
        // NDEF path above.
        if (data == null || bytesToWrite < 1) return false;

        execCommand(new KDCCommand("GRW", bytesToWrite, data));

        return true;
    }

    //endregion
    /***************************************************************************************************************/
    //region Decrypt
    public boolean EnableDecryptMSRData(boolean enable, String keyData, KDCConstants.AESBitLengths AesBitLengths) {
        // Without MSR support the decrypt state is left unchanged and false is returned.
        if (!IsMSRSupported())
            return false;

        // The flag is set before validation, so the failure branch below must reset it to keep the
        // flag false when no key could be built.
        this.isDecryptEnabled = enable;

        if (enable) {
            if (keyData == null) {
                // When no key is given, both the key and its length are read from the device,
                // replacing whatever AesBitLengths the caller passed.
                keyData = GetAESKey();
                AesBitLengths = GetAESKeyLength();
            }

            if (keyData == null || AesBitLengths == null) {
                this.isDecryptEnabled = false;
                return false;
            }

            // The key buffer has the size of the chosen bit length and is zero-filled, then the
            // key text is copied in; a key shorter than the buffer leaves trailing zeros, and a
            // longer one is cut to the buffer size.
            aesKey = new byte[AesBitLengths.getKeyLength()];
            Arrays.fill(aesKey, (byte) 0);

            System.arraycopy(keyData.getBytes(), 0, aesKey, 0, Math.min(keyData.getBytes().length, aesKey.length));
        }

        return true;
    }

    public String GetAESKey() {
        if (!IsMSRSupported())
            return null;
        // Returns null without a device call when MSR is unsupported, which EnableDecryptMSRData
        // treats as a missing key.
        return execCommand(new KDCCommand("GnMKG")).getResult();
    }

    public boolean SetAESKey(String aesKey) {
        if (!IsMSRSupported())
            return false;
        if (aesKey != null)
            return execCommand(new KDCCommand("GnMKS", KDCConverter.ToHexString((byte) aesKey.length()) + "#" + aesKey)).getStatus();
        return false;
    }

    public KDCConstants.AESBitLengths GetAESKeyLength() {
        // The device's numeric reply is mapped to an AESBitLengths constant by the enum's lookup.
        return KDCConstants.AESBitLengths.GetAESBitLengths(KDCConverter.ToInt32(execCommand(new KDCCommand("GnMkG")).getRawResult()));
    }

    public boolean SetAESKeyLength(KDCConstants.AESBitLengths AESKeyLength) {
        if (!IsMSRSupported())
            return false;
        return execCommand(new KDCCommand("GnMkS", AESKeyLength.ordinal())).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Partial Data

    public KDCPartialDataOptions GetMSRPartialDataOption()
    {
        // Builds the options from three separate device reads, so one call costs three round
        // trips.
        if (!IsMSRSupported()) return null;

        return new KDCPartialDataOptions(GetPartialDataMSRStartPosition(), GetPartialDataMSRLength(), GetPartialDataMSRAction());
    }

    public void SetMSRPartialDataOption(KDCPartialDataOptions partialDataOptions)
    {
        // Sends three independent commands and ignores their results; if one fails, the other
        // settings still apply. partialDataOptions must be non-null.
        if (!IsMSRSupported()) return;

        SetPartialDataMSRStartPosition(partialDataOptions.GetStartingPosition());
        SetPartialDataMSRLength(partialDataOptions.GetLength());
        SetPartialDataMSRAction(partialDataOptions.GetDataAction());
    }

    public int GetPartialDataMSRStartPosition() {
        // -1 marks "MSR not supported" and is kept apart from positions returned by the device.
        if (!IsMSRSupported())
            return -1;
        return KDCConverter.ToInt32(execCommand(new KDCCommand("GnMPOG")).getRawResult());
    }

    public boolean SetPartialDataMSRStartPosition(int Position) {
        if (!IsMSRSupported())
            return false;
        return execCommand(new KDCCommand("GnMPOS", Position)).getStatus();
    }

    public KDCConstants.PartialDataAction GetPartialDataMSRAction() {
        // Decoded through PartialDataAction.GetActionFlag, the same lookup used for the display
        // partial-data action.
        return KDCConstants.PartialDataAction.GetActionFlag(KDCConverter.ToInt32(execCommand(new KDCCommand("GnMPTG")).getRawResult()));
    }

    public boolean SetPartialDataMSRAction(KDCConstants.PartialDataAction actionType) {
        if (!IsMSRSupported())
            return false;
        return execCommand(new KDCCommand("GnMPTS", actionType.ordinal())).getStatus();
    }

    public int GetPartialDataMSRLength() {
        // -1 is returned without a device call when MSR is absent, as for the start position.
        if (!IsMSRSupported())
            return -1;
        return KDCConverter.ToInt32(execCommand(new KDCCommand("GnMPLG")).getRawResult());
    }

    public boolean SetPartialDataMSRLength(int Length) {
        if (!IsMSRSupported())
            return false;
        // The length is sent as a hex string, whereas the start position is sent as an int.
        return execCommand(new KDCCommand("GnMPLS", KDCConverter.ToHexString(Length))).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Sentinels
    public KDCConstants.MSRCardType GetMSRCardType() {
        return KDCConstants.MSRCardType.GetMSRCardType(KDCConverter.ToInt32(execCommand(new KDCCommand("GnMYG")).getRawResult()));
    }

    public boolean SetMSRCardType(KDCConstants.MSRCardType cardType) {
        if (!IsMSRSupported())
            return false;

        // The card type ordinal is sent as text, as in SetNFCDataFormat.
        return execCommand(new KDCCommand("GnMYS", cardType.ordinal() + "")).getStatus();
    }

    public boolean IsMSRSentinelEnabled() {
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("GnMIG")).getRawResult());
    }

    public boolean EnableMSRSentinel(boolean enabled) {
        return execCommand(new KDCCommand("GnMIS", enabled)).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Beep Control
    public boolean SetFailureAlertBeep() {
        return execCommand(new KDCCommand("GMB0")).getStatus();
    }

    public boolean SetSuccessAlertBeep() {
        return execCommand(new KDCCommand("GMB1")).getStatus();
    }

    public boolean SetCustomBeepTone(int hertz, int onTime, int offTime) {
        // The three integers are passed to the command in the order frequency, on time, off time.
        return execCommand(new KDCCommand("GMBC", hertz, onTime, offTime)).getStatus();
    }
    //endregion
    /***************************************************************************************************************/
    //region Vibration Control

    public boolean SetCustomVibration(int onTime, int offTime, int count) {
        // The three integers are passed in the order on time, off time, repeat count.
        return execCommand(new KDCCommand("GMVC", onTime, offTime, count)).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region LED Control
    public boolean SetLEDState(KDCConstants.LEDState ledState) {
        // The LEDState ordinal is the value sent, so the enum order sets the device code.
        return execCommand(new KDCCommand("GML", ledState.ordinal())).getStatus();
    }

    //endregion
    /***************************************************************************************************************/
    //region Brightness Control (Based on level)
    public boolean SetBrightnessLevel(KDCConstants.BrightnessLevel brightnessLevel) {
        // The BrightnessLevel's GetValue is sent, and the getter maps the reply back through
        // GetBrightnessLevel.
        return execCommand(new KDCCommand("GMOS", brightnessLevel.GetValue())).getStatus();
    }

    public KDCConstants.BrightnessLevel GetBrightnessLevel() {
        return KDCConstants.BrightnessLevel.GetBrightnessLevel(KDCConverter.ToInt32(execCommand(new KDCCommand("GMOG")).getRawResult()));
    }

    //endregion
    /***************************************************************************************************************/
    //region Language
    public boolean SetLanguage(KDCConstants.Language language) {
        // Language uses its own GetValue for the device code, and GetLanguage does the reverse
        // lookup.
        return execCommand(new KDCCommand("GnOLS", language.GetValue())).getStatus();
    }

    public KDCConstants.Language GetLanguage() {
        return KDCConstants.Language.GetLanguage(KDCConverter.ToInt32(execCommand(new KDCCommand("GnOLG")).getRawResult()));
    }

    //endregion
    /***************************************************************************************************************/
    //region Display Partial Data
    public boolean SetPartialDisplayActionFlag(KDCConstants.PartialDataAction actionType) {
        // Sends the same Gpt command as SetPartialDisplayAction, but has no null check, so a null
        // actionType fails on ordinal().
        return execCommand(new KDCCommand("Gpt", actionType.ordinal())).getStatus();
    }

    public boolean SetPartialDisplayAction(KDCConstants.PartialDataAction actionFlag) {
        // A null action is rejected with false before any command is built.
        if (actionFlag == null)
            return false;
        return execCommand(new KDCCommand("Gpt", actionFlag.ordinal())).getStatus();
    }

    public KDCConstants.PartialDataAction GetPartialDisplayAction() {
        // The current action is read with Gpt2, separate from the Gpt write command.
        return KDCConstants.PartialDataAction.GetActionFlag(KDCConverter.ToInt32(execCommand(new KDCCommand("Gpt2")).getRawResult()));
    }

    //endregion
    /***************************************************************************************************************/
    //region Auto Reconnect
    public boolean EnableAutoReconnect(boolean enable) {
        // The flag is added to the code string, giving "bTRS1" or "bTRS0".
        return execCommand(new KDCCommand("bTRS" + (enable ? "1" : "0"))).getStatus();
    }

    public boolean IsAutoReconnectEnabled() {
        return KDCConverter.ToBoolean(execCommand(new KDCCommand("bTRG")).getRawResult());
    }

    public boolean EnableWakeupLeadingNullBytes(boolean enable) {
        // As with auto-erase, the on/off flag is part of the command code itself.
        return execCommand(new KDCCommand(enable ? "bTW1" : "bTW0")).getStatus();
    }

    /***************************************************************************************************************/
    //region Getter and Setter
    public KDCConstants.DataFormat GetCurrentDataFormat() {
        // Returns null rather than a default format when no device information is available.
        if (_kdcDeviceInfo == null)
            return null;
        return _kdcDeviceInfo.GetDataFormat();
    }

    public boolean IsModel2D() {
        // False when device information is missing, so "not 2D" and "unknown" are not told apart.
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsModel2D();
    }

    public boolean IsDisplay() {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsDisp();
    }

    public KDCConnectionListener GetKDCConnectionListener() {
        return _kdcConnectionListener;
    }

    public void SetKDCConnectionListener(KDCConnectionListener listener) {
        _kdcConnectionListener = listener;
    }

    public KDCConnectionListenerEx GetKDCConnectionListenerEx() {
        return kdcConnectionListenerEx;
    }

    public void SetKDCConnectionListenerEx(KDCConnectionListenerEx listener) {
        kdcConnectionListenerEx = listener;
    }

    public KDCBarcodeDataReceivedListener GetBarcodeDataReceivedListener() {
        return _barcodeDataReceivedListener;
    }

    public void SetBarcodeDataReceivedListener(KDCBarcodeDataReceivedListener listener) {
        _barcodeDataReceivedListener = listener;
    }

    public KDCDataReceivedListener GetDataReceivedListener() {
        return _dataReceivedListener;
    }

    public void SetDataReceivedListener(KDCDataReceivedListener dataReceivedListener) {
        this._dataReceivedListener = dataReceivedListener;
    }

    public KDCMSRDataReceivedListener GetMSRDataReceivedListener() {
        return _msrDataReceivedListener;
    }

    public void SetMSRDataReceivedListener(KDCMSRDataReceivedListener listener) {
        _msrDataReceivedListener = listener;
    }

    public KDCNFCDataReceivedListener GetNFCDataReceivedListener() {
        return _nfcDataReceivedListener;
    }

    public void SetNFCDataReceivedListener(KDCNFCDataReceivedListener nfcDataReceivedListener) {
        this._nfcDataReceivedListener = nfcDataReceivedListener;
    }

    public KDCGPSDataReceivedListener GetGPSDataReceivedListener() {
        return _gpsDataReceivedListener;
    }

    public void SetGPSDataReceivedListener(KDCGPSDataReceivedListener gpsDataReceivedListener) {
        this._gpsDataReceivedListener = gpsDataReceivedListener;
    }

    public KDCErrorListener GetKDCErrorListener() {
        return kdcErrorListener;
    }

    public void SetKDCErrorListener(KDCErrorListener listener) {
        this.kdcErrorListener = listener;
    }

    public KPOSDataReceivedListener GetKPOSDataReceivedListener() {
        return _posDataReceivedListener;
    }

    public void SetKPOSDataReceivedListener(KPOSDataReceivedListener listener) {
        _posDataReceivedListener = listener;
    }

    public void SetContext(Context context) {
        // A new weak reference replaces the old one; the caller must keep the Context strongly
        // reachable for it to remain usable.
        _wrContext = new WeakReference<>(context);
    }

    public boolean IsUsbAutoReconnectEnabled()
    {
        // Reports only the SDK-side flag from settingManager; the device is not queried.
        return settingManager.exist(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
    }

    public int EnableUsbAutoReconnect(Context context, boolean enable)
    {
        // 61952 is returned as the error status, 0 as success
        int result = 61952;

        // A null context returns the error status without changing the receiver or the setting.
        if (context == null)    return result;
        // On API levels below JELLY_BEAN_MR2 nothing is registered and the error status is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            result = 0;

            // Any previous receiver is unregistered first so that at most one is active; it is
            // unregistered through the given context, so that context must be the one used to
            // register it.
            if (mKdcUsbReceiver != null)
                context.unregisterReceiver(mKdcUsbReceiver);
            mKdcUsbReceiver = null;

            if (enable) {
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                iFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

                // The receiver is given this reader so that USB attach and detach broadcasts can
                // act on it.
                mKdcUsbReceiver = new KDCUsbBroadcastReceiver(this);
                context.registerReceiver(mKdcUsbReceiver, iFilter);

                // The setting is recorded only after registration, so IsUsbAutoReconnectEnabled
                // reports true once the receiver is in place.
                settingManager.add(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
            }
            else
            {
                // Disabling clears the setting after the receiver has already been unregistered
                // above.
                settingManager.remove(KDCReaderSettingManager.Setting.AUTO_USB_RECONNECTION);
            }
        }
        return result;
    }
    //endregion
    /***************************************************************************************************************/
	
	/**
	 * Sets KDC Connection Mode
	 * @param connectionMode - Connection Mode KDCConstants.ConnectionMode : BLUETOOTH_CLASSIC, BLUETOOTH_SMART, USB_HOST, EZVSP
	 * @returns int - Whether it is able to set ConnectionMode
	 */
	public int SetConnectionMode(KDCConstants.ConnectionMode connectionMode) {
		// Zero means success; every failure path returns the same single nonzero code.
		int errorCode = 0;
		
		// Choosing the current mode again keeps the existing connection and leaves the ACTIVATED
		// flag untouched.
		if (GetConnectionMode() == connectionMode)
			return errorCode;
		
		KDCConnection connection = null;
		
		switch (connectionMode) {
			case BLUETOOTH_CLASSIC:
				connection = new KDCBluetoothConnection(this, this, _secureSocket);
				settingManager.add(KDCReaderSettingManager.Setting.ACTIVATED);
				break;
			case BLUETOOTH_SMART:
				// Bluetooth LE needs API 18 or higher, a live context and the FEATURE_BLUETOOTH_LE
				// system feature; if any of these is missing, no connection is built.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					Context context = _wrContext.get();
					if (context != null) {
						PackageManager packageManager = context.getPackageManager();
						if (packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
							connection = new KDCLeSmartConnection(context, this, this, this, this);
							settingManager.add(KDCReaderSettingManager.Setting.ACTIVATED);
						} else
							errorCode = 61952;
					} else
						errorCode = 61952;
				} else
					errorCode = 61952;
				break;
			case EZVSP:
			{
				connection = new KDCServiceConnection(this, this, _secureSocket);
				// Service mode starts out deactivated, so data handling waits until
				// ActivateVSPCommunication adds the flag back.
				settingManager.remove(KDCReaderSettingManager.Setting.ACTIVATED);
				break;
			}
			case USB_HOST:
				// USB host needs API 12 or higher, a live context and FEATURE_USB_HOST.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					Context context = _wrContext.get();
					if (context != null) {
						PackageManager packageManager = context.getPackageManager();
						if (packageManager.hasSystemFeature(PackageManager.FEATURE_USB_HOST)) {
							connection = new KDCUsbConnection(context, this, this, this);
							settingManager.add(KDCReaderSettingManager.Setting.ACTIVATED);
						} else
							errorCode = 61952;
					} else
						errorCode = 61952;
				} else
					errorCode = 61952;
				break;
			default:
				errorCode = 61952;
				break;
		}
		
		// On failure nothing changes: the old connection and mode stay in place. On success the
		// old connection is torn down only after the new one has been built.
		if (errorCode == 0) {
			Log.i("KDCReader", "New Connection Mode : " + connectionMode);
			// Must run before the assignment because cleanupConnection sets _connection to null.
			cleanupConnection();
			mConnectionMode = connectionMode;
			_connection = connection;
		}
		
		return errorCode;
	}

    private void selectConnectionMode(KDCDevice device) {
		// Runs only when auto mode is on and the reader is not in service mode. The subtype string
		// picks the mode: SMART gives Bluetooth LE, USBDEVICE gives USB host, anything else gives
		// Bluetooth classic. A null subtype makes the string switch throw NullPointerException.
		if (! settingManager.exist(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE)) return;
        if (GetConnectionMode() == KDCConstants.ConnectionMode.EZVSP)
			return;

        switch (device.GetSubType()) {
			case "SMART":
				SetConnectionMode(KDCConstants.ConnectionMode.BLUETOOTH_SMART);
				break;
			case "USBDEVICE":
				SetConnectionMode(KDCConstants.ConnectionMode.USB_HOST);
				break;
			default:
				SetConnectionMode(KDCConstants.ConnectionMode.BLUETOOTH_CLASSIC);
				break;

        }
    }
	/**
	 * Gets Current Connection Mode
	 * @return KDCConstants.ConnectionMode - Connection Mode KDCConstants.ConnectionMode : BLUETOOTH_CLASSIC, BLUETOOTH_SMART, USB_HOST, EZVSP, NONE
	 */
	public KDCConstants.ConnectionMode GetConnectionMode() {
		return mConnectionMode;
	}
	/**
	 * Gets Current AutoConnectionMode of KDC SDK<br/>
	 * 	- if AutoConnectionMode is enabled, when KDC SDK scans for Bluetooth or USB device, the connection mode of KDC SDK is auto changed according to found device type.<br/>
	 * @return boolean - Status of AutoConnectionMode, whether is enabled or not
	 */
	public boolean IsAutoConnectionModeEnabled() {
    	return settingManager.exist(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
    }
	/**
	 * Allows to enable AutoConnectionMode of KDC SDK<br/>
	 * 	- if AutoConnectionMode is enabled, when KDC SDK scans for Bluetooth or USB device, the connection mode of KDC SDK is auto changed according to found device type.<br/>
	 * @param enable true to enable, false to disable
	 */
	public void EnableAutoConnectionMode(boolean enable) {
		if (enable) settingManager.add(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
		else settingManager.remove(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE);
    }

    /**
     * Returns null before any mode has been set successfully and after cleanupConnection.
     */
    KDCConnection getConnection() {
        return _connection;
    }

	/**
	 * Starts scanning for devices and reports found devices to the given listener.
	 * @param mScanResultListener - KDCScanResultListener
	 * @return boolean - true if scanning started
	 */
	public boolean StartScan(KDCScanResultListener mScanResultListener) {
		// With no connection the call returns false and the listener is not stored.
		if (_connection == null) return false;

		this.mScanResultListener = mScanResultListener;
		mAvailScannedDeviceList.clear();
		boolean result = false;
		int errorCode = 0;

		// In auto mode every scan first switches to Bluetooth LE, which replaces _connection
		// unless it is already LE. In service mode, or when LE is unavailable, errorCode becomes
		// nonzero and the scan is not started.
		if (settingManager.exist(KDCReaderSettingManager.Setting.AUTO_CONNECTION_MODE)) {
			if (GetConnectionMode() != KDCConstants.ConnectionMode.EZVSP)
				errorCode = SetConnectionMode(KDCConstants.ConnectionMode.BLUETOOTH_SMART);
			else
				errorCode = 61952;
		}

		// Uses _connection as it stands after any mode switch above, and passes this reader as the
		// scan callback.
		if (errorCode == 0 && _connection.startScan(this))
			result = true;
		return result;
	}

	/**
	 * Stops scanning Bluetooth LE device<br/>
	 */
	public void StopScan()
	{
		// The listener is cleared first, and it is cleared even when there is no connection to
		// stop.
		mScanResultListener = null;
		if (_connection != null) _connection.stopScan();
	}

	/**
	 * Stores Android context to use Android VSP Service
	 * @param context - Application context
	 * @return boolean - true if the EZ-VSP connection mode was set, false otherwise
	 */
	public boolean SetVSPServiceContext(Context context) {
		
		// A null context leaves everything unchanged. Otherwise the mode switches to service mode,
		// and auto mode is turned off so that StartScan no longer rejects the call because of
		// service mode.
		if(context!=null){
	    	_wrContext = new WeakReference<>(context);

	    	int errorCode = SetConnectionMode(KDCConstants.ConnectionMode.EZVSP);

	    	if (errorCode == 0)
	    		EnableAutoConnectionMode(false);
	    	return errorCode == 0;
		}
		else{		
			return false;
		}
	}

	/**
	 * Starts and binds EZ-VSP service app with the default intent filter actions.
	 * @param listener KVSPServiceStateListener
	 */
	public void StartVSPService(KVSPServiceStateListener listener) {
		// Null actions make startService and bindService fall back to their built-in default
		// action strings.
		setupVSP(null, null, listener, true);
	}
	/**
	 * Starts and binds EZ-VSP service app with specific intent filter action string.
	 * @param startAction Start intent filter action string of EZ-VSP Service app's AndroidManifest file(AndroidManifest:service:intent-filter:action) to start service.
	 * @param bindAction Bind intent filter action string of EZ-VSP Service app's AndroidManifest file(AndroidManifest:service:intent-filter:action) to bind service.
	 * @param listener KVSPServiceStateListener
	 */
	public void StartVSPService(String startAction, String bindAction, KVSPServiceStateListener listener) {
		setupVSP(startAction, bindAction, listener, true);
	}
	/**
	 * Binds EZ-VSP service app with the default intent filter action.
	 * @param listener KVSPServiceStateListener
	 */
	public void BindVSPService(KVSPServiceStateListener listener) {
		setupVSP(null, null, listener, false);
	}
	/**
	 * Binds EZ-VSP service app with specific intent filter action string.
	 * @param action Intent filter action string of EZ-VSP Service app's AndroidManifest file(AndroidManifest:service:intent-filter:action) to bind service.
	 * @param listener KVSPServiceStateListener
	 */
	public void BindVSPService(String action, KVSPServiceStateListener listener) {
		setupVSP(null, action, listener, false);
	}

	private void setupVSP(String startAction, String bindAction, KVSPServiceStateListener listener, boolean isStartService) {
		LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "setupVSP: " + startAction + " " + isStartService);
		_serviceListener = listener;

		// When the connection is not service-based, the listener is told CONNECTED at once and
		// nothing is started or bound, so callers can use the same flow in every mode.
		if (! (_connection instanceof KDCServiceConnection)) {
			notifyServiceState(KVSPServiceInfo.KVSPState.CONNECTED);
			return;
		}

		// Android delivers these callbacks on the main thread.
		_serviceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName className) {
				LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "onServiceDisconnected");
				if (_connection != null) {
					_connection.setService(null, null);
				}
				KVSPServiceInfo.KVSPState state = KVSPServiceInfo.KVSPState.DISCONNECTED;
				notifyServiceState(state);
			}

			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "onServiceConnected");

				if (service != null) {
					// The binder is handed over first. If the connection is not already up, a
					// remembered device with a non-null underlying device is connected
					// synchronously; otherwise start-only mode calls start(), or Connect is tried
					// and Listen is used when it returns false.
					_connection.setService(null, service);
					if (! _connection.isConnected()) {
						KDCDevice _device = getCurrentDevice();
						if(_device!=null&&_device.GetDevice()!=null){
							connectSync(getCurrentDevice());
						} else {
							if (_isStartOnly)
								_connection.start();
							else if (! Connect())
								Listen();
						}
					}
					// CONNECTED is reported after the connect attempt, whatever that attempt
					// returned.
					KVSPServiceInfo.KVSPState state = KVSPServiceInfo.KVSPState.CONNECTED;
					notifyServiceState(state);
				}
			}
		};

		// Start runs before bind; a start failure is reported to the listener, but the bind is
		// still attempted.
		if(isStartService){
			startService(startAction);
		}
		bindService(bindAction);
	}

	/**
	 * Teardown order is unbind, clear the binder, stop scanning, stop, then release.
	 */
	private void cleanupConnection() {
		if (_connection != null) {
			unBindService();
			_connection.setService(null, null);
			_connection.stopScan();
			_connection.stop(true);
			_connection.release();
		}
		_connection = null;

		// After the connection is cleared, the config thread is interrupted and every waiter on
		// both conditions is woken so it can notice that the connection is gone. Each lock is held
		// around signalAll because Condition requires it.
		if (configThread != null) configThread.interrupt();

		cmdLock.lock();
		try {
			cmdCond.signalAll();
		} finally {
			cmdLock.unlock();
		}

		connLock.lock();
		try {
			connCond.signalAll();
		}
		finally {
			connLock.unlock();
		}
	}

	/**
	 * Disposes all allocated resources for KDC SDK object.
	 */
	public void Dispose() {
		// The context is read before anything is torn down so the USB receiver can still be
		// unregistered; if the weak reference is already cleared, the receiver is left registered.
		Context context = _wrContext.get();
		LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "Dispose");
		synchronized (this) { _disconnectByUser = true; }
		if (context != null) {
			if (mKdcUsbReceiver != null)
				context.unregisterReceiver(mKdcUsbReceiver);
		}

		if (usbActionThread != null && usbActionThread.isAlive())
					usbActionThread.interrupt();

		if (_activateThread != null && _activateThread.isAlive())
			_activateThread.interrupt();

		// The stored-data thread is cancelled even when it is no longer alive.
		if (getStoredDataThread != null) {
			if (getStoredDataThread.isAlive()) getStoredDataThread.interrupt();
			getStoredDataThread.cancel();
		}

		cleanupConnection();

		if (_mainHandler != null) {
			// Removing queued callbacks stops pending listener posts, and nulling the handler
			// makes later posts skip through their null checks.
			_mainHandler.removeCallbacksAndMessages(null);
			_mainHandler = null;
		}

		_serviceConn = null;
		_serviceListener = null;

		_kdcConnectionListener = null;
		_barcodeDataReceivedListener = null;
		_dataReceivedListener = null;
		_msrDataReceivedListener = null;
		_nfcDataReceivedListener = null;
		_gpsDataReceivedListener = null;

		_posDataReceivedListener = null;
	}

	/**
	 * DISCONNECTED serves as the no-problem marker, so a successful start sends no notification;
	 * CONNECTED comes later from onServiceConnected. Exactly one matching service must resolve:
	 * zero matches gives SERVICE_NOT_EXIST and two or more give SECURITY_PROBLEM.
	 */
	private void startService(String action) {
		Context context = _wrContext.get();
		KVSPServiceInfo.KVSPState state = KVSPServiceInfo.KVSPState.DISCONNECTED;

		if (! (_connection instanceof KDCServiceConnection)) return;

		if (context != null) {
			Intent serviceIntent = new Intent();
			if(action!=null){
				serviceIntent.setAction(action);
			} else{
				serviceIntent.setAction("intent.action.pelvatia.kdc.ezvsp.START");
			}
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> list =  pm.queryIntentServices(serviceIntent, 0);

			if (list != null) {
				if (list.isEmpty()) {
					state = KVSPServiceInfo.KVSPState.SERVICE_NOT_EXIST;
				} else if (list.size() > 1) {
					state = KVSPServiceInfo.KVSPState.SECURITY_PROBLEM;
				} else {
					ResolveInfo rInfo = list.get(0);
					// The intent is made explicit by naming the single resolved package and class.
					serviceIntent.setComponent(new ComponentName(rInfo.serviceInfo.packageName, rInfo.serviceInfo.name));
					try {
						context.startService(serviceIntent);
					} catch (SecurityException e) {
						e.printStackTrace();
						state = KVSPServiceInfo.KVSPState.START_SERVICE_FAILED;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						state = KVSPServiceInfo.KVSPState.START_SERVICE_FAILED;
					}
				}
			} else {
				state = KVSPServiceInfo.KVSPState.NULL_POINTER;
			}
		} else {
			state = KVSPServiceInfo.KVSPState.NULL_POINTER;
		}

		if(state != KVSPServiceInfo.KVSPState.DISCONNECTED){
			notifyServiceState(state);
		}
	}

	/**
	 * Follows the same resolution and reporting rules as startService, but binds with
	 * BIND_AUTO_CREATE using the ServiceConnection that setupVSP created.
	 */
	private void bindService(String action) {
		Context context = _wrContext.get();
		KVSPServiceInfo.KVSPState state = KVSPServiceInfo.KVSPState.DISCONNECTED;

		if (! (_connection instanceof KDCServiceConnection)) return;

		if (context != null) {
			Intent serviceIntent = new Intent();
			if(action!=null){
				serviceIntent.setAction(action);
			} else{
				serviceIntent.setAction("intent.action.pelvatia.kdc.ezvsp.BIND");
			}
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> list =  pm.queryIntentServices(serviceIntent, 0);

			if (list != null) {
				if (list.isEmpty()) {
					state = KVSPServiceInfo.KVSPState.SERVICE_NOT_EXIST;
				} else if (list.size() > 1) {
					state = KVSPServiceInfo.KVSPState.SECURITY_PROBLEM;
				} else {
					ResolveInfo rInfo = list.get(0);
					serviceIntent.setComponent(new ComponentName(rInfo.serviceInfo.packageName, rInfo.serviceInfo.name));
					try {
						context.bindService(serviceIntent, _serviceConn, Context.BIND_AUTO_CREATE);
					} catch (SecurityException e) {
						e.printStackTrace();
						state = KVSPServiceInfo.KVSPState.BIND_SERVICE_FAILED;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						state = KVSPServiceInfo.KVSPState.BIND_SERVICE_FAILED;
					}
				}
			} else {
				state = KVSPServiceInfo.KVSPState.NULL_POINTER;
			}
		} else {
			state = KVSPServiceInfo.KVSPState.NULL_POINTER;
		}

		if(state != KVSPServiceInfo.KVSPState.DISCONNECTED){
			notifyServiceState(state);
		}
	}

	/**
	 * The listener is called synchronously on the caller's thread, not through the main handler.
	 */
	private void notifyServiceState(final KVSPServiceInfo.KVSPState stateCode) {
		if (_serviceListener != null) {
			final KVSPServiceInfo info = new KVSPServiceInfo();
			info.setStateCode(stateCode);
			_serviceListener.onServiceStateChanged(info);
		}
	}

	private void unBindService() {
		Context context = _wrContext.get();
		if (context != null) {
			if (_serviceConn != null) {
				try {
					// IllegalArgumentException, thrown when the connection is not bound, is
					// caught, and the finally block still clears _serviceConn.
					context.unbindService(_serviceConn);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} finally {
					_serviceConn = null;
				}
			}
		}
	}

    /**
     * Enables data handling of the connection and notifies the listener once activated.
     * @param listener KVSPActivateStateListener
     */
    public void ActivateVSPCommunication(final KVSPActivateStateListener listener) {
		LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "Activate " + GetConnectionMode());
		// ACTIVATED is added even when there is no connection.
		settingManager.add(KDCReaderSettingManager.Setting.ACTIVATED);
		boolean notify = true;

		if(_connection!=null){
			_connection.enableHandleDataListener(true);

			// The worker thread is used only for a connected service-mode link whose device info
			// is missing or has an UNKNOWN model config; every other case notifies right away.
			if (_connection instanceof KDCServiceConnection
			&& (_kdcDeviceInfo == null || _kdcDeviceInfo.getModelConfig() == KDCConstantsPrivate.ModelConfig.UNKNOWN)
			&& _connection.isConnected()) {
				// Device info is not configured yet: configure it asynchronously and notify afterwards.
				if (_activateThread != null && _activateThread.isAlive())
					_activateThread.interrupt();

				LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "It will retry getting KDCDeviceInfo asynchronously.");
				_activateThread = new Thread(new Runnable() {
					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) return;

						// After the device is recorded and configured, waiters on connCond are
						// woken, and only then is onActivated posted to the main thread.
						setCurrentDevice(_connection.getDevice());
						configureKDCReader(_connection);

						connLock.lock();
						try { connCond.signalAll(); }
						finally { connLock.unlock(); }

						if (_mainHandler != null) {
							_mainHandler.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) listener.onActivated();
								}
							});
						}
					}
				});
				_activateThread.start();
				// Stops the immediate notification below, so the listener fires once, from the
				// worker thread.
				notify = false;
			}
		}

		// After Dispose the handler is null and no activation callback is delivered.
		if (_mainHandler != null) {
			if (listener != null && notify) {
				_mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onActivated();
					}
				});
			}
		}
	}
    /**
     * Disables data handling of the connection.
     */
    public void DeactivateVSPCommunication() {
		// Only service mode drops the ACTIVATED flag; other modes keep it, but data handling is
		// switched off in every mode.
		LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "DeActivate");
		if(_connection!=null){
			if(_connection instanceof KDCServiceConnection){
				settingManager.remove(KDCReaderSettingManager.Setting.ACTIVATED);
			}
			_connection.enableHandleDataListener(false);
		}
	}

	private void eventFired() {
		_eventFired = true;
	}
    /**
     * For 2D models or NFC packets the length field is two bytes at offset 4; otherwise it is one
     * byte at offset 4, with one added to its value.
     */
    private KDCData createWedgeData() {
        KDCData wedgeData = identifyWedgeDataType();
        try {
            byte[] length;
            int totalDataLength;

	            	/* Data Length */
            if(_kdcDeviceInfo.IsModel2D() || _incomingData.IsNFCPacket){
                length = rxBuffer.get(4, 2);
                totalDataLength = KDCConverter.ToInt(length);

            } else{
                length = rxBuffer.get(4, 1);
                totalDataLength = KDCConverter.ToInt(length) + 1;
            }

            // Example for a one-byte header whose length value is 20: the total is 21, so 21 - 1 -
            // 1 - 4 gives 15 data bytes. They start at index 1 + 4 + 1 = 6, and the 4-byte
            // timestamp follows at 21. A known app data type takes two more bytes off the data
            // length.
            wedgeData._dataLength = totalDataLength - length.length - 1 - 4;
            if (wedgeData.GetAppDataType() != KDCConstants.AppDataType.UNKNOWN) {
                wedgeData._dataLength = wedgeData._dataLength - 2;
            }
	 				
	            /* Data */
            int dataIndex = length.length + 4 + 1;
            wedgeData._rawData = rxBuffer.get(dataIndex, wedgeData._dataLength);
            // The bytes are decoded with the platform default charset.
            wedgeData._data = new String(wedgeData._rawData);
	            	
	            /* Timestamp */
            wedgeData._timestamp = KDCConverter.FourBytesToDateTime(rxBuffer.get(dataIndex + wedgeData._dataLength, 4));
	            
	            /* MSR */
            wedgeData.parseMSRData(isDecryptEnabled, aesKey);

            if (_incomingData.IsNFCPacket) {
                wedgeData.parseNFCData(_kdcDeviceInfo);
            }
	            /* GPS */
            wedgeData.parseGPSData();

            /* KeyEvent */
            wedgeData.parseKeyEvent();
            
            makeRecord(wedgeData);
            
        } catch (Exception e) {
            e.printStackTrace();
            wedgeData._dataType = KDCConstants.DataType.UNKNOWN;
        }
        return wedgeData;
    }

    /**
     * Field order is serial number, type, payload, location, timestamp, app quantity, then the
     * record delimiter. With only the serial and timestamp options on and data delimiter d, a
     * barcode gives serial d data d timestamp, followed by the record terminator.
     */
    private void makeRecord(KDCData wedgeData) {
        StringBuilder record = new StringBuilder();
        String delimiter = GetDataDelimiter(_kdcSyncOptions._dataDelimiter);
	 	
		if (_kdcSyncOptions._attachSerialNumber) {
			record.append(_kdcDeviceInfo.GetSerialNumber());
			record.append(delimiter);
		}

		if (_kdcSyncOptions._attachType) {
			if (wedgeData._dataType == KDCConstants.DataType.BARCODE) {
				record.append(wedgeData._barcodeSymbology);
			} else {
				// Every non-barcode type appends the NFC tag field here; a null value appends the
				// text null.
				record.append(wedgeData._nfcTag);
			}
			record.append(delimiter);
		}
		
		// An NFC packet's payload is the reversed UID, followed by its data when that is present;
		// otherwise MSR types use the MSR text and all other types use the plain data.
		if (_incomingData.IsNFCPacket) {
			record.append(wedgeData.GetNFCUIDReversed());
			if (wedgeData.GetNFCData() != null) {
				record.append(delimiter).append(wedgeData._nfcData);
			}
		} else {
			if (wedgeData._dataType == KDCConstants.DataType.MSR)
				record.append(wedgeData.GetMSRData());
			else
				record.append(wedgeData.GetData());
		}
	
		if (_kdcSyncOptions._attachLocation && wedgeData._gpsData != null)
			record.append(delimiter).append(wedgeData._gpsData);
		
		if (_kdcSyncOptions._attachTimestamp)
			record.append(delimiter).append(wedgeData._timestamp);
		
		// Quantity is appended only for a recognised app data type and only when the option is
		// set.
		if (wedgeData.GetAppDataType() != KDCConstants.AppDataType.UNKNOWN) {
			if (_kdcSyncOptions._attachAppQuantity)
				record.append(delimiter).append(wedgeData.GetAppQuantity());
		}

		record.append(GetRecordDelimiter(_kdcSyncOptions._recordDelimiter));
		wedgeData._record = record.toString();
	}
	
	private KDCData identifyWedgeDataType() {
		KDCData wedgeData = new KDCData();
		int _type;
		/* Type : Barcode (laser), NFC, MSR Non encrypted, GPS Non encrypted, Versioninfo, Batteryinfo */
		if(IsModel2D() || _incomingData.IsNFCPacket){
			_type = rxBuffer.get(6);
		} else{
			_type = rxBuffer.get(5);
		}

		// Checks run in a fixed order, and the first match wins. Barcode symbology is looked up by
		// the type value in the camera or laser map, depending on the model.
		if (wedgeData.IsBarcodeData(IsModel2D(), _type)) {
			wedgeData._dataType = KDCConstants.DataType.BARCODE;
			if (IsModel2D()) wedgeData._barcodeSymbology = KDCData._cameraSymbologyMap[_type];
			else wedgeData._barcodeSymbology = KDCData._laserSymbologyMap[_type];
		} else if (wedgeData.IsNFCData(_type)) {
			wedgeData._dataType = KDCConstants.DataType.NFC;
			// The NFC tag name array is indexed by the type value minus a fixed constant.
			wedgeData._nfcTag = KDCData._nfcTagType[_type - 112];
		} else if (wedgeData.IsMSRNonEncrypted(_type)) {
			wedgeData._dataType = KDCConstants.DataType.MSR;
		} else if (wedgeData.IsMSREncrypted(_type)) {
			wedgeData._dataType = KDCConstants.DataType.MSR;
			wedgeData._isEncrypted = true;
		} else if (wedgeData.IsGPSData(IsModel2D(), _type)) {
			wedgeData._dataType = KDCConstants.DataType.GPS;
		} else if (wedgeData.isKeyEvent(_type)) {
			wedgeData._dataType = KDCConstants.DataType.KEY_EVENT;
		} else {
			wedgeData._dataType = KDCConstants.DataType.UNKNOWN;
			// For an unrecognised type on a display model, a three-byte length at offset 1 locates
			// two bytes of application data. For example, a length value of 20 gives index 20 + 1
			// - 3 = 18, so bytes 18 and 19 are read.
			if (IsDisplay()) {
				byte[] _dataLength = rxBuffer.get(1, 3);
				int _appDataIndex = KDCConverter.ToInt(_dataLength) + 1 - 3;
				byte[] _data = rxBuffer.get(_appDataIndex, 2);
				wedgeData.parseApplicationData(IsModel2D(),_type, _data, 2);

			}
		}
		
		return wedgeData;	
	}

    /**
     * Sends a freshly constructed KDCData tagged BARCODE through the normal dispatch. Any barcode
     * listener therefore receives a packet from no scan, and without one the packet falls through
     * to the generic listener.
     */
    private void GenerateNoBarcodeReadEvent()
    {
        KDCData kdcData = new KDCData();
        kdcData._dataType = KDCConstants.DataType.BARCODE;
        onDeviceDataReceived(kdcData);
    }

    /**
     * Routes a packet to the thread for its data type. Example: an MSR packet with an MSR listener
     * starts a new MSRDataThread and returns. An MSR packet with no MSR listener breaks out of the
     * switch and is handed to the generic listener, if that listener is set.
     */
    private void onDeviceDataReceived(KDCData wedgeData)
    {
        // Cleared before the null check, so even a null packet resets the fired flag.
        _eventFired = false;
        if(wedgeData == null)
        {
            Log.e("KDCReader", "wedgeData is null.");
            return;
        }
        // Types with no case here skip straight to the generic fallback below.
        switch (wedgeData._dataType)
        {
            case BARCODE:
            {
                if(_barcodeDataReceivedListener == null)
                    break;
                // Interrupt only sets the earlier thread's interrupt flag. The run methods above
                // never poll it, so a delivery already in progress still completes.
                if (barcodeThread != null)
                    barcodeThread.interrupt();
                (barcodeThread = new BarcodeDataThread(this, wedgeData)).start();
                return;
            }
            case NFC:
            {
                if(_nfcDataReceivedListener == null)
                    break;
                if (nfcThread != null)
                    nfcThread.interrupt();
                (nfcThread = new NFCDataThread(this, wedgeData)).start();
                return;
            }
            case MSR:
            {
                if(_msrDataReceivedListener == null)
                    break;
                if (msrThread != null)
                    msrThread.interrupt();
                (msrThread = new MSRDataThread(this, wedgeData)).start();
                return;
            }
            case GPS:
            {
                if(_gpsDataReceivedListener == null)
                    break;
                if (gpsThread != null)
                    gpsThread.interrupt();
                (gpsThread = new GPSDataThread(this, wedgeData)).start();
                return;
            }
        }

        // Fall back to the generic data listener
        if(_dataReceivedListener != null)
        {
            if(dataThread != null)
                dataThread.interrupt();
            (dataThread = new DataThread(this, wedgeData)).start();
        }
    }

    /**
     * Handles POS packets separately. A packet whose ParseData returns false is dropped without
     * reaching any listener. Unlike the other overload, this one never resets _eventFired.
     */
    private void onDeviceDataReceived(KPOSData posData)
    {
        if(!posData.ParseData())
            return;
        if(_posDataReceivedListener == null)
            return;
        if(_posThread != null)
            _posThread.interrupt();
        (_posThread = new KPOSDataThread(this, posData)).start();
    }

    /**
     * Only some reader states release waiters. Example: a readerState of 1 or 2 returns at once,
     * while 0, 3 or any larger value continues and wakes both condition queues.
     */
    private void connectionNone(int readerState)
    {
        if(readerState < 3 && readerState != 0)
            return;
        // Stops any config thread before the waiters are woken.
        if(configThread != null)
            configThread.interrupt();
        long start = System.currentTimeMillis();
        // getHoldCount counts only the current thread's holds, so this logs 0 unless this thread
        // already owns cmdLock.
        LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER_LOCK, "KDCReader", "Requested cmdLock. CNT:" + cmdLock.getHoldCount());
        cmdLock.lock();
        try
        {
            // signalAll wakes every thread waiting for a command response, not just one. Each
            // waiter then competes for cmdLock again before it continues.
            cmdCond.signalAll();
            LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER_LOCK, "KDCReader", "Acquired cmd lock and called signal. " + (System.currentTimeMillis() - start) + "ms");
        }
        finally
        {
            cmdLock.unlock();
        }
        // The two locks are taken one after the other and never nested, so this method imposes no
        // lock order between them.
        connLock.lock();
        try
        {
            connCond.signalAll();
        }
        finally
        {
            connLock.unlock();
        }
    }

    /**
     * Same release sequence as connectionNone but with no state filter. It also clears the
     * user-disconnect flag, so the next loss is not treated as user-initiated.
     */
    private void connectionLost()
    {
        if(configThread != null)
            configThread.interrupt();
        cmdLock.lock();
        try
        {
            cmdCond.signalAll();
        }
        finally
        {
            cmdLock.unlock();
        }
        connLock.lock();
        try
        {
            connCond.signalAll();
        }
        finally
        {
            connLock.unlock();
        }
        synchronized (this)
        {
            _disconnectByUser = false;
        }
    }

    /**
     * Wakes only threads waiting on the connection state. Threads blocked on cmdCond stay asleep
     * on this path.
     */
    private void connectionFailed()
    {
        connLock.lock();
        try
        {
            connCond.signalAll();
        }
        finally
        {
            connLock.unlock();
        }
    }
    /*
    		Static Methods
    */
    public static ArrayList<BluetoothDevice> GetAvailableDeviceList()
    {
        // Lists only already-bonded devices whose reported name starts with "KDC", without running
        // a discovery. The list is empty when no adapter exists or nothing matches.
        ArrayList<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
        // getDefaultAdapter returns null on hardware without Bluetooth, which is handled just
        // below.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null)
        {
            return list;
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice pairedDevice : pairedDevices)
        {
            // getName can return null for a bonded device, so it is checked before startsWith.
            if (pairedDevice != null && pairedDevice.getName() != null && pairedDevice.getName().startsWith("KDC"))
                list.add(pairedDevice);
        }
        return list;
    }

    public static String GetDataDelimiterString(KDCConstants.DataDelimiter value)
    {
        // A null delimiter, or one with no case here, yields an empty string.
        if (value != null)
        {
            switch (value)
            {
                case TAB:
                    return "\t";
                case SPACE:
                    return " ";
                case COMMA:
                    return ",";
                case SEMICOLON:
                    return ";";
            }
        }
        return "";
    }

    /**
     * Same mapping as GetDataDelimiterString; both give identical results for every input.
     */
    public static String GetDataDelimiter(KDCConstants.DataDelimiter value)
    {
        if (value != null)
        {
            switch (value)
            {
                case TAB:
                    return "\t";
                case SPACE:
                    return " ";
                case COMMA:
                    return ",";
                case SEMICOLON:
                    return ";";
            }
        }
        return "";
    }

    public static String GetRecordDelimiterString(KDCConstants.RecordDelimiter value)
    {
        // CRnLF is the only value that maps to two characters, "\r\n". Null or unlisted values
        // yield an empty string.
        if (value != null)
        {
            switch (value)
            {
                case TAB:
                    return "\t";
                case LF:
                    return "\n";
                case CR:
                    return "\r";
                case CRnLF:
                    return "\r\n";
            }
        }
        return "";
    }

    /**
     * Same mapping as GetRecordDelimiterString.
     */
    public static String GetRecordDelimiter(KDCConstants.RecordDelimiter value)
    {
        if (value != null)
        {
            switch (value)
            {
                case TAB:
                    return "\t";
                case LF:
                    return "\n";
                case CR:
                    return "\r";
                case CRnLF:
                    return "\r\n";
            }
        }
        return "";
    }

    void enableSecureSocket(boolean state)
    {
        // Does nothing when no connection object exists yet.
        if(_connection != null)
            _connection.enableSecureSocket(state);
    }
/*
		Public Methods
*/
    /**
     * Enables or disables Type parameter for data transfer.
     * @param value [true:enable] [false:disable]
     */
    public void EnableAttachType(boolean value)
    {
        // Only records the choice in the local sync options; no command is sent to the device
        // here.
        _kdcSyncOptions._attachType = value;
    }

    /**
     * Enables or disables Serial number parameter for data transfer.
     * @param value [true:enable] [false:disable]
     */
    public void EnableAttachSerialNumber(boolean value)
    {
        _kdcSyncOptions._attachSerialNumber = value;
    }

    /**
     * Enables or disables Timestamp parameter for data transfer.
     * @param value [true:enable] [false:disable]
     */
    public void EnableAttachTimestamp( boolean value )
    {
        _kdcSyncOptions._attachTimestamp = value;
    }

    /**
     * Enables or disables Location parameter for data transfer.
     * @param value [true:enable] [false:disable]
     */
    public void EnableAttachLocation( boolean value)
    {
        _kdcSyncOptions._attachLocation = value;
    }

    /**
     * Enables or disables App. quantity parameter for data transfer.
     * @param value [true:enable] [false:disable]
     */
    public void EnableAttachAppQuantity(boolean value)
    {
        _kdcSyncOptions._attachAppQuantity = value;
    }

    public void SetDataDelimiter(KDCConstants.DataDelimiter delimter)
    {
        // Stored as given, including null. The delimiter string helpers above turn a null
        // delimiter into an empty string.
        _kdcSyncOptions._dataDelimiter = delimter;
    }

    public void SetRecordDelimiter(KDCConstants.RecordDelimiter delimter)
    {
        _kdcSyncOptions._recordDelimiter = delimter;
    }

    public KDCDeviceInfo GetKDCDeviceInfo() {
        return _kdcDeviceInfo;
    }

    public String GetKDCModelName()
    {
        if (_kdcDeviceInfo == null)
            return "";
        return _kdcDeviceInfo.GetModelName();
    }

    public String GetKDCSerialNumber()
    {
        if (_kdcDeviceInfo == null)
            return "";
        else
        {
            // Refreshes the cached serial number from getSerialNumber on every call before
            // returning it.
            _kdcDeviceInfo.setSerialNumber(getSerialNumber());
            return _kdcDeviceInfo.GetSerialNumber();
        }
    }

    public String GetKDCFirmwareVersion()
    {
        if (_kdcDeviceInfo == null)
            return "";
        return _kdcDeviceInfo.GetFirmwareVersion();
    }

    public String GetKDCFirmwareBuild() {
        // Unlike the neighbouring getters, this skips the device-info null check and always issues
        // the command.
        return execCommand(new KDCCommand("Iv")).getResult();
    }

    public BluetoothDevice GetBluetoothDevice()
    {
        KDCDevice<?> device = getCurrentDevice();
        // Returns null when the current device wraps something other than a BluetoothDevice, or
        // when there is no current device.
        if(device != null && device.GetDevice() instanceof BluetoothDevice)
            return (BluetoothDevice) device.GetDevice();
        return null;
    }

    public String GetBluetoothName()
    {
        if(_kdcDeviceInfo == null)
        {
            return "";
        }
        return _kdcDeviceInfo.GetBluetoothName();
    }

    public String GetBluetoothAddress()
    {
        if(_kdcDeviceInfo == null)
        {
            return "";
        }
        return _kdcDeviceInfo.GetBluetoothAddress();
    }

    public BluetoothDevice GetConnectedDevice()
    {
        KDCDevice<?> device = getCurrentDevice();
        // Same logic as GetBluetoothDevice.
        if(device != null && device.GetDevice() instanceof BluetoothDevice)
            return (BluetoothDevice) device.GetDevice();
        return null;
    }

    public KDCDevice<?> GetConnectedDeviceEx()
    {
        return getCurrentDevice();
    }

    public String GetConnectedDeviceName()
    {
        if(_kdcDeviceInfo == null)
        {
            return "";
        }
        // Returns the Bluetooth name, just as GetBluetoothName does.
        return _kdcDeviceInfo.GetBluetoothName();
    }

    public boolean IsMSRSupported()
    {
        // Capability checks read only the cached device info and send no command. They return
        // false whenever that info is absent.
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsMSR();
    }

    public boolean IsGPSSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsGPS();
    }

    /**
     * Queries whether the connected kdc supports UHF or not.
     * @return [true] : is UHF unit
     */
    public boolean IsUHFSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsUHF();
    }

    public boolean IsNFCSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsNFC();
    }

    public boolean IsVibratorSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsVib();
    }

    public boolean IsFlashSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsFlash();
    }

    public boolean IsKeyPadSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsKeypad();
    }

    public boolean IsBarcodeSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsBarcode();
    }

    public boolean IsWiFiSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsWiFi();
    }

    public boolean IsPOSSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsPOS();
    }

    public boolean IsPassportReaderSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsPassportReader();
    }

    public boolean IsFingerPrintSupported()
    {
        return _kdcDeviceInfo != null && _kdcDeviceInfo.IsFingerPrint();
    }

    public boolean IsWiFiInstalled()
    {
        // Checks the cached capability first, so no command is sent to a unit without Wi-Fi.
        if(!IsWiFiSupported())
            return false;
        KDCCommand cmd = new KDCCommand("GwQ");
        return KDCConverter.ToBoolean(execCommand(cmd).getRawResult());
    }

    public boolean EnableWiFiPower(boolean value)
    {
        if(!IsWiFiSupported())
            return false;
        KDCCommand cmd = new KDCCommand("GwPS", value);
        return execCommand(cmd).getStatus();
    }

    public boolean IsWiFiPowerEnabled()
    {
        // Unlike IsWiFiInstalled and EnableWiFiPower, this sends the command without checking
        // Wi-Fi support.
        KDCCommand cmd = new KDCCommand("GwPG");
        return KDCConverter.ToBoolean(execCommand(cmd).getRawResult());
    }

    public boolean EnableWiFiAutoConnect(boolean value)
    {
        KDCCommand cmd = new KDCCommand("GwCS", value);
        return execCommand(cmd).getStatus();
    }

    public boolean IsWiFiAutoConnectEnabled()
    {
        KDCCommand cmd = new KDCCommand("GwCG");
        return KDCConverter.ToBoolean(execCommand(cmd).getRawResult());
    }

    public boolean SetWiFiServerIPAddress(String value)
    {
        if (value == null)
            value = "0.0.0.0";
        KDCCommand cmd = new KDCCommand("GwSIS", value);
        // String-valued set commands end with a carriage return. The numeric and boolean set
        // commands here leave the terminator at its default.
        cmd.setTerminator("\r");
        return execCommand(cmd).getStatus();
    }

    public String GetWiFiServerIPAddress()
    {
        KDCCommand cmd = new KDCCommand("GwSIG");
        return execCommand(cmd).getResult();
    }

    public boolean SetWiFiServerURLAddress(String value)
    {
        if (value == null)
            value = "";
        KDCCommand cmd = new KDCCommand("GwSUS", value);
        cmd.setTerminator("\r");
        return execCommand(cmd).getStatus();
    }

    public String GetWiFiServerURLAddress()
    {
        KDCCommand cmd = new KDCCommand("GwSUG");
        return execCommand(cmd).getResult();
    }

    public boolean SetWiFiServerPortNumber(int value)
    {
        KDCCommand cmd = new KDCCommand("GwSNS", value);
        return execCommand(cmd).getStatus();
    }

    public int GetWiFiServerPortNumber()
    {
        KDCCommand cmd = new KDCCommand("GwSNG");
        return KDCConverter.ToInt32(execCommand(cmd).getRawResult());
    }

    public boolean SetWiFiProtocol(KDCConstants.WiFiProtocol value)
    {
        if(value == null)
            return false;
        // The enum's ordinal is what gets sent, so the order of WiFiProtocol constants must match
        // the device's numbering; reordering them changes the value on the wire.
        KDCCommand cmd = new KDCCommand("GwSLS", value.ordinal());
        return execCommand(cmd).getStatus();
    }

    public KDCConstants.WiFiProtocol GetWiFiProtocol()
    {
        KDCCommand cmd = new KDCCommand("GwSLG");
        KDCCommandResult ret = execCommand(cmd);

        // UDP is the default. Example: if the raw result converts to a number that matches no
        // constant's ordinal, the loop finds nothing and UDP is returned.
        KDCConstants.WiFiProtocol result = KDCConstants.WiFiProtocol.UDP;
        int val = KDCConverter.ToInt32(ret.getRawResult());
        for(KDCConstants.WiFiProtocol protocol : KDCConstants.WiFiProtocol.values())
        {
            if(val == protocol.ordinal())
            {
                result = protocol;
                break;
            }
        }
        return result;
    }

    public boolean EnableWiFiSSL(boolean value)
    {
        KDCCommand cmd = new KDCCommand("GwSSS", value);
        return execCommand(cmd).getStatus();
    }

    public boolean IsWiFiSSLEnabled()
    {
        KDCCommand cmd = new KDCCommand("GwSSG");
        return KDCConverter.ToBoolean(execCommand(cmd).getRawResult());
    }

    public boolean SetWiFiServerPage(String value)
    {
        if (value == null)
            value = "";
        KDCCommand cmd = new KDCCommand("GwSPS", value);
        cmd.setTerminator("\r");
        return execCommand(cmd).getStatus();
    }

    public String GetWiFiServerPage()
    {
        KDCCommand cmd = new KDCCommand("GwSPG");
        return execCommand(cmd).getResult();
    }

    public boolean SetWiFiCertification(byte[] value)
    {
        if(value == null)
            return false;
        // The byte count is sent together with the data.
        KDCCommand cmd = new KDCCommand("GwSCS", value.length, value);
        return execCommand(cmd).getStatus();
    }

    public byte[] GetWiFiCertification()
    {
        KDCCommand cmd = new KDCCommand("GwSCG");
        KDCCommandResult ret = execCommand(cmd);
        byte[] result = null;
        // The first two bytes of the response are skipped
        if (ret.getStatus() && ret.getRawResult() != null)
        {
            // The first two response bytes are dropped. Example: a 10-byte raw result gives an
            // 8-byte array copied from index 2. A failed command or a null raw result returns
            // null.
            result = new byte[ret.getRawResult().length - 2];
            System.arraycopy(ret.getRawResult(), 2, result, 0, ret.getRawResult().length - 2);
        }
        return result;
    }

    public boolean SetWiFiApSSID(String value)
    {
        if (value == null)
            value = "";
        KDCCommand cmd = new KDCCommand("GwASS", value);
        cmd.setTerminator("\r");
        return execCommand(cmd).getStatus();
    }

    public String GetWiFiApSSID()
    {
        KDCCommand cmd = new KDCCommand("GwASG");
        return execCommand(cmd).getResult();
    }

    public boolean SetWiFiApPasscode(String value)
    {
        if (value == null)
            value = "";
        // Same pattern as the other string setters: null becomes an empty string, and "\r" ends
        // the value.
        KDCCommand cmd = new KDCCommand("GwAPS", value);
        cmd.setTerminator("\r");
        return execCommand(cmd).getStatus();
    }

    public String GetWiFiApPasscode()
    {
        KDCCommand cmd = new KDCCommand("GwAPG");
        return execCommand(cmd).getResult();
    }

    /**
     * Gets connection mode of the KDC.
     * @return connection mode
     */
    public KDCConstants.KDCConnectionMode GetKDCConnectionMode()
    {
        KDCCommand cmd = new KDCCommand("GhCG");
        KDCCommandResult ret = execCommand(cmd);
        // The raw result is converted to an int and mapped through getMode, not by ordinal.
        return KDCConstants.KDCConnectionMode.getMode(KDCConverter.ToInt32(ret.getRawResult()));
    }

    /**
     * Sets connection mode for connected kdc.
     * @param value new connection mode
     */
    public boolean SetKDCConnectionMode(KDCConstants.KDCConnectionMode value)
    {
        if(value == null)
            return false;
        // Sends getValue(), unlike SetWiFiProtocol and SetUHFPowerOnTime, which send the ordinal.
        KDCCommand cmd = new KDCCommand("GhCS", value.getValue());
        return execCommand(cmd).getStatus();
    }

    /**
     * Gets the charging status.
     * @return [true] : enabled
     */
    public boolean GetChargingStatus()
    {
        KDCCommand cmd = new KDCCommand("GhPG");
        return KDCConverter.ToBoolean(execCommand(cmd).getRawResult());
    }

    /**
     * Sets the charging status with new value.
     * @param value [true] : enables charging
     */
    public boolean SetChargingStatus(boolean value)
    {
        KDCCommand cmd = new KDCCommand("GhPS", value);
        return execCommand(cmd).getStatus();
    }

    /**
     * Gets charging threshold for a specific kdc.
     * @return charging threshold
     */
    public KDCConstants.ChargingThreshold GetChargingThreshold()
    {
        KDCCommand cmd = new KDCCommand("GhTG");
        KDCCommandResult ret = execCommand(cmd);
        // Mapped through getThreshold, pairing with the getValue sent by SetChargingThreshold.
        return KDCConstants.ChargingThreshold.getThreshold(KDCConverter.ToInt32(ret.getRawResult()));
    }

    /**
     * Sets charging threshold for a specific kdc.
     * @param value charging threshold
     */
    public boolean SetChargingThreshold(KDCConstants.ChargingThreshold value)
    {
        if(value == null)
            return false;
        KDCCommand cmd = new KDCCommand("GhTS", value.getValue());
        return execCommand(cmd).getStatus();
    }

    /**
     * Get the UHF power status.
     * @return [true] : enabled
     */
    public boolean IsUHFPowerEnabled()
    {
        // Returns false on units without UHF, which cannot be told apart from UHF power being off.
        if(!IsUHFSupported())
            return false;
        KDCCommand cmd = new KDCCommand("GRUPG");
        return KDCConverter.ToBoolean(execCommand(cmd).getRawResult());
    }

    /**
     * Sets the reader power with new value.
     * @param value [true] : enables power
     */
    public boolean EnableUHFPower(boolean value)
    {
        if(!IsUHFSupported())
            return false;
        KDCCommand cmd = new KDCCommand("GRUPS", value);
        return execCommand(cmd).getStatus();
    }

    /**
     * Gets power up time of UHF reader.
     * @return power up time, or null if UHF is not supported
     */
    public KDCConstants.UHFPowerTime GetUHFPowerOnTime()
    {
        // Returns null rather than a default constant when UHF is not supported.
        if(!IsUHFSupported())
            return null;
        KDCCommand cmd = new KDCCommand("GRUOG");
        KDCCommandResult ret = execCommand(cmd);
        // Reads back through getPowerTime, while SetUHFPowerOnTime sends the ordinal, so the two
        // agree only while the ordinal and that mapping use the same numbers.
        return KDCConstants.UHFPowerTime.getPowerTime(KDCConverter.ToInt32(ret.getRawResult()));
    }

    /**
     * Sets power up time of UHF reader.
     * @param value power up time
     */
    public boolean SetUHFPowerOnTime(KDCConstants.UHFPowerTime value)
    {
        // Returns false without sending anything when UHF is unsupported or the value is null.
        if(!IsUHFSupported() || value == null)
            return false;
        KDCCommand cmd = new KDCCommand("GRUOS", value.ordinal());
        return execCommand(cmd).getStatus();
    }

	/**
	 * Returns the UHF Auto Power Off Time.
	 * @return  UHF Auto Power Off Time
	 */
	public KDCConstants.UHFPowerTime GetUHFPowerOffTime() {
		// This getter is guarded by IsUHFSupported rather than by _kdcDeviceInfo, so the two guard
		// styles can disagree about whether a command is sent.
		if(IsUHFSupported()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUFG"));
			// The raw reply is read as an int and mapped back to the enum by getPowerTime; the
			// setter below sends the enum's ordinal, so the enum order must match the device's
			// numbering.
			return KDCConstants.UHFPowerTime.getPowerTime(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF Auto Power Off Time.
	 * @param powerTime
	 * UHF power off time
	 * @return  True if UHF power off time is set, false otherwise
	 */
	public boolean SetUHFPowerOffTime(KDCConstants.UHFPowerTime powerTime) {
		if(IsUHFSupported() && null != powerTime){
			// The ordinal is the value sent, so reordering UHFPowerTime constants changes what the
			// device receives.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUFS", powerTime.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF Tag Type
	 * @return  UHF data format (hex/ascii), null if UHF is not supported
	 */
	public KDCConstants.UHFDataFormat GetUHFDataFormat() {
		if(IsUHFSupported()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUDG"));
			// Same pattern as the power time: int from the raw reply, mapped by getDataFormat,
			// mirrored by the ordinal in SetUHFDataFormat.
			return KDCConstants.UHFDataFormat.getDataFormat(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF Tag Type
	 * @param uHFDataFormat
	 * UHF tag type(hex/ascii)
	 * @return  True if UHF tag type is set, false otherwise
	 */
	public boolean SetUHFDataFormat(KDCConstants.UHFDataFormat uHFDataFormat) {
		if(IsUHFSupported() && null != uHFDataFormat){
			// A null format returns false without sending anything.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUDS", uHFDataFormat.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF Power Level
	 * @return  Power Level
	 */
	public KDCConstants.UHFPowerLevel GetUHFPowerLevel() {
		if(IsUHFSupported()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUAG"));
			return  KDCConstants.UHFPowerLevel.getPowerLevel(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return  null;
	}

	/**
	 * Sets the UHF Power Level
	 * @param powerLevel
	 * The power level to set
	 * @return  True if set power level is success, false otherwise
	 */
	public boolean SetUHFPowerLevel(KDCConstants.UHFPowerLevel powerLevel) {
		if(IsUHFSupported() && null != powerLevel){
			// The setter sends powerLevel.ordinal(), and the getter maps the int back with
			// getPowerLevel.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUAS", powerLevel.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF Operation Mode
	 * @return  Operation Mode(Single/Multiple)
	 */
	public KDCConstants.UHFOperationMode GetUHFOperationMode() {
		// Operation mode and the later read/data-type/region methods check _kdcDeviceInfo directly
		// instead of calling IsUHFSupported.
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROG"));
			return  KDCConstants.UHFOperationMode.getOperationMode(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return  null;
	}

	/**
	 * Sets the UHF Operation Mode
	 * @param operationMode
	 * operationMode Operation Mode
	 * @return  True if set is success, false otherwise
	 */
	public boolean SetUHFOperationMode(KDCConstants.UHFOperationMode operationMode) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != operationMode){
			// GetUHFOperationMode, IsUHFSingleReadEnabled and IsUHFMultipleReadEnabled all read
			// the same GROG value, so the ordinal sent here decides all three results.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROS", operationMode.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Checks whether single read mode is enabled
	 * @return  True if single read is enabled, false otherwise
	 */
	public boolean IsUHFSingleReadEnabled() {
		int mode;
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROG"));
			mode = KDCConverter.ToInt32(commandResult.getRawResult());
		}else{
			// -1 matches neither 0 nor 1, so both single and multiple read checks report false
			// when no module is attached.
			mode = -1;
		}
		// 0 = single read
		return mode == 0;
	}

	/**
	 * Enables single read
	 * @return  True if single read is set, false otherwise
	 */
	public boolean EnableUHFSingleRead() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			// Writes 0 with GROS, the value IsUHFSingleReadEnabled treats as single read.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROS", 0));
			return  commandResult.getStatus();
		}
		
		return  false;
	}

	/**
	 * Checks if multiple read is enabled
	 * @return  True if multiple read is enabled, false otherwise
	 */
	public boolean IsUHFMultipleReadEnabled() {
		int mode;
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROG"));
			mode = KDCConverter.ToInt32(commandResult.getRawResult());
		}else{
			// Same sentinel as the single-read check, keeping the result false without a module.
			mode = -1;
		}
		// 1 = multiple read
		return mode == 1;
	}

	/**
	 * Enables multiple read
	 * @return  True if multiple read is enabled, false otherwise
	 */
	public boolean EnableUHFMultipleRead() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){

			// Writes 1, the value IsUHFMultipleReadEnabled compares against.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GROS", 1));
			return commandResult.getStatus();
		}
		
		return  false;
	}

	/**
	 * Gets the UHF read mode
	 * @return  UHF read mode
	 */
	public KDCConstants.UHFReadMode GetUHFReadMode() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRRG"));
			// Read mode uses its own GRRG/GRRS pair, separate from the GROG/GROS operation mode.
			return KDCConstants.UHFReadMode.getReadMode(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF read mode
	 * @param readMode
	 * read mode
	 * @return  True if UHF read mode is set, false otherwise
	 */
	public boolean SetUHFReadMode(KDCConstants.UHFReadMode readMode) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != readMode){
			// A null readMode returns false without sending anything.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRRS", readMode.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets the UHF data type
	 * @return  UHF data type, null if no UHF module is attached
	 */
	public KDCConstants.UHFDataType GetUHFDataType() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUMG"));
			// getDataType maps the int from the raw reply; SetUHFDataType sends the ordinal, so
			// both rely on the same enum order.
			return KDCConstants.UHFDataType.getDataType(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets the UHF data type
	 * @param dataType
	 * data type to set
	 * @return  True if data type is set, false otherwise
	 */
	public boolean SetUHFDataType(KDCConstants.UHFDataType dataType) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != dataType){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUMS", dataType.ordinal()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Checks if Duplicate Check is enabled
	 * @return  True if Duplicate Check is enabled, false otherwise
	 */
	public boolean IsUHFDuplicateCheckEnabled() {
		if(!IsUHFSupported()){
			return false;
		}
		
		// The raw reply is interpreted by KDCConverter.ToBoolean rather than compared to a number.
		KDCCommandResult commandResult = execCommand(new KDCCommand("GRUdG"));
		return KDCConverter.ToBoolean(commandResult.getRawResult());
	}

	/**
	 * Enables Duplicate Check
	 * @param enabled
	 * Duplicate Check status
	 * @return  True if Duplicate Check is enabled or disabled, false otherwise
	 */
	public boolean EnableUHFDuplicateCheck(boolean enabled) {
		if(!IsUHFSupported()){
			return false;
		}
		// The boolean itself is passed as the command argument; the return value only reports
		// whether the command succeeded, not the new state.
		KDCCommandResult commandResult = execCommand(new KDCCommand("GRUdS", enabled));
		return commandResult.getStatus();
	}

	/**
	 * Gets HEX or ASCII single tag data
	 * @return  Single tag data, null if no UHF module is attached
	 */
	public String GetUHFId() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommand command = new KDCCommand("GRUq");
			// Unlike the getters above, this returns the text result rather than converting the
			// raw result.
			return execCommand(command).getResult();
		}
		
		return null;
	}

	/**
	 * Gets Reading Timeout
	 * @return  Timout for get operation
	 */
	public int GetUHFReadingTimeout() {
		// No attachment or support check here, so the command is always sent, even when
		// _kdcDeviceInfo is null.
		KDCCommand command = new KDCCommand("GRUtG");
		KDCCommandResult commandResult = execCommand(command);
		return KDCConverter.ToInt32(commandResult.getRawResult());
	}

	/**
	 * Sets Reading timeout
	 * @param timeout
	 * timeout value
	 * @return  True if set is success, false otherwise
	 */
	public boolean SetUHFReadingTimeout(int timeout) {
		// Clamps the timeout into 0..65545 before sending: -5 becomes 0, 70000 becomes 65545, and
		// 3000 passes unchanged.
		if(timeout < 0){
			timeout = 0;
		}else if(timeout > 65545){
			timeout = 65545;
		}
		KDCCommand command = new KDCCommand("GRUtS", timeout);
		KDCCommandResult commandResult = execCommand(command);
		return commandResult.getStatus();
	}

	/**
	 * Starts User Read/Write Mode
	 * @return  True if User Read/Write Mode Start is successful, false otherwise
	 */
	public boolean StartUHFUserReadWriteMode() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			// Start and finish share the GRUUS command; true starts the mode and false (in
			// FinishUHFUserReadWriteMode) ends it.
			KDCCommand command = new KDCCommand("GRUUS", true);
			KDCCommandResult commandResult = execCommand(command);
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Finishes User Read/Write Mode
	 * @return  True if User Read/Write Mode Finish is successful, false otherwise
	 */
	public boolean FinishUHFUserReadWriteMode() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommand command = new KDCCommand("GRUUS", false);
			KDCCommandResult commandResult = execCommand(command);
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Gets List of Read tag.
	 * @return  Tags on success, null otherwise
	 */
	public ArrayList<byte[]> GetUHFTagList(int timeOutMs, UHFStatus status) {
		boolean isSuccessful = false;
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		// The format is read before a null status is replaced below, so a null status always takes
		// the non-HEX_DECIMAL branch when building tags.
		boolean isHexAscii = status != null
				&& status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
		ArrayList<byte[]> tagList = null;
		KDCCommandResult commandResult;
		KDCCommand command;
		String cmdData;
		
		// A fresh UHFStatus lets parseUHFResponseHeader record the header even when the caller
		// passed none.
		if(null == status){
			status = new UHFStatus();
		}

		if(isUHFAttached){
			// timeout in units of 100 ms, clamped to 0..255
			int timeOutUnits = timeOutMs/100;
			int clampedUnits = 0;
			// For example 3000 ms gives 30 units, 30000 ms gives 300 which is capped at 255, and
			// -500 ms gives -5 which falls to 0.
			if(timeOutUnits > 255){
				clampedUnits = 255;
			}else if(timeOutUnits >= 0){
				clampedUnits = timeOutUnits;
			}
			cmdData = Integer.toString(clampedUnits);
			// The wait time uses the unclamped timeOutMs plus 8000 ms, so a 3000 ms request waits
			// up to 11000 ms for the reply.
			command = new KDCCommand("GRUK", cmdData).setWaitTime(timeOutMs + 8000);
			commandResult = execCommand(command);
			// parseUHFResponseHeader both reports whether the reply is well formed and fills
			// status, whose error code is checked next.
			isSuccessful = parseUHFResponseHeader(commandResult, status);

			if(isSuccessful){
				if(status.GetErrorCode() == 0){
					String tempString;
					try {
						// The first five characters of the text result are skipped, and the
						// remainder holds tag entries separated by ';'.
						tempString = commandResult.getResult().substring(5);
						String[] dataList = tempString.split(";");
						// Passing the entries through a HashSet drops duplicate tags but also
						// loses the order the device reported them in.
						HashSet<String> set = new HashSet<String>();
						Collections.addAll(set, dataList);
						tagList = new ArrayList<byte[]>();
						for(String string:set){
							if(!string.isEmpty()){
								// In HEX_DECIMAL format the entry's characters are kept as bytes;
								// otherwise the entry is treated as hex text and converted to
								// binary by ASCIIHexString2HexArray.
								if(isHexAscii){
                                    tagList.add(string.getBytes());
								}else{
									byte[] bytes = KDCConverter.ASCIIHexString2HexArray(string);
									tagList.add(bytes);
								}
							}
						}
					} catch (IndexOutOfBoundsException e) {
						// A reply shorter than five characters lands here and leaves tagList null,
						// the same result as a failed command.
						e.printStackTrace();
					} 
				}
			}
		}

		// Returns null when no module is attached, the header fails, or the error code is nonzero;
		// returns an empty list when the reply holds no entries.
		return tagList;
	}

	/**
	 * Selects UHF tag.
	 * @param tagData
	 * selected tag information
	 * @return  True if tag selection is successful, false otherwise
	 */
	public boolean SelectUHFTag(byte[] tagData, UHFStatus status) {
		boolean isSuccessful = false;
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isHexAscii;
		String cmdData;
		KDCCommand command;
		KDCCommandResult commandResult;
		
		// Null or empty tag data is rejected before any command is built.
		if(null == tagData || 0 == tagData.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		
		// The format comes from the caller's status; a freshly created status decides it from
		// UHFStatus's defaults.
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
		if(isUHFAttached){
			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			// Pads with '0' to a multiple of four characters: a six-character string has remainder
			// 2, gets two zeros, and becomes eight characters.
			int remainder = cmdData.length() % 4;
			if(0 != remainder){
				StringBuilder builder = new StringBuilder(cmdData);
				while(remainder < 4){
					builder.append("0");
					remainder++;
				}
				cmdData = builder.toString();
			}

			command = new KDCCommand("GRUT", cmdData);
			commandResult = execCommand(command);
			// Success needs both a parsed header and an error code of 0 in status.
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Gets memory from Selected UHF tag
	 * @param tagData
	 * tag from which memory is retrieved
	 * @param memoryBank
	 * memory location from where tag should be read
	 * @return  tag data if read is successful, null otherwise
	 */
	public byte[] ReadUHFTagMemory(byte[] tagData, KDCConstants.UHFMemoryBank memoryBank, int startWord, int wordLength, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		byte[] cmdBytes = null;
		String cmdData, memoryBankStr, startWordStr, wordLengthStr;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		if(null == tagData || 0 == tagData.length){
			return null;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		if(isUHFAttached){
			// The bank ordinal is sent as two hex digits and the word fields as four; for example
			// startWord 2 gives "0002", and wordLength 70000 is masked to 4464 and sent as "1170".
			// memoryBank must be non-null once a module is attached.
			memoryBankStr = String.format(Locale.US, "%02X", memoryBank.ordinal() & 0xff);
			startWordStr = String.format(Locale.US, "%04X", startWord & 0xffff);
			wordLengthStr = String.format(Locale.US, "%04X", wordLength & 0xffff);

			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				// Tag text longer than eight characters keeps its first eight; shorter text is
				// right-padded with '0', so "AB12" becomes "AB120000".
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			cmdData = String.format(Locale.US, "%s;%s;%s;%s", cmdData, memoryBankStr, startWordStr, wordLengthStr);
			// The four fields are joined with ';' and the reply is awaited for up to 10000 ms.
			command = new KDCCommand("GRUR", cmdData).setWaitTime(10000);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() == 0){
					try {
						// As in GetUHFTagList, the first five characters of the reply are skipped
						// and the rest is the memory content.
						String tempString = commandResult.getResult().substring(5);

						if(isHexAscii){
							// The same format rule as tag lists applies: HEX_DECIMAL keeps the
							// characters as bytes, other formats decode hex text to binary.
							cmdBytes = tempString.getBytes();
						}else{
							cmdBytes = KDCConverter.ASCIIHexString2HexArray(tempString);
						}

					} catch (IndexOutOfBoundsException e) {
						// A reply shorter than five characters leaves cmdBytes null, so callers
						// see the same null as for any failure.
						e.printStackTrace();
					}
				}
			}
		}

		return cmdBytes;
	}

	/**
	 * Writes Memory on Selected UHF tag
	 * @param tagData
	 * tag to which memory is written
	 * @param memoryBank
	 * memory location where tag should be written
	 * @return  True if tag is written successfully, false otherwise
	 */
	public boolean WriteUHFTagMemory(byte[] tagData, KDCConstants.UHFMemoryBank memoryBank, int startWord, int wordCount, byte[] valueToWrite, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		String cmdData, valueToWriteStr, memoryBankStr, startWordStr, wordCountStr;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		// Both the tag and the value must be present and non-empty, otherwise nothing is sent.
		if(null == tagData || null == valueToWrite || 0 == tagData.length ||
				0 == valueToWrite.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		// Tag and value are converted with the same format rule, so both appear as text or both as
		// hex strings in the command.
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		if(isUHFAttached){
			//convert tagData and valueToWrite to strings
			if(isHexAscii){
				cmdData = new String(tagData);
				valueToWriteStr = new String(valueToWrite);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
				valueToWriteStr = KDCConverter.ToHexString(valueToWrite);
			}

			memoryBankStr = String.format(Locale.US, "%02X", memoryBank.ordinal() & 0xff);
			startWordStr = String.format(Locale.US, "%04X", startWord & 0xffff);

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			//pad valueToWrite to a multiple of 4 characters
			int remainder = valueToWriteStr.length() % 4;
			if(0 != remainder){
				StringBuilder builder = new StringBuilder(valueToWriteStr);
				while(remainder < 4){
					builder.append("0");
					remainder++;
				}
				valueToWriteStr = builder.toString();
			}

			// A nonzero wordCount and the padded value are reconciled at four characters per word:
			// a 12-character value with wordCount 2 is cut to 8 characters, and with wordCount 5
			// the count drops to 3. A wordCount of 0 sends the whole value with count "0000".
			if(0 != wordCount){
				if((wordCount * 4) < valueToWriteStr.length()){
					valueToWriteStr = valueToWriteStr.substring(0, wordCount * 4);
				}else if((wordCount * 4) > valueToWriteStr.length()){
					wordCount = valueToWriteStr.length() / 4;
				}
			}
			// The count is sent as four hex digits after reconciliation, so it matches the value
			// length unless it was 0.
			wordCountStr = String.format(Locale.US, "%04X", wordCount & 0xffff);
			cmdData = String.format(Locale.US, "%s;%s;%s;%s;%s", cmdData, memoryBankStr, startWordStr, wordCountStr, valueToWriteStr);
			// Fields are tag;bank;start;count;value, and the reply is awaited for up to 10000 ms.
			command = new KDCCommand("GRUW", cmdData).setWaitTime(10000);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Sets the lock on tag
	 * @param tagData
	 * lock on this tag
	 * @param lockType
	 * set to locked/unlocked
	 * @return  True if tag is successfully locked, false otherwise
	 */
	public boolean SetUHFTagLock(byte[] tagData, int lockType, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		String cmdData, lockStr;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		if(null == tagData || 0 == tagData.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
				
		if(isUHFAttached){
			//format lockType as 3 bytes
			lockStr = String.format(Locale.US, "%06X", lockType & 0xffffff);

			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			// lockType keeps its low 24 bits as six hex digits, so 0x1234 is sent as "001234"
			// after the eight-character tag.
			cmdData = String.format(Locale.US, "%s;%s", cmdData, lockStr);
			command = new KDCCommand("GRUL", cmdData);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Kills UHF tag passed as parameter
	 * @param tagData
	 * tag to kill
	 * @return  True if tag is killed successfully, false otherwise
	 */
	public boolean KillUHFTag(byte[] tagData, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii;
		String cmdData;
		KDCCommandResult commandResult;
		KDCCommand command;
		
		if(null == tagData || 0 == tagData.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;
				
		if(isUHFAttached){
			if(isHexAscii){
				cmdData = new String(tagData);
			}else{
				cmdData = KDCConverter.ToHexString(tagData);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder builder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					builder.append("0");
					i++;
				}
				cmdData = builder.toString();
			}

			// Kill sends only the eight-character tag and uses the default wait time, unlike read
			// and write.
			command = new KDCCommand("GRUZ", cmdData);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Check UHF Module Attached or not
	 * @return  True if module attached, false otherwise
	 */
	public boolean IsUHFModuleAttached() {
		if(!IsUHFSupported()){
			return false;
		}
		
		// The module check returns the command status and is guarded by IsUHFSupported, not by
		// _kdcDeviceInfo.
		return execCommand(new KDCCommand("GRUQ")).getStatus();
	}

	/**
	 * Gets current UHF region
	 * @return  Current UHF region
	 */
	public KDCConstants.UHFRegion GetUHFRegion() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUCG"));
			return KDCConstants.UHFRegion.getRegion(KDCConverter.ToInt32(commandResult.getRawResult()));
		}
		
		return null;
	}

	/**
	 * Sets UHF region
	 * @param region
	 * region to be set
	 * @return  True if region is set, false otherwise
	 */
	public boolean SetUHFRegion(KDCConstants.UHFRegion region) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached() && null != region){
			// Region is the one setter that sends getValue() instead of the ordinal, so
			// GetUHFRegion's getRegion must map those same values back.
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUCS", region.getValue()));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Executes Smart Hopping
	 * @return  True if smart hopping was successful, false otherwise
	 */
	public boolean ExecuteUHFSmartHopping() {
		if(!IsUHFSupported()){
			return false;
		}
		// Smart hopping gets a 10000 ms wait, longer than the default used by the simple getters
		// and setters.
		KDCCommandResult commandResult = execCommand(new KDCCommand("GRUH").setWaitTime(10000));
		return commandResult.getStatus();
	}

	/**
	 * Checks if Smart Hopping is enabled
	 * @return  True if smart hopping is enabled, false otherwise
	 */
	public boolean IsUHFSmartHoppingEnabled() {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUhG"));
			return KDCConverter.ToBoolean(commandResult.getRawResult());
		}
		return false;
	}

	/**
	 * Enables Smart Hopping
	 * @param enabled
	 * set to true to enable, false to disable
	 * @return  True if smart hopping is enabled or disabled, false otherwise
	 */
	public boolean EnableUHFSmartHopping(boolean enabled) {
		if(_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached()){
			KDCCommandResult commandResult = execCommand(new KDCCommand("GRUhS", enabled));
			return commandResult.getStatus();
		}
		
		return false;
	}

	/**
	 * Enables Untraceable Mode
	 * @param extraBits
	 * extra bits
	 * @param epcMemory
	 * memory for epcMemory
	 * @param tidMemory
	 * memory for tidMemory
	 * @param userMemory
	 * memory for userMemory
	 * @param access
	 * enables access
	 * @param killPassword
	 * password bytes
	 * @return  True if untraceable mode is set, false otherwise
	 */
	public boolean SetUHFUntraceable(int extraBits, int epcMemory, int tidMemory, int userMemory, int access, byte[] killPassword, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		boolean isHexAscii = false;
		String cmdData;
		KDCCommandResult commandResult;
		List<Integer> cmdBytes = new ArrayList<>();
		KDCCommand command;
		
		if(null == killPassword || 0 == killPassword.length){
			return false;
		}
		if(null == status){
			status = new UHFStatus();
		}
		isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		// The five parameters are collected in this fixed order, which is the order they appear in
		// the command.
		cmdBytes.add(extraBits);
		cmdBytes.add(epcMemory);
		cmdBytes.add(tidMemory);
		cmdBytes.add(userMemory);
		cmdBytes.add(access);

		if(isUHFAttached){
			StringBuilder builder = new StringBuilder();
			for (Integer cmdByte : cmdBytes) {
				// Each parameter keeps only its low byte, so 0x1FF is sent as the hex of 0xFF, and
				// each is followed by ';'.
				builder.append(KDCConverter.ToHexString(cmdByte & 0xff));
				builder.append(";");
			}
			if(isHexAscii){
				cmdData = new String(killPassword);
			}else{
				cmdData = KDCConverter.ToHexString(killPassword);
			}

			//truncate or pad to 8 characters
			if(cmdData.length() > 8){
				cmdData = cmdData.substring(0, 8);
			}else if(cmdData.length() < 8){
				StringBuilder sbuilder = new StringBuilder(cmdData);
				int i = cmdData.length();
				while(i < 8){
					sbuilder.append("0");
					i++;
				}
				cmdData = sbuilder.toString();
			}
			// The kill password is cut or padded to eight characters and appended last, after the
			// five parameter fields.
			builder.append(cmdData);
			command = new KDCCommand("GRUS", builder.toString()).setWaitTime(10000);
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

	/**
	 * Sets SELECT Command Parameters
	 * @param target
	 * The type of operation that is used to modify the SL flag or inventoried flag of the tags matching the conditions in Select
	 * @param action
	 * The action to be performed on tags determined to match or mismatch this selection
	 * @param memoryBank
	 * Select a memory bank for selection
	 * @param pointer
	 * Select a bit address, and the start position of the Selection comparison is a bit pointer
	 * @param maskBitLength
	 * Select a Mask Bit Length
	 * @param mask
	 * Select a Mask
	 * @param truncation
	 * Select the state of the Truncated command
	 * @return  True if selection parameters are set, false otherwise
	 */
	public boolean SetUHFSelectParameter(int target, int action, KDCConstants.UHFMemoryBank memoryBank, int pointer, int maskBitLength, byte[] mask, boolean truncation, UHFStatus status) {
		boolean isUHFAttached = _kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached();
		boolean isSuccessful = false;
		String cmdData;
		KDCCommandResult commandResult;
		StringBuilder dataBuilder = new StringBuilder();
		KDCCommand command;
		
		if(null == status){
			status = new UHFStatus();
		}
		// Here the format is read after a null status is replaced, so the default status decides
		// the mask encoding.
		boolean isHexAscii = status.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL;

		// Missing memory bank or mask returns false; an empty mask is allowed through.
		if(null == memoryBank || null == mask){
			return false;
		}
		
		// The mask limit is 64 bytes in HEX_DECIMAL format and 32 otherwise.
		int maskMaxByteSize = isHexAscii ? 64 : 32;
		if(mask.length > maskMaxByteSize){
			return false;
		}
		if(isUHFAttached){

			if(isHexAscii){
				cmdData = new String(mask);
			}else{
				cmdData = KDCConverter.ToHexString(mask);
			}

			// Pads the mask text to an even number of characters, so "ABC" becomes "ABC0".
			int remainder = cmdData.length() % 2;
			if(0 != remainder){
				dataBuilder.setLength(0);
				dataBuilder.trimToSize();

				dataBuilder.append(cmdData);
				while(remainder < 2){
					dataBuilder.append("0");
					remainder++;
				}
				cmdData = dataBuilder.toString();
			}

			// round the mask bit length up to whole bytes
			int addByteIfRemaind = maskBitLength % 8 != 0 ? 1: 0;
			// Twelve bits gives 12/8 = 1 plus 1 for the remainder, so 2 bytes and 4 characters; 16
			// bits gives exactly 2 bytes.
			int maskByteLength = maskBitLength / 8 + addByteIfRemaind;

			int bitLengthPrint = maskByteLength * 2;
			// A maskBitLength of 0 skips reconciliation and sends the whole mask with length 0.
			if(0 != bitLengthPrint){
				if(bitLengthPrint > cmdData.length()){
					// When the mask text is shorter than the requested length, the bit length is
					// lowered to four bits per character: mask "AB" with 16 bits becomes 8 bits.
					maskBitLength = cmdData.length() * 8/2;
				}else if(bitLengthPrint < cmdData.length()){
					// When the mask text is longer than needed, it is cut to the requested byte
					// count, so "ABCDEF" with 12 bits becomes "ABCD".
					cmdData = cmdData.substring(0, bitLengthPrint);
				}
			}

			dataBuilder.setLength(0);
			dataBuilder.trimToSize();

			dataBuilder.append(KDCConverter.ToHexString(target & 0xff));
			dataBuilder.append(";");
			dataBuilder.append(KDCConverter.ToHexString(action & 0xff));
			dataBuilder.append(";");
			dataBuilder.append(KDCConverter.ToHexString(memoryBank.ordinal() & 0xff));
			dataBuilder.append(";");
			// The pointer is expanded to four bytes before hex conversion, unlike the single-byte
			// fields around it.
			dataBuilder.append(KDCConverter.ToHexString(KDCConverter.To4ByteArray(pointer)));
			dataBuilder.append(";");
			// Only the low byte of the bit length is sent, so 256 would go out as 0.
			dataBuilder.append(KDCConverter.ToHexString(maskBitLength & 0xff));
			dataBuilder.append(";");
			dataBuilder.append(cmdData);
			dataBuilder.append(";");
			dataBuilder.append(KDCConverter.ToHexString(truncation ? 0x01 : 0x00));

			// Fields go out as target;action;bank;pointer;bitLength;mask;truncation, and the
			// result follows the same header and error-code rule as the other tag commands.
			command = new KDCCommand("GRUES", dataBuilder.toString());
			commandResult = execCommand(command);
			isSuccessful = parseUHFResponseHeader(commandResult, status);
			if(isSuccessful){
				if(status.GetErrorCode() != 0){
					isSuccessful = false;
				}
			}
		}

		return isSuccessful;
	}

    /**
     * Queries the UHF Select parameter from the attached UHF module.
     *
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     *                         On {@link UHFStatus#GetUHFDataFormat()} for <b>HEX_DECIMAL</b>, the select data is returned as is, otherwise it is converted from HEX ascii format.
     * @return                 UHFResult({@link UHFResult}) instance on success, else NULL if device is not attached or the response could not be parsed.
     */
    public UHFResult GetUHFSelectParameter(UHFStatus uhfStatus)
    {
        // Attachment is read once up front, so a device-info change during the call does not
        // affect this request.
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());

        // A fresh UHFStatus lets the code below read the data format and record the error code
        // without null checks. A caller that passed null never sees that error code, and the
        // format is whatever UHFStatus's constructor sets.
        if (uhfStatus == null) uhfStatus = new UHFStatus();
        // In HEX_DECIMAL mode the select-data field is returned as its raw ASCII bytes; otherwise
        // its hex characters are converted into binary bytes.
        boolean isHexDecimal = (uhfStatus.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL);

        UHFResult uhfRes = null;
        // Single-pass block: every break jumps straight to the return, leaving uhfRes null.
        do
        {
            if (!isUHFAttached) break;

            KDCCommandResult cmdRes = execCommand(new KDCCommand("GRUEG"));
            // Both checks must pass: the reply must parse as an "H" header, and the device's error
            // code must be zero.
            if (!parseUHFResponseHeader(cmdRes, uhfStatus) || uhfStatus.GetErrorCode() != 0) break;

            try
            {
                // substring(5) skips the "H" and the four-character error code, and the rest is
                // split on semicolons into hex fields.
                String[] result = cmdRes.getResult().substring(5).split(";");
                // Fewer than seven fields returns null. Fields beyond the seventh are ignored.
                if(result.length < 7) break;

                // Numeric fields are parsed as base 16, so "1A" gives 26. A malformed field throws
                // NumberFormatException, which is caught below and leaves uhfRes null.
                int target = Integer.valueOf(result[0], 16).intValue();
                int action = Integer.valueOf(result[1], 16).intValue();
                // The memory-bank field is turned into its enum through getMemoryBank.
                KDCConstants.UHFMemoryBank memoryBank = KDCConstants.UHFMemoryBank.getMemoryBank(Integer.valueOf(result[2], 16).intValue());
                int pointer = Integer.valueOf(result[3], 16).intValue();
                int bitLength = Integer.valueOf(result[4], 16).intValue();
                // The truncate flag is the seventh field and comes after the select data at index
                // 5. It is decoded from its hex digits, as SetUHFSelectParameter sends it.
                boolean truncate = KDCConverter.ToBoolean(KDCConverter.HexString2HexBytes(result[6]));
                byte[] selectData = isHexDecimal ? result[5].getBytes() : KDCConverter.ASCIIHexString2HexArray(result[5]);

                // The result object is only created after every field has parsed, so any exception
                // path still returns null.
                uhfRes = new UHFResult();
                UHFResult.SelectParameter uhfSelParam = new UHFResult.SelectParameter
                        (
                                target,
                                action,
                                memoryBank,
                                pointer,
                                bitLength,
                                selectData,
                                truncate
                        );
                uhfRes.setSelectParameter(uhfSelParam);
            }
            catch (NumberFormatException e)
            {
                // Parse failures are only printed, and the caller sees null. The error code
                // already stored in uhfStatus stays as the device reported it.
                e.printStackTrace();
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
        } while (false);
        return uhfRes;
    }

    /**
     * Sets the UHF Query parameter in the attached UHF module.
     * Each value is sent as a single byte in HEX ascii format.
     *
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     * @return {@code true}    If parameters are sent successfully and no errors are returned, else {@code false} if device is not attached or error occurs.
     */
    public boolean SetUHFQueryParameter(int querySession, int queryTarget, int alg, int startQVal, int maxQVal, int minQVal, int threshold, UHFStatus uhfStatus)
    {
        boolean success = false;
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());

        // Substituting a status object here means a caller passing null gets only the boolean
        // result.
        if (uhfStatus == null) uhfStatus = new UHFStatus();

        do
        {
            if (!isUHFAttached) break;

            // Each argument is masked to its low eight bits before hex formatting, so 300 is sent
            // as the value 44 and negative numbers wrap.
            String dataSession = KDCConverter.ToHexString(querySession & 255);
            String dataTarget = KDCConverter.ToHexString(queryTarget & 255);
            String dataAlg = KDCConverter.ToHexString(alg & 255);
            String dataStartQVal = KDCConverter.ToHexString(startQVal & 255);
            String dataMaxQVal = KDCConverter.ToHexString(maxQVal & 255);
            String dataMinQVal = KDCConverter.ToHexString(minQVal & 255);
            String dataThreshold = KDCConverter.ToHexString(threshold & 255);

            // Payload field order is session; target; algorithm; start Q; max Q; min Q; threshold.
            KDCCommand cmd = new KDCCommand("GRUYS", dataSession + ";" +
                    dataTarget + ";" +
                    dataAlg + ";" +
                    dataStartQVal + ";" +
                    dataMaxQVal + ";" +
                    dataMinQVal + ";" +
                    dataThreshold);
            KDCCommandResult cmdRes = execCommand(cmd);
            // Success needs both a parsable "H" header and a zero error code from the device.
            success = parseUHFResponseHeader(cmdRes, uhfStatus);
            if (!success || uhfStatus.GetErrorCode() != 0)
            {
                success = false;
                break;
            }

            success = true;
        } while (false);
        return success;
    }

    /**
     * Queries the UHF Query parameter from the attached UHF module.
     *
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     *                         If not null, the <b>ErrorCode</b> is set from the response header.
     * @return                 UHFResult({@link UHFResult}) instance on success, else NULL if device is not attached or the response could not be parsed.
     */
    public UHFResult GetUHFQueryParameter(UHFStatus uhfStatus)
    {
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());

        // Any error code from the header is written into the caller's status when one was passed.
        if (uhfStatus == null) uhfStatus = new UHFStatus();

        UHFResult uhfRes = null;
        do
        {
            if (!isUHFAttached) break;

            KDCCommandResult cmdRes = execCommand(new KDCCommand("GRUYG"));
            if (!parseUHFResponseHeader(cmdRes, uhfStatus) || uhfStatus.GetErrorCode() != 0)
                break;
            try
            {
                // Skips the five-character "H" plus error-code header before splitting the hex
                // fields.
                String[] result = cmdRes.getResult().substring(5).split(";");
                // Fewer than seven fields leaves the result null. Any extra fields are ignored.
                if(result.length < 7) break;

                // The fields are read in the order SetUHFQueryParameter sends them: session, target,
                // algorithm, start Q, max Q, min Q, threshold.
                int i = 0;
                int querySession = Integer.parseInt(result[i++], 16),
                queryTarget = Integer.parseInt(result[i++], 16),
                alg = Integer.parseInt(result[i++], 16),
                startQVal = Integer.parseInt(result[i++], 16),
                maxQVal = Integer.parseInt(result[i++], 16),
                minQVal = Integer.parseInt(result[i++], 16),
                threshold = Integer.parseInt(result[i], 16);

                // Created only after all seven fields have parsed; a NumberFormatException leaves
                // null.
                uhfRes = new UHFResult();
                UHFResult.QueryParameter uhfQueryParam = new UHFResult.QueryParameter(querySession, queryTarget, alg, threshold, minQVal, maxQVal, startQVal);
                uhfRes.setQueryParameter(uhfQueryParam);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
        } while (false);

        return uhfRes;
    }

    /**
     * Authenticates a UHF selected tag in the attached UHF module.
     * @param cmdType          Command type, sent as one byte.
     * @param option           Option, sent as one byte.
     * @param flag             Flag, sent as one byte.
     * @param bitLen           This is the length of the optional data in <b>Bits</b>.
     * @param optData          This is the optional Data of a tag. User needs provide this parameter <b>according to UHFDataFormat</b> format.
     * @param uhfStatus        Status of UHF operation. {@link UHFStatus}, can be null.
     *                         On {@link UHFStatus#GetUHFDataFormat()} for <b>HEX_DECIMAL</b>, the response data is returned as is, otherwise it is converted from HEX ascii format.
     * @return                 Result TAG data of the authentication in bytes on success, null if device is not attached or on error.
     */
    public byte[] AuthenticateUHFTag(int cmdType, int option, int flag, int bitLen, byte[] optData, UHFStatus uhfStatus)
    {
        // Stays null on every early exit, on a header or error-code failure, and on a short reply.
        byte[] tagRawData = null;
        boolean isUHFAttached = (_kdcDeviceInfo != null && _kdcDeviceInfo.isUHFAttached());
        StringBuilder builder = new StringBuilder();
        do
        {
            // Empty or null option data returns null at once, before the status is substituted, so
            // a passed UHFStatus keeps its earlier error code.
            if ((optData == null || optData.length == 0)) break;

            if (uhfStatus == null)
                uhfStatus = new UHFStatus();

            boolean isHexDecimal = (uhfStatus.GetUHFDataFormat() == KDCConstants.UHFDataFormat.HEX_DECIMAL);

            if (!isUHFAttached)
                break;

            // In HEX_DECIMAL mode the caller's bytes are already hex text and are used as is;
            // otherwise binary bytes are converted to hex text.
            String strOptData = isHexDecimal ? new String(optData) : KDCConverter.ToHexString(optData);

            //align the data to be on even bytes
            if(((strOptData.length() % 2) != 0))
            {
                // An odd-length string gets exactly one trailing '0', because the loop runs from 1
                // to 2: "ABC" becomes "ABC0".
                builder.setLength(0);
                builder.trimToSize();
                builder.append(strOptData);
                for(int i = (strOptData.length() % 2); i < 2; i++)
                    builder.append("0");

                strOptData = builder.toString();
            }

            // Bits are rounded up to whole bytes and then doubled to hex characters. For example,
            // bitLen 12 gives 1 byte plus 1, which is 2 bytes or 4 characters.
            int readLen = bitLen / 8;
            if ((bitLen % 8) != 0)
                readLen += 1;

            readLen *= 2; // two characters per byte

            // A bitLen of 0 sends the whole option data with a length field of 0000.
            if (readLen == 0)
            {
                //Default is the full read of option data
            }
            else if (readLen > strOptData.length())
            {
                // When the request is longer than the data, bitLen shrinks to the data's size (6
                // hex characters gives 24 bits) and all the data is sent.
                bitLen = (strOptData.length() * 8) / 2;
            }
            else if (readLen < strOptData.length())
            {
                // When the request is shorter, the data is cut to readLen characters and bitLen
                // stays as given. For example, bitLen 12 with "ABCDEF" sends "ABCD" with length
                // 000C.
                strOptData = strOptData.substring(0, readLen);
            }

            // The builder is emptied because it may still hold the padded data from above.
            builder.setLength(0);
            builder.trimToSize();

            //construct the parameters to be send to the device
            builder.append(String.format(Locale.US, "%02X", cmdType & 0xff)).append(";").
                    append(String.format(Locale.US, "%02X", option & 0xff)).append(";").
                    append(String.format(Locale.US, "%02X", flag & 0xff)).append(";").
                    append(String.format(Locale.US, "%04X", bitLen & 0xffff)).append(";").
                    append(strOptData);

            KDCCommand cmd = new KDCCommand("GRUN", builder.toString());
            KDCCommandResult cmdRes = execCommand(cmd);
            boolean success = parseUHFResponseHeader(cmdRes, uhfStatus);
            if (!success || uhfStatus.GetErrorCode() != 0)
                break;

            try
            {
                // Everything after the five-character header is the tag data, returned in the same
                // format as the input.
                String result = cmdRes.getResult().substring(5);
                tagRawData = (isHexDecimal ? result.getBytes() : KDCConverter.ASCIIHexString2HexArray(result));
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        } while (false);
        return tagRawData;
    }

    /**
     * Returns true only when the reply starts with 'H' or 'h'. In that case characters 1 to 4 (for
     * example "0000" from "H0000;...") are hex-decoded into an integer and stored as the error
     * code in outRes, if outRes is given. A null result, an empty string or a reply shorter than
     * five characters returns false, with any index exception caught here.
     */
    private boolean parseUHFResponseHeader(KDCCommandResult cmdRes, UHFStatus outRes)
    {
        boolean isAParsableString = false;
        if (cmdRes != null && cmdRes.getResult() != null)
        {
            try
            {
                // substring(0, 1) throws on an empty result. That exception is caught below, so an
                // empty reply is simply unparsable.
                String substring = cmdRes.getResult().substring(0, 1);
                if (substring.equalsIgnoreCase("H"))
                {
                    int hexByteArrayToIntVal = KDCConverter.ToInt32(KDCConverter.HexString2HexBytes(cmdRes.getResult().substring(1, 5)));
                    if (outRes != null) outRes.setErrorCode(hexByteArrayToIntVal);
                    isAParsableString = true;
                }
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
        }
        return isAParsableString;
    }

    /**
     * Queries the test data size value from the attached device.
     * @return                 The {@link KDCConstants.TestDataSize} enum value.
     */
    public KDCConstants.TestDataSize GetTestDataSize()
    {
        KDCCommand getTestDataSizeCmd = new KDCCommand("GoBG");
        KDCCommandResult getTestDataSizeCmdResult = execCommand(getTestDataSizeCmd);
        // The raw reply bytes are converted to an integer and mapped onto the enum by
        // getTestDataSize.
        int ret = KDCConverter.ToInt32(getTestDataSizeCmdResult.getRawResult());
        return KDCConstants.TestDataSize.getTestDataSize(ret);
    }

    /**
     * Sets the test data size value on the attached device.
     * @param dataSize         The {@link KDCConstants.TestDataSize} enum value to set.
     * @return                 The status of the command.
     */
    public boolean SetTestDataSize(KDCConstants.TestDataSize dataSize)
    {
        // Sends the enum's ordinal, so reordering the TestDataSize constants changes the value the
        // device receives.
        KDCCommand setTestDataSizeCmd = new KDCCommand("GoBS", dataSize.ordinal());
        KDCCommandResult setTestDataSizeCmdResult = execCommand(setTestDataSizeCmd);
        return setTestDataSizeCmdResult.getStatus();
    }

    /**
     * Performs the read Test data command on the attached device.
     * @return                 String that represents the Test data on success, null if failure.
     */
    public String ReadTestData()
    {
        String result = null;
        KDCCommand readTestDataCmd = new KDCCommand("GoBP");
        KDCCommandResult readTestDataCmdResult = execCommand(readTestDataCmd);
        // The reply text is only returned when the command reports success; otherwise the method
        // returns null.
        if(readTestDataCmdResult.getStatus()) result = readTestDataCmdResult.getResult();
        return result;
    }


    /**
     * Static and needs no connection; it switches one logging category in LogUtils for all
     * readers.
     */
    public static void EnableDebug(KDCConstants.DebugCategory category, boolean enabled)
    {
        LogUtils.enableDebugCategory(category, enabled);
    }

    /////////////////////////////////////////////////////////////
    // KPOS functions

    public int SoftwareTrigger_POS()
    {
        // A nonzero condition code is returned unchanged before any command is built. Every POS
        // method below follows the same pattern.
        int result = checkExecCondition();
        if(result != 0) return result;

        // The command code is packed into two bytes by To2ByteArray, and no payload is sent.
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 16651));
        return execCommand(cmd).getResultCode();
    }

    public int EnableNFC_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // The payload is four zero bytes.
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17923), new byte[4]);
        return execCommand(cmd).getResultCode();
    }

    public int DisableNFC_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17924));
        return execCommand(cmd).getResultCode();
    }

    public int EnableMSR_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // The payload is a single zero byte.
        byte[] value = new byte[1];
        value[0] = 0;
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17921), value);
        return execCommand(cmd).getResultCode();
    }

    public int DisableMSR_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17922));
        return execCommand(cmd).getResultCode();
    }

    public int EnableCardReader_POS(short sound)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        // Only the low byte of sound is sent, so 257 arrives as 1.
        value[0] = (byte)(sound & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17925), value);
        return execCommand(cmd).getResultCode();
    }

    public int DisableCardReader_POS(short sound)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(sound & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17926), value);
        return execCommand(cmd).getResultCode();
    }

    public int ReadCard_POS(short lcdMode, short timeoutMilliSec)
    {
        // The public variant always sends option 0.
        return readCard_POS(lcdMode, (short)0, timeoutMilliSec);
    }

    private int readCard_POS(short lcdMode, short option, short timeoutMilliSec)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Payload is lcdMode, option, then the timeout big-endian. For example, 3000 ms is sent as
        // 0x0B, 0xB8.
        byte[] value = new byte[4];
        value[0] = (byte)(lcdMode & 0xFF);
        value[1] = (byte)(option & 0xFF);
        value[2] = (byte)((timeoutMilliSec >> 8) & 0xFF);
        value[3] = (byte)(timeoutMilliSec & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20483), value);
        return execCommand(cmd).getResultCode();
    }

    public int CancelReadCard_POS(short lcdMode)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(lcdMode & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20484), value);
        return execCommand(cmd).getResultCode();
    }

    public int SelectEMVApplication_POS(short appIndex)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(appIndex & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20494), value);
        return execCommand(cmd).getResultCode();
    }

    public int InitiateEMVTransaction_POS(short transactionType, short forceOnline, short numOfTerminalSuppliedTags, int authAmount, int cashBackAmount, short optionFlags)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Twelve bytes in this order: transaction type, force-online, tag count, the 4-byte
        // authorization amount at 3..6, the cash-back amount at 7..10, and the flags at 11. Amount
        // byte order is whatever To4ByteArray produces.
        byte[] value = new byte[12];
        value[0] = (byte)(transactionType & 0xFF);
        value[1] = (byte)(forceOnline & 0xFF);
        value[2] = (byte)(numOfTerminalSuppliedTags & 0xFF);
        System.arraycopy(KDCConverter.To4ByteArray(authAmount), 0, value, 3, 4);
        System.arraycopy(KDCConverter.To4ByteArray(cashBackAmount), 0, value, 7, 4);
        value[11] = (byte)(optionFlags & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20495), value);
        return execCommand(cmd).getResultCode();
    }

    public int SelectApplicationAndInitiateEMVTransaction_POS(short appIndex, short transactionType, short forceOnline, short numOfTerminalSuppliedTags, int authAmount, int cashBackAmount, short optionFlags)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Same layout as InitiateEMVTransaction_POS with the application index added in front, so
        // every later field moves up by one, giving 13 bytes.
        byte[] value = new byte[13];
        value[0] = (byte)(appIndex & 0xFF);
        value[1] = (byte)(transactionType & 0xFF);
        value[2] = (byte)(forceOnline & 0xFF);
        value[3] = (byte)(numOfTerminalSuppliedTags & 0xFF);
        System.arraycopy(KDCConverter.To4ByteArray(authAmount), 0, value, 4, 4);
        System.arraycopy(KDCConverter.To4ByteArray(cashBackAmount), 0, value, 8, 4);
        value[12] = (byte)(optionFlags & 0xFF);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20489), value);
        return execCommand(cmd).getResultCode();
    }

    public int ReplyEMVTransaction_POS(KPOSEMVTagList tagList)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // A null tag list sends only a two-byte zero length and no TLV data.
        short tagListLen = 0;

        if(tagList != null)
        {
            tagListLen = tagList.GetLength();
        }
        // A two-byte big-endian length comes first, followed by exactly that many bytes from
        // GetTLVs. For example, a 300-byte list starts with 0x01, 0x2C.
        byte[] value = new byte[2+tagListLen];
        value[0] = (byte)((tagListLen >> 8) & 0xFF);
        value[1] = (byte)(tagListLen & 0xFF);
        if(tagListLen > 0)
            System.arraycopy(tagList.GetTLVs(), 0, value, 2, tagListLen);

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20490), value);
        return execCommand(cmd).getResultCode();
    }

    public int EnterPIN_POS(String enteredText, short pinCheckCriteria, short offlinePINCryptMode, short timeoutMilliSec)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        int dataStrLen = 0;

        if(enteredText != null)
        {
            dataStrLen = enteredText.length();
        }
        // Layout: check criteria, crypt mode, big-endian timeout, one text-length byte, then the
        // ASCII text. Null text sends five bytes with length 0.
        byte[] value = new byte[5+dataStrLen];
        Arrays.fill(value, (byte) 0);
        value[0] = (byte)(pinCheckCriteria & 0xFF);
        value[1] = (byte)(offlinePINCryptMode & 0xFF);
        value[2] = (byte)((timeoutMilliSec >> 8) & 0xFF);
        value[3] = (byte)(timeoutMilliSec & 0xFF);
        // The text length is stored in a single byte, so only the low eight bits of the length are
        // sent.
        value[4] = (byte)(dataStrLen);
        if(dataStrLen != 0)
        {
            byte[] dataBytes;
            try
            {
                // If the US-ASCII encoding call throws, the same number of zero bytes is sent in
                // place of the text.
                dataBytes = enteredText.getBytes("US-ASCII");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dataBytes = new byte[dataStrLen];
                Arrays.fill(dataBytes, (byte)0);
            }
            System.arraycopy(dataBytes, 0, value, 5, dataBytes.length);
        }

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20485), value);
        return execCommand(cmd).getResultCode();
    }

    public int CancelEnterPIN_POS()
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 20486));
        return execCommand(cmd).getResultCode();
    }

    public KPOSResult GetDeviceStatus_POS()
    {
        // Always returns a result object: the condition code, 1 for a missing or short reply, or
        // the device's code together with the parsed fields.
        KPOSResult KPOSResult = new KPOSResult();
        do
        {
            int result = checkExecCondition();
            if(result != 0)
            {
                KPOSResult.setResultCode(result);
                break;
            }

            KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17952));
            byte[] bytes = execCommand(cmd).getRawResult();
            // A null reply, or one shorter than 12 bytes, sets result code 1.
            if(bytes != null)
            {
                if(bytes.length >= 12)
                {
                    // we received at least a result code so pull it out before dealing with anything else
                    KPOSResult.setResultCode(bytes, 10);
                    // A nonzero device code, or a reply shorter than 87 bytes, keeps only the
                    // result code.
                    if(KPOSResult.GetResultCode() != 0 || bytes.length < 87) break;

                    // One 13-byte buffer is reused for each text field, and byte 12 is forced to
                    // zero every time. The serial copy fills only 10 bytes, so bytes 10 and 11
                    // stay zero from allocation.
                    byte[] strBytes = new byte[13];
                    System.arraycopy(bytes, 10+1+1, strBytes, 0, 10);
                    strBytes[12] = 0;
                    KPOSResult.setSerialNumber(strBytes);
                    System.arraycopy(bytes, 10+1+1+10, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setLoaderVersion(strBytes);
                    System.arraycopy(bytes, 10+1+1+10+12, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setFirmwareVersion(strBytes);
                    System.arraycopy(bytes, 10+1+1+10+12+12, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setApplicationVersion(strBytes);
                    // The offset jumps by 24 here, so the Bluetooth version comes from bytes 70 to
                    // 81. The barcode type then comes from byte 82 and the battery status from
                    // byte 84.
                    System.arraycopy(bytes, 10+1+1+10+12+12+24, strBytes, 0, 12);
                    strBytes[12] = 0;
                    KPOSResult.setBluetoothVersion(strBytes);
                    KPOSResult.setBarcodeType((short)bytes[82]);
                    KPOSResult.setBatteryStatus((short)bytes[84]);
                    // Replies of at least 108 bytes also carry the EMV batch count from offset 85,
                    // a 14-byte name from offset 87 in a zero-terminated 15-byte buffer, and the
                    // card-enable status at byte 101.
                    if(bytes.length >= 108)
                    {
                        KPOSResult.setNumOfEMVBatchData(bytes, 85);

                        strBytes = new byte[15];
                        System.arraycopy(bytes, 87, strBytes, 0, 14);
                        strBytes[14] = 0;
                        KPOSResult.setBTName(strBytes);

                        KPOSResult.setCardEnableStatus((short)bytes[101]);

                        if(bytes.length >= 109)
                        {
                            // Present only when the reply is at least 109 bytes; read from byte
                            // 106.
                            KPOSResult.setKeypadMenuEntryEnabled((short)bytes[106]);
                        }
                    }
                }
                else
                {
                    KPOSResult.setResultCode(1);
                    break;
                }
            }
            else
            {
                KPOSResult.setResultCode(1);
                break;
            }
        } while (false);
        return KPOSResult;
    }

    public int SetBeepSound_POS(short keytoneVolume, short beepVolume, boolean currencySymbol, boolean powerOnBeep, boolean barcodeBeep, boolean connectionBeep)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // Six bytes: keytone volume and beep volume (each masked to one byte), then the four flags
        // sent as 1 or 0.
        byte[] value = new byte[6];
        value[0] = (byte)(keytoneVolume & 0xFF);
        value[1] = (byte)(beepVolume & 0xFF);
        value[2] = (byte)(currencySymbol !=false ? 1 : 0);
        value[3] = (byte)(powerOnBeep != false ? 1 : 0);
        value[4] = (byte)(barcodeBeep != false ? 1 : 0);
        value[5] = (byte)(connectionBeep != false ? 1 : 0);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17953), value);
        return execCommand(cmd).getResultCode();
    }

    public KPOSResult GetBeepSound_POS()
    {
        KPOSResult kposRes = new KPOSResult();
        do
        {
            int result = checkExecCondition();
            if(result != 0)
            {
                kposRes.setResultCode(result);
                break;
            }

            KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17954));
            byte[] bytes = execCommand(cmd).getRawResult();
            if(bytes != null)
            {
                if(bytes.length >= 12)
                {
                    // we received at least a result code so pull it out before dealing with anything else
                    kposRes.setResultCode(bytes, 10);
                    // A nonzero device code stops parsing with only that code set.
                    if(kposRes.GetResultCode() != 0) break;

                    // The six settings are read from bytes 12 to 17 only when the reply is at
                    // least 18 bytes long; a shorter reply leaves just the result code.
                    if(bytes.length >= 18)
                    {
                        kposRes.setKeytoneVolume((short)bytes[12]);
                        kposRes.setBeepVolume((short)bytes[13]);
                        kposRes.setBeepSoundFlag((short)bytes[14]);
                        kposRes.setBeepOnPowerOnEvent((short)bytes[15]);
                        kposRes.setBeepOnBarcodeScanEvent((short)bytes[16]);
                        kposRes.setBeepOnConnectionEvent((short)bytes[17]);
                    }
                }
                else
                {
                    kposRes.setResultCode(1);
                    break;
                }
            }
            else
            {
                kposRes.setResultCode(1);
                break;
            }
        } while (false);
        return kposRes;
    }

    public int SetKeypadMenuEntry_POS(boolean isKeypadMenuEntryEnabled)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[1];
        value[0] = (byte)(isKeypadMenuEntryEnabled != false ? 1 : 0);
        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17960), value);
        return execCommand(cmd).getResultCode();
    }

    public int SyncDateTime_POS()
    {
        // Uses the current time in the JVM's default time zone.
        Calendar calendar = Calendar.getInstance();
        return setDateTime_POS(calendar);
    }

    private int setDateTime_POS(Calendar calendar)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        byte[] value = new byte[6];
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, which is why one is added before sending.
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // only years 2000..2099 fit in the one-byte year field
        if(year < 2000 || year > 2099)
        {
            // Returns 514 for a year outside 2000..2099 without sending anything. Otherwise a year
            // of 2000 + n is sent as n.
            return 514;
        }
        year -= 2000;

        // Six bytes in this order: year offset, month (1 to 12), day, 24-hour hour, minute,
        // second.
        value[0] = (byte)(year & 0xFF);
        value[1] = (byte)((month+1) & 0xFF);
        value[2] = (byte)(date & 0xFF);
        value[3] = (byte)(hour & 0xFF);
        value[4] = (byte)(minute & 0xFF);
        value[5] = (byte)(second & 0xFF);

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17965), value);
        return execCommand(cmd).getResultCode();
    }

    public KPOSResult GetDateTime_POS()
    {
        KPOSResult kposRes = new KPOSResult();
        do
        {
            int result = checkExecCondition();
            if(result != 0)
            {
                kposRes.setResultCode(result);
                break;
            }

            KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17966));
            byte[] bytes = execCommand(cmd).getRawResult();
            if(bytes != null)
            {
                if(bytes.length >= 12)
                {
                    // we received at least a result code so pull it out before dealing with anything else
                    kposRes.setResultCode(bytes, 10);
                    // A nonzero device code stops parsing with only that code set.
                    if(kposRes.GetResultCode() != 0) break;

                    if(bytes.length >= 18)
                    {
                        // The six bytes at 12 to 17 are passed to setDateTime in reply order, and
                        // only when the reply is at least 18 bytes long.
                        kposRes.setDateTime(bytes[12], bytes[13], bytes[14], bytes[15], bytes[16], bytes[17]);
                    }
                }
                else
                {
                    kposRes.setResultCode(1);
                    break;
                }
            }
            else
            {
                kposRes.setResultCode(1);
                break;
            }
        } while (false);
        return kposRes;
    }

    public int EnableBatteryAlarm_POS(short warningInterval_sec, short batteryWarningLevel)
    {
        int result = checkExecCondition();
        if(result != 0) return result;

        // The warning interval must be 1 to 3600 seconds, or 514 is returned without sending.
        // checkExecCondition runs first, so its code takes precedence.
        if((warningInterval_sec <= 0) || (warningInterval_sec > 3600))
        {
            return 514;
        }

        byte[] value = new byte[3];
        // The interval is sent big-endian in two bytes, followed by the warning level as one byte.
        value[0] = (byte)((warningInterval_sec >> 8) & 0xFF);
        value[1] = (byte)(warningInterval_sec & 0xFF);
        value[2] = (byte)(batteryWarningLevel & 0xFF);

        KPOSCommand cmd = new KPOSCommand(KDCConverter.To2ByteArray((short) 17927), value);
        return execCommand(cmd).getResultCode();
    }

	/**
	 *  This function sends a command to the KDC to disable the battery alarm.
	 *  @return result code
	 */
	public int DisableBatteryAlarm_POS()
	{
        // A non-zero code from checkExecCondition is returned as is, so the command is built and
        // sent only when it yields 0; every public method here opens with this same gate.
        int nCheckExecCondition = checkExecCondition();

				if(nCheckExecCondition != 0)
					return nCheckExecCondition;

        // The command carries no payload, so the single-argument KPOSCommand constructor is used.
        short sCommand = (short)17928;
        byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				// The reply is reduced to its result code; any data bytes the reader sent back are
				// dropped.
				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to read data from a card
	 *  @param	byTrackCondition track condition (2 bytes)
	 *  @param	byEncryption encryption mode
	 *  @param	byCardReadMode card read mode (2 bytes)
	 *  @param	byTimeout timeout
	 *  @param	bMemoryBranding memory branding flag
	 *  @return result code
	 */
	public int ReadData_POS(short byTrackCondition, short byEncryption, short byCardReadMode, short byTimeout, boolean bMemoryBranding)
	{
		/*
		 * Layout: track condition (2 bytes), encryption (1 byte), card read mode (2 bytes),
		 * timeout (1 byte), memory branding (1 byte)
		 */
		int nOffset = 0;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;
		short sCommand = (short)16645;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		// Seven bytes: 2 + 1 + 2 + 1 + 1. Values meant for one byte keep only their low 8 bits, so
		// a timeout of 300 is sent as 300 & 0xFF = 44.
		byte[] byData = new byte[7];
		// Two-byte fields are written high byte first; a track condition of 0x0102 goes out as
		// 0x01 then 0x02.
		byData[nOffset++] = (byte)((byTrackCondition >> 8) & 0xFF);
		byData[nOffset++] = (byte)(byTrackCondition & 0xFF);
		byData[nOffset++] = (byte)(byEncryption & 0xFF);
		byData[nOffset++] = (byte)((byCardReadMode >> 8) & 0xFF); // 2 byte
		byData[nOffset++] = (byte)(byCardReadMode & 0xFF);
		byData[nOffset++] = (byte)(byTimeout & 0xFF);
		// The flag is sent as 1 for true and 0 for false.
		byData[nOffset++] = (byte)(bMemoryBranding ? 1 : 0);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);

		// Only the result code is returned; card data is not read from this reply.
		KPOSCommandResult kcc_response = execCommand(kposCommand);

		return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to cancel read data command
	 *  @return result code
	 */
	public int CancelReadData_POS()
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		// Sent with no payload and without checking here whether ReadData_POS was sent first.
		short sCommand = (short)16646;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to alert so that the KDC can be found.
	 *  @param	byDurations The number of seconds that KDC has to alert
	 *  @return result code
	 */
	public int FindMyKDC_POS(short byDurations)
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		short sCommand = (short)16650;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[1];
		// Only the low byte of the duration is sent, so values above 255 wrap; 256 goes out as 0.
		byData[0] = (byte)(byDurations & 0xFF);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to set the display message
	 *  @param	strMessage0 display message for line 1, null sends an empty line
	 *  @param	strMessage1 display message for line 2, null sends an empty line
	 *  @param	strMessage2 display message for line 3, null sends an empty line
	 *  @param	strMessage3 display message for line 4, null sends an empty line
	 *  @param	byDisplayTimeout display timeout
	 *  @return result code
	 *  @remark Each line message has a maximum length of 13 bytes, longer messages are truncated
	 */
	public int SetDisplayMessage_POS(String strMessage0, String strMessage1, String strMessage2, String strMessage3, short byDisplayTimeout)
	{
		/*
		 * Layout: display timeout (2 bytes), then for each of the four lines
		 * a length byte followed by 13 bytes of text
		 */
		byte[] byCmdByteArray;
		short sCommand;

		int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

        sCommand = (short)16652;
		byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		// 58 bytes: 2 for the timeout plus four lines of 14 bytes each, one length byte and a
		// fixed 13-byte text field. Java zero-fills new arrays, so unused text bytes go out as 0.
		byte[] byData = new byte[2+(13+1)*4];
		int nOffset = 0;
		byData[nOffset++] = (byte)((byDisplayTimeout >> 8 ) & 0xFF);
		byData[nOffset++] = (byte)(byDisplayTimeout & 0xFF);

		// Each call writes one line and returns the offset of the next. From offset 2 the first
		// line fills 2 to 15 and returns 16, and the fourth fills 44 to 57 and returns 58, the
		// exact buffer length. A null locale makes setMessageParam encode with the platform
		// default charset.
		nOffset  = setMessageParam(strMessage0, 0, byData, nOffset, null);
		nOffset  = setMessageParam(strMessage1, 0, byData, nOffset, null);
		nOffset  = setMessageParam(strMessage2, 0, byData, nOffset, null);
		nOffset  = setMessageParam(strMessage3, 0, byData, nOffset, null);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to clear the display message
	 *  @return result code
	 */
	public int ClearDisplay_POS()
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		// Unlike the display setters this sends no payload, so no timeout or line data goes with
		// it.
		short sCommand = (short)16642;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to enable numeric keypad to capture key strokes.
	 *  @param	byKeypadId Select one of the keypads in the reader (1~4)
	 *  @param	byMaxKeysNum max number of keys to capture, up to 13
	 *  @param	bTerminateEnabled terminate flag
	 *  @param	bMaskingEnabled masking flag
	 *  @param	byDisplayTimeout display timeout
	 *  @return 514 if the keypad id or the max key number is invalid
	 *  @return other result codes
	 */
	public int EnableKeypad_POS(short byKeypadId, short byMaxKeysNum, boolean bTerminateEnabled, boolean bMaskingEnabled, short byDisplayTimeout)
	{
		// The execution check runs before the argument checks, so when the condition fails an
		// invalid keypad id still returns that condition's code, not 514.
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		// Keypad ids outside 1 to 4 are rejected before anything is sent.
		if(byKeypadId < 1 || byKeypadId> 4)
			return 514;

		// Only the upper bound of 13 is enforced here; the count is then sent as its low byte.
		if(byMaxKeysNum > 13)
			return 514;

		short sCommand = (short)16653;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		// Six bytes: keypad id, key count, terminate flag, masking flag, then the display timeout
		// high byte first.
		byte[] byData = new byte[6];

		int nOffset = 0;
		byData[nOffset++] = (byte)(byKeypadId & 0xFF);
		byData[nOffset++] = (byte)(byMaxKeysNum & 0xFF);
		byData[nOffset++] = (byte)(bTerminateEnabled ? 1 : 0);
		byData[nOffset++] = (byte)(bMaskingEnabled ? 1 : 0);
		byData[nOffset++] = (byte)((byDisplayTimeout >> 8) & 0xFF);
		byData[nOffset++] = (byte)(byDisplayTimeout & 0xFF);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to enable numeric keypad to capture key events only.<br>
	 *  To disable the keypad, DisableKeypad_POS() should be called.
	 *  @return result code
	 */
	public int EnableKeypadEventOnly_POS()
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// Sent with no payload; no state is kept here, so the caller alone must later send
		// DisableKeypad_POS.
		short sCommand = (short)16654;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to disable numeric keypad
	 *  @param	bLedBlinking LED blinking flag
	 *  @return result code
	 */
	public int DisableKeypad_POS(boolean bLedBlinking)
	{
		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


		short sCommand = (short)16655;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[1];
		// The LED flag becomes 1 for true and 0 for false.
		byData[0] = (byte)(bLedBlinking? 1 : 0);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}



	/**
	 *  This function sends a command to the KDC to read IC/CL card
	 *  @param	sTransType : Transaction type
	 *  @param	byMSR : MSR
	 *  @param	byEMV : EMV
	 *  @param	ldAmount : Amount
	 *  @param	dwAmountOther : Amount other
	 *  @param	sTimeout : Timeout to wait for card
	 *  @param	nNFCType : NFC type
	 *  @return result code
	 */
	public int ReadEmvCLCard_POS(short sTransType, short byMSR, short byEMV, int ldAmount, int dwAmountOther, short sTimeout, short nNFCType)
	{

        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)20491;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		// 16 bytes: NFC type (2), transaction type, MSR and EMV (1 each), amount and other amount
		// (4 each), timeout (1), and two trailing zero bytes.
		byte[] abyData = new byte[16];

		int nOffset = 0;
		// nNFCType comes last in the parameter list but first in the payload; the write order here
		// fixes the wire layout.
		abyData[nOffset++] = (byte)((nNFCType >> 8)& 0xFF); // 2 byte
		abyData[nOffset++] = (byte)(nNFCType & 0xFF);
		abyData[nOffset++] = (byte)(sTransType & 0xFF);   //BYTE 1
		abyData[nOffset++] = (byte)(byMSR & 0xFF);       	//BYTE 1
		abyData[nOffset++] = (byte)(byEMV & 0xFF);        //BYTE 1

		// Each amount is turned into four bytes by KDCConverter.To4ByteArray and copied in place,
		// moving the offset from 5 to 9 and then from 9 to 13.
		byte[] abyLDAmount = KDCConverter.To4ByteArray(ldAmount);
		System.arraycopy(abyLDAmount, 0, abyData, nOffset, 4);
		nOffset += 4;

		abyLDAmount = KDCConverter.To4ByteArray(dwAmountOther);
		System.arraycopy(abyLDAmount, 0, abyData, nOffset, 4);
		nOffset += 4;

		// Only the timeout's low byte fits, so timeouts above 255 wrap.
		abyData[nOffset++] = (byte)(sTimeout & 0xFF); // 1 byte
		// The last two bytes are written as 0 explicitly, ending at offset 16 so the whole buffer
		// is filled.
		abyData[nOffset++] = 0;
		abyData[nOffset++] = 0;


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,abyData);

        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to stop the EMV contactless transaction
	 *  @return result code
	 */
	public int StopEmvCLTransaction_POS() {
        int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// Takes no payload, so none of the values given to ReadEmvCLCard_POS are needed to stop.
		short sCommand = (short)20493;

		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);
		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);

		KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to start RKL mode
	 *  @param	sRKLMode RKL mode, 1 or 2
	 *  @return 514 if the mode is invalid
	 *  @return other result codes
	 */
	public int BeginRKLMode_POS(short sRKLMode)
	{

		// The mode is validated before checkExecCondition, so a bad mode returns 514 even when the
		// execution condition would also fail; EnableKeypad_POS uses the opposite order.
		if(sRKLMode != 1 && sRKLMode!= 2)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)18177;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		byte[] abyData = new byte[1];

		int nOffset = 0;
		// Mode 1 or 2 fits in the single byte unchanged.
		abyData[nOffset++] = (byte)(sRKLMode & 0xFF); // 1 byte


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,abyData);

        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}
	/**
	 *  This function sends a command to the KDC to exit RKL mode
	 *  @return result code
	 */
	public int EndRKLMode_POS()
	{
        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        // No payload; nothing here checks that BeginRKLMode_POS was sent first.
        short sCommand = (short)18178;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}
	/**
	 *  This function gets RKL Serial number and signature
	 *  @return RKL Serial , RKL signature and result code.
	 */
	public  KPOSResult GetRKLSerialNumberAndSignature_POS()
	{
		// The result object is created first so that every early exit, including a failed
		// execution check, can still return a code through it.
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)18179;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		//Serial: 6 byte Signature: 512 byte

		byte[] byRawData = kcc_response.getRawResult();
		// A missing raw reply is reported as code 1 rather than by returning null.
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		// Twelve bytes is the minimum because the result code is read at offset 10 and data starts
		// at offset 12.
		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		// setResultCode is given the raw reply and offset 10; the data fields are parsed only when
		// it then reports 0.
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;
			int nSerNumSize = 6;

			// Six serial bytes must remain after offset 12, so the reply must hold at least 18
			// bytes to get this far.
			if(byRawData.length - offset < nSerNumSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] byRklSerial = new byte[nSerNumSize];
			System.arraycopy(byRawData, offset, byRklSerial, 0, nSerNumSize);
			offset += nSerNumSize;

			// The serial is stored before the signature length is checked, so a reply with a short
			// signature returns code 1 with the serial already set.
			kposResult.setRKLSerialNumber(byRklSerial,byRklSerial.length);

			int nSerNumSigSize = 512;
			// The 512-byte signature must follow the serial, so a full reply holds at least 12 + 6
			// + 512 = 530 bytes; any bytes past that are ignored.
			if(byRawData.length - offset < nSerNumSigSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}
			byte[] byRklSerialSig = new byte[nSerNumSigSize];
			System.arraycopy(byRawData, offset, byRklSerialSig, 0, nSerNumSigSize);

			kposResult.setRKLSerialNumberSignature(byRklSerialSig);



		}

		return kposResult;
	}

	/**
	 *  This function gets KDC public key and signature
	 *  @return KDC public key, its signature and result code.
	 */
	public KPOSResult GetKDCPublicKeyAndSignature_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)18180;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;


			// Two bytes for the key length must follow the 12-byte header.
			if(byRawData.length < offset + 2)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] abyKeyLen = new byte[2];
			abyKeyLen[0] = byRawData[offset++];
			abyKeyLen[1] = byRawData[offset++];


			// KDCConverter.ToInt turns the two length bytes into the key size, and the check below
			// keeps that size within the bytes that remain.
			int nKeyLen = KDCConverter.ToInt(abyKeyLen);

			// Rejects a length that would run past the reply: in a 600-byte reply the offset is
			// now 14, so at most 586 bytes may be claimed.
			if(nKeyLen > byRawData.length - offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// A zero length leaves the key unset, and the signature is then read straight after
			// the length field.
			if(nKeyLen > 0)
			{
				byte[] bykdcPublicKey = new byte[nKeyLen];
				System.arraycopy(byRawData, offset, bykdcPublicKey, 0, nKeyLen);
				offset += nKeyLen;

				kposResult.setKDCPublicKey(bykdcPublicKey, bykdcPublicKey.length);
			}

			// The 512-byte signature follows the key; with a 270-byte key the reply needs at least
			// 14 + 270 + 512 = 796 bytes.
			int nSerNumSigSize = 512;
			if(byRawData.length - offset < nSerNumSigSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}
			byte[] byKDCPublicKeyHash = new byte[nSerNumSigSize];
			System.arraycopy(byRawData, offset, byKDCPublicKeyHash, 0, nSerNumSigSize);

			kposResult.setKDCPublicKeySignature(byKDCPublicKeyHash);

		}

		return kposResult;
	}

	/**
	 *  This function loads the HSM public key and signature onto the KDC
	 *  @return result code.
	 */
	public int LoadHSMPublicKeyAndSignature_POS(byte[] pbyHSMPublicKey, byte[] pbyHSMPublicKeySignature)
	{

		// Both arrays are checked before checkExecCondition, so a null argument returns 514 even
		// if the execution check would fail.
		if(pbyHSMPublicKey == null || pbyHSMPublicKeySignature == null)
			return 514;

		// The signature must be exactly 0x100 (256) bytes; any other length returns 514.
		if(pbyHSMPublicKeySignature.length != 0x100)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		// The first KPOSConstants.SEQUENCE_HEADER.length bytes of the key are skipped before
		// conversion, so the key must be at least as long as that header.
		byte[] pHexBin = KDCConverter.HexArray2ASCIIHexArray(pbyHSMPublicKey, KPOSConstants.SEQUENCE_HEADER.length, pbyHSMPublicKey.length-KPOSConstants.SEQUENCE_HEADER.length);

		byte[] pHexSig = KDCConverter.HexArray2ASCIIHexArray(pbyHSMPublicKeySignature, 0, pbyHSMPublicKeySignature.length);


		int offset = 0 ;


		// The payload is a two-byte length followed by the converted key and the converted
		// signature, sized from the converted arrays rather than from the inputs.
		byte[] byRawData = new byte[2+pHexBin.length+pHexSig.length];
		// The length field holds the original key length, header included, not the length of
		// pHexBin; only its low 16 bits are sent.
		byRawData[offset++] = (byte)((pbyHSMPublicKey.length >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(pbyHSMPublicKey.length & 0xFF);

		System.arraycopy(pHexBin, 0, byRawData, offset, pHexBin.length);
		offset += pHexBin.length;

		System.arraycopy(pHexSig, 0, byRawData, offset, pHexSig.length);

		short sCommand = (short)18181;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to get a 6 byte random number
	 *  @return random number and result code.
	 */
	public KPOSResult GetKDCRandomNumber_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)18182;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();

		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;
			int nRandNumSize = 6;

			// Six bytes must follow the header, so a valid reply holds at least 18 bytes; extra
			// bytes are ignored.
			if(byRawData.length - offset < nRandNumSize)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] byRandomNumber = new byte[nRandNumSize];
			System.arraycopy(byRawData, offset, byRandomNumber, 0, nRandNumSize);

			kposResult.setRandomNumber(byRandomNumber,byRandomNumber.length);


		}

		return kposResult;
	}

	/**
	 *  This function loads the RSA encrypted DUKPT key and hash onto the KDC
	 *  @return result code.
	 */
	public int LoadDUKPTKeyWithRSAkey_POS(byte[] pbyEnvelopedCMS, byte[] pbyRestHash)
	{

		// Both inputs are required; unlike LoadHSMPublicKeyAndSignature_POS, neither length is
		// checked.
		if(pbyEnvelopedCMS == null || pbyRestHash == null)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		int offset = 0 ;

		// Layout: the two-byte length of the enveloped CMS, the CMS bytes, then the hash with no
		// length field of its own, so the hash fills the rest of the payload.
		byte[] byRawData = new byte[pbyEnvelopedCMS.length+pbyRestHash.length+2];
		// High byte first; a 1000-byte CMS gives 0x03 then 0xE8.
		byRawData[offset++] = (byte)((pbyEnvelopedCMS.length >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(pbyEnvelopedCMS.length & 0xFF);
		System.arraycopy(pbyEnvelopedCMS, 0, byRawData, offset, pbyEnvelopedCMS.length);
		offset += pbyEnvelopedCMS.length;

		System.arraycopy(pbyRestHash, 0, byRawData, offset, pbyRestHash.length);

		short sCommand = (short)18183;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}

	/**
	 * This Function loads Fixed key
	 * @return resultcode
	 */
	public int LoadFixedKeyWithRSAkey_POS(byte[] pbyEnvelopedCMS)
	{
		if(pbyEnvelopedCMS == null)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		// Same framing as LoadDUKPTKeyWithRSAkey_POS without the trailing hash: a two-byte length
		// and the CMS bytes, two bytes longer than the input.
		byte[] byRawData = new byte[pbyEnvelopedCMS.length+2];

		int offset = 0 ;
		byRawData[offset++] = (byte)((pbyEnvelopedCMS.length >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(pbyEnvelopedCMS.length & 0xFF);

		System.arraycopy(pbyEnvelopedCMS, 0, byRawData, offset, pbyEnvelopedCMS.length);



		short sCommand = (short)18184;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);

		return kcc_response.getResultCode() ;
	}

	/**
	 *  This function gets the hardware model number
	 *  @return hardware model number and result code.
	 */
	public KPOSResult GetKTCHardwareModelNumber_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)17963;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		// Only the header is checked here; reading the model number from offset 12 is left to
		// setKTCHWModelNumber, so this method checks no length beyond 12 bytes.
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{
			kposResult.setKTCHWModelNumber(byRawData, 12);
		}

		return kposResult;
	}

	/**
	 *  This function sets Encryption Seed for SSG DUKPT with PAN
	 *  @return result code.
	 */
	public int SetSSGEncryptSeedPAN_POS(byte[] pbySeed)
	{

		// The seed must be exactly 16 bytes; null or any other length returns 514 before the
		// execution check.
		if(pbySeed == null || pbySeed.length != 16)
			return 514;


		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			return nCheckExecCondition;
		}


		// The seed is copied into a new array, so the command holds its own bytes rather than the
		// caller's array.
		byte[] byRawData = new byte[pbySeed.length];
		System.arraycopy(pbySeed, 0, byRawData, 0, pbySeed.length);


		short sCommand = (short)17964;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}	/**
	 *  This function sends a command to the KDC to Read IC Cash Value.
	 *  @param	sAccount: accounting type
	 *  @param	bDeduction: deduction flag, sent inverted
	 *  @return result code
	 */
	public int ReadICCash_POS(short sAccount, boolean bDeduction)
	{
        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)20497;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[3];

		int nOffset = 0;
		// The account is sent as two bytes, high byte first, while SelectICCashAccount_POS sends
		// only one byte of it.
		byData[nOffset++] = (byte)((sAccount >> 8)& 0xFF); // 2 byte
		byData[nOffset++] = (byte)(sAccount & 0xFF);
		// The flag is inverted on the wire: bDeduction true sends 0 and false sends 1.
		byData[nOffset++] = (byte)(!bDeduction ? 1 : 0); //1 byte

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}

	/**
	 *  This function sends a command to the KDC to Select IC Account
	 *  @param	sAccount : Accounting type
	 *  @return result code
	 */
	public int SelectICCashAccount_POS(short sAccount)
	{
        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

        short sCommand = (short)20498;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		byte[] byData = new byte[1];

		int nOffset = 0;
		// Only the low byte of the account is sent, so 0x0102 goes out as 0x02.
		byData[nOffset++] = (byte)(sAccount & 0xFF); // 1 byte


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

				return kcc_response.getResultCode() ;
	}
	/**
	 *  This function sends a command to the KDC to load KICC PIN encryption key
	 *  @param	pbyEncKey encrypted pin key
	 *  @param	nLength key length
	 *  @return result code
	 */
	public int LoadKICCPINEncryptionKey_POS(byte[] pbyEncKey, short nLength)
	{

		// Only null is rejected; nLength, not the array length, decides how many key bytes are
		// sent.
		if(pbyEncKey == null)
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)16897;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);





		int offset = 0 ;
		// One length byte plus nLength key bytes; the length field keeps only the low byte, so it
		// equals nLength only up to 255.
		byte[] byRawData = new byte[nLength+1];
		byRawData[offset++] = (byte)(nLength & 0xFF);

		// Copies the first nLength bytes of the key; System.arraycopy throws
		// IndexOutOfBoundsException if the array holds fewer.
		System.arraycopy(pbyEncKey, 0, byRawData, offset, nLength);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to get KICC session key for IPEK public key
	 *  @return session key bytes and result code.
	 */
	public KPOSResult GetKICCSessionKeyForIPEKPublicKey_POS()
	{
		KPOSResult kposResult = new KPOSResult();


		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)16898;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;

			// Uses the same length-prefixed parse as GetKDCPublicKeyAndSignature_POS, but no
			// signature follows the key bytes.
			if(byRawData.length < offset + 2)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] abyKeyLen = new byte[2];
			abyKeyLen[0] = byRawData[offset++];
			abyKeyLen[1] = byRawData[offset++];


			int nKeyLen = KDCConverter.ToInt(abyKeyLen);

			if(nKeyLen > byRawData.length - offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// A zero length leaves the session key unset while the result code stays 0, so a
			// caller cannot assume the key is present on success.
			if(nKeyLen > 0)
			{
				byte[] bykdcPublicKey = new byte[nKeyLen];
				System.arraycopy(byRawData, offset, bykdcPublicKey, 0, nKeyLen);

				kposResult.setKICCSessionKeyBytes(bykdcPublicKey, bykdcPublicKey.length);
			}
		}

		return kposResult;
	}

	/**
	 *  This function sends a command to the KDC to load IPEK public key
	 *  @param	pbyEncKey encrypted ipek public key
	 *  @param	nLength key length
	 *  @return result code
	 */
	public int LoadKICCIPEKPublicKey_POS(byte[] pbyEncKey, short nLength)
	{

		if(pbyEncKey == null )
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)16899;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		int offset = 0 ;
		// Unlike LoadKICCPINEncryptionKey_POS the length prefix here is two bytes, high byte
		// first, so the payload is nLength + 2 bytes.
		byte[] byRawData = new byte[nLength+2];

		byRawData[offset++] = (byte)((nLength >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(nLength & 0xFF);

		// Copies the first nLength key bytes; the key array must hold at least that many.
		System.arraycopy(pbyEncKey, 0, byRawData, offset, nLength);



		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to get IPEK session key
	 *  @return session key bytes and result code.
	 */
	public KPOSResult GetKICCSessionKeyForIPEK_POS()
	{
		KPOSResult kposResult = new KPOSResult();


		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)16900;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		// Parsed exactly as in GetKICCSessionKeyForIPEKPublicKey_POS; only the command code
		// differs, and the key goes into the same setKICCSessionKeyBytes field.
		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;

			if(byRawData.length < offset + 2)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			byte[] abyKeyLen = new byte[2];
			abyKeyLen[0] = byRawData[offset++];
			abyKeyLen[1] = byRawData[offset++];


			int nKeyLen = KDCConverter.ToInt(abyKeyLen);

			if(nKeyLen > byRawData.length - offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			if(nKeyLen > 0)
			{
				byte[] bykdcPublicKey = new byte[nKeyLen];
				System.arraycopy(byRawData, offset, bykdcPublicKey, 0, nKeyLen);

				kposResult.setKICCSessionKeyBytes(bykdcPublicKey, bykdcPublicKey.length);
			}
		}

		return kposResult;
	}



	/**
	 *  This function sends a command to the KDC to load IPEK
	 *  @param	pbyEncKey encrypted ipek
	 *  @param	nLength key length
	 *  @return result code
	 */
	public int LoadKICCIPEK_POS(byte[] pbyEncKey, short nLength)
	{

		if(pbyEncKey == null )
			return 514;

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        short sCommand = (short)16901;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		int offset = 0 ;
		// Same framing as LoadKICCIPEKPublicKey_POS, a two-byte length then nLength key bytes,
		// under a different command code.
		byte[] byRawData = new byte[nLength+2];

		byRawData[offset++] = (byte)((nLength >> 8 ) & 0xFF);
		byRawData[offset++] = (byte)(nLength & 0xFF);

		System.arraycopy(pbyEncKey, 0, byRawData, offset, nLength);




		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byRawData);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to check KDC Integrity
	 *  @return result code
	 */
	public int CheckKTCDeviceIntegrity_POS()
	{

		int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;


        // No payload; the outcome is carried only by the result code.
        short sCommand = (short)17667;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}


	/**
	 *  This function sends a command to the KDC to verify the POS terminal ID
	 *  @param	strPOSTerminalID terminal ID, at most 16 bytes are sent
	 *  @return result code
	 */
	public int VerifyKTCPOSTerminal_POS(String strPOSTerminalID )
	{

		// A null ID returns 514 before the execution check.
		if(null == strPOSTerminalID)
			return 514;


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// The ID field is a fixed 16 bytes; shorter IDs are padded with zero bytes, so "ABC" goes
		// out as three text bytes and thirteen zeros.
		byte[] pTID = new byte[16];
		Arrays.fill(pTID, (byte) 0);

		// getBytes uses the platform default charset, so the 16-byte limit counts encoded bytes,
		// not characters, and non-ASCII IDs may encode differently between platforms.
		byte[] pTmpTid = strPOSTerminalID.getBytes();
		// Longer encodings are cut to their first 16 bytes.
		if(pTmpTid.length > 16)
			System.arraycopy(pTmpTid, 0, pTID, 0, 16);
		else
			System.arraycopy(pTmpTid, 0, pTID, 0,pTmpTid.length);



		short sCommand = (short)17668;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);


		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,pTID);
		KPOSCommandResult kcc_response = execCommand(kposCommand);


		return kcc_response.getResultCode() ;
	}
	/**
	 *  This function sends a command to the KDC to get KICC KCVs
	 *  @return key check values and result code
	 */
	public KPOSResult GetKICCKCVs_POS()
	{
		KPOSResult kposResult = new KPOSResult();


        int nCheckExecCondition = checkExecCondition();

		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)17968;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();
		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		int offset = 0 ;
		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{

			offset = 12;

			// At least one byte, the entry count, must follow the header.
			if(byRawData.length <= offset)
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// The count is read as unsigned, so it ranges from 0 to 255.
			short sCount =  (short)(byRawData[offset] & 0xFF);
			offset++;

			// Each entry takes 1 + 4 + 3 = 8 bytes, so two entries need 16 bytes after the count
			// and a reply of at least 29 bytes.
			if(byRawData.length - offset < sCount * (1 + 4 + 3))
			{
				kposResult.setResultCode(1);
				return kposResult;
			}

			// A count of 0 returns code 0 with no key check value list set.
			if(sCount > 0)
			{
				KPOSKeyCheckValue[] aKCV = new KPOSKeyCheckValue[sCount];

				// each entry: type (1 byte), pin KCV (4 bytes), mac KCV (3 bytes)
				for(int i =0 ; i < sCount ; i++)
				{
					// Fields within an entry are read as type, pin KCV, then mac KCV, and the
					// offset advances by 8 per entry.
					short bType = (short)(byRawData[offset] & 0xFF);
					offset++;

					byte[] byPinKCV =  new byte[4];
					System.arraycopy(byRawData, offset, byPinKCV, 0, byPinKCV.length);
					offset+=byPinKCV.length;

					byte[] byMacKCV =  new byte[3];
					System.arraycopy(byRawData, offset, byMacKCV, 0, byMacKCV.length);
					offset+=byMacKCV.length;

					KPOSKeyCheckValue kcv = new KPOSKeyCheckValue(bType,byPinKCV,byMacKCV);

					aKCV[i] = kcv;
				}

				kposResult.setKeyCheckValueList(aKCV);
			}
		}

		return kposResult;
	}


	/**
	 *  This function sends a command to the KDC to get supported locales
	 *  @return supported locale.
	 */
	public KPOSResult GetSupportedLocales_POS()
	{
		KPOSResult kposResult = new KPOSResult();

        int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
		{
			kposResult.setResultCode(nCheckExecCondition);
			return kposResult;
		}

        short sCommand = (short)20993;
		byte[] byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		byte[] byRawData = kcc_response.getRawResult();

		if(byRawData == null)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}


		if(byRawData.length < 12)
		{
			kposResult.setResultCode(1);
			return kposResult;
		}

		kposResult.setResultCode(byRawData , 10);

		if(kposResult.GetResultCode() == 0)
		{
			// The locale byte at offset 12 is optional: a 12-byte reply with code 0 returns
			// success without setting supported locales.
			if(byRawData.length >=13)
				kposResult.setSupportedLocales(byRawData[12]);
		}

		return kposResult;
	}

	// Writes one line: a length byte followed by a 13 byte text field; returns the next offset
	private int setMessageParam(String theMsg, int nLineIndex, byte[] byData, int nOffset, KPOSConstants.KPOSLocale locale)
	{
		int size = 0 ;

		byte[] pMessage = null;


		// A null message keeps pMessage null, which gives a length byte of 0 and leaves the text
		// field untouched.
		if(theMsg != null)
		{
			// With no locale the platform default charset encodes the text; otherwise the name
			// from the locale's getEncoding is used.
			if ( locale == null) {
				pMessage = theMsg.getBytes();
			}
			else {
				try {
					pMessage = theMsg.getBytes(locale.getEncoding());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					pMessage = null;
				}
			}
		}

		// The limit counts encoded bytes, so in a multi-byte encoding fewer than 13 characters
		// fit.
		if(pMessage != null)
			size = Math.min(13, pMessage.length);


		byData[nOffset++] = (byte)size;   //line length

		// Only size bytes are copied; the rest of the 13-byte field keeps what the buffer held,
		// which is zero in the freshly allocated arrays the callers pass.
		if(pMessage != null)
			System.arraycopy(pMessage, 0, byData, nOffset, size);

		// nOffset already points past the length byte, so adding 13 skips the whole text field
		// whatever the message length; each line always takes 14 bytes.
		return (nOffset+13);
	}


	/**
	 *  This function sends a command to the KDC to set the display message with specific locale
	 *  @param	strMessage0 display message for line 1, null sends an empty line
	 *  @param	strMessage1 display message for line 2, null sends an empty line
	 *  @param	strMessage2 display message for line 3, null sends an empty line
	 *  @param	strMessage3 display message for line 4, null sends an empty line
	 *  @param	emLocaleInfo locale info, null means English
	 *  @param	byDisplayTimeout display timeout
	 *  @return result code
	 *  @remark Each line message has a maximum length of 13 bytes in the locale's encoding, longer messages are truncated
	 */
	public int SetDisplayMessage_POS(String strMessage0, String strMessage1, String strMessage2, String strMessage3, KPOSConstants.KPOSLocale emLocaleInfo, short byDisplayTimeout)
	{
		/*
		 * Layout: display timeout (2 bytes), locale id (1 byte), then for each of the four lines
		 * a length byte followed by 13 bytes of text
		 */
		byte[] byCmdByteArray;
		short sCommand;

		int nCheckExecCondition = checkExecCondition();
		if(nCheckExecCondition != 0)
			return nCheckExecCondition;

		// A null locale falls back to ENGLISH, so unlike the other overload a locale's encoding is
		// always used and a locale id is always sent.
		if(emLocaleInfo == null)
			emLocaleInfo = KPOSConstants.KPOSLocale.ENGLISH;

        sCommand = (short)20994;
		byCmdByteArray = KDCConverter.To2ByteArray(sCommand);

		// 59 bytes: the 58-byte layout of the other overload plus one locale id byte after the
		// timeout.
		byte[] byData = new byte[3+(13+1)*4];
		int nOffset = 0;
		byData[nOffset++] = (byte)((byDisplayTimeout >> 8 ) & 0xFF);  //2byte
		byData[nOffset++] = (byte)(byDisplayTimeout & 0xFF);

		byData[nOffset++] = emLocaleInfo.getId();    //1 byte locale info

		// Starting at offset 3, the lines occupy bytes 3 to 16, 17 to 30, 31 to 44 and 45 to 58,
		// ending exactly at the buffer length.
		nOffset  = setMessageParam(strMessage0, 0, byData, nOffset, emLocaleInfo);
		nOffset  = setMessageParam(strMessage1, 0, byData, nOffset, emLocaleInfo);
		nOffset  = setMessageParam(strMessage2, 0, byData, nOffset, emLocaleInfo);
		nOffset  = setMessageParam(strMessage3, 0, byData, nOffset, emLocaleInfo);

		KPOSCommand kposCommand = new KPOSCommand(byCmdByteArray,byData);
        KPOSCommandResult kcc_response = execCommand(kposCommand);

		return kcc_response.getResultCode() ;
	}


	/*****************************************************/
	/******************* Public Methods ******************/
	/*****************************************************/

	///////////////////////////////////////////////////////////
	// KAMTAC KPOS
	///////////////////////////////////////////////////////////

	public int SetDisplayMessageAndReadKeypad_POS(short myLine1, short myLine2, short myLine3, short myLine4, KPOSConstants.KPOSLocale messageLocale, short secret, boolean blink, short clearOption, KPOSConstants.KPOSAlign align, short echo, short messageNumber) {
		// checkExecCondition returns 3 when the reader is not idle and 5 when it is not activated;
		// any nonzero code is returned before any packet is built.
		int result = checkExecCondition();
		if (result != 0) return result;

		// The 16 bytes exactly hold 2 message-number bytes, 1 locale byte, four 2-byte line ids
		// and the 5 one-byte options: 2+1+8+5 = 16.
		byte[] data = new byte[16];
		byte[] kposCmdArray;
		int index = 0;
		KPOSCommand KCmd;
		KPOSCommandResult retCmd;

		// A null locale falls back to English; its id byte is written into the packet header.
		if (messageLocale == null) {
			messageLocale = KPOSConstants.KPOSLocale.ENGLISH;
		}

		// 514 is returned for any out-of-range option, so nothing is sent: secret must be 0 or 1,
		// clearOption 1 to 4 and echo 1 to 13.
		if ((secret != 0) && (secret != 1)) {
			return 514;
		}
		if ((clearOption < 1) || (clearOption > 4)) {
			return 514;
		}

		if ((echo < 1) || (echo > 13)) {
			return 514;
		}

		kposCmdArray = KDCConverter.To2ByteArray((short) 20995);

		// The message number goes high byte first; for example 0x0102 becomes 0x01, 0x02.
		data[index++] = (byte) ((messageNumber >> 8) & 0xFF);
		data[index++] = (byte) (messageNumber & 0xFF);

		data[index++] = messageLocale.getId();

		// Each line is sent as a two-byte id in the same big-endian order, not as text.
		data[index++] = (byte) ((myLine1 >> 8) & 0xFF);
		data[index++] = (byte) (myLine1 & 0xFF);

		data[index++] = (byte) ((myLine2 >> 8) & 0xFF);
		data[index++] = (byte) (myLine2 & 0xFF);

		data[index++] = (byte) ((myLine3 >> 8) & 0xFF);
		data[index++] = (byte) (myLine3 & 0xFF);

		data[index++] = (byte) ((myLine4 >> 8) & 0xFF);
		data[index++] = (byte) (myLine4 & 0xFF);

		data[index++] = (byte) (secret & 0xFF);

		data[index++] = (byte) (blink ? 1 : 0);

		data[index++] = (byte) (clearOption & 0xFF);

		// Only the low byte of align.value() is kept by the cast.
		data[index++] = (byte) align.value();

		data[index++] = (byte) (echo & 0xFF);


		KCmd = new KPOSCommand(kposCmdArray, data);

		// The result code comes from the KPOSCommandResult returned by execCommand.
		retCmd = execCommand(KCmd);

		return retCmd.getResultCode();

	}

	/**
	 * Text variant of the method above: it has the same checks and trailing option bytes, but uses
	 * a different opcode and writes each line as encoded text through setMessageParam.
	 */
	public int SetDisplayMessageAndReadKeypad_POS(String myLine1, String myLine2, String myLine3, String myLine4, KPOSConstants.KPOSLocale messageLocale, short secret, boolean blink, short clearOptOption, KPOSConstants.KPOSAlign align, short echo, short messageNumber) {
		int result = checkExecCondition();
		if (result != 0) return result;

		// After the 3 header bytes and the 5 trailing option bytes, 64 bytes leave 56 for the four
		// lines, which is 14 per line.
		byte[] byteMsg = new byte[64];
		byte[] kposCmdArray;
		int index = 0;
		KPOSCommand KCmd;
		KPOSCommandResult retCmd;

		if (messageLocale == null) {
			messageLocale = KPOSConstants.KPOSLocale.ENGLISH;
		}

		if ((secret != 0) && (secret != 1)) {
			return 514;
		}
		if ((clearOptOption < 1) || (clearOptOption > 4)) {
			return 514;
		}

		if ((echo < 1) || (echo > 13)) {
			return 514;
		}

		// This opcode differs from the id-based overload, so the reader can tell that the line
		// fields carry text.
		kposCmdArray = KDCConverter.To2ByteArray((short) 20996);

		byteMsg[index++] = (byte) ((messageNumber >> 8) & 0xFF);
		byteMsg[index++] = (byte) (messageNumber & 0xFF);

		byteMsg[index++] = messageLocale.getId();

		// each call writes one line at the given offset and returns the next offset
		index = setMessageParam(myLine1, 0, byteMsg, index, messageLocale);
		index = setMessageParam(myLine2, 0, byteMsg, index, messageLocale);
		index = setMessageParam(myLine3, 0, byteMsg, index, messageLocale);
		index = setMessageParam(myLine4, 0, byteMsg, index, messageLocale);

		// The five option bytes follow the last line at whatever offset setMessageParam returned.
		byteMsg[index++] = (byte) (secret & 0xFF);

		byteMsg[index++] = (byte) (blink ? 1 : 0);

		byteMsg[index++] = (byte) (clearOptOption & 0xFF);

		byteMsg[index++] = (byte) align.value();

		byteMsg[index++] = (byte) (echo & 0xFF);

		KCmd = new KPOSCommand(kposCmdArray, byteMsg);

		retCmd = execCommand(KCmd);

		return retCmd.getResultCode();

	}

	/**
	 * Shows three text lines plus a list of selectable items, each item packed into a fixed
	 * 13-byte slot.
	 */
	public int SetDisplayMessageAndSelectItem_POS(String myLine1, String myLine2, String myLine3, KPOSConstants.KPOSLocale messageLocale, short clearOption, String[] itemList, short messageNumber) {
		int result = checkExecCondition();
		if (result != 0) return result;

		List<String> list;
		byte[] byteMsg;
		byte[] kposCmdArray;
		int index = 0;
		KPOSCommand KCmd;
		KPOSCommandResult retCmd;

		if (messageLocale == null) {
			messageLocale = KPOSConstants.KPOSLocale.ENGLISH;
		}

		// A null or empty item list is rejected with 514 before any bytes are built.
		if ((itemList == null) || (itemList.length == 0)) {
			return 514;
		}
		if ((clearOption < 1) || (clearOption > 4)) {
			return 514;
		}

		// at most 8 items are sent
		if (itemList.length > 8) {
			// The first eight items are taken as a subList view, and later items are dropped
			// without an error.
			list = Arrays.asList(itemList).subList(0, 8);
		} else {
			list = Arrays.asList(itemList);
		}

		// 47 is 3 header bytes, three 14-byte lines and the clear-option and count bytes (3+42+2).
		// For 3 items this gives 3×13+47 = 86 bytes, and for 8 items 151.
		byteMsg = new byte[list.size() * 13 + 47];

		kposCmdArray = KDCConverter.To2ByteArray((short) 20997);

		byteMsg[index++] = (byte) ((messageNumber >> 8) & 0xFF);
		byteMsg[index++] = (byte) (messageNumber & 0xFF);

		byteMsg[index++] = messageLocale.getId();

		index = setMessageParam(myLine1, 0, byteMsg, index, messageLocale);
		index = setMessageParam(myLine2, 0, byteMsg, index, messageLocale);
		index = setMessageParam(myLine3, 0, byteMsg, index, messageLocale);

		// clearOption has already been checked to be within 1 to 4, so the plain cast keeps its
		// value.
		byteMsg[index++] = (byte) clearOption;

		// The count byte is the size after truncation, so it is never more than 8.
		byteMsg[index++] = (byte) list.size();

		// each item takes a fixed 13-byte slot
		for (String item : list) {
			try {
				// Items are encoded with the locale's charset. Encodings longer than 13 bytes are
				// cut to 13, and shorter ones leave the rest of the slot as the zeros from
				// allocation.
				byte[] data = item.getBytes(messageLocale.getEncoding());
				System.arraycopy(data, 0, byteMsg, index, Math.min(data.length, 13));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			index += 13;
		}

		KCmd = new KPOSCommand(kposCmdArray, byteMsg);
		retCmd = execCommand(KCmd);
		return retCmd.getResultCode();
	}

	/**
	 * Sends only the opcode with no payload, after the same state and activation check.
	 */
	public int ClearDisplayAndCancelKeypad_POS() {
		int result = checkExecCondition();
		if (result != 0) return result;

		byte[] kposCmdArray;

		KPOSCommand KCmd;
		KPOSCommandResult retCmd;

		kposCmdArray = KDCConverter.To2ByteArray((short) 20998);

		KCmd = new KPOSCommand(kposCmdArray);

		retCmd = execCommand(KCmd);
		return retCmd.getResultCode();
	}

	///////////////////////////////////////////////////////////
	// KAMTAC KPOS Download File to KDCReader
	///////////////////////////////////////////////////////////
	public int StartDownload_POS() {
		// Sends opcode 17409 with no payload and returns the reader's result code.
		int result = checkExecCondition();
		if (result != 0) return result;

		byte[] kposCmdArray;

		KPOSCommand KCmd;
		KPOSCommandResult retCmd;

		kposCmdArray = KDCConverter.To2ByteArray((short) 17409);

		KCmd = new KPOSCommand(kposCmdArray);

		retCmd = execCommand(KCmd);

		return retCmd.getResultCode();

	}

	/**
	 * The payload is a two-byte big-endian offset followed by Data. For example, offset 0x0010
	 * with 100 data bytes gives a 102-byte payload, sent through execDownloadCommand rather than
	 * execCommand.
	 */
	public int SendDownloadData_POS(short Offset, byte[] Data) {
		int result = checkExecCondition();
		if (result != 0) return result;

		byte[] kposCmdArray;
		byte[] kposData = new byte[Data.length + 2];

		KPOSCommand KCmd;
		KPOSCommandResult retCmd;

		kposCmdArray = KDCConverter.To2ByteArray((short) 17410);

		kposData[0] = (byte) ((Offset >> 8) & 0xFF);
		kposData[1] = (byte) (Offset & 0xFF);

		System.arraycopy(Data, 0, kposData, 2, Data.length);

		KCmd = new KPOSCommand(kposCmdArray, kposData);

		retCmd = execDownloadCommand(KCmd);
		return retCmd.getResultCode();

	}

	/**
	 * The ACTIVATED setting is the same flag that checkExecCondition requires; without it every
	 * KPOS command returns 5.
	 */
	public boolean IsKDCReaderActivated() {
		return settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED);
	}

	public boolean IsReInitProcessEnabled() {
		return settingManager.exist(KDCReaderSettingManager.Setting.REINITIALIZATION_PROCESS);
	}

	/**
	 * The retry counter is reset whether the feature is turned on or off, so ConfigThread's limit
	 * of three attempts starts from zero.
	 */
	public void EnableReInitProcess(boolean enable) {
		reInitProcessCount = 0;
		if (enable) {
			settingManager.add(KDCReaderSettingManager.Setting.REINITIALIZATION_PROCESS);
		} else {
			settingManager.remove(KDCReaderSettingManager.Setting.REINITIALIZATION_PROCESS);
		}
	}

	/**
	 * Sends "bTX" with a 2000 wait time and returns the command status. It skips
	 * checkExecCondition, so it runs in any state and without activation.
	 */
	public boolean SendDisconnectNotification() {
		return execCommand(new KDCCommand("bTX").setWaitTime(2000)).getStatus();
	}

	/*****************************************************/
	/****************** Private Methods ******************/
	/*****************************************************/

	private int checkExecCondition() {
		// State is checked before activation, so a reader that is both busy and not activated
		// reports 3.
		if (_deviceState != KDCReader.States.IDLE_STATE) {
			return 3;
		} else if (!settingManager.exist(KDCReaderSettingManager.Setting.ACTIVATED)) {
			return 5;
		}
		return 0;
	}

	public static String GetKDCReaderVersion() {
		return "3.04.11.R2";
	}

	///////////////////////////////////////////////////////////
	// Returns KDC Mobile SDK Revision History
	///////////////////////////////////////////////////////////
	public String GetSDKRevisionHistory() {
		return "[[ SDK Revision History ]]\r\n" +
				"\n" +
				"V3.04.11.R2\r\n" +
				"- Fixed exception from onConnectionChangedEx.\r\n" +
				"\n" +
				"V3.04.11.R1\r\n" +
				"- Fixed issue with SetDataFormat.\r\n" +
				"\n" +
				"V3.04.11\r\n" +
				"- Changed waiting time for UHF Commands\r\n" +
				"- Fixed minor issues.\r\n" +
				"\n" +
				"V3.04.10\r\n" +
				"- Changed UHF Power Level\r\n" +
				"- Fixed minor issues.\r\n" +
				"\n" +
				"V3.04.09\r\n" +
				"- Added UHF DuplicateCheck, ReadingTimeout and Auth APIs\r\n" +
				"- Fixed minor issues.\r\n" +
				"\n" +
				"V3.04.08\r\n" +
				"- Supported new KTSync.\r\n" +
				"\n" +
				"V3.04.07\r\n" +
				"- Added UHF Select and Query.\r\n" +
				"- Changed UHF Untraceable.\r\n" +
				"\n" +
				"V3.04.06\r\n" +
				"- Added UHF Untraceable.\r\n" +
				"\n" +
				"V3.04.05\r\n" +
				"- Added UHF Region and SmartHopping.\r\n" +
				"\n" +
				"V3.04.04\r\n" +
				"- Changed UHF Operation Mode.\r\n" +
				"\n" +
				"V3.04.03\r\n" +
				"- Supported UHF Manual Read.\r\n" +
				"\n" +
				"V3.04.02\r\n" +
				"- Fixed minor issues.\r\n" +
				"\n" +
				"V3.04.01\r\n" +
				"- Added UHF APIs.\r\n" +
				"\n" +
				"V3.04.00\r\n" +
				"- Supported communication over BLE and OTG.\r\n" +
				"- Added additional listeners, events and APIs.\r\n" +
				"- Added KDC280 models.\r\n" +
				"\n" +
				"V3.03.07.R2\r\n" +
				"- Added KTSimpleCombinedDemo Sample Application.\r\n" +
				"\n" +
				"V3.03.07\r\n" +
				"- Supported UHF Power Level API.\r\n" +
				"- Fixed minor issues.\r\n" +
				"\n" +
				"V3.03.00\r\n" +
				"- API name unification and additional APIs implementation.\r\n" +
				"- Bluetooth Auto Reconnection(Application).\r\n" +
				"- Added KDC470 and KDC270 models\r\n" +
				"\n" +
				"V3.02.00\r\n" +
				"- Added ezVSP feature\r\n" +
				"- Added Payment Application Generator features\r\n" +
				"- Added KDC350D2 model\r\n" +
				"\n" +
				"V3.01.02\r\n" +
				"- Fix a bug on event handling not to change STATE when Event occurs\r\n" +
				"\n" +
				"V3.01.01\r\n" +
				"- Added KDC20D model\r\n" +
				"\n" +
				"V3.01.00\r\n" +
				"- Unified with KDC500 Payment APIs\r\n";
	}

	/**
	 * Holds the reader only through a WeakReference, so a pending thread does not keep the reader
	 * reachable.
	 */
	private static class ConfigThread extends Thread {
		private static final String NAME = "ConfigThread";

		private WeakReference<KDCReader> wrReader;
		private KDCConnection storedConnection;
		private KDCDevice storedDevice;

		ConfigThread(KDCReader reader, KDCConnection connection, KDCDevice device) {
			super();
			setName(NAME);
			wrReader = new WeakReference<>(reader);
			storedConnection = connection;
			storedDevice = device;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			// Returns without firing any event if the reader has been collected, an input is null,
			// or the thread was interrupted before it ran.
			if (reader == null || storedConnection == null || storedDevice == null || Thread.currentThread().isInterrupted()) {
				Log.i("KDCReader", "Reader: " + reader + " Connection: " + storedConnection + " Device:" + storedDevice);
				return;
			}

			BluetoothDevice bluetoothDevice = null;
			// Only a "BLUETOOTH" device is cast to BluetoothDevice. Other types, or a failed cast,
			// pass null to the listener.
			if (storedDevice.GetType().equals("BLUETOOTH")) {
				try {
					bluetoothDevice = (BluetoothDevice) storedDevice.GetDevice();
				} catch (ClassCastException cce) {
					cce.printStackTrace();
				}
			}
			// Connection event 7 is fired before configuration; 8 follows a failure and 3 follows
			// success.
			reader.fireKDCConnectionListener(storedDevice, bluetoothDevice, KDCConstants.CONNECTION_STATE_INITIALIZING);

			boolean isSuccess = reader.configureKDCReader(storedConnection);

			boolean toBeDisconnected = false;
			// If the thread was interrupted, it returns quietly, with no event, no retry and no
			// disconnect.
			if (isInterrupted()) {
				Log.i("KDCReader", "connection closed. stored: " + storedConnection + "(" + storedConnection.isConnected() + ") current:" + reader.getConnection() + "(" + reader.IsConnected() + ")");
				return;
			} else if (isSuccess) {
				final KDCDeviceInfo kdcDevice = reader._kdcDeviceInfo;
				Log.i("KDCReader", "ConfigureKDCReader success...");
				// For USB devices the name becomes model[last six serial characters]. For example,
				// a model containing "KDC270" with serial "ABC123456789" gives "KDC270[456789]".
				if (kdcDevice != null && storedDevice.GetType().equals("USB")) {
					final String kdcSerial = kdcDevice.GetSerialNumber();
					final String kdcModel = kdcDevice.GetModelName();
					if (kdcSerial != null && kdcModel != null) {
						String model = kdcModel;
						// The first match of "KDC" followed by digits is used; with no match the
						// whole model string is kept.
						Pattern pattern = Pattern.compile("KDC[0-9]+");
						Matcher matcher = pattern.matcher(kdcModel);
						if (matcher.find()) {
							model = matcher.group();
						}

						String serial;
						try {
							// A serial shorter than six characters throws here; the exception is
							// caught and the device name stays unchanged.
							serial = kdcSerial.substring(kdcSerial.length() - 6, kdcSerial.length());
							storedDevice.setKdcName(model + "[" + serial + "]");
						} catch (IndexOutOfBoundsException ioobe) {
							ioobe.printStackTrace();
						}
					}
				}

				// signalAll is called while holding the lock, as Condition requires, and wakes
				// every thread waiting for configuration to finish.
				reader.connLock.lock();
				try {
					reader.connCond.signalAll();
				} finally {
					reader.connLock.unlock();
				}
			} else {
				Log.w("KDCReader", "ConfigureKDCReader failed...");
				reader.fireKDCConnectionListener(storedDevice, bluetoothDevice, KDCConstants.CONNECTION_STATE_INITIALIZING_FAILED);
				// Re-Init Process
				if (reader.IsReInitProcessEnabled()) {
					// Counts 0, 1 and 2 lead to a reconnect, so at most three retries are made;
					// the counter is incremented before connect(storedDevice, true) is called.
					if (reader.reInitProcessCount < 3) {
						reader.isNotificationEnabled = false;

						reader.reInitProcessCount++;
						Log.i("KDCReader", "Reconnect process will be started.");
						reader.connect(storedDevice, true);
					} else {
						Log.w("KDCReader", "Exceed max retry number... will be disconnected.");
						toBeDisconnected = true;
					}
				} else {
					toBeDisconnected = true;
				}
			}

			// Disconnects when retries are used up or re-init is disabled; a retry path does
			// neither branch.
			if (toBeDisconnected) {
				reader.disconnect(false, false);
			} else if (isSuccess) {
				// on success the retry count starts over
				reader.reInitProcessCount = 0;

				// Event 3 is fired only after the retry count is reset.
				reader.fireKDCConnectionListener(storedDevice, bluetoothDevice, KDCConstants.CONNECTION_STATE_CONNECTED);
			}
		}
	}

	/**
	 * Handles USB attach and detach: an attach tries attached USB devices, and a detach falls back
	 * to the bonded Bluetooth device with the same name.
	 */
	private static class UsbActionThread extends Thread {
		private static final String NAME = "UsbActionThread";
		private static final int WAIT_TIME = 1000;

		private WeakReference<KDCReader> wrReader;
		private boolean isAttached;

		UsbActionThread(KDCReader reader, boolean attached) {
			super(NAME);
			wrReader = new WeakReference<>(reader);
			isAttached = attached;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				return;
			}

			// The current device is read before the detach delay, so the name comparison uses the
			// device that was current when the thread started.
			KDCDevice currentDevice = reader.getCurrentDevice();
			ArrayList<KDCDevice<?>> deviceList;
			// Connects to the first permitted device for which connectSync succeeds. The first
			// device without permission reports error 62464 and ends the scan.
			if (isAttached) {
				deviceList = reader.GetAvailableDeviceListEx("AttachedUsbDevice");
				for (KDCDevice<?> kdcDevice : deviceList) {
					if (reader.hasUsbPermission(kdcDevice)) {
						if (isInterrupted() || reader.connectSync((KDCDevice) kdcDevice)) {
							break;
						}
					} else {
						if (reader.kdcErrorListener != null)
							reader.kdcErrorListener.ErrorReceived((KDCDevice) kdcDevice, 62464);
						break;
					}
				}
			} else {
				try {
					// Waits one second before searching; an interrupt during the wait ends the
					// thread.
					Thread.sleep(WAIT_TIME);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
					return;
				}

				if (currentDevice != null && currentDevice.GetKdcName() != null) {
					deviceList = reader.GetAvailableDeviceListEx("BondedBluetooth");
					for (KDCDevice<?> kdcDevice : deviceList) {
						// Connects to the first bonded device whose KDC name matches, without
						// checking the connectSync result.
						if (currentDevice.GetKdcName().equals(kdcDevice.GetKdcName())) {
							reader.connectSync((KDCDevice) kdcDevice);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Downloads stored records one index at a time on a named thread and reports progress,
	 * completion or failure to the listener.
	 */
	private static class GetStoredDataSingleThread extends Thread {
		private static final String NAME = "KDCGetStoredDataThread";
		private static final int START_DELAY_TIME = 100;

		private WeakReference<KDCReader> wrReader;
		private KDCProgressListener progressListener;
		private volatile boolean isCancelled;

		GetStoredDataSingleThread(KDCReader reader, KDCProgressListener listener) {
			super(NAME);
			wrReader = new WeakReference<>(reader);
			progressListener = listener;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				Log.e("KDCReader", "KDCReader is released already.");
				if (progressListener != null) progressListener.onFailed(0);
				return;
			}

			if (progressListener != null) {
				progressListener.onStarted();
			}

			try {
				// Waits 100 ms after onStarted before sending the first request.
				Thread.sleep(START_DELAY_TIME);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
				cancel();
				if (progressListener != null) progressListener.onFailed(0);
				return;
			}

			int dataCount = 0;
			// If the stored count is zero, the loop is skipped and onCompleted is called at once.
			int totalCount = reader.GetNumberOfStoredBarcode();
			// Each tick is 10 ms, so the wait is about 3 s per record, or about 10 s when POS is
			// supported.
			int waitCount = 300;
			if (reader.IsPOSSupported()) {
				waitCount = 1000;
			}
			while ((!isInterrupted()) && (!isCancelled) && (dataCount < totalCount) && (reader.IsConnected())) {
				LogUtils.LOGD(KDCConstants.DebugCategory.KDC_READER, "KDCReader", "index: 0x" + Integer.toHexString(dataCount));
				// The "p" command carries the record index and is sent without waiting; the reply
				// arrives through the data threads.
				KDCCommand command = new KDCCommand("p", dataCount);
				reader.execCommandNoWait(command, false);

				// Both fields are reset before waiting so that an event from the previous record
				// is not counted.
				reader._numberOfTries = 0;
				reader._eventFired = false;
				// poll every 10 ms until the data event arrives or the wait limit is exceeded
				while ((reader._eventFired == false) && (!isCancelled)) {
					try {
						reader._numberOfTries++;
						// On timeout the state is marked failed and the thread cancels; the inner
						// loop ends at its next check, after one more 10 ms sleep.
						if (reader._numberOfTries > waitCount) {
							reader.changeDeviceState(States.COMMAND_FAILED);
							reader._lastCommandState = States.COMMAND_FAILED;
							cancel();
						}
						Thread.sleep(10);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
						cancel();
					}
				}
				// Progress is reported only after a record's event arrives. dataCount is
				// incremented afterwards, so the first report is (totalCount, 0).
				if ((reader._eventFired == false) || (isCancelled)) {
					break;
				}

				if (progressListener != null) {
					progressListener.onProgress(totalCount, dataCount);
				}
				dataCount++;
			}

			if (progressListener != null) {
				// With 5 records and a timeout on index 2, dataCount stays 2, so onFailed(2) is
				// called instead of onCompleted.
				if (dataCount >= totalCount) {
					progressListener.onCompleted();
				} else {
					progressListener.onFailed(dataCount);
				}
			}
		}

		/**
		 * Only sets the volatile flag read by both loops; it does not interrupt the thread.
		 */
		void cancel() {
			isCancelled = true;
		}
	}
}
