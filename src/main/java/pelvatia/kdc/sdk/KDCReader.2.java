/*
 * Drives a KDC barcode or POS reader over a KDCConnection and lists the devices it can attach to.
 * A caller thread writes a command and then waits on cmdCond under cmdLock. Meanwhile
 * handleReceivedKDCData feeds each incoming byte into the static rxBuffer and through a state
 * machine on _deviceState. That state machine records success or failure in _lastCommandState and
 * signals the waiter. After each command the exec methods copy the reply out of rxBuffer or
 * resultBuffer, clear the buffer and return to IDLE_STATE. In IDLE_STATE, unsolicited packets are
 * parsed and delivered through onDeviceDataReceived.
 */
package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx, KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener, KDCConnectionObserver.ErrorListener
{
	/**
	 * _deviceState decides how each received byte is read. COMMAND_STATE moves to
	 * COMMAND_SUCCESSFUL on '@' (64) or to COMMAND_FAILED on '!' (33).
	 */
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

	private KDCDevice<?> currentDevice;

	/**
	 * Written by both the command writers and the receive handler, with no lock around the field
	 * itself.
	 */
	private States _deviceState = States.IDLE_STATE;
	/**
	 * Outcome of the most recent command. Every exec method builds its result status from this
	 * field.
	 */
	private States _lastCommandState = States.COMMAND_STATE;

	//connection
	private KDCConnection _connection;

	/**
	 * Built when a packet reaches its declared length and handed out one byte later.
	 */
	private KDCData _wedgedData;
	private boolean _eventFired;

	/**
	 * When true, a '!' byte arriving while idle raises a no-barcode-read event.
	 */
	private boolean bIsSoftwareTrigger;

	/**
	 * Holds the kind of packet being received (plain or NFC) and its declared length while in
	 * WEDGE_STATE.
	 */
	private IncomingData _incomingData = new IncomingData();

	/**
	 * Static, so every KDCReader instance shares one receive buffer. Writers clear it before a
	 * write, and the exec methods clear it after reading a result.
	 */
	private static final KDCBuffer rxBuffer = new KDCBuffer();

	/**
	 * Reply bytes for the current command. The KPOS paths touch it only under this object's
	 * monitor.
	 */
	private byte resultBuffer[];
	private int _lengthOfMessage;
	private int _numberOfTries;
	/**
	 * Writers await cmdCond while holding cmdLock; the receive handler takes the lock only to
	 * signalAll.
	 */
	private final ReentrantLock cmdLock = new ReentrantLock();
	private final Condition cmdCond = cmdLock.newCondition();


	/**
	 * Source list for the "ScannedBluetooth" query.
	 */
	private ArrayList<KDCDevice<BluetoothDevice>> mAvailScannedDeviceList = new ArrayList<>();

	/**
	 * Starts empty, so USB listing finds nothing until a context is stored.
	 */
	private WeakReference<Context> _wrContext = new WeakReference<>(null);
	private KDCReaderSettingManager settingManager = new KDCReaderSettingManager();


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
				else if (_deviceState == States.COMMAND_FAILED)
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
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
						_lastCommandState = States.COMMAND_FAILED;
					}
					else if (intData == 64)
					{
						changeDeviceState(States.COMMAND_SUCCESSFUL);
						cmdLock.lock();
						try
						{
							cmdCond.signalAll();
						}
						finally
						{
							cmdLock.unlock();
						}
						_lastCommandState = States.COMMAND_SUCCESSFUL;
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

}
