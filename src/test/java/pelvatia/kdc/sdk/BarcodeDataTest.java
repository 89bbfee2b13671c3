/*
 * Checks how barcode data from a connected reader reaches the listeners, using connect, kdc,
 * reader and nextBarcode inherited from ReaderJobTest. The tests cover a scan started at the
 * reader, the record formatting options, the software trigger with and without a barcode in front,
 * and the fallback to the general data listener when no barcode listener is set.
 */
package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeDataTest extends ReaderJobTest {
    @Test
    public void spontaneousScanOnA1DReaderComesAsBarcodeWithTheScanTime() throws Exception {
        connect("300S0012345");
        assertTrue(kdc.pressScanButton(7, "ABC-123"));
        KDCData data = nextBarcode();
        assertEquals("ABC-123", data.GetData());
        assertEquals("CODE128", data._barcodeSymbology);
        // the reader's clock has moved on since the scan, maybe past a second
        long behind = kdc.clock().getTimeInMillis() / 1000 - data._timestamp.getTime() / 1000;
        // Only whole seconds are compared, so a scan at x.9 s read at (x+1).1 s shows as 1 behind.
        // Any larger gap fails.
        assertTrue("scan time " + data._timestamp, behind == 0 || behind == 1);
        // With no formatting option set, the record is the data alone, ended by CR LF.
        assertEquals("ABC-123\r\n", data._record);
    }

    @Test
    public void recordFormattingOptionsShapeTheRecordOfA2DBarcode() throws Exception {
        connect("350NM0012345");
        reader.EnableAttachSerialNumber(true);
        reader.EnableAttachType(true);
        reader.EnableAttachTimestamp(true);
        reader.SetDataDelimiter(KDCConstants.DataDelimiter.SEMICOLON);
        reader.SetRecordDelimiter(KDCConstants.RecordDelimiter.LF);
        kdc.pressScanButton(23, "https://example.org/q?x=1");
        KDCData data = nextBarcode();
        // The record's fields come in the order serial number, symbology, data, timestamp. They
        // are joined by the chosen semicolon and the record ends with the chosen LF, not with CR
        // LF.
        assertEquals("350NM0012345;QRCODE;https://example.org/q?x=1;" + data._timestamp + "\n", data._record);
    }

    @Test
    public void softwareTriggerDeliversTheBarcodeInFrontOrANoReadEvent() throws Exception {
        connect("350NM0012345");
        kdc.putInFront(2, "8801234567890");
        reader.SoftwareTrigger();
        assertEquals("8801234567890", nextBarcode().GetData());
        reader.SoftwareTrigger(); // nothing in front: the reader answers '!'
        KDCData noRead = nextBarcode();
        // A no-read still arrives as a BARCODE event, but its data is null.
        assertEquals(KDCConstants.DataType.BARCODE, noRead._dataType);
        assertNull(noRead.GetData());
    }

    @Test
    public void withoutABarcodeListenerBarcodesGoToTheDataListener() throws Exception {
        connect("350NM0012345");
        BlockingQueue<KDCData> other = new LinkedBlockingQueue<>();
        // With the barcode listener set to null, the scan goes to the data listener. If nothing
        // arrives, poll returns null after three seconds and the dereference then fails the test.
        reader.SetBarcodeDataReceivedListener(null);
        reader.SetDataReceivedListener(other::add);
        kdc.pressScanButton(3, "12345670");
        assertEquals("EAN8", other.poll(3, TimeUnit.SECONDS)._barcodeSymbology);
    }
}
