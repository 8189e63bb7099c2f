package emo.system.dialogs;

/**
 * 新建工作簿的标准字号：名称和磅值一一对应。
 */
public interface FontSizeTable {
    String[] SIZE_NAMES = {"6", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"};

    int[] SIZE_VALUES = {6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
}
