// Stand-in for a KDC reader's end of one transport (BLE UART, USB serial, EZVSP service): the bytes the
// SDK writes reach a reader engine as an InputStream, one read per write; what the engine writes goes back
// to the SDK through the transport's Sink.
package standin.reader;

import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class DeviceLink {
    /** A reader engine: reads commands from the host until end of stream, writes replies and packets. */
    public interface Engine {
        void serve(InputStream fromHost, OutputStream toHost) throws IOException;
    }

    /** How a transport hands bytes to the SDK. */
    public interface Sink {
        void send(byte[] bytes) throws IOException;
    }

    /**
     * StandInReader as the engine: each run powers it on and talks to it over its serial (SPP) socket, as the
     * reader's BLE or USB module talks to its core.
     */
    public static Engine serialOf(StandInReader core) {
        return (fromHost, toHost) -> {
            BluetoothSocket socket;
            synchronized (core) {
                core.powerOn();
                socket = core.device().createRfcommSocketToServiceRecord(StandInReader.SPP); // the one it serves
            }
            socket.connect();
            InputStream replies = socket.getInputStream();
            OutputStream commands = socket.getOutputStream();
            Thread back = new Thread(() -> {
                byte[] b = new byte[1024];
                try {
                    for (int n; (n = replies.read(b)) > 0; )
                        toHost.write(b, 0, n);
                } catch (IOException e) {
                    // link or core gone
                }
            }, "StandinReaderReplies");
            back.setDaemon(true);
            back.start();
            try {
                byte[] b = new byte[1024];
                for (int n; (n = fromHost.read(b)) >= 0; ) {
                    commands.write(b, 0, n);
                    commands.flush();
                }
            } finally {
                socket.close();
            }
        };
    }

    private static final byte[] EOF = new byte[0];
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private final Sink sink;
    private volatile boolean closed;

    public DeviceLink(Sink sink) {
        this.sink = sink;
    }

    /** The transport got these bytes from the SDK. */
    public void fromHost(byte[] bytes) {
        if (!closed && bytes != null && bytes.length > 0)
            received.add(bytes.clone());
    }

    /** Runs the engine on a daemon thread. */
    public DeviceLink start(Engine engine) {
        Thread t = new Thread(() -> {
            try {
                engine.serve(in, out);
            } catch (IOException e) {
                // link closed
            }
        }, "StandinReaderEngine");
        t.setDaemon(true);
        t.start();
        return this;
    }

    /** The link dropped: the engine reads end of stream and its writes fail. */
    public void close() {
        closed = true;
        received.add(EOF);
    }

    private final InputStream in = new InputStream() {
        private byte[] chunk = EOF;
        private int pos;

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            try {
                while (pos >= chunk.length) {
                    if (closed && received.isEmpty())
                        return -1;
                    byte[] next = received.poll(100, TimeUnit.MILLISECONDS);
                    if (next == EOF)
                        return -1;
                    if (next != null) {
                        chunk = next;
                        pos = 0;
                    }
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            int n = Math.min(len, chunk.length - pos);
            System.arraycopy(chunk, pos, b, off, n);
            pos += n;
            return n;
        }

        @Override
        public int available() {
            return chunk.length - pos;
        }
    };

    private final OutputStream out = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (closed)
                throw new IOException("link closed");
            byte[] copy = new byte[len];
            System.arraycopy(b, off, copy, 0, len);
            sink.send(copy);
        }
    };
}
