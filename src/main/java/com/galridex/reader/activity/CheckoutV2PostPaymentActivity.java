package com.galridex.reader.activity;

/**
 * The success screen of checkout v2 (org flag checkoutV2): the same order summary as PostPaymentActivity, reached
 * from the gateways with the same extras (ORDER_ID, TOTAL_PAYABLE_AMOUNT, ITEMS, ...).
 */
public class CheckoutV2PostPaymentActivity extends PostPaymentActivity {
}
