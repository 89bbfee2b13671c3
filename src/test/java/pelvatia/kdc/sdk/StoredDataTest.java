/*
 * Checks barcodes stored in the reader's memory: the count and the space left, reading them back
 * one by one through the barcode queue while a progress listener records each step, and erasing
 * them. The second test restarts a read without a listener and checks that no background thread
 * dies.
 */
package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.reader.MemoryUiPayment;

@RunWith(RobolectricTestRunner.class)
public class StoredDataTest extends ReaderJobTest {
    final List<String> progress = new CopyOnWriteArrayList<>();
    /**
     * Records each callback as text, for example onProgress(3, 1) as 1/3, so the whole sequence
     * can be asserted as a list.
     */
    final KDCProgressListener listener = new KDCProgressListener() {
        public void onStarted() { progress.add("started"); }
        public void onProgress(int total, int index) { progress.add(index + "/" + total); }
        public void onCompleted() { progress.add("completed"); }
        public void onFailed(int index) { progress.add("failed " + index); }
    };

    /**
     * Polls up to 300 times at 20 ms, about 6 s in all; it does not fail on a timeout and leaves
     * that to the assert that follows.
     */
    void awaitProgress(String last) throws InterruptedException {
        for (int i = 0; i < 300 && !progress.contains(last); i++)
            Thread.sleep(20);
    }

    @Test
    public void storedRecordsComeOneByOneThroughTheListenersAndAreErased() throws Exception {
        connect("350NM0012345");
        MemoryUiPayment memory = MemoryUiPayment.of(kdc);
        // Codes 2, 7 and 23 come back below as EAN13, CODE128 and QRCODE.
        memory.store(2, "8801234567890");
        memory.store(7, "ABC-123");
        memory.store(23, "https://example.org/");
        assertEquals(3, reader.GetNumberOfStoredBarcode());
        // The memory left is the capacity minus the three stored records.
        assertEquals(MemoryUiPayment.CAPACITY - 3, reader.GetMemoryLeft());
        reader.GetStoredDataSingle(listener);
        List<String> got = new ArrayList<>();
        // Reads exactly three records, waiting up to 5 s for each, so a fourth record would go
        // unnoticed.
        for (int i = 0; i < 3; i++) {
            KDCData d = nextBarcode();
            got.add(d._barcodeSymbology + " " + d.GetData());
        }
        assertEquals(Arrays.asList("EAN13 8801234567890", "CODE128 ABC-123", "QRCODE https://example.org/"), got);
        awaitProgress("completed");
        assertEquals(Arrays.asList("started", "0/3", "1/3", "2/3", "completed"), progress);
        // Removes only the most recent record, leaving 2 of the 3.
        assertTrue(reader.EraseLastData());
        assertEquals(2, reader.GetNumberOfStoredBarcode());
        assertTrue(reader.EraseMemory());
        assertEquals(0, memory.stored());
        assertFalse(reader.EraseLastData()); // nothing left: refused
    }

    @Test
    public void aSyncRestartedWithoutProgressListenerDoesNotCrashItsFirstRun() throws Exception {
        connect("350NM0012345");
        MemoryUiPayment.of(kdc).store(2, "8801234567890");
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Saves the default handler so the finally block can restore it for later tests; in the
        // meantime, any exception that ends a background thread is collected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e)); // on a phone: the app dies
        try {
            reader.GetStoredDataSingle();
            reader.GetStoredDataSingle(); // interrupts the first run during its start delay
            // Only one barcode is expected, since only one record is stored.
            assertEquals("8801234567890", nextBarcode().GetData());
            assertEquals(Arrays.asList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
