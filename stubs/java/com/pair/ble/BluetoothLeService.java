// Stand-in for com.pair.ble.BluetoothLeService (a BLE barcode scanner's SDK, not served): a GATT client that broadcasts connection state and notified data.
package com.pair.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * Bound (LocalBinder) or started, it registers itself as BluetoothLeManager.mBluetoothLeService while it exists.
 * Broadcasts (to this app's receivers) ACTION_GATT_CONNECTED / _DISCONNECTED / _SERVICES_DISCOVERED and
 * ACTION_DATA_AVAILABLE with EXTRA_DATA: the notified value as text.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    public static final String ACTION_GATT_CONNECTED = "com.pair.ble.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.pair.ble.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.pair.ble.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.pair.ble.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.pair.ble.EXTRA_DATA";
    /** The Client Characteristic Configuration descriptor that switches notifications on. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    /** Descriptor writes wait here: GATT runs one operation at a time. */
    private final Queue<BluetoothGattDescriptor> mPendingDescriptorWrites = new ArrayDeque<>();
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;

    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothLeManager.mBluetoothLeService = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        close();
        if (BluetoothLeManager.mBluetoothLeService == this) {
            BluetoothLeManager.mBluetoothLeService = null;
        }
        super.onDestroy();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                Log.i(TAG, "Connected; discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (mPendingDescriptorWrites) {
                    mPendingDescriptorWrites.clear();
                }
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                Log.w(TAG, "onServicesDiscovered status " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (mPendingDescriptorWrites) {
                mPendingDescriptorWrites.poll();
                writeNextDescriptor();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                byte[] value) {
            broadcastData(value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastData(characteristic.getValue());
        }
    };

    private void broadcastData(byte[] value) {
        if (value != null && value.length > 0) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, new String(value, StandardCharsets.UTF_8));
        }
    }

    private void broadcastUpdate(String action, String data) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /** Connects (or reconnects) to the GATT server of the device with this address; false when that cannot start. */
    public boolean connect(String address) {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "BluetoothAdapter not available or bad address: " + address);
            return false;
        }
        try {
            if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
                return mBluetoothGatt.connect();
            }
            close();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
            mBluetoothDeviceAddress = address;
            return mBluetoothGatt != null;
        } catch (SecurityException e) {
            Log.w(TAG, "connect refused", e);
            return false;
        }
    }

    /** Drops the connection; ACTION_GATT_DISCONNECTED follows. */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.disconnect();
            } catch (SecurityException e) {
                Log.w(TAG, "disconnect refused", e);
            }
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            try {
                mBluetoothGatt.close();
            } catch (SecurityException e) {
                Log.w(TAG, "close refused", e);
            }
            mBluetoothGatt = null;
            mBluetoothDeviceAddress = null;
        }
    }

    /** The services the connected device offers (known after ACTION_GATT_SERVICES_DISCOVERED), or null. */
    public List<BluetoothGattService> getSupportedGattServices() {
        return mBluetoothGatt == null ? null : mBluetoothGatt.getServices();
    }

    /** Switches notifications (or indications) of the characteristic on or off, locally and on the device. */
    @SuppressWarnings("deprecation")
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothGatt == null) {
            return;
        }
        try {
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        } catch (SecurityException e) {
            Log.w(TAG, "setCharacteristicNotification refused", e);
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return;
        }
        boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
        descriptor.setValue(!enabled ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        synchronized (mPendingDescriptorWrites) {
            mPendingDescriptorWrites.add(descriptor);
            if (mPendingDescriptorWrites.size() == 1) {
                writeNextDescriptor();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void writeNextDescriptor() {
        BluetoothGattDescriptor descriptor = mPendingDescriptorWrites.peek();
        if (descriptor == null || mBluetoothGatt == null) {
            return;
        }
        try {
            boolean started = Build.VERSION.SDK_INT >= 33
                    ? mBluetoothGatt.writeDescriptor(descriptor, descriptor.getValue()) == BluetoothStatusCodes.SUCCESS
                    : mBluetoothGatt.writeDescriptor(descriptor);
            if (!started) {
                mPendingDescriptorWrites.poll();
                writeNextDescriptor();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "writeDescriptor refused", e);
            mPendingDescriptorWrites.clear();
        }
    }
}
