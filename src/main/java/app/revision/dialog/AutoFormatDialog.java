/*
 * Offers a choice between two auto-format modes for the active document, then hands the choice to
 * the main control. The constructor reads the document title, the view name and the stored mode.
 * It then lays out the prompt text, two radio buttons, a separator and the Options/OK/Cancel row,
 * and positions and shows the dialog. On OK the chosen radio index is written back to the
 * preferences, command 38 is issued and the dialog closes. Options opens an AutoCorrectDialog
 * owned by this dialog.
 */
package app.revision.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextArea;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.autocorrect.AutoCorrectDialog;
import app.editor.toolbar.DocumentAccess;
import app.core.main.control.MainControl;
import app.ui.CommonMetrics;
import ui.layout.LayoutConstants;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AutoFormatDialog extends EDialog implements ActionListener {
    private MainControl mainControl;
    private EButton optionsButton;
    private ERadioButton autoFormatButton;
    private EButtonGroup optionGroup;
    private String documentLabel;
    private int selectedMode;
    public int dialogWidth;
    public int dialogHeight;
    /**
     * Shared by every instance: init receives the last stored position and returns the new one,
     * which is kept here for the next dialog.
     */
    private static int dialogPosition;
    private static final int TEXT_HEIGHT = UIConstants.DPIAdjust(65);
    protected EComboBox comboBox;

    /**
     * Builds and shows the dialog at once; mainControl must be non-null, since initLabels
     * dereferences it while the components are built.
     */
    public AutoFormatDialog(Frame frame, boolean modal, MainControl mainControl) {
        super(frame, modal);
        this.mainControl = mainControl;
        initDialog();
    }

    @Override
    protected void extraAction() {
        // Removes this listener from the two buttons that registered it and drops references;
        // afterwards the OK branch skips the preferences write because mainControl is null.
        this.optionsButton.removeActionListener(this);
        this.ok.removeActionListener(this);
        this.autoFormatButton = null;
        this.optionGroup = null;
        this.optionsButton = null;
        this.mainControl = null;
        this.comboBox = null;
    }

    private void initDialog() {
        setTitle("自动套用格式");
        initComponents();
        dialogPosition = init(dialogPosition, this.dialogWidth, this.dialogHeight);
        show();
    }

    private void initComponents() {
        int labelWidth;
        // Must run first: the prompt text below uses documentLabel and the button group uses
        // selectedMode.
        initLabels();
        FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);
        labelWidth = fontMetrics.stringWidth("自动套用格式(A)");
        int buttonWidth = fontMetrics.stringWidth("自动套用格式并逐项审阅修订(R)");
        // The radio column is as wide as the wider of the two radio captions plus spacing;
        // buttonWidth is then recomputed for the Options button and is at least
        // TOOLBAR_BUTTON_SIZE.
        labelWidth = Math.max(labelWidth, buttonWidth) + CommonMetrics.COMMIT_SPACING;
        buttonWidth = fontMetrics.stringWidth("选项(O)...") + 2 * CommonMetrics.LINE_OFFSET;
        buttonWidth = Math.max(buttonWidth, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        // Width is whichever is larger: the radio column plus an offset, or the Options button
        // plus OK and Cancel at TOOLBAR_BUTTON_SIZE each with two borders.
        this.dialogWidth = Math.max(labelWidth + CommonMetrics.LINE_OFFSET, buttonWidth + 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE + 2 * CommonMetrics.THIN_BORDER);
        this.dialogHeight = TEXT_HEIGHT + 3 * CommonMetrics.COMMIT_SPACING + CommonMetrics.EXTRA_GAP + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.TAB_GAP;
        new ETextArea("自动格式化" + this.documentLabel + " 的格式。", this.panel, 0, 0, this.dialogWidth, TEXT_HEIGHT);
        this.autoFormatButton = new ERadioButton("自动套用格式(A)", true, 'A');
        this.autoFormatButton.added(this.panel, LayoutConstants.INDENT, TEXT_HEIGHT + CommonMetrics.COMMIT_SPACING);
        // The second mode (review each change) is stored in the preferences as index 1, so it needs
        // its own button in the group.
        ERadioButton reviewButton = new ERadioButton("自动套用格式并逐项审阅修订(R)", false, 'R');
        reviewButton.added(this.panel, LayoutConstants.INDENT, TEXT_HEIGHT + 2 * CommonMetrics.COMMIT_SPACING);
        this.optionGroup = new EButtonGroup(new ERadioButton[] { this.autoFormatButton, reviewButton }, this, null);
        this.optionGroup.setSelectIndex(this.selectedMode);
        // The separator sits TAB_GAP plus EXTRA_GAP above the button row, which fills the last
        // ICON_SIZE_SMALL pixels of the height.
        new ETitle("", this.dialogWidth).added(this.panel, 0, this.dialogHeight - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.TAB_GAP - CommonMetrics.EXTRA_GAP);
        this.optionsButton = new EButton("选项(O)...", 'O', this.panel, 0, this.dialogHeight - CommonMetrics.ICON_SIZE_SMALL, buttonWidth, this);
        this.optionsButton.addActionListener(this);
        // OK and Cancel are placed from the right edge of the dialog width and share the Options
        // button's y.
        this.ok = new EButton("确定", this.panel, this.dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET, this.optionsButton.getY(), this);
        this.ok.addActionListener(this);
        this.cancel = new EButton("取消", this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, this.optionsButton.getY(), this);
    }

    private void initLabels() {
        String viewName = DocumentAccess.getInstance(this.mainControl.getIMainControl()).getCurrentView().getContext().getName();
        // The prompt names the active document's title in Chinese quotes followed by the current
        // view's context name.
        this.documentLabel = ("“" + this.mainControl.getIMainControl().getWindowManager().getActiveDocument().getTitle() + "”- " + viewName);
        this.selectedMode = this.mainControl.getIMainControl().getPreferences().getAutoFormatMode();
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == this.ok) {
            if (this.mainControl != null) {
                // The selected radio index, 0 or 1, is saved before command 38 is issued; close
                // runs whether or not mainControl is set.
                this.mainControl.getIMainControl().getPreferences().setAutoFormatMode(this.optionGroup.getSelectIndex());
                this.mainControl.processCommand(null, 38, 0);
            }
            close();
        } else if (source == this.optionsButton) new AutoCorrectDialog(this.mainControl.getIMainControl(), this, true, 1);
    }
}
