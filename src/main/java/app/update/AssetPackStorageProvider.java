/*
 * Provider that creates a new AssetPackStorage on each get, using the context from the
 * ApplicationContextProvider it was given.
 */
package app.update;

import core.Provider;

public final class AssetPackStorageProvider implements Provider
{
    private final Provider contextProvider;

    public AssetPackStorageProvider(Provider contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    public final Object get()
    {
        return new AssetPackStorage(((ApplicationContextProvider) this.contextProvider).getContext());
    }
}
