package emo.commonkit;

/**
 * 按类名创建对象：以 arg 为唯一参数调用类 className 的公共构造函数。
 */
public final class ObjectFactory {
    private ObjectFactory() {
    }

    /**
     * 创建 className 的对象；类不存在或不能创建时抛出 IllegalStateException。
     */
    public static Object create(String className, Object arg) {
        try {
            for (java.lang.reflect.Constructor<?> c : Class.forName(className).getConstructors()) {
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
