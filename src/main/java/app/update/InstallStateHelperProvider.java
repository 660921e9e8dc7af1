/*
 * Provider that creates a new InstallStateHelper on each get, using the context read from the
 * ApplicationContextProvider.
 */
package app.update;

import core.Provider;

public final class InstallStateHelperProvider implements Provider
{
    private final Provider contextProvider;

    public InstallStateHelperProvider(Provider contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    public final Object get()
    {
        return new InstallStateHelper(((ApplicationContextProvider) this.contextProvider).getContext());
    }
}
