/*
 * Checks the connection states that a KDCReader reports to its state listener, which appends each
 * state number to states. Three paths are covered: connecting in the background with ConnectEx and
 * then losing the link; a reader of unknown model that fails configuration and is dropped; and a
 * listening reader accepting a reader that dials in. serverSocket waits for the listening state
 * and then reads the private server socket by reflection.
 */
package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import android.bluetooth.BluetoothServerSocket;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.reader.StandInReader;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends ReaderJobTest {
    @Test
    public void asyncConnectReturnsAtOnceAndALostLinkIsReported() throws Exception {
        kdc = new StandInReader("KDC350", ADDRESS, "350NM0012345").pair().powerOn();
        // The reader is built without a device, so it reports listening (1) before ConnectEx is
        // called.
        reader = new KDCReader(null, barcodes::add, null, null, null, (device, state) -> states.add(state), true);
        assertTrue(reader.ConnectEx(new KDCDevice<>(kdc.device())));
        // ConnectEx has already returned; awaitState blocks until state 3 is reported.
        awaitState(3);
        assertEquals(Arrays.asList(1, 0, 2, 7, 3), states); // listening until told to connect
        kdc.goOutOfRange();
        awaitState(4);
        assertFalse(reader.IsConnected());
    }

    @Test
    public void aReaderOfUnknownModelFailsConfigurationAndIsDropped() throws Exception {
        kdc = new StandInReader("KDC999", ADDRESS, "999S0000001").pair().powerOn();
        reader = new KDCReader(kdc.device(), null, barcodes::add, null, null, null, (device, state) -> states.add(state), true);
        awaitState(0);
        // This constructor is given the device, so connecting starts at once and no listening
        // state 1 comes before the 2.
        assertEquals(Arrays.asList(2, 7, 8, 0), states);
        assertFalse(reader.IsConnected());
    }

    @Test
    public void listeningReaderAcceptsTheReaderDialingInUntilDisconnected() throws Exception {
        reader = new KDCReader(null, barcodes::add, null, null, null, (device, state) -> states.add(state), true);
        kdc = new StandInReader("KDC350", ADDRESS, "350NM0012345").dialIn(serverSocket());
        awaitState(3);
        assertEquals(Arrays.asList(1, 7, 3), states);
        assertEquals("KDC350", reader.GetBluetoothName());

        reader.Listen();
        BluetoothServerSocket server = serverSocket();
        reader.Disconnect(); // stops listening
        kdc.dialIn(server);
        // The sleep gives the reader that dials in time to try, and with nobody listening the
        // reader stays unconnected.
        Thread.sleep(300);
        assertFalse(reader.IsConnected());
        // After the 3, Listen adds 0 and then 1, and Disconnect adds a final 0. The dial-in that
        // follows adds nothing.
        assertEquals(Arrays.asList(1, 7, 3, 0, 1, 0), states);
    }

    private BluetoothServerSocket serverSocket() throws Exception {
        // Waiting for state 1 means the field is read while the reader is listening.
        awaitState(1);
        Field server = KDCBluetoothConnection.class.getDeclaredField("serverSocket");
        server.setAccessible(true);
        return (BluetoothServerSocket) server.get(reader.getConnection());
    }
}
