/*
 * Closes itself as soon as it is created, showing nothing, so the screen that started it comes
 * back.
 */
package com.galridex.reader.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Institute login, started from LoginScreenActivity's institute button (with IS_CART_READY and BOOK_ENTITY_FLAG).
 * That button is always hidden, so this screen is never reached; it closes and the login screen stays.
 */
public class InstituteUserLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
