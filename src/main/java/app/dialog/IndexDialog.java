/*
 * Shows a tabbed dialog for inserting an index, a table of contents or a table of figures, and
 * hands the user's choice back through the shared results list. Each constructor stores its
 * arguments and then builds the layout in initLayout. initLayout also sets the title and decides
 * which tabs are enabled. The constructor then places the dialog through init, using the static
 * savedPosition, and shows it. On OK, actionPerformed reads the panel of the tab recorded in the
 * static selectedTab, writes the field codes into results slots 0 and 1, applies the chosen style
 * through applyStyle and runs command 34 on the controller. extraAction detaches listeners and
 * drops references when the dialog is torn down.
 */
package app.dialog;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.ribbon.shape.SelectionType;
import app.ui.CommonMetrics;
import app.ui.layout.LayoutSpacing;
import app.format.ParagraphSettings;
import app.core.main.control.MainControl;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IndexDialog extends EDialog implements ActionListener, ChangeListener {
    protected int dialogWidth;
    protected int toolbarMenuWidth;
    protected int itemHeight;
    protected int modifyMenuWidth;
    protected int labelWidth;
    protected FontMetrics fontMetrics;
    /**
     * Static, so the position returned by init is reused the next time any instance opens.
     */
    private static int savedPosition = 0;
    private MainControl context;
    private IndexOptionsPanel indexPanel;
    GraphPreview tocPanel;
    TocPanel chartPanel;
    private ETabbedPane tabbedPane;
    /**
     * Slot 0 holds the index field code and slot 1 the contents or figure-table code; slot 1 is
     * also read at startup to choose the first tab.
     */
    private List results;
    private String[] keys;
    /**
     * Static, so the last tab picked survives between dialogs; -1 means no choice yet, and
     * actionPerformed relies on it matching the visible tab.
     */
    private static int selectedTab = -1;
    private int tabWidth;
    /**
     * 0, the default from the five-argument constructor, gives the combined three-tab dialog; 1, 2
     * or any other value locks the dialog to the index, contents or figure tab.
     */
    private int initialTab;
    private boolean onlyTab;
    private AppContext2 session;

    public IndexDialog(Frame parent, boolean modal, List results, MainControl ctrl, String[] args) {
        super(parent, modal);
        this.context = ctrl;
        this.keys = args;
        this.results = results;
        this.initLayout();
        // initLayout must run first because it computes tabWidth, which init uses as the dialog
        // width.
        savedPosition = this.init(savedPosition, this.tabWidth, LayoutSpacing.DIALOG_HEIGHT);
        this.show();
    }

    public IndexDialog(Frame parent, boolean modal, List results, MainControl ctrl, String[] args, int tab, boolean only) {
        super(parent, modal);
        this.context = ctrl;
        this.keys = args;
        this.results = results;
        this.initialTab = tab;
        this.onlyTab = only;
        this.initLayout();
        savedPosition = this.init(savedPosition, this.tabWidth, LayoutSpacing.DIALOG_HEIGHT);
        this.show();
    }

    private void initLayout() {

        this.fontMetrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);

        // Fits the widest of three menu labels plus padding on both sides, but is never narrower
        // than a toolbar button.
        this.toolbarMenuWidth = 2 * CommonMetrics.LINE_OFFSET + Math.max(Math.max(this.fontMetrics.stringWidth("大纲工具栏(U)"),
                this.fontMetrics.stringWidth("修改(M)...")), this.fontMetrics.stringWidth("选项(O)..."));
        this.toolbarMenuWidth = Math.max(toolbarMenuWidth, CommonMetrics.TOOLBAR_BUTTON_SIZE);

        this.modifyMenuWidth = 2 * CommonMetrics.LINE_OFFSET + Math.max(this.fontMetrics.stringWidth("标记索引项(K)..."),
                this.fontMetrics.stringWidth("修改(M)..."));
        this.modifyMenuWidth = Math.max(modifyMenuWidth, CommonMetrics.TOOLBAR_BUTTON_SIZE);

        // Adds fixed insets to whichever is wider: the level label plus a 70-pixel (DPI-scaled)
        // control, or the two menu widths computed above.
        this.dialogWidth = CommonMetrics.LINE_OFFSET + CommonMetrics.ITEM_SPACING + LayoutSpacing.PANEL_INSET
                + Math.max(this.fontMetrics.stringWidth("显示级别(L):") + CommonMetrics.LINE_OFFSET + UIConstants.DPIAdjust(70),
                Math.max(modifyMenuWidth, toolbarMenuWidth));

        // labelWidth starts at 0 and grows to the widest string in both label tables; it is then
        // padded by DIALOG_MARGIN and held to at least 80 scaled pixels.
        for (int z = 0; z < app.labels.LabelTable.ENTRY_LABELS.length; ++z) {
            this.labelWidth = Math.max(this.labelWidth, this.fontMetrics.stringWidth(app.labels.LabelTable.ENTRY_LABELS[z]));
        }

        for (int z = 0; z < app.labels.LabelTable.FORMAT_LABELS.length; ++z) {
            this.labelWidth = Math.max(this.labelWidth, this.fontMetrics.stringWidth(app.labels.LabelTable.FORMAT_LABELS[z]));
        }

        this.labelWidth = Math.max(UIConstants.DPIAdjust(80), this.labelWidth + CommonMetrics.DIALOG_MARGIN);

        this.session = context.getIMainControl();
        this.tabbedPane = new ETabbedPane();
        this.tocPanel = new GraphPreview(this, this.results, this.context);
        this.tabWidth = this.dialogWidth + 0;

        this.indexPanel = new IndexOptionsPanel(this, this.results, this.context, this.keys);
        this.chartPanel = new TocPanel(this, this.results, this.context);

        // The order of these tabs fixes the indices used everywhere else: 0 index, 1 contents, 2
        // figure table.
        this.tabbedPane.addTab("索引", this.indexPanel);
        this.tabbedPane.addTab("目录", this.tocPanel);
        this.tabbedPane.addTab("图表目录", this.chartPanel);

        this.tabbedPane.setBounds(0, 0, this.tabWidth, UIConstants.DPIAdjust(315));
        this.panel.add(this.tabbedPane);

        // A locked dialog disables the other two tabs, retitles itself and records the locked tab
        // in selectedTab, and onlyTab leads to the same settings. For example, initialTab 2
        // disables tabs 0 and 2, selects tab 1 and sets selectedTab to 1.
        if (this.initialTab != 0) {

            if (this.onlyTab) {

                if (this.initialTab == 1) {

                    this.setTitle("索引");
                    this.tabbedPane.setEnabledAt(1, false);
                    this.tabbedPane.setEnabledAt(2, false);
                    selectedTab = 0;
                } else if (this.initialTab == 2) {

                    this.setTitle("目录");
                    this.tabbedPane.setEnabledAt(0, false);
                    this.tabbedPane.setEnabledAt(2, false);
                    this.tabbedPane.setSelectedIndex(1);
                    selectedTab = 1;
                } else {
                    this.setTitle("图表目录");
                    this.tabbedPane.setEnabledAt(0, false);
                    this.tabbedPane.setEnabledAt(1, false);
                    this.tabbedPane.setSelectedIndex(2);
                    selectedTab = 2;
                }
            } else if (this.initialTab == 1) {

                this.setTitle("索引");
                this.tabbedPane.setEnabledAt(1, false);
                this.tabbedPane.setEnabledAt(2, false);
                selectedTab = 0;
            } else if (this.initialTab == 2) {

                this.setTitle("目录");
                this.tabbedPane.setEnabledAt(0, false);
                this.tabbedPane.setEnabledAt(2, false);
                this.tabbedPane.setSelectedIndex(1);
                selectedTab = 1;
            } else {
                this.setTitle("图表目录");
                this.tabbedPane.setEnabledAt(0, false);
                this.tabbedPane.setEnabledAt(1, false);
                this.tabbedPane.setSelectedIndex(2);
                selectedTab = 2;
            }
        } else {

            // With no remembered tab, the dialog opens on contents when slot 1 already holds a
            // non-empty string, otherwise on index; results ["x", ""] gives tab 0. A choice
            // remembered from an earlier dialog takes priority.
            if (selectedTab == -1) {
                selectedTab = this.results.get(1) == null || ((String) this.results.get(1)).length() <= 0 ? 0 : 1;
            }
            this.setTitle("索引和目录");
            this.tabbedPane.setSelectedIndex(selectedTab);
        }
        // The buttons sit right-aligned along the bottom: Cancel takes the last button width, and
        // OK takes the width before it, less a thin border.
        this.ok = new EButton("确定", this.panel, this.tabWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER + 0, LayoutSpacing.DIALOG_HEIGHT - CommonMetrics.ICON_SIZE_SMALL, this);
        this.cancel = new EButton("取消", this.panel, this.tabWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE + 0, LayoutSpacing.DIALOG_HEIGHT - CommonMetrics.ICON_SIZE_SMALL, this);

        DocSession ds = DocumentAccess.getSession(this.session);

        // OK is disabled when the caret offset lies past the length reported for the document; a
        // null session leaves it enabled.
        if (ds != null) {
            if (ds.getCaret().getOffset() > ds.getDocument().getLength(0L)) {
                this.ok.setEnabled(false);
            }
        }
        this.addListeners();
    }

    /**
     * Cancel gets no listener here, and actionPerformed reacts only to OK.
     */
    private void addListeners() {
        this.ok.addActionListener(this);
        this.tabbedPane.addChangeListener(this);
    }

    @Override
    public void close() {

        super.close();
    }

    /**
     * selectedTab picks which panel supplies the code. That tab's code goes into its slot and the
     * other slot is set to "", so the command receives exactly one non-empty code.
     */
    public void actionPerformed(ActionEvent ev) {

        if (ev.getSource() == this.ok) {

            if (selectedTab == 0) {

                // A true result keeps the dialog open and selects the column spinner text for
                // correction.
                if (this.indexPanel.validateColumns()) {
                    indexPanel.getColumnSpinner().getEditor().selectAll();
                    return;
                }
                this.results.set(0, indexPanel.toIndexCode());
                this.results.set(1, "");
                // The last argument selects the style kind: 1 index, 2 contents, 3 figure table.
                applyStyle(this.session, indexPanel.getFormatIndex(), 1);
            } else if (selectedTab == 1) {
                this.results.set(0, "");
                this.results.set(1, tocPanel.buildFieldCode());
                applyStyle(this.session, this.tocPanel.getFormatIndex(), 2);
            } else if (selectedTab == 2) {
                this.results.set(0, "");
                this.results.set(1, chartPanel.buildFieldCode());
                applyStyle(this.session, chartPanel.getFormatIndex(), 3);
            }
            this.close();
            this.context.executeCommand(this.results, 34, 0);
        }
    }

    public void stateChanged(ChangeEvent ev) {

        if (ev.getSource() == this.tabbedPane) {
            // Keeps the static selectedTab in step with the visible tab, so OK reads the right
            // panel and the next dialog reopens on it.
            selectedTab = this.tabbedPane.getSelectedIndex();
        }
    }

    /**
     * Sets the index, contents or figure-table style (type 1, 2, or any other value) inside one
     * beginEdit/endEdit pair, then refreshes the view. level is 1-based and 0 or below changes
     * nothing, so level 3 stores style 2. A positive level needs a non-null DocSession.
     */
    public static void applyStyle(AppContext2 session, int level, int type) {

        if (level > 0) {

            DocSession ds = DocumentAccess.getSession(session);
            ds.beginEdit();

            if (type == 1) {
                ((ParagraphSettings) ds.getDocument().getAttributes()).setIndexStyle(level - 1);
            } else if (type == 2) {
                ((ParagraphSettings) ds.getDocument().getAttributes()).setTocStyle(level - 1);
            } else {
                ((ParagraphSettings) ds.getDocument().getAttributes()).setFigureTocStyle(level - 1);
            }
            ds.endEdit("修改样式");
            SelectionType.refreshView(ds);
        }
    }

    @Override
    protected void extraAction() {
        // Removes the listeners first, then releases each panel only while it still holds
        // components, then nulls every reference; a panel with no components keeps its reference.
        this.ok.removeActionListener(this);
        this.cancel.removeActionListener(this);
        this.tabbedPane.removeChangeListener(this);
        this.tabbedPane.setAutoscrolls(false);
        this.tabbedPane = null;

        if (indexPanel != null && indexPanel.getComponentCount() != 0) {
            this.indexPanel.release();
            this.indexPanel = null;
        }

        if (tocPanel != null && tocPanel.getComponentCount() != 0) {
            this.tocPanel.release();
            this.tocPanel = null;
        }

        if (chartPanel != null && chartPanel.getComponentCount() != 0) {
            this.chartPanel.release();
            this.chartPanel = null;
        }
        FunctionSource.reset(0);
        this.context = null;
        this.results = null;
        this.keys = null;
        this.ok = null;
        this.cancel = null;
        this.session = null;
        this.fontMetrics = null;
    }
}
