package app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档中对象的名称表：按对象编号（或对象本身）存放名称。
 */
public class NameTable {
    private final Map<Object, String> names = new HashMap<Object, String>();

    public String getName(int id) {
        return names.get(id);
    }

    public void setName(int id, String name) {
        names.put(id, name);
    }

    /**
     * 把对象 target（元素 2 为名称的数组）改名为 name。名称已被表中其他对象使用时返回 1，
     * 成功返回 0。
     */
    public int rename(Object window, Object target, String name) {
        if (names.containsValue(name)) {
            return 1;
        }
        ((Object[]) target)[2] = name;
        return 0;
    }

    /**
     * 把对象 target（元素 2 为名称的数组）的新名称记入表中。
     */
    public void updateName(Object window, Object target) {
        names.put(target, (String) ((Object[]) target)[2]);
    }
}
