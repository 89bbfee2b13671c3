package pelvatia.kdc.sdk;

/** A reply: the payload bytes before the '@'/'!' byte and whether the reader answered '@'. */
public class KDCCommandResult {
    private final KDCCommand command;
    private byte[] rawResult;
    private boolean status;

    KDCCommandResult(KDCCommand command) {
        this.command = command;
    }

    public byte[] getRawResult() {
        return rawResult;
    }

    void setRawResult(byte[] rawResult) {
        this.rawResult = rawResult;
    }

    /** The payload as text, or null when the reply had none. */
    public String getResult() {
        return rawResult == null ? null : new String(rawResult);
    }

    public boolean getStatus() {
        return status;
    }

    void setStatus(boolean status) {
        this.status = status;
    }
}
