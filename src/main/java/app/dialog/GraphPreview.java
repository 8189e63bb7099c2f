/*
 * Builds the contents tab of the index dialog and turns its state into a TOC field code. The
 * constructor reads an existing field code, if any, into the levels table, the options flags and
 * the initial control values, then initComponents lays out the preview and controls. The listeners
 * keep the enabled states and the preview in step with those values, buildFieldCode later turns
 * them back into a code, and release detaches the panel afterwards. The format choice is static,
 * so it is shared by every instance and outlives a single opening.
 */
package app.dialog;

import app.core.main.control.MainControl;
import app.document.dialog.style.DocumentModel;
import app.document.dialog.style.IndexEditDialog;
import app.fields.code.util.FieldCodeUtil;
import app.labels.dialog.toc.TocLabels;
import app.ui.CommonMetrics;
import app.ui.LayoutConstants;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;
import emo.doors.settings.DocumentSettings;

import g.a4.e.toc.HeadingPreviewIcon;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The "目录" page of the index and contents dialog: print preview, show page numbers, right-aligned page numbers, tab leader, format and shown levels,
 * "选项" (styles the contents are built from with their levels, outline levels) and "修改" (styles of each contents level); writes the TOC field code.
 */
class GraphPreview extends EPanel implements ActionListener, ChangeListener {
    /** The format last chosen, kept for the next opening. */
    private static int format;

    private IndexDialog owner;

    /**
     * Dialog data: item 1 is the existing field code or null, item 3 is the DocumentModel that the
     * modify button edits.
     */
    private List results;

    private MainControl control;

    private HeadingPreviewIcon preview;

    private ECheckBox pagesBox, rightBox;

    private EComboBox leaderCombo, formatCombo;

    private ESpinner levelSpinner;

    private EButton optionsButton, modifyButton;

    /** Styles the contents are built from: three items a row {style name, own level, contents level ("" for left out)}, heading 1 to heading 9. */
    private String[] levels = new String[27];

    /** Contents options: [0] by style, [1] by outline level. */
    private final boolean[] options = {true, false};

    GraphPreview(IndexDialog owner, List results, MainControl control) {
        this.owner = owner;
        this.results = results;
        this.control = control;
        String code = results == null ? null : (String) results.get(1);
        // Only a code whose trimmed text starts with TOC is parsed; anything else gets the
        // defaults of three levels, page numbers, right alignment and leader 1.
        boolean toc = code != null && code.trim().startsWith("TOC");
        int shown = 3;
        if (toc && FieldCodeUtil.switchValue(code, "\\o") != null) {
            String range = FieldCodeUtil.switchValue(code, "\\o");
            // The upper bound is the text after the dash, clamped to 1..9; for example "1-4" gives
            // 4 and "1-12" gives 9. With no dash, indexOf gives -1, so the whole value is parsed.
            shown = Math.max(1, Math.min(9, Integer.parseInt(range.substring(range.indexOf('-') + 1).trim())));
        }
        // Default table: heading n has its own level n and is in the contents at level n only
        // while n <= shown.
        for (int i = 0; i < 9; i++) {
            levels[3 * i] = "标题 " + (i + 1);
            levels[3 * i + 1] = String.valueOf(i + 1);
            levels[3 * i + 2] = i < shown ? levels[3 * i + 1] : "";
        }
        String custom = toc ? FieldCodeUtil.switchValue(code, "\\t") : null;
        if (custom != null) {
            String[] pairs = custom.split(",");
            // A \t switch replaces the default levels. Every heading is first cleared and then
            // takes the level paired with its name, so "标题 1,1,标题 3,2" leaves heading 2 out and
            // puts heading 3 at level 2. A trailing unpaired item and names other than the nine
            // headings are ignored.
            for (int i = 0; i < 9; i++) {
                levels[3 * i + 2] = "";
                for (int j = 0; j + 1 < pairs.length; j += 2) {
                    if (pairs[j].trim().equals(levels[3 * i])) {
                        levels[3 * i + 2] = pairs[j + 1].trim();
                    }
                }
            }
            options[0] = true;
        }
        options[1] = toc && FieldCodeUtil.hasSwitch(code, "\\u", true);
        initComponents(shown, toc ? FieldCodeUtil.hasPageNumbers(code) : true,
            toc ? FieldCodeUtil.isRightAligned(code) : true, toc ? FieldCodeUtil.getLeaderIndex(code) : 1);
    }

    private void initComponents(int shown, boolean pages, boolean right, int leader) {
        int paneWidth = LayoutConstants.Panels.LayoutSpacing.PANE_WIDTH;
        int paneHeight = LayoutConstants.Panels.LayoutSpacing.PANE_HEIGHT;
        new ELabel("打印预览").added(this, CommonMetrics.LINE_OFFSET, 0);
        // The icon is painted at the origin and fills the component, which is sized to the icon's
        // width and height.
        preview = new HeadingPreviewIcon("", paneWidth, paneHeight) {
            @Override
            protected void paintComponent(Graphics g) {
                paintIcon(this, g, 0, 0);
            }
        };
        preview.setBounds(CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING, paneWidth, paneHeight);
        add(preview);
        int y = CommonMetrics.ITEM_SPACING + paneHeight + CommonMetrics.HALF_BORDER;
        pagesBox = new ECheckBox("显示页码(S)", pages, 'S', owner, this);
        pagesBox.added(this, CommonMetrics.LINE_OFFSET, y);
        rightBox = new ECheckBox("页码右对齐(R)", right, 'R', owner, this);
        rightBox.added(this, CommonMetrics.LINE_OFFSET, y + CommonMetrics.ITEM_SPACING);
        int labelWidth = 10 + owner.fontMetrics.stringWidth("制表位前导符(B):");
        leaderCombo = new EComboBox(TocLabels.LEADERS, owner.labelWidth);
        leaderCombo.setSelectedIndex(leader);
        leaderCombo.added(this, CommonMetrics.LINE_OFFSET, y + 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
            new ELabel("制表位前导符(B):", 'B'), labelWidth, owner);
        // Second column, placed to the right of the preview pane.
        int x = paneWidth + 2 * CommonMetrics.LINE_OFFSET + CommonMetrics.ITEM_SPACING;
        formatCombo = new EComboBox(TocLabels.FORMATS, owner.labelWidth);
        formatCombo.setSelectedIndex(format);
        formatCombo.added(this, x, CommonMetrics.ITEM_SPACING, new ELabel("格式(T):", 'T'), -1, owner);
        levelSpinner = new ESpinner(shown, 1, UIConstants.DPIAdjust(70));
        levelSpinner.setMinimumValue(1d);
        levelSpinner.setMaximumValue(9d);
        levelSpinner.enableCheck();
        levelSpinner.added(this, x, 3 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
            new ELabel("显示级别(L):", 'L'), -1, owner);
        optionsButton = new EButton("选项(O)...", 'O', this, x, y + CommonMetrics.ITEM_SPACING, owner.toolbarMenuWidth, owner);
        modifyButton = new EButton("修改(M)...", 'M', this, x, y + 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
            owner.toolbarMenuWidth, owner);
        // The modify button only works for format 0. Right alignment needs page numbers, and the
        // leader needs both.
        modifyButton.setEnabled(format == 0);
        rightBox.setEnabled(pages);
        leaderCombo.setEnabled(pages && right);
        optionsButton.addActionListener(this);
        modifyButton.addActionListener(this);
        leaderCombo.addActionListener(this);
        formatCombo.addActionListener(this);
        levelSpinner.addChangeListener(this);
        // The preview can only be filled here, after every control it reads exists.
        updatePreview();
    }

    private void updatePreview() {
        preview.setItems(levels);
        preview.setStyle(format);
        preview.setShowPageNumbers(pagesBox.isSelected());
        preview.setRightAlignPageNumbers(rightBox.isSelected());
        preview.setLineStyle(leaderCombo.getSelectedIndex());
        preview.repaint();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == formatCombo) {
            // Leader and page-number alignment per format: "古典" and "流行" have no leader, "优雅" uses the 3rd, "现代" and "简单" do not right-align page numbers
            format = formatCombo.getSelectedIndex();
            modifyButton.setEnabled(format == 0);
            // Mapping traced: format 2 gives right alignment with leader 3. Formats 1 and 3 are
            // right-aligned with leader 0, formats 4 and 6 are not right-aligned with leader 0,
            // and every other format gets leader 1.
            boolean right = format != 4 && format != 6;
            pagesBox.setSelected(true);
            rightBox.setSelected(right);
            leaderCombo.setSelectedIndex(!right || format == 1 || format == 3 ? 0 : format == 2 ? 3 : 1);
        } else if (source == optionsButton) {
            // The option dialog receives the options array itself and the current levels. Levels
            // are replaced by a copy of its entries only when the dialog ends with OK.
            CatalogOptionDialog dialog = new CatalogOptionDialog(owner, levels, options);
            if (dialog.isOK()) {
                levels = dialog.getEntries().clone();
            }
        } else if (source == modifyButton) {
            // Before the edit dialog opens, the model is pointed at its first TOC entry and loaded
            // with the settings returned by performAction.
            DocumentModel model = (DocumentModel) results.get(3);
            model.setCurrentEntry(model.getTocEntries()[0]);
            model.setSettings((DocumentSettings) control.performAction(model, 6, 10));
            new IndexEditDialog(owner, true, 1, model, control);
            control.performAction(model.getData(), 6, 11);
        }
        // Enabled states are rederived after every action, including a format change that forces
        // page numbers on.
        rightBox.setEnabled(pagesBox.isSelected());
        leaderCombo.setEnabled(pagesBox.isSelected() && rightBox.isSelected());
        updatePreview();
    }

    /**
     * Shown levels changed: heading 1 up to that level goes into the contents, the rest does not.
     */
    public void stateChanged(ChangeEvent e) {
        // This discards any custom levels chosen through the options dialog; each heading returns
        // to its own level or is left out.
        int shown = (int) levelSpinner.getValue();
        for (int i = 0; i < 9; i++) {
            levels[3 * i + 2] = i < shown ? levels[3 * i + 1] : "";
        }
        updatePreview();
    }

    ESpinner getLevelSpinner() {
        return levelSpinner;
    }

    int getFormatIndex() {
        return format;
    }

    /**
     * Field code of the contents: \o "1-n" when every level is a heading style's own level, else \t listing styles and levels; \h hyperlinks,
     * \p " " when page numbers are not right-aligned, \l leader, \n for no page numbers, switch u for outline levels.
     */
    String buildFieldCode() {
        // Collects each included heading as "name,level" pairs for a possible \t switch.
        StringBuilder custom = new StringBuilder();
        int shown = 0;
        boolean plain = true;
        for (int i = 0; i < 9; i++) {
            String level = levels[3 * i + 2].trim();
            if (!level.isEmpty()) {
                custom.append(custom.length() == 0 ? "" : ",").append(levels[3 * i]).append(',').append(level);
                // plain holds only while every included heading keeps its own level and they run
                // without a gap from heading 1, because shown is still the count of headings
                // before i. For example, headings 1 to 3 at levels 1 to 3 give \o "1-3", but
                // heading 2 alone gives \t "标题 2,2".
                plain &= level.equals(levels[3 * i + 1]) && i == shown;
                shown++;
            }
        }
        String code = " TOC ";
        // Style-based entries are written only with the by-style option on and at least one
        // heading included; otherwise the code has no level switch.
        if (options[0] && shown > 0) {
            code += plain ? "\\o \"1-" + shown + "\" " : "\\t \"" + custom + "\" ";
        }
        code += "\\h ";
        if (!rightBox.isSelected()) {
            code += "\\p \" \" ";
        }
        // A disabled leader combo, meaning no page numbers or no right alignment, writes no \l
        // even if an index is selected.
        if (leaderCombo.isEnabled() && leaderCombo.getSelectedIndex() > 0) {
            code += "\\l \"" + leaderCombo.getSelectedIndex() + "\" ";
        }
        if (!pagesBox.isSelected()) {
            code += "\\n ";
        }
        // The outline-level switch is always appended last.
        return options[1] ? code + "\\u " : code;
    }

    /**
     * Removes this panel's listeners from the spinner and the combos, and drops its references to
     * the dialog, the data and the control.
     */
    void release() {
        levelSpinner.removeChangeListener(this);
        formatCombo.removeActionListener(this);
        leaderCombo.removeActionListener(this);
        preview.release();
        owner = null;
        results = null;
        control = null;
    }
}
