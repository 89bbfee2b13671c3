/*
 * Connects to a reader and checks that three settings are written to it and read back unchanged:
 * Bluetooth auto-connect, the auto power-off timeout and the HID initial delay. Each setter
 * returns true on success, and each getter reads the value back from the reader.
 */
package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothModuleTest extends ReaderJobTest {
    @Test
    public void bluetoothAndHidSettingsAreStoredInTheReader() throws Exception {
        connect("350NM0012345");
        assertTrue(reader.EnableBluetoothAutoConnect(false)); // on by default; read back as its bit of bT0
        assertFalse(reader.IsAutoConnectEnabled());
        assertTrue(reader.SetBluetoothAutoPowerOffTimeout(KDCConstants.BluetoothAutoPowerOffDelay.MINUTES_30)); // minutes as text
        assertEquals(KDCConstants.BluetoothAutoPowerOffDelay.MINUTES_30, reader.GetBluetoothAutoPowerOffTimeout());
        assertTrue(reader.SetHIDInitialDelay(KDCConstants.HIDInitialDelay.DELAY_500MS)); // the value, not the ordinal
        assertEquals(KDCConstants.HIDInitialDelay.DELAY_500MS, reader.GetHIDInitialDelay());
    }
}
