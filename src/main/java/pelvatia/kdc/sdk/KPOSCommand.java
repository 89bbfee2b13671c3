package pelvatia.kdc.sdk;

/**
 * A payment-module command frame: 0x02, 'C', the frame's total length (2 bytes), the command code
 * (2 bytes), the payload length (4 bytes), the payload, then the CRC-16 of all bytes before it
 * (KDCBuffer.crc16, big-endian). Replies ('S') and events ('E') share the 10-byte header; their
 * payload starts with a 2-byte result code (offset 10).
 */
public class KPOSCommand {
    static final int HEADER_LENGTH = 10;

    private final byte[] command;
    private final byte[] data;

    public KPOSCommand(byte[] command) {
        this(command, null);
    }

    public KPOSCommand(byte[] command, byte[] data) {
        this.command = command;
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getCommandBytes() {
        int length = HEADER_LENGTH + data.length + 2;
        byte[] frame = new byte[length];
        frame[0] = 0x02;
        frame[1] = 'C';
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = command != null && command.length > 0 ? command[0] : 0;
        frame[5] = command != null && command.length > 1 ? command[1] : 0;
        System.arraycopy(KDCConverter.To4ByteArray(data.length), 0, frame, 6, 4);
        System.arraycopy(data, 0, frame, HEADER_LENGTH, data.length);
        int crc = KDCBuffer.crc16(frame, 0, length - 2);
        frame[length - 2] = (byte) (crc >> 8);
        frame[length - 1] = (byte) crc;
        return frame;
    }
}
