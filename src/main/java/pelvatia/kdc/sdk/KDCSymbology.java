package pelvatia.kdc.sdk;

import java.util.Arrays;
import java.util.Locale;

/**
 * The enabled barcode symbologies, one bit each: a 4-byte mask on 1D models, 8 bytes (two
 * big-endian words) on 2D models. Read with "s" (binary), written with "S" + the mask in hex.
 */
public class KDCSymbology {
    private byte[] mask;

    public KDCSymbology(byte[] mask) {
        this.mask = mask == null ? new byte[0] : mask.clone();
    }

    /** Fits the mask to the model's size (first bytes kept, zeros added). */
    public void Initialize(KDCDeviceInfo kdcDev) {
        mask = Arrays.copyOf(mask, maskSize(kdcDev));
    }

    /** The argument of "S": the mask for kdcDev's model as upper-case hex, 2 digits a byte. */
    public String GetCommand(KDCDeviceInfo kdcDev) {
        return toHex(Arrays.copyOf(mask, maskSize(kdcDev)));
    }

    static int maskSize(KDCDeviceInfo kdcDev) {
        return kdcDev != null && kdcDev.IsModel2D() ? 8 : 4;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        return sb.toString();
    }
}
