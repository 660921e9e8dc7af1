/*
 * Public entry point that returns the manager from the shared component, creating that component
 * on first use.
 */
package app.update;

import android.content.Context;

public final class AppUpdateManagerFactory
{
    public static AppUpdateManager create(Context context)
    {
        return AppUpdateComponentHolder.getComponent(context).getAppUpdateManager();
    }
}
