/*
 * Keeps one process-wide AppUpdateComponent and creates it lazily on the first call, using the
 * application context derived from the given context.
 */
package app.update;

import android.content.Context;

import core.ShimmerLayoutBinding;

public final class AppUpdateComponentHolder
{
    private static AppUpdateComponent component;

    /**
     * Synchronized on the class, so concurrent first calls cannot build two components; later
     * calls ignore their context argument and return the stored component.
     */
    static synchronized AppUpdateComponent getComponent(Context context)
    {
        if (component == null)
        {
            AppUpdateComponentBuilder builder = new AppUpdateComponentBuilder((ComponentBuilderTag) null);
            ApplicationContextHolder contextHolder = new ApplicationContextHolder(ShimmerLayoutBinding.getApplicationContext(context));
            component = builder.setContextHolder(contextHolder).build();
        }

        return component;
    }
}
