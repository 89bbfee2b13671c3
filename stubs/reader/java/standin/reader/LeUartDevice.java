// Stand-in for a KDC reader over Bluetooth LE: the peripheral's UART service (Nordic UART UUIDs) on
// Robolectric's GATT shadows. The SDK's writes to TX reach the engine; the engine's bytes come back as
// RX notifications of at most 20 bytes, once the SDK has enabled them through the CCCD.
package standin.reader;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowSystemClock;

public final class LeUartDevice {
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID TX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID RX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    private final DeviceLink.Engine engine;
    private volatile DeviceLink link;

    /** An LE device with this address and name; each connectGatt to it connects to a fresh engine run. */
    public LeUartDevice(String address, String name, DeviceLink.Engine engine) {
        this.engine = engine;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
    }

    /** Advertises its name and UART service: a scan started from now on finds it. */
    public LeUartDevice advertise() {
        ByteBuffer adv = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        adv.put(new byte[]{2, 0x01, 0x06, 17, 0x07}); // flags; complete list of 128-bit service UUIDs
        adv.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
        adv.put((byte) (name.length + 1)).put((byte) 0x09).put(name); // complete local name
        ScanRecord record = ScanRecord.parseFromBytes(Arrays.copyOf(adv.array(), adv.position()));
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, record, -60, System.nanoTime()));
        return this;
    }

    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        rx.addDescriptor(cccd);
        service.addCharacteristic(tx);
        service.addCharacteristic(rx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(rx);

        BluetoothGattCallback app = shadow.getGattCallback();
        boolean[] notifying = {false};
        ExecutorService stack = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "StandinLeStack");
            t.setDaemon(true);
            return t;
        });
        DeviceLink newLink = new DeviceLink(bytes -> {
            for (int off = 0; off < bytes.length; off += 20) {
                if (!notifying[0] || shadow.isClosed())
                    throw new IOException("notifications off");
                byte[] chunk = Arrays.copyOfRange(bytes, off, Math.min(bytes.length, off + 20));
                rx.setValue(chunk);
                app.onCharacteristicChanged(gatt, rx, chunk);
            }
        });
        // the peripheral's view of the client's writes: TX bytes go to the engine, the CCCD switches notifying
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            // the shadow reports a write from inside writeCharacteristic; the stack reports it later, on its own thread
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue();
                stack.execute(() -> {
                    if (TX.equals(c.getUuid()))
                        newLink.fromHost(value);
                    app.onCharacteristicWrite(g, c, status);
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (CCCD.equals(d.getUuid()))
                    notifying[0] = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, d, status);
            }
        });
        if (link != null)
            link.close();
        link = newLink.start(engine);
        // the link comes up a moment after connectGatt returns, as on a device
        Thread up = new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadow.notifyConnection(device.getAddress());
            // Robolectric's clock stands still: let the time pass in which the SDK's delayed discovery runs
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        }, "StandinLeConnect");
        up.setDaemon(true);
        up.start();
    }
}
