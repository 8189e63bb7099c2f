/*
 * Shows a symbol picker built around a SymbolPanel with OK and Cancel buttons, and reports the
 * chosen code point and font. Each constructor sets a default font name and title, builds the
 * panel and buttons, and then passes the precomputed width and height to init. When OK is pressed,
 * the symbol is taken from the main symbol table first, then from the recent-symbols table, and
 * last from the shared symbol history. A real choice is written back to that history and to the
 * recent list. confirm() shows the dialog and reports whether OK was pressed.
 */
package app.symbol;

import emo.commonkit.font.FontFileParseKit;
import emo.commonkit.font.SymbolFontKit;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;

import emo.system.AppContext2;
import app.ui.CommonMetrics;
import layout.font.FontMetricsConfig;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

/**
 * 插入符号的表格对话框
 */
public class SymbolDialog extends EDialog implements ActionListener {

    /**
     * This is an instance field initializer, so it is computed after the superclass constructor
     * returns and before the constructor body runs; buildUi therefore already sees the final
     * value.
     */
    final int dialogWidth = FontMetricsConfig.TABLE_WIDTH + CommonMetrics.LINE_OFFSET * 2 + FontMetricsConfig.MARGIN_X * 2 + FontMetricsConfig.SIDE_WIDTH + 6 * CommonMetrics.HALF_BORDER;

    /**
     * It is computed at the same point as dialogWidth, and it also serves as the bottom edge used
     * to place both buttons ICON_SIZE_SMALL above it.
     */
    final int dialogHeight = 4 * CommonMetrics.HALF_BORDER + CommonMetrics.ROW_SPACING_C + CommonMetrics.ICON_SIZE_SMALL + FontMetricsConfig.TABLE_HEIGHT + FontMetricsConfig.BOTTOM_HEIGHT + CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING + 0;

    /**
     * 选定的字体名称
     */
    private String fontName;

    /**
     * 选定的符号
     */
    private int codePoint = 32; //默认为空格符

    /**
     * 是否确定
     */
    private boolean confirmed;

    /**
     * 对话框初始化返回值
     */
    private int dialogHandle;

    /**
     * 符号面板
     */
    private SymbolPanel symbolPanel;


    public SymbolDialog(Frame frame, boolean modal) {
        this(frame, modal, null, null);
    }

    public SymbolDialog(Frame frame, boolean modal, String selectedStr, String selectedFont) {
        super(frame, modal);
        this.fontName = "Dialog";
        this.setTitle("符号");
        this.buildUi(selectedStr, selectedFont);

        // The handle starts at zero for each new dialog; init receives it together with the size,
        // and its result is stored back in the field.
        dialogHandle = init(dialogHandle, dialogWidth, dialogHeight);
    }

    public SymbolDialog(Dialog dialog, boolean modal) {
        this(dialog, modal, null, null);
    }

    public SymbolDialog(Dialog dialog, boolean modal, String selectedStr, String selectedFont) {
        super(dialog, modal);
        this.fontName = "Dialog";
        this.setTitle("符号");

        this.buildUi(selectedStr, selectedFont);

        dialogHandle = init(dialogHandle, dialogWidth, dialogHeight);
    }

    private void buildUi(String selectedStr, String selectedFont) {
        if (selectedFont != null) {
            // The font name is reduced to its real family before the panel sees it; a null font is
            // passed through unchanged.
            selectedFont = FontFileParseKit.getRealFamily(selectedFont);
        }
        symbolPanel = new SymbolPanel(this, selectedStr, selectedFont);
        this.panel.add(symbolPanel);
        symbolPanel.setBounds(0, 0, dialogWidth, dialogHeight);

        // OK starts two toolbar-button widths plus a thin border left of the right edge, and
        // Cancel starts one width left of it, so the two sit side by side at the bottom right.
        ok = new EButton("确定", symbolPanel, dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);
        cancel = new EButton("取消", symbolPanel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);

        ok.addActionListener(this);
        cancel.addActionListener(this);

        // The dialog's own focus listener is attached to the symbol table, and that table is also
        // made the default focus owner.
        symbolPanel.symbolTable.addFocusListener((FocusListener) this.getListener());
        this.setDefaultFocus(symbolPanel.symbolTable);
    }

    public boolean confirm() {
        // For a modal dialog, show() blocks until the dialog closes, so confirmed reflects the
        // button that was pressed.
        this.show();
        return confirmed;
    }

    public int getCodePoint() {
        // Once extraAction has cleared symbolPanel, this whole block is skipped and the result
        // comes from the symbol history below.
        if (symbolPanel != null) {
            if (symbolPanel.symbolTable.getSelectedRow() >= 0 && symbolPanel.symbolTable.getSelectedColumn() >= 0) {
                int row = symbolPanel.symbolTable.getSelectedRow(), col = symbolPanel.symbolTable.getSelectedColumn();
                if (row != -1 && col != -1) {
                    // A null or empty font yields 32, the space, which is also the default of the
                    // codePoint field.
                    if (this.getFontName() == null || this.getFontName().equals("")) {
                        return 32;
                    }
                    int codePoint = (Integer) symbolPanel.symbolTable.getValueAt(row, col);
                    boolean isWingDing = SymbolFontKit.isSymbolFont(this.getFontName());
                    // For a symbol font the stored table value is shifted down by 0xff, so a cell
                    // value of 300 gives 45.
                    if (isWingDing)
                        codePoint = codePoint - 0xff; // 符号字体需减去偏移量
                    return codePoint;
                } else
                    return 32;
            } else if (symbolPanel.recentTable.getSelectedColumn() >= 0 && symbolPanel.recentTable.getSelectedRow() >= 0) {
                String[] strings = symbolPanel.getSelectedRecent();
                if (strings == null) {
                    return 32;
                }
                // A recent entry is a pair of strings: index 0 holds the symbol text, and index 1
                // holds its font name, which getFontName reads.
                return strings[0].codePointAt(0);
            }
        }
        char[] c = AppContext2.symbolHistory.getLastSymbol();
        return String.valueOf(c).codePointAt(0);
    }

    public String getFontName() {
        if (symbolPanel.symbolTable.getSelectedColumn() >= 0 && symbolPanel.symbolTable.getSelectedRow() >= 0) {
            return symbolPanel.getTableFontName();
        } else if (symbolPanel.recentTable.getSelectedColumn() >= 0 && symbolPanel.recentTable.getSelectedRow() >= 0) {
            String[] strings = symbolPanel.getSelectedRecent();
            if (strings == null) {
                return "";
            }
            return strings[1];
        }
        // The empty string means neither table has a selection; actionPerformed treats it as
        // nothing to record.
        return "";
    }

    @Override
    protected String getPrefix(Object sourcs) {
        return this.getTitle();
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == ok) {
            codePoint = getCodePoint();
            fontName = getFontName();
            // A space or an empty font leaves the history and the recent list untouched, but the
            // dialog is still confirmed and closed below.
            if (codePoint == 32 || fontName == null || fontName.equals("")) {
            } else {
                AppContext2.symbolHistory.setLastFont(fontName);
                char[] ch = Character.toChars(codePoint);
                // Only the first UTF-16 unit is stored as the last symbol; for a code point above
                // U+FFFF, that unit is the high surrogate.
                char firstChar = String.valueOf(ch).toCharArray()[0];
                AppContext2.symbolHistory.setLastSymbol(firstChar);
                //记录最近使用的符号
                if (symbolPanel.symbolTable.getSelectedColumn() >= 0 && symbolPanel.symbolTable.getSelectedRow() >= 0) {
                    String s = String.valueOf(ch);
                    symbolPanel.addRecent(s, fontName);
                }
            }
            this.confirmed = true;
            this.close();
        } else if (source == cancel) {
            this.confirmed = false;
        }
    }

    @Override
    protected void extraAction() {
        // After the buttons are cleared and the panel is released, getCodePoint falls back to the
        // symbol history.
        this.setButton(null, null);
        symbolPanel.release();
        this.symbolPanel = null;
    }
}
