/*
 * Provider that returns the manager from the wrapped provider after casting it to
 * AppUpdateManagerImpl and passing it to Checks.checkNotNull; it creates nothing itself.
 */
package app.update;

import core.Checks;
import core.Provider;

public final class SingletonAppUpdateManagerProvider implements Provider
{
    private final Provider updateManagerProvider;

    public SingletonAppUpdateManagerProvider(Provider updateManagerProvider)
    {
        this.updateManagerProvider = updateManagerProvider;
    }

    public final Object get()
    {
        AppUpdateManagerImpl updateManager = (AppUpdateManagerImpl) this.updateManagerProvider.get();
        Checks.checkNotNull(updateManager);
        return updateManager;
    }
}
