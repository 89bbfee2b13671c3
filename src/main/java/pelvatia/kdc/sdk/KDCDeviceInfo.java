package pelvatia.kdc.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK knows about the connected reader, worked out from its serial number: the model
 * number (the leading digits), option letters after it, then the unit number; "350NM0012345" is a
 * KDC350 with NFC and MSR, model name "KDC350NM". An unknown model gives ModelConfig.UNKNOWN.
 */
public class KDCDeviceInfo {
    private static final int MODEL_2D = 1, BLUETOOTH = 1 << 1, BARCODE = 1 << 2, DISP = 1 << 3, KEYPAD = 1 << 4,
            FLASH = 1 << 5, VIB = 1 << 6, MSR = 1 << 7, NFC = 1 << 8, GPS = 1 << 9, UHF = 1 << 10, WIFI = 1 << 11,
            POS = 1 << 12, PASSPORT = 1 << 13, FINGERPRINT = 1 << 14;
    private static final int BASIC = BLUETOOTH | BARCODE | FLASH | VIB;
    private static final Map<String, Integer> MODELS = new HashMap<>();
    private static final Map<Character, Integer> OPTIONS = new HashMap<>();

    static {
        MODELS.put("20", BLUETOOTH | BARCODE);
        MODELS.put("30", MODEL_2D | BLUETOOTH | BARCODE);
        MODELS.put("100", BARCODE | FLASH);
        MODELS.put("200", BASIC);
        MODELS.put("270", MODEL_2D | BASIC);
        MODELS.put("280", MODEL_2D | BASIC | DISP);
        MODELS.put("300", BASIC | DISP | KEYPAD);
        MODELS.put("350", MODEL_2D | BASIC | DISP | KEYPAD);
        MODELS.put("400", BASIC | DISP | KEYPAD | MSR);
        MODELS.put("410", MODEL_2D | BASIC | DISP | KEYPAD);
        MODELS.put("420", MODEL_2D | BASIC | DISP | KEYPAD | MSR);
        MODELS.put("470", MODEL_2D | BASIC | DISP | KEYPAD | MSR);
        MODELS.put("480", MODEL_2D | BASIC | DISP | KEYPAD);
        MODELS.put("500", MODEL_2D | BLUETOOTH | BARCODE | DISP | KEYPAD | MSR | NFC | POS);
        OPTIONS.put('M', MSR);
        OPTIONS.put('N', NFC);
        OPTIONS.put('G', GPS);
        OPTIONS.put('U', UHF);
        OPTIONS.put('W', WIFI);
        OPTIONS.put('P', PASSPORT);
        OPTIONS.put('F', FINGERPRINT);
    }

    private String serialNumber;
    private String modelName;
    private KDCConstantsPrivate.ModelConfig modelConfig = KDCConstantsPrivate.ModelConfig.UNKNOWN;
    private int flags;
    private String firmwareVersion;
    private String bluetoothName;
    private String bluetoothAddress;
    private String bluetoothFirmware;
    private KDCConstants.DataFormat dataFormat;
    private boolean uhfAttached;

    public KDCDeviceInfo(String serialNumber) {
        this.serialNumber = serialNumber;
        if (serialNumber == null)
            return;
        int i = 0;
        while (i < serialNumber.length() && Character.isDigit(serialNumber.charAt(i)))
            i++;
        Integer base = MODELS.get(serialNumber.substring(0, i));
        if (base == null)
            return;
        int j = i;
        while (j < serialNumber.length() && OPTIONS.containsKey(serialNumber.charAt(j)))
            flags |= OPTIONS.get(serialNumber.charAt(j++));
        flags |= base;
        modelName = "KDC" + serialNumber.substring(0, j);
        modelConfig = findModelConfig("KDC" + serialNumber.substring(0, i));
    }

    /** The ModelConfig constant named after the model (e.g. KDC350), else the first known one. */
    private static KDCConstantsPrivate.ModelConfig findModelConfig(String name) {
        KDCConstantsPrivate.ModelConfig known = KDCConstantsPrivate.ModelConfig.UNKNOWN;
        for (KDCConstantsPrivate.ModelConfig config : KDCConstantsPrivate.ModelConfig.values()) {
            if (config.name().equals(name))
                return config;
            if (known == KDCConstantsPrivate.ModelConfig.UNKNOWN)
                known = config;
        }
        return known;
    }

    KDCConstantsPrivate.ModelConfig getModelConfig() {
        return modelConfig;
    }

    public String GetSerialNumber() {
        return serialNumber;
    }

    void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String GetModelName() {
        return modelName;
    }

    public String GetFirmwareVersion() {
        return firmwareVersion;
    }

    void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String GetBluetoothName() {
        return bluetoothName;
    }

    void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String GetBluetoothAddress() {
        return bluetoothAddress;
    }

    void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    void setBluetoothFirmware(String bluetoothFirmware) {
        this.bluetoothFirmware = bluetoothFirmware;
    }

    public KDCConstants.DataFormat GetDataFormat() {
        return dataFormat;
    }

    void setDataFormat(KDCConstants.DataFormat dataFormat) {
        this.dataFormat = dataFormat;
    }

    boolean isUHFAttached() {
        return uhfAttached;
    }

    void setUHFAttached(boolean attached) {
        uhfAttached = attached;
    }

    public boolean IsModel2D() { return (flags & MODEL_2D) != 0; }
    public boolean IsBluetooth() { return (flags & BLUETOOTH) != 0; }
    public boolean IsBarcode() { return (flags & BARCODE) != 0; }
    public boolean IsDisp() { return (flags & DISP) != 0; }
    public boolean IsKeypad() { return (flags & KEYPAD) != 0; }
    public boolean IsFlash() { return (flags & FLASH) != 0; }
    public boolean IsVib() { return (flags & VIB) != 0; }
    public boolean IsMSR() { return (flags & MSR) != 0; }
    public boolean IsNFC() { return (flags & NFC) != 0; }
    public boolean IsGPS() { return (flags & GPS) != 0; }
    public boolean IsUHF() { return (flags & UHF) != 0; }
    public boolean IsWiFi() { return (flags & WIFI) != 0; }
    public boolean IsPOS() { return (flags & POS) != 0; }
    public boolean IsPassportReader() { return (flags & PASSPORT) != 0; }
    public boolean IsFingerPrint() { return (flags & FINGERPRINT) != 0; }
}
