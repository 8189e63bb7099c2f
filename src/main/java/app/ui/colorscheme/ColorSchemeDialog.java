/*
 * Lets the user pick a slide color scheme from a list, or edit a scheme's twelve colors, and then
 * preview it on the document or apply it. The constructor clones the document's schemes and builds
 * two tabs. The standard tab holds the scheme list in a bare viewport, scrolled by a separate
 * scroll bar; stateChanged and updateScrollBar keep the two in step. The custom tab holds a
 * twelve-swatch grid with row labels, a color-change button and a slide preview. The flags
 * colorChanged, previewed and applied, together with undoAction, link the handlers: each preview
 * adds an undo entry, applying sets applied and closes, and extraAction reverts previews that were
 * never applied.
 */
package app.ui.colorscheme;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETabbedPane;
import emo.ebeans.UIConstants;
import emo.ebeans.taskpane.ITaskPanel;
import emo.system.IconLoader;

import app.ui.CommonMetrics;
import layout.dialog.LayoutMetrics;

import app.common.color.ColorChooser;
import app.slideshow.document.DocumentContext;
import app.slideshow.control.DialogMediator;
import app.editor.style.ColorScheme;
import app.model.handle.ApplyScope;
import app.slide.placeholder.Document2;
import emo.doors.undo.UndoableAction;
import emo.doors.undo.UndoEntry;
import emo.dialog.texture.TextureBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorSchemeDialog extends EDialog implements ChangeListener, FocusListener, ActionListener, KeyListener{


    /**
     * Height of the custom tab's color panel: room for twelve label rows (one per scheme color
     * slot) plus the top margin, one small-icon row for the change-color button and a half border.
     */
    static final int swatchAreaHeight =
            3 * LayoutMetrics.TOP / 2 + 12 * LayoutMetrics.ROW_HEIGHT + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
    /**
     * Width of the right-hand column that holds the apply, cancel and preview buttons and the icon
     * or preview area.
     */
    static final int sideColumnWidth = LayoutMetrics.SIDE_PANEL_WIDTH + 2 * LayoutMetrics.BUTTON_PADDING;
    static final int contentOffsetY = LayoutMetrics.SIDE_PANEL_MARGIN + LayoutMetrics.ICON_HEIGHT;
    /**
     * Left inset that centers a toolbar-size button inside the side column; buttons are placed at
     * schemePanelWidth + 2 * MARGIN + this value.
     */
    static final int buttonCenterOffset = (sideColumnWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE) / 2;
    static final int listHeight = LayoutMetrics.LIST_HEIGHT + LayoutMetrics.TOP;
    static final int schemePanelWidth = LayoutMetrics.LIST_WIDTH + LayoutMetrics.SCROLLBAR_THICKNESS +
            CommonMetrics.LINE_OFFSET + LayoutMetrics.LEFT;
    static final int schemePanelHeight =
            listHeight + LayoutMetrics.TOP / 2 + 4 * LayoutMetrics.ROW_HEIGHT;
    /**
     * Total width: the outer margins on both sides, the scheme panel, the side column and one LEFT
     * gap between them.
     */
    static final int dialogWidth =
            2 * LayoutMetrics.MARGIN + schemePanelWidth + sideColumnWidth + LayoutMetrics.LEFT + 0;
    /**
     * Total height: the scheme panel plus top and bottom half borders, one small-icon row and two
     * item spacings.
     */
    static final int dialogHeight = schemePanelHeight + 2 * CommonMetrics.HALF_BORDER +
            CommonMetrics.ICON_SIZE_SMALL +
            2 * CommonMetrics.ITEM_SPACING + 0;

    /**
     * Static, so it is shared by every instance. keyPressed clears it on Alt, and keyReleased or
     * opening the color chooser sets it back to true.
     */
    static boolean altKeyEnabled = true;
    /**
     * True until the first Alt press re-dispatches its event to the dialog. It stays false until
     * Alt is released, so later presses are not dispatched again.
     */
    private boolean altKeyConsumed = true;

    /**
     * Placement state passed to init and replaced by init's result. Because the field is static,
     * the next dialog instance starts from the state the last one left.
     */
    private static int savedDialogState = 0;

    private ETabbedPane tabbedPane;
    private JPanel standardTab;
    private JPanel customTab;
    private JPanel schemePanel;
    private EPanel iconPanel;
    private EPanel colorPanel;
    private Icon icon;
    private JLabel iconLabel;

    public SlidePreview slidePreview;


    private EButton applyButton;
    EButton previewButton;
    EButton deleteButton;
    private EButton customApplyButton;
    EButton customPreviewButton;
    EButton addButton;

    private ColorChangeButton changeColorButton;

    private EButton cancelButton;
    private EButton customCancelButton;

    public ColorGrid colorGrid;


    private ELabel backgroundLabel;
    private ELabel textAndLineLabel;
    private ELabel shadowLabel;
    private ELabel titleTextLabel;
    private ELabel accent1Label;
    private ELabel accent2Label;
    private ELabel hyperlinkLabel;
    private ELabel followedHyperlinkLabel;
    private ELabel accent3Label;
    private ELabel accent4Label;
    private ELabel accent5Label;
    private ELabel accent6Label;

    SchemeScrollBar scrollBar;
    public SchemeList schemeList;


    /**
     * One row per scheme, twelve colors per row, indexed [scheme][color slot], copied from schemes
     * and handed to the list for drawing.
     */
    private Color[][] colorMatrix;

    /**
     * Index into schemes of the entry equal to the document's current scheme, or -1 if none
     * matches. It is set by selectCurrentScheme.
     */
    public int currentIndex = 1;

    Document2 schemeManager;
    JViewport viewport;
    /**
     * Visible height of the list viewport. It is used as the scroll bar extent and subtracted from
     * contentHeight to get the largest scroll value.
     */
    private int viewportHeight = UIConstants.DPIAdjust(181) + UIConstants.DPIAdjust(64);
    /**
     * Full height of the list content for the current scheme count. It serves as the scroll bar
     * maximum and is recomputed by updateContentHeight.
     */
    private int contentHeight;
    BoundedRangeModel scrollModel;

    ColorScheme currentScheme;

    /**
     * Set only by applyScheme, just before closing. extraAction checks it so that an applied
     * scheme is not undone.
     */
    private boolean applied;
    /**
     * Per-dialog array of clone() results of the document's schemes. addScheme replaces it with a
     * copy that has the new scheme appended.
     */
    ColorScheme[] schemes;
    private DialogMediator  services;
    private ITaskPanel taskPanel;
    /**
     * Set when a color edit produces a combination that matches no listed scheme, and cleared by
     * addScheme. It decides which branch applyScheme takes to build the remaining-scheme list.
     */
    private boolean colorChanged;
    private boolean previewed;
    /**
     * Created lazily by the first preview that returns an undo entry, and extended by later
     * previews. extraAction can then undo them all as one action.
     */
    UndoableAction undoAction;

    /**
     * Order matters here. Both tabs must exist before the viewport and scroll bar listeners are
     * attached, and before selectCurrentScheme, which uses schemeList and tabbedPane. The
     * null-event stateChanged call then sets the default and cancel buttons, and the dialog is
     * placed and shown last.
     */
    public ColorSchemeDialog(Frame f, DocumentContext sdoc, ITaskPanel pane) {
        super(f, true);
        schemeManager = sdoc.getDocument();
        // Each document scheme is cloned into schemes, so the dialog works on its own array.
        // addScheme later appends to this array and also adds to the manager.
        ColorScheme[] temps = schemeManager.getColorSchemes();
        schemes = new ColorScheme[temps.length];
        for (int i = 0; i < temps.length; i++) {
            schemes[i] = (ColorScheme) temps[i].clone();
        }

        setTitle("\u914d\u8272\u65b9\u6848");


        taskPanel = pane;
        services = sdoc.getMediator();


        tabbedPane = new ETabbedPane();
        tabbedPane.addFocusListener(this);
        EBeanUtilities.added(tabbedPane, panel, 0, 0, dialogWidth, dialogHeight);

        standardTab = new JPanel();
        standardTab.setOpaque(false);
        customTab = new JPanel();
        customTab.setOpaque(false);

        standardTab.setLayout(null);
        customTab.setLayout(null);

        tabbedPane.add("\u6807\u51c6", standardTab);
        tabbedPane.addTab("\u81ea\u5b9a\u4e49", customTab);
        tabbedPane.addChangeListener(this);

        // Read before the tabs are built; previewScheme later replaces it with each previewed
        // scheme.
        currentScheme = schemeManager.getColorScheme();
        buildStandardTab();
        buildCustomTab();
        // The viewport and scroll bar are created inside buildStandardTab. The dialog listens to
        // both so that a change on either side can update the other.
        if (viewport != null) viewport.addChangeListener(this);
        if (scrollBar != null) scrollBar.getModel().addChangeListener(this);
        selectCurrentScheme();
        // A null event takes the branch that only sets the default and cancel buttons for the
        // selected tab, without touching scroll or focus state.
        stateChanged(null);
        // Whatever tab selectCurrentScheme chose, this call leaves index 1 selected when the
        // dialog opens, and it fires a tab change through stateChanged.
        tabbedPane.setSelectedIndex(1);
        // init receives the stored state and the dialog size; its result is kept in the static
        // field for the next dialog.
        savedDialogState = init(savedDialogState, dialogWidth, dialogHeight);

        show();
    }

    /**
     * Scans every scheme with equals against the document's current scheme. If several match, the
     * last index wins. With no match, currentIndex stays -1, the custom tab is selected and the
     * list is given the document's scheme directly. With a match, the standard tab is selected and
     * the matching item is scrolled into view. ensureVisible reads getSelectedIndex, so it depends
     * on the setSelectedIndex call just before it.
     */
    private void selectCurrentScheme() {
        currentIndex = -1;
        for (int i = 0; i < schemes.length; i++) {
            if (schemes[i].equals(schemeManager.getColorScheme())) {
                currentIndex = i;
            }
        }
        if (currentIndex == -1) {
            tabbedPane.setSelectedIndex(1);
            schemeList.setSelectedIndex(currentIndex);
            schemeList.setCurrentScheme(schemeManager.getColorScheme());
        } else {
            tabbedPane.setSelectedIndex(0);
            schemeList.setSelectedIndex(currentIndex);
            schemeList.ensureVisible(schemeList.items[schemeList.getSelectedIndex()]);

        }
    }

    /**
     * Builds the standard tab: the titled scheme panel, the scheme list inside a plain JViewport,
     * a separate scroll bar beside it, the icon area, the side buttons and the delete button. It
     * must run before buildCustomTab, which reads the list's selected colors.
     */
    private void buildStandardTab() {
        schemePanel = new EPanel("\u914d\u8272\u65b9\u6848", schemePanelWidth, schemePanelHeight, null);
        schemePanel.setOpaque(false);
        schemePanel.setLayout(null);
        EBeanUtilities.added(schemePanel, standardTab, LayoutMetrics.MARGIN, CommonMetrics.HALF_BORDER, schemePanelWidth, schemePanelHeight);

        schemeList = new SchemeList(this);
        schemeList.addFocusListener(this);
        int count = schemes.length;
        // The preferred size and contentHeight come from the scheme count, so the scroll range is
        // ready before the list is placed in the viewport.
        updatePreferredSize(schemeList, count);
        updateContentHeight(count);

        // Copies color slots 0 to 11 of every scheme. Each scheme is therefore assumed to answer
        // getColor for all twelve slots.
        colorMatrix = new Color[count][12];
        for (int j = 0; j < count; j++) {
            for (int i = 0; i < 12; i++) {
                colorMatrix[j][i] = schemes[j].getColor(i);
            }
        }
        schemeList.setSchemeColors(colorMatrix);

        scrollBar = new SchemeScrollBar(this);
        viewport = new JViewport();
        viewport.setView(schemeList);
        EBeanUtilities.added(viewport, schemePanel, LayoutMetrics.LEFT, LayoutMetrics.TOP,
                LayoutMetrics.LIST_WIDTH, LayoutMetrics.LIST_HEIGHT + 4 * LayoutMetrics.ROW_HEIGHT - UIConstants.DPIAdjust(12));
        EBeanUtilities.added(scrollBar, schemePanel, LayoutMetrics.LIST_WIDTH + 3 * LayoutMetrics.LEFT / 2, LayoutMetrics.SCROLLBAR_X,
                LayoutMetrics.SCROLLBAR_THICKNESS, listHeight + 4 * LayoutMetrics.ROW_HEIGHT - UIConstants.DPIAdjust(12));
        // One step or block moves 61 pixels, the same per-row step that updateContentHeight adds
        // for each row of three schemes beyond nine.
        scrollBar.setUnitIncrement(61);
        scrollBar.setBlockIncrement(61);

        iconPanel = new EPanel();
        EBeanUtilities.added(iconPanel, standardTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN, 2 * CommonMetrics.HALF_BORDER +
                        4 * CommonMetrics.ICON_SIZE_SMALL + 3 * CommonMetrics.MIN_BORDER,
                sideColumnWidth, contentOffsetY);

        icon = IconLoader.getIcon(1635);
        iconLabel = new JLabel(icon);
        EBeanUtilities.added(iconLabel, iconPanel,
                LayoutMetrics.ICON_X, 0,
                LayoutMetrics.ICON_WIDTH, LayoutMetrics.ICON_HEIGHT);

        FontMetrics fm = getFontMetrics(UIConstants.FONT);
        // The wider of the widest label's text plus padding and the toolbar button size. Apply,
        // cancel and preview on both tabs share this width, so they line up.
        int side = Math.max(fm.stringWidth("\u5168\u90e8\u5e94\u7528(T)") + 2 * CommonMetrics.LINE_OFFSET, CommonMetrics.TOOLBAR_BUTTON_SIZE);

        applyButton = new EButton("\u5e94\u7528(A)", 'A', standardTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN + buttonCenterOffset, CommonMetrics.HALF_BORDER,
                side, this);
        cancelButton = new EButton("\u53d6\u6d88");
        EBeanUtilities.added(cancelButton, standardTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN + buttonCenterOffset, CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER,
                (side), CommonMetrics.ICON_SIZE_SMALL);
        previewButton = new EButton("\u9884\u89c8(P)", 'P', standardTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN + buttonCenterOffset, CommonMetrics.HALF_BORDER + 2 * CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.MIN_BORDER,
                (side), this);

        // The delete button is at least MIN_BUTTON_WIDTH wide, and wider when its measured label
        // needs more.
        int buttonWidth = Math.max(LayoutMetrics.MIN_BUTTON_WIDTH, fm.stringWidth("\u5220\u9664\u914d\u8272\u65b9\u6848(L)") + CommonMetrics.LINE_OFFSET);
        deleteButton = new EButton("\u5220\u9664\u914d\u8272\u65b9\u6848(L)", 'L', standardTab,
                LayoutMetrics.MARGIN + schemePanelWidth / 2 - buttonWidth / 2,
                CommonMetrics.HALF_BORDER + schemePanelHeight + CommonMetrics.HALF_BORDER,
                this);
        EBeanUtilities.added(deleteButton, standardTab,
                LayoutMetrics.MARGIN + schemePanelWidth / 2 - LayoutMetrics.MIN_BUTTON_WIDTH / 2,
                CommonMetrics.HALF_BORDER + schemePanelHeight + CommonMetrics.HALF_BORDER,
                buttonWidth , CommonMetrics.ICON_SIZE_SMALL);

        // With a single scheme at open, delete starts disabled. addScheme turns it back on.
        if (count == 1) {
            deleteButton.setEnabled(false);
        }

        applyButton.addActionListener(this);
        previewButton.addActionListener(this);
        deleteButton.addActionListener(this);
    }

    /**
     * Builds the custom tab: the side buttons, the add button (disabled at first), the titled
     * color panel with the change-color button, the twelve-swatch grid, twelve row labels and the
     * slide preview seeded with the list's selected colors.
     */
    private void buildCustomTab() {
        FontMetrics fm = getFontMetrics(UIConstants.FONT);
        int side = Math.max(fm.stringWidth("\u5168\u90e8\u5e94\u7528(T)") + 2 * CommonMetrics.LINE_OFFSET, CommonMetrics.TOOLBAR_BUTTON_SIZE);
        customApplyButton = new EButton("\u5e94\u7528(A)", 'A', customTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN + buttonCenterOffset, CommonMetrics.HALF_BORDER,
                (side), this);

        customCancelButton = new EButton("\u53d6\u6d88");
        EBeanUtilities.added(customCancelButton, customTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN + buttonCenterOffset, CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER,
                (side), CommonMetrics.ICON_SIZE_SMALL);

        customPreviewButton = new EButton("\u9884\u89c8(P)", 'P', customTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN + buttonCenterOffset, CommonMetrics.HALF_BORDER + 2 * CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.MIN_BORDER,
                (side), this);

        int buttonWidth = Math.max(fm.stringWidth("\u6dfb\u52a0\u4e3a\u6807\u51c6\u914d\u8272\u65b9\u6848(D)") + CommonMetrics.LINE_OFFSET, LayoutMetrics.MIN_ADD_BUTTON_WIDTH);
        addButton = new EButton("\u6dfb\u52a0\u4e3a\u6807\u51c6\u914d\u8272\u65b9\u6848(D)", 'D', customTab,
                LayoutMetrics.MARGIN + (LayoutMetrics.COLUMN_WIDTH - buttonWidth) / 2,
                swatchAreaHeight + 2 * CommonMetrics.HALF_BORDER, this);
        EBeanUtilities.added(addButton, customTab,
                LayoutMetrics.MARGIN + (LayoutMetrics.COLUMN_WIDTH - buttonWidth) / 2,
                swatchAreaHeight + 2 * CommonMetrics.HALF_BORDER, buttonWidth, CommonMetrics.ICON_SIZE_SMALL);
        // Stays disabled until a color edit in actionPerformed yields twelve colors that match no
        // listed scheme.
        addButton.setEnabled(false);

        colorPanel = new EPanel("\u914d\u8272\u65b9\u6848\u989c\u8272", LayoutMetrics.COLUMN_WIDTH, swatchAreaHeight, null);
        EBeanUtilities.added(colorPanel, customTab, LayoutMetrics.MARGIN, CommonMetrics.HALF_BORDER, LayoutMetrics.COLUMN_WIDTH, swatchAreaHeight);

        changeColorButton = new ColorChangeButton("\u66f4\u6539\u989c\u8272(O)...", 'O', colorPanel,
                (LayoutMetrics.COLUMN_WIDTH - LayoutMetrics.CHANGE_BUTTON_WIDTH) / 2,
                LayoutMetrics.TOP + 12 * LayoutMetrics.ROW_HEIGHT + CommonMetrics.HALF_BORDER, this);
        EBeanUtilities.added(changeColorButton, customTab,
                (LayoutMetrics.COLUMN_WIDTH - LayoutMetrics.CHANGE_BUTTON_WIDTH) / 2,
                LayoutMetrics.TOP + 12 * LayoutMetrics.ROW_HEIGHT + CommonMetrics.HALF_BORDER, LayoutMetrics.CHANGE_BUTTON_WIDTH, CommonMetrics.ICON_SIZE_SMALL);

        colorGrid = new ColorGrid();
        colorGrid.addFocusListener(this);
        // Registering this dialog as the grid's color listener routes grid events into
        // actionPerformed, where source == colorGrid is handled like the change-color button.
        colorGrid.addColorListener(this);
        EBeanUtilities.added(colorGrid, colorPanel, LayoutMetrics.LEFT, LayoutMetrics.TOP,
                LayoutMetrics.SWATCH_WIDTH, LayoutMetrics.SWATCH_HEIGHT + 4 * LayoutMetrics.ROW_HEIGHT);

        // The twelve labels sit beside the grid at TOP + k * ROW_HEIGHT for k from 0 to 11, one
        // row per swatch row.
        backgroundLabel = new ELabel("\u80cc\u666f");
        textAndLineLabel = new ELabel("\u6587\u672c\u548c\u7ebf\u6761");
        shadowLabel = new ELabel("\u9634\u5f71");
        titleTextLabel = new ELabel("\u6807\u9898\u6587\u672c");
        accent1Label = new ELabel("\u7740\u8272 1");
        accent2Label = new ELabel("\u7740\u8272 2");
        hyperlinkLabel = new ELabel("\u5f3a\u8c03\u548c\u8d85\u94fe\u63a5");
        followedHyperlinkLabel = new ELabel("\u5f3a\u8c03\u548c\u5c3e\u968f\u8d85\u94fe\u63a5");
        accent3Label = new ELabel("\u7740\u8272 3");
        accent4Label = new ELabel("\u7740\u8272 4");
        accent5Label = new ELabel("\u7740\u8272 5");
        accent6Label = new ELabel("\u7740\u8272 6");
        EBeanUtilities.added(backgroundLabel, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(textAndLineLabel, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(shadowLabel, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 2 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(titleTextLabel, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 3 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(accent1Label, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 4 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(accent2Label, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 5 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(hyperlinkLabel, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 6 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(followedHyperlinkLabel, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 7 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(accent3Label, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 8 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(accent4Label, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 9 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(accent5Label, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 10 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);
        EBeanUtilities.added(accent6Label, colorPanel, LayoutMetrics.LEFT + LayoutMetrics.SWATCH_WIDTH + CommonMetrics.LINE_OFFSET,
                LayoutMetrics.TOP + 11 * LayoutMetrics.ROW_HEIGHT,
                LayoutMetrics.LABEL_WIDTH, LayoutMetrics.ROW_HEIGHT);

        slidePreview = new SlidePreview(this, LayoutMetrics.PREVIEW_WIDTH, LayoutMetrics.PREVIEW_HEIGHT);
        slidePreview.setTitleText("\u5e7b\u706f\u7247\u6807\u9898");
        slidePreview.setBulletText("\u9879\u76ee\u7b26\u53f7\u6587\u672c");
        slidePreview.setLinkText("\u8d85\u94fe\u63a5");
        slidePreview.setTextFont(UIConstants.FONT);
        // The x value shifts the button column position left by half the width difference, so the
        // preview is centered on the same axis as the side buttons. The y value puts the preview's
        // bottom edge at swatchAreaHeight + HALF_BORDER + ICON_SIZE_SMALL.
        EBeanUtilities.added(slidePreview, customTab,
                schemePanelWidth + 2 * LayoutMetrics.MARGIN + buttonCenterOffset - (LayoutMetrics.PREVIEW_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE) / 2,
                swatchAreaHeight + CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL - LayoutMetrics.PREVIEW_HEIGHT,
                LayoutMetrics.PREVIEW_WIDTH, LayoutMetrics.PREVIEW_HEIGHT);

        int len = 12;
        Color[] cls = new Color[len];
        // This runs before selectCurrentScheme, so the preview gets the colors of whatever index
        // the list holds as selected at this point.
        Color[] c = schemeList.getSchemeColors(schemeList.getSelectedIndex());
        slidePreview.setColors(c);
        customApplyButton.addActionListener(this);
        customPreviewButton.addActionListener(this);
        addButton.addActionListener(this);
        changeColorButton.addActionListener(this);

        // These key listeners feed keyPressed and keyReleased, which track Alt through
        // altKeyEnabled and altKeyConsumed.
        tabbedPane.addKeyListener(this);
        colorGrid.addKeyListener(this);
        addButton.addKeyListener(this);
        customPreviewButton.addKeyListener(this);
        customApplyButton.addKeyListener(this);
        customPreviewButton.addKeyListener(this);
        customCancelButton.addKeyListener(this);

    }

    /**
     * Builds a scheme from the preview's twelve colors and a list of schemes to keep, then applies
     * to scope All, sets applied, closes and notifies the task panel. After a new color
     * combination (colorChanged), the kept list is listColorSchemes(false) with the new scheme
     * appended. Otherwise it is listColorSchemes(true) minus the schemes removed in the list
     * widget. If nothing was removed, remaindSchemes stays null.
     */
    private void applyScheme() {
        ColorScheme current = new ColorScheme(slidePreview.getColors());
        ColorScheme oldScheme = null;
        ColorScheme[] remaindSchemes = null;
        if (colorChanged) {
            ColorScheme[] ss = schemeManager.listColorSchemes(false);
            int len = 1;
            // A null list from the manager gives a one-element array holding only the new scheme.
            if (ss != null) len += ss.length;
            remaindSchemes = new ColorScheme[len];
            if (ss != null) System.arraycopy(ss, 0, remaindSchemes, 0, ss.length);
            remaindSchemes[remaindSchemes.length - 1] = current;
        } else {
            ColorScheme[] ss = schemeManager.listColorSchemes(true);
            ArrayList list = schemeList.getRemovedSchemes();
            if (list != null && list.size() != 0) {
                // Example: five schemes with two removed gives an array of three, filled in order
                // with the first three entries that are not in the removed list.
                if (ss.length - list.size() == 0) {
                    remaindSchemes = new ColorScheme[0];
                } else {
                    remaindSchemes = new ColorScheme[ss.length - list.size()];
                }
                int count = 0;
                for (int i = 0; i < ss.length; i++) {
                    // Stops once the array is full. For instance, with four schemes and two
                    // removed entries of which only one is found, the array holds two and the loop
                    // stops after keeping two.
                    if (count >= remaindSchemes.length) break;
                    if (!list.contains(ss[i])) {
                        remaindSchemes[count] = ss[i];
                        count++;
                    }
                }
            }
        }
        services.getSchemeService().applyColorScheme(current, ApplyScope.All, remaindSchemes);
        // applied is set before close(), so extraAction sees it and leaves the applied previews in
        // place.
        applied = true;
        this.close();
        if (taskPanel != null) {
            taskPanel.hasBeenAdded();
        }
    }

    /**
     * Previews the preview's colors on the document with scope Select and refreshes the view. Any
     * returned undo entry is added to the shared undoAction. Both preview buttons are then
     * disabled until a later color edit enables the custom one again, and focus moves to the apply
     * button of the visible tab.
     */
    private void previewScheme() {
        previewed = true;
        ColorScheme newScheme = new ColorScheme(slidePreview.getColors());
        ColorScheme oldScheme = null;
        UndoEntry undo = services.getSchemeService().previewColorScheme(newScheme, ApplyScope.Select);
        services.getMainControl().getView().refresh(296, -3, -1, null);
        // A null result adds nothing, so undoAction can stay null even after a preview.
        // extraAction checks for that.
        if (undo != null) {
            if (undoAction == null) {
                undoAction = new UndoableAction();
            }
            undoAction.addEntry(undo);
        }

        currentScheme = newScheme;
        previewButton.setEnabled(false);
        customPreviewButton.setEnabled(false);
        if (tabbedPane.getSelectedIndex() == 0)
            applyButton.requestFocus();
        else
            customApplyButton.requestFocus();
    }

    /**
     * Turns the grid's current twelve colors into a new scheme. The list is resized for one more
     * entry before the item is added, then the scheme is added to the list, the document manager
     * and the local schemes array. colorChanged is cleared, so a later apply keeps the manager's
     * list instead of appending again.
     */
    private void addScheme() {
        addButton.setEnabled(false);
        // The list holds one more scheme after this call, so delete is turned back on even if it
        // started disabled.
        deleteButton.setEnabled(true);
        Color[] addColors = new Color[12];
        for (int i = 0; i < 12; i++) {
            addColors[i] = (Color) colorGrid.swatches[i].getValue();
        }

        // Sizes are computed for count + 1 before schemeList.addScheme, so the viewport already
        // has room when the item appears.
        updatePreferredSize(schemeList, schemeList.getSchemeCount() + 1);
        updateContentHeight(schemeList.getSchemeCount() + 1);
        schemeList.addScheme(addColors);
        schemeList.setSelectedIndex(schemeList.getSelectedIndex() + 1);
        // The selection ends on index 0 after both calls.
        schemeList.setSelectedIndex(0);

        ColorScheme custom = new ColorScheme(addColors);
        schemeManager.addColorScheme(custom);

        // Copies the old array into one slot longer and puts the new scheme last, keeping schemes
        // in the same order as the document manager's additions.
        ColorScheme[] arr = new ColorScheme[schemes.length + 1];
        System.arraycopy(schemes, 0, arr, 0, schemes.length);
        arr[arr.length - 1] = custom;
        schemes = arr;
        colorChanged = false;
    }

    // Reverts a preview when the dialog closes without the scheme being applied.
    @Override
    protected void extraAction() {
        // Does nothing when the scheme was applied or never previewed. Otherwise end() closes the
        // collected action, undo() reverts every preview in it, and the action is posted to the
        // edit manager.
        if (!applied) {
            if (previewed && undoAction != null) {
                undoAction.end();
                undoAction.undo();
                services.getEditManager().postEdit(
                        undoAction);
            }
        }
    }

    // Sizes the list for the given number of schemes, three to a row.
    private void updatePreferredSize(JPanel pl, int size) {
        // Heights are fixed for up to nine schemes. Each further row of three adds DPIAdjust(61)
        // through (size - 1) / 3 - 2. Size 10 gives 9 / 3 - 2 = 1 extra row, size 12 gives 11 / 3
        // - 2 = 1, and size 13 gives 12 / 3 - 2 = 2.
        if (size == 1 || size == 2 || size == 3)
            pl.setPreferredSize(new Dimension(210, 100));
        else if (size == 4 || size == 5 || size == 6)
            pl.setPreferredSize(new Dimension(210, 150));
        else if (size == 7 || size == 8 || size == 9)
            pl.setPreferredSize(new Dimension(210, 181));
        else
            pl.setPreferredSize(new Dimension(UIConstants.DPIAdjust(210), UIConstants.DPIAdjust(181) + ((size - 1) / 3 - 3 + 1) * UIConstants.DPIAdjust(61)));
    }

    /**
     * Uses the same row steps as updatePreferredSize, with every branch DPI-adjusted, and
     * refreshes the scroll bar right away. Size 0 falls to the last branch: (-1) / 3 truncates to
     * 0, giving 181 - 2 * 61 before DPI adjustment.
     */
    private void updateContentHeight(int size) {
        if (size == 1 || size == 2 || size == 3)
            contentHeight = UIConstants.DPIAdjust(100);
        else if (size == 4 || size == 5 || size == 6)
            contentHeight = UIConstants.DPIAdjust(150);
        else if (size == 7 || size == 8 || size == 9)
            contentHeight = UIConstants.DPIAdjust(181);
        else
            contentHeight = UIConstants.DPIAdjust(181)
                    + ((size - 1) / 3 - 3 + 1) * UIConstants.DPIAdjust(61);
        updateScrollBar();
    }

    /**
     * Dispatches on the event source. A null event (from the constructor) sets the default and
     * cancel buttons. A viewport change resyncs the scroll bar. A tab change reapplies the list
     * selection, focuses the apply button when nothing is selected, and swaps the default buttons.
     * A scroll model change moves the viewport to the model's value.
     */
    public void stateChanged(ChangeEvent e) {
        if (e == null) {
            if (tabbedPane.getSelectedIndex() == 0) {
                setButton(applyButton, cancelButton);
            } else {
                setButton(customApplyButton, customCancelButton);
            }
        } else {
            Object source = e.getSource();
            if (source == viewport) {
                updateScrollBar();
            } else if (source == tabbedPane) {
                // Reapplies the list's stored selection index each time the user switches tabs.
                schemeList.setSelectedIndex(schemeList.selected);
                if (tabbedPane.getSelectedIndex() == 0) {
                    if (schemeList != null && schemeList.selected == -1) {
                        applyButton.requestFocus();
                    }
                    setButton(applyButton, cancelButton);
                } else {
                    if (schemeList != null && schemeList.selected == -1) {
                        customApplyButton.requestFocus();
                    }
                    setButton(customApplyButton, customCancelButton);
                }

            } else if (source == scrollBar.getModel()) {
                if (viewport != null) {
                    scrollModel = (BoundedRangeModel) e.getSource();
                    Point point = viewport.getViewPosition();
                    // While the thumb is being dragged, getValueIsAdjusting is true and the list
                    // stays put. The viewport jumps to the final value only when the adjustment
                    // ends.
                    if (!scrollModel.getValueIsAdjusting()) {
                        point.y = scrollModel.getValue();
                        viewport.setViewPosition(point);
                    }
                }
            }
        }
    }

    /**
     * Clamps the viewport's y position into [0, contentHeight - viewportHeight] and sets the
     * scroll bar's value, extent and range. At a scale where DPIAdjust returns its input,
     * viewportHeight is 245. A content height of 303 allows values up to 58, so y = 100 becomes
     * 58. A content height of 100 gives a negative upper bound, which the max with 0 turns into 0.
     */
    protected void updateScrollBar() {
        if (viewport != null && scrollBar != null) {
            int value = viewport.getViewPosition().y;
            value = Math.max(0, Math.min(value, contentHeight - viewportHeight));
            scrollBar.setValues(value, viewportHeight, 0, contentHeight);
        }
    }

    /**
     * Gives the focused list item, or the selected swatch, a black etched border. The list branch
     * returns when nothing is selected (index -1). The first time the tab pane itself gets focus,
     * focus is passed to the list or the grid, and the listener removes itself, so this happens
     * only once.
     */
    public void focusGained(FocusEvent e) {
        Object source = e.getSource();
        if (source == schemeList) {
            if (schemeList.getSelectedIndex() < 0) return;
            schemeList.items[schemeList.getSelectedIndex()].setBorder(
                    BorderFactory.createCompoundBorder(null,
                            BorderFactory.createEtchedBorder(2, Color.black, Color.black)));
        } else if (source == colorGrid) {
            colorGrid.swatches[colorGrid.getSelectedIndex()].setBorder(
                    BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(2, Color.black, Color.black)));
        } else if (source == tabbedPane) {
            if(tabbedPane.getSelectedIndex() ==0)
                schemeList.requestFocusInWindow();
            else
                colorGrid.requestFocusInWindow();
            tabbedPane.removeFocusListener(this);
        }
    }

    /**
     * Restores the TextureBorder on the item or swatch that had the focus border. The list branch
     * again skips the case of no selection.
     */
    public void focusLost(FocusEvent e) {
        Object source = e.getSource();
        if (source == schemeList) {
            if (schemeList.getSelectedIndex() < 0) return;
            schemeList.items[schemeList.getSelectedIndex()].setBorder(new TextureBorder());
        } else if (source == colorGrid) {
            colorGrid.swatches[colorGrid.getSelectedIndex()].setBorder(new TextureBorder());
        }
    }

    /**
     * Routes each button to its action. Delete resizes for count - 1 before the item is removed.
     * Change color and grid events open a color chooser on the selected swatch. An accepted,
     * different color updates the swatch and the preview, and the add button is enabled only if no
     * listed scheme has all twelve colors equal.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();
        if (source == applyButton) {
            applyScheme();
        } else if (source == previewButton) {
            previewScheme();
        } else if (source == deleteButton) {
            int size = schemeList.getSchemeCount() - 1;
            updatePreferredSize(schemeList, size);
            updateContentHeight(size);
            schemeList.removeSelectedScheme();
            this.repaint();
        } else if (source == customApplyButton) {
            applyScheme();
        } else if (source == customPreviewButton) {
            previewScheme();
        } else if (source == addButton) {
            addScheme();
        } else if (source == changeColorButton || source == colorGrid) {
            altKeyEnabled = true;
            altKeyConsumed = true;
            Object s = e.getSource();
            Component c = ((JComponent)s).getParent();
            // Walks up the parent chain to the nearest EDialog ancestor to use as the chooser's
            // parent. If there is none, c ends as null.
            while (!(c instanceof EDialog)) {
                if (c == null) break;
                c = c.getParent();
            }
            Color init = (Color) colorGrid.swatches[colorGrid.getSelectedIndex()].getValue();
            Color get = ColorChooser.showDialog
                    (2, c, "\u989c\u8272", init);
            // A cancelled chooser (null) or the same color leaves the swatch, the preview and
            // every flag unchanged.
            if (get == null || get.equals(init)) return;
            colorGrid.swatches[colorGrid.getSelectedIndex()].setValue(get);
            int len = 12;
            Color[] temp = new Color[len];
            for (int i = 0; i < len; i++) {
                temp[i] = (Color) colorGrid.swatches[i].getValue();
            }
            slidePreview.setColors(temp);
            slidePreview.repaint();
            // The add button stays enabled only if no listed scheme has exactly these colors.
            boolean ok = true;
            for (int i = 0; i < schemeList.getSchemeCount(); i++) {
                if (ok) {
                    int len2 = 0;
                    for (int j = 0; j < len; j++) {
                        if (ColorScheme.sameColor(schemeList.items[i].getColors()[j], temp[j]))
                            len2++;
                    }
                    // A scheme counts as a duplicate only if all twelve slots match by
                    // ColorScheme.sameColor. Eleven matches still leave ok true.
                    if (len2 == len) {
                        ok = false;
                    }
                }
            }
            addButton.setEnabled(ok);
            // Only a new combination re-enables the custom preview and sets colorChanged, which
            // sends applyScheme down the branch that appends the edited scheme.
            if (ok && !init.equals(get)) {
                this.customPreviewButton.setEnabled(ok);
                colorChanged = true;
            }
        }
    }

    /**
     * On Alt, clears altKeyEnabled and re-dispatches the event to the dialog itself, but only
     * while altKeyConsumed is true. After one re-dispatch the flag stays false until keyReleased.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ALT) {
            altKeyEnabled = false;
            if (altKeyConsumed) {
                this.dispatchEvent(e);
                altKeyConsumed = false;
            }
        }

    }

    /**
     * Releasing Alt resets both flags, so the next Alt press is dispatched again.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ALT) {
            altKeyConsumed = true;
            altKeyEnabled = true;
        }
    }

    /**
     * Typed keys need no handling; only press and release of Alt matter here.
     */
    public void keyTyped(KeyEvent e) {
    }


    @Override
    public void dispose() {
        // close() runs extraAction only after dispose() has cleared undoAction below, so an
        // unapplied preview is taken back here first (extraAction then finds nothing left to do).
        extraAction();
        // Listeners are removed and references cleared after the window is disposed. Each null
        // check lets a second call skip parts already released, and extraAction then finds
        // undoAction null.
        super.dispose();
        if (schemeList != null) {
            schemeList.removeFocusListener(this);
            // The list gets its own release call before the reference is dropped, as do the
            // preview and the change-color button below.
            schemeList.release();
            schemeList = null;
        }
        if (slidePreview != null) {
            slidePreview.release();
            slidePreview = null;
        }
        if (colorGrid != null) {
            colorGrid.removeFocusListener(this);
            colorGrid.removeColorListener(this);
            colorGrid.removeKeyListener(this);
            EBeanUtilities.clearComponent(colorGrid);
            colorGrid = null;
        }
        if (tabbedPane != null) {
            tabbedPane.removeFocusListener(this);
            tabbedPane.removeChangeListener(this);
            tabbedPane.removeKeyListener(this);
            EBeanUtilities.clearComponent(tabbedPane);
            tabbedPane = null;
        }
        if (standardTab != null) {
            EBeanUtilities.clearComponent(standardTab);
            standardTab = null;
        }
        if (customTab != null) {
            EBeanUtilities.clearComponent(customTab);
            customTab = null;
        }
        if (schemePanel != null) {
            EBeanUtilities.clearComponent(schemePanel);
            schemePanel = null;
        }

        if (iconPanel != null) {
            EBeanUtilities.clearComponent(iconPanel);
            iconPanel = null;
        }

        if (colorPanel != null) {
            EBeanUtilities.clearComponent(colorPanel);
            colorPanel = null;
        }

        taskPanel = null;

        if (scrollBar != null) {
            // The model listener is removed only when the scroll bar still has a model, so a null
            // model is skipped.
            if (scrollBar.getModel() != null) {
                scrollBar.getModel().removeChangeListener(this);
            }
            scrollBar = null;
        }
        icon = null;
        iconLabel = null;

        if (applyButton != null) {
            applyButton.removeActionListener(this);
            applyButton = null;
        }
        if (previewButton != null) {
            previewButton.removeActionListener(this);
            previewButton = null;
        }

        if (deleteButton != null) {
            deleteButton.removeActionListener(this);
            deleteButton = null;
        }

        if (customApplyButton != null) {
            customApplyButton.removeActionListener(this);
            customApplyButton.removeKeyListener(this);
            customApplyButton = null;
        }
        if (customPreviewButton != null) {
            customPreviewButton.removeActionListener(this);
            customPreviewButton.removeKeyListener(this);
            customPreviewButton = null;
        }

        if (addButton != null) {
            addButton.removeActionListener(this);
            addButton.removeKeyListener(this);
            addButton = null;
        }

        if (changeColorButton != null) {
            changeColorButton.release();
            changeColorButton.removeKeyListener(this);
            changeColorButton = null;
        }
        cancelButton = null;

        if (customCancelButton != null) {
            customCancelButton.removeKeyListener(this);
            customCancelButton = null;
        }
        backgroundLabel = null;
        textAndLineLabel = null;
        shadowLabel = null;
        titleTextLabel = null;
        accent1Label = null;
        accent2Label = null;
        hyperlinkLabel = null;
        followedHyperlinkLabel = null;
        accent3Label = null;
        accent4Label = null;
        accent5Label = null;
        accent6Label = null;

        colorMatrix = null;

        schemeManager = null;
        currentScheme = null;
        schemes = null;
        scrollModel = null;

        if (viewport != null) {
            viewport.removeChangeListener(this);
            viewport = null;
        }
        services = null;
        // undoAction is cleared last, after extraAction at the top has had its chance to undo
        // unapplied previews.
        undoAction = null;
    }
}
