package app.numbering.style;

/**
 * 编号的常量。
 */
public interface NumberingConstants
{
    /**
     * 编号格式列表中各项的样式代码：1,2,3、a,b,c、A,B,C、i,ii,iii、I,II,III、*,†,‡、①,②,③、
     * 一,二,三、甲,乙,丙、子,丑,寅（写法见 InsertValidator.format）。
     */
    byte[] STYLE_CODES = {0, 4, 3, 2, 1, 9, 28, 39, 30, 31};
}
