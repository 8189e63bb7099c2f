/*
 * Base for macro objects: it holds the application and parent, calls public methods by reflection
 * and writes log text. invoke turns reflection failures into MacroRunException, but lets the
 * target method's own runtime exceptions and errors through unchanged.
 */
package vba.office;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 * Base class of macro objects: the owning application object and parent, calling implementation methods by name (the macro engine also calls by name), macro log.
 */
public class OfficeBaseImpl {
    /** Macro log (level FINE). */
    public static final Logger LOG = Logger.getLogger("vba");

    private final Object application;

    private final Object parent;

    /**
     * @param application the application object; if null, this object is the application object
     */
    public OfficeBaseImpl(Object application, Object parent) {
        // Falls back to this, so getApplication never returns null.
        this.application = application == null ? this : application;
        this.parent = parent;
    }

    public Object getApplication() {
        return application;
    }

    public Object getParent() {
        return parent;
    }

    /**
     * Calls public method name of obj (parameter types types, null for none). Runtime exceptions from the method are rethrown as they are;
     * a missing method or other exception throws MacroRunException.
     */
    public Object invoke(Object obj, String name, Class[] types, Object[] args) {
        try {
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types.
            Method m = obj.getClass().getMethod(name, types == null ? new Class[0] : types);
            // Null args become an empty array for methods that take no arguments; an argument of
            // the wrong type throws IllegalArgumentException, which is not caught here.
            return m.invoke(obj, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            // Unwraps so callers see the method's own exception instead of the reflection wrapper;
            // a checked exception becomes MacroRunException carrying its text.
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw new MacroRunException(name + ": " + t);
        } catch (ReflectiveOperationException e) {
            throw new MacroRunException(name + ": " + e);
        }
    }

    public void writeLog(String text) {
        // Messages below the logger's level are dropped; under the default logging configuration,
        // FINE is not shown.
        LOG.fine(text);
    }

    /** Same as writeLog. */
    public void writeDebugLog(String text) {
        writeLog(text);
    }
}
