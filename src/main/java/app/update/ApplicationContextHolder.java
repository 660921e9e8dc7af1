/*
 * Immutable holder for the application context, which the component's providers read through
 * ApplicationContextProvider.
 */
package app.update;

import android.content.Context;

final class ApplicationContextHolder
{
    private final Context applicationContext;

    ApplicationContextHolder(Context applicationContext)
    {
        this.applicationContext = applicationContext;
    }

    final Context getContext()
    {
        return this.applicationContext;
    }
}
