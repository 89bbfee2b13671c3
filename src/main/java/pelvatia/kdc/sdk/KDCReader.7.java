/*
 * Wraps a connection to a paired scanner device. Decoded data arrives through the observer
 * callbacks this class implements and goes to the matching listener on a new short-lived thread.
 * Connection-state handlers wake any threads blocked on the two lock/condition pairs. Most public
 * getters and setters become short text commands run through execCommand, with the raw result
 * converted to a boolean, number, enum or string. Capability queries read only the cached device
 * info, and the sync options only store values in a local options object.
 */
package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx, KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener, KDCConnectionObserver.ErrorListener {
    /**
     * Cached device description. Every getter below that reads it checks for null first and
     * returns an empty string or false instead of sending anything.
     */
    private KDCDeviceInfo _kdcDeviceInfo;
    private KDCDataReceivedListener _dataReceivedListener;
    private KDCBarcodeDataReceivedListener _barcodeDataReceivedListener;
    private KDCMSRDataReceivedListener _msrDataReceivedListener;
    private KDCGPSDataReceivedListener _gpsDataReceivedListener;
    private KDCNFCDataReceivedListener _nfcDataReceivedListener;
    private KPOSDataReceivedListener _posDataReceivedListener;
    private KDCConnection _connection;
    private KDCDevice<?> currentDevice;
    /**
     * Reset to false at the start of each data dispatch. Each delivery thread calls eventFired()
     * after its listener returns.
     */
    private boolean _eventFired;
    /**
     * Volatile, yet connectionLost still clears it inside a block synchronized on this reader.
     */
    private volatile boolean _disconnectByUser;
    /**
     * Paired with connCond. connectionNone, connectionLost and connectionFailed all signal it, so
     * waiters wake on every terminal connection state.
     */
    private final ReentrantLock connLock = new ReentrantLock();
    private final Condition connCond = connLock.newCondition(); // signalled when the connection state settles
    /**
     * Only connectionNone and connectionLost signal cmdCond. connectionFailed does not, so command
     * waiters are not released on that path.
     */
    private final ReentrantLock cmdLock = new ReentrantLock();
    private final Condition cmdCond = cmdLock.newCondition(); // signalled to release threads waiting for a command response
    private ConfigThread configThread;
    private DataThread dataThread;
    /**
     * One thread reference per data kind. Each new packet of a kind replaces the stored thread
     * after interrupting the previous one.
     */
    private BarcodeDataThread barcodeThread;
    private MSRDataThread msrThread;
    private GPSDataThread gpsThread;
    private NFCDataThread nfcThread;
    private KPOSDataThread _posThread;
    /**
     * Created when the reader is built, so the Enable and Set option methods below never find a
     * null options object.
     */
    private KDCSyncOptions _kdcSyncOptions = new KDCSyncOptions();


    /**
     * Delivers one parsed POS packet off the caller's thread. It holds the reader weakly, so a
     * pending delivery does not keep the reader alive. If the reader has been collected, run
     * returns without calling anything.
     */
    private static class KPOSDataThread extends Thread
    {
        private WeakReference<KDCReader> wrReader;
        private KPOSData posData;
        KPOSDataThread(KDCReader reader, KPOSData data)
        {
            wrReader = new WeakReference<>(reader);
            posData = data;
        }

        public void run()
        {
            KDCReader reader = wrReader.get();
            if(reader == null)
                return;
            // The listener field is read again at run time, because it may have been cleared after
            // the thread was started.
            if(reader._posDataReceivedListener != null)
                reader._posDataReceivedListener.POSDataReceived(posData);
            // Called even when no listener was present, so the event is always marked fired once
            // the thread reaches this point.
            reader.eventFired();
        }
    }
    /**
     * Generic fallback delivery. It is used when a data kind has no dedicated listener or is not
     * one of the kinds handled by the dispatch switch.
     */
    private static class DataThread extends Thread
    {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;
        DataThread(KDCReader reader, KDCData data)
        {
            wrReader = new WeakReference<>(reader);
            wedgedData = data;
        }

        public void run()
        {
            KDCReader reader = wrReader.get();
            if(reader == null)
                return;
            if(reader._dataReceivedListener != null)
                reader._dataReceivedListener.DataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Same weak-reference pattern, delivering to the GPS listener only.
     */
    private static class GPSDataThread extends Thread
    {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;
        GPSDataThread(KDCReader reader, KDCData data)
        {
            wrReader = new WeakReference<>(reader);
            wedgedData = data;
        }

        public void run()
        {
            KDCReader reader = wrReader.get();
            if(reader == null)
                return;
            if(reader._gpsDataReceivedListener != null)
                reader._gpsDataReceivedListener.GPSDataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Same weak-reference pattern, delivering to the MSR listener only.
     */
    private static class MSRDataThread extends Thread
    {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;
        MSRDataThread(KDCReader reader, KDCData data)
        {
            wrReader = new WeakReference<>(reader);
            wedgedData = data;
        }

        public void run()
        {
            KDCReader reader = wrReader.get();
            if(reader == null)
                return;
            if(reader._msrDataReceivedListener != null)
                reader._msrDataReceivedListener.MSRDataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Same weak-reference pattern, delivering to the NFC listener only.
     */
    private static class NFCDataThread extends Thread
    {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;
        NFCDataThread(KDCReader reader, KDCData data)
        {
            wrReader = new WeakReference<>(reader);
            wedgedData = data;
        }

        public void run()
        {
            KDCReader reader = wrReader.get();
            if(reader == null)
                return;
            if(reader._nfcDataReceivedListener != null)
                reader._nfcDataReceivedListener.NFCDataReceived(wedgedData);
            reader.eventFired();
        }
    }

    /**
     * Delivers a barcode packet and, if it carries GPS data, hands the same object to the GPS
     * listener afterwards on this same thread.
     */
    private static class BarcodeDataThread extends Thread
    {
        private WeakReference<KDCReader> wrReader;
        private KDCData wedgedData;
        BarcodeDataThread(KDCReader reader, KDCData data)
        {
            wrReader = new WeakReference<>(reader);
            wedgedData = data;
        }

        public void run()
        {
            KDCReader reader = wrReader.get();
            if(reader == null)
                return;
            // Cleared before any listener runs, so code called from the listener already sees the
            // flag as false.
            reader.bIsSoftwareTrigger = false;
            if(reader._barcodeDataReceivedListener != null)
                reader._barcodeDataReceivedListener.BarcodeDataReceived(wedgedData);

            // A barcode packet with a non-null _gpsData reaches both listeners. The barcode
            // listener always runs first, and the GPS listener gets the whole KDCData, not just
            // the GPS part.
            if(wedgedData._gpsData != null && reader._gpsDataReceivedListener != null)
                reader._gpsDataReceivedListener.GPSDataReceived(wedgedData);

            reader.eventFired();
        }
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

}
