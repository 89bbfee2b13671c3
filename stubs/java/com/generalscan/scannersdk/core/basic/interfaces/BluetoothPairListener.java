// Stand-in for com.generalscan.scannersdk.core.basic.interfaces.BluetoothPairListener (Generalscan scanner SDK, not served): pairing outcome.
package com.generalscan.scannersdk.core.basic.interfaces;

public interface BluetoothPairListener {
    /** The device is bonded; isBle tells whether it is a Bluetooth LE-only device. */
    void onPairSuccess(boolean isBle);

    /** The device asks for a PIN and none was given. */
    void onRequestPin();

    void onFailure(String errorMessage);
}
