// Stand-in for Play Core's internal precondition checks (obfuscated in the served app-update).
package core;

public final class Checks {
    private Checks() { }

    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    public static <T> void checkBuilderRequirement(T value, Class<T> type) {
        if (value == null) throw new IllegalStateException(type.getCanonicalName() + " must be set");
    }
}
