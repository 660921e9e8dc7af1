// Stand-in for Play Core's internal provider interface (obfuscated in the served com.google.android.play:app-update).
package core;

public interface Provider {
    Object get();
}
