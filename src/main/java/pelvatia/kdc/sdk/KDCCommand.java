package pelvatia.kdc.sdk;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * A reader command: the command letters in ASCII, then the arguments, then the terminator.
 * Numbers (and booleans, as 1/0) go out as 4-byte big-endian binary, text as its bytes, a date as
 * six bytes (year - 2000, month, day, hour, minute, second; what KDCConverter.ToDateTime reads).
 * Commands carrying text end with "\r", which tells the reader where the text stops; the others
 * have a fixed size and no terminator. Free text of any content goes without it
 * (getCommandWoTerminator), its end given by a length or the end of the write.
 */
public class KDCCommand {
    private static final String TEXT_TERMINATOR = "\r";

    private final byte[] body;
    private byte[] terminator = new byte[0];
    private int waitTime;

    public KDCCommand(String command) {
        body = build(command);
    }

    public KDCCommand(String command, boolean value) {
        body = build(command, value ? 1 : 0);
    }

    public KDCCommand(String command, int value) {
        body = build(command, value);
    }

    public KDCCommand(String command, int value1, int value2) {
        body = build(command, value1, value2);
    }

    public KDCCommand(String command, int value1, int value2, int value3) {
        body = build(command, value1, value2, value3);
    }

    public KDCCommand(String command, String text) {
        body = concat(command.getBytes(), text.getBytes());
        setTerminator(TEXT_TERMINATOR);
    }

    /** Text followed by the time in milliseconds to wait for the reply. */
    public KDCCommand(String command, String text, int waitTime) {
        this(command, text);
        this.waitTime = waitTime;
    }

    public KDCCommand(String command, int value, String text) {
        body = concat(build(command, value), text.getBytes());
        setTerminator(TEXT_TERMINATOR);
    }

    /** The count, then the first count bytes of data. */
    public KDCCommand(String command, int count, byte[] data) {
        byte[] part = new byte[count];
        System.arraycopy(data, 0, part, 0, Math.min(count, data.length));
        body = concat(build(command, count), part);
    }

    public KDCCommand(String command, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        body = concat(command.getBytes(), new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
    }

    public byte[] getCommandBytes() {
        return concat(body, terminator);
    }

    public byte[] getCommandWoTerminator() {
        return body.clone();
    }

    public void setTerminator(String terminator) {
        this.terminator = terminator == null ? new byte[0] : terminator.getBytes();
    }

    /** Milliseconds to wait for the reply: 0 means the reader's default, -1 no limit. */
    public int getWaitTime() {
        return waitTime;
    }

    public KDCCommand setWaitTime(int waitTime) {
        this.waitTime = waitTime;
        return this;
    }

    private static byte[] build(String command, int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] letters = command.getBytes();
        out.write(letters, 0, letters.length);
        for (int v : values)
            out.write(KDCConverter.To4ByteArray(v), 0, 4);
        return out.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
