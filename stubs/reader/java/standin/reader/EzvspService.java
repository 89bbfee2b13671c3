// Stand-in for the EZVSP service app, which owns the readers' Bluetooth links and lends them to the SDK
// through a binder (interface "pelvatia.kdc.ezvsp.IEZVSPService", see pelvatia.kdc.sdk.KDCServiceConnection).
package standin.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EzvspService extends Binder {
    static final String DESCRIPTOR = "pelvatia.kdc.ezvsp.IEZVSPService";
    // calls from the SDK, and calls back to its callback binder
    static final int REGISTER = IBinder.FIRST_CALL_TRANSACTION, CONNECT = REGISTER + 1, LISTEN = REGISTER + 2,
            DISCONNECT = REGISTER + 3, WRITE = REGISTER + 4;
    static final int STATE = IBinder.FIRST_CALL_TRANSACTION, DATA = STATE + 1;

    public static final ComponentName COMPONENT = new ComponentName("pelvatia.kdc.ezvsp", "pelvatia.kdc.ezvsp.EZVSPService");

    private final Map<String, DeviceLink.Engine> readers = new ConcurrentHashMap<>();
    private final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "StandinEzvsp");
        t.setDaemon(true);
        return t;
    });
    private volatile IBinder callback;
    private volatile DeviceLink link;
    private volatile String linked;

    /** Installs the service app: it answers the default START and BIND actions, and binding it gives this binder. */
    public EzvspService install(Application app) {
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(COMPONENT);
        IntentFilter filter = new IntentFilter("intent.action.pelvatia.kdc.ezvsp.BIND");
        filter.addAction("intent.action.pelvatia.kdc.ezvsp.START");
        shadowOf(app.getPackageManager()).addIntentFilterForService(COMPONENT, filter);
        shadowOf(app).setComponentNameAndServiceForBindService(COMPONENT, this);
        return this;
    }

    /** A reader in the service's reach at this Bluetooth address. */
    public EzvspService addReader(String address, DeviceLink.Engine engine) {
        readers.put(address, engine);
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < REGISTER || code > WRITE)
            return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        boolean ok = true;
        switch (code) {
            case REGISTER:
                callback = data.readStrongBinder();
                break;
            case CONNECT:
                String address = data.readString();
                ok = readers.containsKey(address);
                if (ok)
                    service.execute(() -> open(address));
                break;
            case LISTEN:
                break;
            case DISCONNECT:
                service.execute(() -> close(0));
                break;
            case WRITE:
                DeviceLink l = link;
                byte[] bytes = data.createByteArray();
                ok = l != null;
                if (ok)
                    l.fromHost(bytes);
                break;
        }
        if (reply != null) {
            reply.writeNoException();
            reply.writeInt(ok ? 1 : 0);
        }
        return true;
    }

    private void open(String address) {
        close(-1);
        DeviceLink.Engine engine = readers.get(address);
        if (engine == null)
            return;
        link = new DeviceLink(bytes -> call(DATA, p -> p.writeByteArray(bytes))).start(engine);
        linked = address;
        call(STATE, p -> {
            p.writeInt(3);
            p.writeString(address);
        });
    }

    /** Drops the link; reports newState unless it is -1. */
    private void close(int newState) {
        DeviceLink l = link;
        String address = linked;
        link = null;
        if (l == null)
            return;
        l.close();
        if (newState >= 0)
            call(STATE, p -> {
                p.writeInt(newState);
                p.writeString(address);
            });
    }

    private interface Args {
        void write(Parcel p);
    }

    private void call(int code, Args args) {
        IBinder cb = callback;
        if (cb == null)
            return;
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            args.write(data);
            cb.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            callback = null;
        } finally {
            data.recycle();
        }
    }
}
