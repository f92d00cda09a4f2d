/*
 * Sends the same text to every number in the list, one message per number, choosing single or
 * multipart sending by the text's length.
 */
package com.selsatix.pkk.entities;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.List;

import javax.inject.Inject;

/** Sends one text message to each number through the platform's SmsManager. */
public class Smser {

    @Inject
    public Smser() {
    }

    public void sendSms(Context context, String message, List<String> numbers) {
        SmsManager smsManager = SmsManager.getDefault();
        for (String number : numbers) {
            // Element 0 is how many SMS parts the text needs; more than one part needs
            // divideMessage and the multipart call.
            if (SmsMessage.calculateLength(message, false)[0] <= 1) {
                smsManager.sendTextMessage(number, null, message, null, null);
            } else {
                smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(message), null, null);
            }
        }
    }
}
