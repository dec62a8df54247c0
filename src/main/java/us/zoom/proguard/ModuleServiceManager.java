/*
 * Process-wide registry mapping a service interface to one implementation in a ConcurrentHashMap.
 * Registering again replaces the earlier entry.
 */
package us.zoom.proguard;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of the module services, by their interface. */
public class ModuleServiceManager {
    private static final ModuleServiceManager INSTANCE = new ModuleServiceManager();

    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    public static ModuleServiceManager getInstance() {
        return INSTANCE;
    }

    /** A null service removes the registration. */
    public <T> void registerService(Class<T> type, @Nullable T service) {
        if (service == null) {
            mServices.remove(type);
        } else {
            mServices.put(type, service);
        }
    }

    @Nullable
    public <T> T getService(Class<T> type) {
        // The lookup uses the exact class key, so a service registered under a subtype is not
        // found by its supertype.
        return type.cast(mServices.get(type));
    }
}
