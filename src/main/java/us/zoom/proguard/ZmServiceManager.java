/*
 * A process-wide singleton map from a class to one service object. The instance lock guards it, so
 * register and getService may run on any thread.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** The meeting module's service registry: services register under their interface; none is registered by default. */
public class ZmServiceManager {
    private static final ZmServiceManager INSTANCE = new ZmServiceManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static ZmServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> type, T service) {
        // Registering the same class again replaces the earlier service.
        services.put(type, service);
    }

    @Nullable
    public synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        // type.cast keeps the generic result checked. An unregistered class yields null.
        return service == null ? null : type.cast(service);
    }

    /** Sends a message to the registered services; none listens without a meeting core. */
    public void sendMessage(Object message) {
    }
}
