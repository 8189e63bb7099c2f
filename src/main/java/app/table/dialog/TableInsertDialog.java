/*
 * Builds and runs a modal-style dialog that collects the settings for a new table: column and row
 * counts, a column-width mode with an optional fixed width, a colour scheme, and in
 * text-conversion mode a separator character. The constructors pick the mode, then initComponents
 * lays out widgets, loads saved or supplied settings, wires listeners and shows the dialog. In
 * text-conversion mode every separator change asks the MainControl callback for a column count and
 * then a row count, so the spinners follow the text being converted. Pressing OK validates the
 * width, builds a TableSettings, optionally saves it, closes, and hands it to the callback.
 */
package app.table.dialog;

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
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.toolbar.ValidationEvent;
import app.model.TableSettings;
import app.core.model.control.Configurable;
import app.core.main.control.MainControl;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.table.style.TableStyleDialog;
import app.view.selection.SelectionState;
import app.view.selection.TableUnits;
import app.ui.CommonMetrics;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own listener for buttons, spinners, keys, radio groups and the separator text model,
 * so each handler first checks the event source. Mode 0 inserts an empty table; mode 1 converts
 * text and creates the separator widgets, which stay null in mode 0.
 */
public class TableInsertDialog extends EDialog implements ActionListener, ChangeListener, Configurable,
        EButtonGroupListener, KeyListener, ComponentEventListener, Runnable {
    /**
     * Vertical position of the button row, built from layout metrics; the OK, Cancel and
     * remember-size widgets sit just above it.
     */
    private final int buttonY;
    /**
     * Set by layoutWidgets as the widest label-plus-control row, and used to right-align spinners
     * and buttons.
     */
    private int dialogWidth;
    /**
     * Colour scheme array whose first entry selects the name shown by colorName; it is passed to
     * the style dialog and stored in the settings.
     */
    private int[] colorScheme;
    /**
     * Static, so the value returned by init is carried from one dialog instance to the next.
     */
    private static int lastPosition = 0;
    private ESpinner columnSpinner;
    private ESpinner rowSpinner;
    private ESpinner widthSpinner;
    private ERadioButton fixedWidthRadio;
    private ERadioButton contentAdjustRadio;
    private ERadioButton windowAdjustRadio;
    private EButtonGroup widthGroup;
    private ECheckBox rememberCheck;
    private EButton autoFormatButton;
    private ETextField separatorField;
    private ELabel styleLabel;
    private TableSettings settings;
    /**
     * Set by validateInput and read by actionPerformed to keep the dialog open when any check
     * fails.
     */
    private boolean hasError;
    /**
     * Spinner step per measure unit, indexed by unit, so unit must be 0 to 4.
     */
    private double[] defaultSteps;
    /**
     * Spinner step mode per measure unit, indexed the same way as defaultSteps.
     */
    private int[] stepModes;
    /**
     * Width limits in display units, rounded to two decimals; below minWidth the spinner shows the
     * auto text instead of a number.
     */
    private float maxWidth;
    private float minWidth;
    private int unit;
    private boolean confirmed;
    /**
     * True while the user types in the width editor, which stops stateChanged from replacing a
     * half-typed value.
     */
    private boolean typing;
    /**
     * Width chosen on OK; 0 means automatic width, and a positive value is converted back to base
     * units by saveSettings.
     */
    private float fixedWidthValue;
    /**
     * 0 inserts an empty table, 1 converts existing text; set only by the constructors.
     */
    private int mode;
    private ERadioButton paragraphRadio;
    private ERadioButton tabRadio;
    private ERadioButton commaRadio;
    private ERadioButton otherRadio;
    private ERadioButton spaceRadio;
    private EButtonGroup separatorGroup;
    private MainControl callback;
    /**
     * Separator text as loaded, reduced to its last character or "*" when none was stored.
     */
    private String separatorText;
    /**
     * Set once OK succeeds, so a second OK event cannot validate, close and dispatch again.
     */
    private boolean closed;
    private AppContext2 context;

    /**
     * Insert-table mode without a callback; settings come from TableSettings.load and OK
     * dispatches nothing.
     */
    public TableInsertDialog(AppContext2 context, Frame owner, boolean modal) {
        super(owner, modal);
        // Same formula in every constructor; layoutWidgets and initComponents read it, so it must
        // be set before initComponents runs.
        this.buttonY = 4 * CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.MIN_BORDER
                + 5 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ICON_SIZE_SMALL
                + CommonMetrics.TAB_GAP;
        this.defaultSteps = new double[]{0.05d, 0.1d, 1.0d, 1.0d, 1.0d};
        this.stepModes = new int[]{2, 2, 1, 2, 2};

        this.context = context;
        this.mode = 0;
        setTitle("插入表格");
        initComponents();
    }

    /**
     * Insert-table mode that also dispatches the accepted settings to callback on OK.
     */
    public TableInsertDialog(AppContext2 context, Frame owner, boolean modal, MainControl callback) {
        super(owner, modal);
        this.buttonY = 4 * CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.MIN_BORDER
                + 5 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ICON_SIZE_SMALL
                + CommonMetrics.TAB_GAP;
        this.defaultSteps = new double[]{0.05d, 0.1d, 1.0d, 1.0d, 1.0d};
        this.stepModes = new int[]{2, 2, 1, 2, 2};

        this.context = context;
        this.mode = 0;
        setTitle("插入表格");
        // Assigned before initComponents because the dialog is shown from inside it and OK may use
        // callback.
        this.callback = callback;
        initComponents();
    }

    /**
     * Text-conversion mode: settings may prefill the fields, and callback must be non-null because
     * loadSettings and every separator change dispatch through it.
     */
    public TableInsertDialog(AppContext2 context, Frame owner, boolean modal, MainControl callback,
                             TableSettings settings) {
        super(owner, modal);
        this.buttonY = 4 * CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.MIN_BORDER
                + 5 * CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.ICON_SIZE_SMALL
                + CommonMetrics.TAB_GAP;
        this.defaultSteps = new double[]{0.05d, 0.1d, 1.0d, 1.0d, 1.0d};
        this.stepModes = new int[]{2, 2, 1, 2, 2};

        this.context = context;
        this.mode = 1;
        setTitle("文本转换成表格");
        this.settings = settings;
        this.callback = callback;
        initComponents();
    }

    /**
     * show() runs at the end of this method, so all fields must be ready first; callers read the
     * outcome through getSettings.
     */
    private void initComponents() {
        this.unit = this.context.getOptions().getMeasureUnit();
        // Lower and upper width bounds, 18 and 1584 in the base unit converted to the user's
        // display unit and rounded to two decimals.
        this.minWidth = (float) NumberUtility.round(DlgUtility.toDisplayUnit(18.0f, this.unit), 2.0d);
        this.maxWidth = (float) NumberUtility.round(DlgUtility.toDisplayUnit(1584.0f, this.unit), 2.0d);
        layoutWidgets();
        this.ok = new EButton("确定");
        this.ok.added(this.panel,
                (this.dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE) - CommonMetrics.THIN_BORDER,
                this.buttonY - CommonMetrics.ICON_SIZE_SMALL, this);
        this.cancel = new EButton("取消");
        this.cancel.added(this.panel, this.dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE,
                this.buttonY - CommonMetrics.ICON_SIZE_SMALL);

        loadSettings();
        bindListeners();
        // init receives the shared lastPosition, the width and the button row, and its return
        // value is kept for the next dialog.
        lastPosition = init(lastPosition, this.dialogWidth, this.buttonY);
        show();
    }

    /**
     * Computes dialogWidth from label widths in the UI font, then places widgets from the top,
     * each row offset from the one above.
     */
    private void layoutWidgets() {
        EFontMetrics metrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
        // Spinners and the auto-format button share this width so their right edges line up.
        int spinnerWidth = 2 * CommonMetrics.CHAR_WIDTH + metrics.stringWidth("自动套用格式(A)...");
        int styleButtonWidth = 2 * metrics.stringWidth("表格样式:") + 6 * CommonMetrics.CHAR_WIDTH;
        int radioMinWidth = Math.max(
                styleButtonWidth,
                Math.max(
                        Math.max(
                                metrics.stringWidth("固定列宽(W):"),
                                metrics.stringWidth("根据内容调整表格(F)")),
                        metrics.stringWidth("根据窗口调整表格(D)"))
                        + CommonMetrics.ROW_SPACING_A
                        + 2 * CommonMetrics.CHAR_WIDTH) + spinnerWidth;

        int leftWidth = 0;
        int middleWidth = 0;
        if (this.mode == 0) {
            // Mode 0 needs the wider of the width-mode block and the remember-size check box.
            this.dialogWidth = Math.max(radioMinWidth,
                    metrics.stringWidth("为新表格记忆此尺寸(S)") + CommonMetrics.ROW_SPACING_B + CommonMetrics.CHAR_WIDTH);
        } else {
            // Mode 1 lays the separator radios in three columns; leftWidth and middleWidth are the
            // widths of the first two, used as x offsets later.
            leftWidth = CommonMetrics.ROW_SPACING_A + CommonMetrics.CHAR_WIDTH
                    + Math.max(metrics.stringWidth("段落标记(P)"), metrics.stringWidth("制表符(T)"));
            middleWidth = CommonMetrics.ROW_SPACING_A + CommonMetrics.CHAR_WIDTH
                    + Math.max(metrics.stringWidth("逗号(M)"), metrics.stringWidth("其他字符(O):"));
            int rightBase = metrics.stringWidth("空格(S)") + CommonMetrics.ROW_SPACING_A;
            this.dialogWidth = Math.max(radioMinWidth, rightBase + leftWidth + middleWidth + 2 * CommonMetrics.CHAR_WIDTH);
        }

        new ETitle("表格尺寸", this.dialogWidth).added(this.panel, 0, 0);
        int y0 = CommonMetrics.ITEM_SPACING;
        this.columnSpinner = new ESpinner(5, 1, spinnerWidth);
        // Columns may range from 1 to 63.
        this.columnSpinner.setLimit(1.0d, 63.0d, true, false, 1.0d);
        this.columnSpinner.enableCheck();
        this.columnSpinner.added(this.panel, CommonMetrics.CHAR_WIDTH, y0,
                new ELabel("列数(C):", 'c'), (this.dialogWidth - CommonMetrics.CHAR_WIDTH) - spinnerWidth, this);

        int y1 = y0 + CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
        this.rowSpinner = new ESpinner(2, 1, spinnerWidth);
        // Rows may range from 1 to 32767; in mode 1 the row spinner is disabled because
        // syncRowCount fills it.
        this.rowSpinner.setLimit(1.0d, 32767.0d, true, false, 1.0d);
        this.rowSpinner.enableCheck();
        this.rowSpinner.added(this.panel, CommonMetrics.CHAR_WIDTH, y1,
                new ELabel("行数(R):", 'r'), (this.dialogWidth - CommonMetrics.CHAR_WIDTH) - spinnerWidth, this);
        this.rowSpinner.setEnabled(this.mode == 0);

        int y2 = y1 + CommonMetrics.ITEM_SPACING;
        new ETitle("“自动调整”操作", this.dialogWidth).added(this.panel, 0, y2);
        int y3 = y2 + CommonMetrics.ITEM_SPACING;

        this.widthSpinner = new ESpinner(1.0d, this.defaultSteps[this.unit], spinnerWidth,
                this.stepModes[this.unit], DlgUtility.getUnitName(this.unit), this);
        this.widthSpinner.setMaximumValue(this.maxWidth);
        // The minimum is below minWidth on purpose, so stepping down can reach the auto state
        // handled in stateChanged.
        this.widthSpinner.setMinimumValue(-1.0d);
        this.widthSpinner.added(this.panel, this.dialogWidth - spinnerWidth, y3, null, 0, this);

        this.fixedWidthRadio = new ERadioButton("固定列宽(W):", true, 'w');
        this.fixedWidthRadio.added(this.panel, CommonMetrics.CHAR_WIDTH, y3);
        y3 += CommonMetrics.ROW_SPACING_A;

        this.contentAdjustRadio = new ERadioButton("根据内容调整表格(F)", false, 'f');
        this.contentAdjustRadio.added(this.panel, CommonMetrics.CHAR_WIDTH, y3);
        y3 += CommonMetrics.ROW_SPACING_A;

        this.windowAdjustRadio = new ERadioButton("根据窗口调整表格(D)", false, 'D');
        this.windowAdjustRadio.added(this.panel, CommonMetrics.CHAR_WIDTH, y3);
        // Group index 0 is the fixed-width radio; selected() enables the width spinner only for
        // it.
        this.widthGroup = new EButtonGroup(new ERadioButton[]{this.fixedWidthRadio, this.contentAdjustRadio,
                this.windowAdjustRadio}, this, this);

        y3 += CommonMetrics.ROW_SPACING_A + CommonMetrics.MIN_BORDER;
        ELabel elabel = new ELabel("表格样式:");
        elabel.added(this.panel, 0, y3);
        this.autoFormatButton = new EButton("自动套用格式(A)...", 'A', this.panel,
                this.dialogWidth - spinnerWidth, y3, spinnerWidth, this);
        this.styleLabel = new ELabel("(无)");
        this.styleLabel.added(this.panel, elabel.getWidth() + CommonMetrics.CHAR_WIDTH, elabel.getY());
        this.styleLabel.setSize((this.dialogWidth - elabel.getWidth()) - (4 * CommonMetrics.CHAR_WIDTH)
                - this.autoFormatButton.getWidth(), CommonMetrics.ITEM_SPACING);
        // Mode 0 ends here after adding the remember-size box; the separator widgets below exist
        // only in mode 1.
        if (this.mode == 0) {
            this.rememberCheck = new ECheckBox("为新表格记忆此尺寸(S)", false, 'S', this, this);
            this.rememberCheck.added(this.panel, 0,
                    ((this.buttonY - CommonMetrics.ICON_SIZE_SMALL) - CommonMetrics.ROW_SPACING_B)
                            - CommonMetrics.TAB_GAP);
            return;
        }
        int y4 = y3 + CommonMetrics.ICON_SIZE_SMALL;
        new ETitle("文字分隔位置", this.dialogWidth).added(this.panel, 0, y4);
        int y5 = y4 + CommonMetrics.ITEM_SPACING;
        this.paragraphRadio = new ERadioButton("段落标记(P)", true, 'P');
        this.tabRadio = new ERadioButton("制表符(T)", false, 'T');
        this.commaRadio = new ERadioButton("逗号(M)", false, 'M');
        this.otherRadio = new ERadioButton("其他字符(O):", false, 'O');
        this.spaceRadio = new ERadioButton("空格(S)", false, 'S');
        int x2 = CommonMetrics.CHAR_WIDTH + leftWidth;
        int x3 = x2 + middleWidth;
        this.paragraphRadio.added(this.panel, CommonMetrics.CHAR_WIDTH, y5);
        this.commaRadio.added(this.panel, x2, y5);
        this.spaceRadio.added(this.panel, x3, y5);
        y5 += CommonMetrics.ICON_SIZE_SMALL;
        this.tabRadio.added(this.panel, CommonMetrics.CHAR_WIDTH, y5);
        this.otherRadio.added(this.panel, x2, y5);
        // Group order sets the indices used everywhere: 0 paragraph, 1 tab, 2 comma, 3 other
        // character, 4 space.
        this.separatorGroup = new EButtonGroup(new ERadioButton[]{this.paragraphRadio, this.tabRadio,
                this.commaRadio, this.otherRadio, this.spaceRadio}, this, this);
        this.separatorField = new ETextField("*", this.spaceRadio.getWidth());
        // The custom separator holds one character, though readers still take the last character
        // to be safe.
        this.separatorField.setLimit(1);
        this.separatorField.added(this.panel, x3, y5);
        this.otherRadio.addActionListener(this);
        this.commaRadio.addKeyListener(this);
        this.spaceRadio.addKeyListener(this);
    }

    /**
     * Runs after loadSettings, so values set while loading do not yet reach these change and
     * validation listeners.
     */
    private void bindListeners() {
        this.ok.addActionListener(this);
        this.columnSpinner.addChangeListener(this);
        if (this.mode == 0) {
            this.rememberCheck.addActionListener(this);
        }
        this.autoFormatButton.addActionListener(this);
        this.columnSpinner.getEditor().addValidationListener(this);
        this.rowSpinner.getEditor().addValidationListener(this);
        this.widthSpinner.getEditor().addKeyListener(this);
        if (this.mode == 1) {
            this.separatorField.getTextModel().addTextModelListener(this);
        }
    }

    private int maxStringWidth(String[] items, FontMetrics metrics) {
        int max = 0;
        for (int i = 0; i < items.length; i++) {
            int width = metrics.stringWidth(items[i]);
            max = max > width ? max : width;
        }
        return max;
    }

    /**
     * For the width group, index 0 enables the width spinner. For the separator group in mode 1,
     * it maps the index to a separator, with newline as the default and, for index 3, the field's
     * last character or newline if the field is empty. It then asks the callback for the column
     * count and recomputes rows.
     */
    @Override
    public void selected(EButtonGroup group, int index) {
        if (group == this.widthGroup) {
            this.widthSpinner.setEnabled(index == 0);
        } else if (group == this.separatorGroup && this.mode == 1) {
            char separator = '\n';
            int selected = (this.separatorGroup == null)
                    ? 0
                    : this.separatorGroup.getSelectIndex();
            switch (selected) {
                case 1:
                    separator = '\t';
                    break;
                case 2:
                    separator = ',';
                    break;
                case 3:
                    String text = this.separatorField.getText();
                    if (text.length() > 0) {
                        separator = text.charAt(text.length() - 1);
                    }
                    break;
                case 4:
                    separator = ' ';
                    break;
            }
            // the controller counts the columns produced by this separator
            Integer count = (Integer) this.callback.dispatch(String.valueOf(separator),
                    36, 39);
            this.columnSpinner.setValue(count.doubleValue());
            syncRowCount();
        }
    }

    /**
     * OK is enabled only while both count editors hold non-blank text.
     */
    @Override
    public void updateOkState(ValidationEvent event) {
        this.ok.setEnabled(this.columnSpinner.getEditor().getText().trim().length() > 0 &&
                this.rowSpinner.getEditor().getText().trim().length() > 0);
    }

    /**
     * Sets hasError and fixedWidthValue. An empty custom separator fails first. The width is
     * checked only when the fixed-width radio is selected and the editor holds neither the auto
     * text nor blank. A non-number fails. A value under 0.05 in base units counts as automatic.
     * Otherwise it must lie between 0 and maxWidth, and then within a per-column range.
     */
    private void validateInput() {
        this.hasError = false;
        if (this.mode != 0 && this.separatorGroup.getSelectIndex() == 3) {
            if (this.separatorField.getText().equals("")) {
                MessageBox.showMessage(this, "w10790");
                this.separatorField.requestFocus();
                this.hasError = true;
            }
        }
        String text = this.widthSpinner.getEditor().getText().trim();
        if (this.widthGroup.getSelectIndex() == 0 && !text.equals("自动") && text.length() != 0) {
            if (String.valueOf(this.widthSpinner.getValue(true)).trim().equals("NaN")) {
                MessageBox.showMessage(this, "w10216");
                this.widthSpinner.requestFocus();
                this.widthSpinner.getEditor().selectAll();
                this.hasError = true;
                return;
            }
            // Math.abs lets a negative entry be judged by its size.
            float widthPt = Math.abs((float) this.widthSpinner.getValue(true));
            if ((float) NumberUtility.round(DlgUtility.fromDisplayUnit(widthPt, this.unit), 2.0d) < 0.05) {
                this.fixedWidthValue = 0.0f;
                return;
            } else {
                this.hasError |= DlgUtility.checkRange(this, this.maxWidth, 0.0f,
                        this.widthSpinner, DlgUtility.getUnitName(this.unit), true);
                this.fixedWidthValue = (float) this.widthSpinner.getValue(true);
                if (!this.hasError) {
                    // the columns together must still fit the usable width
                    int count = (int) this.columnSpinner.getValue();
                    // The per-column upper bound divides 1578.6 base units by the column count, so
                    // 5 columns allow up to 315.72 base units each, converted to display units;
                    // 11.8 base units is the lower bound.
                    float minCellWidth = (float) NumberUtility.round(
                            DlgUtility.toDisplayUnit(11.8f, this.unit), 2.0d);
                    float maxWidth = (float) NumberUtility.round(
                            DlgUtility.toDisplayUnit(1578.6f, this.unit)
                                    / count, 2.0d);
                    this.hasError = DlgUtility.checkRange(this, maxWidth, minCellWidth,
                            this.widthSpinner, DlgUtility.getUnitName(this.unit), true);
                }
                return;
            }
        }
        this.fixedWidthValue = 0.0f;
    }

    /**
     * For the width spinner, ignored while typing. At or below minWidth, stepping up snaps to
     * minWidth, while any other change shows the auto text with the caret at the start. In mode 1,
     * a non-blank column entry recomputes the row count.
     */
    @Override
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        if (source == this.widthSpinner) {
            float width = (float) this.widthSpinner.getValue(true);
            if (this.typing) {
                return;
            }
            if (width <= this.minWidth) {
                if (this.widthSpinner.isUp()) {
                    this.widthSpinner.setValue(this.minWidth);
                    return;
                } else {
                    this.widthSpinner.getEditor().setText("自动");
                    this.widthSpinner.getEditor().setCaretPosition(0);
                    return;
                }
            }
            return;
        }

        if (source == this.columnSpinner && this.mode == 1) {
            if (this.columnSpinner.getEditor().getText().trim().length() >= 1) {
                syncRowCount();
            }
        }
    }

    /**
     * Returns quietly when either spinner is null, as after extraAction clears them. It sends the
     * callback the separator and the column count and puts the returned row count into the row
     * spinner.
     */
    private void syncRowCount() {
        if (this.rowSpinner == null || this.columnSpinner == null) {
            return;
        }
        char separator = '\n';
        int selected = (this.separatorGroup == null) ? 0 : this.separatorGroup.getSelectIndex();
        switch (selected) {
            case 1:
                separator = '\t';
                break;
            case 2:
                separator = ',';
                break;
            case 3:
                String text = this.separatorField.getText();
                if (text.length() > 0) {
                    separator = text.charAt(text.length() - 1);
                }
                break;
            case 4:
                separator = ' ';
                break;
        }
        Vector<Object> params = new Vector<Object>();
        params.add(String.valueOf(separator));
        // Prefers the raw editor text; if it does not parse as an integer, the spinner's committed
        // value is used.
        String rowText = this.columnSpinner.getEditor().getText();
        try {
            params.add(Integer.valueOf(rowText));
        } catch (Exception ignore) {
            params.add(Integer.valueOf((int) this.columnSpinner.getValue()));
        }
        // the controller counts the rows for this separator and column count
        Integer rows = (Integer) this.callback.dispatch(params, 36, 40);
        this.rowSpinner.setValue(rows.doubleValue());
    }

    /**
     * Handles OK, the auto-format button and the other-character radio.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == this.ok) {
            if (this.closed) {
                return;
            }
            // Validation runs before confirmed and closed are set, so a failed OK leaves the
            // dialog open and usable.
            validateInput();
            if (this.hasError) {
                return;
            }
            this.confirmed = true;
            saveSettings();
            this.closed = true;
            // Closes before dispatching, so the callback sees the final settings built by
            // saveSettings.
            close();
            if (this.callback != null) {
                this.callback.dispatch(this.settings, 36, 0);
            }
        } else if (source == this.autoFormatButton) {
            // The scheme array is passed in, and colorName re-reads this.colorScheme once the
            // style dialog reports a confirm.
            TableStyleDialog dialog = new TableStyleDialog(this.context, this, true, this.colorScheme);
            if (dialog.isConfirmed()) {
                this.styleLabel.setText(colorName());
                this.ok.requestFocus();
            }
        } else if (this.otherRadio != null && source == this.otherRadio) {
            // Focuses the separator field now and again after pending events, through run().
            SwingUtilities.invokeLater(this);
            this.separatorField.requestFocus();
        }
    }

    /**
     * Maps colorScheme[0] to a display name; a null array, index 0 and any value outside 1 to 20
     * give the no-colour name.
     */
    private String colorName() {
        if (this.colorScheme != null) {
            switch (this.colorScheme[0]) {
                case 0:
                default:
                    return "无色";
                case 1:
                    return "蓝色";
                case 2:
                    return "橙色";
                case 3:
                    return "灰色";
                case 4:
                    return "黄色";
                case 5:
                    return "绿色";
                case 6:
                    return "蓝色-镶边行";
                case 7:
                    return "橙色-镶边行";
                case 8:
                    return "灰色-镶边行";
                case 9:
                    return "黄色-镶边行";
                case 10:
                    return "绿色-镶边行";
                case 11:
                    return "蓝色-镶边列";
                case 12:
                    return "橙色-镶边列";
                case 13:
                    return "灰色-镶边列";
                case 14:
                    return "黄色-镶边列";
                case 15:
                    return "绿色-镶边列";
                case 16:
                    return "蓝色-镶边行列";
                case 17:
                    return "橙色-镶边行列";
                case 18:
                    return "灰色-镶边行列";
                case 19:
                    return "黄色-镶边行列";
                case 20:
                    return "绿色-镶边行列";
            }
        }
        return "无色";
    }

    /**
     * Replaces the scheme array without refreshing styleLabel; the label changes at the next
     * colorName call.
     */
    public void setColorScheme(int[] colorScheme) {
        this.colorScheme = colorScheme;
    }

    /**
     * In the width editor, any key other than VK_DOWN, VK_UP, VK_ENTER and VK_ALT marks typing. In
     * mode 1, down or right on the comma radio and up or left on the space radio queue run(),
     * which moves focus to the separator field.
     */
    @Override
    public void keyPressed(KeyEvent event) {
        Object source = event.getSource();
        if (source == this.widthSpinner.getEditor()) {
            int code = event.getKeyCode();
            if (code != 40 && code != 38 && code != 10 && code != 18) {
                this.typing = true;
                return;
            }
            return;
        }
        if (this.mode == 1) {
            int code = event.getKeyCode();
            if ((source == this.commaRadio && (code == 40 || code == 39))
                    || (source == this.spaceRadio && (code == 38 || code == 37))) {
                SwingUtilities.invokeLater(this);
            }
        }
    }

    /**
     * Marks typing for typed characters in the width editor, except the four listed ones.
     */
    @Override
    public void keyTyped(KeyEvent event) {
        Object source = event.getSource();
        if (source == this.widthSpinner.getEditor()) {
            char key = event.getKeyChar();
            if (key != '(' && key != '&' && key != '\n' && key != '\u0012') {
                this.typing = true;
            }
        }
    }

    /**
     * Any key release in the width editor ends typing, so later spinner changes are clamped again.
     */
    @Override
    public void keyReleased(KeyEvent event) {
        Object source = event.getSource();
        if (source == this.widthSpinner.getEditor()) {
            this.typing = false;
        }
    }

    /**
     * When the separator text changes and is non-empty, selects the other-character radio and
     * recounts columns and rows from the last character. The two handlers below do the same.
     */
    @Override
    public void onSeparatorEdited(ComponentEvent event) {
        if (event.getTextModel() == this.separatorField.getTextModel()) {
            String text = this.separatorField.getText();
            if (text.length() > 0) {
                this.separatorGroup.setSelectIndex(3);
                char separator = text.charAt(text.length() - 1);
                Integer count = (Integer) this.callback.dispatch(String.valueOf(separator),
                        36, 39);
                this.columnSpinner.setValue(count.doubleValue());
                syncRowCount();
            }
        }
    }

    @Override
    public void onSeparatorCommitted(ComponentEvent event) {
        if (event.getTextModel() == this.separatorField.getTextModel()) {
            String text = this.separatorField.getText();
            if (text.length() > 0) {
                this.separatorGroup.setSelectIndex(3);
                char separator = text.charAt(text.length() - 1);
                Integer count = (Integer) this.callback.dispatch(String.valueOf(separator),
                        36, 39);
                this.columnSpinner.setValue(count.doubleValue());
                syncRowCount();
            }
        }
    }

    @Override
    public void onSeparatorSelected(ComponentEvent event) {
        if (event.getTextModel() == this.separatorField.getTextModel()) {
            String text = this.separatorField.getText();
            if (text.length() > 0) {
                this.separatorGroup.setSelectIndex(3);
                char separator = text.charAt(text.length() - 1);
                Integer count = (Integer) this.callback.dispatch(String.valueOf(separator),
                        36, 39);
                this.columnSpinner.setValue(count.doubleValue());
                syncRowCount();
            }
        }
    }

    /**
     * Clearing the field leaves the radio choice and the counts as they were.
     */
    @Override
    public void onSeparatorCleared(ComponentEvent event) {
    }

    /**
     * Fills the widgets from settings, loading saved defaults when none were supplied. A
     * fixed-width mode with a non-positive width shows the auto text, and any other mode shows it
     * with the spinner disabled. In mode 1 it restores the separator, then overwrites the stored
     * counts with the callback's column and row counts for that separator.
     */
    private void loadSettings() {
        if (this.settings == null) {
            this.settings = TableSettings.load(this.context);
        }

        this.rowSpinner.setValue(this.settings.getRows());
        this.columnSpinner.setValue(this.settings.getColumns());
        int widthMode = this.settings.getWidthMode();
        if (widthMode == 0) {
            float value = this.settings.getColumnWidth();
            if (value <= 0.0f) {
                this.widthSpinner.getEditor().setText("自动");
                this.widthSpinner.getEditor().setCaretPosition(0);
            } else {
                // Stored widths are in base units; TableUnits.toDisplay converts to the current
                // unit before rounding to two decimals.
                float displayValue = (float) NumberUtility.round(TableUnits.toDisplay(value, this.unit), 2.0d);
                this.widthSpinner.setValue(displayValue);
            }
        } else {
            this.widthSpinner.getEditor().setText("自动");
            this.widthSpinner.getEditor().setCaretPosition(0);
            this.widthSpinner.setEnabled(false);
        }

        this.widthGroup.setSelectIndex(widthMode);
        this.colorScheme = this.settings.getColorScheme();
        this.styleLabel.setText(colorName());

        if (this.mode != 0) {
            byte separatorMode = this.settings.getSeparatorMode();
            this.separatorGroup.setSelectIndex(separatorMode);
            this.separatorText = this.settings.getSeparatorText(this.context);
            if (this.separatorText == null || this.separatorText.length() < 1) {
                this.separatorText = "*";
            } else {
                // Only the last stored character is kept, matching the one-character field.
                this.separatorText = this.separatorText.substring(this.separatorText.length() - 1);
            }
            this.separatorField.setText(this.separatorText);

            char separator = '\n';
            switch (this.separatorGroup.getSelectIndex()) {
                case 1:
                    separator = '\t';
                    break;
                case 2:
                    separator = ',';
                    break;
                case 3:
                    String current = this.separatorField.getText();
                    if (current.length() > 0) {
                        separator = current.charAt(current.length() - 1);
                    }
                    break;
                case 4:
                    separator = ' ';
                    break;
            }

            Integer count = (Integer) this.callback.dispatch(String.valueOf(separator),
                    36, 39);
            this.columnSpinner.setValue(count.doubleValue());
            syncRowCount();
        }
    }

    /**
     * A positive fixedWidthValue is recomputed from the spinner in base units; 0 stays 0 for
     * automatic width. In mode 1 the separator mode is stored, and the text too when index 3 is
     * chosen. In mode 0 a ticked remember box saves the settings as defaults.
     */
    private void saveSettings() {
        if (this.fixedWidthValue > 0.0f) {
            this.fixedWidthValue = (float) NumberUtility.round(
                    TableUnits.fromDisplay((float) this.widthSpinner.getValue(true), this.unit), 2.0d);
        }
        this.settings = new TableSettings((int) this.rowSpinner.getValue(),
                (int) this.columnSpinner.getValue(),
                this.widthGroup.getSelectIndex(),
                this.fixedWidthValue,
                this.colorScheme);

        if (this.mode != 0) {
            int selectedIndex = this.separatorGroup.getSelectIndex();
            if (selectedIndex == 3) {
                String newText = this.separatorField.getText();
                if (newText != this.separatorText) {
                    TableSettings.saveSeparatorText(this.context, newText);
                }
                this.settings.setSeparatorText(newText);
            }
            this.settings.setSeparatorMode((byte) selectedIndex);
        } else if (this.rememberCheck != null && this.rememberCheck.isSelected()) {
            this.settings.saveAsDefault(this.context);
        }

        this.settings.setConvertFromText(this.mode == 1);
    }

    /**
     * Returns null unless OK passed validation, so a cancelled dialog yields no settings.
     */
    public TableSettings getSettings() {
        if (this.confirmed) {
            return this.settings;
        }
        return null;
    }

    /**
     * Drops references to the widgets and refreshes SelectionState; later handler calls find these
     * fields null.
     */
    @Override
    protected void extraAction() {
        this.autoFormatButton = null;
        if (this.mode == 0) {
            this.rememberCheck = null;
        } else {
            this.separatorGroup = null;
            this.spaceRadio = null;
            this.otherRadio = null;
            this.commaRadio = null;
            this.tabRadio = null;
            this.paragraphRadio = null;
        }
        this.widthSpinner = null;
        this.rowSpinner = null;
        this.columnSpinner = null;
        this.widthGroup = null;
        this.contentAdjustRadio = null;
        this.fixedWidthRadio = null;
        this.separatorField = null;
        this.styleLabel = null;
        SelectionState.refresh(true);
    }

    /**
     * Queued through invokeLater so the focus request runs after the current event finishes.
     */
    @Override
    public void run() {
        this.separatorField.requestFocus();
    }
}
