package emo.doors.area;

/**
 * 工作簿中的单元格区域地址（emo.doors.CellAddress 实现它）：工作表序号和起止行列；单个单元格的结束行为 -1。
 * 工作表在邮件合并的数据源工作簿中查找（见 app.writer.core.merge.PreviewPanel.getSheet）。
 */
public interface RangeAddress {
    String getSheetName();

    String getBookName();

    int getStartRow();

    int getEndRow();

    int getStartColumn();

    int getEndColumn();

    void setEndRow(int row);

    /** 引用的样式；本程序的引用文字不分相对、绝对引用（ReferenceParser 两种都读），无需记下。 */
    default void setRefType(int type) {
    }

    /** 工作表在数据源工作簿中的序号，找不到时为 -1。 */
    default int getSheetIndex() {
        app.core.model.AuthorInfo sheet = app.writer.core.merge.PreviewPanel.getSheet(
            emo.system.AppContext2.getInstance(null), this);
        return sheet == null ? -1 : sheet.getSheetIndex();
    }

    /** 区域的最后一张工作表的序号：引用只能在一张工作表中，同 getSheetIndex。 */
    default int getEndSheetIndex() {
        return getSheetIndex();
    }
}
