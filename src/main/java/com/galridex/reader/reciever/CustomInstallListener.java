/*
 * Reads the install referrer extra and saves its utm_source value in app preferences under the key
 * "utm_source". The whole extra is URL-decoded and cut into &-separated pairs, and each pair's key
 * and value are decoded again before the key is compared.
 */
package com.galridex.reader.reciever;

import app.util.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CustomInstallListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String referrerIntentString = intent.getStringExtra("referrer");

        if (referrerIntentString != null) {
            try {
                String referrerString = URLDecoder.decode(referrerIntentString, "UTF-8");
                String[] referrerList = referrerString.split("&");
                for (String tempString : referrerList) {
                    if (!TextUtils.isEmpty(tempString)) {
                        // A pair is split on '=' unless it has no '=' but does have '-', so
                        // "utm_source-news" gives the key utm_source and the value news.
                        char delimeter = (tempString.contains("=") || !tempString.contains("-")) ? '=' : '-';
                        String[] result = tempString.split(String.valueOf(delimeter));
                        if (result.length > 1 && URLDecoder.decode(result[0], "UTF-8").equals("utm_source")) {
                            String referrerName = URLDecoder.decode(result[1], "UTF-8");
                            String strUTMSource = "utm_source";
                            AppPreferences.getInstance(context).setStringPref(strUTMSource, referrerName);
                            // Only the first utm_source pair is stored.
                            break;
                        }
                    }

                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A malformed escape stops the parse, so no later pair is read or stored.
                e.printStackTrace();
            }
        }
    }
}
