package com.belrozo.videobox.ptapp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the native engine's calls into the SDK's bridges: calls a bridge's callback by
 * name, whatever its access, the way the engine does through JNI.
 */
public final class EngineCallbacks {
    private EngineCallbacks() {
    }

    public static void raise(Object bridge, String callback, Object... args) {
        for (Class<?> c = bridge.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(callback) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        m.invoke(bridge, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException
                                ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException(bridge.getClass().getName() + " has no callback " + callback);
    }
}
