/*
 * Manages a barcode/NFC/MSR reader through a single active connection object and decodes the
 * packets it receives into data records. SetConnectionMode builds a Bluetooth classic, Bluetooth
 * LE, USB host or Android-service connection. It tears down the previous connection first and
 * wakes any threads waiting on the command or connection conditions. In service mode, setupVSP
 * starts and binds exactly one matching service and hands the binder to the connection, and
 * activation turns on data handling, sometimes configuring device info on a worker thread first.
 * Decoding reads fixed offsets from a static receive buffer shared by every instance, with the
 * layout chosen by device model and NFC packet state.
 */
package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The reader passes itself as the state, data, scan and error callback when it constructs each
 * connection, so connection events come back through these interfaces.
 */
public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx,
        KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener,
        KDCConnectionObserver.ErrorListener {

    /**
     * Set to true inside a synchronized block by Dispose. It is volatile so other threads see the
     * write without locking.
     */
    private volatile boolean _disconnectByUser;
    /**
     * Passed to the Bluetooth classic and service connection constructors at the moment a mode is
     * chosen, so changing it later does not affect an existing connection.
     */
    private boolean 					_secureSocket;
    // rx data process
    private static final KDCBuffer rxBuffer = new KDCBuffer();
    private boolean                     _eventFired;

	private KDCConnection 			_connection;

	/**
	 * Threads that wait for connection or command completion use these conditions;
	 * cleanupConnection and the activation thread signal them.
	 */
	private final ReentrantLock connLock = new ReentrantLock();
    private final Condition connCond = connLock.newCondition();
	private final ReentrantLock cmdLock = new ReentrantLock();
	private final Condition cmdCond = cmdLock.newCondition();
	
	/**
	 * Controls which fields and delimiters makeRecord puts into each record.
	 */
	private KDCSyncOptions 				_kdcSyncOptions = new KDCSyncOptions();
	
	/**
	 * Its IsNFCPacket flag moves the type and length fields by one byte during decoding.
	 */
	private IncomingData _incomingData = new IncomingData();
	/**
	 * KDC Connection Mode
	 */
	private KDCConstants.ConnectionMode mConnectionMode = KDCConstants.ConnectionMode.NONE;
	/**
	 * Holds null until SetVSPServiceContext runs, so before that the Bluetooth LE and USB host
	 * modes fail and service start or bind reports NULL_POINTER.
	 */
	private WeakReference<Context> _wrContext = new WeakReference<>(null);

	private KDCScanResultListener 								mScanResultListener;
	/**
	 * Cleared at the start of every StartScan.
	 */
	private ArrayList<KDCDevice<BluetoothDevice>> 				mAvailScannedDeviceList = new ArrayList<>();

	private KDCConnectionListener 								_kdcConnectionListener;
	private KDCBarcodeDataReceivedListener 						_barcodeDataReceivedListener;
	private KDCDataReceivedListener								_dataReceivedListener;
	private KDCMSRDataReceivedListener							_msrDataReceivedListener;
	private KDCNFCDataReceivedListener							_nfcDataReceivedListener;
	private KDCGPSDataReceivedListener							_gpsDataReceivedListener;
	private KPOSDataReceivedListener							_posDataReceivedListener;

	/**
	 * Listener callbacks are posted here so they run on the main thread; Dispose nulls it, and
	 * every post checks for null first.
	 */
	private Handler 							_mainHandler = new Handler(Looper.getMainLooper());

	private KVSPServiceStateListener 					_serviceListener;
	/**
	 * When true, onServiceConnected only calls start() on the connection instead of trying Connect
	 * and then Listen.
	 */
	private boolean 									_isStartOnly;
	private UsbActionThread 							usbActionThread;
	private Thread 										_activateThread;
	private ConfigThread 								configThread;

	/**
	 * Created by setupVSP and cleared by unBindService, so a second unbind does nothing.
	 */
	private ServiceConnection _serviceConn;

	/**
	 * Holds the ACTIVATED and AUTO_CONNECTION_MODE flags that the mode, scan and activation
	 * methods read and change.
	 */
	private KDCReaderSettingManager settingManager = new KDCReaderSettingManager();
	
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
     * Read only by parseMSRData inside createWedgeData.
     */
    private byte[] aesKey;
    private boolean isDecryptEnabled;

    /**
     * Used for model checks and the serial number during decoding; activation treats null or an
     * UNKNOWN model config as not configured yet.
     */
    private KDCDeviceInfo 				_kdcDeviceInfo;

    /**
     * Unregistered by Dispose when it is non-null and the context is still alive.
     */
    private KDCUsbBroadcastReceiver mKdcUsbReceiver;

    /**
     * Interrupted if alive and then cancelled by Dispose.
     */
    private GetStoredDataSingleThread getStoredDataThread;
}
