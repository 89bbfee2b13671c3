package pelvatia.kdc.sdk;

import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One packet from the reader, filled by KDCReader (type, data, timestamp) and parsed here.
 * The packet's type byte: 0..n-1 a barcode of that symbology (laser map on 1D models, camera map
 * on 2D), 0x40 MSR card data, 0x41 encrypted MSR data, 0x50 GPS data, 0x60 a key event, 0x70 + i
 * an NFC tag of kind _nfcTagType[i], 0x80 + i application data of AppDataType i (display models).
 * NFC data: UID length, UID, then the tag's data, if any. A barcode may carry a location after
 * GPS_SEPARATOR.
 */
public class KDCData {
    private static final int MSR_TYPE = 0x40;
    private static final int MSR_ENCRYPTED_TYPE = 0x41;
    private static final int GPS_TYPE = 0x50;
    private static final int KEY_EVENT_TYPE = 0x60;
    private static final int NFC_TYPE = 0x70;
    private static final int APP_DATA_TYPE = 0x80;
    private static final String GPS_SEPARATOR = "<G|P/S]";

    static final String[] _laserSymbologyMap = {
            "UPCA", "UPCE", "EAN13", "EAN8", "CODE39", "CODE39_FULL_ASCII", "TRIOPTIC", "CODE128", "GS1_128", "CODE93",
            "CODE35", "CODE11", "INTERLEAVED_2OF5", "INDUSTRIAL_2OF5", "MATRIX_2OF5", "CODABAR", "MSI", "GS1_DATABAR",
            "GS1_DATABAR_LIMITED", "GS1_DATABAR_EXPANDED"};
    static final String[] _cameraSymbologyMap = {
            "UPCA", "UPCE", "EAN13", "EAN8", "CODE39", "CODE39_FULL_ASCII", "TRIOPTIC", "CODE128", "GS1_128", "CODE93",
            "CODE35", "CODE11", "INTERLEAVED_2OF5", "INDUSTRIAL_2OF5", "MATRIX_2OF5", "CODABAR", "MSI", "GS1_DATABAR",
            "GS1_DATABAR_LIMITED", "GS1_DATABAR_EXPANDED", "PDF417", "MICRO_PDF417", "DATAMATRIX", "QRCODE", "MICRO_QR",
            "AZTEC", "MAXICODE", "CODABLOCK_F", "COMPOSITE", "POSTNET", "PLANET", "KOREA_POST", "JAPAN_POST",
            "AUSTRALIA_POST", "UK_POST", "HAN_XIN", "DOTCODE"};
    static final String[] _nfcTagType = {
            "ISO14443A", "ISO14443B", "FELICA", "ISO15693", "MIFARE_CLASSIC", "MIFARE_ULTRALIGHT", "MIFARE_DESFIRE", "NTAG"};

    KDCConstants.DataType _dataType = KDCConstants.DataType.UNKNOWN;
    String _barcodeSymbology;
    byte[] _rawData;
    int _dataLength;
    String _data;
    Date _timestamp;
    String _record;
    boolean _isEncrypted;
    String _msrData;
    String _gpsData;
    String _nfcTag;
    String _nfcData;
    private byte[] _nfcUID;
    private KDCConstants.AppDataType _appDataType = KDCConstants.AppDataType.UNKNOWN;
    private int _appQuantity;

    boolean IsBarcodeData(boolean isModel2D, int type) {
        return type >= 0 && type < (isModel2D ? _cameraSymbologyMap : _laserSymbologyMap).length;
    }

    boolean IsNFCData(int type) {
        return type >= NFC_TYPE && type < NFC_TYPE + _nfcTagType.length;
    }

    boolean IsMSRNonEncrypted(int type) {
        return type == MSR_TYPE;
    }

    boolean IsMSREncrypted(int type) {
        return type == MSR_ENCRYPTED_TYPE;
    }

    boolean IsGPSData(boolean isModel2D, int type) {
        return type == GPS_TYPE;
    }

    boolean isKeyEvent(int type) {
        return type == KEY_EVENT_TYPE;
    }

    /** Card data as text; encrypted data is decrypted (AES/ECB, zero padding) when a key is given. */
    void parseMSRData(boolean decrypt, byte[] aesKey) {
        if (_dataType != KDCConstants.DataType.MSR)
            return;
        _msrData = _data;
        if (_isEncrypted && decrypt && aesKey != null && _rawData != null && _rawData.length % 16 == 0) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
                String plain = new String(cipher.doFinal(_rawData));
                int end = plain.indexOf('\0');
                _msrData = end < 0 ? plain : plain.substring(0, end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void parseNFCData(KDCDeviceInfo deviceInfo) {
        if (_rawData == null || _rawData.length == 0)
            return;
        int uidLength = Math.min(_rawData[0] & 0xFF, _rawData.length - 1);
        _nfcUID = new byte[uidLength];
        System.arraycopy(_rawData, 1, _nfcUID, 0, uidLength);
        int rest = _rawData.length - 1 - uidLength;
        _nfcData = rest > 0 ? new String(_rawData, 1 + uidLength, rest) : null;
    }

    void parseGPSData() {
        if (_dataType == KDCConstants.DataType.GPS) {
            _gpsData = _data;
        } else if (_data != null && _data.contains(GPS_SEPARATOR)) {
            int i = _data.indexOf(GPS_SEPARATOR);
            _gpsData = _data.substring(i + GPS_SEPARATOR.length());
            _data = _data.substring(0, i);
        }
    }

    /** A key event's data is the key code, kept as its decimal text. */
    void parseKeyEvent() {
        if (_dataType == KDCConstants.DataType.KEY_EVENT && _rawData != null && _rawData.length > 0)
            _data = Integer.toString(_rawData[0] & 0xFF);
    }

    /** Application data (display models): the type byte names the AppDataType, the bytes hold the quantity. */
    void parseApplicationData(boolean isModel2D, int type, byte[] data, int length) {
        KDCConstants.AppDataType[] types = KDCConstants.AppDataType.values();
        int index = (type & 0xFF) - APP_DATA_TYPE;
        if (index < 0 || index >= types.length || data == null)
            return;
        _appDataType = types[index];
        int quantity = 0;
        for (int i = 0; i < Math.min(length, data.length); i++)
            quantity = (quantity << 8) | (data[i] & 0xFF);
        _appQuantity = quantity;
    }

    public KDCConstants.AppDataType GetAppDataType() {
        return _appDataType;
    }

    public int GetAppQuantity() {
        return _appQuantity;
    }

    public String GetData() {
        return _data;
    }

    public String GetMSRData() {
        return _msrData;
    }

    public String GetNFCData() {
        return _nfcData;
    }

    /** The tag UID in hex, last byte first. */
    public String GetNFCUIDReversed() {
        if (_nfcUID == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = _nfcUID.length - 1; i >= 0; i--)
            sb.append(String.format(Locale.US, "%02X", _nfcUID[i] & 0xFF));
        return sb.toString();
    }
}
