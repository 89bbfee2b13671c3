// Stand-in for a KDC reader on the USB host port: a CDC serial device (bulk IN/OUT data interface) that is
// attached and detached with the system's broadcasts, its bulk transfers carried by the Bulk shadow below.
package standin.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

public final class UsbSerialDevice {
    /**
     * ShadowUsbDeviceConnection writes every bulk transfer, IN ones too, to one outgoing pipe and never fills
     * an IN buffer (incoming data only reaches UsbRequest). With @Config(shadows = UsbSerialDevice.Bulk.class)
     * transfers on a stand-in's endpoints go to that stand-in: OUT to its engine, IN from its replies.
     */
    @Implements(UsbDeviceConnection.class)
    public static class Bulk extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            UsbSerialDevice owner = OWNERS.get(endpoint);
            return owner == null ? super.bulkTransfer(endpoint, buffer, length, timeout)
                    : owner.transfer(endpoint, buffer, length, timeout);
        }
    }

    public static final int VENDOR_ID = 0x2DA5;
    private static final Map<UsbEndpoint, UsbSerialDevice> OWNERS = new ConcurrentHashMap<>();
    private static int nextAddress = 2;

    public final UsbDevice device;
    private final DeviceLink.Engine engine;
    private final LinkedBlockingQueue<byte[]> toHost = new LinkedBlockingQueue<>();
    private byte[] partial;
    private volatile DeviceLink link;

    /** A reader whose USB product name is productName (e.g. "KDC350"), running engine while attached. */
    public UsbSerialDevice(String productName, DeviceLink.Engine engine) {
        this.engine = engine;
        UsbInterface control = new UsbInterface(0, 0, "CDC ACM", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 16)});
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface data = new UsbInterface(1, 0, "CDC Data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[]{in, out});
        UsbConfiguration config = new UsbConfiguration(1, null, 0x80, 250);
        config.setInterfaces(new UsbInterface[]{control, data});
        String name;
        synchronized (UsbSerialDevice.class) {
            name = String.format("/dev/bus/usb/001/%03d", nextAddress++);
        }
        device = new UsbDevice.Builder(name, VENDOR_ID, 0x0001, 0, 0, 0, "KOAMTAC", productName, "1.00",
                new UsbConfiguration[]{config}, null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return null;
                    }
                });
        OWNERS.put(in, this);
        OWNERS.put(out, this);
    }

    /** Plugs the reader in (permission granted) and broadcasts ACTION_USB_DEVICE_ATTACHED. */
    public void attach(Context context) {
        toHost.clear();
        partial = null;
        link = new DeviceLink(toHost::add).start(engine);
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Unplugs it and broadcasts ACTION_USB_DEVICE_DETACHED. */
    public void detach(Context context) {
        DeviceLink l = link;
        link = null;
        if (l != null)
            l.close();
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    private int transfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        DeviceLink l = link;
        if (l == null)
            return -1; // unplugged
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            byte[] bytes = new byte[length];
            System.arraycopy(buffer, 0, bytes, 0, length);
            l.fromHost(bytes);
            return length;
        }
        synchronized (this) {
            try {
                if (partial == null)
                    partial = toHost.poll(Math.max(timeout, 1), TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (partial == null)
                return -1; // timed out, as a real transfer reports it
            int n = Math.min(Math.min(length, endpoint.getMaxPacketSize()), partial.length);
            System.arraycopy(partial, 0, buffer, 0, n);
            partial = n == partial.length ? null : Arrays.copyOfRange(partial, n, partial.length);
            return n;
        }
    }
}
