/*
 * KDCReader exposes a KDC reader's settings and actions as paired getter and setter calls. Each
 * call builds a KDCCommand from a command code and an optional argument and passes it to
 * execCommand. Reads turn the reply bytes into a boolean, an int or a KDCConstants enum through
 * KDCConverter, and writes return the reply's status. MSR and NFC calls first check IsMSRSupported
 * or IsNFCSupported and return a default without sending anything when the feature is absent.
 * Listener fields are simple get/set slots, the Context is held weakly, and USB auto-reconnect
 * registers a broadcast receiver and records its on/off state in settingManager.
 */
package pelvatia.kdc.sdk;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * KDC Series Reader Interface.
 */

public class KDCReader implements KDCConnectionObserver.ConnectionStateListenerEx, KDCConnectionObserver.HandleDataListener, KDCConnectionObserver.ScanListener, KDCConnectionObserver.ErrorListener {
    /**
     * The referent starts as null, so reading the Context yields null until SetContext is called;
     * the weak reference does not keep an Activity or Service alive.
     */
    private WeakReference<Context> _wrContext = new WeakReference<>(null);

    /**
     * Stays null until device information is assigned; GetCurrentDataFormat, IsModel2D and
     * IsDisplay treat null as "no information" rather than failing.
     */
    private KDCDeviceInfo _kdcDeviceInfo;

    /**
     * Records SDK-side switches that are not stored on the reader; IsUsbAutoReconnectEnabled reads
     * from it instead of querying the device.
     */
    private KDCReaderSettingManager settingManager = new KDCReaderSettingManager();
    /**
     * Non-null only while a receiver registered by EnableUsbAutoReconnect is active, which lets
     * the next call unregister it before registering a new one.
     */
    private KDCUsbBroadcastReceiver mKdcUsbReceiver;

    /**
     * Set only by EnableDecryptMSRData; disabling decryption clears this flag but leaves aesKey
     * unchanged.
     */
    private boolean isDecryptEnabled;
    private byte[] aesKey;

    private KDCDataReceivedListener _dataReceivedListener;
    private KDCBarcodeDataReceivedListener _barcodeDataReceivedListener;
    private KDCMSRDataReceivedListener _msrDataReceivedListener;
    private KDCNFCDataReceivedListener _nfcDataReceivedListener;
    private KDCGPSDataReceivedListener _gpsDataReceivedListener;
    private KPOSDataReceivedListener _posDataReceivedListener;
    private KDCConnectionListener _kdcConnectionListener;

    private KDCConnectionListenerEx kdcConnectionListenerEx;
    private KDCErrorListener kdcErrorListener;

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
        if (commandResult.getRawResult().length != 4)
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
}
