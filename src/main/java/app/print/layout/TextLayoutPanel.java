/*
 * Builds a text layout tab with line-wrapping check boxes, character-spacing check boxes, a text
 * alignment combo box and an options button, laid out by hand above a shared preview.
 * buildControls copies the incoming settings first and creates every control from those copies;
 * the three spacing values are loaded, saved and enabled only when spacingEnabled is true.
 * saveSettings copies the current control states into a caller-supplied settings object and marks
 * changed values, and applySettings sets the stored settings' changed flags by comparing them with
 * the copies. The options button, when enabled, opens the application options dialog.
 */
package app.print.layout;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.print.preview.PreviewPanel;

import app.text.format.LayoutSettings;

import static app.ui.LayoutConstants.HALF_BORDER;
import static app.ui.LayoutConstants.ITEM_SPACING;
import static app.ui.LayoutConstants.LINE_OFFSET;
import static app.ui.LayoutConstants.ROW_SPACING_B;
import static app.ui.LayoutConstants.TOOLBAR_BUTTON_SIZE;

import static app.ui.dialog.PreviewMetrics.PREVIEW_TITLE_Y;

import emo.system.options.OptionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextLayoutPanel
        extends EPanel
        implements ActionListener {
    private LayoutSettings settings;
    private PreviewPanel preview;
    private ECheckBox kinsokuBox, overhangBox, wordBreakBox,
            compressBox, autoSpaceCjkLatinBox, autoSpaceDigitBox;
    private ETitle wrapTitle, spacingTitle;
    private EComboBox alignBox;
    private EButton optionsButton;
    /**
     * Values copied by loadSettings; the three spacing values stay 0 when spacingEnabled is false,
     * because loadSettings skips them.
     */
    private byte kinsokuStart;
    private byte allowCjkWordBreak;
    private byte allowPunctOverhang;
    private byte compressLeadingPunct;
    private byte autoSpaceCjkLatin;
    private byte autoSpaceCjkDigit;
    /**
     * Index into LayoutSettings.ALIGN_OPTIONS that alignBox selects at build time.
     */
    private int alignment;
    private AppContext2 document;
    private EDialog dialog;
    private int mode;
    /**
     * Decides whether the three spacing values are loaded, enabled and saved, and whether the
     * options button can be enabled.
     */
    private boolean spacingEnabled = true;
    private boolean changed;

    /**
     * Stores references only; the controls exist only after buildControls.
     */
    public TextLayoutPanel(AppContext2 document, EDialog dialog,
                           PreviewPanel preview, LayoutSettings settings,
                           int mode, boolean spacingEnabled) {
        this.dialog = dialog;
        this.document = document;
        this.preview = preview;
        this.settings = settings;
        this.mode = mode;
        this.spacingEnabled = spacingEnabled;
    }

    protected void buildControls() {
        // Must run before any control is made, since each control's initial state comes from these
        // fields.
        loadSettings(settings);
        setLayout(null);
        wrapTitle = new ETitle("换行", TypesettingDialog.CONTENT_WIDTH -
                LINE_OFFSET - LINE_OFFSET);
        wrapTitle.added(this, LINE_OFFSET, 0);
        kinsokuBox = new ECheckBox("按中文习惯控制首尾字符(U)",
                kinsokuStart == 2, 'U',
                dialog, null, mode == 2 ? true :
                kinsokuStart == 1);
        kinsokuBox.setState(kinsokuStart);
        kinsokuBox.added(this, 2 * LINE_OFFSET, wrapTitle.getY() + ITEM_SPACING);
        wordBreakBox = new ECheckBox("允许西文在单词中间换行(W)",
                allowCjkWordBreak == 2, 'W',
                dialog, null, mode == 2 ? true :
                allowCjkWordBreak == 1);
        wordBreakBox.setState(allowCjkWordBreak);
        wordBreakBox.added(this, 2 * LINE_OFFSET, kinsokuBox.getY() + ROW_SPACING_B);
        overhangBox = new ECheckBox("允许标点溢出边界(N)",
                allowPunctOverhang == 2, 'N',
                dialog, null, mode == 2 ? true :
                allowPunctOverhang == 1);
        overhangBox.setState(allowPunctOverhang);
        overhangBox.added(this, 2 * LINE_OFFSET, wordBreakBox.getY() + ROW_SPACING_B);
        spacingTitle = new ETitle("字符间距", TypesettingDialog.CONTENT_WIDTH -
                LINE_OFFSET - LINE_OFFSET);
        spacingTitle.added(this, LINE_OFFSET, overhangBox.getY() +
                ROW_SPACING_B + HALF_BORDER);
        // The last argument is true in mode 2; otherwise it is true only when spacing is enabled
        // and the stored value is 1, so with spacing off it is false whatever was stored.
        compressBox = new ECheckBox("允许行首标点压缩(C)",
                compressLeadingPunct == 2, 'C',
                dialog, null, mode == 2 ? true : (spacingEnabled &&
                compressLeadingPunct == 1));
        compressBox.setState(compressLeadingPunct);
        compressBox.added(this, 2 * LINE_OFFSET, spacingTitle.getY() + ROW_SPACING_B);
        autoSpaceCjkLatinBox = new ECheckBox("自动调整中文与西文的间距(E)",
                autoSpaceCjkLatin == 2, 'E', dialog,
                null, mode == 2 ? true : (spacingEnabled &&
                autoSpaceCjkLatin == 1));
        autoSpaceCjkLatinBox.setState(autoSpaceCjkLatin);
        autoSpaceCjkLatinBox.added(this, 2 * LINE_OFFSET, compressBox.getY() + ROW_SPACING_B);
        autoSpaceDigitBox = new ECheckBox("自动调整中文与数字的间距(S)",
                autoSpaceCjkDigit == 2, 'S',
                dialog, null,
                mode == 2 ? true : (spacingEnabled &&
                        autoSpaceCjkDigit == 1));
        autoSpaceDigitBox.setState(autoSpaceCjkDigit);
        autoSpaceDigitBox.added(this, 2 * LINE_OFFSET, autoSpaceCjkLatinBox.getY() + ROW_SPACING_B);
        ELabel alignLabel = new ELabel("文本对齐方式(A):", 'A');

        // Width is scaled for screen DPI from 100.
        alignBox = new EComboBox(LayoutSettings.ALIGN_OPTIONS,
                UIConstants.DPIAdjust(100));

        // The label is passed in and placed with the combo box, which sits half a border lower
        // than a normal row gap.
        alignBox.added(this, 2 * LINE_OFFSET, autoSpaceDigitBox.getY() +
                ROW_SPACING_B + HALF_BORDER, alignLabel,
                alignLabel.getPreferredSize().width, dialog);

        alignBox.setSelectedIndex(alignment);
        int optionsWidth = TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(10);
        // Placed to the right of the combo box on the same row, one offset apart.
        optionsButton =
                new EButton("选项(O)...", 'O', this,
                        alignBox.getX() + alignBox.getWidth() + LINE_OFFSET,
                        alignBox.getY(), optionsWidth, dialog);

        // The dialog must be a TypesettingDialog here or the cast throws ClassCastException; a
        // shown preview lowers the preview title by a DPI-scaled 12 pixels.
        if (((TypesettingDialog) dialog).isPreviewShown()) {
            new ETitle("预览", TypesettingDialog.CONTENT_WIDTH - 2 * LINE_OFFSET).
                    added(this, LINE_OFFSET, PREVIEW_TITLE_Y + UIConstants.DPIAdjust(12));
        } else {
            new ETitle("预览", TypesettingDialog.CONTENT_WIDTH - 2 * LINE_OFFSET).
                    added(this, LINE_OFFSET, PREVIEW_TITLE_Y);
        }
        add(preview);
        // The spacing boxes are enabled only when spacing is on and mode is not 1.
        compressBox.setEnabled(spacingEnabled && mode != 1);
        autoSpaceCjkLatinBox.setEnabled(spacingEnabled && mode != 1);
        autoSpaceDigitBox.setEnabled(spacingEnabled && mode != 1);
        // The listener is attached only when the button is enabled, so only an enabled button can
        // bring control to actionPerformed.
        optionsButton.setEnabled(spacingEnabled &&
                document.getAppType() != 0);
        if (optionsButton.isEnabled()) {
            optionsButton.addActionListener(this);
        }
    }

    protected void focusDefault() {
        kinsokuBox.requestFocus();
    }

    private void loadSettings(LayoutSettings s) {
        kinsokuStart = s.getKinsoku();
        allowCjkWordBreak = s.getWordBreak();
        allowPunctOverhang = s.getPunctOverhang();
        if (spacingEnabled) {
            compressLeadingPunct = s.getCompressPunct();
            autoSpaceCjkLatin = s.getAutoSpaceLatin();
            autoSpaceCjkDigit = s.getAutoSpaceDigit();
        }
        alignment = s.getAlignment();
    }

    /**
     * Must come after buildControls, since optionsButton is dereferenced here.
     */
    void releaseReferences() {
        optionsButton.removeActionListener(this);
        optionsButton = null;
        overhangBox = null;
        wordBreakBox = null;
        kinsokuBox = null;
        compressBox = null;
        autoSpaceCjkLatinBox = null;
        autoSpaceDigitBox = null;
        alignBox = null;
        preview = null;
        spacingTitle = null;
        wrapTitle = null;
        dialog = null;
        settings = null;
        document = null;
    }

    /**
     * Sets each changed flag on settings to whether its current value differs from the
     * loadSettings copy, so a value returned to its starting value clears the flag.
     */
    void applySettings() {
        settings.setKinsokuChanged(kinsokuStart !=
                settings.getKinsoku());
        settings.setWordBreakChanged(allowCjkWordBreak !=
                settings.getWordBreak());
        settings.setPunctOverhangChanged(allowPunctOverhang !=
                settings.getPunctOverhang());
        settings.setCompressPunctChanged(compressLeadingPunct !=
                settings.getCompressPunct());
        settings.setAutoSpaceLatinChanged(autoSpaceCjkLatin !=
                settings.getAutoSpaceLatin());
        settings.setAutoSpaceDigitChanged(autoSpaceCjkDigit !=
                settings.getAutoSpaceDigit());
        settings.setAlignmentChanged(alignment !=
                settings.getAlignment());
    }

    /**
     * Opens the options dialog, passing 3 as the last argument for app type 2 and 4 otherwise,
     * then moves focus back to this dialog's ok button.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == optionsButton) {
            new OptionDialog(document, dialog, true,
                    document.mainFrame, null,
                    (document.getAppType() == 2) ? 3 : 4);
            ((EDialog) dialog).ok.requestFocus();
        }
    }

    /**
     * Writes into s, which may be a different object from settings; the changed test consults the
     * flags on settings, so a value flagged there by applySettings stays marked even after it
     * returns to its copied value.
     */
    protected void saveSettings(LayoutSettings s) {
        // a check box state of 1 never marks the value as changed
        byte state = (byte) kinsokuBox.getState();
        s.setKinsoku(state);
        if (state != 1 && (state != kinsokuStart || settings.isKinsokuChanged())) {
            s.setKinsokuChanged(true);
            changed = true;
        }
        state = (byte) wordBreakBox.getState();
        s.setWordBreak(state);
        if (state != 1 && (state != allowCjkWordBreak || settings.isWordBreakChanged())) {
            s.setWordBreakChanged(true);
            changed = true;
        }
        state = (byte) overhangBox.getState();
        s.setPunctOverhang(state);
        if (state != 1 && (state != allowPunctOverhang || settings.isPunctOverhangChanged())) {
            s.setPunctOverhangChanged(true);
            changed = true;
        }
        // With spacing off, the spacing values are not written to s at all.
        if (spacingEnabled) {
            state = (byte) compressBox.getState();
            s.setCompressPunct(state);
            if (state != 1 && (state != compressLeadingPunct || settings.isCompressPunctChanged())) {
                s.setCompressPunctChanged(true);
                changed = true;
            }
            state = (byte) autoSpaceCjkLatinBox.getState();
            s.setAutoSpaceLatin(state);
            if (state != 1 && (state != autoSpaceCjkLatin || settings.isAutoSpaceLatinChanged())) {
                s.setAutoSpaceLatinChanged(true);
                changed = true;
            }
            state = (byte) autoSpaceDigitBox.getState();
            s.setAutoSpaceDigit(state);
            if (state != 1 && (state != autoSpaceCjkDigit || settings.isAutoSpaceDigitChanged())) {
                s.setAutoSpaceDigitChanged(true);
                changed = true;
            }
        }
        // The selected index is cast to byte, and an index of -1 is written but never marked.
        // Unlike the check boxes, alignment is marked only when it differs from the copied value;
        // the alignment flag on settings is not consulted. For example, loaded 0 and now 2 is
        // marked.
        state = (byte) alignBox.getSelectedIndex();
        s.setAlignment(state);
        if (state != -1 && state != alignment) {
            s.setAlignmentChanged(true);
            changed = true;
        }
    }

    /**
     * Stays true once saveSettings has marked anything; nothing in this class resets it.
     */
    protected boolean isChanged() {
        return changed;
    }
}
