package vba.office;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 * 宏对象的基类：所属的应用程序对象和父对象，按名称调用实现方法（宏引擎也按名称调用），宏日志。
 */
public class OfficeBaseImpl {
    /** 宏日志（级别 FINE）。 */
    public static final Logger LOG = Logger.getLogger("vba");

    private final Object application;

    private final Object parent;

    /**
     * @param application 应用程序对象，为 null 时本对象就是应用程序对象
     */
    public OfficeBaseImpl(Object application, Object parent) {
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
     * 调用 obj 的公共方法 name（参数类型 types，null 为没有参数）。方法抛出的运行时异常原样抛出，
     * 找不到方法或其他异常时抛出 MacroRunException。
     */
    public Object invoke(Object obj, String name, Class[] types, Object[] args) {
        try {
            Method m = obj.getClass().getMethod(name, types == null ? new Class[0] : types);
            return m.invoke(obj, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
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
        LOG.fine(text);
    }

    /** 同 writeLog。 */
    public void writeDebugLog(String text) {
        writeLog(text);
    }
}
