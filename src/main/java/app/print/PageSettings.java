package app.print;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面设置：按编号存放的整数、双精度、布尔和对象值。没有设置的整数为 -1，双精度为正无穷，布尔为 false，对象为 null。
 * 布尔 2..27 是页面设置对话框和它的处理者之间的标志（如 10、11、13 表示某页的输入有误）。
 */
public class PageSettings implements Cloneable {
    private Map<Integer, Object> values = new HashMap<Integer, Object>();

    public int getInt(int key) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : -1;
    }

    public void setInt(int key, int value) {
        values.put(key, value);
    }

    public double getDouble(int key) {
        Object v = values.get(key);
        return v instanceof Double ? (Double) v : Double.POSITIVE_INFINITY;
    }

    public void setDouble(int key, double value) {
        values.put(key, value);
    }

    public boolean getBoolean(int key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void setBoolean(int key, boolean value) {
        values.put(key, value);
    }

    public void setFlag(int key, boolean value) {
        setBoolean(key, value);
    }

    public Object getObject(int key) {
        return values.get(key);
    }

    public void setObject(int key, Object value) {
        values.put(key, value);
    }

    /**
     * 一份独立的副本。
     */
    @Override
    public PageSettings clone() {
        PageSettings copy = new PageSettings();
        copy.values = new HashMap<Integer, Object>(values);
        return copy;
    }

    /** 把 other 的所有值放进来（同编号的换成 other 的）。 */
    public void putAll(PageSettings other) {
        values.putAll(other.values);
    }
}
