package pelvatia.kdc.sdk;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.reader.StandInReader;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInReader.InsecureRfcomm.class)
public class SetUpTearDownTest extends ReaderJobTest {
    @Test
    public void readerWithoutArgumentsConnectsToTheBondedReaderAndLetsGoOnDisconnect() throws Exception {
        kdc = new StandInReader("KDC350", ADDRESS, "350NM0012345").pair().powerOn();
        reader = new KDCReader();
        reader.SetKDCConnectionListenerEx((device, state) -> states.add(state));
        assertTrue(reader.Connect());
        awaitState(3);
        assertEquals("KDC350NM", reader.GetKDCModelName());
        reader.Disconnect();
        awaitState(0);
        assertFalse(reader.IsConnected());
        // Once disconnected, the model name is empty.
        assertEquals("", reader.GetKDCModelName());
    }

    @Test
    public void configurationAfterConnectFollowsTheModelsOptions() throws Exception {
        connect("350NM0012345");
        // Exactly these three states are reported, in this order.
        assertEquals(Arrays.asList(2, 7, 3), states); // 3 only once configured
        // Each command is sent after a W; the 2D model also gets GnMDS and GRFS, which the 1D
        // model below does not.
        assertEquals("[W, M, W, V, W, w{00}{00}{00}{01}, W, GnMDS{00}{00}{00}{00}, W, GRFS{00}{00}{00}{01}, W, bTV]",
                kdc.commands.toString());
        reader.Disconnect();
        kdc.goOutOfRange();
        connect("300S0012345");
        assertEquals("[W, M, W, V, W, w{00}{00}{00}{01}, W, bTV]", kdc.commands.toString());
        assertFalse(reader.IsModel2D());
    }
}
