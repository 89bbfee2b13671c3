package pelvatia.kdc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.reader.DeviceLink;
import standin.reader.EzvspService;
import standin.reader.StandInReader;

/** EZVSP: bind the stand-in service, which connects the paired stand-in reader; configure, scan, disconnect. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class KDCServiceConnectionTest {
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
    public void bindConnectConfigureScanDisconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        core = new StandInReader("KDC350", "00:11:22:33:44:88", "350NM0012345").pair();
        new EzvspService().install(app).addReader("00:11:22:33:44:88", DeviceLink.serialOf(core));
        BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
        BlockingQueue<KDCData> barcodes = new LinkedBlockingQueue<>();
        // Collects, in order, each state code the service reports.
        List<KVSPServiceInfo.KVSPState> service = new CopyOnWriteArrayList<>();
        reader = new KDCReader();
        reader.SetKDCConnectionListenerEx((device, state) -> states.add(state));
        reader.SetBarcodeDataReceivedListener(barcodes::add);
        // The context is set and VSP communication activated before binding, which is the order
        // this test follows.
        assertTrue(reader.SetVSPServiceContext(app));
        reader.ActivateVSPCommunication(null);

        reader.BindVSPService(info -> service.add(info.GetStateCode()));
        shadowOf(Looper.getMainLooper()).idle(); // onServiceConnected: Connect() to the paired reader
        assertEquals(3, KDCLeSmartConnectionTest.await(states, 3));
        // Only the latest service state is checked, so any states reported before it do not
        // matter.
        assertEquals(KVSPServiceInfo.KVSPState.CONNECTED, service.get(service.size() - 1));
        assertTrue(core.commands.contains("M"));
        assertEquals("350NM0012345", reader.GetKDCDeviceInfo().GetSerialNumber());

        assertTrue(core.pressScanButton(2, "8801234567890"));
        assertEquals("8801234567890", barcodes.poll(3, TimeUnit.SECONDS).GetData());

        reader.Disconnect();
        // 0 is the state a Disconnect call reports, as in the LE test.
        assertEquals(0, KDCLeSmartConnectionTest.await(states, 0));
        assertFalse(reader.IsConnected());
    }
}
