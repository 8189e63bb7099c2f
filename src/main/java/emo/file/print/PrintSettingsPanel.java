/*
 * Builds and lays out the print settings view: a scrollable left column of print controls and, to
 * its right, a preview area with page navigation and zoom controls. createComponents creates the
 * controls, which are fields held by BasePrintPanel, and fills each combo box from its item list.
 * It also loads the document's page setup and enables or disables the scaling and page-range
 * inputs from it. doLayout then places every control with absolute bounds, stacking the column
 * rows with a running vertical offset. doLayout does nothing until createComponents has built
 * settingsPanel, and on each pass it resizes the preview view to fill the preview area.
 */
package emo.file.print;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.ebeans.data.MenuData;
import emo.ebeans.taskpane.ETPLabel;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.bt.backstage.ToolbarContext;

import app.editor.toolbar.DocumentAccess;
import app.print.PageSettings;
import app.ribbon.shape.PageSetup;
import app.ui.CommonMetrics;
import layout.controls.SliderMetrics;
import app.layout.sizes.FrameConstants;

import emo.file.print.controls.NumberSpinner;
import emo.file.print.controls.OptionComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JScrollPane;

public class PrintSettingsPanel extends BasePrintPanel {
    private JScrollPane scrollPane;

    /**
     * All arguments go unchanged to the base class; the only state added here is scrollPane, which
     * createComponents creates.
     */
    public PrintSettingsPanel(AppContext2 context, PrintController controller, int type, ToolbarContext toolbarContext, int x, int y) {
        super(context, controller, type, toolbarContext, x, y);
    }

    /**
     * 重新定义布局管理器布局方法, 将界面控件加入到当前对象中.
     */
    @Override
    public void doLayout() {
        // Base layout runs first; the null check then skips layout until createComponents has
        // built the controls, since every control placed below would still be null.
        super.doLayout();
        if (settingsPanel == null) {
            return;
        }
        // The scroll pane takes the full left column, SETTINGS_WIDTH wide and panelHeight plus
        // MIN_BORDER high, and the settings panel becomes its view further down.
        EBeanUtilities.added(scrollPane, this, 0, 0, FrameConstants.SETTINGS_WIDTH, panelHeight + CommonMetrics.MIN_BORDER);

        int leftStart = FrameConstants.SETTINGS_LEFT;
        // Starting at HEADER_HEIGHT minus TITLE_HEIGHT puts the bottom edge of the title on the
        // bottom edge of the header.
        int top = 0 + (FrameConstants.HEADER_HEIGHT - FrameConstants.TITLE_HEIGHT);
        EBeanUtilities.added(titleLabel, settingsPanel, leftStart, top, FrameConstants.TITLE_WIDTH, FrameConstants.TITLE_HEIGHT);
        // Each row adds its own height plus a gap to top, and the next row starts there; after the
        // title, top equals HEADER_HEIGHT plus ROW_GAP.
        top += FrameConstants.TITLE_HEIGHT + FrameConstants.ROW_GAP;
        // The print button is a square two cells wide; the copies label and spinner sit to its
        // right in the same row, each x offset adding the widths placed before it.
        EBeanUtilities.added(printButton, settingsPanel, leftStart, top, FrameConstants.CELL_WIDTH * 2, FrameConstants.CELL_WIDTH * 2);
        EBeanUtilities.added(copiesLabel, settingsPanel, (leftStart + FrameConstants.CELL_WIDTH * 2 + FrameConstants.SMALL_GAP), top, FrameConstants.CELL_WIDTH, CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING);
        EBeanUtilities.added(copiesSpinner, settingsPanel, (leftStart + FrameConstants.CELL_WIDTH * 2 + FrameConstants.SMALL_GAP + FrameConstants.CELL_WIDTH), top, FrameConstants.CELL_WIDTH * 2, CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING);
        // The row advances by the button's two-cell height because the button is taller than the
        // label and spinner beside it.
        top += (FrameConstants.CELL_WIDTH * 2 + CommonMetrics.GROUP_SPACING);

        EBeanUtilities.added(printerCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += FrameConstants.COMBO_HEIGHT + CommonMetrics.TAB_GAP;
        // The printer-properties link is indented to LINK_LEFT rather than leftStart, so it lines
        // up under the combo instead of the column edge.
        EBeanUtilities.added(printerPropertiesLink, settingsPanel, FrameConstants.LINK_LEFT, top, FrameConstants.LINK_WIDTH, FrameConstants.LINK_HEIGHT);
        top += FrameConstants.LINK_HEIGHT;
        EBeanUtilities.added(settingsLabel, settingsPanel, leftStart, top, FrameConstants.LINK_WIDTH, FrameConstants.TITLE_HEIGHT);
        top += (FrameConstants.TITLE_HEIGHT + FrameConstants.ROW_GAP);
        EBeanUtilities.added(rangeCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += (FrameConstants.COMBO_HEIGHT + FrameConstants.ROW_GAP);

        EBeanUtilities.added(pageLabel, settingsPanel, leftStart, top, FrameConstants.CELL_WIDTH + CommonMetrics.GROUP_SPACING, FrameConstants.PAGE_LABEL_HEIGHT);
        // Label and field share one row, and the field is COMBO_WIDTH minus the label width, so
        // the pair spans exactly one combo width.
        EBeanUtilities.added(pageField, settingsPanel, leftStart + FrameConstants.CELL_WIDTH + CommonMetrics.GROUP_SPACING, top, FrameConstants.COMBO_WIDTH - FrameConstants.CELL_WIDTH - CommonMetrics.GROUP_SPACING, CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING);
        top += CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING + FrameConstants.ROW_GAP;

        EBeanUtilities.added(sidesCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += (FrameConstants.COMBO_HEIGHT + FrameConstants.ROW_GAP);
        EBeanUtilities.added(collateCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += (FrameConstants.COMBO_HEIGHT + FrameConstants.ROW_GAP);
        EBeanUtilities.added(orientationCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += (FrameConstants.COMBO_HEIGHT + FrameConstants.ROW_GAP);
        EBeanUtilities.added(paperCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += (FrameConstants.COMBO_HEIGHT + FrameConstants.ROW_GAP);
        EBeanUtilities.added(marginCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += (FrameConstants.COMBO_HEIGHT + FrameConstants.ROW_GAP);
        EBeanUtilities.added(scalingCombo, settingsPanel, leftStart, top, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);
        top += (FrameConstants.COMBO_HEIGHT + CommonMetrics.TAB_GAP);

        // Both links share the last row and top is not advanced after it, so the content's bottom
        // edge is top plus LINK_HEIGHT, which the size check below uses.
        EBeanUtilities.added(otherOptionsLink, settingsPanel, leftStart, top, FrameConstants.LINK_WIDTH, FrameConstants.LINK_HEIGHT);
        EBeanUtilities.added(pageSetupLink, settingsPanel, FrameConstants.LINK_LEFT + CommonMetrics.GROUP_SPACING, top, FrameConstants.LINK_WIDTH, FrameConstants.LINK_HEIGHT);

        // When the content is taller than the visible height, the settings panel's preferred
        // height grows to fit it so the scroll pane can scroll vertically; otherwise it is held at
        // panelHeight and nothing scrolls.
        if (top + FrameConstants.LINK_HEIGHT > panelHeight) {
            settingsPanel.setPreferredSize(new Dimension(FrameConstants.SETTINGS_WIDTH, top + FrameConstants.LINK_HEIGHT));
            EBeanUtilities.added(settingsPanel, scrollPane, 0, 0, FrameConstants.SETTINGS_WIDTH, top + FrameConstants.LINK_HEIGHT);
        } else {
            settingsPanel.setPreferredSize(new Dimension(FrameConstants.SETTINGS_WIDTH, panelHeight));
            EBeanUtilities.added(settingsPanel, scrollPane, 0, 0, FrameConstants.SETTINGS_WIDTH, panelHeight);

        }
        scrollPane.setViewportView(settingsPanel);
        scrollPane.setPreferredSize(new Dimension(FrameConstants.SETTINGS_WIDTH, panelHeight));
        // The column width is fixed at SETTINGS_WIDTH, so only vertical scrolling is allowed,
        // moving 15 pixels per unit step.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getVerticalScrollBar().setUnitIncrement(15);
        settingsPanel.setOpaque(true);

        // Everything from here on is placed to the right of the settings column, whose width is
        // SETTINGS_WIDTH.
        int thickness = FrameConstants.SETTINGS_WIDTH;

        // createPreviewHost normally creates the preview area, but it is also created here if it
        // is still null, so the layout below never touches a null panel.
        if (previewArea == null) {
            previewArea = new EPanel();
        }

        // The preview width is what remains of panelWidth after the column, an ITEM_SPACING gap
        // and DIALOG_MARGIN; its height leaves out the header, the bottom-bar offset and five row
        // gaps for the navigation row.
        EBeanUtilities.added(previewArea, this, thickness + CommonMetrics.ITEM_SPACING, FrameConstants.HEADER_HEIGHT, panelWidth - (thickness + CommonMetrics.ITEM_SPACING) - CommonMetrics.DIALOG_MARGIN, panelHeight - FrameConstants.HEADER_HEIGHT - FrameConstants.BOTTOM_BAR_OFFSET - FrameConstants.ROW_GAP * 5);
        previewArea.setOpaque(true);

        // 预览区下方的控件
        int left = thickness + FrameConstants.NAV_MARGIN;
        EBeanUtilities.added(previousPageButton, this, left, panelHeight - FrameConstants.SMALL_GAP, CommonMetrics.ICON_SIZE_SMALL, CommonMetrics.ICON_SIZE_SMALL);
        left += CommonMetrics.ICON_SIZE_SMALL;
        EBeanUtilities.added(pageNumberField, this, left, panelHeight - FrameConstants.BOTTOM_BAR_OFFSET, FrameConstants.PAGE_FIELD_WIDTH, FrameConstants.SMALL_GAP);
        left += FrameConstants.PAGE_FIELD_WIDTH;
        EBeanUtilities.added(pageCountLabel, this, left, panelHeight - FrameConstants.SMALL_GAP, FrameConstants.PAGE_COUNT_WIDTH, CommonMetrics.ICON_SIZE_SMALL);
        left += FrameConstants.PAGE_COUNT_WIDTH;
        EBeanUtilities.added(nextPageButton, this, left, panelHeight - FrameConstants.SMALL_GAP, CommonMetrics.ICON_SIZE_SMALL, CommonMetrics.ICON_SIZE_SMALL);
        // The zoom slider is placed from the right edge, panelWidth minus its own width, one cell
        // and two row gaps, and is added directly rather than through EBeanUtilities.
        zoomSlider.setBounds(panelWidth - SliderMetrics.WIDTH - FrameConstants.CELL_WIDTH - FrameConstants.ROW_GAP * 2, panelHeight - FrameConstants.BOTTOM_BAR_OFFSET, SliderMetrics.WIDTH, SliderMetrics.HEIGHT);
        this.add(zoomSlider);

        EBeanUtilities.added(zoomFitButton, this, panelWidth - FrameConstants.SMALL_GAP - FrameConstants.ROW_GAP * 2, panelHeight - FrameConstants.NAV_MARGIN, CommonMetrics.LIST_GAP, CommonMetrics.LIST_GAP);

        // The preview view is resized only when both the view and its content exist; active is
        // cleared around setBounds and always left true afterwards, and the content then fills the
        // preview area from its origin.
        if (previewView != null && previewContent != null) {
            int width = previewArea.getWidth();
            int height = previewArea.getHeight();
            if (previewView.active) {
                previewView.active = false;
            }
            previewView.setBounds(new Rectangle(0, 0, width, height));
            previewView.active = true;
            EBeanUtilities.added(previewContent, previewArea, 0, 0, width, height);
        }
    }

    /**
     * 初始化全部界面控件.
     */
    @Override
    protected void createComponents() {
        // The scroll pane has no border, and the settings panel gets a light gray background that
        // doLayout later makes opaque.
        scrollPane = new JScrollPane();
        scrollPane.setBorder(null);
        settingsPanel = new EPanel();
        settingsPanel.setBackground(new Color(0xF1, 0xF1, 0xF1));


        titleLabel = new ELabel("打印");
        // Font style 0 is plain, and the size of 18 is passed through DPIAdjust so it scales with
        // screen resolution.
        titleLabel.setFont(new Font(UIConstants.FONT_NAME, 0, UIConstants.DPIAdjust(18)));
        titleLabel.setForeground(Color.BLACK);

        printButton = new EButton();
        printButton.setIcon(IconLoader.getIcon(5426));
        printButton.setBorderPainted(false);
        copiesLabel = new ELabel("份数:");
        // The copies spinner is then limited to 1 through 32767 with a step of 1.0, and applyRange
        // applies that range to the spinner.
        copiesSpinner = new NumberSpinner(1, 1, 10, copiesListener);
        copiesSpinner.setRange(1.0, 32767.0, true, false, 1.0);
        copiesSpinner.applyRange();

        // Each option combo is created empty and then filled with the components MenuData builds
        // from its matching item list; the same pattern repeats for every combo below.
        printerCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(printerCombo, MenuData.getComponents(printerItems, null, -1, 0));
        printerPropertiesLink = new ETPLabel("打印机属性", null, null);
        printerPropertiesLink.setForeground(Color.BLUE);
        settingsLabel = new ELabel("设置");
        settingsLabel.setFont(new Font(UIConstants.FONT_NAME, 0, UIConstants.DPIAdjust(18)));

        rangeCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(rangeCombo, MenuData.getComponents(rangeItems, null, -1, 0));

        pageLabel = new ELabel("页码");

        // When the stored page range is null or empty, the hint sentence is written into the field
        // as its actual text, not as a separate placeholder.
        String pageText = printOptions.getPageRange();
        pageField = new ETextField();
        pageField.setText(pageText == null || pageText.length() < 1 ? "输入页码或页码范围。" : pageText);
        pageField.setToolTipText("输入页码或页码范围，例如: 1,3,5-12 或 p1s1,p1s2,p1s3-p8s3。");
        pageFieldEditor = pageField.getEditor();
        sidesCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(sidesCombo, MenuData.getComponents(sidesItems, null, -1, 0));

        collateCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(collateCombo, MenuData.getComponents(collateItems, null, -1, 0));
        orientationCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(orientationCombo, MenuData.getComponents(orientationItems, null, -1, 0));
        paperCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(paperCombo, MenuData.getComponents(paperItems, null, -1, 0));
        marginCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(marginCombo, MenuData.getComponents(marginItems, null, -1, 0));
        scalingCombo = new OptionComboBox(null, null, 0, null, null);
        MenuData.addComponents(scalingCombo, MenuData.getComponents(scalingItems, null, -1, 0));
        // The page setup is built for the document at documentIndex and loaded before getSettings,
        // so the checks below read that document's current settings.
        pageSetup = new PageSetup(DocumentAccess.getDocument(documentIndex), null);
        pageSetup.load();
        PageSettings pageSettings = pageSetup.getSettings();
        // 根据实际的页面设置选项的状态
        if (pageSettings.getInt(269) == 0
                || pageSettings.getInt(269) == 1) {
            scalingCombo.setEnabled(true);
            pageField.setEnabled(true);
        } else if (pageSettings.getInt(269) == 2) {
            scalingCombo.setEnabled(false);
            pageField.setEnabled(true);
        } else if (pageSettings.getInt(269) == 3
                || pageSettings.getInt(269) == 4) {
            scalingCombo.setEnabled(false);
            pageField.setEnabled(false);
        }

        // Both option links use blue text so they look like links.
        otherOptionsLink = new ETPLabel("其他选项", null, null);
        otherOptionsLink.setForeground(Color.BLUE);

        pageSetupLink = new ETPLabel("页面设置", null, null);
        pageSetupLink.setForeground(Color.BLUE);

    }

    @Override
    protected void createPreviewHost() {
        previewArea = new EPanel();
    }
}
