package emo.doors.format;

/**
 * 单元格格式。查阅向导的设置（WizardSettings）为三处结果单元格留有格式的位置，向导本身不读写它们。
 */
public class CellFormat {
}
