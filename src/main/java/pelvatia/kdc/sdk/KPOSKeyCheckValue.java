package pelvatia.kdc.sdk;

/** One loaded key set: its type, the PIN key check value (4 bytes) and the MAC key check value (3 bytes). */
public class KPOSKeyCheckValue {
    private final short type;
    private final byte[] pinKCV;
    private final byte[] macKCV;

    public KPOSKeyCheckValue(short type, byte[] pinKCV, byte[] macKCV) {
        this.type = type;
        this.pinKCV = pinKCV;
        this.macKCV = macKCV;
    }

    public short GetType() { return type; }
    public byte[] GetPinKCV() { return pinKCV; }
    public byte[] GetMacKCV() { return macKCV; }
}
