/*
 * Builds the character-spacing page of a dialog: zoom, spacing and position combos with value
 * fields, a kerning checkbox and field, a grid-alignment checkbox and a live preview, all driven
 * by one CharSpacingSettings object. The constructor only stores the dialog, settings, mode and
 * colour context and derives the label flags; buildControls must run next, because it creates
 * every control and snapshots the starting values into fields. Item, focus and action listeners
 * write zoom, spacing mode, position mode and grid choices into the settings as the user edits,
 * refreshing the preview each time except on the grid checkbox. On confirmation, validateValues
 * and validateKerning parse and range-check the typed text and write it into the settings.
 * syncFlags then compares the settings with the snapshot to set the changed flags, and release
 * drops the references.
 */
package app.textspacing.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.core.format.CharSpacingSettings;
import app.core.format.SpacingUtility;
import app.editor.style.ColorScheme;
import app.res.dialog.font.SpacingOptions;
import app.textspacing.preview.PreviewPanel;

import app.ui.CommonMetrics;
import app.ui.layout.LayoutMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * 标准的字符间距对话框面板
 */
public class CharSpacingPanel extends EPanel implements FocusListener,
        ItemListener, ActionListener {

    private static final long serialVersionUID = 1L;

    /** 基本中文数字与结合了“号”的字符 */
    private Vector charList = new Vector(); // 基本中文数字与结合了“号”的字符
    /**
     * numeralChars and fontSizes are read in parallel by validateKerning: the character at index i
     * maps to fontSizes[i]. '号' has no size entry and is never looked up that way, because
     * validateKerning excludes it along with '小'.
     */
    private final char[] numeralChars = { '初', '小', '一', '二', '三', '四', '五',
            '六', '七', '八', '号' };
    /**
     * 八个号，小五和初号对应的字号，对应在数组“numeralChars[ ]”中的个数
     */
    private final float[] fontSizes = { 42.0f, 0, // 小号无确定值
            26.0f, 22.0f, 16.0f, 14.0f, 10.5f, 7.5f, 5.5f, 5.0f };

    /** 缩放的初始大小 */
    private float zoom;
    /** 间距的初始大小 */
    private float spacing;
    /** %增大 %缩小 选项 */
    private int spacingMode;
    /** 位置的初始大小 */
    private float offset;
    /** 位置选项 */
    private int offsetMode;
    /** 当前为那一种字符间距标签*/
    private int mode;
    /** 对齐网格*/
    private boolean gridAligned;
    /** 允许对齐网格*/
    private boolean gridAllowed;
    /** 为字体调整字间距*/
    private float kerning;
    /** 是否使用磅为单位*/
    private boolean pointsFlag;
    /** 字间距文本，为空时视为1*/
    private String kerningText;
    /** 对话框*/
    private EDialog dialog;
    /**
     * Passed unchanged to the PreviewPanel created in buildControls.
     */
    private ColorScheme context;
    /** 设置类*/
    CharSpacingSettings settings;
    /** 缩放选项下拉框*/
    private EComboBox zoomBox;
    /** 间距选项下拉框*/
    protected EComboBox spacingBox;
    /** 位置选项下拉框*/
    protected EComboBox positionBox;
    /** 间距磅值输入框*/
    protected ComboValueField zoomField;
    /** 位置输入框*/
    protected ComboValueField positionField;
    /** 字符设置的预览类*/
    public PreviewPanel preview;
    /** 为字体调整字间距的选项框*/
    private ECheckBox kerningCheck;
    /** 为字体调整字间距的输入框*/
    protected CheckValueField kerningField;
    /** “磅或更大”标签*/
    private ELabel orLargerLabel;
    /** 如果定义了文档网格，则对齐网格 选项框*/
    private ECheckBox gridCheck;
    /** 无标签*/
    private boolean noLabels;
    /** 隐藏标签*/
    private boolean hideLabels;

    /**
     * The settings argument is cast directly, so anything other than a CharSpacingSettings fails
     * here with a ClassCastException; null is accepted and handled in buildControls.
     */
    public CharSpacingPanel(EDialog dialog, Object settings, int mode,
            ColorScheme context) {
        this.dialog = dialog;
        this.mode = mode;
        this.context = context;
        this.settings = (CharSpacingSettings) settings;

        // Edit mode 0 turns labels off; every other mode keeps them.
        switch (AppContext2.forComponent(this).getEditMode()) {
        case 0:
            noLabels = true;
            break;
        default:
            noLabels = false;
        }

        // hideLabels is a superset of noLabels: it is also true in edit mode 2, where the kerning
        // and grid rows get hidden positions but the spacing and position rows stay visible.
        hideLabels = noLabels || AppContext2.forComponent(this).getEditMode() == 2;
    }

    /**
     * 标准的字符间距对话框面板控件
     */
    public void buildControls() {
        // 得到缩放输入框中刚开始的框值
        String entry;
        // Font metrics of the standard UI font, used only to measure label strings so the columns
        // line up.
        EFontMetrics metrics = (EFontMetrics) FontUtility.getMetrics(UIConstants.FONT);
        // 得到各组件的初始值
        if (settings != null) {
            // Snapshot of the starting values, later compared by syncFlags. Spacing and offset are
            // stored negated when their mode is 2, so a spacing of 3 in mode 2 is held as -3.
            // Kerning mode 2 means grid aligned and mode 1 means grid allowed.
            zoom = settings.getZoom();
            spacingMode = settings.getSpacingMode();
            spacing = (spacingMode == 2) ? -settings
                    .getSpacing() : settings.getSpacing();
            offsetMode = settings.getOffsetMode();
            offset = (offsetMode == 2) ? -settings
                    .getOffset() : settings.getOffset();
            kerning = settings.getKerning();
            gridAligned = (settings.getKerningMode() == 2);
            gridAllowed = (settings.getKerningMode() == 1);
        } else {
            // Without settings, zoom -1 leaves the zoom combo blank and kerning -1 leaves the
            // kerning field empty; spacingMode and offsetMode stay at their default of 0.
            zoom = -1;
            spacing = offset = 0.0f;
            gridAllowed = true;
            kerning = -1.0f;
        }

        // The widest of the three left-hand labels plus LINE_OFFSET, so all three combos start at
        // the same x.
        int labelWidth = Math.max(metrics.stringWidth("缩放(C):"),
                Math.max(metrics.stringWidth("间距(S):"), metrics.stringWidth("位置(P):")))
                + CommonMetrics.LINE_OFFSET;
        int labelWidth2 = Math.max(metrics.stringWidth("磅值(B):"),
                metrics.stringWidth("磅值(Y):"))
                + CommonMetrics.LINE_OFFSET;
        int comboWidth = LayoutMetrics.COMBO_WIDTH;
        int gap = CommonMetrics.THIN_BORDER;

        ELabel label;

        // 缩放标签及组合框
        zoomBox = new EComboBox(SpacingOptions.ZOOM_OPTIONS, LayoutMetrics.COMBO_WIDTH);
        label = new ELabel("缩放(C):", 'C');
        // When labels are hidden the row is given an x of Integer.MAX_VALUE instead of the normal
        // gap.
        zoomBox.added(this, hideLabels ? Integer.MAX_VALUE : gap,
                LayoutMetrics.FIRST_ROW_Y, label, labelWidth, dialog);
        zoomBox.setEditable(true);

        // zoom is a fraction, so 1.5 becomes "150%"; rounding to an integer turns 0.333 into
        // "33%".
        if (zoom != -1) {
            entry = Integer.toString(Math.round(100 * zoom)) + "%";
            zoomBox.setSelectedItem(entry);
        } else {
            zoomBox.setSelectedIndex(-1);
        }

        // 间距标签及组合框
        spacingBox = new EComboBox(SpacingOptions.SPACING_OPTIONS, LayoutMetrics.COMBO_WIDTH);
        label = new ELabel("间距(S):", 'S');
        // In mode 2 the spacing row takes the first row position itself. Otherwise it goes one row
        // below zoom, or onto the same y when noLabels is set.
        if (mode != 2) // 页边设置不需要
            spacingBox.added(this, gap, zoomBox.getY()
                    + ((noLabels) ? 0 : CommonMetrics.ROW_SPACING_C
                    + 3 * CommonMetrics.HALF_BORDER), label,
                    labelWidth, dialog);
        else
            spacingBox.added(this, gap, LayoutMetrics.FIRST_ROW_Y, label,
                    labelWidth, dialog);
        // spacingMode is used directly as a combo index.
        spacingBox.setSelectedIndex(spacingMode);

        // Amount by which the value column would run past CONTENT_WIDTH; for example, an overflow
        // of 12 shrinks comboWidth by 12. The reduced width is shared by both value fields.
        int overlap1 = LayoutMetrics.COLUMN_X + comboWidth
                + labelWidth2 + 2 * CommonMetrics.LINE_OFFSET
                - LayoutMetrics.CONTENT_WIDTH;
        if (overlap1 > 0)
            comboWidth = comboWidth - overlap1;
        // This field holds the spacing value, not zoom, and is tied to spacingBox. It starts from
        // the signed snapshot and steps by 0.1.
        zoomField = new ComboValueField(spacing, .1f,
                comboWidth, 2, spacingBox, false, true, this);
        zoomField.setLimit(0, 1584, true, true, 0);
        zoomField.enableBlank(); // 允许空白
        zoomField.added(this, LayoutMetrics.COLUMN_X, spacingBox.getY(), // 磅值
                new ELabel("磅值(B):", 'B'), labelWidth2, dialog);

        // 位置标签及组合框
        positionBox = new EComboBox(SpacingOptions.POSITION_OPTIONS,
                LayoutMetrics.COMBO_WIDTH);
        label = new ELabel("位置(P):", noLabels ? '挤' : 'P');
        positionBox.added(this, noLabels ? Integer.MAX_VALUE : gap,
                spacingBox.getY() + CommonMetrics.ROW_SPACING_C + 3
                        * CommonMetrics.HALF_BORDER, label, labelWidth,
                dialog);
        positionBox.setSelectedIndex(offsetMode);

        // The position field steps by 1 and is tied to positionBox.
        positionField = new ComboValueField(offset, 1,
                comboWidth, 2, positionBox, false, false, this);
        positionField.setLimit(0, 1584, true, true, 0);
        positionField.enableBlank(); // 允许空白
        // With noLabels the position field and its label get the Integer.MAX_VALUE x, and the
        // mnemonic falls back to '挤'.
        positionField.added(this, noLabels ? Integer.MAX_VALUE
                : LayoutMetrics.COLUMN_X, spacingBox.getY()
                + CommonMetrics.ROW_SPACING_C + 3
                * CommonMetrics.HALF_BORDER, new ELabel("磅值(Y):",
                noLabels ? '挤' : 'Y'), labelWidth2, dialog);

        // “为字体调整字间距”组合框
        String longLabel = "为字体调整字间距(K):";
        int labelLength1 = metrics.stringWidth(longLabel);
        String longLabel2 = "磅或更大(O)";
        int labelLength2 = metrics.stringWidth(longLabel2);
        // Checked only for a positive kerning; the last argument is true only when kerning is
        // negative.
        kerningCheck = new ECheckBox(longLabel, kerning > 0,
                hideLabels ? '\u4396' : 'K', dialog, null, kerning < 0);
        kerningCheck.added(this, hideLabels ? Integer.MAX_VALUE
                : CommonMetrics.LINE_OFFSET, positionField.getY()
                + CommonMetrics.ROW_SPACING_C + 3
                * CommonMetrics.HALF_BORDER);

        int fontSize = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        // xPos starts just after the long kerning label. If the field plus the "磅或更大" label would
        // pass CONTENT_WIDTH, the field width (held in fontSize) is cut by the overflow.
        int xPos = 2 * CommonMetrics.LINE_OFFSET + labelLength1
                + CommonMetrics.ROW_SPACING_B;
        int overlap2 = xPos + labelLength2 + fontSize
                + 2 * CommonMetrics.LINE_OFFSET - LayoutMetrics.CONTENT_WIDTH;
        if (overlap2 > 0)
            fontSize = fontSize - overlap2;
        kerningField = new CheckValueField(
                kerning,
                .1f,
                fontSize,
                1, kerningCheck, !CharSpacingSettings.USE_CM, this);
        // The 1 to 1638 limit matches the range that validateKerning checks on typed numbers.
        kerningField.setLimit(1, 1638, true, true, 0);
        kerningField.enableBlank(); // 允许空白
        kerningField.added(this, hideLabels ? Integer.MAX_VALUE : xPos,
                kerningCheck.getY());
        kerningField.setDialog(dialog);
        orLargerLabel = new ELabel(longLabel2, hideLabels ? '挤'
                : SpacingOptions.LABEL_CHARS[5]);
        // Placed right of the kerning field using the possibly reduced width, and linked to the
        // field with setLabelFor.
        orLargerLabel.added(this, hideLabels ? Integer.MAX_VALUE : kerningField
                .getX()
                + fontSize + CommonMetrics.LINE_OFFSET, kerningField.getY());
        orLargerLabel.setLabelFor(kerningField);

        // 为输入框改变初始值
        if (kerning >= 0) { // 如果值小于0，将禁用ECheckBox
            // A kerning of exactly 0 gives an unchecked box and a blank field; a positive value is
            // formatted in points or centimetres according to USE_CM.
            kerningCheck.setSelected(kerning > 0);
            kerningField.getEditor()
                    .setText(
                            (kerning == 0) ? "" : CheckValueField.formatValue(
                                    !CharSpacingSettings.USE_CM, kerning, 0));
        } else {
            // 为框设定空白值
            kerningField.getEditor().setText("");
        }

        // Edit modes 0 and 2 disable all three kerning controls; as the last case, no break is
        // needed.
        int editMode = AppContext2.forComponent(dialog).getEditMode();
        switch (editMode) {
        case 0:
        case 2:
            this.kerningField.setEnabled(false);
            this.kerningCheck.setEnabled(false);
            this.orLargerLabel.setEnabled(false);
        }

        // “对齐网格”组合框
        gridCheck = new ECheckBox("如果定义了文档网格，则对齐网格(W)",
                gridAligned, hideLabels ? '挤' : 'W', dialog, this,
                gridAllowed);
        gridCheck.added(this, hideLabels ? Integer.MAX_VALUE
                : CommonMetrics.LINE_OFFSET, kerningCheck.getY()
                + CommonMetrics.ROW_SPACING_C
                + CommonMetrics.HALF_BORDER);
        // The grid checkbox stays enabled only in edit mode 1.
        if (editMode != 1) {
            gridCheck.setEnabled(false);
        }

        ETitle headingLabel;
        // In display modes 1 and 2, the preview title and preview move down by a DPI-adjusted 62
        // pixels, except in modes 10, 11 and 12.
        int topMargin = LayoutMetrics.PREVIEW_TITLE_Y
                - CommonMetrics.ITEM_SPACING - 3; // 预览的上边距
        // 显示模式为1或2且mode不为10、11、12时，预览和标题标签要靠下
        if ((AppContext2.forComponent(dialog).getDocument().getDisplayMode() == 1
                || AppContext2.forComponent(dialog).getDocument().getDisplayMode() == 2)
                && mode != 10 && mode != 11 && mode != 12)
            topMargin += UIConstants.DPIAdjust(162 - 100);

        // The preview is built from settings.getPreviewSettings() and then given the full
        // settings.
        preview = new PreviewPanel(0, context, settings.getPreviewSettings());
        headingLabel = new ETitle("预览", LayoutMetrics.CONTENT_WIDTH - 2
                * CommonMetrics.LINE_OFFSET);
        headingLabel.added(this, CommonMetrics.LINE_OFFSET, topMargin);
        EBeanUtilities.added(preview, this, LayoutMetrics.PREVIEW_X,
                topMargin + CommonMetrics.ITEM_SPACING,
                LayoutMetrics.PREVIEW_WIDTH, LayoutMetrics.PREVIEW_HEIGHT);
        preview.setSettings(settings);
        preview.setBorder(EBorder.TEXT_BORDER);

        // Listeners are attached only after the initial selections above, so those selections
        // never reach itemStateChanged or change the settings.
        zoomBox.addItemListener(this); // 为组合框加监听器
        zoomBox.editor.addFocusListener(this); // 为组合框加监听器
        spacingBox.addItemListener(this);
        zoomField.getEditor().addFocusListener(this);
        positionBox.addItemListener(this);
        gridCheck.addActionListener(this);
    }

    // 将%(fmt)转化为float类型数值(%)，如，将"50.00 %"转化为50
    private float parseZoomValue() {
        // Returns a percentage number, not a fraction. The default of 100 is used when the text is
        // only a unit, such as "%".
        float value = 100.0f;
        String format = "";
        String editText = DlgUtility.normalizeText(zoomBox.editor
                .getText().trim());
        // Empty text gives NaN, which callers treat as blank or invalid.
        if (editText.length() == 0)
            return Float.NaN;
        String num = editText;

        // 将数字与单位分开
        for (int i = 0; i < editText.length(); i++) { // 如fmt： 23.5kg
            char c = editText.charAt(i);
            // The number ends at the first character that is neither a digit nor '.'; for "50 %",
            // num is "50" and format is " %". A leading '-' therefore falls into the format part.
            if (!((c <= '9' && c >= '0') || c == '.')) { // 如数值：23.5
                num = editText.substring(0, i);
                format = editText.substring(i); // 如格式kg
                break;
            }
        }

        // 识别无效格式
        for (int i = 0; i < format.length(); i++) {
            // Only spaces and '%' may follow the number, so "50kg" gives NaN.
            if (format.charAt(i) != ' ' && format.charAt(i) != '%')
                return Float.NaN;
        }

        if (num.length() == 0)
            return value;

        // 剩下的都是有效的了
        try {
            // Text such as "1.2.3" passes the scan but fails here, which also gives NaN.
            return Float.parseFloat(num);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * 失去焦点时,改变样本预览
     */
    public void focusLost(FocusEvent evt) {
        // Only the zoom editor is handled. The spacing field editor also has this listener, but
        // its focus loss changes nothing here.
        if (evt.getSource() == zoomBox.editor) { // 如果焦点在组合框上时
            if (settings == null) {
                return;
            }
            float z = parseZoomValue(); // 将%值转化为float
            // 如果无效，默认100%
            if (z != z) {
                z = 100;
            }

            // Values outside 1 to 600 are silently left out of the preview; validateValues reports
            // them on confirmation.
            if (z > 600 || z < 1) {
                return; // 如果大于600，或者小于1时，不做处理
            }
            settings.setZoom(z / 100);
            preview.setSettings(settings);
        }
    }

    /**
     * 改变选项时的事件
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        if (source == zoomBox) { // 缩放组合框
            // A selection change fires a DESELECTED event for the old item before SELECTED for the
            // new one, so only the second is acted on.
            if (e.getStateChange() == ItemEvent.DESELECTED) { // 取消选中时
                return;
            }
            float zoom;
            zoom = parseZoomValue();
            // 无效%，则返回
            if (zoom != zoom || zoom <= 0) {
                return;
            }

            // The zoom is applied only when it equals one of the ZOOM_OPTIONS entries with its
            // last character removed, for example "150%" read as 150. Other typed values wait for
            // focusLost or validateValues.
            for (int i = 0, imax = SpacingOptions.ZOOM_OPTIONS.length; i < imax; i++) {
                if (zoom == Float
                        .parseFloat(SpacingOptions.ZOOM_OPTIONS[i]
                                .substring(
                                        0,
                                        SpacingOptions.ZOOM_OPTIONS[i]
                                                .length() - 1))) {
                    settings.setZoom(zoom / 100);
                    preview.setSettings(settings);
                    break;
                }
            }
        } else if (source == spacingBox) { // 间距选项组合框
            // This local shadows the snapshot field, so the snapshot that syncFlags compares
            // against stays unchanged.
            int spacingMode = spacingBox.getSelectedIndex();
            // 如果为默认间距，则框中值为空
            if (spacingMode == 0) {
                // Index 0 clears the spacing value field.
                zoomField.getEditor().setText("");
            }
            settings.setSpacingMode(spacingMode);
            preview.setSettings(settings);
        } else if (source == positionBox) { // 位置选项组合框
            int posMode = positionBox.getSelectedIndex();
            // 如果选项为0，则框中值为空
            if (posMode == 0) {
                // Index 0 clears the position value field in the same way.
                positionField.getEditor().setText("");
            }
            settings.setOffsetMode(posMode);
            preview.setSettings(settings);
        }
    }

    /**
     * “对齐网格”选项框改变时，更新设置
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == gridCheck) { // “对齐网格”组合框
            // Only the settings are updated; unlike the combo handlers, the preview is not
            // refreshed.
            settings.setAlignedToGrid(gridCheck.getState());
        }
    }

    /**
     * 确定时,改变设置
     * @return false为出错
     */
    public boolean validateValues() {
        // Zoom is checked first, then spacing, then position. An early return leaves any setting
        // already written in place.
        float zoom = parseZoomValue();
        // 将%值转为float
        if (zoom != zoom) { // 如果无效%
            if (zoomBox.editor.getText().trim()
                    .length() == 0) { // 为空值
                // Blank text is stored as -1, the same marker buildControls reads as no zoom.
                settings.setZoom(-1);
            } else { // 有字符，但无效%
                MessageBox.showMessage("w10972");
                zoomBox.editor.requestFocus();
                zoomBox.editor.selectAll();
                // Invalid text resets the settings zoom to 1 and refreshes the preview before
                // returning false.
                settings.setZoom(1);
                preview.setSettings(settings);
                return false;
            }
        } else {
            // 如果有效,则判断是否在范围内
            if ((zoom > 600 || zoom < 1) && zoom != -1) {
                MessageBox.showMessage("w10474");
                zoomBox.editor.requestFocus();
                zoomBox.editor.selectAll();
                return false;
            }

            if (zoom == -1) { // 如果为空值，则视为空值
                settings.setZoom(-1);
            } else { // 此后的zoom为有%号的合法数值
                // Converted back to a fraction, so 150 is stored as 1.5.
                settings.setZoom(zoom / 100);
            }
        }

        // A positive result is an error reported with showRangeError. Only -1 writes the field
        // value into the settings; any other result leaves the spacing untouched.
        int selValue = DlgUtility.checkRange(1584, 0, zoomField, true);
        if (selValue > 0) {
            DlgUtility.showRangeError(dialog, 1584, 0, zoomField, DlgUtility.getDefaultUnit(), selValue, false);
            return false;
        }

        if (selValue == -1) { // 返回-1时，将输入值写入设置
            // The spacing value goes through SpacingUtility.toSettingValue before it is stored.
            settings.setSpacing(SpacingUtility.toSettingValue((float) zoomField
                    .getValue()));
        }

        // The same check and write rule applies to the position field.
        selValue = DlgUtility.checkRange(1584, 0, positionField, true);
        if (selValue > 0) {
            DlgUtility.showRangeError(dialog, 1584, 0, positionField, DlgUtility.getDefaultUnit(), selValue, false);
            return false;
        }

        if (selValue == -1) { // 返回-1时，将输入值写入设置
            settings.setOffset(SpacingUtility.toSettingValue((float) positionField
                    .getValue()));
        }

        return true;
    }

    /**
     * 请求智能缩放输入框的输入
     */
    public void focusZoom() { // 请求输入
        zoomBox.editor.requestFocus();
    }

    /**
     * 将选项改变的控件值向设置类转化,并设定改变标志
     */
    public void syncFlags() {
        // The checkbox state is narrowed to a byte. State 0 clears kerning to 0; any other state
        // keeps what validateKerning wrote.
        byte kerning = (byte) kerningCheck.getState();

        if (kerning != 1) {
            if (kerning == 0) {
                settings.setKerning(0);
            }
        }

        // Each changed flag is OR-ed with its previous value, so once set it stays set. Each
        // compares the buildControls snapshot with the current settings.
        settings.setKerningChanged(settings.isKerningChanged()
                || this.kerning != settings.getKerning());

        settings.setZoomChanged(settings.isZoomChanged() || zoom != settings
                .getZoom());

        // A zero spacing resets the mode to 0 before the mode comparison, so zero spacing with a
        // non-default mode is seen as a change back to the default.
        if (spacingMode != -1 && settings.getSpacing() == 0)
            settings.setSpacingMode(0);
        settings.setSpacingModeChanged(settings.isSpacingModeChanged()
                || spacingMode != settings.getSpacingMode());
        // The spacing comparison uses the same sign rule as the snapshot. A snapshot of -3 (mode
        // 2, spacing 3) against mode 1 with spacing 3 compares -3 with 3 and counts as changed. A
        // mode change or a forced spacing also counts.
        settings.setSpacingChanged(settings.isSpacingModeChanged()
                || settings.isSpacingForced()
                || spacing != ((settings.getSpacingMode() == 2) ? -settings
                        .getSpacing()
                        : settings.getSpacing()));
        // Runs after the spacing flag is computed, so a forced spacing marks the mode as changed
        // too.
        settings.setSpacingModeChanged(settings.isSpacingModeChanged()
                || settings.isSpacingForced());

        settings.setOffsetModeChanged(settings.isOffsetModeChanged()
                || offsetMode != settings.getOffsetMode());
        // The offset flags follow the same order and sign rule as spacing.
        settings.setOffsetChanged(settings.isOffsetModeChanged()
                || settings.isOffsetForced()
                || offset != ((settings.getOffsetMode() == 2) ? -1 * settings
                        .getOffset()
                        : settings.getOffset()));
        settings.setOffsetModeChanged(settings.isOffsetModeChanged()
                || settings.isOffsetForced());

        // Only grid alignment (kerning mode 2) is compared against the snapshot.
        settings.setKerningModeChanged(settings.isKerningModeChanged()
                || gridAligned != (settings.getKerningMode() == 2));
    }

    /**
     * 验证字体调整子间距输入框
     *
     * @return 输入是否合法
     */
    public boolean validateKerning() {
        // Returns false after showing a message and moving focus or selection to the field. On
        // success it writes the kerning into the settings.
        String str = DlgUtility.normalizeText(kerningField.getEditor().getText().trim());

        /** 默认正确 */
        boolean flag = true; // 默认文本正确
        int index = 0;
        /** 表尺寸 */
        final int SIZESHEET_LENGTH = 16;

        // Empty text skips parsing and goes to the branch that writes the snapshot kerning back.
        if (str.length() > 0) {
            /** 如果第一个字符为合法数或尺寸标识符，则开始识别 */
            if (SpacingUtility.isNumberStart(str.charAt(0))
                    || SpacingUtility.isDigit(str.charAt(0))) {
                if (SpacingUtility.isDigit(str.charAt(0))) {
                    /** 如果第一位为数字 */
                    for (int i = 0; i < str.length(); i++) { // 遍历所有字符
                        // Every character must be a digit or '.'; the index of the first bad one
                        // is kept for the caret.
                        if (!SpacingUtility.isDigit(str.charAt(i))
                                && str.charAt(i) != '.') {
                            index = i;
                            flag = false; // 辨识非法字符
                            break;
                        } else if (str.charAt(i) == '.') {
                            // Digits after the point may only be '0' or '5', so "10.5" and "10.50"
                            // pass but "10.3" fails at the '3'.
                            for (int j = i + 1; j < str.length(); j++) { // 识别小数位
                                if (str.charAt(j) == '0'
                                        || str.charAt(j) == '5')
                                    continue;
                                else {
                                    index = j;
                                    flag = false;
                                    break;
                                }
                            }
                            if (!flag) { // 识别小数点后小数位非法
                                flag = false;
                                break;
                            }
                        }
                        else if (str.indexOf('.') > 4
                                && Float.valueOf(str.substring(0, str
                                        .indexOf('.'))) > 1638) { // 整数位过多且超过1638时，错误
                            // Reached for a digit while the text has its point after more than
                            // four integer digits and that integer part exceeds 1638, for example
                            // "12345.5". It reports and returns without writing any kerning.
                            int selValue1 = 0;
                            MessageBox.showDialogMessage(dialog, "w10347");
                            kerningField.requestFocus();
                            kerningField.getEditor().selectAll();
                            return false;
                        }
                    }
                } else {
                    /** 识别第一个字符为尺寸标识符时 */
                    for (int i = 0; i < numeralChars.length; ++i) {
                        // Fills charList with the numeral characters, which the checks below use
                        // for containment.
                        charList.add(i, numeralChars[i]);
                    }

                    // Two leading numeral characters are matched against the first 16
                    // KERNING_CODES, and a match stores the matching KERNING_VALUES entry. With no
                    // match, flag stays false and the error below is shown.
                    if (str.length() > 1 && charList.contains(str.charAt(0))
                            && charList.contains(str.charAt(1))) {
                        /** 包含两个字符的情况 */
                    	String temp = str.substring(0, 2);
                    	flag = false;
                    	for (int i = 0; i < SIZESHEET_LENGTH; i++) {
                            if (temp.equals(SpacingOptions.KERNING_CODES[i])) {
                                settings
                                        .setKerning(SpacingOptions.KERNING_VALUES[i]);
                                return true; // 正确
                            }
                        }
                    } else if (charList.contains(str.charAt(0))
                            && str.charAt(0) != '小' && str.charAt(0) != '号') {
                        for (
                                int i = 0;
                                i < numeralChars.length;
                                i++) {
                            if (str.charAt(0) == numeralChars[i]) {
                                settings.setKerning(fontSizes[i]);
                                return true;
                            }
                        }
                    } else {
                        /** 如果识别到了尺寸标识符之后的错误字符 */
                        flag = false;
                    }
                }

                // Bad characters or unknown numeral codes show w10996 and put the caret at index,
                // which stays 0 when no position was recorded.
                if (!flag) {
					/** 尺寸标识符有误 */
                	MessageBox.showDialogMessage(dialog, "w10996");
                	kerningField.requestFocus();
                	kerningField.getEditor().getSelection().setStart(index);
                	kerningField.getEditor().getSelection().setEnd(index);
				} else {
					/** 数值有误 */
					float f = -1.0f;
					try {
						// The whole text is parsed again; a parse failure becomes -1 so it falls
						// into the range error below.
						f = (float) Float.valueOf(DlgUtility
								.normalizeText(kerningField.getEditor()
										.getText()));
					} catch (Exception e) {
						f = -1;
					}

					// Valid typed values run from 1 to 1638. The caret goes to a bad character if
					// one was recorded; otherwise the whole field is selected.
					if (f > 1638 || f < 1) {
						MessageBox
								.showDialogMessage(dialog,
										"w10347");
						kerningField.requestFocus();
						if (index != 0) { // 如果有些不对的字符
							kerningField.getEditor().getSelection().setStart(
									index);
							kerningField.getEditor().getSelection().setEnd(
									index);
						} else {
							kerningField.getEditor().selectAll(); // 全选
						}
						flag = false;
					}

					settings.setKerning((float) kerningField.getValue());
				}

            } else {
                /** 第一个字符非法 */
                MessageBox.showDialogMessage(dialog, "w10996");
                // A first character that is neither a digit nor a number start is rejected, and
                // the whole field is selected.
                kerningField.requestFocus();
                kerningField.getEditor().selectAll();
                flag = false;
            }
        } else if (str.length() == 0) { // 为空值
            // Blank text writes the snapshot kerning back, so -1 stays -1.
            settings.setKerning(kerning == -1 ? -1 : kerning);
        }

        return flag;
    }

    final String getKerningText() {
        // Null or empty text is reported as "1".
        return (kerningText == null || kerningText.equals("")) ? "1"
                : kerningText;
    }

    final boolean hasPoints() { // 不使用厘米时为true
        return pointsFlag;
    }

    // 设置字间距文本
    public void setKerningValue(float kerningVal) {
        // Records whether points are in use, per USE_CM, and stores the text: zero or negative
        // becomes "1", anything else is formatted by SpacingUtility.
        pointsFlag = !CharSpacingSettings.USE_CM;
        if (kerningVal <= 0) {
            this.kerningText = "1";
        } else {
            this.kerningText = SpacingUtility.formatNumber(kerningVal);
        }
    }

    public CharSpacingSettings getSettings() {
        return settings;
    }

    /**
     * preview is dereferenced without a null check, so this needs buildControls to have run and
     * can be called only once. The value fields get their own release before their references are
     * dropped.
     */
    public void release() {
        dialog = null;
        settings = null;
        if (spacingBox != null) {
             spacingBox = null;
        }
        if (positionBox != null) {
            positionBox = null;
       }
        if (zoomBox != null) {
            zoomBox.removeFocusListener(this);
            zoomBox = null;
        }
        if (zoomField != null) {
            zoomField.release();
            zoomField = null;
        }
        if (positionField != null) {
            positionField.release();
            positionField = null;
        }
        if (kerningField != null) {
            kerningField = null;
        }
        preview.dispose();
        preview = null;
    }
}
