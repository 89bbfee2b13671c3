package pelvatia.kdc.sdk;

/** Constants the SDK keeps to itself. */
class KDCConstantsPrivate {
    /** Known reader models; KDCDeviceInfo picks the one named "KDC" + the serial number's leading digits. */
    enum ModelConfig { UNKNOWN, KDC20, KDC30, KDC100, KDC200, KDC270, KDC280, KDC300, KDC350, KDC400, KDC410, KDC420, KDC470, KDC480, KDC500 }

    /** The characters a menu password may hold (the reader's hex menu barcodes 0-9, A-F), with their values. */
    enum PasswordValue {
        VALUE_0('0'), VALUE_1('1'), VALUE_2('2'), VALUE_3('3'), VALUE_4('4'), VALUE_5('5'), VALUE_6('6'), VALUE_7('7'),
        VALUE_8('8'), VALUE_9('9'), VALUE_A('A'), VALUE_B('B'), VALUE_C('C'), VALUE_D('D'), VALUE_E('E'), VALUE_F('F');
        private final char character;
        PasswordValue(char character) { this.character = character; }
        static PasswordValue GetPasswordValue(char c) {
            for (PasswordValue v : values()) if (v.character == c) return v;
            return null;
        }
    }
}
