/*
 * Creates an object by class name by calling the first public constructor, in getConstructors
 * order, whose parameter count and types accept the arguments. Reflection failures become
 * IllegalStateException.
 */
package emo.commonkit;

import java.lang.reflect.Constructor;

/**
 * Builds components by class name (dialogs loaded only when used, as the watermark dialog): takes the first constructor with as many parameters, each accepting its argument.
 */
public final class ComponentFactory {
    private ComponentFactory() {
    }

    /**
     * Returns a new object of className; throws IllegalStateException when the class or a fitting constructor is missing, or creation fails.
     */
    public static Object create(String className, Object... args) {
        try {
            for (Constructor<?> c : Class.forName(className).getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                boolean fits = types.length == args.length;
                for (int i = 0; fits && i < types.length; i++) {
                    // A null argument fits only a reference type. A primitive parameter takes only
                    // a Boolean for boolean or an Integer for int, so a Long never fits long.
                    fits = args[i] == null ? !types[i].isPrimitive()
                        : types[i].isPrimitive() ? types[i] == boolean.class && args[i] instanceof Boolean
                            || types[i] == int.class && args[i] instanceof Integer : types[i].isInstance(args[i]);
                }
                if (fits) {
                    return c.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Exceptions thrown by the constructor itself arrive as InvocationTargetException and
            // are wrapped too.
            throw new IllegalStateException(className, e);
        }
        throw new IllegalStateException("no constructor: " + className);
    }
}
