/*
 * A panel that shows two lists and a combo box filled from string arrays held in a PageSettings
 * object, plus a page preview of those settings. loadSettings must run first: it reads the two
 * stored indices and builds every component. List selections are tracked in two index fields and
 * written back only by saveSettings, while a combo change is written to the current settings at
 * once. release detaches the listeners and drops the components afterwards.
 */
package app.grid;

import app.print.PageSettings;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;
import app.layout.sizes.ToolbarConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PageSetupPanel2 extends EPanel implements ActionListener, ListSelectionListener {
    private PrintSetupDialog dialog;
    private PageSettings settings;
    private PagePreview preview;
    private EComboBox applyToCombo;
    private EList headerList, footerList;
    private ELabel headerLabel, footerLabel;
    private boolean setting = true;
    /**
     * Positions in the lists, one higher than the stored values, with position 0 standing for any
     * negative stored value.
     */
    private int headerIndex, footerIndex;

    public PageSetupPanel2 (PrintSetupDialog ed) {
        dialog = ed;
        this.setSize(ed.dialogWidth, ToolbarConstants.PANEL_HEIGHT);
    }

    protected void loadSettings(PageSettings settings) {
        this.settings = settings;
        // a stored value below zero maps to list entry 0, the rest shift up by one
        headerIndex = settings.getInt(299);
        headerIndex = (headerIndex < 0) ? 0 : headerIndex + 1;
        footerIndex = settings.getInt(300);
        footerIndex = (footerIndex < 0) ? 0 : footerIndex + 1;
        // Runs after the index mapping because createLists selects those positions; createPreview
        // and createApplyTo read the settings field set above.
        createLists();
        createPreview();
        createApplyTo();
    }

    private void createLists() {
        String[] items = (String[])settings.getObject(781);
        headerLabel = new ELabel("首页(F):", 'F');
        footerLabel = new ELabel("其它页(O):", 'O');
        // Each list takes half the panel width less one offset; the lists sit at x = offset and x
        // = 2*offset + width, so an offset-wide gap comes before each list.
        int width = ToolbarConstants.PANEL_WIDTH / 2 - CommonMetrics.LINE_OFFSET;
        headerList = new EList(items, width, UIConstants.DPIAdjust(100), false);
        footerList = new EList(items, width, UIConstants.DPIAdjust(100), false);
        headerList.added(this, CommonMetrics.LINE_OFFSET, 0, headerLabel, -1, dialog);
        footerList.added(this, 2*CommonMetrics.LINE_OFFSET + width, 0, footerLabel, -1, dialog);
        headerList.addListSelectionListener(this);
        footerList.addListSelectionListener(this);
        // After the mapping in loadSettings both indices are at least 0, so a stored 2 selects
        // position 3 and a stored -1 selects position 0.
        if (headerIndex >= 0) headerList.setSelectedIndex(headerIndex);
        if (footerIndex >= 0) footerList.setSelectedIndex(footerIndex);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Only the settled selection is recorded, not intermediate events fired while the
        // selection is still adjusting.
        if (!e.getValueIsAdjusting()) {
            Object src = e.getSource();
            if (src == headerList) headerIndex = headerList.getSelectedIndex();
            else if (src == footerList) footerIndex = footerList.getSelectedIndex();
        }
    }

    private void createPreview() {
        preview = new PagePreview("预览", ToolbarConstants.PREVIEW_WIDTH, ToolbarConstants.PREVIEW_HEIGHT, settings);
        preview.added(this, dialog.contentWidth, UIConstants.DPIAdjust(126));
    }

    private void createApplyTo() {
        String[] items = (String[])settings.getObject(777);
        applyToCombo = new EComboBox(items, ToolbarConstants.COMBO_WIDTH);
        applyToCombo.added(this, dialog.contentWidth, UIConstants.DPIAdjust(253), new ELabel("应用于(Y):", 'Y'), -1, dialog);
        applyToCombo.addActionListener(this);
    }

    /**
     * The combo handler also writes to this replaced object, so later combo changes go to the
     * newest settings.
     */
    protected void updatePreview(PageSettings settings) {
        this.settings = settings;
        preview.setSettings(settings);
        preview.repaint();
    }

    protected void saveSettings(PageSettings settings) {
        // Key 27 is set to true on every save, whatever was selected.
        settings.setBoolean(27, true);
        // Reverses the load mapping: position 0 saves as -1, and position 3 saves as 2.
        int index = (headerIndex == 0) ? -1 : headerIndex - 1;
        settings.setInt(299, index);
        index = (footerIndex == 0) ? -1 : footerIndex - 1;
        settings.setInt(300, index);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyToCombo && setting) {
            // Written straight away, not deferred to saveSettings like the list choices.
            this.settings.setInt(266, applyToCombo.getSelectedIndex());
        }
    }

    /**
     * Needs the components created by loadSettings; after this call the fields are null, so it
     * cannot run a second time.
     */
    protected void release() {
        headerList.removeListSelectionListener(this);
        footerList.removeListSelectionListener(this);
        applyToCombo.removeActionListener(this);
        applyToCombo = null;
        if (preview != null) {
            preview.release();
            preview = null;
        }
        footerLabel = null;
        headerLabel = null;
        footerList = null;
        headerList = null;
    }
}
