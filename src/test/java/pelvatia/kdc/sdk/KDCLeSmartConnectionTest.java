package pelvatia.kdc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.reader.DeviceLink;
import standin.reader.LeUartDevice;
import standin.reader.StandInReader;

/** Bluetooth LE: find the stand-in by an LE scan, connect over GATT to its UART service, configure (serial number), scan a barcode, disconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class KDCLeSmartConnectionTest {
    private StandInReader core;
    private KDCReader reader;

    /**
     * Runs even when the test fails part way, so each field is checked for null.
     */
    @After
    public void tearDown() {
        if (reader != null)
            reader.Dispose();
        if (core != null)
            core.goOutOfRange();
    }

    @Test
    public void scanConnectConfigureReadDisconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        core = new StandInReader("KDC350", "00:11:22:33:44:55", "350NM0012345");
        LeUartDevice le = new LeUartDevice("C0:11:22:33:44:55", "KDC350", DeviceLink.serialOf(core));
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        BlockingQueue<KDCData> barcodes = new LinkedBlockingQueue<>();
        reader = new KDCReader();
        reader.SetContext(app);
        reader.SetKDCConnectionListenerEx((device, state) -> states.add(state));
        reader.SetBarcodeDataReceivedListener(barcodes::add);

        // Advertising starts before the scan so that the scan can find the device.
        le.advertise();
        // A result of 0 is what this test expects when the mode change is accepted.
        assertEquals(0, reader.SetConnectionMode(KDCConstants.ConnectionMode.BLUETOOTH_SMART));
        BlockingQueue<KDCDevice> found = new LinkedBlockingQueue<>();
        assertTrue(reader.StartScan(new KDCScanResultListener() {
            @Override
            public void onDeviceScanned(KDCDevice device) {
                found.add(device);
            }

            @Override
            public void onScanFailed(int errorCode) {
            }
        }));
        // Scan results come through the main looper, which Robolectric runs only when it is idled;
        // without this step the queue stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        // poll() does not wait, so if no device was found it returns null and the next line fails.
        KDCDevice device = found.poll();
        assertEquals("KDC350", device.GetKdcName());
        assertEquals("SMART", device.GetSubType());
        reader.StopScan();

        assertTrue(reader.ConnectEx(device));
        // Connecting is asynchronous: await discards other states until it sees 3, the state
        // reported once the reader is configured.
        assertEquals(3, await(states, 3));
        // M is one of the commands the SDK sends while it configures the reader, as the command
        // log in SetUpTearDownTest shows.
        assertTrue(core.commands.contains("M"));
        assertEquals("350NM0012345", reader.GetKDCDeviceInfo().GetSerialNumber());

        assertTrue(core.pressScanButton(2, "8801234567890"));
        KDCData barcode = barcodes.poll(3, TimeUnit.SECONDS);
        assertEquals("8801234567890", barcode.GetData());

        reader.Disconnect();
        // await keeps reading the same queue, so only states reported after the 3 above are seen
        // here.
        assertEquals(0, await(states, 0));
        assertFalse(reader.IsConnected());
    }

    /**
     * Takes states from the queue, waiting up to 5 s for each one, and returns the first state
     * equal to wanted, discarding those before it. If 5 s pass with no new state it returns -1, so
     * on a timeout the caller's assertEquals shows -1. For example, with the queue holding 2, 7, 3
     * and wanted set to 3, it takes three items and returns 3.
     */
    static int await(BlockingQueue<Integer> states, int wanted) throws InterruptedException {
        for (Integer s; (s = states.poll(5, TimeUnit.SECONDS)) != null; )
            if (s == wanted)
                return s;
        return -1;
    }
}
