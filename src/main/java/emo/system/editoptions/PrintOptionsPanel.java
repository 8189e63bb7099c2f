/*
 * An option page for three print flags. The constructor must call loadSettings, then
 * initComponents, then refreshState. loadSettings copies the saved values into fields.
 * initComponents builds the check boxes from those fields and computes height. refreshState
 * applies the fields to the boxes again. saveSettings compares each box with the value loaded at
 * opening; it writes only the changed flags, and logs them while a macro is recording.
 */
package emo.system.editoptions;

import emo.doors.settings.DocumentSettings;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import emo.system.AppContext2;
import emo.system.options.OptionDialog;
import emo.system.options.OptionPage;

import core.macro.recorder.settings.SettingsLogger;

import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.Dimension;

/**
 * 文字文档选项的“显示”页：打印选项（打印隐藏文字，双面打印时打印纸张正面或背面）。
 */
public class PrintOptionsPanel extends EPanel implements OptionPage {
    private final AppContext2 context;

    private final OptionDialog dialog;

    /**
     * The values as loaded, used as the baseline in saveSettings. Only loadSettings assigns them.
     */
    private boolean hiddenText, frontSide, backSide;

    private ECheckBox hiddenTextBox, frontSideBox, backSideBox;

    /**
     * The bottom of the last check box plus spacing, set by initComponents and read by getSize.
     */
    private int height;

    public PrintOptionsPanel(AppContext2 context, EDialog dialog) {
        this.context = context;
        this.dialog = (OptionDialog) dialog;
        loadSettings();
        initComponents();
        refreshState();
        // Must come after initComponents, because height is 0 before it.
        setSize(getSize());
    }

    public void loadSettings() {
        DocumentSettings settings = context.getSettings();
        hiddenText = settings.isPrintHiddenText();
        frontSide = settings.isPrintFrontSide();
        backSide = settings.isPrintBackSide();
    }

    public void initComponents() {
        setLayout(null);
        // Headings start at x, and boxes are indented by DialogSizes.INDENT at x1. y starts at the
        // same margin as x.
        int x = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER, y = x, x1 = x + DialogSizes.INDENT;
        // addLabel returns the height the heading used, which moves y below it.
        y += dialog.addLabel("打印选项", this, x, y);
        hiddenTextBox = new ECheckBox("打印隐藏文字(I)", hiddenText, 'I', dialog);
        hiddenTextBox.added(this, x1, y);
        // The extra TAB_GAP separates the hidden-text group from the double-sided group.
        y += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
        y += dialog.addLabel("双面打印选项", this, x, y);
        frontSideBox = new ECheckBox("纸张正面(S)", frontSide, 'S', dialog);
        frontSideBox.added(this, x1, y);
        y += CommonMetrics.ROW_SPACING_B;
        backSideBox = new ECheckBox("纸张背面(A)", backSide, 'A', dialog);
        backSideBox.added(this, x1, y);
        height = y + CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
    }

    @Override
    public Dimension getSize() {
        // The page is at least PANEL_HEIGHT tall; content taller than that makes it taller.
        return new Dimension(DialogSizes.PANEL_WIDTH, Math.max(height, DialogSizes.PANEL_HEIGHT));
    }

    /**
     * There is nothing to validate, so the page can always be applied.
     */
    public boolean canApply() {
        return true;
    }

    /**
     * 与打开时不同的选项写入设置，录制宏时记下。
     */
    public void saveSettings() {
        DocumentSettings settings = context.getSettings();
        boolean recording = context.isRecording();
        // Compared with the value at opening. If hidden text was loaded true and the user unticks
        // and then reticks it, nothing is written or logged.
        if (hiddenTextBox.isSelected() != hiddenText) {
            settings.setPrintHiddenText(hiddenTextBox.isSelected());
            if (recording) {
                SettingsLogger.logPrintHiddenText(hiddenTextBox.isSelected());
            }
        }
        if (frontSideBox.isSelected() != frontSide) {
            settings.setPrintFrontSide(frontSideBox.isSelected());
            if (recording) {
                SettingsLogger.logPrintFrontSide(frontSideBox.isSelected());
            }
        }
        if (backSideBox.isSelected() != backSide) {
            settings.setPrintBackSide(backSideBox.isSelected());
            if (recording) {
                SettingsLogger.logPrintBackSide(backSideBox.isSelected());
            }
        }
    }

    /**
     * Resets the boxes to the last loaded values, discarding unsaved ticks. It needs the boxes
     * from initComponents.
     */
    public void refreshState() {
        hiddenTextBox.setSelected(hiddenText);
        frontSideBox.setSelected(frontSide);
        backSideBox.setSelected(backSide);
    }
}
