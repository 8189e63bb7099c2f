/*
 * Builds a dialog that edits one checkbox form field: the size mode and point size, the default
 * checked state, the bookmark name, the enable and calculate-on-exit flags, and optional help
 * text. The constructor lays out the controls, fills each one from the FormFieldSettings handler
 * for the given DocumentSettings, and then shows the dialog. On OK, actionPerformed checks the
 * size through validateInput and parseSpinnerNumbers, then checks the bookmark name, and passes
 * all values in a nine-element Vector to MainControl.doAction with code 126. The invalid and
 * awaitingEdit flags are shared by the validation, the error prompt and the spinner's change
 * listener.
 */
package app.dialog.formcheckbox;

import app.editor.toolbar.DocumentAccess;
import app.ui.CommonMetrics;

import application.beans.ETextArea;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.commonkit.NumberUtility;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.model.field.DocumentSettings;
import app.word.fields.form.BookmarkNames;
import app.word.fields.form.FormFieldSettings;
import app.control.spinner.SpinnerField;
import app.core.main.control.MainControl;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormCheckBoxDialog extends EDialog implements ActionListener, EButtonGroupListener, ChangeListener {
    private AppContext2 context;
    /**
     * DPI-scaled base width; the layout width adds ROW_SPACING_B to it, and the help text area
     * uses it unchanged.
     */
    private int dialogWidth = UIConstants.DPIAdjust(300);
    /**
     * Used only as the width of the bookmark text field in initialize.
     */
    private int dialogHeight = UIConstants.DPIAdjust(180);
    private ERadioButton autoButton;
    private ERadioButton fixedButton;
    private EButtonGroup sizeModeGroup;
    private SpinnerField sizeSpinner;
    private ERadioButton uncheckedButton;
    private ERadioButton checkedButton;
    private EButtonGroup defaultGroup;
    private ETextField bookmarkField;
    private ECheckBox enableCheckBox;
    private ECheckBox calcOnExitBox;
    private ECheckBox helpTextBox;
    private ETextArea helpTextArea;
    /** 输入非法 */
    private boolean invalid;
    /** 设置为true时，表示已提示输入非法并选中文本；此后向上调节数值时文本变为2磅 */
    private boolean awaitingEdit;
    /** 数值输入预设最小值，设置的数值小于该值时，就提示非法输入 */
    private int minValue = 1;
    /** 数值输入预设最大值，设置的数值大于该值时，就提示非法输入 */
    private int maxValue = 1584;
    private DocumentSettings settings;
    private MainControl recorder;
    private FormFieldSettings fieldStore;
    /**
     * Point size parsed from the spinner text when OK is pressed; it becomes 10 when that text
     * does not parse.
     */
    private int fieldSize;
    private String bookmarkText;
    private String helpText;
    /**
     * Static, so every instance passes the value returned by the previous init call back into
     * init.
     */
    private static int initialBoundsKey;

    /**
     * Stores the context and collaborators before initialize runs, because initialize reads the
     * document handler and settings through them; the dialog is shown only after it is fully
     * built.
     */
    public FormCheckBoxDialog(AppContext2 context, Frame frame, boolean modal, DocumentSettings settings, MainControl recorder) {
        super(frame, modal);
        this.context = context;
        this.recorder = recorder;
        this.settings = settings;
        this.setTitle("\u590d\u9009\u6846\u578b\u7a97\u4f53\u57df\u9009\u9879");
        this.initialize();
        this.show();
    }

    /**
     * Places the sections from top to bottom, using y as a running vertical offset; the final y
     * becomes the height passed to init.
     */
    private void initialize() {
        EFontMetrics metrics = (EFontMetrics)FontUtility.getFontMetrics(UIConstants.FONT);
        int width = this.dialogWidth + CommonMetrics.ROW_SPACING_B;
        int indent = CommonMetrics.LINE_OFFSET;
        int y = 0;
        ETitle title = new ETitle("\u590d\u9009\u6846\u5927\u5c0f", width);
        title.added(this.panel, 0, y);
        // Handler 24 of the current document is cast to FormFieldSettings, and every starting
        // value below is read from it using settings.
        this.fieldStore = (FormFieldSettings)DocumentAccess.forContext(this.context).getDocument().getHandler(24);
        y += CommonMetrics.ITEM_SPACING;
        this.autoButton = new ERadioButton("\u81ea\u52a8(A)", true, 'A');
        this.autoButton.added(this.panel, indent, y);
        y += CommonMetrics.ROW_SPACING_A;
        this.fixedButton = new ERadioButton("\u56fa\u5b9a(E):", false, 'E');
        this.fixedButton.added(this.panel, indent, y);
        // The spinner starts at the field's stored size, steps by 1.0 and shows a unit suffix
        // after the number.
        this.sizeSpinner = new SpinnerField(this.fieldStore.getSize(this.settings), 1.0, UIConstants.DPIAdjust(80), 1, " \u78c5", this);
        this.sizeSpinner.setLimit(this.minValue, this.maxValue, false, false, 10.0D);
        // The x offset puts the spinner just past the measured width of the fixed-size label.
        this.sizeSpinner.added(this.panel, indent + metrics.stringWidth("\u56fa\u5b9a(E):") + CommonMetrics.ROW_SPACING_A + CommonMetrics.LINE_OFFSET, y);
        this.sizeModeGroup = new EButtonGroup(new ERadioButton[]{this.autoButton, this.fixedButton}, this, this);
        // Index 0 is automatic and 1 is fixed; selected() depends on this order to turn the
        // spinner on.
        this.sizeModeGroup.setSelectIndex(this.fieldStore.isAutoSize(this.settings) ? 0 : 1);
        // The size can be edited only in fixed mode.
        this.sizeSpinner.setEnabled(this.fixedButton.isSelected());
        y += CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER;
        title = new ETitle("\u9ed8\u8ba4\u503c", width);
        title.added(this.panel, 0, y);
        y += CommonMetrics.ITEM_SPACING;
        this.uncheckedButton = new ERadioButton("\u672a\u9009\u4e2d(K)", true, 'K');
        this.uncheckedButton.added(this.panel, indent, y);
        y += CommonMetrics.ROW_SPACING_A;
        this.checkedButton = new ERadioButton("\u9009\u4e2d(D)", false, 'D');
        this.checkedButton.added(this.panel, indent, y);
        this.defaultGroup = new EButtonGroup(new ERadioButton[]{this.uncheckedButton, this.checkedButton}, this, this);
        // Index 1 is the checked default, so a stored checked state selects the second button.
        this.defaultGroup.setSelectIndex(this.fieldStore.isDefaultChecked(this.settings) ? 1 : 0);
        y += CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER;
        title = new ETitle("\u57df\u8bbe\u7f6e", width);
        title.added(this.panel, 0, y);
        y += CommonMetrics.ITEM_SPACING;
        this.bookmarkField = new ETextField("", this.dialogHeight);
        this.bookmarkField.added(this.panel, indent, y, new ELabel("\u4e66\u7b7e(B):", 'B'), metrics.stringWidth("\u4e66\u7b7e(B):") + CommonMetrics.LINE_OFFSET, this);
        this.bookmarkField.setLimit(20);
        this.bookmarkText = this.fieldStore.getBookmark(this.settings);
        this.bookmarkField.setText(this.bookmarkText);
        y += CommonMetrics.ITEM_SPACING;
        this.enableCheckBox = new ECheckBox("\u542f\u7528\u590d\u9009\u6846(N)", false, 'N');
        this.enableCheckBox.setSelected(this.fieldStore.isCheckBoxEnabled(this.settings));
        this.enableCheckBox.added(this.panel, indent, y);
        y += CommonMetrics.ROW_SPACING_B;
        this.calcOnExitBox = new ECheckBox("\u9000\u51fa\u65f6\u8ba1\u7b97(C)", false, 'C');
        this.calcOnExitBox.added(this.panel, indent, y);
        this.calcOnExitBox.setSelected(this.fieldStore.isCalculateOnExit(this.settings));
        y += CommonMetrics.HALF_BORDER + CommonMetrics.ROW_SPACING_B;
        this.helpTextBox = new ECheckBox("\u6dfb\u52a0\u5e2e\u52a9\u6587\u5b57(T)", false, 'T');
        this.helpTextBox.added(this.panel, 0, y);
        this.helpText = this.fieldStore.getHelpText(this.settings);
        // A null help text leaves the box cleared and, in the next steps, the text area disabled
        // and empty.
        this.helpTextBox.setSelected(this.helpText != null);
        y += CommonMetrics.ROW_SPACING_B;
        this.helpTextArea = new ETextArea(this.dialogWidth, 3 * CommonMetrics.ITEM_SPACING, false);
        this.helpTextArea.setLimit(50);
        this.helpTextArea.added(this.panel, CommonMetrics.ROW_SPACING_B, y, null, -1, this);
        this.helpTextArea.setEnabled(this.helpTextBox.isSelected());
        if (this.helpTextArea.isEnabled() && this.helpText != null) {
            this.helpTextArea.setText(this.helpText);
        }

        y += CommonMetrics.HALF_BORDER + 3 * CommonMetrics.ITEM_SPACING;
        // OK sits to the left of Cancel, two toolbar-button widths plus a thin border in from the
        // right edge.
        this.ok = new EButton("\u786e\u5b9a", this.panel, width - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER - 0, y, this);
        this.cancel = new EButton("\u53d6\u6d88", this.panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        // Listeners are attached only after every control exists and its starting selection is
        // set.
        this.sizeSpinner.addChangeListener(this);
        this.enableCheckBox.addActionListener(this);
        this.calcOnExitBox.addActionListener(this);
        this.helpTextBox.addActionListener(this);
        this.ok.addActionListener(this);
        y += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
        initialBoundsKey = this.init(initialBoundsKey, width, y);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Steps run in order: the size check, then the bookmark check, then collecting values. A
        // failure in either check returns early and keeps the dialog open.
        if (source == ok) {
            this.validateInput();
            if (this.invalid) {
                return;
            }

            this.bookmarkText = this.bookmarkField.getText();
            // An invalid bookmark name shows message w11831 and moves focus back to the bookmark
            // field.
            if (!BookmarkNames.isValid(this.bookmarkText)) {
                MessageBox.showMessage("w11831");
                this.bookmarkField.requestFocus();
                return;
            }

            // A disabled help area stores null, which is the same value that clears the help box
            // the next time the dialog opens.
            this.helpText = this.helpTextArea.isEnabled() ? this.helpTextArea.getText() : null;
            String text = this.sizeSpinner.getEditor().getText().trim();

            try {
                // Drops the last character, the unit glyph of the suffix, and trims what is left;
                // for example "12 X" becomes "12 " and then 12.
                this.fieldSize = Integer.parseInt(text.substring(0, text.length() - 1).trim());
            } catch (NumberFormatException e) {
                this.fieldSize = 10;
            }

            // The positions are fixed: document index, field type tag, auto mode, size, checked
            // default, bookmark, enabled, calculate on exit, help text.
            Vector vector = new Vector();
            vector.add(0, settings.getIndex());
            vector.add(1, "FORMCHECKBOX");
            vector.add(2, this.autoButton.isSelected());
            vector.add(3, this.fieldSize);
            vector.add(4, this.checkedButton.isSelected());
            vector.add(5, this.bookmarkText);
            vector.add(6, this.enableCheckBox.isSelected());
            vector.add(7, this.calcOnExitBox.isSelected());
            vector.add(8, this.helpText);
            recorder.doAction(vector, 126, 0);
            this.close();
        } else if (source == this.helpTextBox) {
            this.helpTextArea.setEnabled(this.helpTextBox.isSelected());
        }
    }

    /**
     * Only the size-mode group matters here. The default-value group is read directly when OK is
     * pressed.
     */
    public void selected(EButtonGroup group, int index) {
        if (group == this.sizeModeGroup) {
            this.sizeSpinner.setEnabled(index == 1);
            this.sizeSpinner.selectAll();
            if (index == 1) {
                this.sizeSpinner.requestFocus();
            }
        }

    }

    /**
     * After an invalid-size prompt, the first step up replaces the spinner text with 2 points and
     * clears the waiting flag.
     */
    public void stateChanged(ChangeEvent event) {
        if (event.getSource() == this.sizeSpinner && this.awaitingEdit && this.sizeSpinner.isUp()) {
            this.awaitingEdit = false;
            this.sizeSpinner.getEditor().setText("2 \u78c5");
        }
    }

    /** 校验微调框中的大小，非法或超出范围时提示 */
    private void validateInput() {
        // Both flags are reset so that each OK press starts a fresh check.
        this.invalid = false;
        this.awaitingEdit = false;
        // A null array, from empty or unparsable text, gets the generic invalid-input prompt.
        float[] values = DlgUtility.checkValues(this.parseSpinnerNumbers(this.sizeSpinner));
        if (values == null) {
            this.invalid = true;
            this.showInvalid((String)null);
        } else {
            // Converts the first value with unit code 3 and rounds it with NumberUtility before
            // comparing it to the 1..1584 range.
            float size = (float)NumberUtility.round(DlgUtility.convertUnit(values[0], 3), 2.0D);
            if (size > maxValue || size < minValue) {
                this.invalid = true;
            } else {
                // An in-range value is written back as a whole number with the unit suffix; for
                // example 12.6 becomes "12" followed by the suffix, because the int cast
                // truncates.
                this.sizeSpinner.getEditor().setText(String.valueOf((int)size) + " \u78c5");
            }
            // A flag already set by parseSpinnerNumbers also reaches this branch, so the range
            // prompt can appear even for a size inside the range.
            if (this.invalid) {
                this.showInvalid(DlgUtility.formatRange(this.minValue, this.maxValue, DlgUtility.getUnitName(3)));
            }
        }
    }

    /**
     * Scans the normalized text for a misplaced minus sign or a repeated dot and sets invalid if
     * it finds one, then returns the spinner's own parsed values. Empty text returns null.
     */
    private float[] parseSpinnerNumbers(SpinnerField spinner) {
        this.invalid = false;
        String text = spinner.getEditor().getText().trim();
        if (text != null && text.length() != 0) {
            String digits = DlgUtility.normalizeDigits(text);
            int length = digits.length();
            char[] chars = new char[length];
            int dotCount = 0;
            int count = 0;

            char ch;
            for(int i = 0; i < length; ++i) {
                ch = digits.charAt(i);
                if(ch == '-' || ch == '.' || ch > '/' && ch < ':') {
                    // A minus sign is accepted only as the first character of text at least two
                    // characters long, so "-5" passes while "5-" and "-" do not.
                    if(ch == '-' && (i != 0 || length < 2)) {
                        this.invalid = true;
                    }

                    // The second dot and any after it mark the input invalid, as in "1.2.3".
                    if(ch == '.' && ++dotCount > 1) {
                        this.invalid = true;
                    }

                    chars[i] = ch;
                }
            }

            return spinner.getValues(true);
        } else {
            return null;
        }
    }

    /**
     * A null range shows the generic message w10216; otherwise w10515 is shown with the formatted
     * range. Either way the spinner text is selected and focused for correction.
     */
    private void showInvalid(String range) {
        if (range == null) {
            MessageBox.showMessage("w10216");
        } else {
            MessageBox.showMessageWithArgs("w10515", range, "");
        }

        // Setting this flag is what lets stateChanged replace the text on the next step up.
        this.awaitingEdit = true;
        this.sizeSpinner.getEditor().selectAll();
        this.sizeSpinner.requestFocus();
    }

    /**
     * Removes this dialog's listeners from its controls and clears the control references.
     */
    @Override
    public void extraAction() {
        this.sizeSpinner.removeChangeListener(this);
        this.enableCheckBox.removeActionListener(this);
        this.calcOnExitBox.removeActionListener(this);
        this.helpTextBox.removeActionListener(this);
        this.ok.removeActionListener(this);
        autoButton = null;
        fixedButton = null;
        sizeSpinner = null;
        sizeModeGroup = null;
        uncheckedButton = null;
        checkedButton = null;
        defaultGroup = null;
        bookmarkField = null;
        enableCheckBox = null;
        calcOnExitBox = null;
        helpTextBox = null;
        helpTextArea = null;
    }
}
