/*
 * Checks GPS settings on a 350G reader, and that a position sentence from the module reaches the
 * GPS listener only once the module is powered. The listener adds each fix to a queue so that the
 * test thread can wait for it.
 */
package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.reader.CardTagGpsUhf;

@RunWith(RobolectricTestRunner.class)
public class GpsTest extends ReaderJobTest {
    static final String FIX = "$GPGGA,123519,3733.960,N,12658.800,E,1,08,0.9,45.4,M,19.6,M,,*47";

    @Test
    public void settingsHoldAndAFixOfThePoweredModuleReachesTheGpsListener() throws Exception {
        connect("350G0012345");
        BlockingQueue<KDCData> fixes = new LinkedBlockingQueue<>();
        reader.SetGPSDataReceivedListener(fixes::add);
        CardTagGpsUhf gps = CardTagGpsUhf.of(kdc);
        assertTrue(reader.SetGPSPowerMode(KDCConstants.GPSPowerMode.POWER_SAVE));
        assertEquals(KDCConstants.GPSPowerMode.POWER_SAVE, reader.GetGPSPowerMode());
        assertTrue(reader.SetGPSAutoPowerOffTimeout(300));
        assertEquals(300, reader.GetGPSAutoPowerOffTimeout());
        assertFalse(reader.GPSAcquireTest()); // not powered
        assertFalse(gps.gpsFix(FIX));
        assertTrue(reader.EnableGPSModulePower(true));
        assertTrue(reader.GPSAcquireTest());
        assertTrue(gps.gpsFix(FIX));
        // Waits up to 3 s because the fix arrives on another thread; a null here fails at the next
        // line.
        KDCData fix = fixes.poll(3, TimeUnit.SECONDS);
        assertEquals(KDCConstants.DataType.GPS, fix._dataType);
        // The sentence arrives unchanged.
        assertEquals(FIX, fix._gpsData);
    }
}
