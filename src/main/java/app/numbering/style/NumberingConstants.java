package app.numbering.style;

/**
 * 编号的常量。
 */
public interface NumberingConstants {
    /**
     * 编号格式列表中各项的样式代码：1,2,3、a,b,c、A,B,C、i,ii,iii、I,II,III、*,†,‡、①,②,③、
     * 一,二,三、甲,乙,丙、子,丑,寅（写法见 InsertValidator.format）。
     */
    byte[] STYLE_CODES = {0, 4, 3, 2, 1, 9, 28, 39, 30, 31};

    /** 编号位置（对齐方式）的名称：左对齐、居中、右对齐；ALT 为竖排文字用的名称。 */
    String[] POSITION_NAMES = {"左对齐", "居中", "右对齐"};

    String[] POSITION_NAMES_ALT = {"顶端对齐", "居中", "底端对齐"};

    /** 各度量单位（英寸、厘米、毫米、磅、十二点活字）的微调步长。 */
    double[] UNIT_STEPS = {0.1, 0.1, 1, 1, 1};
}
