package emo.ebeans;

import java.awt.Component;
import java.util.HashMap;

/**
 * 快捷操作状态表：某种操作（以编号表示）进行中时登记一个对象，结束时清除。
 * 控件据此在操作进行中忽略鼠标等输入。
 */
public class EShortcut {
    private static final HashMap<Integer, Object> STATES = new HashMap<Integer, Object>();

    /**
     * 返回编号为 state 的操作是否进行中：进行中为 1，否则为 0。
     * @param c 询问的控件
     */
    public static int checkState(Component c, int state) {
        return STATES.containsKey(state) ? 1 : 0;
    }

    /**
     * 登记编号为 state 的操作的对象，object 为 null 时结束该操作。返回原来登记的对象。
     * @param c 发起的控件
     */
    public static Object checkObject(Component c, int state, Object object) {
        return object == null ? STATES.remove(state) : STATES.put(state, object);
    }
}
