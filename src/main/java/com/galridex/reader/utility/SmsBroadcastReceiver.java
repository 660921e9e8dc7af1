/*
 * Receives SMS Retriever broadcasts and passes the outcome to listener: the user-consent intent on
 * success, a timeout callback on timeout. Other status codes are ignored, and listener must be
 * assigned before a broadcast arrives.
 */
package com.galridex.reader.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsBroadcastReceiver extends BroadcastReceiver {
    public SmsListener listener;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch(status.getStatusCode()) {
                // Launching this consent intent is what shows the user the prompt to share the
                // message.
                case CommonStatusCodes
                        .SUCCESS:
                    // Hand the user-consent intent to the listener
                    Intent consentIntent =
                            extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    listener.onConsentIntent(consentIntent);
                    break;
                case CommonStatusCodes
                        .TIMEOUT:
                    // Waiting for SMS timed out
                    listener.onTimeout();
                    break;
            }
        }
    }

    /**
     * Implemented by whoever waits for the message; each SUCCESS or TIMEOUT broadcast triggers
     * exactly one of these two methods.
     */
    public interface SmsListener {
        void onConsentIntent(Intent intent);
        void onTimeout();
    }
    
}
