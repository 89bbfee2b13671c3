package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiTest extends ReaderJobTest {
    @Test
    public void wifiSettingsReadBackAsSet() throws Exception {
        connect("350W0012345");
        assertTrue(reader.IsWiFiInstalled());
        assertTrue(reader.EnableWiFiPower(true) && reader.IsWiFiPowerEnabled());
        assertTrue(reader.EnableWiFiAutoConnect(true) && reader.IsWiFiAutoConnectEnabled());
        assertTrue(reader.SetWiFiServerIPAddress("127.0.0.1"));
        assertEquals("127.0.0.1", reader.GetWiFiServerIPAddress());
        assertTrue(reader.SetWiFiServerURLAddress("scanner.example.org"));
        assertEquals("scanner.example.org", reader.GetWiFiServerURLAddress());
        assertTrue(reader.SetWiFiServerPortNumber(8443));
        assertEquals(8443, reader.GetWiFiServerPortNumber());
        assertTrue(reader.SetWiFiProtocol(KDCConstants.WiFiProtocol.TCP));
        assertEquals(KDCConstants.WiFiProtocol.TCP, reader.GetWiFiProtocol());
        assertTrue(reader.EnableWiFiSSL(true) && reader.IsWiFiSSLEnabled());
        assertTrue(reader.SetWiFiServerPage("/upload/scan"));
        assertEquals("/upload/scan", reader.GetWiFiServerPage());
        assertTrue(reader.SetWiFiApSSID("WAREHOUSE-2"));
        assertEquals("WAREHOUSE-2", reader.GetWiFiApSSID());
        assertTrue(reader.SetWiFiApPasscode("s3cret pass"));
        assertEquals("s3cret pass", reader.GetWiFiApPasscode());
        byte[] cert = "-----BEGIN CERTIFICATE-----\nMIIBszCCAVmgAwIBAgIUTEST\n-----END CERTIFICATE-----\n".getBytes();
        assertTrue(reader.SetWiFiCertification(cert));
        assertArrayEquals(cert, reader.GetWiFiCertification());
    }
}
