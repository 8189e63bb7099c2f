/*
 * Maps a cell's format code to one of twelve categories and back. load finds the category,
 * decimals and separator that reproduce the current code, update rebuilds the option controls on
 * every change, and commit turns the current choices into the code that getFormat returns. Date,
 * time, fraction and special codes come from the fixed TYPES lists, while number-like codes are
 * generated by build. Custom takes the typed text, which is also remembered in the static CUSTOM
 * list. Every listener ends in update, which also refreshes the sample from the active cell.
 */
package emo.ss.dialog.format;

import app.core.model.AuthorInfo;
import app.format.CellFormat;

import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;

import engine.sheet.model.NumberFormatPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Number page of the cell format dialog (the dialog creates it by this class name): number format categories on the left, options of the chosen category on the right
 * (decimal places, thousands separator, type list, the format code for custom), above them a sample of the active cell in the chosen format.
 */
public class l extends EPanel implements NumberFormatPanel, ListSelectionListener, ChangeListener, ActionListener, DocumentListener {
    /**
     * Positions in this array are the category numbers used throughout, e.g. 1 number, 6 percent,
     * 9 text, 11 custom.
     */
    static final String[] CATEGORIES = {"常规", "数值", "货币", "会计专用", "日期", "时间", "百分比", "分数", "科学记数",
        "文本", "特殊", "自定义"};

    /** Format codes of the date, time, fraction and special categories (by category index). */
    static final String[][] TYPES = new String[12][];
    static {
        TYPES[4] = new String[] {"yyyy-m-d", "yyyy\"年\"m\"月\"d\"日\"", "yyyy\"年\"m\"月\"", "m\"月\"d\"日\"", "m/d/yy"};
        TYPES[5] = new String[] {"h:mm", "h:mm:ss", "h:mm AM/PM", "h\"时\"mm\"分\"", "h\"时\"mm\"分\"ss\"秒\""};
        TYPES[7] = new String[] {"# ?/?", "# ??/??", "# ?/2", "# ?/4", "# ?/10"};
        TYPES[10] = new String[] {"000000", "[DBNum1]G/通用格式", "[DBNum2]G/通用格式"};
    }

    /** Custom format codes the user has typed (shared by the whole program). */
    private static final java.util.List<String> CUSTOM = new java.util.ArrayList<String>(Arrays.asList("General", "0", "0.00",
        "#,##0", "#,##0.00", "0%", "0.00%", "0.00E+00", "@"));

    private final CellFormat format;

    private final AuthorInfo sheet;

    private final EList categoryList, typeList;

    private final ESpinner decimals;

    private final ECheckBox thousands;

    private final ETextField customField;

    private final ELabel sample, decimalsLabel, typeLabel;

    /** The format code computed by commit. */
    private String code;

    public l(CellFormatDialog dialog, AuthorInfo sheet, CellFormat format) {
        this.format = format;
        this.sheet = sheet;
        int gap = UIConstants.DPIAdjust(8), row = UIConstants.DPIAdjust(26), x = UIConstants.DPIAdjust(140);
        categoryList = new EList(CATEGORIES, UIConstants.DPIAdjust(120), UIConstants.DPIAdjust(270), true);
        categoryList.added(this, gap, gap, new ELabel("分类(C):", 'C'), -1, dialog);
        sample = new ELabel("示例:");
        sample.setBounds(x, gap, UIConstants.DPIAdjust(280), UIConstants.DPIAdjust(22));
        add(sample);
        decimalsLabel = new ELabel("小数位数(D):", 'D');
        decimals = new ESpinner(2, 1, UIConstants.DPIAdjust(60));
        decimals.setLimit(0, 30, true, false, 2);
        decimals.enableCheck();
        decimals.added(this, x, gap + row, decimalsLabel, UIConstants.DPIAdjust(90), dialog);
        thousands = new ECheckBox("使用千位分隔符(,)(U)", false, 'U', dialog, this);
        thousands.added(this, x, gap + row * 2);
        customField = new ETextField("", UIConstants.DPIAdjust(280));
        typeLabel = new ELabel("类型(T):", 'T');
        customField.added(this, x, gap + row, typeLabel, -1, dialog);
        typeList = new EList(new String[0], UIConstants.DPIAdjust(280), UIConstants.DPIAdjust(180), true);
        typeList.added(this, x, gap + row * 2 + UIConstants.DPIAdjust(18));
        categoryList.addListSelectionListener(this);
        typeList.addListSelectionListener(this);
        decimals.addChangeListener(this);
        customField.getDocument().addDocumentListener(this);
        // General is selected only after all listeners are attached, so valueChanged and update
        // run once and the controls and sample start out consistent.
        categoryList.setSelectedIndex(0);
    }

    public l(CellFormatDialog dialog, AuthorInfo sheet, CellFormat format, int formatType) {
        this(dialog, sheet, format);
    }

    public l(CellFormatDialog dialog, AuthorInfo sheet, CellFormat format, int formatType, int[] selectionIndexes) {
        this(dialog, sheet, format);
    }

    /** Chooses the category by the cell's current format code: the category giving that code, else custom. */
    public void load() {
        String value = format.formatValue == null ? "General" : format.formatValue;
        // Categories are tried in order and the first match wins, so General always maps to
        // category 0 and never reaches custom.
        for (int c = 0; c < 11; c++) {
            if (TYPES[c] != null && Arrays.asList(TYPES[c]).contains(value)) {
                categoryList.setSelectedIndex(c);
                // The category is selected first because that fires valueChanged, which loads that
                // category's codes into typeList; only after that can the value be found and
                // selected.
                typeList.setSelectedValue(value, true);
                return;
            }
            for (int d = 0; d <= 10; d++) {
                for (boolean t : new boolean[] {false, true}) {
                    // Generated categories are matched by trying 0 to 10 decimals with and without
                    // a separator, e.g. "#,##0.00" matches category 1 with d 2 and t true, and
                    // "0.0%" matches category 6 with d 1.
                    if (TYPES[c] == null && value.equals(build(c, d, t))) {
                        if (c != 0 && c != 9) {
                            decimals.setValue(d);
                            thousands.setSelected(t);
                        }
                        categoryList.setSelectedIndex(c);
                        return;
                    }
                }
            }
        }
        // No match means custom, and the exact code is placed in the text field.
        categoryList.setSelectedIndex(11);
        customField.setText(value);
    }

    /** Format code for category c, d decimals, thousands separator t (null for categories with type lists, such as dates). */
    private static String build(int c, int d, boolean t) {
        // Gives d zeros after a point, e.g. d 3 gives ".000"; zero decimals give no point at all.
        String dec = d == 0 ? "" : "." + "0".repeat(d);
        switch (c) {
            case 0: return d == 0 && !t ? "General" : null;
            case 1: return (t ? "#,##0" : "0") + dec;
            // Only the number category takes a separator, so t gives null for the others and such
            // combinations never match in load.
            case 2: return t ? null : "¥#,##0" + dec;
            case 3: return t ? null : "_ ¥* #,##0" + dec + "_ ";
            case 6: return t ? null : "0" + dec + "%";
            case 8: return t ? null : "0" + dec + "E+00";
            case 9: return d == 0 && !t ? "@" : null;
            default: return null;
        }
    }

    public int getCategory() {
        return categoryList.getSelectedIndex();
    }

    /** Custom: the format code is the typed text (General when empty), added to the custom code list. */
    public void applyCustomFormat() {
        String text = customField.getText().trim();
        code = text.isEmpty() ? "General" : text;
        // CUSTOM is static, so a code added here appears in the custom list of every later number
        // page; codes already present are not added again.
        if (!CUSTOM.contains(code)) {
            CUSTOM.add(code);
        }
    }

    public void commit() {
        int c = getCategory();
        // For custom, update leaves code null, so the typed text is read here; a code already set
        // by applyCustomFormat is kept.
        if (c == 11) {
            if (code == null) {
                applyCustomFormat();
            }
            return;
        }
        // Listed categories take the selected type or else their first entry. The others are built
        // with 0 decimals for general and text, and with the separator only for number; e.g.
        // number with 2 decimals and the separator gives "#,##0.00".
        code = TYPES[c] != null ? (String) (typeList.getSelectedValue() != null ? typeList.getSelectedValue() : TYPES[c][0])
            : build(c, c == 0 || c == 9 ? 0 : (int) decimals.getValue(), c == 1 && thousands.isSelected());
    }

    public String getFormat() {
        return code;
    }

    public JTextComponent getCustomFormatField() {
        return customField;
    }

    /** Shows the options of the category and updates the sample. */
    private void update() {
        int c = getCategory();
        // number marks the categories that show the decimals spinner, and list marks those that
        // show the type list; max keeps an empty selection (-1) from indexing TYPES.
        boolean number = c == 1 || c == 2 || c == 3 || c == 6 || c == 8, list = TYPES[Math.max(c, 0)] != null || c == 11;
        decimals.setVisible(number);
        decimalsLabel.setVisible(number);
        thousands.setVisible(c == 1);
        customField.setVisible(c == 11);
        typeLabel.setVisible(list);
        // Hides the list's container two levels up, so whatever wraps the list is hidden along
        // with it.
        typeList.getParent().getParent().setVisible(list);
        // Clearing code makes commit recompute it; for custom, reading the text is left to commit.
        code = null;
        if (c >= 0 && c != 11) {
            commit();
        }
        Object v = sheet.getCellValue(sheet.getBook().getActiveRow(), sheet.getBook().getActiveColumn());
        String text = v == null ? "" : v.toString();
        String pattern = c == 11 ? customField.getText() : code;
        if (v instanceof Number && pattern != null && c != 0) {
            try {
                // Strips pairs like "_ " and "* " and bracketed tags so DecimalFormat can parse
                // the rest, e.g. "_ ¥* #,##0.00_ " becomes "¥#,##0.00".
                text = new java.text.DecimalFormat(pattern.replaceAll("[_*].|[\\[][^\\]]*[\\]]", "")).format(v);
            } catch (IllegalArgumentException e) {
                // For formats that are not numbers (dates, scientific...) show the cell's value
            }
        }
        sample.setText("示例: " + text);
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        if (e.getSource() == categoryList) {
            int c = getCategory();
            // When switching to custom with an empty field, the field is seeded with the previous
            // category's code, which code still holds because update has not run yet; e.g. coming
            // from number with 2 decimals gives "0.00".
            if (c == 11 && customField.getText().isEmpty() && code != null) {
                customField.setText(code);
            }
            // Custom shows a copy of CUSTOM taken at this moment; codes added later appear on the
            // next switch to custom.
            typeList.setListData(c == 11 ? CUSTOM.toArray() : TYPES[Math.max(c, 0)] != null ? TYPES[c] : new Object[0]);
            if (c >= 0 && TYPES[c] != null) {
                typeList.setSelectedIndex(0);
            }
        } else if (getCategory() == 11 && typeList.getSelectedValue() != null) {
            // Picking a remembered code in custom copies it into the field, which in turn fires
            // the document listener.
            customField.setText((String) typeList.getSelectedValue());
        }
        update();
    }

    public void stateChanged(ChangeEvent e) {
        update();
    }

    public void actionPerformed(ActionEvent e) {
        update();
    }

    public void insertUpdate(DocumentEvent e) {
        update();
    }

    public void removeUpdate(DocumentEvent e) {
        update();
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
