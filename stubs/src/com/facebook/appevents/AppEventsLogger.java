// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK, see FacebookSdk): app events are kept in
// this process only (no Facebook app id here).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Drops the event, unlike the SDK, which queues it for upload to Facebook.
     */
    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
    }
}
