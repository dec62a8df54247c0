package us.zoom.bridge.core;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of the bridge services, by their interface. */
public class ServiceLocator {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    /** A null service removes the registration. */
    public static <T> void register(Class<T> type, @Nullable T service) {
        if (service == null) {
            sServices.remove(type);
        } else {
            sServices.put(type, service);
        }
    }

    @Nullable
    public static <T> T getService(Class<T> type) {
        return type.cast(sServices.get(type));
    }
}
