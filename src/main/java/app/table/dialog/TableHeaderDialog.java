/*
 * Lets the user pick a slashed table-header style, a font size and up to four header texts, with a
 * live preview, and then hands those choices to a MainControl command. The constructor lays out
 * the components, adds the OK and Cancel buttons, and then loadSettings fills the fields and
 * preview from the caller's Vector before the dialog is shown. Changing the style combo relabels,
 * enables and refills the four text fields through updateFieldsForStyle and redraws the preview.
 * On OK the dialog closes first and then calls the listener's execute with a new Vector of style,
 * texts and font size.
 */
package app.table.dialog;

import app.core.main.control.MainControl;
import app.resource.text.font.FontSizes;
import app.resource.dialog.table.PositionOptions;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * 表格标题控件
 */
public class TableHeaderDialog extends EDialog implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Set in layoutComponents to the header panel width plus one button size and a margin; the
     * constructor uses it to place both buttons and passes it to init.
     */
    private int bottomY;
    private int panelWidth = LayoutConstants.ScreenMetrics.TableMetrics.INITIAL_PANEL_WIDTH;
    /**
     * Static, so the value returned by init carries over to the next instance.
     */
    private static int savedSize;

    private EPanel headerPanel;
    private EComboBox styleCombo; // 样式
    private EComboBox sizeCombo;  // 字号
    private ELabel label1, label2, label3, label4;
    private ETextField text1Field, text2Field, text3Field, text4Field;
    private PreviewPanel preview;
    /**
     * Last style handled by the combo; it starts at the int default 0 because loadSettings does
     * not set it.
     */
    private int selectedStyle;
    /**
     * Caller's Vector: index 0 holds a String[] of starting texts, index 1 an Integer style; it is
     * read only in loadSettings.
     */
    private Vector headerInfo;
    private String[] headerTexts;
    private int initialStyle;
    private String[] copiedTexts;
    /**
     * Length of headerTexts; every array read in updateFieldsForStyle is guarded by it.
     */
    private int textCount;
    private MainControl listener;
    /**
     * Given to the preview in layoutComponents, before loadSettings shows initialStyle.
     */
    private int styleIndex;


    /**
     * layoutComponents must run before the buttons are made, since it computes bottomY, and before
     * loadSettings, which fills the components it creates.
     */
    public TableHeaderDialog(Frame parent, boolean modal, Vector headerSettings,
                             int styleIdx, MainControl listenerRef) {
        super(parent, modal);
        this.setTitle("插入斜线表头");

        this.headerInfo = headerSettings;
        this.listener = listenerRef;
        this.styleIndex = styleIdx;

        layoutComponents();

        ok = new EButton("确定", panel, bottomY - LayoutConstants.Spacing.BUTTON_SIZE,
            LayoutConstants.Spacing.ITEM_GAP, this);
        cancel = new EButton("取消", panel,
            bottomY - LayoutConstants.Spacing.BUTTON_SIZE,
            LayoutConstants.Spacing.ITEM_GAP + LayoutConstants.Spacing.ICON_SIZE + LayoutConstants.Spacing.HALF_GAP,
            this);

        savedSize = init(savedSize, bottomY, panelWidth);

        this.ok.addActionListener(this);

        loadSettings();
        this.show();
    }

    /**
     * 布局界面组件
     * <p>
     * 计算文本宽度并适当的布局所有组件
     * </p>
     */
    private void layoutComponents() {
        EFontMetrics fontMetrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);

        // 标签最小宽度
        int labelWidth = Math.max(
            fontMetrics.stringWidth("行标题二:"),
            Math.max(fontMetrics.stringWidth("列标题二:"), fontMetrics.stringWidth("数据标题:")))
            + LayoutConstants.Spacing.MARGIN;

        if (labelWidth < LayoutConstants.ScreenMetrics.TableMetrics.MIN_LABEL_WIDTH) {
            labelWidth = LayoutConstants.ScreenMetrics.TableMetrics.MIN_LABEL_WIDTH;
        }

        // The int cast drops any fraction of 3.5 × MARGIN; MARGIN 5 contributes 17, not 17.5.
        int headerPanelWidth = (int) (3.5 * LayoutConstants.Spacing.MARGIN) +
            LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_WIDTH + LayoutConstants.ScreenMetrics.TableMetrics.TEXT_FIELD_WIDTH + labelWidth;

        headerPanel = new EPanel("表头设置",
            headerPanelWidth, this.panelWidth, null);
        headerPanel.added(this.panel, 0, 0);

        bottomY = headerPanelWidth + LayoutConstants.Spacing.BUTTON_SIZE +
            LayoutConstants.Spacing.MARGIN;

        styleCombo = new EComboBox(PositionOptions.styleNames, LayoutConstants.ScreenMetrics.TableMetrics.COMBO_WIDTH);
        styleCombo.added(headerPanel, LayoutConstants.Spacing.MARGIN, LayoutConstants.ScreenMetrics.TableMetrics.STYLE_ROW_Y,
            new ELabel("表头样式(S):", 'S'), -1, this);

        // X of the right-hand column: one margin, the preview width, then a second margin.
        int spacing2 = 2 * LayoutConstants.Spacing.MARGIN + LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_WIDTH;

        sizeCombo = new EComboBox(FontSizes.sizeNames, LayoutConstants.ScreenMetrics.TableMetrics.TEXT_FIELD_WIDTH);
        sizeCombo.added(headerPanel, spacing2, LayoutConstants.ScreenMetrics.TableMetrics.STYLE_ROW_Y,
            new ELabel("字号(Z):", 'Z'), labelWidth, this);
        sizeCombo.setSelectedItem("五号");

        ELabel labelPreview = new ELabel("预览");
        labelPreview.added(headerPanel, LayoutConstants.Spacing.MARGIN, styleCombo.getY() + LayoutConstants.Spacing.LABEL_OFFSET);

        preview = new PreviewPanel(LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_WIDTH, LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_WIDTH);
        preview.setStyleIndex(this.styleIndex);
        headerPanel.add(preview);
        preview.setBounds(LayoutConstants.Spacing.MARGIN, labelPreview.getY() +
            LayoutConstants.Spacing.ITEM_GAP, LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_WIDTH, LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_HEIGHT);
        EBeanUtilities.added(preview, headerPanel, LayoutConstants.Spacing.MARGIN, labelPreview.getY() +
            LayoutConstants.Spacing.ITEM_GAP, LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_WIDTH, LayoutConstants.ScreenMetrics.TableMetrics.PREVIEW_HEIGHT);

        label1 = new ELabel("行标题一:");
        label2 = new ELabel("数据标题:");
        label3 = new ELabel("列标题二:");
        label4 = new ELabel("标题四:");

        text1Field = new ETextField("", LayoutConstants.ScreenMetrics.TableMetrics.TEXT_FIELD_WIDTH);
        text1Field.added(headerPanel, spacing2, preview.getY(), label1, labelWidth, this);

        // Vertical step between successive text rows.
        int itemSpacing = LayoutConstants.Spacing.ITEM_GAP + LayoutConstants.ScreenMetrics.TableMetrics.FIELD_GAP;

        text2Field = new ETextField("", LayoutConstants.ScreenMetrics.TableMetrics.TEXT_FIELD_WIDTH);
        text2Field.added(headerPanel, spacing2, this.text1Field.getY() + itemSpacing, label2, labelWidth, this);
        text3Field = new ETextField("", LayoutConstants.ScreenMetrics.TableMetrics.TEXT_FIELD_WIDTH);
        text3Field.added(headerPanel, spacing2, text2Field.getY() + itemSpacing, label3, labelWidth, this);

        text4Field = new ETextField("", LayoutConstants.ScreenMetrics.TableMetrics.TEXT_FIELD_WIDTH);
        text4Field.added(headerPanel, spacing2, text3Field.getY() + itemSpacing, label4, labelWidth, this);

        // From here on, style changes reach actionPerformed.
        this.styleCombo.addActionListener(this);
    }

    private void loadSettings() {
        // The casts require a String[] at index 0 and an Integer at index 1; a null array fails on
        // its length read.
        headerTexts = (String[]) headerInfo.get(0);
        initialStyle = (Integer) headerInfo.get(1);

        textCount = headerTexts.length;
        copiedTexts = new String[textCount];

        // Copies the array element by element into a new array of the same length.
        for (int i = 0; i < textCount; ++i) {
            copiedTexts[i] = headerTexts[i];
        }
        // The combo, the fields and the preview are all set to the same starting style so they
        // agree before the dialog shows.
        this.styleCombo.setSelectedIndex(initialStyle);

        this.updateFieldsForStyle(initialStyle);

        this.preview.showStyle(initialStyle);
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Any source other than OK or the style combo is ignored.
        if (source.equals(ok)) {
            int style = styleCombo.getSelectedIndex();
            String fontSize = (String) sizeCombo.getSelectedItem();
            // Always collects four texts, including fields the current style disabled or blanked.
            String[] texts = new String[4];
            texts[0] = text1Field.getText();
            texts[1] = text2Field.getText();
            texts[2] = text3Field.getText();
            texts[3] = text4Field.getText();

            Vector result = new Vector();
            result.add(Integer.valueOf(style));
            result.add(texts);
            result.add(fontSize);

            // The dialog is closed before execute runs, so the command acts after it is gone; sid
            // and lparam are passed unchanged.
            this.close();

            int sid = 68;
            int lparam = 0;
            listener.execute(result, sid, lparam);
        } else {
            if (source.equals(this.styleCombo)) {
                int newStyle = this.styleCombo.getSelectedIndex();
                // Picking the style already handled does no work.
                if (this.selectedStyle == newStyle) {
                    return;
                }

                this.selectedStyle = newStyle;
                this.updateFieldsForStyle(this.selectedStyle);
                this.preview.showStyle(this.selectedStyle);
            }
        }
    }

    /**
     * Each branch for styles 0–7 sets all four labels, their enable state, and each field's
     * editability, focus and text; an id outside 0–7 matches no branch and leaves everything as it
     * was. Field n takes headerTexts[n-1] when textCount exceeds n-1, or "" otherwise; style 7
     * with two texts leaves fields 3 and 4 empty.
     */
    private void updateFieldsForStyle(int styleId) {
        // Style 0 disables all labels, fields and the size combo and clears every text.
        if (styleId == 0) {
            label1.setText("行标题:");
            label2.setText("列标题:");
            label3.setText("标题三:");
            label4.setText("标题四:");
            this.label1.setEnabled(false);
            this.label2.setEnabled(false);
            this.label3.setEnabled(false);
            this.label4.setEnabled(false);
            text1Field.setEditable(false);
            text2Field.setEditable(false);
            text3Field.setEditable(false);
            text4Field.setEditable(false);
            text1Field.setFocusable(false);
            text2Field.setFocusable(false);
            text3Field.setFocusable(false);
            text4Field.setFocusable(false);
            this.sizeCombo.setEnabled(false);
            text1Field.setText("");
            text2Field.setText("");
            text3Field.setText("");
            text4Field.setText("");
        }

        // Styles 1 and 2 use only the first two fields; fields 3 and 4 are locked and cleared.
        if (styleId == 1 || styleId == 2) {
            label1.setText("行标题:");
            label2.setText("列标题:");
            label3.setText("标题三:");
            label4.setText("标题四:");
            label1.setEnabled(true);
            label3.setEnabled(false);
            label4.setEnabled(false);
            text1Field.setEditable(true);
            text2Field.setEditable(true);
            text1Field.setFocusable(true);
            text2Field.setFocusable(true);
            if (textCount > 0) {
                text1Field.setText(headerTexts[0]);
            } else {
                text1Field.setText("");
            }
            label2.setEnabled(true);
            if (textCount > 1) {
                text2Field.setText(headerTexts[1]);
            } else {
                text2Field.setText("");
            }
            text3Field.setEditable(false);
            text4Field.setEditable(false);
            text3Field.setFocusable(false);
            text4Field.setFocusable(false);
            this.sizeCombo.setEnabled(true);
            text3Field.setText("");
            text4Field.setText("");
        }

        // Styles 3 and 4 use three fields, with the middle one labelled as data.
        if (styleId == 3 || styleId == 4) {
            label1.setText("行标题:");
            label2.setText("数据标题:");
            label3.setText("列标题:");
            label4.setText("标题四:");
            label1.setEnabled(true);
            label2.setEnabled(true);
            label3.setEnabled(true);
            label4.setEnabled(false);
            text1Field.setEditable(true);
            text2Field.setEditable(true);
            text3Field.setEditable(true);
            text1Field.setFocusable(true);
            text2Field.setFocusable(true);
            text3Field.setFocusable(true);
            if (textCount > 0) {
                text1Field.setText(headerTexts[0]);
            } else {
                text1Field.setText("");
            }
            label2.setEnabled(true);
            if (textCount > 1) {
                text2Field.setText(headerTexts[1]);
            } else {
                text2Field.setText("");
            }
            if (textCount > 2) {
                text3Field.setText(headerTexts[2]);
            } else {
                text3Field.setText("");
            }
            text4Field.setEditable(false);
            text4Field.setFocusable(false);
            this.sizeCombo.setEnabled(true);
            text4Field.setText("");
        }

        // Style 5 uses three fields: two row titles, then one column title.
        if (styleId == 5) {
            label1.setText("行标题一:");
            label2.setText("行标题二:");
            label3.setText("列标题:");
            label4.setText("标题四:");
            label1.setEnabled(true);
            label2.setEnabled(true);
            label3.setEnabled(true);
            label4.setEnabled(false);
            text1Field.setEditable(true);
            text2Field.setEditable(true);
            text3Field.setEditable(true);
            text1Field.setFocusable(true);
            text2Field.setFocusable(true);
            text3Field.setFocusable(true);
            if (textCount > 0) {
                text1Field.setText(headerTexts[0]);
            } else {
                text1Field.setText("");
            }
            label2.setEnabled(true);
            if (textCount > 1) {
                text2Field.setText(headerTexts[1]);
            } else {
                text2Field.setText("");
            }
            if (textCount > 2) {
                text3Field.setText(headerTexts[2]);
            } else {
                text3Field.setText("");
            }
            text4Field.setEditable(false);
            text4Field.setFocusable(false);
            this.sizeCombo.setEnabled(true);
            text4Field.setText("");
        }

        // Style 6 uses three fields: one row title, then two column titles.
        if (styleId == 6) {
            label1.setText("行标题:");
            label2.setText("列标题一:");
            label3.setText("列标题二:");
            label4.setText("标题四:");
            label1.setEnabled(true);
            label2.setEnabled(true);
            label3.setEnabled(true);
            label4.setEnabled(false);
            text1Field.setEditable(true);
            text2Field.setEditable(true);
            text3Field.setEditable(true);
            text1Field.setFocusable(true);
            text2Field.setFocusable(true);
            text3Field.setFocusable(true);
            if (textCount > 0) {
                text1Field.setText(headerTexts[0]);
            } else {
                text1Field.setText("");
            }
            label2.setEnabled(true);
            if (textCount > 1) {
                text2Field.setText(headerTexts[1]);
            } else {
                text2Field.setText("");
            }
            if (textCount > 2) {
                text3Field.setText(headerTexts[2]);
            } else {
                text3Field.setText("");
            }
            text4Field.setEditable(false);
            text4Field.setFocusable(false);
            this.sizeCombo.setEnabled(true);
            text4Field.setText("");
        }

        // Style 7 is the only one that enables all four labels and fields.
        if (styleId == 7) {
            label1.setText("行标题一:");
            label2.setText("行标题二:");
            label3.setText("列标题一:");
            label4.setText("列标题二:");
            label1.setEnabled(true);
            label2.setEnabled(true);
            label3.setEnabled(true);
            label4.setEnabled(true);
            text1Field.setEditable(true);
            text2Field.setEditable(true);
            text3Field.setEditable(true);
            text4Field.setEditable(true);
            text1Field.setFocusable(true);
            text2Field.setFocusable(true);
            text3Field.setFocusable(true);
            text4Field.setFocusable(true);
            if (textCount > 0) {
                text1Field.setText(headerTexts[0]);
            } else {
                text1Field.setText("");
            }
            label2.setEnabled(true);
            if (textCount > 1) {
                text2Field.setText(headerTexts[1]);
            } else {
                text2Field.setText("");
            }
            if (textCount > 2) {
                text3Field.setText(headerTexts[2]);
            } else {
                text3Field.setText("");
            }
            if (textCount > 3) {
                text4Field.setText(headerTexts[3]);
            } else {
                text4Field.setText("");
            }
            this.sizeCombo.setEnabled(true);
        }
    }

    @Override
    protected void extraAction() {
        if (this.ok != null) {
            this.ok.removeActionListener(this);
        }
        this.cancel = null;
        this.ok = null;

        this.headerPanel = null;
        if (this.styleCombo != null) {
            this.styleCombo.removeActionListener(this);
        }
        this.sizeCombo = null;
        this.styleCombo = null;
        this.text4Field = null;
        this.text3Field = null;
        this.text2Field = null;
        this.text1Field = null;
        this.label4 = null;
        this.label3 = null;
        this.label2 = null;
        this.label1 = null;
        this.preview = null;
    }
}
