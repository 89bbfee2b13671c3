// Stand-in for com.generalscan.scannersdk.core.session.bluetooth.utils.BluetoothPairCtl (Generalscan scanner SDK, not served): bonds with a scanner by address.
package com.generalscan.scannersdk.core.session.bluetooth.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.generalscan.scannersdk.core.basic.interfaces.BluetoothPairListener;

import java.nio.charset.StandardCharsets;

public class BluetoothPairCtl {
    private final Context mContext;
    private final BluetoothPairListener mListener;
    private BroadcastReceiver mReceiver;

    public BluetoothPairCtl(Context context, BluetoothPairListener listener) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mListener = listener;
    }

    /**
     * Bonds with the device at this address (at once onPairSuccess when it is bonded already). A PIN request is
     * answered with pin when one is given, else reported with onRequestPin.
     */
    public void tryPairDevice(String address, String pin) {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            mListener.onFailure(adapter == null ? "Bluetooth is not available" : "Invalid address: " + address);
            return;
        }
        try {
            final BluetoothDevice device = adapter.getRemoteDevice(address);
            final boolean isBle = device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                mListener.onPairSuccess(isBle);
                return;
            }
            unregister();
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (changed == null || !address.equals(changed.getAddress())) {
                        return;
                    }
                    if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
                        if (pin != null && !pin.isEmpty()) {
                            changed.setPin(pin.getBytes(StandardCharsets.UTF_8));
                        } else {
                            mListener.onRequestPin();
                        }
                        return;
                    }
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                    if (state == BluetoothDevice.BOND_BONDED) {
                        unregister();
                        mListener.onPairSuccess(isBle);
                    } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
                        unregister();
                        mListener.onFailure("Pairing with " + address + " failed");
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
            if (!device.createBond()) {
                unregister();
                mListener.onFailure("Pairing with " + address + " could not start");
            }
        } catch (SecurityException e) {
            unregister();
            mListener.onFailure(String.valueOf(e.getMessage()));
        }
    }

    private void unregister() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
