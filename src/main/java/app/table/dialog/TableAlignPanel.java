package app.table.dialog;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * 按行或列（orientation 1 为行）排列的表格区域的各行、列或域（fieldMode）的名称，供 PositionListModel
 * 列出；origin 为区域的左上角，bracketed 为真时没有名称的行、列显示为带括号、从 origin.y 数起的号。
 * 面板的控件不在本程序中，只有列表读的这些状态。
 */
class TableAlignPanel {
   List<String> labels = new ArrayList<String>();
   boolean fieldMode;
   boolean bracketed;
   int orientation;
   Point origin = new Point();
}
