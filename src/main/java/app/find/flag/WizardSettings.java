package app.find.flag;

import app.core.model.AuthorInfo;

/**
 * 封装向导的相关设置项
 */
public class WizardSettings {
    /** 名称数组 */
    private String[] names;
    /** 行索引 */
    private int[] rowIndexes;
    /** 列索引 */
    private int[] columnIndexes;
    /** 行标志的值 */
    private String rowValue;
    /** 列标志的值 */
    private String columnValue;
    /** 选区 */
    private emo.doors.Selection selection;
    /** 是否针对整个工作表 */
    private boolean wholeSheet;
    /** 行模式选项 */
    private boolean rowMode;
    /** 比例值 */
    private double scale;
    /** 阈值 */
    private double threshold;
    /** 是否复制格式 */
    private boolean copyStyle;
    /** 是否保留格式 */
    private boolean keepFormat;
    /** 是否先清除 */
    private boolean clearFirst;
    /** 范围A */
    private AuthorInfo rangeA;
    /** 范围B */
    private AuthorInfo rangeB;
    /** 范围C */
    private AuthorInfo rangeC;
    /** 范围D */
    private AuthorInfo rangeD;
    /** 起始索引 */
    private int startIndex;
    /** 结束索引 */
    private int endIndex;
    /** 忽略大小写选项 */
    private boolean ignoreCase;
    /** 格式A */
    private emo.doors.format.CellFormat formatA;
    /** 格式B */
    private emo.doors.format.CellFormat formatB;
    /** 格式C */
    private emo.doors.format.CellFormat formatC;
    /**
     * 设置行标志的值
     * @param rowValue {@code String}实例
     */
    public void setRowValue(String rowValue) {
        // This is a plain mutable holder. No setter validates or copies, so null, negative and
        // out-of-range values are stored as given. Unset fields read as null, false or 0.
        this.rowValue = rowValue;
    }
    /**
     * 返回行标志的值
     * @return 行标志的值
     */
    public String getRowValue() {
        return rowValue;
    }
    /**
     * 设置列标志的值
     * @param colValue {@code String}实例
     */
    public void setColumnValue(String colValue) {
        this.columnValue = colValue;
    }
    /**
     * 返回列标志的值
     * @return 列标志的值
     */
    public String getColumnValue() {
        return columnValue;
    }
    /**
     * 设置行索引
     * @param rowIndexes 行索引
     */
    public void setRowIndexes(int[] rowIndexes) {
        // The array is kept by reference, so later writes to it by the caller show up here.
        this.rowIndexes = rowIndexes;
    }
    /**
     * 获取行索引
     * @return 行索引
     */
    public int[] getRowIndexes() {
        // This returns the stored array itself, not a copy.
        return rowIndexes;
    }
    /**
     * 设置列索引
     * @param colIndexes 列索引
     */
    public void setColumnIndexes(int[] colIndexes) {
        this.columnIndexes = colIndexes;
    }
    /**
     * 返回列索引
     * @return 列索引
     */
    public int[] getColumnIndexes() {
        return columnIndexes;
    }
    /**
     * 设置名称数组
     * @param names 字符串数组
     */
    public void setNames(String[] names) {
        // This is stored by reference, like the index arrays.
        this.names = names;
    }
    /**
     * 返回名称数组
     * @return 字符串数组
     */
    public String[] getNames() {
        return names;
    }
    /**
     * 设置选区
     * @param selection 选区
     */
    public void setSelection(emo.doors.Selection selection) {
        // The wizard writes this when leaving step one, after that step's input validates.
        this.selection = selection;
    }
    /**
     * 获取选区
     * @return 选区
     */
    public emo.doors.Selection getSelection() {
        return selection;
    }
    /**
     * 设置是否针对整个工作表
     * @param wholeSheet 是则为true，反之为false
     */
    public void setWholeSheet(boolean wholeSheet) {
        this.wholeSheet = wholeSheet;
    }
    /**
     * 返回是否针对整个工作表
     * @return 是则为true，反之为false
     */
    public boolean isWholeSheet() {
        return wholeSheet;
    }
    /**
     * 设置行模式选项
     * @param rowMode 行模式选项
     */
    public void setRowMode(boolean rowMode) {
        this.rowMode = rowMode;
    }
    /**
     * 返回行模式选项
     * @return 行模式选项
     */
    public boolean isRowMode() {
        return rowMode;
    }
    /**
     * 设置比例
     * @param scale 比例
     */
    public void setScale(double scale) {
        this.scale = scale;
    }
    /**
     * 返回比例
     * @return 比例
     */
    public double getScale() {
        return scale;
    }
    /**
     * 设置阈值
     * @param threshold 阈值
     */
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }
    /**
     * 取阈值
     * @return 阈值
     */
    public double getThreshold() {
        return threshold;
    }
    /**
     * 设置是否复制格式
     * @param flag 如果为true，表示复制；否则，表示不复制
     */
    public void setCopyStyle(boolean flag) {
        this.copyStyle = flag;
    }
    /**
     * 判断是否复制格式
     * @return 复制则为true，否则为false
     */
    public boolean isCopyStyle() {
        return copyStyle;
    }
    /**
     * 设置是否保留格式
     * @param flag 如果为true，表示保留；否则，表示不保留
     */
    public void setKeepFormat(boolean flag) {
        this.keepFormat = flag;
    }
    /**
     * 判断是否保留格式
     * @return 保留则为true，否则为false
     */
    public boolean isKeepFormat() {
        return this.keepFormat;
    }
    /**
     * 设置是否先清除
     * @param flag 如果为true，表示清除；否则，表示不清除
     */
    public void setClearFirst(boolean flag) {
        this.clearFirst = flag;
    }
    /**
     * 判断是否先清除
     * @return 如果清除，则为true，否则，返回false
     */
    public boolean isClearFirst() {
        // MatchValueDialog resets this to false every time its OK button is pressed.
        return this.clearFirst;
    }
    /**
     * 设置范围A
     * @param range 范围A
     */
    public void setRangeA(AuthorInfo range) {
        // The wizard passes rangeA to applyStep when leaving panel 4b (step 6).
        this.rangeA = range;
    }
    /**
     * 取范围A
     * @return 范围A
     */
    public AuthorInfo getRangeA() {
        return rangeA;
    }
    /**
     * 设置范围B
     * @param range 范围B
     */
    public void setRangeB(AuthorInfo range) {
        // The wizard passes rangeB to applyStep when leaving panel 4a (step 5).
        this.rangeB = range;
    }
    /**
     * 取范围B
     * @return 范围B
     */
    public AuthorInfo getRangeB() {
        return rangeB;
    }
    /**
     * 设置范围C
     * @param range 范围C
     */
    public void setRangeC(AuthorInfo range) {
        // The wizard passes rangeC to applyStep when leaving the final step 4.
        this.rangeC = range;
    }
    /**
     * 取范围C
     * @return 范围C
     */
    public AuthorInfo getRangeC() {
        return rangeC;
    }
    /**
     * 设置范围D
     * @param range 范围D
     */
    public void setRangeD(AuthorInfo range) {
        // The wizard writes step one's range here.
        this.rangeD = range;
    }
    /**
     * 取范围D
     * @return 范围D
     */
    public AuthorInfo getRangeD() {
        return rangeD;
    }
    /**
     * 设置起始索引
     * @param startIndex 起始索引
     */
    public void setStartIndex(int startIndex) {
        // When copyStyle is true and this is 0, MatchValueDialog refuses the column value with a
        // warning.
        this.startIndex = startIndex;
    }
    /**
     * 取起始索引
     * @return 起始索引
     */
    public int getStartIndex() {
        return startIndex;
    }
    /**
     * 设置结束索引
     * @param endIndex 结束索引
     */
    public void setEndIndex(int endIndex) {
        // When keepFormat is true and this is 0, MatchValueDialog refuses the row value with a
        // warning.
        this.endIndex = endIndex;
    }
    /**
     * 取结束索引
     * @return 结束索引
     */
    public int getEndIndex() {
        return endIndex;
    }
    /**
     * 判断是否忽略大小写
     * @return 忽略则为true，否则为false
     */
    public boolean isIgnoreCase() {
        // This decides the wizard's path. When true, step 3 leads straight to step 4. When false,
        // the path is step 3 to 4a (5), then 4b (6), then step 4. It also chooses step 4's title.
        return ignoreCase;
    }
    /**
     * 设置是否忽略大小写
     * @param ignore 如果为true，表示忽略；否则，表示不忽略
     */
    public void setIgnoreCase(boolean ignore) {
        this.ignoreCase = ignore;
    }
    /**
     * 取格式A
     * @return 格式A
     */
    public emo.doors.format.CellFormat getFormatA() {
        return this.formatA;
    }
    /**
     * 设置格式A
     * @param formatA 格式A
     */
    public void setFormatA(emo.doors.format.CellFormat formatA) {
        this.formatA = formatA;
    }
    /**
     * 取格式B
     * @return 格式B
     */
    public emo.doors.format.CellFormat getFormatB() {
        return this.formatB;
    }
    /**
     * 设置格式B
     * @param formatB 格式B
     */
    public void setFormatB(emo.doors.format.CellFormat formatB) {
        this.formatB = formatB;
    }
    /**
     * 取格式C
     * @return 格式C
     */
    public emo.doors.format.CellFormat getFormatC() {
        return this.formatC;
    }
    /**
     * 设置格式C
     * @param formatC 格式C
     */
    public void setFormatC(emo.doors.format.CellFormat formatC) {
        this.formatC = formatC;
    }
}
