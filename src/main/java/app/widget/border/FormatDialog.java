/*
 * Lets the user choose a table's border style, line color, line width and shading. It writes the
 * choices back into the BorderAttributes object taken from the data vector, then reports them
 * through MainControl. Combo box indexes map onto the parallel arrays COLORS and WIDTHS. Any of
 * them that matches no entry falls back to the first item.
 */
package app.widget.border;

import app.core.main.control.MainControl;
import app.edit.range.CellRangeInfo;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

/**
 * Borders and shading dialog, mode 4 for tables: table border (none, box, all), line color and width, shading. Data is [name, whole table 1/0,
 * cell range, BorderAttributes, CellRangeInfo]; OK hands the changed BorderAttributes with its table {table number, borders and shading}
 * to the result callback (command 0x40, subcommand BORDERS).
 */
public class FormatDialog extends EDialog implements ActionListener {
    /** Table properties subcommand: borders and shading. */
    public static final int BORDERS = 4;

    /**
     * The names are index-aligned with COLORS and WIDTHS. Reordering one array without the others
     * would mismatch what is shown and what is applied.
     */
    private static final String[] COLOR_NAMES = {"黑色", "灰色", "红色", "蓝色", "绿色"}, WIDTH_NAMES = {"0.5 磅", "1 磅", "1.5 磅", "2.25 磅", "3 磅"};

    private static final Color[] COLORS = {Color.BLACK, Color.GRAY, Color.RED, Color.BLUE, new Color(0x008000)};

    private static final float[] WIDTHS = {0.5f, 1, 1.5f, 2.25f, 3};

    /**
     * Static value handed to init and stored back from it, so every instance of the dialog shares
     * it.
     */
    private static int state;

    private final BorderAttributes attrs;

    private final CellRangeInfo range;

    private final MainControl control;

    private final EButtonGroup borders;

    private final EComboBox color, width, shading;

    public FormatDialog(EDialog owner, boolean modal, int mode, Vector data, MainControl control) {
        super(owner, modal);
        setTitle("边框和底纹");
        attrs = (BorderAttributes) data.get(3);
        range = (CellRangeInfo) data.get(4);
        this.control = control;
        int w = UIConstants.DPIAdjust(260), row = UIConstants.DPIAdjust(28), x = UIConstants.DPIAdjust(10);
        new ETitle("设置", w).added(panel, 0, 0);
        String[] names = {"无(N)", "方框(X)", "全部(A)"};
        ERadioButton[] radios = new ERadioButton[3];
        for (int i = 0; i < 3; i++) {
            // The mnemonic is the second-to-last character, which is the letter inside the
            // trailing parentheses.
            radios[i] = new ERadioButton(names[i], false, names[i].charAt(names[i].length() - 2));
            radios[i].added(panel, x + i * UIConstants.DPIAdjust(80), row);
        }
        borders = new EButtonGroup(radios, this, null);
        borders.setSelectIndex(attrs.border);
        // indexOf returns -1 for a color not in COLORS; combo then selects item 0.
        color = combo(COLOR_NAMES, Arrays.asList(COLORS).indexOf(attrs.color), "颜色(C):", 'C', 2 * row);
        // binarySearch relies on WIDTHS being sorted ascending and needs an exact float match. A
        // width not in the list gives a negative index, which combo clamps to 0.
        width = combo(WIDTH_NAMES, Arrays.binarySearch(WIDTHS, attrs.width), "宽度(W):", 'W', 3 * row);
        new ETitle("底纹", w).added(panel, 0, 4 * row);
        String[] fills = new String[COLOR_NAMES.length + 1];
        fills[0] = "无";
        System.arraycopy(COLOR_NAMES, 0, fills, 1, COLOR_NAMES.length);
        // Item 0 means no shading, so color indexes are shifted by one. An unknown shading color
        // becomes -1 + 1 = 0 and shows as none.
        shading = combo(fills, attrs.shading == null ? 0 : Arrays.asList(COLORS).indexOf(attrs.shading) + 1, "填充(F):", 'F', 5 * row);
        ok = new EButton("确定", panel, w - 2 * UIConstants.DPIAdjust(78), 6 * row + x, this);
        cancel = new EButton("取消", panel, w - UIConstants.DPIAdjust(72), 6 * row + x, this);
        ok.addActionListener(this);
        state = init(state, w, 7 * row + x);
        show();
    }

    private EComboBox combo(String[] items, int selected, String label, char key, int y) {
        EComboBox box = new EComboBox(items, UIConstants.DPIAdjust(160));
        // Negative selections are clamped to 0 so that an unmatched value never leaves the box
        // without a selection.
        box.setSelectedIndex(Math.max(0, selected));
        box.added(panel, UIConstants.DPIAdjust(10), y, new ELabel(label, key), UIConstants.DPIAdjust(70), this);
        return box;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok) {
            // Only OK acts. The fields are written into the same BorderAttributes object that came
            // in the data vector, so the caller's object changes too.
            attrs.border = borders.getSelectIndex();
            attrs.color = COLORS[color.getSelectedIndex()];
            attrs.width = WIDTHS[width.getSelectedIndex()];
            attrs.shading = shading.getSelectedIndex() == 0 ? null : COLORS[shading.getSelectedIndex() - 1];
            close();
            // The dialog closes before the event is fired, and the table comes from the
            // CellRangeInfo passed in data.
            control.fireEvent(new Object[] {range.table, attrs}, 0x40, BORDERS);
        }
    }
}
