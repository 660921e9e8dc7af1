/*
 * Supplies the held context both as a typed Context and through the generic Provider get. Both
 * paths pass the context to Checks.checkNotNull before returning it.
 */
package app.update;

import android.content.Context;

import core.Checks;
import core.Provider;

public final class ApplicationContextProvider implements Provider
{
    private final ApplicationContextHolder contextHolder;

    public ApplicationContextProvider(ApplicationContextHolder contextHolder)
    {
        this.contextHolder = contextHolder;
    }

    public final Context getContext()
    {
        Context context = this.contextHolder.getContext();
        Checks.checkNotNull(context);
        return context;
    }

    public final Object get()
    {
        Context context = this.contextHolder.getContext();
        Checks.checkNotNull(context);
        return context;
    }
}
