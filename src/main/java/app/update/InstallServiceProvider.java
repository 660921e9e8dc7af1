/*
 * Provider that creates a new AppUpdateService on each get from the application context and an
 * AssetPackStorage taken from the storage provider. The context provider must be an
 * ApplicationContextProvider, because it is cast to one.
 */
package app.update;

import core.Provider;

public final class InstallServiceProvider implements Provider
{
    private final Provider contextProvider;
    private final Provider assetPackStorageProvider;

    public InstallServiceProvider(Provider contextProvider, Provider assetPackStorageProvider)
    {
        this.contextProvider = contextProvider;
        this.assetPackStorageProvider = assetPackStorageProvider;
    }

    public final Object get()
    {
        return new AppUpdateService(((ApplicationContextProvider) this.contextProvider).getContext(), (AssetPackStorage) this.assetPackStorageProvider.get());
    }
}
