package pelvatia.kdc.sdk;

import java.util.Arrays;

/**
 * The barcode options (one bit each), sized like KDCSymbology: 4 bytes on 1D models, 8 on 2D.
 * Read with "o" (binary), written with "O" + the options in hex.
 */
public class KDCBarcodeOption {
    private byte[] options;

    public KDCBarcodeOption(byte[] options) {
        this.options = options == null ? new byte[0] : options.clone();
    }

    public void Initialize(KDCDeviceInfo kdcDev) {
        options = Arrays.copyOf(options, KDCSymbology.maskSize(kdcDev));
    }

    public String GetCommand(KDCDeviceInfo kdcDev) {
        return KDCSymbology.toHex(Arrays.copyOf(options, KDCSymbology.maskSize(kdcDev)));
    }
}
