package com.galridex.reader.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the payment gateway screens (RazorPay, Stripe, PayPal, ...): they use only AppCompatActivity behaviour
 * (content view, views, results, back press).
 */
public class BasePaymentActivity extends AppCompatActivity {
}
