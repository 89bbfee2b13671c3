/*
 * Receives system USB attach and detach broadcasts. For a device that
 * KDCUsbConnection.isSupportedDevice accepts, it calls the reader's handleUsbStatusChanged.
 */
package pelvatia.kdc.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.lang.ref.WeakReference;

/** Tells the reader when a supported USB reader is attached (true) or detached (false). */
class KDCUsbBroadcastReceiver extends BroadcastReceiver {
    /**
     * A weak reference, so the registered receiver does not keep the reader reachable; once the
     * reader is collected, broadcasts are ignored.
     */
    private final WeakReference<KDCReader> wrReader;

    KDCUsbBroadcastReceiver(KDCReader reader) {
        wrReader = new WeakReference<>(reader);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KDCReader reader = wrReader.get();
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // A missing or unsupported device drops the broadcast, and so does any action other than
        // attach or detach.
        if (reader == null || !KDCUsbConnection.isSupportedDevice(device))
            return;
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction()))
            reader.handleUsbStatusChanged(true);
        else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction()))
            reader.handleUsbStatusChanged(false);
    }
}
