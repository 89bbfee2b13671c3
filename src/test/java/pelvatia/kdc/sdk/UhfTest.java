package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.reader.CardTagGpsUhf;

@RunWith(RobolectricTestRunner.class)
public class UhfTest extends ReaderJobTest {
    static final String EPC1 = "E2801160600002084C5A1B3C", EPC2 = "300833B2DDD9014000000001";

    @Test
    public void inventorySelectWriteAndReadATagsUserMemory() throws Exception {
        connect("350U0012345");
        CardTagGpsUhf uhf = CardTagGpsUhf.of(kdc);
        UHFStatus status = new UHFStatus();
        assertNull(reader.GetUHFTagList(1000, status)); // nothing in the field
        assertEquals(UHFStatus.UHF_NO_TAG_DETECTED, status.GetErrorCode());
        uhf.putUhfTag(EPC1, "E2801160", "00000000");
        uhf.putUhfTag(EPC2, "E2003412", "1234ABCD");
        ArrayList<byte[]> tags = reader.GetUHFTagList(1000, status);
        assertEquals(UHFStatus.UHF_SUCCESS, status.GetErrorCode());
        Set<String> epcs = new HashSet<>();
        for (byte[] tag : tags)
            epcs.add(KDCConverter.ToHexString(tag));
        assertEquals(new HashSet<>(java.util.Arrays.asList(EPC1, EPC2)), epcs);

        byte[] wrongPassword = {0, 0, 0, 1}, password = {0x12, 0x34, (byte) 0xAB, (byte) 0xCD};
        byte[] value = {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE};
        assertFalse(reader.WriteUHFTagMemory(password, KDCConstants.UHFMemoryBank.USER, 0, 2, value, status));
        assertEquals(UHFStatus.UHF_NOT_TAG_SELECTED, status.GetErrorCode());
        assertTrue(reader.SelectUHFTag(KDCConverter.ASCIIHexString2HexArray(EPC2), status));
        assertFalse(reader.WriteUHFTagMemory(wrongPassword, KDCConstants.UHFMemoryBank.USER, 0, 2, value, status));
        assertEquals(UHFStatus.UHF_ACCESS_PASSWORD_FAILED, status.GetErrorCode());
        assertTrue(reader.WriteUHFTagMemory(password, KDCConstants.UHFMemoryBank.USER, 1, 2, value, status));
        assertArrayEquals(new byte[]{0, 0, (byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE},
                reader.ReadUHFTagMemory(password, KDCConstants.UHFMemoryBank.USER, 0, 3, status));
        assertEquals("E2003412", KDCConverter.ToHexString(reader.ReadUHFTagMemory(password, KDCConstants.UHFMemoryBank.TID, 0, 2, status)));
        assertNull(reader.ReadUHFTagMemory(password, KDCConstants.UHFMemoryBank.TID, 1, 2, status));
        assertEquals(UHFStatus.UHF_MEMORY_OVERRUN, status.GetErrorCode());
    }

    @Test
    public void selectAndQueryParametersReadBackAsSet() throws Exception {
        connect("350U0012345");
        UHFStatus status = new UHFStatus();
        byte[] mask = {(byte) 0xE2, (byte) 0x80, 0x11};
        assertTrue(reader.SetUHFSelectParameter(4, 2, KDCConstants.UHFMemoryBank.EPC, 32, 20, mask, false, status));
        UHFResult.SelectParameter select = reader.GetUHFSelectParameter(status).GetSelectParameter();
        assertEquals(4, select.GetTarget());
        assertEquals(2, select.GetAction());
        assertEquals(KDCConstants.UHFMemoryBank.EPC, select.GetMemoryBank());
        assertEquals(32, select.GetPointer());
        assertEquals(20, select.GetMaskBitLength());
        assertArrayEquals(mask, select.GetMask());
        assertFalse(select.IsTruncation());

        assertTrue(reader.SetUHFQueryParameter(2, 1, 1, 4, 15, 0, 3, status));
        UHFResult.QueryParameter query = reader.GetUHFQueryParameter(status).GetQueryParameter();
        assertEquals(2, query.GetSession());
        assertEquals(1, query.GetTarget());
        assertEquals(1, query.GetAlgorithm());
        assertEquals("startQ maxQ minQ threshold", "4 15 0 3",
                query.GetStartQ() + " " + query.GetMaxQ() + " " + query.GetMinQ() + " " + query.GetThreshold());
    }
}
