package app.symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * 符号对话框的记录：最后插入的符号和字体，及最近用过的符号（最多 16 个，新的在前）。
 */
public class SymbolHistory {
    private char lastSymbol = ' ';

    private String lastFont;

    /** 最近用过的符号，每项为 {符号, 字体名}。 */
    final List<String[]> recent = new ArrayList<String[]>();

    public char[] getLastSymbol() {
        return new char[] {lastSymbol};
    }

    public void setLastSymbol(char symbol) {
        lastSymbol = symbol;
    }

    public void setLastFont(String font) {
        lastFont = font;
    }
}
