// Stand-in for Play Core's internal caching provider (obfuscated in the served app-update): asks its delegate once.
package core;

public final class CachingProvider implements Provider {
    private static final Object UNSET = new Object();
    private volatile Provider delegate;
    private volatile Object instance = UNSET;

    private CachingProvider(Provider delegate) { this.delegate = delegate; }

    public static Provider of(Provider delegate) {
        if (delegate instanceof CachingProvider) return delegate;
        return new CachingProvider(delegate);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    instance = result;
                    delegate = null;
                }
            }
        }
        return result;
    }
}
