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
public class MsrTest extends ReaderJobTest {
    @Test
    public void selectedTracksComeSeparatedAndAesCardDataIsDecryptedWithTheKeySet() throws Exception {
        connect("400M0012345");
        BlockingQueue<KDCData> cards = new LinkedBlockingQueue<>();
        reader.SetMSRDataReceivedListener(cards::add);
        CardTagGpsUhf msr = CardTagGpsUhf.of(kdc);
        // Selection 6 keeps tracks 2 and 3, as the data below shows: track 1 is dropped.
        assertTrue(reader.SetMSRTrackSelection(new KDCMSRTrack(new byte[]{0, 0, 0, 6})));
        assertTrue(reader.SetMSRTrackSeparator(KDCConstants.MSRTrackSeparator.SEMICOLON));
        assertEquals(6, reader.GetMSRTrackSelection().GetTracks());
        msr.swipeCard("%B4111111111111111^DOE/JOHN^2512?", ";4111111111111111=2512?", ";0123456789?");
        KDCData card = cards.poll(3, TimeUnit.SECONDS);
        // Track 2, then the semicolon separator, then track 3, which itself begins with a
        // semicolon.
        assertEquals(";4111111111111111=2512?;;0123456789?", card.GetMSRData());
        assertEquals(KDCConstants.DataType.MSR, card._dataType);

        assertTrue(reader.SetAESKeyLength(KDCConstants.AESBitLengths.AES_192));
        // The key length is set before the key, and encryption is switched on only after both.
        assertTrue(reader.SetAESKey("0123456789abcdefKDC"));
        assertTrue(reader.SetMSRDataEncryption(KDCConstants.MSRDataEncryption.AES));
        assertEquals(KDCConstants.MSRDataEncryption.AES, reader.GetMSRDataEncryption());
        assertTrue(reader.EnableDecryptMSRData(true, null, null)); // the key and its length come from the reader
        // A null track is not on the card, so this card carries only track 2.
        msr.swipeCard(null, ";4111111111111111=2512?", null);
        card = cards.poll(3, TimeUnit.SECONDS);
        // _isEncrypted still shows that the card data came in encrypted, while GetMSRData gives
        // the decrypted text.
        assertTrue(card._isEncrypted);
        assertEquals(";4111111111111111=2512?", card.GetMSRData());
        assertTrue(reader.EnableDecryptMSRData(false, null, null));
        msr.swipeCard(null, ";4111111111111111=2512?", null);
        assertEquals(32, cards.poll(3, TimeUnit.SECONDS)._rawData.length); // left encrypted
    }
}
