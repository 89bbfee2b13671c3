package pelvatia.kdc.sdk;

/** The reply frame to a KPOSCommand (whole frame, CRC included) and whether it came. */
public class KPOSCommandResult {
    private final KPOSCommand command;
    private byte[] rawResult;
    private boolean status;

    KPOSCommandResult(KPOSCommand command) {
        this.command = command;
    }

    public byte[] getRawResult() {
        return rawResult;
    }

    void setRawResult(byte[] rawResult) {
        this.rawResult = rawResult;
    }

    public boolean getStatus() {
        return status;
    }

    void setStatus(boolean status) {
        this.status = status;
    }

    /** The reply's result code (offset 10, big-endian; 0 success), or 1 when no full reply came. */
    public int getResultCode() {
        if (rawResult == null || rawResult.length < 12)
            return 1;
        return (rawResult[10] & 0xFF) << 8 | (rawResult[11] & 0xFF);
    }
}
