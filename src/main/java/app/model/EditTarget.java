package app.model;

/**
 * 版式视图中正在编辑的对象：它的选定信息（getIndex 为选定的子对象序号，-1 为没有）。
 */
public interface EditTarget {
    EditTarget getSelectionInfo();

    int getIndex();
}
