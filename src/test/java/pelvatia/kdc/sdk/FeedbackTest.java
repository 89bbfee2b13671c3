package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.reader.MemoryUiPayment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ReaderJobTest {
    @Test
    public void beepVibrationLedAndDisplayReachTheReader() throws Exception {
        connect("350NM0012345");
        MemoryUiPayment ui = MemoryUiPayment.of(kdc);
        reader.SetBeepVolume(KDCConstants.Volume.LOW);
        assertEquals(KDCConstants.Volume.LOW, reader.GetBeepVolume());
        assertTrue(reader.EnableBeepOnScan(false));
        assertFalse(reader.IsBeepOnScanEnabled());
        assertTrue(reader.SetCustomBeepTone(2000, 100, 50));
        assertTrue(reader.SetSuccessAlertBeep());
        assertTrue(reader.EnableVibrator(true));
        assertTrue(reader.SetCustomVibration(200, 100, 3));
        // Only the custom tone, the alert and the custom vibration add entries; the enable calls
        // between them leave the list unchanged.
        assertEquals(Arrays.asList("beep 2000Hz 100/50ms", "alert success", "vibrate 200/100ms x3"), ui.signals);
        assertTrue(reader.SetLEDState(KDCConstants.LEDState.GREEN));
        assertEquals(2, ui.led());
        assertTrue(reader.SetDisplayMessage("Hello 1234"));
        assertEquals("Hello 1234", ui.display());
        // Queues the key that the next confirmation prompt returns, so it has to come before the
        // call that shows the prompt.
        ui.userWillPress("1");
        assertEquals("1", reader.SetDisplayMessageAndGetUserConfirmation("Send 3?"));
        assertTrue(reader.ClearDisplay());
        assertEquals("", ui.display());
    }

    @Test
    public void silencedBeeperReadsAsNoneAndAReaderWithoutDisplayRefusesMessages() throws Exception {
        connect("200S0012345");
        // A 200S reader has no display, as the refused message below shows; setting NONE and then
        // HIGH checks that the volume reads back correctly at both ends.
        reader.SetBeepVolume(KDCConstants.Volume.NONE);
        assertEquals(KDCConstants.Volume.NONE, reader.GetBeepVolume());
        assertFalse(reader.IsBeepSoundEnabled());
        reader.SetBeepVolume(KDCConstants.Volume.HIGH);
        assertEquals(KDCConstants.Volume.HIGH, reader.GetBeepVolume());
        assertFalse(reader.SetDisplayMessage("Hello"));
        assertEquals("", MemoryUiPayment.of(kdc).display());
    }
}
