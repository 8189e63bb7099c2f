/*
 * Edits four mail-merge options and returns them to a MainControl. The dialog width is sized to
 * the widest option label. It reads a replacement string, which may be null, and three Boolean
 * flags from the given settings list, and sets up matching radio buttons, a text field and check
 * boxes. Choosing a radio, by click or by arrow key, goes through setReplaceMode. That method
 * turns the text field on or off and schedules a focus change, which run carries out. OK sends a
 * new list in the same four-slot layout with code 57 and flag 0. The check-source button sends the
 * original settings with flag 1. Both then close the dialog.
 */
package app.dialog.delimiter;

import static app.ui.CommonMetrics.CELL_SPACING;
import static app.ui.CommonMetrics.GROUP_SPACING;
import static app.ui.CommonMetrics.HALF_BORDER;
import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.LINE_OFFSET;
import static app.ui.CommonMetrics.MIN_BORDER;
import static app.ui.CommonMetrics.ROW_SPACING_A;
import static app.ui.CommonMetrics.ROW_SPACING_B;
import static app.ui.CommonMetrics.TAB_GAP;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.core.main.control.MainControl;

import app.ui.layout.TipLayout;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class MergeSettingsDialog extends EDialog implements ActionListener, Runnable, KeyListener {

    /**
     * The input list: slot 0 is the replacement string or null, and slots 1 to 3 are the
     * background, page-setup and validity flags. Slots 1 to 3 must be non-null Booleans.
     */
    private List settings;

    private String fillValue;

    private boolean keepBackground;

    private boolean keepPageSetup;

    private boolean checkValidity;

    /**
     * True while replacement by a given string is selected. On OK it decides whether the field
     * text or null goes into slot 0.
     */
    private boolean useString;

    /**
     * Static, so it is shared by all instances and refreshed from each init call.
     */
    private static int dialogId;

    /**
     * Read by run on the event thread: 1 moves focus to the text field, 2 to the first radio, and
     * any other value does nothing.
     */
    private int focusTarget;

    private int dialogWidth;

    private ERadioButton ignoreRadio;

    private ERadioButton stringRadio;

    private EButtonGroup replaceGroup;

    private ETextField fillField;

    private ECheckBox keepBackgroundBox;

    private ECheckBox keepPageBox;

    private ETitle separator;

    private ECheckBox validityBox;

    private EButton checkSourceButton;

    private MainControl callback;

    public MergeSettingsDialog(Frame parent, List settings, boolean modal, MainControl callback) {
        super(parent, modal);
        this.setTitle("合并设置");
        this.settings = settings;
        this.callback = callback;
        initComponents();
        show();
    }


    private void initComponents() {
        FontMetrics metrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
        int width1 = metrics.stringWidth("合并时非法数据用空格代替(I)");
        int width2 = metrics.stringWidth("合并时非法数据用给定字符串代替(M)");
        int width3 = metrics.stringWidth("合并后保留文档背景(B)");
        int width4 = metrics.stringWidth("合并后保留页面设置(P)");
        int width5 = metrics.stringWidth("合并前再次检查数据源的有效性(C)");

        int max = Math.max(Math.max(Math.max(Math.max(width1, width2), width3), width4), width5);
        // The width is the widest label plus ROW_SPACING_B and LINE_OFFSET, but never less than
        // TipLayout.TIP_WIDTH.
        dialogWidth = Math.max(TipLayout.TIP_WIDTH, max + ROW_SPACING_B + LINE_OFFSET);
        int width = dialogWidth - TipLayout.TIP_WIDTH;
        // The field width is TIP_HEIGHT plus however far the dialog grew past TIP_WIDTH. When
        // every label fits within TIP_WIDTH, the extra is 0 and the field is exactly TIP_HEIGHT
        // wide.
        int showTextWidth = TipLayout.TIP_HEIGHT + width;
        int y = 0;
        int x = 0;

        fillValue = (String) settings.get(0);
        keepBackground = ((Boolean) settings.get(1)).booleanValue();
        keepPageSetup = ((Boolean) settings.get(2)).booleanValue();
        checkValidity = ((Boolean) settings.get(3)).booleanValue();
        // String replacement counts as on only for a non-null, non-empty string, so an empty
        // string starts in space mode.
        useString = ((fillValue == null || fillValue.length() < 0x1) ? false
                : true);

        ignoreRadio = new ERadioButton("合并时非法数据用空格代替(I)", !useString, 'I');
        ignoreRadio.added(panel, x, y);

        y = y + ROW_SPACING_A;
        stringRadio = new ERadioButton("合并时非法数据用给定字符串代替(M)", useString, 'M');
        stringRadio.added(panel, x, y);

        replaceGroup = new EButtonGroup(new ERadioButton[]{ignoreRadio, stringRadio}, this, null);
        ignoreRadio.addActionListener(this);
        stringRadio.addActionListener(this);

        ignoreRadio.addKeyListener(this);
        stringRadio.addKeyListener(this);

        y = y + ROW_SPACING_A + MIN_BORDER;
        // In space mode the field starts empty and disabled. It is enabled only through
        // setReplaceMode(1).
        fillField = new ETextField((useString ? fillValue : ""), showTextWidth);
        fillField.added(panel, ROW_SPACING_A, y, null, 0, this);
        fillField.setEnabled(useString);

        if (useString)
            fillField.setText(fillValue);


        y = y + CELL_SPACING;
        separator = new ETitle("", dialogWidth);
        separator.added(panel, x, y);

        y = y + GROUP_SPACING + HALF_BORDER;
        keepBackgroundBox = new ECheckBox("合并后保留文档背景(B)", keepBackground, 'B', this);
        keepBackgroundBox.added(panel, x, y);

        y = y + ROW_SPACING_B;
        keepPageBox = new ECheckBox("合并后保留页面设置(P)", keepPageSetup, 'P', this);
        keepPageBox.added(panel, x, y);

        y = y + ROW_SPACING_B;
        // The separator field is reassigned here, so it ends up holding only the second divider.
        separator = new ETitle("", dialogWidth);
        separator.added(panel, x, y);

        y = y + GROUP_SPACING + HALF_BORDER;
        validityBox = new ECheckBox("合并前再次检查数据源的有效性(C)", checkValidity, 'C', this);
        validityBox.added(panel, x, y);

        y = y + ROW_SPACING_B + TAB_GAP;
        ok = new EButton("确定", panel, dialogWidth - TOOLBAR_BUTTON_SIZE, y, this);
        // The check-source button is at least one toolbar button wide, and wider if its label plus
        // padding on both sides needs more.
        int width6 = Math.max(TOOLBAR_BUTTON_SIZE, LINE_OFFSET * 2 + metrics.stringWidth("检查数据源(D)..."));
        checkSourceButton = new EButton("检查数据源(D)...", 'D', panel, 0, y, width6, this);
        ok.addActionListener(this);
        checkSourceButton.addActionListener(this);
        y = y + ICON_SIZE_SMALL;

        dialogId = this.init(dialogId, dialogWidth, y);

    }

    public void keyTyped(KeyEvent e) {

    }


    /**
     * An arrow key on a radio sets the mode of the other radio. On the space radio it switches to
     * string mode, and on the string radio it switches back to space mode.
     */
    public void keyPressed(KeyEvent e) {
        Object obj = e.getSource();
        int keyVal = e.getKeyCode();
        if (keyVal == KeyEvent.VK_UP || keyVal == KeyEvent.VK_LEFT
                || keyVal == KeyEvent.VK_DOWN || keyVal == KeyEvent.VK_RIGHT) {
            if (obj == ignoreRadio) {
                setReplaceMode(1);
            } else if (obj == stringRadio) {
                setReplaceMode(0);
            }
        }
    }


    public void keyReleased(KeyEvent e) {

    }


    /**
     * Runs later through SwingUtilities.invokeLater, after the current event has been handled, so
     * this focus request comes after any focus change made during that event.
     */
    public void run() {
        if (focusTarget == 1) {
            fillField.requestFocus();
        } else if (focusTarget == 2) {
            ignoreRadio.requestFocus();
        }

    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == this.checkSourceButton) {
            // The original settings list is passed unchanged, so edits made in this dialog are not
            // part of this call.
            callback.execute(this.settings, 57, 1);
            this.close();
        } else if (obj == ok) {
            String fillData;
            if (useString) {
                fillData = fillField.getText();
            } else
                fillData = null;

            // Built in the same order as the input list, so the receiver can read it the same way.
            // Slot 0 is null whenever space mode is chosen, whatever the field holds.
            List fillSettings = new ArrayList(4);
            fillSettings.add(fillData);
            fillSettings.add(keepBackgroundBox.isSelected() ? Boolean.TRUE
                    : Boolean.FALSE);
            fillSettings.add(keepPageBox.isSelected() ? Boolean.TRUE : Boolean.FALSE);
            fillSettings.add(validityBox.isSelected() ? Boolean.TRUE : Boolean.FALSE);
            callback.execute(fillSettings, 57, 0);
            this.close();
        } else if (obj == ignoreRadio) {
            setReplaceMode(0);
        } else if (obj == stringRadio) {
            setReplaceMode(1);
        }
    }

    /**
     * Mode 0 disables the field and schedules focus onto the space radio. Mode 1 enables the
     * field, selects its text and focuses it now, and focuses it again once more after the event.
     * Any other mode changes nothing.
     */
    private void setReplaceMode(int mode) {
        if (mode == 0) {
            useString = false;
            fillField.setEnabled(false);
            focusTarget = 2;
            SwingUtilities.invokeLater(this);
        } else if (mode == 1) {
            useString = true;
            fillField.setEnabled(true);
            focusTarget = 1;
            SwingUtilities.invokeLater(this);
            fillField.selectAll();
            fillField.requestFocus();
        }
    }

    /**
     * Removes every listener this dialog added to its own buttons and radios, then drops all
     * component, settings and callback references.
     */
    @Override
    protected void extraAction() {
        ok.removeActionListener(this);
        checkSourceButton.removeActionListener(this);
        ignoreRadio.removeActionListener(this);
        stringRadio.removeActionListener(this);
        ignoreRadio.removeKeyListener(this);
        stringRadio.removeKeyListener(this);
        fillValue = null;
        replaceGroup = null;
        stringRadio = null;
        ignoreRadio = null;
        fillField = null;
        validityBox = null;
        keepPageBox = null;
        keepBackgroundBox = null;
        separator = null;
        checkSourceButton = null;
        callback = null;
        settings = null;

    }

}
