/*
 * Broadcast receiver that, when the intent's action is SMS_RECEIVED, decodes the raw PDU extras
 * into SmsMessage objects.
 */
package com.seltevo.daelimlogisapp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.SmsMessage
import android.util.Log

class SMSReceiver : BroadcastReceiver() {
    val SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED"
    val TAG = "SmsReceiver"
    private fun parseSmsMessage(bundle: Bundle): List<SmsMessage> {
        // The pdus extra holds one byte array per message part, and format tells createFromPdu how
        // to decode each part.
        val objs = bundle["pdus"] as Array<Any?>?
        val messages = ArrayList<SmsMessage>()
        val format = bundle.getString("format")
        for (i in objs!!.indices) {
            Log.e("kis", "messages : " + objs.size)
            Log.e("kis", "format : $format")
            val message: SmsMessage = SmsMessage.createFromPdu(objs[i] as ByteArray, format)
            messages.add(i, message)
        }
        return messages
    }

    override fun onReceive(context: Context, intent: Intent){
        // Only intents whose action string equals SMS_RECEIVED are parsed; any other action is
        // ignored.
        if (intent.action == SMS_RECEIVED) parseSmsMessage(intent.extras!!)
    }
}
