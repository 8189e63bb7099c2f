package emo.commonkit;

import emo.system.AppContext2;

import java.lang.reflect.Array;

/**
 * 按类名创建对象（存盘对象的类型表用）。类不在程序中或不能创建时得到 null。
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

    /** 用无参数的构造函数创建 className 的对象。 */
    public static Object newInstance(String className) {
        Class<?> type = find(className);
        try {
            return type == null ? null : type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * 创建带程序的对象：有以 AppContext2 为参数的构造函数时用它，否则用无参数的构造函数创建后调用 setMainControl(control)。
     */
    public static Object newInstanceWithControl(String className, AppContext2 control) {
        Class<?> type = find(className);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(AppContext2.class).newInstance(control);
        } catch (ReflectiveOperationException e) {
            Object o = newInstance(className);
            try {
                if (o != null) {
                    type.getMethod("setMainControl", AppContext2.class).invoke(o, control);
                }
            } catch (ReflectiveOperationException none) {
                // 没有 setMainControl 的类不需要程序
            }
            return o;
        }
    }

    /** 元素类型为 className、长度为 length 的数组。 */
    public static Object newArrayOf(String className, int length) {
        Class<?> type = find(className);
        return type == null ? null : Array.newInstance(type, length);
    }

    /** 调用类 className 的无参数静态方法 method，返回它的结果。 */
    public static Object invoke(String className, String method) {
        Class<?> type = find(className);
        try {
            return type == null ? null : type.getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
