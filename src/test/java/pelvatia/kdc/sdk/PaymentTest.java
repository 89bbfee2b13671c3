/*
 * Checks the payment module of a 500S reader: beep and clock settings, a four-line display, and a
 * card read reported as a KPOSData event. The second test shows that a frame failing its CRC check
 * raises no event while the next frame does. It also shows that on a reader without the module, a
 * POS call returns 1 and sends nothing.
 */
package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.reader.MemoryUiPayment;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ReaderJobTest {
    /**
     * Each test gets a new instance, so events from one test do not carry over to the next.
     */
    final BlockingQueue<KPOSData> events = new LinkedBlockingQueue<>();

    @Test
    public void paymentModuleKeepsSettingsShowsLinesAndReportsTheCardRead() throws Exception {
        connect("500S0012345");
        reader.SetKPOSDataReceivedListener(events::add);
        assertEquals(0, reader.SetBeepSound_POS((short) 3, (short) 1, false, true, false, true));
        KPOSResult beep = reader.GetBeepSound_POS();
        assertEquals(0, beep.GetResultCode());
        assertEquals(3, beep.GetKeytoneVolume());
        assertEquals(0, beep.GetBeepOnBarcodeScanEvent());
        assertEquals(1, beep.GetBeepOnConnectionEvent());
        assertEquals(0, reader.SyncDateTime_POS());
        // Compares the times in 10-second steps with a delta of one step, so a reader time within
        // about one step of now passes.
        assertEquals(System.currentTimeMillis() / 10000, reader.GetDateTime_POS().GetDateTime().getTime() / 10000, 1);
        // Null lines show up as empty strings, as the display check below shows.
        assertEquals(0, reader.SetDisplayMessage_POS("TOTAL", "12,000 KRW", null, null, (short) 30));
        assertArrayEquals(new String[]{"TOTAL", "12,000 KRW", "", ""}, MemoryUiPayment.of(kdc).paymentDisplay());
        // Starts a card read; the card has to be presented after this call for an event to come.
        assertEquals(0, reader.ReadCard_POS((short) 1, (short) 3000));
        assertTrue(MemoryUiPayment.of(kdc).presentCard(";4111111111111111=2812?"));
        KPOSData card = events.poll(3, TimeUnit.SECONDS);
        assertEquals('E', card.GetType());
        assertEquals(20483, card.GetCode());
        assertEquals(";4111111111111111=2812?", new String(card.GetData()));
    }

    @Test
    public void framesWithABadCrcAreDroppedAndANonPaymentReaderGetsNone() throws Exception {
        connect("500S0012345");
        reader.SetKPOSDataReceivedListener(events::add);
        MemoryUiPayment module = MemoryUiPayment.of(kdc);
        assertEquals(0, reader.ReadCard_POS((short) 1, (short) 3000));
        module.corruptNextFrame = true;
        assertTrue(module.presentCard(";1111?"));
        // Waits half a second to confirm that the corrupted frame produced no event.
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
        // A new read is started before the next card is presented.
        assertEquals(0, reader.ReadCard_POS((short) 1, (short) 3000));
        assertTrue(module.presentCard(";2222?"));
        assertEquals(";2222?", new String(events.poll(3, TimeUnit.SECONDS).GetData()));
        reader.Disconnect();
        kdc.goOutOfRange();
        connect("350NM0012345");
        int sent = kdc.commands.size();
        assertEquals(1, reader.SoftwareTrigger_POS()); // no reply
        // The command count is unchanged, so the call sent nothing.
        assertEquals(sent, kdc.commands.size());
    }
}
