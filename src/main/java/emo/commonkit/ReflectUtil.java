package emo.commonkit;

import java.lang.reflect.Constructor;

/**
 * 按类名和参数创建对象：用参数个数相同、各参数都能接受所给值（基本类型接受其包装类）的公共构造函数。
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** 创建 className 的对象；类不存在、没有合适的构造函数或创建失败时为 null。 */
    public static Object newInstance(String className, Object... args) {
        try {
            for (Constructor<?> c : Class.forName(className).getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                boolean fits = types.length == args.length;
                for (int i = 0; fits && i < types.length; i++) {
                    Class<?> t = types[i].isPrimitive()
                        ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
                    fits = args[i] == null ? !types[i].isPrimitive() : t.isInstance(args[i]);
                }
                if (fits) {
                    return c.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // 类不在程序中或不能创建
        }
        return null;
    }
}
