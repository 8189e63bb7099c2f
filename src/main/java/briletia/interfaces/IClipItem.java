package briletia.interfaces;

/**
 * 一个操作者的剪贴项：记下程序剪贴板中对应项的编号和附加的值。
 */
public interface IClipItem {
    public void setID(int id);

    public int getID();

    /** 重新使用：清掉附加的值。 */
    public void reinit();

    public Object getValue(String key);
}
