package com.elberex.core.di;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * The app's dependency container. An instance is looked up by its class and an optional qualifier
 * annotation: first among the bindings, else built through the class's {@code @Inject} constructor
 * (or its no-argument one) with every parameter resolved the same way. A class marked
 * {@code @Singleton} and a type bound with {@link #bind} are built once.
 */
public class Assembly {

    private final Map<String, Provider<?>> bindings = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> singletons = new ConcurrentHashMap<>();

    /** One instance of {@code type}, made by {@code provider} on the first lookup. */
    public <T> void bind(Class<T> type, Provider<? extends T> provider) {
        Object[] made = new Object[1];
        bindings.put(key(type, null), () -> {
            synchronized (made) {
                if (made[0] == null) made[0] = provider.get();
                return made[0];
            }
        });
    }

    /** {@code type} under {@code qualifier}, asked of {@code provider} at every lookup. */
    public <T> void bindNamed(Class<T> type, Class<? extends Annotation> qualifier, Provider<? extends T> provider) {
        bindings.put(key(type, qualifier), provider);
    }

    /** {@code type} served by the class {@code implementation}, itself looked up as usual. */
    public <T> void bindImplementation(Class<T> type, Class<? extends T> implementation) {
        bindings.put(key(type, null), () -> getInstance(implementation));
    }

    public <T> T getInstance(Class<T> type) {
        return getNamedInstance(type, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T getNamedInstance(Class<T> type, Class<? extends Annotation> qualifier) {
        Provider<?> provider = bindings.get(key(type, qualifier));
        if (provider != null) return (T) provider.get();
        if (qualifier != null) throw new IllegalStateException("No binding for " + key(type, qualifier));
        if (!type.isAnnotationPresent(Singleton.class)) return create(type);
        Object single = singletons.get(type);
        if (single == null) {
            synchronized (singletons) {
                single = singletons.get(type);
                if (single == null) {
                    single = create(type);
                    singletons.put(type, single);
                }
            }
        }
        return (T) single;
    }

    private <T> T create(Class<T> type) {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)
                    || (chosen == null && constructor.getParameterCount() == 0)) chosen = constructor;
        }
        if (chosen == null || type.isInterface()) throw new IllegalStateException("No binding for " + type.getName());
        Class<?>[] types = chosen.getParameterTypes();
        Annotation[][] annotations = chosen.getParameterAnnotations();
        // Kotlin may add synthetic parameters (e.g. an enum's or inner class's); only the declared ones are resolved.
        int offset = types.length - annotations.length;
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<? extends Annotation> qualifier = null;
            if (i >= offset) {
                for (Annotation annotation : annotations[i - offset]) {
                    if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) qualifier = annotation.annotationType();
                }
            }
            args[i] = getNamedInstance(types[i], qualifier);
        }
        try {
            chosen.setAccessible(true);
            return type.cast(chosen.newInstance(args));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
    }

    private static String key(Class<?> type, Class<? extends Annotation> qualifier) {
        String name = type.isPrimitive() ? boxed(type).getName() : type.getName();
        return qualifier == null ? name : name + "@" + qualifier.getName();
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return Character.class;
    }
}
