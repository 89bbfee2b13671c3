/*
 * Keeps one process-wide link between a Bluetooth barcode scanner session and a client Messenger.
 * init stores the application context, gets the default adapter and starts a connect session.
 * pairDevice pairs a device whose name contains "PAIR", and when pairing succeeds, connectDevice
 * connects the session to the stored address. Once the session is ready, its listener builds
 * barcodes from the data chunks it receives and forwards them and battery readings to the client.
 * That client registers through the Messenger from getMMessenger, which also forwards
 * REQUEST_COMMAND text to the scanner. init must run before pairDevice, because the pair
 * controller and the session both need the stored context.
 */
package com.seltevo.daelimlogisapp

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.widget.Toast
import com.seltevo.daelimlogisapp.common.Features
import com.generalscan.scannersdk.core.basic.interfaces.BluetoothPairListener
import com.generalscan.scannersdk.core.basic.interfaces.CommunicateListener
import com.generalscan.scannersdk.core.basic.interfaces.IConnectSession
import com.generalscan.scannersdk.core.basic.interfaces.SessionListener
import com.generalscan.scannersdk.core.session.bluetooth.connect.BluetoothConnectSession
import com.generalscan.scannersdk.core.session.bluetooth.utils.BluetoothPairCtl

class SingleTonScan {
    /**
     * Application context set by init; null until then, and the pair controller, session and
     * toasts depend on it.
     */
    internal var mContext: Context? = null
    internal var mBluetoothConnectSession: BluetoothConnectSession? = null
    /**
     * Collects the chunks of the scan in progress; onDataReceived appends to it and clears it
     * after each completed barcode.
     */
    internal val barcode = StringBuffer()
    /**
     * Address written by pairDevice and read later by connectDevice, once the pair listener
     * reports success.
     */
    private var mSelectedDeviceAddress: StringBuffer? = null
    private var mPairController: BluetoothPairCtl? = null
    /**
     * Reply target registered by a SET_HANDLER message; while it is null, sendMsgToActivity sends
     * nothing.
     */
    private var mClient: Messenger? = null
    private var mBluetoothAdapter: BluetoothAdapter? = null

    /**
     * The holder object is initialised on first access, so the single SingleTonScan is built
     * lazily and only once.
     */
    private object LazyHolder {
        val SINGLE_TON_SCAN = SingleTonScan()
    }

    companion object {
        val instance: SingleTonScan
            get() = LazyHolder.SINGLE_TON_SCAN
    }

    inner class PairListener() : BluetoothPairListener {
        override fun onPairSuccess(isBle: Boolean) {
            connectDevice()
        }

        override fun onRequestPin() {}

        override fun onFailure(errorMessage: String) {
        }
    }

    fun init(context: Context) {
        mContext = context.applicationContext
        // The adapter is fetched only once, but every init call builds a new session through
        // initBluetooth.
        if (mBluetoothAdapter == null) mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        initBluetooth()
    }

    fun pairDevice(deviceDiscovery: Boolean?, address: String, name: String) {
        mSelectedDeviceAddress = StringBuffer(address)
        // Only names containing "PAIR" start pairing; any other name just records the address. The
        // controller is created once and reused; without a context it stays null and no pairing
        // happens.
        if (name.contains("PAIR")) {
            if (mPairController == null)
                this.mPairController =
                    if (mContext != null) BluetoothPairCtl(mContext!!, PairListener()) else null
            this.mSelectedDeviceAddress?.let {
                this.mPairController?.tryPairDevice(it.toString(), "")
            }
        }
    }

    private fun connectDevice() {
        val device =
            mBluetoothAdapter?.getRemoteDevice(mSelectedDeviceAddress?.toString())
        mBluetoothConnectSession?.setBluetoothDeviceToConnect(device)
        mBluetoothConnectSession?.connect()
    }

    private fun initBluetooth() {
        // Each call replaces the session; the session listener is set before startSession so that
        // the onSessionReady callback is not missed.
        this.mBluetoothConnectSession =
            mContext?.applicationContext?.let { BluetoothConnectSession(it) }
        mBluetoothConnectSession?.setSessionListener(object : SessionListener {
            override fun onSessionStartTimeOut(iConnectSession: IConnectSession) {}

            override fun onSessionReady(iConnectSession: IConnectSession) {
                // The communication listener is attached only after the session reports ready, so
                // no data callbacks arrive before that.
                mBluetoothConnectSession?.setConnectListener(object : CommunicateListener {
                    override fun onDisconnected() {
                        Features.tvBluetoothState = "disconnect"
                    }

                    override fun onConnectFailure(errorMessage: String) {
                        Toast.makeText(
                            this@SingleTonScan.mContext,
                            errorMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun onConnected() {
                        Toast.makeText(this@SingleTonScan.mContext, "S2 연결", Toast.LENGTH_LONG)
                            .show()
                        Features.tvBluetoothState = "connect"

                    }

                    override fun onCommandCallback(name: String, data: String) {}
                    override fun onCommandNoResponse(errorMessage: String) {}
                    // A "\r\n" chunk ends the barcode; earlier chunks are accumulated
                    override fun onDataReceived(data: String) {
                        // Example: the chunks "AB", "12" and "\r\n" send "AB12" with
                        // RETURN_BARCODE, and the buffer is then empty for the next scan.
                        if (data != "\r\n") {
                            barcode.append(data)
                        } else {
                            sendMsgToActivity(Features.RETURN_BARCODE, barcode.toString())
                            barcode.setLength(0)
                        }
                    }

                    override fun onRawDataReceiveError(
                        errorMessage: String,
                        source: String
                    ) {
                    }

                    override fun onRawDataReceived(data: Byte) {}
                    override fun onBatteryDataReceived(voltage: String, percentage: String) {
                        // Voltage "3.9" and percentage "80" are sent as the single text "3.9:80".
                        sendMsgToActivity(
                            Features.RETURN_BATTERY,
                            "$voltage:$percentage"
                        )
                    }
                })
            }
        })
        this.mBluetoothConnectSession?.startSession()
    }

    /**
     * Handler() binds to the Looper of the thread that first touches instance, so that thread
     * needs one. The callback returns false, so the handler's own handleMessage also runs.
     */
    private val mMessenger =
        Messenger(Handler(Handler.Callback { msg ->
            Log.w("test", "ControlService - message what : " + msg.what + " , msg.obj " + msg.obj)
            if (msg.what == Features.REQUEST_COMMAND) {
                val str = msg.data.getString("command")
                if (str != null)
                    // A message without a "command" string is ignored; otherwise the text goes to
                    // the scanner as data.
                    this.mBluetoothConnectSession?.sendData(str)
            } else if (msg.what == Features.SET_HANDLER) {
                // From now on, barcode and battery messages go to this replyTo Messenger.
                mClient = msg.replyTo
            }else if(msg.what == Features.RESET_HANDELR){
                mClient = null
            }
            false
        }))

    fun getMMessenger(): Messenger {
        return mMessenger
    }

    /**
     * The text is packed under the key "text" with what set to sendValue. A RemoteException,
     * raised for example when the client's process is gone, is caught, so the message is simply
     * dropped.
     */
    internal fun sendMsgToActivity(sendValue: Int, text: String) {
        try {
            val bundle = Bundle()
            bundle.putString("text", text)
            val msg = Message.obtain(null, sendValue)
            msg.data = bundle
            mClient?.send(msg)
        } catch (e: RemoteException) {
        }
    }

    fun connecting(): Boolean? {
        // Null when no session exists, that is, before init has run.
        return this.mBluetoothConnectSession?.isConnected
    }
}
