/*
 * Broadcasts a two-part SMS to the app and checks what its receiver writes to the log under the
 * tag kis. pdu builds each part from a fixed header taken from a byte table, with the part number
 * at its end, followed by the text in UTF-16BE. sendBroadcast and an idle main looper deliver the
 * message before the log is read.
 */
package com.seltevo.daelimlogisapp;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** One part of a concatenated SMS-DELIVER (3GPP TS 23.040) from 01012345678, UCS-2 text. */
    private static byte[] pdu(int part, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // UTF_16BE gives two bytes for each character here and adds no byte-order mark.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length byte is computed for each part as six plus the body length, and the part
        // number is the last header byte, written just before the body.
        pdu.writeBytes(new byte[] {0x00, 0x44, 0x0B, (byte) 0x81, 0x10, 0x10, 0x32, 0x54, 0x76, (byte) 0xF8, 0x00, 0x08,
                0x62, 0x21, 0x71, 0x02, 0x31, 0x00, 0x00, (byte) (6 + body.length), 0x05, 0x00, 0x03, 0x2A, 0x02, (byte) part});
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    @Test
    public void aTwoPartSmsIsParsedAndLogged() {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu(1, "[대림로지스] 인증번호는 "), pdu(2, "123456 입니다.")})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // sendBroadcast only queues the broadcast; idling the main looper is what runs the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = ShadowLog.getLogsForTag("kis").stream().map(log -> log.msg).collect(Collectors.toList());
        // For one broadcast the expected log holds each line twice, and 'messages : 2' matches the
        // two PDUs sent.
        assertEquals(List.of("messages : 2", "format : 3gpp", "messages : 2", "format : 3gpp"), logged);
    }
}
