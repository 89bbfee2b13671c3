package pelvatia.kdc.sdk;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.app.Application;

import org.junit.After;
import org.robolectric.annotation.Config;

import standin.reader.StandInReader;

/** What the job tests share: a stand-in reader, a KDCReader connected to it, the states and barcodes it reported. */
@Config(sdk = 35, application = Application.class) // the SDK needs no app: a plain Application
public abstract class ReaderJobTest {
    static final String ADDRESS = "00:11:22:33:44:55";
    final List<Integer> states = new CopyOnWriteArrayList<>();
    final BlockingQueue<KDCData> barcodes = new LinkedBlockingQueue<>();
    StandInReader kdc;
    KDCReader reader;

    /** Pairs and powers on a reader with this serial number and connects to it (secure socket, sync). */
    KDCReader connect(String serialNumber) throws Exception {
        kdc = new StandInReader("KDC" + serialNumber.replaceAll("\\D.*", ""), ADDRESS, serialNumber).pair().powerOn();
        reader = new KDCReader(kdc.device(), null, barcodes::add, null, null, null, (device, state) -> states.add(state), true);
        awaitState(3);
        return reader;
    }

    void awaitState(int state) throws InterruptedException {
        for (int i = 0; i < 500 && !states.contains(state); i++)
            Thread.sleep(20);
        assertTrue("state " + state + " in " + states, states.contains(state));
    }

    KDCData nextBarcode() throws InterruptedException {
        return barcodes.poll(5, TimeUnit.SECONDS);
    }

    @After
    public void disconnect() {
        if (reader != null)
            reader.Disconnect();
        if (kdc != null)
            kdc.goOutOfRange();
    }
}
