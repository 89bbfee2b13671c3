// Stand-in for a KDC reader's stored-data memory, beeper/vibrator/LED/display, Bluetooth and HID module settings and payment (KPOS) module.
package standin.reader;

import static standin.reader.StandInReader.FAIL;
import static standin.reader.StandInReader.int4;
import static standin.reader.StandInReader.intAt;
import static standin.reader.StandInReader.ok;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The part of a StandInReader's state and answers for these commands (numbers 4-byte big-endian as in StandInReader):
 * memory: N (number stored), p + index (the record as a barcode packet with its scan time, '!' past the end), E (erase all),
 * e (erase the last), GnS1 (records left of CAPACITY);
 * feedback: Gb0/Gb1 beep off/on, Gb2 is it on, GbV0/GbV1 low/high volume, Gb3 volume (0 low, 1 high), GbPS/GbPG, GbSS/GbSG,
 * GbCS/GbCG (beep on power-on, scan, connect), GnVS/GnVG vibrator, GMVC (on, off, count), GMBC (hertz, on, off), GMB0/GMB1
 * failure/success alert, GML + LED (0 off, 1 red, 2 green, 3 orange); display (readers with one, else '!'): GMT + text (no
 * terminator), GMQ + text (answers the key the user presses, '!' if nobody does), GMC0 clear, GMf font, GMS seconds, GM x y;
 * Bluetooth module: bT0 flags (1 toggle, 4 power-off message, 8 auto connect, 16 auto power-on, 32 auto power-off, 64 beep
 * warning, 128 wake-up nulls), set by bTHA, bT81/bT80, bT3, bT4, bT5, bT6 (+ 0/1), bTW1/bTW0; bT71 + minutes as text "\r"
 * (0, 1, 2, 5, 10, 20, 30, 60) / bT70; bTO1 + delay index as text "\r" (0-4) / bTO0; bT9 MAC address; bTc/bTcG profile
 * (0 SPP, 1 HID); bTRS1/bTRS0/bTRG auto reconnect; bTdS/bTdG disconnect button; HID: GHTS/GHTG lock time (0, 10, 30, 60, 120
 * s), GHKS/GHKG keyboard (0-5), GndBS/GndBG first delay (0, 500, 1000, 2000, 3000 ms), GndCS/GndCG inter delay (0, 10, 20, 50,
 * 100 ms), GnCS/GnCG control key (0-2).
 * Payment module (KDC500 only): a frame 02 'C' | length (2) | code (2) | payload length (4) | payload | CRC-16/CCITT (init
 * 0xFFFF, big-endian) is answered 02 'S' | length | code | payload length | result code (2) | data | CRC; a frame with a wrong
 * length or CRC gets no answer. Codes: 16642 clear display, 16650 find me (seconds), 16652 display 4 lines (timeout, then per
 * line a length byte and 13 bytes), 17952 device status, 17953/17954 beep settings (6 bytes), 17960 keypad menu entry,
 * 17965/17966 date and time (year - 2000, month, day, hour, minute, second), 20483 read card (LCD mode, option, timeout),
 * 20484 cancel it; a card presented while a read is armed goes out as an 'E' frame with code 20483. Others: result 0x0101;
 * bad parameters: 514.
 */
public class MemoryUiPayment {
    public static final int CAPACITY = 1000;
    private static final Map<StandInReader, MemoryUiPayment> ALL = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Set<String> DISPLAY_MODELS = new HashSet<>(Arrays.asList("280", "300", "350", "400", "410", "420", "470", "480", "500"));
    private static final List<Integer> POWER_OFF_MINUTES = Arrays.asList(0, 1, 2, 5, 10, 20, 30, 60);
    private static final List<Integer> LOCK_TIMES = Arrays.asList(0, 10, 30, 60, 120);
    private static final List<Integer> FIRST_DELAYS = Arrays.asList(0, 500, 1000, 2000, 3000);
    private static final List<Integer> INTER_DELAYS = Arrays.asList(0, 10, 20, 50, 100);

    private final StandInReader reader;
    private final String model;
    private final List<Object[]> records = new ArrayList<>();
    private boolean beep = true, highVolume = true, powerOnBeep = true, scanBeep = true, connectBeep = true, vibrator = true;
    private int led, font, displaySeconds = 3, x, y;
    private String display = "", keyPressed;
    private int btFlags = 8 | 16 | 32, powerOffMinutes = 10, powerOnDelay, profile, lockTime, keyboard, firstDelay, interDelay, controlKey;
    private boolean autoReconnect = true, disconnectButton = true;
    private final byte[] posBeep = {2, 2, 0, 1, 1, 1};
    private final String[] posLines = {"", "", "", ""};
    private final Calendar posClock = Calendar.getInstance();
    private long posClockSetAt = System.currentTimeMillis();
    private boolean cardReadArmed, keypadMenuEntry = true;
    /** The next frame the payment module sends goes out with a broken CRC (a line fault). */
    public volatile boolean corruptNextFrame;
    /** What the reader did that a user would see, hear or feel: "beep 2000Hz 100/50ms", "vibrate 200/100ms x3", "alert success", "find me 5s". */
    public final List<String> signals = new CopyOnWriteArrayList<>();

    public static MemoryUiPayment of(StandInReader reader) {
        return ALL.computeIfAbsent(reader, MemoryUiPayment::new);
    }

    private MemoryUiPayment(StandInReader reader) {
        this.reader = reader;
        model = reader.serialNumber.replaceAll("\\D.*", "");
    }

    /** A barcode scanned while no host listens: the reader keeps it with the scan time. */
    public synchronized void store(int symbologyType, String data) {
        records.add(new Object[]{symbologyType, data, reader.clock()});
    }

    public synchronized int stored() {
        return records.size();
    }

    public synchronized String display() {
        return display;
    }

    /** The next question on the display (GMQ) is answered with this key. */
    public synchronized void userWillPress(String key) {
        keyPressed = key;
    }

    public synchronized int led() {
        return led;
    }

    public synchronized String[] paymentDisplay() {
        return posLines.clone();
    }

    /** A card swiped or tapped on the payment module: sent as an event if a card read is armed; false if not. */
    public boolean presentCard(String track) throws IOException {
        byte[] frame;
        synchronized (this) {
            if (!cardReadArmed)
                return false;
            cardReadArmed = false;
            frame = frame('E', 20483, 0, track.getBytes(StandardCharsets.US_ASCII));
        }
        reader.sendUnasked(frame);
        return true;
    }

    /** The hook StandInReader.answer calls last: the reply to cmd, or null when it is none of these commands. */
    static byte[] answer(StandInReader reader, byte[] cmd, String text) {
        MemoryUiPayment m = of(reader);
        synchronized (m) {
            return m.answer(cmd, text);
        }
    }

    private byte[] answer(byte[] cmd, String text) {
        if (cmd.length > 0 && cmd[0] == 0x02)
            return model.equals("500") ? payment(cmd) : null;
        int n = cmd.length;
        // memory
        if (text.equals("N"))
            return ok(int4(records.size()));
        if (text.startsWith("p") && n == 5) {
            int i = intAt(cmd, 1);
            return i >= 0 && i < records.size() ? packet(records.get(i)) : FAIL;
        }
        if (text.equals("E")) {
            records.clear();
            return ok("");
        }
        if (text.equals("e")) {
            if (records.isEmpty())
                return FAIL;
            records.remove(records.size() - 1);
            return ok("");
        }
        if (text.equals("GnS1"))
            return ok(int4(CAPACITY - records.size()));
        // beeper, vibrator, LED
        if (text.equals("Gb0") || text.equals("Gb1")) {
            beep = text.equals("Gb1");
            return ok("");
        }
        if (text.equals("Gb2"))
            return ok(int4(beep ? 1 : 0));
        if (text.equals("GbV0") || text.equals("GbV1")) {
            highVolume = text.equals("GbV1");
            return ok("");
        }
        if (text.equals("Gb3"))
            return ok(int4(highVolume ? 1 : 0));
        if (n == 8 && (text.startsWith("GbPS") || text.startsWith("GbSS") || text.startsWith("GbCS") || text.startsWith("GnVS"))) {
            boolean on = intAt(cmd, 4) != 0;
            if (text.startsWith("GbPS"))
                powerOnBeep = on;
            else if (text.startsWith("GbSS"))
                scanBeep = on;
            else if (text.startsWith("GbCS"))
                connectBeep = on;
            else if (hasVibrator())
                vibrator = on;
            else
                return FAIL;
            return ok("");
        }
        if (text.equals("GbPG"))
            return ok(int4(powerOnBeep ? 1 : 0));
        if (text.equals("GbSG"))
            return ok(int4(scanBeep ? 1 : 0));
        if (text.equals("GbCG"))
            return ok(int4(connectBeep ? 1 : 0));
        if (text.equals("GnVG"))
            return hasVibrator() ? ok(int4(vibrator ? 1 : 0)) : FAIL;
        if (text.startsWith("GMVC") && n == 16) {
            if (!hasVibrator() || !vibrator)
                return FAIL;
            signals.add("vibrate " + intAt(cmd, 4) + "/" + intAt(cmd, 8) + "ms x" + intAt(cmd, 12));
            return ok("");
        }
        if (text.startsWith("GMBC") && n == 16) {
            if (beep)
                signals.add("beep " + intAt(cmd, 4) + "Hz " + intAt(cmd, 8) + "/" + intAt(cmd, 12) + "ms");
            return ok("");
        }
        if (text.equals("GMB0") || text.equals("GMB1")) {
            if (beep)
                signals.add(text.equals("GMB1") ? "alert success" : "alert failure");
            return ok("");
        }
        if (text.startsWith("GML") && n == 7) {
            int v = intAt(cmd, 3);
            if (v < 0 || v > 3)
                return FAIL;
            led = v;
            return ok("");
        }
        // display
        if (text.startsWith("GMT") || text.startsWith("GMQ") || text.equals("GMC0") || (text.startsWith("GMf") && n == 7)
                || (text.startsWith("GMS") && n == 7) || (text.startsWith("GM") && n == 10)) {
            if (!DISPLAY_MODELS.contains(model))
                return FAIL;
            if (text.startsWith("GMT") || text.startsWith("GMQ")) {
                display = text.substring(3);
                if (text.startsWith("GMT"))
                    return ok("");
                String key = keyPressed;
                keyPressed = null;
                return key == null ? FAIL : ok(key.getBytes(StandardCharsets.ISO_8859_1));
            }
            if (text.equals("GMC0"))
                display = "";
            else if (text.startsWith("GMf")) {
                if (intAt(cmd, 3) < 0 || intAt(cmd, 3) > 2)
                    return FAIL;
                font = intAt(cmd, 3);
            } else if (text.startsWith("GMS"))
                displaySeconds = intAt(cmd, 3);
            else {
                x = intAt(cmd, 2);
                y = intAt(cmd, 6);
            }
            return ok("");
        }
        // Bluetooth module
        if (text.equals("bT0"))
            return ok(int4(btFlags));
        if ((text.startsWith("bTHA") && n == 8) || (n == 7 && text.matches("(?s)bT[3-6].*"))) {
            int bit = text.startsWith("bTHA") ? 1 : 8 << (text.charAt(2) - '3');
            btFlags = intAt(cmd, n - 4) != 0 ? btFlags | bit : btFlags & ~bit;
            return ok("");
        }
        if (text.matches("bT8[01]|bTW[01]")) {
            int bit = text.charAt(2) == '8' ? 4 : 128;
            btFlags = text.endsWith("1") ? btFlags | bit : btFlags & ~bit;
            return ok("");
        }
        if (text.equals("bT70"))
            return ok(int4(powerOffMinutes));
        if (text.equals("bTO0"))
            return ok(int4(powerOnDelay));
        if ((text.startsWith("bT71") || text.startsWith("bTO1")) && text.endsWith("\r")) {
            int v;
            try {
                v = Integer.parseInt(text.substring(4, text.length() - 1));
            } catch (NumberFormatException e) {
                return FAIL;
            }
            if (text.startsWith("bT71") ? !POWER_OFF_MINUTES.contains(v) : v < 0 || v > 4)
                return FAIL;
            if (text.startsWith("bT71"))
                powerOffMinutes = v;
            else
                powerOnDelay = v;
            return ok("");
        }
        if (text.equals("bT9"))
            return ok(reader.device().getAddress().getBytes(StandardCharsets.ISO_8859_1));
        if (text.startsWith("bTc") && n == 7) {
            if (intAt(cmd, 3) != 0 && intAt(cmd, 3) != 1)
                return FAIL;
            profile = intAt(cmd, 3);
            return ok("");
        }
        if (text.equals("bTcG"))
            return ok(int4(profile));
        if (text.equals("bTRS0") || text.equals("bTRS1")) {
            autoReconnect = text.endsWith("1");
            return ok("");
        }
        if (text.equals("bTRG"))
            return ok(int4(autoReconnect ? 1 : 0));
        if (text.startsWith("bTdS") && n == 8) {
            disconnectButton = intAt(cmd, 4) != 0;
            return ok("");
        }
        if (text.equals("bTdG"))
            return ok(int4(disconnectButton ? 1 : 0));
        // HID
        if (text.equals("GHTG"))
            return ok(int4(lockTime));
        if (text.equals("GHKG"))
            return ok(int4(keyboard));
        if (text.equals("GndBG"))
            return ok(int4(firstDelay));
        if (text.equals("GndCG"))
            return ok(int4(interDelay));
        if (text.equals("GnCG"))
            return ok(int4(controlKey));
        int letters = text.startsWith("Gnd") ? 5 : 4;
        if (n == letters + 4 && text.matches("(?s)(GHTS|GHKS|GndBS|GndCS|GnCS).*")) {
            int v = intAt(cmd, letters);
            String c = text.substring(0, letters);
            if (c.equals("GHTS") && LOCK_TIMES.contains(v))
                lockTime = v;
            else if (c.equals("GHKS") && v >= 0 && v <= 5)
                keyboard = v;
            else if (c.equals("GndBS") && FIRST_DELAYS.contains(v))
                firstDelay = v;
            else if (c.equals("GndCS") && INTER_DELAYS.contains(v))
                interDelay = v;
            else if (c.equals("GnCS") && v >= 0 && v <= 2)
                controlKey = v;
            else
                return FAIL;
            return ok("");
        }
        return null;
    }

    private boolean hasVibrator() {
        return !Arrays.asList("20", "30", "100", "500").contains(model);
    }

    /** A stored record as the reader sends a scan (see StandInReader's header), with the time it was scanned. */
    private byte[] packet(Object[] record) {
        byte[] data = ((String) record[1]).getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        int total = reader.imager ? n + 11 : n + 10;
        p.write(0x03);
        p.write(total >> 16);
        p.write(total >> 8);
        p.write(total);
        if (reader.imager)
            p.write((n + 7) >> 8);
        p.write(reader.imager ? n + 7 : n + 5);
        p.write((Integer) record[0]);
        p.write(data, 0, n);
        Calendar c = (Calendar) record[2];
        int ts = (c.get(Calendar.YEAR) - 2000) << 26 | (c.get(Calendar.MONTH) + 1) << 22 | c.get(Calendar.DAY_OF_MONTH) << 17
                | c.get(Calendar.HOUR_OF_DAY) << 12 | c.get(Calendar.MINUTE) << 6 | c.get(Calendar.SECOND);
        p.write(int4(ts), 0, 4);
        p.write(0);
        p.write(0);
        return p.toByteArray();
    }

    // ---- payment module

    private byte[] payment(byte[] f) {
        int n = f.length;
        if (n < 12 || f[1] != 'C' || ((f[2] & 0xFF) << 8 | (f[3] & 0xFF)) != n || intAt(f, 6) != n - 12
                || crc16(f, n - 2) != ((f[n - 2] & 0xFF) << 8 | (f[n - 1] & 0xFF)))
            return new byte[0]; // a damaged frame: no answer
        int code = (f[4] & 0xFF) << 8 | (f[5] & 0xFF);
        byte[] p = Arrays.copyOfRange(f, 10, n - 2);
        switch (code) {
            case 16642:
                Arrays.fill(posLines, "");
                return frame('S', code, 0, new byte[0]);
            case 16650:
                if (p.length != 1)
                    return frame('S', code, 514, new byte[0]);
                signals.add("find me " + (p[0] & 0xFF) + "s");
                return frame('S', code, 0, new byte[0]);
            case 16652:
                if (p.length != 58)
                    return frame('S', code, 514, new byte[0]);
                for (int i = 0; i < 4; i++) {
                    int len = p[2 + 14 * i];
                    if (len < 0 || len > 13)
                        return frame('S', code, 514, new byte[0]);
                    posLines[i] = new String(p, 3 + 14 * i, len, StandardCharsets.US_ASCII);
                }
                return frame('S', code, 0, new byte[0]);
            case 17952: {
                byte[] d = new byte[95]; // offsets 12..106 of the reply
                put(d, 0, reader.serialNumber, 10);
                put(d, 10, "LD 1.00", 12);
                put(d, 22, reader.firmware, 12);
                put(d, 34, "APP 2.10", 12);
                put(d, 58, reader.bluetoothFirmware, 12);
                d[70] = 1; // barcode engine type
                d[72] = (byte) reader.battery;
                put(d, 75, reader.device().getName(), 14);
                d[89] = (byte) (cardReadArmed ? 1 : 0);
                d[94] = (byte) (keypadMenuEntry ? 1 : 0);
                return frame('S', code, 0, d);
            }
            case 17953:
                if (p.length != 6)
                    return frame('S', code, 514, new byte[0]);
                System.arraycopy(p, 0, posBeep, 0, 6);
                return frame('S', code, 0, new byte[0]);
            case 17954:
                return frame('S', code, 0, posBeep.clone());
            case 17960:
                if (p.length != 1)
                    return frame('S', code, 514, new byte[0]);
                keypadMenuEntry = p[0] != 0;
                return frame('S', code, 0, new byte[0]);
            case 17965: {
                if (p.length != 6 || p[1] < 1 || p[1] > 12 || p[2] < 1 || p[2] > 31 || p[3] < 0 || p[3] > 23 || p[4] < 0 || p[4] > 59
                        || p[5] < 0 || p[5] > 59)
                    return frame('S', code, 514, new byte[0]);
                posClock.clear();
                posClock.set(2000 + p[0], p[1] - 1, p[2], p[3], p[4], p[5]);
                posClockSetAt = System.currentTimeMillis();
                return frame('S', code, 0, new byte[0]);
            }
            case 17966: {
                Calendar c = (Calendar) posClock.clone();
                c.add(Calendar.MILLISECOND, (int) (System.currentTimeMillis() - posClockSetAt));
                return frame('S', code, 0, new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                        (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                        (byte) c.get(Calendar.SECOND)});
            }
            case 20483:
                if (p.length != 4)
                    return frame('S', code, 514, new byte[0]);
                cardReadArmed = true;
                return frame('S', code, 0, new byte[0]);
            case 20484:
                cardReadArmed = false;
                return frame('S', code, 0, new byte[0]);
            default:
                return frame('S', code, 0x0101, new byte[0]);
        }
    }

    /** 02 | type | length (2) | code (2) | payload length (4) | result code (2) | data | CRC (2). */
    private byte[] frame(char type, int code, int result, byte[] data) {
        int length = 12 + data.length + 2;
        byte[] f = new byte[length];
        f[0] = 0x02;
        f[1] = (byte) type;
        f[2] = (byte) (length >> 8);
        f[3] = (byte) length;
        f[4] = (byte) (code >> 8);
        f[5] = (byte) code;
        System.arraycopy(int4(data.length + 2), 0, f, 6, 4);
        f[10] = (byte) (result >> 8);
        f[11] = (byte) result;
        System.arraycopy(data, 0, f, 12, data.length);
        int crc = crc16(f, length - 2);
        if (corruptNextFrame) {
            corruptNextFrame = false;
            crc ^= 0x5A5A;
        }
        f[length - 2] = (byte) (crc >> 8);
        f[length - 1] = (byte) crc;
        return f;
    }

    private static int crc16(byte[] b, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++)
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static void put(byte[] d, int offset, String s, int max) {
        byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, d, offset, Math.min(max, b.length));
    }
}
