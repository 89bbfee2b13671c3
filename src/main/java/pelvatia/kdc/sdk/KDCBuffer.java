package pelvatia.kdc.sdk;

import java.util.Arrays;

/** The receive buffer KDCReader assembles replies and packets in. */
class KDCBuffer {
    private byte[] buf = new byte[1024];
    private int size;

    synchronized void clear() {
        size = 0;
    }

    synchronized int size() {
        return size;
    }

    synchronized void put(byte b) {
        ensure(size + 1);
        buf[size++] = b;
    }

    /** Copies len bytes of src from srcPos to position dstPos; the buffer then ends after them. */
    synchronized void put(byte[] src, int srcPos, int dstPos, int len) {
        ensure(dstPos + len);
        System.arraycopy(src, srcPos, buf, dstPos, len);
        size = dstPos + len;
    }

    synchronized byte get(int index) {
        if (index >= size)
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return buf[index];
    }

    synchronized byte[] get(int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > size)
            throw new IndexOutOfBoundsException("offset " + offset + ", length " + length + ", size " + size);
        return Arrays.copyOfRange(buf, offset, offset + length);
    }

    /**
     * A payment frame (0x02, 'S'/'E', 2-byte total length, ..., CRC) ends with the CRC-16/CCITT
     * (polynomial 0x1021, initial 0xFFFF) of every byte before it, big-endian.
     */
    synchronized boolean isCRC16Valid() {
        if (size < 3)
            return false;
        int crc = crc16(buf, 0, size - 2);
        return ((buf[size - 2] & 0xFF) << 8 | (buf[size - 1] & 0xFF)) == crc;
    }

    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++)
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }

    private void ensure(int capacity) {
        if (capacity > buf.length)
            buf = Arrays.copyOf(buf, Math.max(capacity, buf.length * 2));
    }
}
