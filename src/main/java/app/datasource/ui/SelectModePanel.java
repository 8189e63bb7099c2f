/*
 * Builds a column of radio buttons, one per export target, and keeps the context's export type in
 * step with the chosen button. The initial selection comes from context.getExportType(), and each
 * click writes the matching TYPES entry back.
 */
package app.datasource.ui;

import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * First step of the export wizard: choose the export method (ODBC user data source, JDBC data source, saved query, or dBase, Access, web file).
 */
class SelectModePanel extends JPanel implements ActionListener {
    /**
     * MODES and TYPES are parallel: the button at index i sets TYPES[i], so both arrays must keep
     * the same length and order.
     */
    private static final String[] MODES = {"用户 ODBC 数据源(O)", "JDBC 数据源(J)", "保存的数据库查询(Q)", "dBase IV 文件(*.dbf)(D)",
        "Access 数据库(*.mdb)(M)", "Access 2007 数据库(*.accdb)(A)", "网页文件(*.html)(H)"};

    private static final int[] TYPES = {AppContext2.TYPE_ODBC, AppContext2.TYPE_JDBC, AppContext2.TYPE_QUERY, AppContext2.TYPE_DBF,
        AppContext2.TYPE_MDB, AppContext2.TYPE_ACCDB, AppContext2.TYPE_HTML};

    private final AppContext2 context;

    private final ERadioButton[] buttons = new ERadioButton[MODES.length];

    SelectModePanel(ExportWizardDialog owner, AppContext2 context, int width, int height) {
        this.context = context;
        setLayout(null);
        // Rows are 26 DPI-adjusted pixels apart; buttons start one row below the label and are
        // indented by twice the margin.
        int row = UIConstants.DPIAdjust(26), x = UIConstants.DPIAdjust(10);
        new ELabel("将所选数据导出到:").added(this, x, 0);
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < MODES.length; i++) {
            String text = MODES[i];
            // The mnemonic is the character before the closing parenthesis, e.g. 'O' from "用户 ODBC
            // 数据源(O)". A button starts selected only if its type equals the current export type.
            buttons[i] = new ERadioButton(text, TYPES[i] == context.getExportType(), text.charAt(text.length() - 2));
            buttons[i].setOpaque(false);
            buttons[i].added(this, x * 2, row * (i + 1));
            buttons[i].addActionListener(this);
            group.add(buttons[i]);
        }
    }

    /**
     * Matches the event source against the buttons by identity, so events from any other source
     * change nothing.
     */
    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == e.getSource()) {
                context.setExportType(TYPES[i]);
            }
        }
    }
}
