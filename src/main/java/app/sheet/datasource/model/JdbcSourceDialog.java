/*
 * A form with a name field and an editable URL combo box, prefilled from a JdbcSource. The caller
 * constructs it, which shows it, and then reads getResult. Pressing OK validates the input. On a
 * problem it shows a message and stays open. Otherwise it stores the name and URL in result and
 * closes. result stays null unless an OK passes all checks.
 */
package app.sheet.datasource.model;

import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;

/**
 * Adds or configures a JDBC data source: name (distinct from other data sources) and connection URL (may be picked from the drivers' URL patterns).
 */
class JdbcSourceDialog extends EDialog implements ActionListener {
    private final ETextField nameField;

    private final EComboBox urlBox;

    private final JdbcSource source;

    /**
     * These are the other sources in the same list. The duplicate check skips the edited source by
     * identity, so keeping or re-casing its own name is allowed.
     */
    private final Vector existing;

    private String[] result;

    JdbcSourceDialog(Dialog parent, JdbcSource source, Vector templates, Vector existing) {
        super(parent, true);
        this.source = source;
        this.existing = existing;
        setTitle("JDBC 数据源");
        // Dialog width, label width and row height, scaled for screen DPI. Each field gets the
        // width left after its label.
        int w = UIConstants.DPIAdjust(360), lw = UIConstants.DPIAdjust(90), row = UIConstants.DPIAdjust(30);
        nameField = new ETextField(source.getName(), w - lw);
        nameField.added(panel, 0, 0, new ELabel("名称(N):", 'N'), lw, this);
        urlBox = new EComboBox(templates, w - lw);
        urlBox.setEditable(true);
        urlBox.setSelectedItem(source.getUrl());
        urlBox.added(panel, 0, row, new ELabel("连接地址(U):", 'U'), lw, this);
        setDefaultFocus(nameField);
        // OK and Cancel sit on the third row, one toolbar button width plus a thin border apart,
        // so Cancel ends at the dialog's right edge.
        int x = w - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER;
        ok = new EButton("确定", panel, x, row * 2, this);
        ok.addActionListener(this);
        cancel = new EButton("取消", panel, x + TOOLBAR_BUTTON_SIZE + THIN_BORDER, row * 2, this);
        init(-1, w, row * 2 + ICON_SIZE_SMALL);
        show();
    }

    /** {name, connection URL}; null if cancelled. */
    String[] getResult() {
        return result;
    }

    public void actionPerformed(ActionEvent e) {
        String name = nameField.getText().trim();
        // Reads the value held in the combo box's editor, which is where typed text lives. A null
        // value becomes an empty string.
        Object url = urlBox.getEditor().getItem();
        String u = url == null ? "" : url.toString().trim();
        // The checks run in order and only the first failing message id is shown. An empty name
        // with URL http:x reports only the empty-name message, and the duplicate check is skipped.
        String id = name.isEmpty() ? "w11641" : !u.startsWith("jdbc:") ? "w11643" : null;
        for (Object o : existing) {
            // Names are compared ignoring case, so MyDb and mydb clash. The test runs only while
            // no earlier problem was found.
            if (id == null && o != source && ((JdbcSource) o).getName().equalsIgnoreCase(name)) {
                id = "w11642";
            }
        }
        if (id != null) {
            MessageBox.showMessage(this, id);
            return;
        }
        // The trimmed values are returned, so surrounding spaces never reach the stored name or
        // URL.
        result = new String[] {name, u};
        close();
    }
}
