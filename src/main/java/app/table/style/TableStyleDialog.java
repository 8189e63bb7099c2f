/*
 * Lists 21 table style names built from five colors and four banding variants and preselects the
 * caller's current style. On OK it writes the selected index back into the caller's array and
 * closes. The value init returns is stored statically and handed to the next dialog's init.
 */
package app.table.style;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.system.AppContext2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Table AutoFormat: picks one of the table styles. OK writes the chosen style's number into item 0 of the caller's style array
 * (0 no color, 1-5 solid, 6-10 banded rows, 11-15 banded columns, 16-20 banded rows and columns, colors in turn blue, orange, gray, yellow, green).
 */
public class TableStyleDialog extends EDialog implements ActionListener {
    /**
     * Shared by all instances; passed to init and replaced by its result.
     */
    private static int lastPosition;

    private final int[] scheme;

    private final EList list;

    private boolean confirmed;

    public TableStyleDialog(AppContext2 context, EDialog owner, boolean modal, int[] scheme) {
        super(owner, modal);
        setTitle("表格自动套用格式");
        this.scheme = scheme;
        String[] names = new String[21];
        names[0] = "无色";
        for (int i = 1; i < names.length; i++) {
            // The color changes with each entry and the suffix every five: i = 7 gives 橙色-镶边行.
            names[i] = "蓝橙灰黄绿".charAt((i - 1) % 5) + "色" + new String[] {"", "-镶边行", "-镶边列", "-镶边行列"}[(i - 1) / 5];
        }
        list = new EList(names, 200, 220, true);
        list.added(panel, 0, 0, new ELabel("表格样式(T):", 't'), -1, this);
        // A null array or an out-of-range stored value selects entry 0.
        list.setSelectedIndex(scheme != null && scheme[0] >= 0 && scheme[0] < names.length ? scheme[0] : 0);
        ok = new EButton("确定");
        ok.added(panel, 210, 18, this);
        cancel = new EButton("取消");
        cancel.added(panel, 210, 48);
        ok.addActionListener(this);
        lastPosition = init(lastPosition, 290, 240);
        show();
    }

    /**
     * Registered on the OK button. A null scheme array still confirms and closes.
     */
    public void actionPerformed(ActionEvent e) {
        if (scheme != null) {
            scheme[0] = list.getSelectedIndex();
        }
        confirmed = true;
        close();
    }

    /** Whether closed by OK. */
    public boolean isConfirmed() {
        return confirmed;
    }
}
