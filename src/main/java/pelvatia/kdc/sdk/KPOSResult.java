/*
 * Holds the decoded fields of a payment-module reply. Package setters convert raw reply bytes:
 * zero-terminated ASCII text, 2-byte big-endian numbers, length-limited byte copies and a six-byte
 * date. Public getters return the stored values. A field no setter touched stays null or 0.
 */
package pelvatia.kdc.sdk;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The result of a payment (KPOS) query: the result code (0 success) and the fields the reply held. */
public class KPOSResult {
    /**
     * Starts at 0, which reads as success until a setter changes it.
     */
    private int resultCode;
    private String serialNumber, loaderVersion, firmwareVersion, applicationVersion, bluetoothVersion, btName, ktcHWModelNumber;
    private short barcodeType, batteryStatus, cardEnableStatus, keypadMenuEntryEnabled;
    private short keytoneVolume, beepVolume, beepSoundFlag, beepOnPowerOnEvent, beepOnBarcodeScanEvent, beepOnConnectionEvent;
    private int numOfEMVBatchData;
    private Date dateTime;
    private byte[] kdcPublicKey, kdcPublicKeySignature, kiccSessionKeyBytes, rklSerialNumber, rklSerialNumberSignature, randomNumber;
    private KPOSKeyCheckValue[] keyCheckValueList;
    /**
     * A bit mask over KPOSLocale ids.
     */
    private byte supportedLocales;

    /** Text up to the first zero byte (the reply's fields are zero-terminated). */
    private static String text(byte[] bytes, int offset, int end) {
        // Stops at the first zero byte or at end. For example, 'A','B',0,'C' gives "AB".
        int i = offset;
        while (i < end && bytes[i] != 0)
            i++;
        // Decoded as US-ASCII, so bytes above 0x7F become the replacement character.
        return new String(bytes, offset, Math.max(0, i - offset), StandardCharsets.US_ASCII);
    }

    private static String text(byte[] bytes) {
        // A null array gives a null field, not an empty string.
        return bytes == null ? null : text(bytes, 0, bytes.length);
    }

    private static byte[] copy(byte[] bytes, int length) {
        // Copies at most length bytes without padding. Length 256 on a 300-byte array gives 256
        // bytes; on a 100-byte array it gives 100.
        return bytes == null ? null : Arrays.copyOf(bytes, Math.min(length, bytes.length));
    }

    public int GetResultCode() { return resultCode; }
    void setResultCode(int resultCode) { this.resultCode = resultCode; }
    /** The 2-byte big-endian result code at offset. */
    void setResultCode(byte[] bytes, int offset) { resultCode = (bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF); }

    public String GetSerialNumber() { return serialNumber; }
    /**
     * Like every text setter here, this goes through text(bytes), so null input leaves the field
     * null.
     */
    void setSerialNumber(byte[] bytes) { serialNumber = text(bytes); }
    public String GetLoaderVersion() { return loaderVersion; }
    void setLoaderVersion(byte[] bytes) { loaderVersion = text(bytes); }
    public String GetFirmwareVersion() { return firmwareVersion; }
    void setFirmwareVersion(byte[] bytes) { firmwareVersion = text(bytes); }
    public String GetApplicationVersion() { return applicationVersion; }
    void setApplicationVersion(byte[] bytes) { applicationVersion = text(bytes); }
    public String GetBluetoothVersion() { return bluetoothVersion; }
    void setBluetoothVersion(byte[] bytes) { bluetoothVersion = text(bytes); }
    public String GetBTName() { return btName; }
    void setBTName(byte[] bytes) { btName = text(bytes); }
    public short GetBarcodeType() { return barcodeType; }
    void setBarcodeType(short value) { barcodeType = value; }
    public short GetBatteryStatus() { return batteryStatus; }
    void setBatteryStatus(short value) { batteryStatus = value; }
    public short GetCardEnableStatus() { return cardEnableStatus; }
    void setCardEnableStatus(short value) { cardEnableStatus = value; }
    public short GetKeypadMenuEntryEnabled() { return keypadMenuEntryEnabled; }
    void setKeypadMenuEntryEnabled(short value) { keypadMenuEntryEnabled = value; }
    /** The 2-byte big-endian count at offset. */
    public int GetNumOfEMVBatchData() { return numOfEMVBatchData; }
    /**
     * Bytes 0x01, 0x2C at offset give 0x012C = 300.
     */
    void setNumOfEMVBatchData(byte[] bytes, int offset) { numOfEMVBatchData = (bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF); }

    public short GetKeytoneVolume() { return keytoneVolume; }
    void setKeytoneVolume(short value) { keytoneVolume = value; }
    public short GetBeepVolume() { return beepVolume; }
    void setBeepVolume(short value) { beepVolume = value; }
    public short GetBeepSoundFlag() { return beepSoundFlag; }
    void setBeepSoundFlag(short value) { beepSoundFlag = value; }
    public short GetBeepOnPowerOnEvent() { return beepOnPowerOnEvent; }
    void setBeepOnPowerOnEvent(short value) { beepOnPowerOnEvent = value; }
    public short GetBeepOnBarcodeScanEvent() { return beepOnBarcodeScanEvent; }
    void setBeepOnBarcodeScanEvent(short value) { beepOnBarcodeScanEvent = value; }
    public short GetBeepOnConnectionEvent() { return beepOnConnectionEvent; }
    void setBeepOnConnectionEvent(short value) { beepOnConnectionEvent = value; }

    public Date GetDateTime() { return dateTime; }
    /** Year - 2000, month (1-12), day, hour, minute, second. */
    void setDateTime(byte year, byte month, byte day, byte hour, byte minute, byte second) {
        // clear() resets every field, milliseconds included, so no part of the current time is
        // left in the result.
        Calendar c = Calendar.getInstance();
        c.clear();
        // Each byte is masked to 0–255 so values above 127 are not negative. The month is reduced
        // by one because Calendar counts months from 0, and the year byte is added to 2000.
        c.set(2000 + (year & 0xFF), (month & 0xFF) - 1, day & 0xFF, hour & 0xFF, minute & 0xFF, second & 0xFF);
        // Interpreted in the device's default time zone, which Calendar.getInstance uses.
        dateTime = c.getTime();
    }

    public byte[] GetKDCPublicKey() { return kdcPublicKey; }
    /**
     * Keeps at most length bytes of the reply.
     */
    void setKDCPublicKey(byte[] bytes, int length) { kdcPublicKey = copy(bytes, length); }
    public byte[] GetKDCPublicKeySignature() { return kdcPublicKeySignature; }
    /**
     * Integer.MAX_VALUE makes copy take the whole array.
     */
    void setKDCPublicKeySignature(byte[] bytes) { kdcPublicKeySignature = copy(bytes, Integer.MAX_VALUE); }
    public byte[] GetKICCSessionKeyBytes() { return kiccSessionKeyBytes; }
    void setKICCSessionKeyBytes(byte[] bytes, int length) { kiccSessionKeyBytes = copy(bytes, length); }
    public byte[] GetRKLSerialNumber() { return rklSerialNumber; }
    void setRKLSerialNumber(byte[] bytes, int length) { rklSerialNumber = copy(bytes, length); }
    public byte[] GetRKLSerialNumberSignature() { return rklSerialNumberSignature; }
    void setRKLSerialNumberSignature(byte[] bytes) { rklSerialNumberSignature = copy(bytes, Integer.MAX_VALUE); }
    public byte[] GetRandomNumber() { return randomNumber; }
    void setRandomNumber(byte[] bytes, int length) { randomNumber = copy(bytes, length); }

    /** The model number: the reply's text from offset, up to a zero byte or the frame's CRC. */
    public String GetKTCHWModelNumber() { return ktcHWModelNumber; }
    /**
     * The end stops two bytes short of the reply's end, to skip the CRC, and Math.max keeps it at
     * or after offset. A 20-byte reply with offset 12 scans bytes 12 to 17.
     */
    void setKTCHWModelNumber(byte[] reply, int offset) { ktcHWModelNumber = text(reply, offset, Math.max(offset, reply.length - 2)); }

    public KPOSKeyCheckValue[] GetKeyCheckValueList() { return keyCheckValueList; }
    /**
     * The array is stored as given, not copied.
     */
    void setKeyCheckValueList(KPOSKeyCheckValue[] list) { keyCheckValueList = list; }
    /** Bit i set: the KPOSLocale with id i is supported. */
    public byte GetSupportedLocales() { return supportedLocales; }
    /**
     * For example, 0x01 means only the locale with id 0, ENGLISH.
     */
    void setSupportedLocales(byte value) { supportedLocales = value; }
}
