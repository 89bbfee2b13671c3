/*
 * Checks NFC tag reads: a tap delivers the tag type and the UID in the chosen format, and after an
 * NDEF write, with UID-only turned off, the tag's content as well.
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
public class NfcTest extends ReaderJobTest {
    /**
     * Seven UID bytes in tag order; HEX_REVERSED writes them last to first as hex, which gives
     * 80E5D4C3B2A104.
     */
    static final byte[] UID = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0x80};

    @Test
    public void tappedTagComesWithTypeAndUidAndAfterWriteNdefWithItsContent() throws Exception {
        connect("300N0012345"); // 1D reader: NFC packets still carry a 2-byte length
        BlockingQueue<KDCData> tags = new LinkedBlockingQueue<>();
        reader.SetNFCDataReceivedListener(tags::add);
        CardTagGpsUhf nfc = CardTagGpsUhf.of(kdc);
        assertTrue(reader.IsNFCInstalled());
        assertTrue(reader.SetNFCDataFormat(KDCConstants.NFCDataFormat.HEX_REVERSED));
        assertEquals(KDCConstants.NFCDataFormat.HEX_REVERSED, reader.GetNFCDataFormat());
        nfc.tapTag(7, UID);
        KDCData tag = tags.poll(3, TimeUnit.SECONDS);
        assertEquals(KDCConstants.DataType.NFC, tag._dataType);
        assertEquals("NTAG", tag._nfcTag);
        assertEquals("80E5D4C3B2A104", tag.GetNFCUIDReversed());
        // Nothing has been written yet and only the UID is sent, so there is no content.
        assertNull(tag.GetNFCData());

        assertTrue(reader.WriteNDEFDataToNFCTag("hello tag".getBytes()));
        assertTrue(reader.EnableNFCUIDOnly(false));
        nfc.tapTag(7, UID);
        tag = tags.poll(3, TimeUnit.SECONDS);
        assertEquals("hello tag", tag.GetNFCData());
        // The full record is the reversed UID, a comma, the content and a CRLF.
        assertEquals("80E5D4C3B2A104,hello tag\r\n", tag._record);
    }
}
