/*
 * After the base payment setup the screen finishes straight away with RESULT_CANCELED, which is
 * all a caller waiting for a result ever receives.
 */
package com.galridex.reader.activity;

import android.os.Bundle;

/**
 * The PayU gateway screen, chosen by the org's gateway name. Its checkout page is not part of this app's code: the
 * screen closes without paying, so the order stays unpaid.
 */
public class PayuActivity extends BasePaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
