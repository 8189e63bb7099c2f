/*
 * Builds the symbol dialog's content: a font combo box, a 16-column symbol table and a one-row
 * table of recent symbols. Both tables use the Cells model over a list, so refilling codes in
 * loadFont or editing the shared recent list changes what they show. The Renderer turns each cell
 * value back into a character in the right font. Choosing another font reruns loadFont, and
 * addRecent keeps the history to one table row.
 */
package app.symbol;

import emo.commonkit.font.SymbolFontKit;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.ui.CommonMetrics;
import layout.font.FontMetricsConfig;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Content of the symbol dialog: font combo box, the symbol table of the selected font (each cell a code point) and recently used symbols.
 * Tables of symbol fonts list 0x20..0xFF, with an offset of 0xFF added to the cell values.
 */
class SymbolPanel extends EPanel {
    private static final int COLUMNS = 16;

    final JTable symbolTable;

    final JTable recentTable;

    private final EComboBox fontBox;

    /**
     * Holds the code points of the current font; loadFont refills it and the symbol table model
     * reads it live.
     */
    private final List<Integer> codes = new ArrayList<Integer>();

    /**
     * This is the same list instance as the application's symbol history, so recent symbols
     * outlive this panel and appear in any later one.
     */
    private final List<String[]> recent = AppContext2.symbolHistory.recent;

    SymbolPanel(SymbolDialog dialog, String selectedStr, String selectedFont) {
        fontBox = new EComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(),
            UIConstants.DPIAdjust(200));
        fontBox.setSelectedItem(selectedFont != null ? selectedFont : "Dialog");
        fontBox.added(this, 0, 0, new ELabel("字体(F):", 'F'), 0, dialog);
        symbolTable = new JTable(new Cells(codes, COLUMNS));
        recentTable = new JTable(new Cells(recent, COLUMNS));
        // Cells are square: the table width divided by 16 gives both the column width and the row
        // height.
        int cell = FontMetricsConfig.TABLE_WIDTH / COLUMNS;
        // The symbol table sits one small icon height plus half a border below the font box.
        int y = fontBox.getY() + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        for (JTable table : new JTable[] {symbolTable, recentTable}) {
            table.setRowHeight(cell);
            table.setTableHeader(null);
            table.setCellSelectionEnabled(true);
            table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setDefaultRenderer(Object.class, new Renderer());
        }
        EBeanUtilities.added(new JScrollPane(symbolTable), this, 0, y, FontMetricsConfig.TABLE_WIDTH
            + CommonMetrics.LINE_OFFSET * 2, FontMetricsConfig.TABLE_HEIGHT);
        y += FontMetricsConfig.TABLE_HEIGHT + CommonMetrics.HALF_BORDER;
        new ELabel("近期使用过的符号(R):", 'R').added(this, 0, y);
        // The recent table is exactly one row high and has no scroll pane, so at most 16 recent
        // symbols are visible.
        EBeanUtilities.added(recentTable, this, 0, y + CommonMetrics.ITEM_SPACING, FontMetricsConfig.TABLE_WIDTH,
            cell);
        // Each font change looks up the symbol given at construction again, not the symbol
        // currently selected.
        fontBox.addActionListener(e -> loadFont(selectedStr));
        loadFont(selectedStr);
    }

    /**
     * Lists the symbols the selected font can show and selects the first character of selected.
     */
    private void loadFont(String selected) {
        String name = getTableFontName();
        // The font is four points larger than the UI font.
        Font font = new Font(name, Font.PLAIN, UIConstants.FONT.getSize() + 4);
        // For symbol fonts only 0x20 to 0xFF are probed, each as 0xF000 plus the code. Other fonts
        // are probed from 0x20 up to 0xFFFF, skipping control characters.
        boolean symbol = SymbolFontKit.isSymbolFont(name);
        codes.clear();
        for (int c = 0x20; c <= (symbol ? 0xFF : 0xFFFF); c++) {
            if (symbol ? font.canDisplay(0xF000 + c) : font.canDisplay(c) && !Character.isISOControl(c)) {
                // Symbol-font codes are stored with 0xFF added, so 0x41 becomes 0x140; the
                // renderer takes the offset off again.
                codes.add(symbol ? c + 0xFF : c);
            }
        }
        symbolTable.setFont(font);
        ((AbstractTableModel) symbolTable.getModel()).fireTableDataChanged();
        // The first code point of selected is looked up among the stored cell values; a null or
        // empty string selects nothing.
        int index = selected == null || selected.isEmpty() ? -1 : codes.indexOf(selected.codePointAt(0));
        if (index >= 0) {
            // Cells run row by row; for example, index 35 is row 2, column 3.
            symbolTable.changeSelection(index / COLUMNS, index % COLUMNS, false, false);
        }
    }

    String getTableFontName() {
        return (String) fontBox.getSelectedItem();
    }

    /**
     * The selected item {symbol, font name} of the recently used symbols, or null if none is selected.
     */
    String[] getSelectedRecent() {
        // With no selection both getters return -1, which gives -17 and so null. Selecting an
        // empty cell past the end of the list also yields null.
        int i = recentTable.getSelectedRow() * COLUMNS + recentTable.getSelectedColumn();
        return i >= 0 && i < recent.size() ? recent.get(i) : null;
    }

    /**
     * Records the symbol as recently used (an existing one moves to the front).
     */
    void addRecent(String symbol, String font) {
        // Any entry with the same symbol and font is removed first, so using a symbol again moves
        // it to the front instead of duplicating it.
        recent.removeIf(r -> r[0].equals(symbol) && r[1].equals(font));
        recent.add(0, new String[] {symbol, font});
        if (recent.size() > COLUMNS) {
            // Each add grows the list by one, so dropping the entry at index 16 keeps the list at
            // 16 entries, one table row.
            recent.remove(COLUMNS);
        }
    }

    void release() {
        codes.clear();
    }

    /** Table laid out by rows: each cell an item of the list, extra cells empty. */
    private static class Cells extends AbstractTableModel {
        private final List<?> items;

        private final int columns;

        Cells(List<?> items, int columns) {
            this.items = items;
            this.columns = columns;
        }

        public int getRowCount() {
            // Rounds up and never reports fewer than one row: 0 items give 1 row, 16 give 1, and
            // 17 give 2.
            return Math.max(1, (items.size() + columns - 1) / columns);
        }

        public int getColumnCount() {
            return columns;
        }

        public Object getValueAt(int row, int column) {
            int i = row * columns + column;
            // Cells past the end of the list are null, which the renderer draws as empty.
            return i < items.size() ? items.get(i) : null;
        }
    }

    /** Draws the symbol in the cell: a code point (symbol fonts minus the offset, moved to the private use area) or a recently used {symbol, font}. */
    private class Renderer extends DefaultTableCellRenderer {
        @Override
        protected void setValue(Object value) {
            setHorizontalAlignment(CENTER);
            // Integer cells come from the symbol table, and String[] cells come from the recent
            // table.
            if (value instanceof Integer) {
                int c = (Integer) value;
                setFont(symbolTable.getFont());
                // For symbol fonts the stored offset is removed and the code is moved up by
                // 0xF000, so a stored 0x140 draws U+F041.
                setText(new String(Character.toChars(SymbolFontKit.isSymbolFont(getTableFontName())
                    ? 0xF000 + c - 0xFF : c)));
            } else if (value instanceof String[]) {
                // Each recent symbol is drawn in its own font at the symbol table's size.
                setFont(new Font(((String[]) value)[1], Font.PLAIN, symbolTable.getFont().getSize()));
                setText(((String[]) value)[0]);
            } else {
                setText("");
            }
        }
    }
}
