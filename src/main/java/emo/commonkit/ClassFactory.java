/*
 * Loads classes by name and makes instances, arrays or static-call results by reflection, turning
 * lookup and construction failures into null instead of exceptions. find is the shared first step.
 * newInstanceWithControl tries a constructor taking AppContext2 first, then falls back to
 * newInstance and, where the class has one, a setMainControl call.
 */
package emo.commonkit;

import emo.system.AppContext2;

import java.lang.reflect.Array;

/**
 * Creates objects by class name (for the stored objects' type table). Null when the class is missing or cannot be created.
 */
public final class ClassFactory {
    private ClassFactory() {
    }

    private static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Creates an object of className with the no-argument constructor. */
    public static Object newInstance(String className) {
        Class<?> type = find(className);
        try {
            // Needs a public no-argument constructor, since getConstructor finds public
            // constructors only.
            return type == null ? null : type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Creates an object with the application: uses the constructor taking AppContext2 if any, else the no-argument one, then calls setMainControl(control).
     */
    public static Object newInstanceWithControl(String className, AppContext2 control) {
        Class<?> type = find(className);
        if (type == null) {
            return null;
        }
        try {
            // An exception thrown inside this constructor also leads to the fallback, so the class
            // is then built a second time with the no-argument constructor.
            return type.getConstructor(AppContext2.class).newInstance(control);
        } catch (ReflectiveOperationException e) {
            Object o = newInstance(className);
            try {
                if (o != null) {
                    type.getMethod("setMainControl", AppContext2.class).invoke(o, control);
                }
            } catch (ReflectiveOperationException none) {
                // Classes without setMainControl need no application
            }
            return o;
        }
    }

    /** Returns an array of element type className and length length. */
    public static Object newArrayOf(String className, int length) {
        Class<?> type = find(className);
        // A negative length makes Array.newInstance throw NegativeArraySizeException, which is not
        // caught here.
        return type == null ? null : Array.newInstance(type, length);
    }

    /** Calls the no-argument static method method of class className and returns its result. */
    public static Object invoke(String className, String method) {
        Class<?> type = find(className);
        try {
            // The method must be public and static, since null is passed as the target.
            return type == null ? null : type.getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
