/*
 * Wraps the content in MaterialTheme with its defaults and adds nothing else.
 */
package com.belrozo.videobox.billing

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The module's Compose theme: the Material 3 theme around the content. */
@Composable
fun ZMComposeTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
