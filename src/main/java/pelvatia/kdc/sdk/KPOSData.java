package pelvatia.kdc.sdk;

import java.util.Arrays;

/**
 * An unsolicited payment-module frame ('E', or an 'S' nobody waits for): 0x02, type, total length
 * (2), event/command code (2), payload length (4), result code (2), data, CRC-16 (see KPOSCommand).
 */
public class KPOSData {
    private final byte[] rawData;
    private int code;
    private int resultCode = 1;
    private byte[] data;

    public KPOSData(byte[] frame, int length) {
        rawData = frame == null ? new byte[0] : Arrays.copyOf(frame, Math.min(length, frame.length));
    }

    /** False when the frame is too short or its length field does not match. */
    boolean ParseData() {
        int n = rawData.length;
        if (n < KPOSCommand.HEADER_LENGTH + 4 || rawData[0] != 0x02 || ((rawData[2] & 0xFF) << 8 | (rawData[3] & 0xFF)) != n)
            return false;
        code = (rawData[4] & 0xFF) << 8 | (rawData[5] & 0xFF);
        resultCode = (rawData[10] & 0xFF) << 8 | (rawData[11] & 0xFF);
        data = Arrays.copyOfRange(rawData, 12, n - 2);
        return true;
    }

    public byte GetType() { return rawData.length > 1 ? rawData[1] : 0; }
    public int GetCode() { return code; }
    public int GetResultCode() { return resultCode; }
    public byte[] GetData() { return data; }
    public byte[] GetRawData() { return rawData; }
}
