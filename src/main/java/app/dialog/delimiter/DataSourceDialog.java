/*
 * Shows a dialog that asks which file holds the data source, with two radio buttons, and reports
 * the choice to a MainControl. The constructor builds the layout and then calls show, so creating
 * the dialog is enough to display it. When OK is pressed, the button group's selected index is
 * wrapped in a one-element list, the dialog is closed, and the list is passed to the callback with
 * code 128.
 */
package app.dialog.delimiter;

import static app.ui.CommonMetrics.HALF_BORDER;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.LINE_OFFSET;
import static app.ui.CommonMetrics.MIN_BORDER;
import static app.ui.CommonMetrics.ROW_SPACING_A;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;

import app.core.main.control.MainControl;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class DataSourceDialog extends EDialog implements ActionListener, EButtonGroupListener {
    /**
     * Static, so it is shared by every instance: each init call receives the value left by the
     * previous dialog and stores its result for the next one.
     */
    private static int initFlag;

    private MainControl callback;

    private ERadioButton localFileRadio;

    private ERadioButton otherFileRadio;

    private EButtonGroup sourceGroup;

    private List results;

    public DataSourceDialog(Frame parent, boolean modal, MainControl callback) {
        super(parent, modal);
        this.callback = callback;
        setTitle("选择数据源文件");
        initComponents();
        show();
    }

    private void initComponents() {
        int y = 0;
        int width = UIConstants.DPIAdjust(250);
        ELabel label = new ELabel("请选择数据源所在的文件:");
        label.added(panel, 0, y);

        y = y + ITEM_SPACING + HALF_BORDER;
        localFileRadio = new ERadioButton("本集成文件中(C)", true, 'C');

        localFileRadio.added(panel, LINE_OFFSET, y);

        y = y + ROW_SPACING_A;
        otherFileRadio = new ERadioButton("其他文件中(O)", false, 'O');

        otherFileRadio.added(panel, LINE_OFFSET, y);

        // The first radio starts selected, so the group has a selected index even if the user
        // never touches it.
        sourceGroup = new EButtonGroup(new ERadioButton[]{localFileRadio, otherFileRadio}, this, this);

        y = y + ROW_SPACING_A + HALF_BORDER;
        // OK sits one button width plus a thin gap left of Cancel, and Cancel is flush with the
        // right edge at width minus one button width.
        ok = new EButton("确定", panel, width - 2 * TOOLBAR_BUTTON_SIZE - THIN_BORDER - 0, y, this);
        cancel = new EButton("取消", panel, width - TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(this);
        y = y + ITEM_SPACING + MIN_BORDER;
        // The final y becomes the content height handed to init, together with the fixed
        // DPI-adjusted width.
        this.initFlag = init(initFlag, width, y);
    }


    /**
     * Selection changes need no handling here, because the chosen index is read only when OK is
     * pressed.
     */
    public void selected(EButtonGroup buttonGroup, int index) {
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // A fresh list is made for every action event, and this handler acts only on OK.
        results = new ArrayList();
        if (obj == ok) {
            results.add(Integer.valueOf(sourceGroup.getSelectIndex()));
            // The dialog is closed before the callback runs, so the callback works with the dialog
            // already gone.
            close();
            callback.execute(this.results, 128, 0);
        }
    }

    @Override
    protected void extraAction() {
        ok.removeActionListener(this);
        localFileRadio = null;
        otherFileRadio = null;
        sourceGroup = null;

    }
}
