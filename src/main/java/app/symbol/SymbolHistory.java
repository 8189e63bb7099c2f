/*
 * Shared record of symbol use. SymbolPanel reads and edits the recent list directly through
 * package access. The last symbol starts as a space and is returned in a fresh one-element array
 * on each call.
 */
package app.symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * Record of the symbol dialog: the last inserted symbol and font, and recently used symbols (at most 16, newest first).
 */
public class SymbolHistory {
    private char lastSymbol = ' ';

    private String lastFont;

    /** Recently used symbols, each {symbol, font name}. */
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
