/*
 * Builds the object graph behind getAppUpdateManager. An application-context provider feeds the
 * providers for asset-pack storage, the install service and the install-state helper, and these
 * feed the manager provider and a checking provider on top of it. All of them except the context
 * provider are wrapped with CachingProvider.of.
 */
package app.update;

import core.CachingProvider;
import core.Provider;

public final class AppUpdateComponent
{
    private final Provider applicationContextProvider;
    private final Provider assetPackStorageProvider;
    private final Provider installServiceProvider;
    private final Provider installStateHelperProvider;
    private final Provider updateManagerProvider;
    private final AppUpdateComponent self = this;
    private final Provider singletonUpdateManagerProvider;

    AppUpdateComponent(ApplicationContextHolder contextHolder, ComponentModuleTag tag)
    {
        // The order of these assignments matters: each provider is given fields assigned on
        // earlier lines, so moving a line above one whose field it reads would pass null.
        this.applicationContextProvider = new ApplicationContextProvider(contextHolder);
        this.assetPackStorageProvider = CachingProvider.of(new AssetPackStorageProvider(this.applicationContextProvider));
        this.installServiceProvider = CachingProvider.of(new InstallServiceProvider(this.applicationContextProvider, this.assetPackStorageProvider));
        this.installStateHelperProvider = CachingProvider.of(new InstallStateHelperProvider(this.applicationContextProvider));
        this.updateManagerProvider = CachingProvider.of(new AppUpdateManagerImplProvider(this.installServiceProvider, this.installStateHelperProvider, this.applicationContextProvider));
        this.singletonUpdateManagerProvider = CachingProvider.of(new SingletonAppUpdateManagerProvider(this.updateManagerProvider));
    }

    public final AppUpdateManager getAppUpdateManager()
    {
        return (AppUpdateManager) this.singletonUpdateManagerProvider.get();
    }
}
