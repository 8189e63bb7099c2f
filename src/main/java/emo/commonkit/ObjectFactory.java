/*
 * Creates an instance of a class named at runtime through reflection and turns every failure into
 * an IllegalStateException.
 */
package emo.commonkit;

/**
 * Creates objects by class name: calls the public constructor of className with arg as its only argument.
 */
public final class ObjectFactory {
    private ObjectFactory() {
    }

    /**
     * Creates an object of className; throws IllegalStateException when the class is missing or cannot be created.
     */
    public static Object create(String className, Object arg) {
        try {
            for (java.lang.reflect.Constructor<?> c : Class.forName(className).getConstructors()) {
                // The first public constructor whose single parameter type accepts arg is used; a
                // null arg or a primitive parameter never matches.
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(arg)) {
                    return c.newInstance(arg);
                }
            }
            throw new IllegalStateException(className + " 没有以 " + arg + " 为参数的构造函数");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
