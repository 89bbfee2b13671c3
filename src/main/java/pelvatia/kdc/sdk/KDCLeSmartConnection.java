/*
 * Manages a Bluetooth Low Energy link to a device that exposes a UART-style GATT service. It scans
 * for advertising devices, opens a GATT connection, discovers services, turns on RX notifications
 * and sends commands by writing the TX characteristic in 20-byte chunks. Control passes from
 * connect() to the GATT callback, which posts a delayed discoverServices on a HandlerThread;
 * CONNECTED is reported only once onServicesDiscovered has cached the TX characteristic.
 * writeCommand and onCharacteristicWrite share a lock and condition so that each chunk waits for
 * its write confirmation. setState updates mIsConnected and queues listener calls on a one-thread
 * executor, and failing GATT statuses are turned into SDK error codes through a static table.
 */
package pelvatia.kdc.sdk;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import pelvatia.kdc.sdk.KDCConstants.DebugCategory;

import static pelvatia.kdc.sdk.LogUtils.LOGD;

/**
 * Internal class for handling BLE connections.
 */

class KDCLeSmartConnection implements KDCConnection {
    private final static String TAG = "KDCLeSmartConn";

    /**
     * Name given to the thread created by mStateExecutor's factory, on which state listeners are
     * called.
     */
    private final static String STATE_THREAD_NAME = "StateThread";

    /**
     * Name of the HandlerThread that runs the delayed service discovery posted from
     * onConnectionStateChange.
     */
    private final static String HANDLER_THREAD_NAME = "LeHandlerThread";

    // UUID of the UART (serial over GATT) service
    private final static UUID UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");

    // A UUID of Standard BLE GATT Service
    private final static UUID IMMEDIATE_ALERT_SERVICE_UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");

    // A UUID of Standard BLE GATT Service
    private final static UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    // A UUID of Standard BLE GATT Service
    private final static UUID HID_SERVICE_UUID = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");

    // UUID of the TX characteristic of the UART service
    private final static UUID TX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");

    // UUID of the RX characteristic of the UART service
    private final static UUID RX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    // A UUID of a descriptor for enabling a notification
    private final static UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Held weakly; once the Context has been collected, connect() returns false without trying to
     * connect.
     */
    private WeakReference<Context> mWrContext;

    /**
     * Taken from BluetoothManager in the constructor; connect and the scan methods check it for
     * null before using it.
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Current GATT client. connect closes any earlier client before opening a new one, and stop,
     * release and the disconnect paths close it and set it to null.
     */
    private BluetoothGatt mBluetoothGatt;

    private BluetoothLeScanner mBluetoothLeScanner;

    /**
     * Scan callback for API 21 and up; a new one is built on each scan start and set to null when
     * scanning stops.
     */
    private ScanCallback mScanByScannerCallback;

    /**
     * Set only when service discovery finds the UART service; writeCommand returns false while it
     * is null, and stop clears it so writes stop until the next discovery.
     */
    private BluetoothGattCharacteristic mTxCharacter;

    private KDCConnectionObserver.HandleDataListener mDataListener;

    private KDCConnectionObserver.ConnectionStateListenerEx mStateListenerEx;

    private KDCConnectionObserver.ScanListener mScanListener;

    private KDCConnectionObserver.ErrorListener mErrorListener;

    /**
     * Last state passed to setState; both are synchronized on this object.
     */
    private int mState;

    /**
     * writeCommand holds this lock for a whole command, and onCharacteristicWrite takes it to
     * signal mWriteCond when a chunk has been confirmed.
     */
    private final ReentrantLock mWriteLock = new ReentrantLock();

    private final Condition mWriteCond = mWriteLock.newCondition();

    /**
     * At most one thread and an unbounded FIFO queue, so listener calls run one at a time in the
     * order setState queued them; with a core size of zero the thread is not kept once idle.
     */
    private final ThreadPoolExecutor mStateExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, STATE_THREAD_NAME);
        }
    });

    /**
     * Volatile because isConnected reads it on caller threads while the GATT callback writes it.
     * It becomes true as soon as the link is up, before CONNECTED is reported, and setState sets
     * it false on NONE, LOST or FAILED.
     */
    private volatile boolean mIsConnected = false;

    /**
     * Longest wait in milliseconds per chunk; after it runs out, the next chunk is sent whether or
     * not a confirmation arrived.
     */
    private static final int WRITE_MAX_WAIT_TIME = 100;

    /**
     * Chunk size for writeCommand; a 45-byte command goes out as 20, 20 and 5 bytes.
     */
    private static final int BLE_MAX_PACKET_SIZE = 20;

    private HandlerThread mLeHandlerThread;

    private Handler mLeHandler;

    /**
     * Delay in milliseconds between the link coming up and the discoverServices call.
     */
    private static final int DISCOVER_SERVICE_DELAY_TIME = 100;

    /**
     * Device of the current or most recent connection, passed to every state and error listener
     * call.
     */
    private KDCDevice<BluetoothDevice> connectedDevice;

    /**
     * Static and shared by all instances; filled once below, and statuses it lacks fall back to
     * 61440 in translateErrorCode.
     */
    private static SparseIntArray mappingTable = new SparseIntArray();

    // maps GATT status codes to SDK error codes
    static {
        // Below API 18 nothing is added, so every status translates to 61440.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mappingTable.put(BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION, 62209);
            mappingTable.put(BluetoothGatt.GATT_READ_NOT_PERMITTED, 62218);
            mappingTable.put(BluetoothGatt.GATT_WRITE_NOT_PERMITTED, 62220);
            mappingTable.put(BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION, 62211);
            mappingTable.put(BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH, 62213);
            mappingTable.put(BluetoothGatt.GATT_INVALID_OFFSET, 62212);
            mappingTable.put(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, 62210);
            mappingTable.put(BluetoothGatt.GATT_FAILURE, 62208);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This status is added only on API 21 and up; on API 18 to 20 it falls back to 61440.
            mappingTable.put(BluetoothGatt.GATT_CONNECTION_CONGESTED, 62214);
        }
    }

    KDCLeSmartConnection(Context context, KDCConnectionObserver.ConnectionStateListenerEx stateListener,
                         KDCConnectionObserver.HandleDataListener dataListener,
                         KDCConnectionObserver.ScanListener scanListener,
                         KDCConnectionObserver.ErrorListener errorListener) {
        // The adapter is read once here; a Bluetooth adapter that changes later is not picked up
        // by this instance.
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        mWrContext = new WeakReference<Context>(context);
        mBluetoothAdapter = bm.getAdapter();
        mStateListenerEx = stateListener;
        mDataListener = dataListener;
        mScanListener = scanListener;
        mErrorListener = errorListener;

        // background thread used for delayed service discovery
        mLeHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        // The thread is started at once so its Looper exists for the Handler; release() is what
        // stops it.
        mLeHandlerThread.start();
        mLeHandler = new Handler(mLeHandlerThread.getLooper());
    }


    /**
     * Returns false when the Context is gone, the adapter is missing or off, the API is below 18,
     * the device reports the classic type, or GetDevice is not a BluetoothDevice. True only means
     * connectGatt was started; the outcome arrives later through mGattCallback, and every false
     * result also reports FAILED.
     */
    public boolean connect(KDCDevice device) {
        boolean result = false;

        Context context = mWrContext.get();
        if (null == context) {
            return result;
        }

        if (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled()) {
            return result;
        }

        try {
            // Stored before the cast, so even a failed attempt names this device in the FAILED
            // notification.
            connectedDevice = device;
            BluetoothDevice btDevice = (BluetoothDevice) device.GetDevice();
            LOGD(DebugCategory.KDC_LE_SMART, TAG, "KDCDevice SubType: " + device.GetSubType() + " Device Type: " + btDevice.getType());


            // Only DEVICE_TYPE_CLASSIC is rejected; LE, dual-mode and unknown types go on to
            // connectGatt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && btDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {

                // Closing the earlier client keeps at most one GATT connection open from this
                // object.
                if (null != mBluetoothGatt) {
                    mBluetoothGatt.close();
                }

                // connecting
                setState(KDCConstants.CONNECTION_STATE_CONNECTING);

                // autoConnect is false, so this is a direct connection attempt; a null return is
                // handled below.
                mBluetoothGatt = btDevice.connectGatt(context, false, mGattCallback);

                result = true;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Also covers a null client from connectGatt, so the listener sees FAILED in that case
        // too.
        if (!result || null == mBluetoothGatt) {
            setState(KDCConstants.CONNECTION_STATE_FAILED);
        }


        return result;
    }

    /**
     * Closes the GATT client and reports a state only while connected: NONE when the caller
     * stopped it, LOST otherwise. When not connected no listener call is made.
     */
    public void stop(boolean userStopped) {
        LOGD(DebugCategory.KDC_LE_SMART, TAG, "stop");

        if (null != mBluetoothGatt) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }

        if (mIsConnected) {
            if (userStopped)
                setState(KDCConstants.CONNECTION_STATE_NONE);
            else
                setState(KDCConstants.CONNECTION_STATE_LOST);
        }

        // Cleared so writeCommand returns false until a later discovery sets the characteristic
        // again.
        mTxCharacter = null;

    }

    public KDCDevice getDevice() {
        return connectedDevice;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public boolean writeCommand(byte[] command) throws InterruptedException {
        // Defaults to a blocking write.
        return writeCommand(command, true);
    }

    /**
     * Splits the command into 20-byte chunks, writes each with a confirmed write and then waits up
     * to 100 ms for onCharacteristicWrite. Returns false when TX is not set, when any
     * writeCharacteristic call returns false (later chunks are then not sent), for an empty
     * command, or on any exception other than an interrupt, which is rethrown after unlocking.
     */
    public boolean writeCommand(byte[] command, boolean blocking) throws InterruptedException {
        boolean result = false;

        // Reused for every full chunk; only the final short chunk gets an array of its exact
        // length.
        byte[] bufArr = new byte[BLE_MAX_PACKET_SIZE];

        if (null == mTxCharacter) {
            Log.w(TAG, "TxCharacter is null.");
            return result;
        }

        int remaining = command.length;

        try {
            // Holding the lock from the write call until await releases it means an early
            // confirmation blocks in onCharacteristicWrite until this thread is waiting, so the
            // signal is not lost.
            mWriteLock.lock();

            while (remaining > 0) {

                // For 45 bytes: offset 0, remaining 25; offset 20, remaining 5; then 5 < 20 gives
                // a 5-byte array copied from offset 40. A 40-byte command ends through the else
                // branch when remaining reaches 0.
                if (remaining < BLE_MAX_PACKET_SIZE) {
                    bufArr = new byte[remaining];
                    System.arraycopy(command, (command.length - remaining), bufArr, 0, remaining);

                    remaining = 0;
                } else {
                    System.arraycopy(command, (command.length - remaining), bufArr, 0, bufArr.length);

                    remaining -= bufArr.length;
                }

                // A default write asks for a response, which is what triggers
                // onCharacteristicWrite and its signal.
                mTxCharacter.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                mTxCharacter.setValue(bufArr);

                result = mBluetoothGatt.writeCharacteristic(mTxCharacter);

                if (!result) {
                    LOGD(DebugCategory.KDC_LE_SMART, TAG, "Write data to TX Characteristic is failed.");
                    break;
                }

                // The await result is ignored, so a timeout and a signal are handled alike; a
                // failed write status never signals, so that chunk waits the full 100 ms.
                LOGD(DebugCategory.KDC_LE_SMART, TAG, "Write data to TX Characteristic is success.");

                // sleep until notifies the write is done or max wait time is elapsed
                mWriteCond.await(WRITE_MAX_WAIT_TIME, TimeUnit.MILLISECONDS);
            }

        } catch (InterruptedException e) {
            // Rethrown so the caller sees the interrupt; the finally block still unlocks.
            throw e;
        } catch (Exception e) {
            // just logging
            e.printStackTrace();
            result = false;
        } finally {
            mWriteLock.unlock();
        }

        return result;
    }

    public void release() {
        LOGD(DebugCategory.KDC_LE_SMART, TAG, "released.");

        // stopScan also clears mScanListener, so scan results arriving afterwards are dropped.
        stopScan();

        if (null != mBluetoothGatt) {
            mBluetoothGatt.close();
        }

        mBluetoothGatt = null;

        if (null != mLeHandler) {
            // A null token removes every pending callback, including a discovery not yet run.
            mLeHandler.removeCallbacksAndMessages(null);
        }

        if (null != mLeHandlerThread) {
            // After this the thread is no longer alive, so onConnectionStateChange skips the
            // discovery post and CONNECTED is not reached on a later link.
            mLeHandlerThread.interrupt();
            mLeHandlerThread.quit();
        }
    }

    /**
     * Replaces the scan listener, then scans with BluetoothLeScanner on API 21 and up or with the
     * adapter on API 18 to 20; below 18 it returns false.
     */
    public boolean startScan(KDCConnectionObserver.ScanListener cb) {
        mScanListener = cb;
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = startScanByScanner();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result = startScanByAdapter();
        }

        return result;
    }

    @TargetApi(18)
    private boolean startScanByAdapter() {
        boolean result = false;

        // The adapter scan uses no filters, so every named device found is reported.
        if (null != mBluetoothAdapter) {
            // this method is deprecated in API 21+
            result = mBluetoothAdapter.startLeScan(mScanByAdapterCallback);
        }

        return result;
    }

    @TargetApi(21)
    private boolean startScanByScanner() {
        boolean result = false;

        if (null != mBluetoothAdapter) {

            // Stopping first leaves at most one registered scan callback.
            stopScanByScanner();

            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();

            if (null != mBluetoothLeScanner) {

                mScanByScannerCallback = new ScanCallback() {
                    @Override
                    @TargetApi(21)
                    public void onScanResult(int callbackType, ScanResult result) {
                        super.onScanResult(callbackType, result);

                        // Devices with no name are skipped; the "BLUETOOTH" and "SMART" strings
                        // match the KDCDevice built in onConnectionStateChange.
                        if (mScanListener != null && result.getDevice().getName() != null)
                            mScanListener.onDeviceScanned("BLUETOOTH", "SMART", result.getDevice().getName(), result.getDevice());
                    }

                    @Override
                    @TargetApi(21)
                    public void onBatchScanResults(List<ScanResult> results) {
                        super.onBatchScanResults(results);

                        for (ScanResult res : results) {
                            if (mScanListener != null && res.getDevice().getName() != null)
                                mScanListener.onDeviceScanned("BLUETOOTH", "SMART", res.getDevice().getName(), res.getDevice());
                        }
                    }

                    @Override
                    @TargetApi(21)
                    public void onScanFailed(int errorCode) {
                        super.onScanFailed(errorCode);

                        // The scanner's error code is passed to the listener unchanged.
                        if (mScanListener != null)
                            mScanListener.onScanFailed(errorCode);
                    }
                };

                // startScan returns nothing, so success is assumed here and failures come later
                // through onScanFailed.
                result = true;


                // A new callback is created for each scan start. The one before it was stopped above.
                mBluetoothLeScanner.startScan(buildScanFilters(), buildScanSettings(), mScanByScannerCallback);
            }
        }

        return result;
    }

    @TargetApi(21)
    private ScanSettings buildScanSettings() {

        ScanSettings.Builder builder = new ScanSettings.Builder();

        // Balanced mode is the only setting; no report delay or match mode is set.
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);

        return builder.build();
    }

    @TargetApi(21)
    private List<ScanFilter> buildScanFilters() {

        // One filter per service UUID; a scan result is reported when it matches any of the
        // filters in the list.
        List<ScanFilter> filterList = new ArrayList<ScanFilter>();

        ScanFilter.Builder builder = new ScanFilter.Builder();


        // The same builder is reused; each setServiceUuid replaces the previous UUID before build,
        // so each filter holds one UUID.
        builder.setServiceUuid(new ParcelUuid(UUID.fromString(UART_SERVICE_UUID.toString())));
        filterList.add(builder.build());

        builder.setServiceUuid(new ParcelUuid(UUID.fromString(IMMEDIATE_ALERT_SERVICE_UUID.toString())));
        filterList.add(builder.build());

        builder.setServiceUuid(new ParcelUuid(UUID.fromString(DEVICE_INFO_SERVICE_UUID.toString())));
        filterList.add(builder.build());

        return filterList;
    }

    public void stopScan() {
        // Cleared before stopping, so a result delivered while the scan winds down is not passed
        // on.
        mScanListener = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopScanByScanner();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopScanByAdapter();
        }
    }

    @TargetApi(18)
    private void stopScanByAdapter() {
        // this method is deprecated in API 21+
        if (null != mBluetoothAdapter) {
            // Must be given the same callback object as startLeScan, which is why it is kept in a
            // field.
            mBluetoothAdapter.stopLeScan(mScanByAdapterCallback);
        }
    }

    @TargetApi(21)
    private void stopScanByScanner() {
        if (null != mBluetoothLeScanner && null != mScanByScannerCallback) {
            mBluetoothLeScanner.stopScan(mScanByScannerCallback);
        }

        // Cleared even when no scanner exists, so the next start always builds a fresh callback.
        mScanByScannerCallback = null;
    }


    // scan callback used below API 21
    private BluetoothAdapter.LeScanCallback mScanByAdapterCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        @TargetApi(18)
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Name checked for null before it is logged and passed on.
            if (mScanListener != null && device.getName() != null) {
                LOGD(DebugCategory.KDC_LE_SMART, TAG, device.getName() + " is scanned");
                mScanListener.onDeviceScanned("BLUETOOTH", "SMART", device.getName(), device);

            }
        }
    };

    /**
     * Handles the whole GATT life cycle; its methods share mBluetoothGatt, mTxCharacter and the
     * write lock with the public methods.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // A successful link-up marks the connection and schedules discovery; a successful
        // disconnect or any failing status closes the client and reports LOST, whatever newState
        // is.
        @Override
        @TargetApi(18)
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            LOGD(DebugCategory.KDC_LE_SMART, TAG, "onConnectionStateChange status:" + status + " newState:" + newState);

            if (status == BluetoothGatt.GATT_SUCCESS) {

                if (newState == BluetoothProfile.STATE_CONNECTED) {

                    // Reusing an existing KDCDevice keeps the object the caller holds and only
                    // updates its BluetoothDevice.
                    if (null != connectedDevice)
                        connectedDevice.setDevice((BluetoothDevice) gatt.getDevice());
                    else
                        connectedDevice = new KDCDevice<BluetoothDevice>("BLUETOOTH", "SMART", gatt.getDevice());

                    // Set here, but the listener hears CONNECTED only from onServicesDiscovered.
                    mIsConnected = true;

                    // discover services after a short delay
                    if (null != mLeHandler &&
                            null != mLeHandlerThread &&
                            mLeHandlerThread.isAlive()) {
                        mLeHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the task runs, since stop or a disconnect during
                                // the delay may have closed the client.
                                if (null != mBluetoothGatt) {
                                    mBluetoothGatt.discoverServices();
                                } else {
                                    Log.e(TAG, "BluetoothGatt is null.");
                                }
                            }
                        }, DISCOVER_SERVICE_DELAY_TIME);
                    }

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Closing before reporting LOST means a listener that reconnects starts from
                    // no open client.
                    if (null != mBluetoothGatt) {
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }

                    setState(KDCConstants.CONNECTION_STATE_LOST);
                }
            }
            // unexpected connects/disconnects
            else {
                // Any non-success status lands here, whether the new state is connected or
                // disconnected.
                Log.e(TAG, "status:" + status + " newState:" + newState);

                // clear the resource here
                if (null != mBluetoothGatt) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }

                setState(KDCConstants.CONNECTION_STATE_LOST);

            }
        }

        // Caches the TX characteristic, turns on RX notifications and only then reports CONNECTED.
        // Missing TX gives 62216, a missing UART service 62215, and a failing status its table
        // code, with the 61440 fallback replaced by 62215.
        @Override
        @TargetApi(18)
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            gatt.getDevice();

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Get UART Service
                BluetoothGattService uartService = gatt.getService(UART_SERVICE_UUID);

                if (null != uartService) {
                    // Get TX Characteristic
                    mTxCharacter = uartService.getCharacteristic(TX_CHAR_UUID);

                    // Called even when TX is missing, so RX data can still arrive in that case.
                    enableNotification();

                    if (null != mTxCharacter) {
                        setState(KDCConstants.CONNECTION_STATE_CONNECTED);
                    } else {
                        Log.e(TAG, "TX Characteristic is null.");

                        if (null != mErrorListener) {
                            mErrorListener.onError(connectedDevice, 62216);
                        }
                    }

                } else {
                    Log.e(TAG, "UART Service is null.");

                    if (null != mErrorListener) {
                        mErrorListener.onError(connectedDevice, 62215);
                    }
                }
            }
            else {
                Log.e(TAG, "onServicesDiscovered get failed. " + status);

                if (null != mErrorListener) {
                    // For example GATT_INSUFFICIENT_AUTHENTICATION becomes 62209, while a status
                    // missing from the table gives 61440 and is reported as 62215.
                    int type = translateErrorCode(status);
                    if (type == 61440) {
                        type = 62215;
                    }
                    mErrorListener.onError(connectedDevice, type);
                }
            }
        }

        @Override
        @TargetApi(18)
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only RX reads are forwarded; failing reads fall back to 62217.
                if (RX_CHAR_UUID.equals(characteristic.getUuid())) {

                    if (mDataListener != null) {
                        byte[] receiveArr = characteristic.getValue();
                        mDataListener.onHandleReceivedData(receiveArr, receiveArr.length);
                    }

                }

            }
            else {
                Log.e(TAG, "onCharacteristicRead get failed. " + status);

                if (null != mErrorListener) {
                    int type = translateErrorCode(status);
                    if (type == 61440) {
                        type = 62217;
                    }
                    mErrorListener.onError(connectedDevice, type);
                }
            }
        }

        @Override
        @TargetApi(18)
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // RX notifications, turned on by enableNotification, are passed on with the array's
            // full length.
            if (RX_CHAR_UUID.equals(characteristic.getUuid())) {

                if (mDataListener != null) {
                    byte[] receiveArr = characteristic.getValue();

                    mDataListener.onHandleReceivedData(receiveArr, receiveArr.length);
                }

            }

        }

        @Override
        @TargetApi(18)
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            LOGD(DebugCategory.KDC_LE_SMART, TAG, "onCharacteristicWrite. " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {

                try {
                    mWriteLock.lock();

                    // Wakes writeCommand so it can send the next chunk without waiting out the 100
                    // ms.
                    mWriteCond.signalAll();
                } finally {
                    mWriteLock.unlock();
                }
            }
            else {
                Log.e(TAG, "onCharacteristicWrite get failed. " + status);

                if (null != mErrorListener) {
                    int type = translateErrorCode(status);
                    // A status missing from the table is reported as 62219.
                    if (type == 61440) {
                        type = 62219;
                    }
                    mErrorListener.onError(connectedDevice, type);
                }

                // Authentication or encryption failures end the link through stop(false), which
                // reports LOST if connected.
                if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION
                        || status == BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION) {
                    stop(false);
                }
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only logged; CONNECTED is reported without waiting for the notification descriptor
            // write.
            super.onDescriptorWrite(gatt, descriptor, status);
            LOGD(DebugCategory.KDC_LE_SMART, TAG, "onDescriptorWrite. " + status);

        }
    };

    /**
     * Turns on RX notifications in two steps: local delivery through
     * setCharacteristicNotification, then writing the CCCD on the device. Both results are only
     * logged, and a missing service or RX characteristic just returns.
     */
    private void enableNotification() {
        BluetoothGattService svc = mBluetoothGatt.getService(UART_SERVICE_UUID);
        if (svc == null) {
            Log.w(TAG, "uart service is null");
            return;
        }

        BluetoothGattCharacteristic chr = svc.getCharacteristic(RX_CHAR_UUID);
        if (chr == null) {
            Log.w(TAG, "rx characteristic is null");
            return;
        }

        boolean res = mBluetoothGatt.setCharacteristicNotification(chr, true);
        LOGD(DebugCategory.KDC_LE_SMART, TAG, "setCharacteristicNotification " + res);

        BluetoothGattDescriptor desc = chr.getDescriptor(CCCD);
        // The standard enable value for notifications, written to the device's CCCD below.
        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        res = mBluetoothGatt.writeDescriptor(desc);
        LOGD(DebugCategory.KDC_LE_SMART, TAG, "writeDescriptor " + res);
    }

    /**
     * Gets the state of the connection to the device.
     *
     * @return State of connection as an integer.
     */
    private synchronized int getConnectionState() {
        return mState;
    }

    /**
     * Sets the state of the connection to the device.
     *
     * @param state State of connection to set
     */
    private synchronized void setState(final int state) {
        LOGD(DebugCategory.KDC_LE_SMART, TAG, "setState() " + mState + " -> " + state);
        // CONNECTING leaves mIsConnected as it was; only the end states clear it and CONNECTED
        // sets it.
        if (state == KDCConstants.CONNECTION_STATE_NONE || state == KDCConstants.CONNECTION_STATE_LOST || state == KDCConstants.CONNECTION_STATE_FAILED) {
            mIsConnected = false;
        } else if (state == KDCConstants.CONNECTION_STATE_CONNECTED) {
            mIsConnected = true;
        }

        mState = state;

        // notify the listener on a separate thread
        mStateExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // The state is captured when setState is called, but connectedDevice is read when
                // the task runs.
                if (mStateListenerEx != null) mStateListenerEx.onConnectionChangedEx(connectedDevice, state);

            }

        });
    }

    private static int translateErrorCode(int status) {

        // Statuses missing from the table return 61440, which each caller replaces with its own
        // code.
        return mappingTable.get(status, 61440);
    }


    /**
     * Empty implementations: this connection binds no service, never turns listeners off, caches
     * no device info and does not use a secure socket.
     */
    @Override
    public void setService(String name, IBinder service) {

    }

    @Override
    public void enableHandleDataListener(boolean bEnable) {

    }

    @Override
    public void enableConnectionStateListener(boolean bEnable) {

    }

    @Override
    public KDCDeviceInfo getCachedKDCDeviceInfo() {
        return null;
    }

    @Override
    public void setCachedKDCDeviceInfo(KDCDeviceInfo cachedDeviceInfo) {

    }

    @Override
    public boolean isWakeupNeeded() {
        return true;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean isSecureSocket() {
        return false;
    }

    @Override
    public void enableSecureSocket(boolean secure) {

    }
}
