/*
 * Empty AppGlideModule subclass whose presence lets Glide's annotation processor generate the
 * app's Glide API.
 */
package com.galridex.reader.utility;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule{
}
