package pelvatia.kdc.sdk;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

/**
 * A reader as the SDK lists and connects it: the platform device (BluetoothDevice or UsbDevice),
 * its type ("BLUETOOTH" or "USB"), sub type ("CLASSIC", "SMART" or "USBDEVICE"), display name and
 * KDC name.
 */
public class KDCDevice<T> {
    private T device;
    private String type = "";
    private String subType = "";
    private String deviceName;
    private String kdcName;

    public KDCDevice() {
    }

    /** Type and sub type follow the device: BLUETOOTH/CLASSIC or USB/USBDEVICE. */
    public KDCDevice(T device) {
        setDevice(device);
        if (device instanceof BluetoothDevice) {
            type = "BLUETOOTH";
            subType = "CLASSIC";
        } else if (device instanceof UsbDevice) {
            type = "USB";
            subType = "USBDEVICE";
        }
    }

    public KDCDevice(String type, String subType, T device) {
        this.type = type;
        this.subType = subType;
        setDevice(device);
    }

    public T GetDevice() {
        return device;
    }

    public void setDevice(T device) {
        this.device = device;
    }

    public String GetType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String GetSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String GetKdcName() {
        return kdcName;
    }

    public void setKdcName(String kdcName) {
        this.kdcName = kdcName;
    }
}
