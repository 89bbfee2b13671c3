/*
 * Checks which Bluetooth devices the SDK offers for connection. Of four devices set up here, only
 * the bonded one named KDC270 is listed, both by the static list and by the typed, filtered lists
 * of GetAvailableDeviceListEx. Bonding is faked by replacing the shadow adapter's bonded set.
 */
package pelvatia.kdc.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.reader.StandInReader;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DiscoveryTest {
    @Test
    public void onlyBondedDevicesNamedKdcAreListed() {
        StandInReader kdc = new StandInReader("KDC270", "00:11:22:33:44:55", "270S0000001").pair();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset KDC");
        HashSet<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(headset);
        bonded.add(adapter.getRemoteDevice("00:11:22:33:44:77")); // no name
        // The headset's name contains KDC but does not begin with it, and it is left out below, as
        // is the bonded device with no name.
        shadowOf(adapter).setBondedDevices(bonded);
        new StandInReader("KDC200", "00:11:22:33:44:88", "200S0000002"); // in range, not bonded

        assertEquals(kdc.device(), KDCReader.GetAvailableDeviceList().get(0));
        assertEquals(1, KDCReader.GetAvailableDeviceList().size());
        KDCReader reader = new KDCReader();
        ArrayList<KDCDevice<?>> list = reader.GetAvailableDeviceListEx("BondedBluetooth");
        assertEquals(1, list.size());
        assertEquals("BLUETOOTH/CLASSIC/KDC270", list.get(0).GetType() + "/" + list.get(0).GetSubType() + "/" + list.get(0).GetKdcName());
        assertEquals(kdc.device(), reader.GetAvailableDeviceListEx("BondedBluetooth", BluetoothDevice.class).get(0).GetDevice());
        // The class argument filters by the type of the device object, so a Bluetooth reader gives
        // nothing when USB devices are asked for.
        assertTrue(reader.GetAvailableDeviceListEx("BondedBluetooth", UsbDevice.class).isEmpty());
        // Only bonded devices exist in this test, so the scanned-device list is empty.
        assertTrue(reader.GetAvailableDeviceListEx("ScannedBluetooth").isEmpty());
    }
}
