package emo.commonkit;

import java.lang.reflect.Constructor;

/**
 * 按类名建立组件（只在要用时才装入的对话框，如水印对话框）：取参数个数相同、各参数类型都接受的第一个构造方法。
 */
public final class ComponentFactory {
    private ComponentFactory() {
    }

    /**
     * 类 className 的新对象；没有这个类或合适的构造方法，或建立时出错，都抛出 IllegalStateException。
     */
    public static Object create(String className, Object... args) {
        try {
            for (Constructor<?> c : Class.forName(className).getConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                boolean fits = types.length == args.length;
                for (int i = 0; fits && i < types.length; i++) {
                    fits = args[i] == null ? !types[i].isPrimitive()
                        : types[i].isPrimitive() ? types[i] == boolean.class && args[i] instanceof Boolean
                            || types[i] == int.class && args[i] instanceof Integer : types[i].isInstance(args[i]);
                }
                if (fits) {
                    return c.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
        throw new IllegalStateException("no constructor: " + className);
    }
}
