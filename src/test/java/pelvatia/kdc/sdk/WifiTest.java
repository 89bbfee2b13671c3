package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiTest extends ReaderJobTest {
    @Test
    public void serverAddressProtocolAndCertificateReadBackAsSet() throws Exception {
        connect("350W0012345");
        assertTrue(reader.IsWiFiInstalled());
        assertTrue(reader.SetWiFiServerURLAddress("scanner.example.org")); // text + "\r"
        assertEquals("scanner.example.org", reader.GetWiFiServerURLAddress());
        assertTrue(reader.SetWiFiProtocol(KDCConstants.WiFiProtocol.TCP)); // ordinal, not the default UDP
        assertEquals(KDCConstants.WiFiProtocol.TCP, reader.GetWiFiProtocol());
        byte[] cert = "-----BEGIN CERTIFICATE-----\nMIIBszCCAVmgAwIBAgIUTEST\n-----END CERTIFICATE-----\n".getBytes();
        assertTrue(reader.SetWiFiCertification(cert)); // count + bytes; read back after a 2-byte length
        assertArrayEquals(cert, reader.GetWiFiCertification());
    }
}
