/*
 * Provider that builds a new AppUpdateManagerImpl on every get, taking the install service and
 * state helper from their providers and the context from the context provider.
 */
package app.update;

import core.Provider;

public final class AppUpdateManagerImplProvider implements Provider
{
    private final Provider installServiceProvider;
    private final Provider installStateHelperProvider;
    private final Provider contextProvider;

    public AppUpdateManagerImplProvider(Provider installServiceProvider, Provider installStateHelperProvider, Provider contextProvider)
    {
        this.installServiceProvider = installServiceProvider;
        this.installStateHelperProvider = installStateHelperProvider;
        this.contextProvider = contextProvider;
    }

    public final Object get()
    {
        // The context provider is cast to ApplicationContextProvider, so handing this class any
        // other Provider fails with a ClassCastException here.
        return new AppUpdateManagerImpl((AppUpdateService) this.installServiceProvider.get(), (InstallStateHelper) this.installStateHelperProvider.get(), ((ApplicationContextProvider) this.contextProvider).getContext());
    }
}
