package emo.commonkit;

/**
 * 电子表格的通用工具：名称中不能用的字符，工作表名的检查。
 */
public final class CommonUtil {
    /** 定义名称中不能用的字符。 */
    public static final char[] reservedChars = " !\"#$%&'()*+,-/:;<=>@[]^`{|}~".toCharArray();

    private CommonUtil() {
    }

    /**
     * 工作表名是否可用：1 到 31 个字符，不含 : \ / ? * [ ]，不以单引号开头或结尾。
     */
    public static boolean isValidSheetName(String name) {
        return name != null && name.length() > 0 && name.length() <= 31 && !name.matches(".*[:\\\\/?*\\[\\]].*")
            && name.charAt(0) != '\'' && name.charAt(name.length() - 1) != '\'';
    }

    /** 带对象 object、样式序号 styleIndex 的格子项。 */
    public static engine.sheet.model.CellEntry createCellEntry(Object object, int styleIndex) {
        return new engine.sheet.model.CellEntry(object, styleIndex);
    }

    /** 区域的种类：0 矩形，1 整列，2 整行，3 整张工作表（同 RangeUtil.getRangeType）。 */
    public static int getRangeKind(int row1, int col1, int row2, int col2) {
        return RangeUtil.getRangeType(row1, col1, row2, col2);
    }

    /** 向量 v 的副本，其中的区域也复制；v 为 null 时为 null。 */
    public static java.util.Vector deepCopy(java.util.Vector v) {
        if (v == null) {
            return null;
        }
        java.util.Vector<Object> copy = new java.util.Vector<Object>();
        for (Object o : v) {
            copy.add(o instanceof emo.doors.CellRange ? ((emo.doors.CellRange) o).clone() : o);
        }
        return copy;
    }

    /** 数组中的区域放进向量；数组为 null 时为 null。 */
    public static java.util.Vector toVector(emo.doors.CellRange[] ranges) {
        return ranges == null ? null : new java.util.Vector<Object>(java.util.Arrays.asList(ranges));
    }

    /** 单元格缺省的背景色。 */
    public static java.awt.Color getDefaultBackground() {
        return java.awt.Color.WHITE;
    }

    /** The category of a type code: its top byte (a plain sheet index is category 0). */
    public static int getCategory(int code) {
        return code >>> 24;
    }
}
