package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineSettingsTest extends ReaderJobTest {
    static final byte[] EAN13_ONLY = {0, 0, 0, 4, 0, 0, 0, 0}; // bit 2

    @Test
    public void symbologyMaskDecidesWhatTheReaderDecodes() throws Exception {
        connect("350NM0012345");
        // A 2D reader takes an 8-byte mask, and GetCommand writes it back as hex with two digits
        // per byte, so the 4 in the fourth byte gives 0000000400000000.
        assertTrue(reader.SetSymbology(new KDCSymbology(EAN13_ONLY), reader.GetKDCDeviceInfo()));
        assertEquals("0000000400000000", reader.GetSymbology().GetCommand(reader.GetKDCDeviceInfo()));
        // pressScanButton returns false when the reader does not decode that symbology; 7 is the
        // code that StoredDataTest reads back as CODE128, and it lies outside the mask.
        assertFalse(kdc.pressScanButton(7, "ABC-123"));
        assertTrue(kdc.pressScanButton(2, "8801234567890"));
        assertEquals("EAN13", nextBarcode()._barcodeSymbology);
        assertTrue(reader.EnableAllSymbologies());
        assertEquals("01FFFFFF001FF7FF", KDCSymbology.toHex(kdc.symbology()));
    }

    @Test
    public void symbologyAndOptionsOfA1DReaderAreFourBytes() throws Exception {
        connect("300S0012345");
        // The 1D model 300S takes a 4-byte mask, and with this mask code 7 is decoded.
        assertTrue(reader.SetSymbology(new KDCSymbology(new byte[]{0, 0, 0, (byte) 0x80}), reader.GetKDCDeviceInfo()));
        assertTrue(kdc.pressScanButton(7, "ABC-123"));
        assertTrue(reader.EnableAllOptions());
        assertEquals("0FC8FE01", KDCSymbology.toHex(kdc.options()));
        assertEquals("0FC8FE01", reader.GetBarcodeOption().GetCommand(reader.GetKDCDeviceInfo()));
        assertTrue(reader.DisableAllOptions());
        assertEquals("00000000", KDCSymbology.toHex(kdc.options()));
    }

    @Test
    public void prefixAndSuffixFrameTheData() throws Exception {
        connect("350NM0012345");
        assertTrue(reader.SetDataPrefix("<"));
        assertTrue(reader.SetDataSuffix("#>"));
        assertEquals("<", reader.GetDataPrefix());
        assertEquals("#>", reader.GetDataSuffix());
        kdc.pressScanButton(2, "8801234567890");
        assertEquals("<8801234567890#>", nextBarcode().GetData());
        // An empty prefix is accepted and clears the prefix on the reader.
        assertTrue(reader.SetDataPrefix(""));
        assertEquals("", kdc.prefix());
    }

    @Test
    public void barcodesShorterThanTheMinimumLengthAreNotRead() throws Exception {
        connect("350NM0012345");
        assertTrue(reader.SetMinimumBarcodeLength(6));
        assertEquals(6, reader.GetMinimumBarcodeLength());
        assertFalse(kdc.pressScanButton(4, "A12"));
        assertFalse(reader.SetMinimumBarcodeLength(0)); // refused by the reader
        assertEquals(6, kdc.minimumLength());
    }
}
