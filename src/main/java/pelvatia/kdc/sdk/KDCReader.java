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
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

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
     * Static, so a single receive buffer is shared by every KDCReader instance in the process.
     */
    private static final KDCBuffer rxBuffer = new KDCBuffer();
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
                case 0: // connection none
                    // Cached device info is dropped on every disconnect-type state, so a later
                    // connection does not reuse values from the previous one.
                    if (connection != null)
                        connection.setCachedKDCDeviceInfo(null);
                    connectionNone(reInitProcessCount);
                    break;
                case 4: // connection lost
                case 5: // connection failed, always notified
                    if (connection != null)
                        connection.setCachedKDCDeviceInfo(null);
                    // Resets the re-init gate so that loss and failure always reach the listener,
                    // along with the states that follow.
                    isNotificationEnabled = true;
                    if (state == 4)
                        connectionLost();
                    else
                        connectionFailed();
                    isNotify = true;
                    break;
                case 3: // connected, the listener is notified after configuration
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
                case 6: // configure the reader and wake up threads waiting for the connection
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
}
