/*
 * Builds KPOS command packets and sends them to the reader, and runs connection, reconnect and
 * data-delivery work on helper threads. Each public KPOS method first calls checkExecCondition,
 * then packs a two-byte opcode and a big-endian payload into a KPOSCommand, passes it to
 * execCommand or execDownloadCommand, and returns the result code. ConfigThread configures a new
 * connection; on success it signals connCond, and on failure it retries or disconnects. The data
 * threads hand each received item to its listener and then call eventFired.
 * GetStoredDataSingleThread requests stored records one at a time and polls the shared _eventFired
 * and _numberOfTries fields.
 */
package pelvatia.kdc.sdk;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
Class that is used to control the KDCMobile device
 */
@SuppressWarnings("unused")
public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx,
		KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener,
		KDCConnectionObserver.ErrorListener {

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

	/*****************************************************/
	/********************* Listeners *********************/
	/*****************************************************/

	private KDCDataReceivedListener _dataReceivedListener;
	/**
	 * Each listener is called from its own data thread class below, never on the thread that
	 * received the data.
	 */
	private KDCGPSDataReceivedListener _gpsDataReceivedListener;
	private KDCMSRDataReceivedListener _msrDataReceivedListener;
	private KDCNFCDataReceivedListener _nfcDataReceivedListener;
	private KDCBarcodeDataReceivedListener _barcodeDataReceivedListener;
	private KPOSDataReceivedListener _posDataReceivedListener;

	/*****************************************************/
	/****************** Private Members ******************/
	/*****************************************************/
	private final ReentrantLock connLock = new ReentrantLock();
	/**
	 * ConfigThread calls signalAll on connCond after a successful configuration; any waiter must
	 * hold connLock.
	 */
	private final Condition connCond = connLock.newCondition();

	private KDCErrorListener kdcErrorListener;
	/**
	 * KPOS commands run only while this is IDLE_STATE.
	 */
	private States _deviceState = States.IDLE_STATE;
	/**
	 * The stored-data loop sets this to COMMAND_FAILED when a record does not arrive in time.
	 */
	private States _lastCommandState = States.COMMAND_STATE;

	private KDCDeviceInfo _kdcDeviceInfo;

	private boolean bIsSoftwareTrigger;
	/**
	 * _eventFired and _numberOfTries are reset for each stored record by
	 * GetStoredDataSingleThread, which then waits for _eventFired to become true.
	 */
	private boolean _eventFired;
	private int _numberOfTries;
	/**
	 * Counts reconnect attempts after failed configuration. It is capped at three, and it is reset
	 * on success and by EnableReInitProcess.
	 */
	private int reInitProcessCount;
	/**
	 * ConfigThread clears this flag before it starts a reconnect attempt.
	 */
	private volatile boolean isNotificationEnabled = true;
	private KDCReaderSettingManager settingManager = new KDCReaderSettingManager();

	private enum States {
		IDLE_STATE, NOTIFY_STATE, WEDGE_STATE, SYNC_STATE, DISCONNECT_STATE, COMMAND_STATE, COMMAND_SUCCESSFUL, COMMAND_FAILED
	}

	private static class IncomingData {
		boolean IsPacket = false;
		boolean IsNFCPacket = false;
		int TotalPacketLength = 0;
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
			reader.fireKDCConnectionListener(storedDevice, bluetoothDevice, 7);

			boolean isSuccess = reader.configureKDCReader(storedConnection);

			boolean toBeDisconnected = false;
			// If the thread was interrupted and the connection has closed, it returns quietly,
			// with no event, no retry and no disconnect.
			if (isInterrupted() && !storedConnection.isConnected()) {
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
				reader.fireKDCConnectionListener(storedDevice, bluetoothDevice, 8);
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
				reader.fireKDCConnectionListener(storedDevice, bluetoothDevice, 3);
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

	private static class BarcodeDataThread extends Thread {
		private WeakReference<KDCReader> wrReader;
		private KDCData wedgedData;

		BarcodeDataThread(KDCReader reader, KDCData data) {
			super();
			wrReader = new WeakReference<>(reader);
			wedgedData = data;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				return;
			}

			// The software-trigger flag is cleared before any listener runs.
			reader.bIsSoftwareTrigger = false;

			if (reader._barcodeDataReceivedListener != null) {
				reader._barcodeDataReceivedListener.BarcodeDataReceived(wedgedData);
			}

			// GPS data carried with a barcode is also passed to the GPS listener, after the
			// barcode listener.
			if (wedgedData._gpsData != null) {
				if (reader._gpsDataReceivedListener != null) {
					reader._gpsDataReceivedListener.GPSDataReceived(wedgedData);
				}
			}
			// eventFired is called even when no listener is registered, because the stored-data
			// loop waits on _eventFired.
			reader.eventFired();
		}
	}

	private static class NFCDataThread extends Thread {
		private WeakReference<KDCReader> wrReader;
		private KDCData wedgedData;

		NFCDataThread(KDCReader reader, KDCData data) {
			super();
			wrReader = new WeakReference<>(reader);
			wedgedData = data;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				return;
			}

			if (reader._nfcDataReceivedListener != null) {
				reader._nfcDataReceivedListener.NFCDataReceived(wedgedData);
			}

			reader.eventFired();
		}
	}

	private static class MSRDataThread extends Thread {
		private WeakReference<KDCReader> wrReader;
		private KDCData wedgedData;

		MSRDataThread(KDCReader reader, KDCData data) {
			super();
			wrReader = new WeakReference<>(reader);
			wedgedData = data;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				return;
			}

			if (reader._msrDataReceivedListener != null) {
				reader._msrDataReceivedListener.MSRDataReceived(wedgedData);
			}

			reader.eventFired();
		}
	}

	private static class GPSDataThread extends Thread {
		private WeakReference<KDCReader> wrReader;
		private KDCData wedgedData;

		GPSDataThread(KDCReader reader, KDCData data) {
			super();
			wrReader = new WeakReference<>(reader);
			wedgedData = data;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				return;
			}

			if (reader._gpsDataReceivedListener != null) {
				reader._gpsDataReceivedListener.GPSDataReceived(wedgedData);
			}
			reader.eventFired();
		}
	}

	private static class DataThread extends Thread {
		private WeakReference<KDCReader> wrReader;
		private KDCData wedgedData;

		DataThread(KDCReader reader, KDCData data) {
			super();
			wrReader = new WeakReference<>(reader);
			wedgedData = data;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				return;
			}

			if (reader._dataReceivedListener != null) {
				reader._dataReceivedListener.DataReceived(wedgedData);
			}
			reader.eventFired();
		}
	}

	private static class KPOSDataThread extends Thread {
		private WeakReference<KDCReader> wrReader;
		private KPOSData posData;

		KPOSDataThread(KDCReader reader, KPOSData data) {
			super();
			wrReader = new WeakReference<>(reader);
			posData = data;
		}

		@Override
		public void run() {
			KDCReader reader = wrReader.get();
			if (reader == null) {
				return;
			}

			if (reader._posDataReceivedListener != null) {
				reader._posDataReceivedListener.POSDataReceived(posData);
			}
			reader.eventFired();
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
				progressListener.onFailed(0);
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
				progressListener.onFailed(0);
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
