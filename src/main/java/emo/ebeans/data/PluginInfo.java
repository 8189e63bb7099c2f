package emo.ebeans.data;

/**
 * 插件对象的创建。
 */
public class PluginInfo {
    /**
     * 用反射创建插件对象：有参数类型时调用以它为参数的构造方法，否则调用无参构造方法。
     * @param type 插件类
     * @param paramType 构造方法的参数类型，可为 null
     * @param arg 构造方法的参数
     * @param fallback 创建失败时的返回值
     * @param quiet 为 true 时失败返回 fallback，否则抛出 IllegalStateException
     */
    public static Object create(Class<?> type, Class<?> paramType, Object arg, Object fallback, boolean quiet) {
        try {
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
