package app.base.model;

/**
 * 文档中的一个分隔项（种类 1 或 2）。
 */
public class DoorItem {
    private final int type;

    public DoorItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
