package pelvatia.kdc.sdk;

/** Constants of the payment (KPOS) functions. */
public class KPOSConstants {
    /** DER header of an RSA-2048 public key (SEQUENCE, length 0x010A), left out when the key is loaded. */
    public static final byte[] SEQUENCE_HEADER = {0x30, (byte) 0x82, 0x01, 0x0A};

    /** Language of displayed text: the id sent to the reader and the charset the text is encoded in. */
    public enum KPOSLocale {
        ENGLISH((byte) 0, "US-ASCII");
        private final byte id;
        private final String encoding;
        KPOSLocale(byte id, String encoding) { this.id = id; this.encoding = encoding; }
        public byte getId() { return id; }
        public String getEncoding() { return encoding; }
    }

    public enum KPOSAlign {
        LEFT(0), CENTER(1), RIGHT(2);
        private final int value;
        KPOSAlign(int value) { this.value = value; }
        public int value() { return value; }
    }
}
