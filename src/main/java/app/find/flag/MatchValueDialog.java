/*
 * Asks for one value in a small dialog owned by the wizard and, on OK, stores it in the shared
 * WizardSettings as the column flag value or the row flag value, depending on columnMode. The
 * layout is computed from top to bottom: the text field, then explanatory text sized to its
 * wrapped line count, then OK and Cancel right-aligned below. Before storing, each mode checks one
 * settings condition, and the clear-first flag is reset before the dialog closes.
 */
package app.find.flag;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.ui.LayoutConstants;
import ui.layout.PreviewPanel2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <b>匹配新值</b>
 */
public class MatchValueDialog extends EDialog implements ActionListener {
    /** init 返回的值，下次打开时复用 */
    private static int lastPosition; 
    /** 待匹配的数值 */
    private ETextField valueField;
    /** 向导的设置项 */
    private WizardSettings settings;
    /** 是否是匹配列 */
    private boolean columnMode;
    /**
     * The value argument pre-fills the text field; columnMode picks both the explanatory text and
     * the setting that OK writes.
     */
    public MatchValueDialog(GuideDialog owner, WizardSettings settings, boolean columnMode, String value) {
        super(owner, true);
        this.settings = settings;
        this.columnMode = columnMode;
        setTitle("匹配新值");
        int x = 0;
        int y = 0;
        // The content width is the larger of the text-area width and the prompt label's width, so
        // the label always fits.
        int w = Math.max(PreviewPanel2.AREA_WIDTH, EBeanUtilities.getTextWidth("在此键入待匹配的数值(T):", 
                UIConstants.FONT, 0, 0));
        valueField = new ETextField(value, w);
        valueField.added(this.panel, x, y, 
                new ELabel("在此键入待匹配的数值(T):", 'T'), -1, this);
        y = y + valueField.getHeight() + LayoutConstants.ITEM_SPACING + LayoutConstants.HALF_BORDER;
        String bodyText = "";
        int bodyHeight = 0;
        if (columnMode) {
            // Integer division counts the full area widths the text fills, and one is added for
            // the last partial line. For example, text 500 wide in a 300-wide area gives 500/300 =
            // 1, plus 1, so two lines.
            bodyHeight = PreviewPanel2.LINE_HEIGHT * ((EBeanUtilities.getTextWidth(
                    "示例套件 将使用小于等于键入值的最大列标志。", UIConstants.FONT, 0, 0) / PreviewPanel2.AREA_WIDTH) + 1);
            bodyText = "示例套件 将使用小于等于键入值的最大列标志。";
        } else {
            bodyHeight = PreviewPanel2.LINE_HEIGHT * ((EBeanUtilities.getTextWidth(
                    "示例套件 将使用小于等于键入值的最大行标志。", UIConstants.FONT, 0, 0) / PreviewPanel2.AREA_WIDTH) + 1);
            bodyText = "示例套件 将使用小于等于键入值的最大行标志。";
        }
        new ETextArea(bodyText, this.panel, 0, y, PreviewPanel2.AREA_WIDTH, bodyHeight);
        y = y+bodyHeight + LayoutConstants.HALF_BORDER;
        cancel = new EButton("取消");
        ok = new EButton("确定");
        // Cancel's right edge lines up with the content width w; OK sits to its left with a
        // THIN_BORDER gap.
        int cx = w - LayoutConstants.TOOLBAR_BUTTON_SIZE;
        cancel.added(panel, cx, y);
        cx = cx - (LayoutConstants.TOOLBAR_BUTTON_SIZE + LayoutConstants.THIN_BORDER);
        ok.added(panel, cx, y);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        // The saved position is reused across instances, like the wizard's own.
        lastPosition = init(lastPosition, w, y  + LayoutConstants.ICON_SIZE_SMALL);
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == null) 
            return;
        // Only OK is handled here. The text is trimmed before it is stored.
        if (source == ok) {
            String value = valueField.getText();
            if (value != null)
                value = value.trim();
            if (columnMode) {
                // In column mode, if copyStyle is on and startIndex is 0, a warning is shown and
                // the value is not stored. Row mode applies the same rule with keepFormat and
                // endIndex.
                if (settings.isCopyStyle() && settings.getStartIndex() == 0)
                    MessageBox.warn("w11280");
                else
                    settings.setColumnValue(value);
            } else {
                if (settings.isKeepFormat() && settings.getEndIndex() == 0)
                    MessageBox.warn("w11280");
                else
                    settings.setRowValue(value);
            }
            // This runs whether the value was stored or the warning was shown.
            settings.setClearFirst(false);
            close();
        }
    }
    @Override
    protected void extraAction() {
        this.valueField = null;
    }
}
