/*
 * Drives a scanner over a KDCConnection: it connects to USB or Bluetooth devices, parses incoming
 * byte frames and turns reader settings into request/response commands. Connection entry points
 * choose a device, call selectConnectionMode and start _connection.connect while holding the
 * object monitor. connectSync then blocks on connCond until disconnect(…, true) or another
 * signaller wakes it. Received bytes are assembled into frames in rxBuffer by
 * handleReceivedPOSData. In COMMAND_STATE a complete 'S' frame is stored in resultBuffer and
 * cmdCond is signalled; 'E' frames, and any frame in IDLE_STATE, go to onDeviceDataReceived.
 * configureKDCReader runs a fixed sequence of commands to build and cache a KDCDeviceInfo.
 */
package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings({"JavaDoc", "unused", "VolatileLongOrDoubleField", "WeakerAccess", "SameParameterValue", "ReuseOfLocalVariable", "FieldCanBeLocal", "UnusedParameters"})
public class KDCReader
		implements KDCConnectionObserver.ConnectionStateListenerEx,
		           KDCConnectionObserver.HandleDataListener,
		           KDCConnectionObserver.ScanListener,
		           KDCConnectionObserver.ErrorListener {

	// Set true by disconnect and cleared before each connection attempt. The multi-device loops in
	// Connect() and ConnectEx() check it after each failed try, so a user disconnect stops the
	// search.
	private volatile boolean _disconnectByUser;

	// Static, so every KDCReader instance shares this one frame-assembly buffer; it persists
	// between calls, which lets a frame arrive split over several chunks.
	private static final KDCBuffer rxBuffer = new KDCBuffer();
	// Total frame length taken from buffer positions 2 and 3, counted from the STX byte because
	// completion compares it with rxBuffer.size(). It is reset to 0 whenever a frame is consumed
	// or dropped.
	private int _lengthOfMessage;

	// Copy of the last complete successful response frame, header included, kept after rxBuffer is
	// cleared.
	private byte[] resultBuffer;

	private UsbActionThread usbActionThread;

	private KDCErrorListener kdcErrorListener;


	// handleReceivedPOSData acts only on frames that arrive in COMMAND_STATE or IDLE_STATE; in
	// every other state complete frames are discarded.
	private enum States {
		IDLE_STATE, NOTIFY_STATE, WEDGE_STATE, SYNC_STATE, DISCONNECT_STATE,
		COMMAND_STATE, COMMAND_SUCCESSFUL, COMMAND_FAILED
	}

	private KDCConnection _connection;

	// connectSync waits on connCond; disconnect with wakeup=true signals it.
	private final ReentrantLock connLock = new ReentrantLock();
	private final Condition connCond = connLock.newCondition();

	private KDCDevice<?> currentDevice;

	private States _deviceState = States.IDLE_STATE;
	private States _lastCommandState = States.COMMAND_STATE;

	// Signalled after a successful response frame has been copied into resultBuffer.
	private final ReentrantLock cmdLock = new ReentrantLock();
	private final Condition cmdCond = cmdLock.newCondition();


	// Starts as a reference to null, so hasUsbPermission returns false until a context is stored
	// here.
	private WeakReference<Context> _wrContext = new WeakReference<Context>(null);

	// Reset to 0 every time any bytes are received.
	private int _numberOfTries;

	private KDCReaderSettingManager settingManager = new KDCReaderSettingManager();

	private KDCDeviceInfo _kdcDeviceInfo;

	// While true, a single '@' byte arriving at an empty buffer is accepted as connection
	// confirmation and this flag is cleared.
	private boolean _isConnectionConfirmStage;

	// Set by SoftwareTrigger before the scan command is sent.
	private boolean bIsSoftwareTrigger;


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

	// Marks a user disconnect first so connection loops stop. The connection is stopped only when
	// it is connected or disconnectForMrbt is set, and the sleep grows from 500 ms to 1000 ms
	// after a stop. With wakeup, it interrupts the USB worker and signals connCond to release
	// connectSync waiters.
	private void disconnect(boolean disconnectForMrbt, boolean wakeup) {
		long sleepTime = 500;
		synchronized ( this ) {
			_disconnectByUser = true;
			if ( (_connection != null) && ( disconnectForMrbt || _connection.isConnected()) ) {
				_connection.stop(true);
				_connection.setCachedKDCDeviceInfo(null);
				sleepTime = 1000;
			}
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
}
