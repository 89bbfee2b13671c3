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
        assertTrue(reader.EnableBluetoothAutoConnect(false));
        assertTrue(reader.EnableBluetoothBeepWarning(true));
        assertTrue(reader.EnableBluetoothPowerOffMessage(true));
        assertFalse(reader.IsAutoConnectEnabled());
        assertTrue(reader.IsBluetoothBeepWarningEnabled());
        assertTrue(reader.IsPowerOffMessageEnabled());
        assertTrue(reader.IsAutoPowerOnEnabled());
        assertTrue(reader.SetBluetoothAutoPowerOffTimeout(KDCConstants.BluetoothAutoPowerOffDelay.MINUTES_30));
        assertEquals(KDCConstants.BluetoothAutoPowerOffDelay.MINUTES_30, reader.GetBluetoothAutoPowerOffTimeout());
        assertTrue(reader.SetBluetoothAutoPowerOnDelay(KDCConstants.BluetoothAutoPowerOnDelay.SECONDS_3));
        assertEquals(KDCConstants.BluetoothAutoPowerOnDelay.SECONDS_3, reader.GetBluetoothAutoPowerOnDelay());
        assertEquals(ADDRESS, reader.GetBluetoothMACAddress());
        assertTrue(reader.SetDeviceProfile(KDCConstants.DeviceProfile.HID));
        assertEquals(KDCConstants.DeviceProfile.HID, reader.GetDeviceProfile());
        assertTrue(reader.SetHIDKeyboard(KDCConstants.HIDKeyboard.GERMAN));
        assertTrue(reader.SetHIDAutoLockTime(KDCConstants.HIDAutoLockTime.SECONDS_60));
        assertTrue(reader.SetHIDInitialDelay(KDCConstants.HIDInitialDelay.DELAY_500MS));
        assertTrue(reader.SetHIDInterDelay(KDCConstants.HIDInterDelay.DELAY_20MS));
        assertTrue(reader.SetHIDControlCharacter(KDCConstants.HIDControlCharacter.ALT_KEY));
        assertEquals(KDCConstants.HIDKeyboard.GERMAN, reader.GetHIDKeyboard());
        assertEquals(KDCConstants.HIDAutoLockTime.SECONDS_60, reader.GetHIDAutoLockTime());
        assertEquals(KDCConstants.HIDInitialDelay.DELAY_500MS, reader.GetHIDInitialDelay());
        assertEquals(KDCConstants.HIDInterDelay.DELAY_20MS, reader.GetHIDInterDelay());
        assertEquals(KDCConstants.HIDControlCharacter.ALT_KEY, reader.GetHIDControlCharacter());
    }
}
