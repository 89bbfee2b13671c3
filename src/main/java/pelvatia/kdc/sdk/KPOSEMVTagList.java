package pelvatia.kdc.sdk;

import java.io.ByteArrayOutputStream;

/** EMV data objects (BER-TLV: tag, length, value) to hand to the payment module. */
public class KPOSEMVTagList {
    private final ByteArrayOutputStream tlvs = new ByteArrayOutputStream();

    /** Appends one object; tag is the tag's bytes read big-endian (e.g. 0x9F02), 1 to 3 bytes. */
    public KPOSEMVTagList AddTLV(int tag, byte[] value) {
        if (value == null)
            value = new byte[0];
        if (tag > 0xFFFF)
            tlvs.write(tag >> 16);
        if (tag > 0xFF)
            tlvs.write(tag >> 8);
        tlvs.write(tag);
        int n = value.length;
        if (n > 0xFF) {
            tlvs.write(0x82);
            tlvs.write(n >> 8);
        } else if (n > 0x7F)
            tlvs.write(0x81);
        tlvs.write(n);
        tlvs.write(value, 0, n);
        return this;
    }

    public short GetLength() {
        return (short) tlvs.size();
    }

    public byte[] GetTLVs() {
        return tlvs.toByteArray();
    }
}
