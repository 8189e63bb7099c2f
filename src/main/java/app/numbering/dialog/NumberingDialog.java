/*
 * Shows a modal editor for one numbering format and lets the user change its format text with a
 * single number placeholder, the number style and start number, the alignment, tab and indent
 * positions, and the character settings. Each constructor stores its inputs and calls loadState,
 * which reads list data from the owner, builds the controls (loadFromFormat copies the
 * NumberFormat into working fields) and shows the dialog. The dialog is its own listener for all
 * edits, and suppressEvents stops its own writes to the field and combo from being handled as user
 * edits. Text, style, tab and start edits go straight into numberFormat and the preview, while the
 * position values stay in fields until confirm. confirm validates the inputs, applies a clone of
 * the format to the owner's document and hands the owner another clone, and extraAction detaches
 * the listeners and drops the references.
 */
package app.numbering.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.NumberUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.core.math.FloatMath;
import app.editor.props.DocPropertyReader;
import app.text.model.StyleAttrs;
import app.numbering.format.InsertValidator;
import app.core.format.number.NumberFormat;
import app.core.format.CharSpacingSettings;
import app.common.numbering.NumberSettings;
import app.numbering.style.NumberingConstants;
import app.controls.StartNumberSpinner;
import app.core.main.control.MainControl;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.document.model.core.DocumentCore;
import app.writer.core.text.CharCodes;
import app.textspacing.dialog.StyleDialog;
import app.ui.CommonMetrics;
import app.ui.layout.DialogSizes;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog listens to its own buttons, combos, spinners, spinner editors and format-field text
 * events, and run does deferred work queued with SwingUtilities.invokeLater, with pendingAction
 * choosing what it does.
 */
public class NumberingDialog extends EDialog implements ActionListener, ChangeListener, ComponentEventListener, KeyListener, MainControl, Runnable, InputMethodListener {
    private PreviewPanel previewPanel;
    private ETextField formatField;
    private DocumentCore textController;
    private DocPropertyReader textStyle;
    private StyleAttrs baseRange;
    private EComboBox styleCombo;
    private EComboBox alignCombo;
    private EButton fontButton;
    private ESpinner alignSpinner;
    private ESpinner hangSpinner;
    private ESpinner indentSpinner;
    private StartNumberSpinner startSpinner;
    private ECheckBox tabCheckBox;
    private ELabel formatLabel;
    private ELabel positionLabel;
    /**
     * Written by validateInputs; confirm only applies the format when this is false.
     */
    private boolean inputInvalid;
    /**
     * Set only by confirm; when it stays false, extraAction makes the owner visible again.
     */
    private boolean confirmed;
    /**
     * When true and the start number is unchanged at confirm, the startNumber passed in is put
     * back on the result; a changed start clears it.
     */
    private boolean keepStart;
    /**
     * Measure-unit code from the options; it indexes NumberingConstants.UNIT_STEPS and drives
     * every DlgUtility unit conversion.
     */
    private int unit;
    private String unitFormat;
    private boolean usePoints;
    /**
     * maxUnit is 1584 converted into the display unit and maxPoint is 1584 times pointRatio;
     * maxLimit is whichever one matches usePoints and bounds all three position spinners on both
     * sides.
     */
    private double maxUnit;
    private double maxPoint;
    private double maxLimit;
    private int rangeMin;
    private int rangeMax;
    private DefaultComboBoxModel styleModel;
    /**
     * Passed unchanged to applyNumbering and to the document notifier on confirm.
     */
    private int openMode = 1;
    /**
     * True while the dialog itself rewrites the format field, the spinners or the style combo;
     * insert and remove events, the align spinner handler and applyStyleChange check it so
     * programmatic changes are not taken as user edits.
     */
    private boolean suppressEvents;
    private boolean composing;
    private NumberFormat numberFormat;
    private CharSpacingSettings styleSet;
    /**
     * originalStart is the format's start when the dialog opened, startNumber is the constructor
     * argument, and currentStart tracks the start spinner.
     */
    private int originalStart;
    private int startNumber;
    private int currentStart;
    /**
     * Current number style code; 127 disables the start spinner and is set when the placeholder is
     * deleted, and -1 marks a style not found in STYLE_CODES, in which case currentStyleCode falls
     * back to the format's own style.
     */
    private byte codeType;
    private int styleIndex;
    private int positionIndex;
    /**
     * Working copy of the format characters; when cursorPos[0] is above zero, index cursorPos[0] -
     * 1 holds the number placeholder character.
     */
    private char[] textChars;
    /**
     * Nine slots, of which this class reads and writes only slot 0: the 1-based position of the
     * placeholder, with 0 meaning the text has none.
     */
    private byte[] cursorPos;
    /**
     * Position values are kept in internal units (converted back with fromPoints or fromUnit) and
     * are written to the result only in confirm.
     */
    private float alignValue;
    /**
     * Last align value set by the user or loaded from the format; restored when the position combo
     * goes back to index 0.
     */
    private float defaultAlign;
    /**
     * Record whether the align editor held text that did not parse, or just a lone minus sign, so
     * the hang spinner handler knows whether to follow it.
     */
    private boolean isNaN;
    private boolean isMinus;
    private float indentValue;
    private float hangValue;
    private boolean startOutOfRange;
    /**
     * 1 makes run redraw the text and restore the caret, 2 makes it focus the start spinner.
     */
    private int pendingAction;
    /**
     * True from a key press or key typed in a position spinner editor, or from input-method text
     * in the hang editor, until a key release; while true, the hang value is not pulled up to the
     * align value.
     */
    private boolean keyTyping;
    /**
     * Caret offset taken at each insert, so that a deferred redraw can put the caret back.
     */
    private long savedCaret;
    private int dialogWidth;
    private DocPropertyReader numberingList;
    private boolean readOnly;
    private int listKind;
    private int codeIndex;
    private NumberingController owner;
    /**
     * loadState sets this to false before buildLayout reads it.
     */
    boolean showSpecial;
    private NumberSettings settings;
    private boolean parentIsDialog;
    /**
     * Index read from the list in loadFromFormat and passed back with the character settings in
     * confirm.
     */
    private int sequenceIndex = -1;
    /**
     * Shared by all instances: each dialog passes it to init and keeps what init returns, so the
     * next dialog receives that value.
     */
    private static int dialogBounds;

    /**
     * Prefers the owner's host view, then its control source, and returns null when neither is
     * set; loadFromFormat calls getOptions on the result with no null check.
     */
    public AppContext2 getIMainControl() {
        return this.owner.hostView != null ? this.owner.hostView.getIMainControl() : (this.owner.controlSource != null ? this.owner.controlSource.getMainControl() : null);
    }

    /**
     * The constructor does not return until loadState has built the layout and called show().
     */
    public NumberingDialog(Frame frame, int openMode, NumberFormat numberFormat, int startNumber, boolean keepStart, NumberingController owner, boolean readOnly) {
        super(frame, true);
        this.setTitle("\u81ea\u5b9a\u4e49\u7f16\u53f7\u5217\u8868");
        this.numberFormat = numberFormat;
        this.openMode = openMode;
        this.startNumber = startNumber;
        this.keepStart = keepStart;
        this.owner = owner;
        this.readOnly = readOnly;
        this.loadState();
    }

    /**
     * Same as the frame constructor but also sets parentIsDialog, which makes confirm copy the
     * owner's parent data onto the result.
     */
    public NumberingDialog(EDialog parent, int openMode, NumberFormat numberFormat, int startNumber, boolean keepStart, NumberingController owner, boolean readOnly) {
        super(parent, true);
        this.setTitle("\u81ea\u5b9a\u4e49\u7f16\u53f7\u5217\u8868");
        this.numberFormat = numberFormat;
        this.openMode = openMode;
        this.startNumber = startNumber;
        this.keepStart = keepStart;
        this.owner = owner;
        this.readOnly = readOnly;
        this.parentIsDialog = true;
        this.loadState();
    }

    /**
     * listKind, numberingList and settings must be read before buildLayout, which uses them for
     * the field style, the alignment names and the preview; originalStart is read first because
     * loadFromFormat copies it into currentStart.
     */
    private void loadState() {
        this.listKind = this.owner.getListKind();
        this.numberingList = this.owner.getNumberingList();
        this.settings = this.owner.getNumberSettings();
        this.codeIndex = ListOps.getCodeIndex(this.listKind);
        this.showSpecial = false;
        this.originalStart = this.numberFormat.getStartNumber();
        this.buildLayout();
        this.show();
    }

    /**
     * Fills the working fields from numberFormat; buildLayout calls it after the format field
     * exists and before any control that needs unit, limits, codeType or currentStart.
     */
    private void loadFromFormat() {
        this.unit = this.getIMainControl().getOptions().getMeasureUnit();
        // In read-only mode the point-unit option is not read, so usePoints keeps its default of
        // false and display uses the measure unit.
        if (!this.readOnly) {
            this.usePoints = this.getIMainControl().getOptions().isPointUnit();
        }
        this.unitFormat = this.usePoints ? DlgUtility.getPointUnitName() : DlgUtility.getUnitName(this.unit);
        this.maxUnit = DlgUtility.toUnitLimit(1584.0F, this.unit);
        this.maxPoint = 1584.0F * DlgUtility.pointRatio;
        this.maxLimit = this.usePoints ? this.maxPoint : this.maxUnit;
        byte[] cursorPositions = this.numberFormat.getPlaceholderPositions();
        // Only the first placeholder position is copied; a null array from the format leaves it 0,
        // meaning no placeholder.
        this.cursorPos = new byte[9];
        if (cursorPositions != null) {
            this.cursorPos[0] = cursorPositions[0];
        }
        this.textChars = this.numberFormat.getFormatChars();
        this.styleSet = ListOps.getCharSettings(this.numberingList, this.numberFormat);
        this.sequenceIndex = ListOps.getSequenceIndex(this.numberingList, this.numberFormat);
        this.alignValue = this.numberFormat.getAlignPosition();
        this.indentValue = this.numberFormat.getIndent();
        this.hangValue = this.numberFormat.getTabPosition();
        this.defaultAlign = this.alignValue;
        this.codeType = this.numberFormat.getNumberStyle();
        // Style 23 gets combo index -1 and keeps its code; any other style not found in
        // STYLE_CODES also gets index -1 and becomes codeType -1.
        if (this.codeType == 23) {
            this.styleIndex = -1;
        } else {
            this.styleIndex = ByteOps.indexOfStyle(NumberingConstants.STYLE_CODES, this.codeType);
            if (this.styleIndex == -1) {
                this.codeType = -1;
            }
        }
        this.positionIndex = this.numberFormat.getAlignment();
        this.currentStart = this.originalStart;
    }

    /**
     * Lays out rows from top to bottom, each ITEM_SPACING below the last, in a width built from
     * the widest of three label strings plus the button and field widths; listeners are attached
     * only after the initial values are set, so that setup does not trigger the edit handlers.
     */
    private void buildLayout() {
        FontMetrics fontMetrics = this.getFontMetrics(UIConstants.FONT);
        int labelWidth = CommonMetrics.LINE_OFFSET + Math.max(fontMetrics.stringWidth("\u5bf9\u9f50\u4f4d\u7f6e(A):"),
                Math.max(fontMetrics.stringWidth("\u7f29\u8fdb\u4f4d\u7f6e(I):"),
                        fontMetrics.stringWidth("\u8d77\u59cb\u7f16\u53f7(S):")));
        int buttonSize = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        this.dialogWidth = 2 * CommonMetrics.LINE_OFFSET + labelWidth + buttonSize + DialogSizes.FIELD_WIDTH;
        this.formatLabel = new ELabel("\u7f16\u53f7\u683c\u5f0f(O)", 'O');
        this.formatLabel.added(this.panel, 0, 0);
        int titleOffset = CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u7f16\u53f7\u683c\u5f0f(O)");
        new ETitle("", this.dialogWidth - titleOffset).added(this.panel, titleOffset, 0);
        int fontButtonWidth = 2 * CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u5b57\u4f53(F)...");
        // The font button is never narrower than a toolbar button.
        if (fontButtonWidth < CommonMetrics.TOOLBAR_BUTTON_SIZE) {
            fontButtonWidth = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        }
        // The format field takes the full width minus the side margins and the font button.
        this.formatField = new ETextField("", this.dialogWidth - 2 * CommonMetrics.LINE_OFFSET - fontButtonWidth);
        this.formatField.added(this.panel, CommonMetrics.LINE_OFFSET, CommonMetrics.ICON_SIZE_SMALL, null, 0, this);
        if (this.formatField.getInputSupport() != null) {
            this.formatField.getInputSupport().setRestricted(true);
        }
        this.textController = this.formatField.getTextController();
        this.textStyle = this.textController.getStyleReader();
        StyleAttrs startStyle = new StyleAttrs();
        this.textStyle.fillListStyle(startStyle, this.listKind);
        this.formatField.applyParagraphAttrs(startStyle, false);
        if (this.showSpecial) {
            StyleAttrs specialStyle = new StyleAttrs();
            this.textStyle.setSpecialFlag(specialStyle, this.showSpecial ? 1 : 0);
            this.formatField.applySpecialAttrs(specialStyle, false);
        }
        this.formatField.setLayoutFlag(this.settings.isLayoutFlagSet() ? 1 : 0);
        this.formatField.setSpacingFlag(this.settings.isSpacingFlagSet() ? 1 : 0);
        // Must run here: the spinners, the start spinner, the combos and the preview below all
        // read values that loadFromFormat sets.
        this.loadFromFormat();
        // Snapshot of the field's base attributes; applyFormat builds character attributes on top
        // of it each time.
        this.baseRange = new StyleAttrs(this.formatField.getStyleSource().getBaseAttrs(this.textController));
        this.fontButton = new EButton("\u5b57\u4f53(F)...", 'F', this.panel, this.dialogWidth - fontButtonWidth, CommonMetrics.ICON_SIZE_SMALL, fontButtonWidth, this);
        this.formatLabel.setLabelFor(this.formatField);
        this.styleModel = new DefaultComboBoxModel();
        this.styleModel.addElement("(\u65e0)");
        for (int idx = 0; idx < NumberingConstants.STYLE_CODES.length; ++idx) {
            this.styleModel.addElement(InsertValidator.getStyleName(NumberingConstants.STYLE_CODES[idx]));
        }
        int styleRowY = CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        this.styleCombo = new EComboBox(DialogSizes.FIELD_WIDTH);
        this.styleCombo.setModel(this.styleModel);
        this.styleCombo.setMaximumRowCount(4);
        this.styleCombo.added(this.panel, CommonMetrics.LINE_OFFSET, styleRowY, new ELabel("\u7f16\u53f7\u6837\u5f0f(N):", 'N'), -1, this);
        Font font = ByteOps.getNumberFont();
        if (font != null) {
            this.styleCombo.setFont(font);
        }
        // Uses currentStart and codeType from loadFromFormat.
        this.startSpinner = new StartNumberSpinner(this.currentStart, 1, buttonSize, this.codeType);
        this.startSpinner.enableCheck();
        this.startSpinner.enableBlank();
        int startRowY = styleRowY + CommonMetrics.ITEM_SPACING;
        this.startSpinner.added(this.panel, this.dialogWidth - labelWidth - buttonSize, startRowY,
                new ELabel("\u8d77\u59cb\u7f16\u53f7(S):", 'S'), labelWidth, this);
        int positionRowY = startRowY + CommonMetrics.ITEM_SPACING;
        this.positionLabel = new ELabel("\u7f16\u53f7\u4f4d\u7f6e(U)", 'U');
        this.positionLabel.added(this.panel, 0, positionRowY);
        int positionTitleX = CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u7f16\u53f7\u4f4d\u7f6e(U)");
        new ETitle("", this.dialogWidth - positionTitleX).added(this.panel, positionTitleX, positionRowY);
        int alignRowY = positionRowY + CommonMetrics.ITEM_SPACING;
        // List kind 1 uses the alternate set of position names.
        this.alignCombo = new EComboBox(this.listKind == 1 ? NumberingConstants.POSITION_NAMES_ALT : NumberingConstants.POSITION_NAMES, DialogSizes.FIELD_WIDTH);
        this.alignCombo.added(this.panel, CommonMetrics.LINE_OFFSET, alignRowY, null, 0, this);
        this.alignCombo.setSelectedIndex(this.positionIndex);
        this.positionLabel.setLabelFor(this.alignCombo);
        float alignPoints;
        float hangPoints;
        float indentPoints;
        // In point mode the values are rounded to whole points by adding 0.5 and truncating, so
        // 20.6 becomes 21 but -2.7 becomes -2, and the spinners step by 1 within plus or minus
        // maxPoint.
        if (this.usePoints) {
            alignPoints = (int) (this.alignValue * DlgUtility.pointRatio + 0.5D);
            this.alignSpinner = new ESpinner(alignPoints, 1.0D, buttonSize, 2, this.unitFormat, this);
            hangPoints = (int) (this.hangValue * DlgUtility.pointRatio + 0.5D);
            this.hangSpinner = new ESpinner(hangPoints, 1.0D, DialogSizes.FIELD_WIDTH, 2, this.unitFormat, this);
            indentPoints = (int) (this.indentValue * DlgUtility.pointRatio + 0.5D);
            this.indentSpinner = new ESpinner(indentPoints, 1.0D, buttonSize, 2, this.unitFormat, this);
            this.alignSpinner.setLimit(-this.maxPoint, this.maxPoint, true, false, 0.0D);
            this.hangSpinner.setLimit(-this.maxPoint, this.maxPoint, true, false, 0.0D);
            this.indentSpinner.setLimit(-this.maxPoint, this.maxPoint, true, false, 0.0D);
        } else {
            // In unit mode unit 2 shows one decimal place and the others show two; the step comes
            // from UNIT_STEPS for the unit.
            int spinnerDigits = this.unit == 2 ? 1 : 2;
            alignPoints = DlgUtility.toUnit(this.alignValue, this.unit);
            this.alignSpinner = new ESpinner(alignPoints, NumberingConstants.UNIT_STEPS[this.unit], buttonSize, spinnerDigits, this.unitFormat, this);
            hangPoints = DlgUtility.toUnit(this.hangValue, this.unit);
            this.hangSpinner = new ESpinner(hangPoints, NumberingConstants.UNIT_STEPS[this.unit], DialogSizes.FIELD_WIDTH, spinnerDigits, this.unitFormat, this);
            indentPoints = DlgUtility.toUnit(this.indentValue, this.unit);
            this.indentSpinner = new ESpinner(indentPoints, NumberingConstants.UNIT_STEPS[this.unit], buttonSize, spinnerDigits, this.unitFormat, this);
            this.indentSpinner.setLimit(-this.maxUnit, this.maxUnit, true, false, 0.0D);
            this.hangSpinner.setLimit(-this.maxUnit, this.maxUnit, true, false, 0.0D);
            this.alignSpinner.setLimit(-this.maxUnit, this.maxUnit, true, false, 0.0D);
        }
        this.alignSpinner.added(this.panel, this.dialogWidth - labelWidth - buttonSize, alignRowY,
                new ELabel("\u5bf9\u9f50\u4f4d\u7f6e(A):", 'A'), labelWidth, this);
        int textTitleY = alignRowY + CommonMetrics.ITEM_SPACING;
        new ETitle("\u6587\u5b57\u4f4d\u7f6e", this.dialogWidth).added(this.panel, 0, textTitleY);
        int tabRowY = textTitleY + CommonMetrics.ITEM_SPACING;
        this.tabCheckBox = new ECheckBox("\u5236\u8868\u4f4d\u4f4d\u7f6e(B):", false, 'B', this);
        this.tabCheckBox.added(this.panel, CommonMetrics.LINE_OFFSET, tabRowY);
        int hangRowY = tabRowY + CommonMetrics.ITEM_SPACING;
        this.hangSpinner.added(this.panel, CommonMetrics.LINE_OFFSET, hangRowY, null, 0, this);
        this.indentSpinner.added(this.panel, this.dialogWidth - labelWidth - buttonSize, hangRowY,
                new ELabel("\u7f29\u8fdb\u4f4d\u7f6e(I):", 'I'), labelWidth, this);
        int previewTitleY = hangRowY + CommonMetrics.ITEM_SPACING;
        new ETitle("\u9884\u89c8", this.dialogWidth).added(this.panel, 0, previewTitleY);
        int previewY = previewTitleY + CommonMetrics.ITEM_SPACING;
        this.previewPanel = new PreviewPanel(this.numberFormat, DialogSizes.PREVIEW_WIDTH, DialogSizes.PREVIEW_HEIGHT, 2, this.numberingList, this.listKind, this.readOnly);
        EBeanUtilities.added(this.previewPanel, this.panel, (this.dialogWidth - DialogSizes.PREVIEW_WIDTH) / 2, previewY,
                DialogSizes.PREVIEW_WIDTH, DialogSizes.PREVIEW_HEIGHT);
        this.previewPanel.setCharSettings(this.styleSet);
        this.previewPanel.setPosition(this.positionIndex);
        // buttonY is used as the content height passed to init; the OK and Cancel buttons sit one
        // small icon height above it.
        int buttonY = previewY + DialogSizes.PREVIEW_HEIGHT + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.TAB_GAP;
        this.ok = new EButton("\u786e\u5b9a", this.panel,
                this.dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER,
                buttonY - CommonMetrics.ICON_SIZE_SMALL, this);
        this.cancel = new EButton("\u53d6\u6d88", this.panel,
                this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE,
                buttonY - CommonMetrics.ICON_SIZE_SMALL, this);
        dialogBounds = this.init(dialogBounds, this.dialogWidth, buttonY);
        this.ok.addActionListener(this);
        // The tab checkbox reflects the format's tab flag, and the hang spinner is enabled only
        // while the checkbox is selected.
        this.tabCheckBox.setSelected(!this.numberFormat.isTabOff());
        this.hangSpinner.setEnabled(this.tabCheckBox.isSelected());
        this.tabCheckBox.addActionListener(this);
        this.formatField.setNumberFormats(new NumberFormat[]{this.numberFormat});
        // refreshText writes the text, applyFormat then sets character attributes over all of it,
        // and highlightFirstChar marks the placeholder last so the full-range attributes do not
        // overwrite the highlight.
        this.refreshText();
        this.applyFormat(true);
        this.highlightFirstChar();
        // Set before the combo's action listener is added, so the initial selection does not run
        // applyStyleChange.
        this.styleCombo.setSelectedIndex(this.styleIndex);
        // May warn and clamp an out-of-range start before the change listener is attached, so the
        // clamp does not reach stateChanged.
        this.updateStartSpinner(true);
        this.startSpinner.addChangeListener(this);
        this.fontButton.addActionListener(this);
        this.styleCombo.addActionListener(this);
        Object placeholder = null;
        // Read-only mode locks the position controls and the format text and adds no key,
        // input-method or text-event listeners; extraAction removes the key and input-method
        // listeners only when not read-only.
        if (this.readOnly) {
            this.alignSpinner.setEnabled(false);
            this.indentSpinner.setEnabled(false);
            this.tabCheckBox.setEnabled(false);
            this.hangSpinner.setEnabled(false);
            this.alignCombo.setEnabled(false);
            this.formatField.setEditable(false);
        } else {
            this.alignSpinner.getEditor().addKeyListener(this);
            this.indentSpinner.getEditor().addKeyListener(this);
            this.hangSpinner.getEditor().addKeyListener(this);
            this.hangSpinner.getEditor().addInputMethodListener(this);
            this.alignCombo.addActionListener(this);
            this.textController.addComponentEventListener(this);
            this.formatField.setSelectionRange(0L, 0L);
        }

        if (!this.startOutOfRange) {
            this.ok.requestFocus();
        }

    }

    /**
     * Runs when the style combo's action fires with its popup closed; while suppressEvents is set
     * (onTextRemoved resetting the combo) it only disables the start spinner.
     */
    private void applyStyleChange() {
        this.startOutOfRange = false;
        if (this.suppressEvents) {
            this.startSpinner.setEnabled(false);
        } else {
            // Reselecting the current style does nothing.
            byte newStyleIndex = (byte) this.styleCombo.getSelectedIndex();
            if (this.styleIndex == newStyleIndex) {
                return;
            }

            // One character when a style code was active before the change, otherwise empty; it
            // sets how many characters replaceText overwrites at the placeholder.
            String separator = this.codeType != -1 ? " " : "";
            this.styleIndex = newStyleIndex;
            this.codeType = ByteOps.styleAt(NumberingConstants.STYLE_CODES, newStyleIndex);
            this.updateStartSpinner(false);
            byte oldCursor = this.cursorPos[0];
            // When a real style is picked and the text has no placeholder, a placeholder character
            // is spliced in at the caret and its 1-based position is stored; for example "ab" with
            // the caret at 1 becomes three characters with the placeholder at index 1 and
            // cursorPos[0] = 2.
            if (this.codeType != 127 && this.codeType > -1) {
                int caret = (int) this.formatField.getCaretOffset();
                if (this.cursorPos[0] == 0) {
                    // Insert the number placeholder character at the caret.
                    if (this.textChars.length > 0) {
                        char[] cs = new char[this.textChars.length + 1];
                        System.arraycopy(this.textChars, 0, cs, 0, caret);
                        cs[caret] = CharCodes.toNumberChar('0', true);
                        System.arraycopy(this.textChars, caret, cs, caret + 1,
                                this.textChars.length - caret);
                        this.textChars = cs;
                    } else {
                        this.textChars = new char[1];
                        this.textChars[0] = CharCodes.toNumberChar('0', true);
                    }

                    this.cursorPos[0] = (byte) (caret + 1);
                    this.numberFormat.setPlaceholderPositions(this.cursorPos);
                    this.numberFormat.setFormatChars(this.textChars);
                }
            }

            // The style is taken through currentStyleCode, so codeType -1 leaves the format's
            // existing style in place.
            this.numberFormat.setNumberStyle(this.currentStyleCode());
            // With a placeholder present, the field gets a space at its slot: mode 1 inserts a
            // highlighted space when there was none before, and mode 2 overwrites the old
            // placeholder space and keeps its attributes.
            if (this.cursorPos[0] == 0) {
                if (oldCursor > 0) {
                    this.replaceText("", oldCursor - 1, oldCursor - 1 + separator.length(), 0);
                }
            } else {
                this.replaceText(" ", this.cursorPos[0] - 1, this.cursorPos[0] - 1 + separator.length(),
                        oldCursor == 0 ? 1 : 2);
            }

            this.clearSelection();
            this.previewPanel.setNumberFormat(this.numberFormat);
            this.previewPanel.repaint();
        }
    }

    /**
     * Enables or disables the start spinner for codeType and sets its range; codeType -1 leaves
     * the spinner as it is.
     */
    private void updateStartSpinner(boolean initial) {
        if (this.codeType == 127) {
            this.startSpinner.setEnabled(false);
        } else if (this.codeType > -1) {
            this.startSpinner.setEnabled(true);
            int[] limits = ByteOps.getNumberRange(this.codeType);
            this.rangeMin = limits[0];
            this.rangeMax = limits[1];
            this.startSpinner.setLimit(this.rangeMin, this.rangeMax, false, false, this.rangeMin);
            // An out-of-range start is reported and clamped to the nearer bound, so with a range
            // of 1 to 20 a start of 25 becomes 20 and 0 becomes 1; the clamped value is also
            // written to numberFormat.
            this.startOutOfRange = this.currentStart < limits[0] || this.currentStart > limits[1];
            if (this.startOutOfRange) {
                MessageBox.showMessage(this, "w10569", DlgUtility.formatRange(this.rangeMin, this.rangeMax), "");
                this.currentStart = this.currentStart > this.rangeMax ? this.rangeMax : this.rangeMin;
                this.startSpinner.setStyle(this.codeType, false);
                this.startSpinner.setNumber(this.currentStart);
                this.startSpinner.requestFocus();
                this.numberFormat.setStartNumber(this.currentStart);
            } else {
                // On first load the spinner shows currentStart; after a style change it is reset
                // to display index 0.
                if (initial) {
                    this.startSpinner.setNumber(this.currentStart);
                } else {
                    this.startSpinner.setDisplayIndex(0);
                }

                this.startSpinner.setStyle(this.codeType, false);
            }

            // Focusing the start spinner is deferred through run so it happens after the current
            // event and message box are handled; the flag is then cleared.
            if (this.startOutOfRange) {
                this.pendingAction = 2;
                SwingUtilities.invokeLater(this);
                this.startOutOfRange = false;
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == this.ok) {
            this.confirm();
        } else if (source == this.tabCheckBox) {
            boolean selected = this.tabCheckBox.isSelected();
            this.numberFormat.setTabOff(!selected);
            this.hangSpinner.setEnabled(selected);
        } else if (source == this.styleCombo) {
            // While the popup is open the selection is only being browsed, so the style is applied
            // only once it closes.
            if (!this.styleCombo.isPopupVisible()) {
                this.applyStyleChange();
            }
        } else if (source == this.alignCombo) {
            this.positionIndex = this.alignCombo.getSelectedIndex();
            // Any position other than index 0 needs an align value of at least 14.4 internal
            // units, so a smaller value is raised to 14.4 (shown converted); going back to index 0
            // restores defaultAlign when that is below 14.4.
            if (this.positionIndex > 0) {
                if (this.alignValue < 14.4F) {
                    // suppressEvents keeps the align spinner handler from running, so defaultAlign
                    // is not overwritten by the forced value.
                    this.suppressEvents = true;
                    this.alignSpinner.setValue(this.usePoints ? 14.4F * DlgUtility.pointRatio : DlgUtility.toUnit(14.4F, this.unit));
                    this.suppressEvents = false;
                    this.alignValue = 14.4F;
                    this.previewPanel.setAlignPosition(this.alignValue);
                }
            } else if (this.defaultAlign < 14.4F) {
                this.suppressEvents = true;
                this.alignSpinner.setValue(this.usePoints ? this.defaultAlign * DlgUtility.pointRatio : DlgUtility.toUnit(this.defaultAlign, this.unit));
                this.suppressEvents = false;
                this.alignValue = this.defaultAlign;
                this.previewPanel.setAlignPosition(this.alignValue);
            }

            this.previewPanel.setPosition((byte) this.positionIndex);
            this.previewPanel.repaint();
        } else if (source == this.fontButton) {
            // The font dialog works on a clone of styleSet, or on a new settings object when there
            // is none, so cancelling it leaves the dialog's settings alone; the clone gets the
            // preview's sample text.
            CharSpacingSettings settingsCopy = null != this.styleSet ? (CharSpacingSettings) this.styleSet.clone()
                    : new CharSpacingSettings(true);
            settingsCopy.setSampleText(this.previewPanel.getSampleText());
            if (this.readOnly) {
                new StyleDialog(this, true, settingsCopy, 4, this, ByteOps.readOnlyMode);
            } else {
                new StyleDialog(this, true, settingsCopy, 4, this);
            }
        }

    }

    /**
     * The three key handlers set keyTyping on press or type and clear it on release, and only for
     * the three position spinner editors.
     */
    public void keyPressed(KeyEvent event) {
        Object source = event.getSource();
        if (source == this.alignSpinner.getEditor() || source == this.indentSpinner.getEditor() || source == this.hangSpinner.getEditor()) {
            this.keyTyping = true;
        }

    }

    public void keyTyped(KeyEvent event) {
        Object source = event.getSource();
        if (source == this.alignSpinner.getEditor() || source == this.indentSpinner.getEditor() || source == this.hangSpinner.getEditor()) {
            this.keyTyping = true;
        }

    }

    public void keyReleased(KeyEvent event) {
        Object source = event.getSource();
        if (source == this.alignSpinner.getEditor() || source == this.indentSpinner.getEditor() || source == this.hangSpinner.getEditor()) {
            this.keyTyping = false;
        }

    }

    /**
     * Only the hang editor has this listener; keyTyping stays set until a key release clears it.
     */
    public void inputMethodTextChanged(InputMethodEvent event) {
        this.keyTyping = true;
    }

    public void caretPositionChanged(InputMethodEvent event) {
    }

    /**
     * Insert and remove events are handled only for user edits; the offsets and lengths are
     * narrowed to int.
     */
    public void onInsertEvent(ComponentEvent event) {
        if (!this.suppressEvents && !this.composing) {
            this.onTextInserted((int) event.getOffset(), (int) event.getLength());
        }

    }

    public void onRemoveEvent(ComponentEvent event) {
        if (!this.suppressEvents && !this.composing) {
            this.onTextRemoved((int) event.getOffset(), (int) event.getLength());
        }

    }

    public void onCompositionStart(ComponentEvent event) {
    }

    public void onCompositionEnd(ComponentEvent event) {
    }

    /**
     * Each spinner value is mapped back to internal units, and any value that is zero or outside
     * plus or minus maxLimit becomes 0.
     */
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        if (source == this.alignSpinner) {
            if (this.suppressEvents) {
                return;
            }

            float value = (float) this.alignSpinner.getValue(true);
            // A lone "-" or an unparsable value reads as NaN; NaN is replaced by 0 but the two
            // flags are kept for the hang logic.
            this.isMinus = this.alignSpinner.getEditor().getText().trim().equals("-");
            this.isNaN = String.valueOf(value).trim().equals("NaN");
            if (this.isNaN) {
                value = 0.0F;
            }

            this.alignValue = !(value > this.maxLimit)
                    && !(value < -this.maxLimit) && value != 0.0F
                    ? (this.usePoints ? DlgUtility.fromPoints(value)
                            : DlgUtility.fromUnit(value, this.unit))
                    : (float) 0;
            // A user-set align value becomes the value restored when the position combo returns to
            // index 0.
            this.defaultAlign = this.alignValue;
            // The tab position must not be left below the alignment: when align passes hang, hang
            // is raised to the same display value, or to 0 when the align editor holds only a
            // minus sign.
            if (this.alignValue > this.hangValue) {
                if (!this.isNaN) {
                    this.hangValue = this.alignValue;
                    this.hangSpinner.setValue(value);
                } else if (this.isMinus) {
                    this.hangValue = 0.0F;
                    this.hangSpinner.setValue(0.0D);
                }

                this.previewPanel.setTabPosition(this.hangValue);
            }

            this.previewPanel.setAlignPosition(this.alignValue);
            this.previewPanel.repaint();
        } else if (source == this.indentSpinner) {
            float value = (float) this.indentSpinner.getValue(true);
            this.indentValue = !(value > this.maxLimit)
                    && !(value < -this.maxLimit) && value != 0.0F
                    ? (this.usePoints ? DlgUtility.fromPoints(value)
                            : DlgUtility.fromUnit(value, this.unit))
                    : 0.0F;
            this.previewPanel.setIndent(this.indentValue);
            this.previewPanel.repaint();
        } else if (source == this.hangSpinner) {
            float value = (float) this.hangSpinner.getValue(true);
            this.hangValue = !(value > this.maxLimit)
                    && !(value < -this.maxLimit) && value != 0.0F
                    ? (this.usePoints ? DlgUtility.fromPoints(value)
                            : DlgUtility.fromUnit(value, this.unit))
                    : 0.0F;
            // When the hang value is moved below align by the arrows rather than by typing, it is
            // pulled back to align, or to 0 if the align editor holds only a minus sign.
            if (!this.keyTyping && this.hangValue < this.alignValue
                    && (!this.isNaN || this.isMinus)) {
                this.hangValue = this.alignValue;
                this.hangSpinner.setValue(
                        this.isMinus ? 0.0D : this.alignSpinner.getValue(true));
            }

            this.previewPanel.setTabPosition(this.hangValue);
            this.previewPanel.repaint();
        } else if (source == this.startSpinner) {
            this.currentStart = ByteOps.readStartNumber(this.startSpinner, this.currentStyleCode());
            this.numberFormat.setStartNumber(this.currentStart);
            if (this.cursorPos[0] > 0) {
                this.replaceText(" ", this.cursorPos[0] - 1, this.cursorPos[0], 2);
                this.clearSelection();
            }

            this.previewPanel.setNumberFormat(this.numberFormat);
            this.previewPanel.repaint();
        }

    }

    /**
     * Moving both dot and mark to 0 collapses any selection at the start of the field.
     */
    private void clearSelection() {
        this.formatField.getCaretModel().setDot(0L);
        this.formatField.getCaretModel().setMark(0L);
    }

    /**
     * pendingAction 2 focuses the start spinner and selects its text; pendingAction 1 redraws the
     * field from textChars, which drops rejected or cut input, highlights the placeholder again
     * and restores the caret saved at insert time.
     */
    public void run() {
        if (this.pendingAction == 2) {
            this.startSpinner.requestFocus();
            this.startSpinner.getEditor().selectAll();
        } else if (this.pendingAction == 1) {
            this.refreshText();
            this.highlightFirstChar();
            this.formatField.setSelectionRange(this.savedCaret, this.savedCaret);
        }

    }

    /**
     * Nothing happens while any input is invalid, because validateInputs has already selected the
     * bad field.
     */
    private void confirm() {
        this.validateInputs();
        if (!this.inputInvalid) {
            this.confirmed = true;
            // The result is a clone: the position values, character settings and optional parent
            // data are set on it, not on numberFormat.
            NumberFormat result = (NumberFormat) this.numberFormat.clone();
            result.setAlignment((byte) this.positionIndex);
            result.setAlignPosition(this.alignValue);
            result.setTabPosition(this.hangValue);
            result.setIndent(this.indentValue);
            ListOps.setCharSettings(this.numberingList, result, this.styleSet, this.sequenceIndex);
            if (this.parentIsDialog) {
                result.setParentData(this.owner.getParentData());
            }

            // An unchanged start restores the constructor's startNumber on the result; a changed
            // start clears keepStart and keeps currentStart.
            if (this.keepStart) {
                if (this.originalStart != this.currentStart) {
                    this.keepStart = false;
                } else {
                    result.setStartNumber(this.startNumber);
                }
            }

            ListOps.applyNumbering(this.owner.document, this.numberingList, false, this.readOnly, this.openMode, result);
            this.owner.document.getNotifier().fireEvent(0, 34, this.readOnly ? 5 : 2, this.openMode);
            ByteOps.lastResult = 1;
            this.close();
            // The owner receives a further clone of the result along with the final keepStart.
            NumberFormat copy = (NumberFormat) result.clone();
            this.owner.onNumberingApplied(0, this.keepStart, copy);
        }
    }

    /**
     * Takes the attributes at offset 0, adds the highlight and applies them only to the
     * placeholder character at cursorPos[0] - 1.
     */
    private void highlightFirstChar() {
        if (null != this.numberFormat && this.cursorPos[0] > 0) {
            int idx = this.cursorPos[0] - 1;
            StyleAttrs attrs = new StyleAttrs(this.formatField.getAttrsAt(0L),
                    this.textController);
            this.textStyle.setHighlight(attrs, (byte) 1);
            this.formatField.setAttrs(attrs, idx, idx + 1, false);
        }
    }

    /**
     * Builds the shown text from textChars with the placeholder shown as a space, so "a",
     * placeholder, "b" with cursorPos[0] = 2 is shown as "a b"; suppressEvents keeps setText from
     * feeding back into textChars.
     */
    private void refreshText() {
        this.suppressEvents = true;
        if (null != this.numberFormat) {
            String fullText = null;
            if (this.cursorPos[0] > 0) {
                String prefix = this.cursorPos[0] > 1
                        ? String.valueOf(this.textChars, 0, this.cursorPos[0] - 1)
                        : "";
                fullText = prefix.concat(" ");
                int remaining = this.textChars.length;
                if (this.cursorPos[0] < remaining) {
                    fullText = fullText.concat(String.valueOf(this.textChars, this.cursorPos[0],
                            remaining - this.cursorPos[0]));
                }
            } else {
                fullText = String.valueOf(this.textChars);
            }

            this.formatField.setText(fullText);
        } else {
            this.formatField.setText("");
        }

        this.suppressEvents = false;
    }

    /**
     * Mode 0 deletes start..end and ignores text, mode 1 inserts text at start with the attributes
     * at start plus the highlight and ignores end, and any other mode replaces start..end with
     * text and keeps the attributes at start.
     */
    private void replaceText(String text, int start, int end, int mode) {
        this.suppressEvents = true;
        if (mode == 0) {
            this.formatField.replaceWithAttrs("", start, end, null);
        } else if (mode == 1) {
            StyleAttrs attrs = new StyleAttrs(this.formatField.getAttrsAt(start),
                    this.textController);
            this.textStyle.setHighlight(attrs, (byte) 1);
            this.formatField.replaceWithAttrs(text, start, start, attrs);
        } else {
            this.formatField.replaceWithAttrs(text, start, end, this.formatField.getAttrsAt(start));
        }

        this.suppressEvents = false;
    }

    /**
     * Builds character attributes from baseRange and the current styleSet, rounds both font sizes
     * to the nearest whole size and scales them by DPIZoom (10.6 becomes 11 times the zoom), and
     * applies them to the whole text.
     */
    private void applyFormat(boolean fullApply) {
        StyleAttrs attrs = null;
        if (null != this.styleSet) {
            attrs = ListOps.buildAttrs(this.textStyle, this.baseRange,
                    this.styleSet);
        } else {
            attrs = ListOps.buildAttrs(this.textStyle, this.baseRange,
                    null);
        }

        float fontSize = (float) UIConstants.DPIZoom * FloatMath.floor(this.textStyle.getFontSize(attrs) + 0.5F);
        this.textStyle.setFontSize(attrs, fontSize);
        fontSize = (float) UIConstants.DPIZoom * FloatMath.floor(this.textStyle.getAsianFontSize(attrs) + 0.5F);
        this.textStyle.setAsianFontSize(attrs, fontSize);
        if (this.showSpecial && fullApply) {
            this.textStyle.setSpecialFlag(attrs, this.showSpecial ? 1 : 0);
        }

        this.formatField.setAttrs(attrs, 0L,
                this.textController.getEndOffset(0L), fullApply);
        this.clearSelection();
    }

    /**
     * Checks the start number first, then align, hang and indent, and stops at the first invalid
     * one, resetting that value and the preview and selecting its editor text.
     */
    private void validateInputs() {
        this.inputInvalid = ByteOps.isStartInvalid(this, this.startSpinner);
        if (this.inputInvalid) {
            this.startSpinner.getEditor().selectAll();
            this.currentStart = ByteOps.readStartNumber(this.startSpinner, this.currentStyleCode());
            this.numberFormat.setStartNumber(this.currentStart);
            if (this.cursorPos[0] > 0) {
                this.replaceText(" ", this.cursorPos[0] - 1, this.cursorPos[0], 2);
                this.clearSelection();
            }

            this.previewPanel.setNumberFormat(this.numberFormat);
            this.previewPanel.repaint();
        } else {
            // The limits in the message are rounded to 0 decimals in points, 2 for unit 1, 1 for
            // unit 2 and 0 otherwise.
            int digits = this.usePoints ? 0 : (this.unit == 1 ? 2 : (this.unit == 2 ? 1 : 0));
            String limitText = DlgUtility.formatLimits((float) NumberUtil.round(-this.maxLimit, digits),
                    (float) NumberUtil.round(this.maxLimit, digits), this.unitFormat);
            String editorText = this.alignSpinner.getEditor().getText().trim();
            // Each position editor's digits are set to 9 while checkLimit reads it and then back
            // to 2, and the trimmed text is put back both times.
            this.alignSpinner.setDigit(9);
            this.alignSpinner.getEditor().setText(editorText);
            this.inputInvalid = DlgUtility.checkLimit(this, this.maxLimit,
                    -this.maxLimit, this.alignSpinner, true, limitText);
            this.alignSpinner.setDigit(2);
            this.alignSpinner.getEditor().setText(editorText);
            if (this.inputInvalid) {
                this.alignValue = 0.0F;
                this.previewPanel.setAlignPosition(0.0F);
                this.previewPanel.repaint();
                this.alignSpinner.getEditor().selectAll();
            } else {
                String hangText = this.hangSpinner.getEditor().getText().trim();
                this.hangSpinner.setDigit(9);
                this.hangSpinner.getEditor().setText(hangText);
                this.inputInvalid = DlgUtility.checkLimit(this, this.maxLimit,
                        -this.maxLimit, this.hangSpinner, true, limitText);
                this.hangSpinner.setDigit(2);
                this.hangSpinner.getEditor().setText(hangText);
                if (this.inputInvalid) {
                    this.hangValue = 0.0F;
                    this.previewPanel.setTabPosition(0.0F);
                    this.previewPanel.repaint();
                    this.hangSpinner.getEditor().selectAll();
                } else {
                    editorText = this.indentSpinner.getEditor().getText().trim();
                    this.indentSpinner.setDigit(9);
                    this.indentSpinner.getEditor().setText(editorText);
                    this.inputInvalid = DlgUtility.checkLimit(this, this.maxLimit,
                            -this.maxLimit, this.indentSpinner, true, limitText);
                    this.indentSpinner.setDigit(2);
                    this.indentSpinner.getEditor().setText(editorText);
                    if (this.inputInvalid) {
                        this.indentValue = 0.0F;
                        this.previewPanel.setIndent(0.0F);
                        this.previewPanel.repaint();
                        this.indentSpinner.getEditor().selectAll();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds textChars from the field after a removal; the field shows the placeholder as a
     * space, so the number character is put back at its slot.
     */
    private void onTextRemoved(int start, int count) {
        String splitText = this.formatField.getText();
        int length = splitText.length();
        if (this.cursorPos[0] < 1) {
            if (length < 1) {
                this.textChars = "".toCharArray();
            } else {
                this.textChars = splitText.toCharArray();
            }
        } else if (length < 1) {
            this.cursorPos[0] = 0;
            this.numberFormat.setPlaceholderPositions(this.cursorPos);
            this.textChars = "".toCharArray();
        } else {
            byte oldCursor = this.cursorPos[0];
            // The placeholder counts as deleted when the removal starts at or before it and the
            // mark offset is at or beyond its old position.
            if (start <= this.cursorPos[0] - 1
                    && this.formatField.getMarkOffset() >= oldCursor) {
                this.cursorPos[0] = 0;
                this.numberFormat.setPlaceholderPositions(this.cursorPos);
                this.textChars = splitText.toCharArray();
            } else {
                String before;
                String after;
                // A removal before the placeholder moves it left by count; for example "ab c" with
                // cursorPos[0] = 3 minus "a" at 0 leaves "b c", before is "b", after is "c" and
                // cursorPos[0] becomes 2.
                if (start <= this.cursorPos[0] - 1) {
                    before = splitText.substring(0, this.cursorPos[0] - 1 - count);
                    after = splitText.substring(oldCursor - count);
                    this.cursorPos[0] -= count;
                    this.numberFormat.setPlaceholderPositions(this.cursorPos);
                } else {
                    before = splitText.substring(0, this.cursorPos[0] - 1);
                    after = splitText.substring(oldCursor);
                }

                this.textChars = before.concat(
                        String.valueOf(CharCodes.toNumberChar('0', true)))
                        .concat(after).toCharArray();
            }
        }

        this.numberFormat.setFormatChars(this.textChars);
        // With no placeholder left, the combo is reset to index 0 quietly, the start spinner is
        // disabled and the style becomes 127.
        if (this.cursorPos[0] == 0
                && this.codeType != 127) {
            this.suppressEvents = true;
            this.styleCombo.setSelectedIndex(0);
            this.startSpinner.setEnabled(false);
            this.suppressEvents = false;
            this.codeType = 127;
            this.styleIndex = 0;
            this.numberFormat.setNumberStyle(this.codeType);
        }

        this.previewPanel.setNumberFormat(this.numberFormat);
        this.previewPanel.repaint();
    }

    /**
     * Takes the inserted text back out of the field, limits it with truncateInput and splices it
     * into textChars; an empty result queues a redraw that drops the insert.
     */
    private void onTextInserted(int start, int length) {
        String formatText = this.formatField.getText();
        String rawInput = formatText.substring(start, start + length);
        String accepted = this.truncateInput(rawInput);
        this.savedCaret = this.formatField.getCaretOffset();
        if (accepted.length() < 1) {
            this.pendingAction = 1;
            SwingUtilities.invokeLater(this);
        } else {
            // truncated is 1 when the input was cut, in which case the field holds more than
            // textChars now does and a redraw is queued.
            int truncated = accepted.equals(rawInput) ? 0 : 1;
            if (this.textChars.length == 0) {
                this.textChars = accepted.toCharArray();
            } else if (this.cursorPos[0] < 1) {
                if (truncated != 0) {
                    this.textChars = new StringBuilder(
                            String.valueOf(String.valueOf(this.textChars, 0, start)))
                            .append(accepted)
                            .append(String.valueOf(this.textChars, start,
                                    this.textChars.length - start))
                            .toString()
                            .toCharArray();
                } else {
                    this.textChars = formatText.toCharArray();
                }
            } else {
                // With a placeholder the input is spliced at start, and the placeholder moves
                // right when it was after start; for example "a", placeholder, "b" with
                // cursorPos[0] = 2 and "xy" at 0 gives cursorPos[0] = 4.
                int insertAt = start;
                int oldLength = this.textChars.length;
                int insertLength = accepted.length();
                char[] merged = new char[oldLength + insertLength];
                System.arraycopy(this.textChars, 0, merged, 0, insertAt);
                System.arraycopy(accepted.toCharArray(), 0, merged, insertAt, insertLength);
                System.arraycopy(this.textChars, insertAt, merged, insertAt + insertLength,
                        oldLength - insertAt);
                this.textChars = merged;
                if (this.cursorPos[0] > start) {
                    this.cursorPos[0] = (byte) (this.cursorPos[0] + accepted.length());
                    this.numberFormat.setPlaceholderPositions(this.cursorPos);
                }

                this.numberFormat.setPlaceholderPositions(this.cursorPos);
            }

            this.numberFormat.setFormatChars(this.textChars);
            if (truncated != 0) {
                this.pendingAction = 1;
                SwingUtilities.invokeLater(this);
            }

            this.previewPanel.setNumberFormat(this.numberFormat);
            this.previewPanel.repaint();
        }
    }

    // Cuts the input at the first line break and keeps the whole format within 30 characters.
    private String truncateInput(String raw) {
        // Input that begins with a newline is rejected entirely.
        int newlineIndex = raw.indexOf(10);
        if (0 == newlineIndex) {
            raw = "";
        } else {
            if (newlineIndex > -1) {
                raw = raw.substring(0, newlineIndex);
            }

            // The placeholder does not count toward the limit, so with 29 characters including it
            // only 2 more fit, and "abcd" becomes "ab".
            int remaining = this.textChars.length;
            if (this.cursorPos[0] > 0) {
                --remaining;
            }

            if (raw.length() > 30 - remaining) {
                raw = raw.substring(0, 30 - remaining);
            }
        }

        return raw;
    }

    /**
     * Returns codeType when it is 0 or more, else the format's own style, or 127 when there is no
     * format.
     */
    private byte currentStyleCode() {
        if (this.codeType > -1) {
            return this.codeType;
        } else {
            return this.numberFormat == null
                    ? (byte) 127
                    : this.numberFormat.getNumberStyle();
        }
    }

    /**
     * Runs as the dialog closes: it reshows the owner unless confirm ran, removes the listeners
     * this dialog added and drops its references.
     */
    @Override
    protected void extraAction() {
        if (!this.confirmed) {
            this.owner.setVisible(true);
        }

        this.ok.removeActionListener(this);
        this.styleCombo.removeActionListener(this);
        this.alignCombo.removeActionListener(this);
        this.fontButton.removeActionListener(this);
        this.alignSpinner.removeChangeListener(this);
        this.hangSpinner.removeChangeListener(this);
        this.indentSpinner.removeChangeListener(this);
        this.startSpinner.removeChangeListener(this);
        this.tabCheckBox.removeActionListener(this);
        if (!this.readOnly) {
            this.alignSpinner.getEditor().removeKeyListener(this);
            this.indentSpinner.getEditor().removeKeyListener(this);
            this.hangSpinner.getEditor().removeKeyListener(this);
            this.hangSpinner.getEditor().removeInputMethodListener(this);
        }

        if (null != this.formatField) {
            this.textController.removeComponentEventListener(this);
            this.textController = null;
            this.textStyle = null;
            this.formatField = null;
        }

        this.setButton(null, null);
        this.owner = null;
        this.numberingList = null;
        this.previewPanel = null;
        this.styleCombo = null;
        this.alignCombo = null;
        this.fontButton = null;
        this.alignSpinner = null;
        this.hangSpinner = null;
        this.indentSpinner = null;
        this.startSpinner = null;
        this.formatLabel = null;
        this.positionLabel = null;
        this.tabCheckBox = null;
        this.styleModel = null;
        this.styleSet = null;
        // numberFormat is disposed here, which is why confirm hands out clones.
        if (null != this.numberFormat) {
            this.numberFormat.dispose();
            this.numberFormat = null;
        }

        this.textChars = null;
    }

    /**
     * A null value changes nothing and returns null; otherwise it becomes the new styleSet and is
     * applied to the preview and, through applyFormat without the full flag, to the format field.
     */
    public Object applyValue(Object value, int arg1, int arg2) {
        if (value == null) {
            return null;
        } else {
            this.styleSet = (CharSpacingSettings) value;
            this.previewPanel.setCharSettings(this.styleSet);
            this.previewPanel.repaint();
            this.applyFormat(false);
            return value;
        }
    }

    /** Sets the paragraphs in offsets {count, 0, start, end ...} to level listLevel of list styleIndex. */
    public static void applyLevel(AppContext2 context, app.editor.toolbar.DocSession word, long[] offsets, int styleIndex, int listLevel, boolean notSelect) {
        briletia.office.wp.WPUtils.applyList(context, word, offsets, styleIndex, listLevel);
    }
}
