/*
 * Finds a public constructor that matches a list of arguments by count and type, and returns null
 * instead of throwing on any reflective failure.
 */
package emo.commonkit;

import java.lang.reflect.Constructor;

/**
 * Creates objects by class name and arguments: uses the public constructor with as many parameters, each accepting its value (primitives accept their wrappers).
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** Creates an object of className; null when the class is missing, no constructor fits or creation fails. */
    public static Object newInstance(String className, Object... args) {
        try {
            for (Constructor<?> c : Class.forName(className).getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                boolean fits = types.length == args.length;
                for (int i = 0; fits && i < types.length; i++) {
                    // Primitive parameter types are swapped for their wrappers, so an int
                    // parameter accepts an Integer argument.
                    Class<?> t = types[i].isPrimitive()
                        ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
                    // A null argument fits only reference parameters.
                    fits = args[i] == null ? !types[i].isPrimitive() : t.isInstance(args[i]);
                }
                if (fits) {
                    // The first fitting constructor in getConstructors order is used, and an
                    // exception thrown inside it also ends in null.
                    return c.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // Class missing from the program or cannot be created
        }
        return null;
    }
}
