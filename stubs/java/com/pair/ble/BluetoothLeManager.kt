// Stand-in for com.pair.ble.BluetoothLeManager (a BLE barcode scanner's SDK, not served): holds the GATT service and switches on the scanner's notifications.
package com.pair.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.IntentFilter

object BluetoothLeManager {
    /** For the callers that write `BluetoothLeManager.INSTANCE` as Java would. */
    val INSTANCE: BluetoothLeManager
        get() = this

    /** The running BluetoothLeService (it sets itself here while it exists), or null. */
    @JvmField
    var mBluetoothLeService: BluetoothLeService? = null

    fun getMBluetoothLeService(): BluetoothLeService? = mBluetoothLeService

    /** The actions BluetoothLeService broadcasts. */
    fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED)
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED)
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED)
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE)
        return intentFilter
    }

    /** Turns on notifications of every characteristic that can notify or indicate, so scans arrive as ACTION_DATA_AVAILABLE. */
    fun displayGattServices(gattServices: List<BluetoothGattService>?) {
        val service = mBluetoothLeService ?: return
        gattServices ?: return
        for (gattService in gattServices) {
            for (characteristic in gattService.characteristics) {
                val properties = characteristic.properties
                if (properties and (BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    service.setCharacteristicNotification(characteristic, true)
                }
            }
        }
    }
}
