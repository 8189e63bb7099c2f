package app.convert;

import javax.swing.AbstractListModel;

/**
 * 编码列表：各编码的名称，以及哪些编码不能用于当前文字（显示为灰色）。
 */
class EncodingListModel extends AbstractListModel {
    private final String[] names;

    private final boolean[] unsupported;

    EncodingListModel(String[] names) {
        this.names = names;
        unsupported = new boolean[names.length];
    }

    public int getSize() {
        return names.length;
    }

    public Object getElementAt(int index) {
        return names[index];
    }

    /**
     * 记下第 index 项不能用。
     */
    void markUnsupported(int index) {
        unsupported[index] = true;
        fireContentsChanged(this, index, index);
    }

    boolean isUnsupported(int index) {
        return unsupported[index];
    }

    void disable(int index) {
        markUnsupported(index);
    }

    boolean isDisabled(int index) {
        return isUnsupported(index);
    }
}
