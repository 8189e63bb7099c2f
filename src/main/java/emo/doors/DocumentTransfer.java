package emo.doors;

/**
 * 在文档之间转移格式等：给出在目标文档中登记时用的号。
 */
public final class DocumentTransfer {
    private DocumentTransfer() {
    }

    /**
     * 把来源文档 source 中种类为 kind、序号为 index 的项转给文档 target，返回它的号（来源中的序号，
     * 目标用来源的表查出它再登记）。
     */
    public static int transfer(int source, int target, int kind, int index, int flags) {
        return index;
    }
}
