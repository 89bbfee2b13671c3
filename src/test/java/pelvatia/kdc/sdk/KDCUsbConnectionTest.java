package pelvatia.kdc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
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
import standin.reader.StandInReader;
import standin.reader.UsbSerialDevice;

/** USB host: plugging the stand-in in connects it (attach broadcast), configure, scan; unplugging loses it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class, shadows = UsbSerialDevice.Bulk.class)
public class KDCUsbConnectionTest {
    private StandInReader core;
    private KDCReader reader;

    /**
     * Runs even after a failed test, when either field may still be null.
     */
    @After
    public void tearDown() {
        if (reader != null)
            reader.Dispose();
        if (core != null)
            core.goOutOfRange();
    }

    @Test
    public void attachConfigureScanDetach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        core = new StandInReader("KDC350", "00:11:22:33:44:66", "350NM0012345");
        UsbSerialDevice usb = new UsbSerialDevice("KDC350", DeviceLink.serialOf(core));
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        BlockingQueue<KDCData> barcodes = new LinkedBlockingQueue<>();
        reader = new KDCReader();
        reader.SetContext(app);
        reader.SetKDCConnectionListenerEx((device, state) -> states.add(state));
        reader.SetBarcodeDataReceivedListener(barcodes::add);
        // Auto-reconnect is turned on before the attach because in this test the attach broadcast
        // is the only thing that starts a connection; 0 is the expected result.
        assertEquals(0, reader.EnableUsbAutoReconnect(app, true));

        // Sends the attach broadcast; idling the main looper then delivers it to the SDK.
        usb.attach(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, KDCLeSmartConnectionTest.await(states, 3));
        // The test never set this mode: the attach alone switched it.
        assertEquals(KDCConstants.ConnectionMode.USB_HOST, reader.GetConnectionMode());
        assertTrue(core.commands.contains("M"));
        assertEquals("350NM0012345", reader.GetKDCDeviceInfo().GetSerialNumber());

        assertTrue(core.pressScanButton(2, "8801234567890"));
        assertEquals("8801234567890", barcodes.poll(3, TimeUnit.SECONDS).GetData());

        // The detach arrives the same way, through a broadcast and an idle.
        usb.detach(app);
        shadowOf(Looper.getMainLooper()).idle();
        // 4 is what losing the USB device reports, not the 0 that a Disconnect call gives.
        assertEquals(4, KDCLeSmartConnectionTest.await(states, 4));
        assertFalse(reader.IsConnected());
    }
}
