package com.elvenor.advlib.util.reflect;

import java.lang.reflect.Field;

/**
 * Reads fields by name, private or inherited, along a chain: {@code on(ad).field("a").get("b")}.
 * A missing field throws a {@link RuntimeException}, and so does a null link in the chain.
 */
public class Reflect {
    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    public Reflect field(String name) {
        // Each link wraps the value it read, so a null value makes the next get throw.
        return on(get(name));
    }

    public Object get(String name) {
        if (object == null) throw new IllegalStateException("no object to read " + name + " from");
        // The walk goes from the runtime class up to Object. A subclass field hides a superclass
        // field of the same name.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + object.getClass().getName());
    }
}
