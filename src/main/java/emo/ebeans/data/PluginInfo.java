/*
 * Builds a plugin instance by reflection, picking the one-argument or no-argument constructor by
 * whether a parameter type is given.
 */
package emo.ebeans.data;

/**
 * Creating plugin objects.
 */
public class PluginInfo {
    /**
     * Creates a plugin object by reflection: with a parameter type, calls the constructor taking it, else the no-argument one.
     * @param type the plugin class
     * @param paramType the constructor's parameter type, may be null
     * @param arg the constructor's argument
     * @param fallback the value returned when creation fails
     * @param quiet when true a failure returns fallback, else throws IllegalStateException
     */
    public static Object create(Class<?> type, Class<?> paramType, Object arg, Object fallback, boolean quiet) {
        try {
            // getDeclaredConstructor also finds non-public constructors, but calling one without
            // access throws IllegalAccessException, which lands in the catch.
            return paramType == null ? type.getDeclaredConstructor().newInstance()
                : type.getDeclaredConstructor(paramType).newInstance(arg);
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (quiet) {
                return fallback;
            }
            throw new IllegalStateException("cannot create plugin " + type.getName(), e);
        }
    }
}
