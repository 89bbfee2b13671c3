package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest extends ReaderJobTest {
    @Test
    public void serialNumberTellsModelAndOptionsAndTheReaderAnswersFirmwareAndBattery() throws Exception {
        connect("350NM0012345");
        kdc.battery = 57;
        assertEquals("350NM0012345", reader.GetKDCSerialNumber());
        assertEquals("KDC350NM", reader.GetKDCModelName());
        assertTrue(reader.IsModel2D() && reader.IsNFCSupported() && reader.IsMSRSupported());
        assertFalse(reader.IsGPSSupported() || reader.IsUHFSupported());
        assertEquals(kdc.firmware, reader.GetKDCFirmwareVersion());
        assertEquals(57, reader.GetBatteryLevel());
        assertEquals("KDC350/" + ADDRESS, reader.GetBluetoothName() + "/" + reader.GetBluetoothAddress());
    }

    @Test
    public void timeSetIsTheTimeRead() throws Exception {
        connect("420M0000007");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2031, Calendar.NOVEMBER, 28, 23, 59, 58);
        assertTrue(reader.SetTime(c.getTime()));
        // Both sides use the default time zone, so the difference is only the time that has passed
        // on the reader, allowed from 0 up to just under 2 s.
        long ticked = reader.GetTime().getTime() - c.getTimeInMillis(); // the reader's clock runs on
        assertTrue(ticked + " ms", ticked >= 0 && ticked < 2000);
        kdc.silent = true;
        assertFalse(reader.SetTime(c.getTime())); // no answer to the wake-up: nothing was set
        assertEquals(-1, reader.GetBatteryLevel());
    }
}
