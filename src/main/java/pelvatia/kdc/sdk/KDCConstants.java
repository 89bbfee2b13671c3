/*
 * Holds the connection state numbers shared by the links, and the enums that name reader settings
 * and decode the reader's answers. Enums in the first group decode by position through byOrdinal,
 * which checks the index bounds; DataTerminator and AESBitLengths add their own parsing before
 * that check. Enums after the marker comment store an explicit code and decode with a linear
 * search over values(), so their order can change without changing what a number means. Enums with
 * no decoder only name values.
 */
package pelvatia.kdc.sdk;

/**
 * Public constants of the SDK. Enums whose setter sends ordinal() are decoded by ordinal (their
 * order is the device's numbering); enums that carry a code are sent and decoded by that code.
 * Every decoder gives null for a number it does not know (e.g. -1 from an empty reply).
 */
public class KDCConstants {
    /** States passed to KDCConnectionListener(Ex). */
    public static final int CONNECTION_STATE_NONE = 0;
    /**
     * Values 1 to 5 are the states KDCBluetoothConnection reports itself; it sets 0 when stopped
     * or released.
     */
    public static final int CONNECTION_STATE_LISTEN = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    /**
     * KDCBaseConnection.isConnected checks for this value alone, so state 6 does not count as
     * connected there.
     */
    public static final int CONNECTION_STATE_CONNECTED = 3;
    /**
     * Reported when an established link drops; a Bluetooth classic link in listening mode then
     * listens again.
     */
    public static final int CONNECTION_STATE_LOST = 4;
    /**
     * Reported for a device that is missing or not Bluetooth, a failed dial or listen, or streams
     * that cannot be opened.
     */
    public static final int CONNECTION_STATE_FAILED = 5;
    /**
     * Not set by KDCBluetoothConnection, which stays within 0 to 5.
     */
    public static final int CONNECTION_STATE_SUCCESS = 6;
    public static final int CONNECTION_STATE_INITIALIZING = 7;
    public static final int CONNECTION_STATE_INITIALIZING_FAILED = 8;

    /**
     * Returns values[ordinal] when 0 <= ordinal < values.length, else null; for Volume's three
     * values, 2 gives HIGH while 3 and -1 give null.
     */
    private static <E> E byOrdinal(E[] values, int ordinal) {
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }

    public enum ConnectionMode { NONE, BLUETOOTH_CLASSIC, EZVSP, BLUETOOTH_SMART, USB_HOST }

    public enum DebugCategory { KDC_LE_SMART, KDC_READER, KDC_READER_LOCK, KDC_READER_WRITE, KDC_READER_READ }

    public enum DataType { UNKNOWN, BARCODE, MSR, NFC, GPS, KEY_EVENT }

    /** Application data type i comes in packet type 0x80 + i (KDCData.parseApplicationData). */
    public enum AppDataType { UNKNOWN, QUANTITY }

    public enum ButtonLockType { UP_DOWN_SCAN, SCAN_BUTTON_ONLY, ALL_BUTTONS }

    public enum DataDelimiter { NONE, TAB, SPACE, COMMA, SEMICOLON }

    public enum RecordDelimiter { NONE, TAB, LF, CR, CRnLF }

    public enum MessageTextAttribute { NORMAL_TEXT, REVERSE_TEXT }

    /** "Gb3" answers 0 (low) or 1 (high); the SDK adds 1, so the ordinal is the decoded value. */
    public enum Volume {
        NONE, LOW, HIGH;
        /**
         * Example: a reader answer of 0 plus 1 is 1, LOW; 1 plus 1 is 2, HIGH; NONE at 0 is never
         * reached that way.
         */
        public static Volume GetVolume(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** "w" + ordinal: 0 plain (wedge) data, 1 packets (0x03 ...). */
    public enum DataFormat {
        WEDGE_DATA, PACKET_DATA;
        /**
         * GetDataFormat(1) gives PACKET_DATA; 2 or more gives null.
         */
        public static DataFormat GetDataFormat(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** "U" + ordinal as text. */
    public enum DataProcess {
        WEDGE_ONLY, STORE_ONLY, WEDGE_AND_STORE, STORE_IF_NOT_SENT;
        /**
         * Four positions, 0 to 3; GetDataProcess(3) gives STORE_IF_NOT_SENT.
         */
        public static DataProcess GetDataProcess(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** "GTS" + ordinal; "GTG" answers the ordinal, as decimal text or as a big-endian number. */
    public enum DataTerminator {
        NONE, CR, LF, CRnLF, TAB;
        /**
         * Takes text of one to four characters; four 8-bit characters are the most that fit in an
         * int. Decimal is tried first, so "3" gives CRnLF, while "12" and "-1" parse but give
         * null.
         */
        public static DataTerminator GetDataTerminator(String value) {
            if (value == null || value.isEmpty() || value.length() > 4)
                return null;
            try {
                return byOrdinal(values(), Integer.parseInt(value));
            } catch (NumberFormatException e) {
                int n = 0;
                // Only the low byte of each character counts; the two characters 0x00 0x02 give (0
                // << 8) | 2 = 2, LF.
                for (char c : value.toCharArray())
                    n = (n << 8) | (c & 0xFF);
                return byOrdinal(values(), n);
            }
        }
    }

    public enum FontSize { SMALL, MEDIUM, LARGE }

    public enum LEDState { OFF, RED, GREEN, ORANGE }

    public enum HIDControlCharacter {
        DISABLED, CTRL_KEY, ALT_KEY;
        /**
         * Positions 0 to 2; GetHIDControlCharacter(2) gives ALT_KEY.
         */
        public static HIDControlCharacter GetHIDControlCharacter(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum BluetoothAutoPowerOnDelay {
        NO_DELAY, SECONDS_1, SECONDS_2, SECONDS_3, SECONDS_5;
        /**
         * Decodes a position, not seconds: SECONDS_5 sits at 4, so an answer of 5 gives null.
         */
        public static BluetoothAutoPowerOnDelay GetBluetoothAutoPowerOnDelay(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** "GnMDS" + ordinal. */
    public enum MSRDataType {
        PACKET, PAYLOAD;
        /**
         * GetMSRDataType(1) gives PAYLOAD.
         */
        public static MSRDataType GetMSRDataType(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum MSRDataEncryption {
        NONE, AES;
        /**
         * GetMSRDataEncryption(1) gives AES.
         */
        public static MSRDataEncryption GetMSRDataEncryption(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum MSRTrackSeparator {
        NONE, SPACE, COMMA, SEMICOLON, CR, LF, CRnLF, TAB;
        /**
         * Eight positions, 0 to 7; GetMSRTrackSeparator(6) gives CRnLF.
         */
        public static MSRTrackSeparator GetMSRTrackSeparator(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum MSRCardType {
        ISO, AAMVA, JIS;
        /**
         * GetMSRCardType(2) gives JIS.
         */
        public static MSRCardType GetMSRCardType(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** Sent as ordinal ("GnMkS"); the key buffer holds getKeyLength() bytes. */
    public enum AESBitLengths {
        AES_128(16), AES_192(24), AES_256(32);
        private final int keyLength;
        AESBitLengths(int keyLength) { this.keyLength = keyLength; }
        /**
         * Key length in bytes: 16, 24 or 32.
         */
        public int getKeyLength() { return keyLength; }
        /** The ordinal the reader stores; a bit count (128/192/256) is accepted too. */
        public static AESBitLengths GetAESBitLengths(int value) {
            // Bit counts are matched first: 128 = 16 * 8 gives AES_128, 192 gives AES_192, 256
            // gives AES_256. Any other value falls back to position, so 0 to 2 give the same three
            // and 3 gives null; the two ranges cannot overlap.
            for (AESBitLengths l : values())
                if (l.keyLength * 8 == value)
                    return l;
            return byOrdinal(values(), value);
        }
    }

    public enum RereadDelay {
        SHORT, MEDIUM, LONG, EXTRA_LONG;
        /**
         * GetRereadDelay(3) gives EXTRA_LONG.
         */
        public static RereadDelay GetRereadDelay(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum NFCDataFormat {
        HEX, DECIMAL, HEX_REVERSED, DECIMAL_REVERSED;
        /**
         * Four positions; GetNFCDataFormat(2) gives HEX_REVERSED.
         */
        public static NFCDataFormat GetNFCDataFormat(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum PartialDataAction {
        SELECT, ERASE;
        /**
         * Decoder named GetActionFlag: 0 gives SELECT, 1 gives ERASE.
         */
        public static PartialDataAction GetActionFlag(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum TestDataSize {
        BYTES_64, BYTES_128, BYTES_256, BYTES_512, BYTES_1024;
        /**
         * getTestDataSize(4) gives BYTES_1024, and 5 gives null.
         */
        public static TestDataSize getTestDataSize(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** "GwSLS" + ordinal; GetWiFiProtocol falls back to UDP. */
    public enum WiFiProtocol { UDP, TCP }

    /** UHF data as ASCII hex text, or as binary bytes (UHFStatus' default). */
    public enum UHFDataFormat {
        HEX_DECIMAL, BINARY;
        /**
         * getDataFormat(1) gives BINARY.
         */
        public static UHFDataFormat getDataFormat(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** Gen2 memory banks; the ordinal is the bank number. */
    public enum UHFMemoryBank {
        RESERVED, EPC, TID, USER;
        /**
         * getMemoryBank(2) gives TID.
         */
        public static UHFMemoryBank getMemoryBank(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    /** "GROS" 0 single read, 1 multiple read. */
    public enum UHFOperationMode {
        SINGLE_READ, MULTIPLE_READ;
        /**
         * getOperationMode(1) gives MULTIPLE_READ.
         */
        public static UHFOperationMode getOperationMode(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum UHFDataType {
        EPC, TID, EPC_AND_TID;
        /**
         * getDataType(2) gives EPC_AND_TID.
         */
        public static UHFDataType getDataType(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum UHFPowerLevel {
        LOW, MIDDLE, HIGH;
        /**
         * getPowerLevel(1) gives MIDDLE.
         */
        public static UHFPowerLevel getPowerLevel(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum UHFPowerTime {
        DISABLED, SECONDS_1, SECONDS_5, SECONDS_10, SECONDS_30, SECONDS_60;
        /**
         * Decodes a position, not seconds: getPowerTime(5) gives SECONDS_60 and getPowerTime(10)
         * gives null.
         */
        public static UHFPowerTime getPowerTime(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    public enum UHFReadMode {
        TRIGGER, CONTINUOUS;
        /**
         * getReadMode(1) gives CONTINUOUS.
         */
        public static UHFReadMode getReadMode(int ordinal) { return byOrdinal(values(), ordinal); }
    }

    // Enums below carry the code the reader uses.

    public enum UHFRegion {
        /**
         * The codes equal the positions here, but lookup goes by code, so reordering the constants
         * would not change decoding.
         */
        KOREA(0), USA(1), EUROPE(2), JAPAN(3), CHINA(4);
        private final int value;
        UHFRegion(int value) { this.value = value; }
        public int getValue() { return value; }
        public static UHFRegion getRegion(int value) {
            // Linear search over the five constants; any other code gives null.
            for (UHFRegion r : values()) if (r.value == value) return r;
            return null;
        }
    }

    public enum KDCConnectionMode {
        BLUETOOTH(0), USB(1);
        private final int value;
        KDCConnectionMode(int value) { this.value = value; }
        public int getValue() { return value; }
        public static KDCConnectionMode getMode(int value) {
            // getMode(1) gives USB, and any other code gives null.
            for (KDCConnectionMode m : values()) if (m.value == value) return m;
            return null;
        }
    }

    /** Battery level (percent) of the charging threshold. */
    public enum ChargingThreshold {
        PERCENT_20(20), PERCENT_40(40), PERCENT_60(60), PERCENT_80(80), PERCENT_100(100);
        private final int value;
        ChargingThreshold(int value) { this.value = value; }
        public int getValue() { return value; }
        public static ChargingThreshold getThreshold(int value) {
            // Decodes only exact percentages; 50 gives null rather than the nearest step.
            for (ChargingThreshold t : values()) if (t.value == value) return t;
            return null;
        }
    }

    public enum AIMIDStatus {
        DISABLED(0), ENABLED(1);
        private final int value;
        AIMIDStatus(int value) { this.value = value; }
        /**
         * The instance getter and the static decoder share the name GetAIMIDStatus and are told
         * apart by the int argument.
         */
        public int GetAIMIDStatus() { return value; }
        public static AIMIDStatus GetAIMIDStatus(int value) {
            for (AIMIDStatus s : values()) if (s.value == value) return s;
            return null;
        }
    }

    public enum OperationMode {
        NORMAL(0), INVENTORY(1);
        private final int value;
        OperationMode(int value) { this.value = value; }
        /**
         * Instance getter for the code; GetOperationMode(1) decodes back to INVENTORY.
         */
        public int GetMode() { return value; }
        public static OperationMode GetOperationMode(int value) {
            for (OperationMode m : values()) if (m.value == value) return m;
            return null;
        }
    }

    public enum GPSPowerMode {
        CONTINUOUS(0), POWER_SAVE(1);
        private final int value;
        GPSPowerMode(int value) { this.value = value; }
        /**
         * Same pattern as AIMIDStatus: one name for the getter and the decoder.
         */
        public int GetGPSPowerMode() { return value; }
        public static GPSPowerMode GetGPSPowerMode(int value) {
            for (GPSPowerMode m : values()) if (m.value == value) return m;
            return null;
        }
    }

    /** Database / data split of the 4 MB flash. */
    public enum MemoryConfiguration {
        /**
         * The codes run 0 to 4 in declaration order; a decoded 2 gives MEMORY_2M_2M.
         */
        MEMORY_0P5M_3P5M(0), MEMORY_1M_3M(1), MEMORY_2M_2M(2), MEMORY_3M_1M(3), MEMORY_3P5M_0P5M(4);
        private final int value;
        MemoryConfiguration(int value) { this.value = value; }
        /**
         * The getter and the decoder share a name, as in AIMIDStatus.
         */
        public int GetMemoryConfiguration() { return value; }
        public static MemoryConfiguration GetMemoryConfiguration(int value) {
            for (MemoryConfiguration m : values()) if (m.value == value) return m;
            return null;
        }
    }

    /** Sent as decimal text of the minutes ("bT71"). */
    public enum BluetoothAutoPowerOffDelay {
        /**
         * The code is the minute count itself, so codes skip numbers: 3 and 4 give null, while 5
         * gives MINUTES_5.
         */
        IMMEDIATELY(0), MINUTES_1(1), MINUTES_2(2), MINUTES_5(5), MINUTES_10(10), MINUTES_20(20), MINUTES_30(30), MINUTES_60(60);
        private final int minutes;
        BluetoothAutoPowerOffDelay(int minutes) { this.minutes = minutes; }
        public int GetMinutes() { return minutes; }
        public static BluetoothAutoPowerOffDelay GetBluetoothAutoPowerOffDelay(int minutes) {
            for (BluetoothAutoPowerOffDelay d : values()) if (d.minutes == minutes) return d;
            return null;
        }
    }

    /** Minutes without use before the reader sleeps; 0 never. */
    public enum SleepTimeout {
        /**
         * The same minute codes as the power-off delay, but without 20; an answer of 20 gives null
         * here.
         */
        DISABLED(0), MINUTES_1(1), MINUTES_2(2), MINUTES_5(5), MINUTES_10(10), MINUTES_30(30), MINUTES_60(60);
        private final int value;
        SleepTimeout(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static SleepTimeout GetSleepTimeout(int value) {
            for (SleepTimeout t : values()) if (t.value == value) return t;
            return null;
        }
    }

    /** Seconds; 0 never. */
    public enum HIDAutoLockTime {
        /**
         * The code is the seconds value: GetHIDAutoLockTime(120) gives SECONDS_120, and 90 gives
         * null.
         */
        DISABLED(0), SECONDS_10(10), SECONDS_30(30), SECONDS_60(60), SECONDS_120(120);
        private final int value;
        HIDAutoLockTime(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static HIDAutoLockTime GetHIDAutoLockTime(int value) {
            for (HIDAutoLockTime t : values()) if (t.value == value) return t;
            return null;
        }
    }

    public enum HIDKeyboard {
        /**
         * Codes 0 to 5 in declaration order; GetHIDKeyboard(5) gives JAPANESE.
         */
        ENGLISH(0), GERMAN(1), FRENCH(2), SPANISH(3), ITALIAN(4), JAPANESE(5);
        private final int value;
        HIDKeyboard(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static HIDKeyboard GetHIDKeyboard(int value) {
            for (HIDKeyboard k : values()) if (k.value == value) return k;
            return null;
        }
    }

    /** Milliseconds before the first character. */
    public enum HIDInitialDelay {
        /**
         * The code is the delay itself, so 1500 gives null and 2000 gives DELAY_2000MS.
         */
        DELAY_0MS(0), DELAY_500MS(500), DELAY_1000MS(1000), DELAY_2000MS(2000), DELAY_3000MS(3000);
        private final int value;
        HIDInitialDelay(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static HIDInitialDelay GetHIDInitialDelay(int value) {
            for (HIDInitialDelay d : values()) if (d.value == value) return d;
            return null;
        }
    }

    /** Milliseconds between characters. */
    public enum HIDInterDelay {
        /**
         * The code is the delay itself; GetHIDInterDelay(50) gives DELAY_50MS, and 30 gives null.
         */
        DELAY_0MS(0), DELAY_10MS(10), DELAY_20MS(20), DELAY_50MS(50), DELAY_100MS(100);
        private final int value;
        HIDInterDelay(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static HIDInterDelay GetHIDInterDelay(int value) {
            for (HIDInterDelay d : values()) if (d.value == value) return d;
            return null;
        }
    }

    public enum DeviceProfile {
        /**
         * GetDeviceProfile(1) gives HID.
         */
        SPP(0), HID(1);
        private final int value;
        DeviceProfile(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static DeviceProfile GetDeviceProfile(int value) {
            for (DeviceProfile p : values()) if (p.value == value) return p;
            return null;
        }
    }

    public enum DisplayFormat {
        /**
         * GetDisplayFormat(1) gives SYMBOLOGY_AND_DATA.
         */
        DATA_ONLY(0), SYMBOLOGY_AND_DATA(1);
        private final int value;
        DisplayFormat(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static DisplayFormat GetDisplayFormat(int value) {
            for (DisplayFormat f : values()) if (f.value == value) return f;
            return null;
        }
    }

    public enum BrightnessLevel {
        /**
         * Codes start at 1, not 0: GetBrightnessLevel(0) gives null and 5 gives LEVEL_5.
         */
        LEVEL_1(1), LEVEL_2(2), LEVEL_3(3), LEVEL_4(4), LEVEL_5(5);
        private final int value;
        BrightnessLevel(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static BrightnessLevel GetBrightnessLevel(int value) {
            for (BrightnessLevel b : values()) if (b.value == value) return b;
            return null;
        }
    }

    public enum Language {
        /**
         * Codes 0 to 3; GetLanguage(1) gives KOREAN, and 4 gives null.
         */
        ENGLISH(0), KOREAN(1), JAPANESE(2), CHINESE(3);
        private final int value;
        Language(int value) { this.value = value; }
        public int GetValue() { return value; }
        public static Language GetLanguage(int value) {
            for (Language l : values()) if (l.value == value) return l;
            return null;
        }
    }
}
