/*
 * Shows the backstage file menu as a vertical column of sixteen toggle tabs, from Start through
 * About. The constructor computes the restricted flag, then builds the buttons and binds them to
 * application commands. layoutButtons places them and sets their enabled state from permissions,
 * then updateButtonStates applies overrides for the current document. A selection in the shared
 * button group comes back through selected(). That method may redirect Save to Save As, releases
 * the history views, and calls dispatchAction, which either fills the owner's content panel or
 * returns to the document. The group's index order is the action number used throughout.
 */
package emo.system.bt.backstage;

import emo.commonkit.FileUtil;
import emo.doors.Document2;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.EToggleButton;
import emo.ebeans.UIConstants;
import emo.file.print.PrintController;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.MessageBox;
import emo.system.Pluggable;
import emo.system.Permissions;
import emo.system.backstage.FileListTheme;
import emo.system.backstage.TabToggleButton;
import emo.system.filebrowser.Theme;

import app.main.edit.file.FileTools;
import modules.editor.main.DialogMediator;
import modules.editor.model.DocumentContext;
import modules.feedback.InfoDialog;
import modules.ofd.viewer.OfdDocument;
import modules.ofd.viewer.OfdLoader;
import modules.ofd.viewer.print.OfdPrinter;
import modules.pdf.document.PdfDocument;
import modules.pdf.document.PdfLoader;
import modules.pdf.print.dialog.PdfPrinter;
import modules.shared.file.access.AccessFlags;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JSeparator;

/**
 * BackstagePanel manages the backstage view: the list of document
 * management tabs (Start, New, Open, Save, etc.). Selecting a tab
 * dispatches the matching action.
 */
public class BackstagePanel extends EPanel implements EButtonGroupListener
{
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;
    int itemWidth;
    int itemHeight;
    public int gapSize;
    public Color colorStart;
    public Color colorEnd;
    public ELabel titleLabel;
    public boolean visible;
    public boolean enabled;

    /**
     * Supplies the command actions, permissions, active document and frame, and document state
     * that every method here reads.
     */
    private AppContext2 appWindow;
    /**
     * Read once from AppContext2.DEFAULT_VIEW_MODE. The value -1 adds the workspace and history
     * rows, and 0 to 2 index the separator colour set.
     */
    private int viewMode;
    /**
     * Hosts the content panel that dispatchAction clears and fills. It also supplies the scroll
     * offset used by paint.
     */
    private ToolbarContext owner;

    // Tab buttons
    private EToggleButton startButton;
    private EToggleButton newButton;
    private EToggleButton openButton;
    private EToggleButton saveButton;
    private EToggleButton saveAsButton;
    private EToggleButton saveWorkspaceButton;
    private EToggleButton propertiesButton;
    private EToggleButton historyButton;
    private EToggleButton printButton;
    private EToggleButton webPreviewButton;
    private EToggleButton closeButton;
    private EToggleButton shareButton;
    private EToggleButton optionsButton;
    private EToggleButton feedbackButton;
    private EToggleButton aboutButton;

    /**
     * Its add order fixes the tab indices: 0 Start, 1 New, 2 Open, 3 Save, 4 Save As, 5 Workspace,
     * 6 Export, 7 Close, 8 Properties, 9 History, 10 Print, 11 Web Preview, 12 Share, 13 Options,
     * 14 Feedback, 15 About.
     */
    private EButtonGroup buttonGroup;
    private JSeparator separatorTop;
    private JSeparator separatorBottom;
    private Image backgroundImage;
    private Permissions permissions;
    /**
     * Set only by computeRestricted in the constructor. It fixes which command the Save button
     * runs and makes selected() turn Save (3) into Save As (4).
     */
    private boolean restricted;
    private EToggleButton exportButton;
    /**
     * Index of the last dispatched tab. selected() compares against it so that clicking the tab
     * already shown does nothing.
     */
    private int selectedIndex;

    public BackstagePanel(AppContext2 appWindow, ToolbarContext owner)
    {
        this.appWindow = appWindow;
        this.owner = owner;
        this.viewMode = AppContext2.DEFAULT_VIEW_MODE;
        setOpaque(false);
        // If the icon is missing, backgroundImage stays null and paint falls back to the gradient.
        ImageIcon bgIcon = IconLoader.getIcon(8216);
        if(bgIcon != null)
        {
            this.backgroundImage = bgIcon.getImage();
        }
        this.permissions = appWindow.getPermissions();
        setPreferredSize(new Dimension(FileListTheme.WIDTH_NARROW, owner.getHeight()));
        // Must run before initButtons, because the Save button's listener is chosen from
        // restricted when the button is created.
        computeRestricted();
        initButtons();
    }

    /** Creates and configures all tab buttons, separators, and action listeners. */
    private void initButtons()
    {
        // Each control is created only while its field is null and is then added. Calling this
        // again re-adds the existing instances instead of building duplicates.
        if(separatorTop == null)
        {
            separatorTop = new JSeparator(0);
            // Modes 0 to 2 pick a colour from BLUE_SET. Any other mode, including -1, uses the
            // overlay colour.
            separatorTop.setBackground(viewMode >= 0 && viewMode <= 2 ? FileListTheme.BLUE_SET[viewMode] : FileListTheme.OVERLAY_COLOR);
            separatorTop.setForeground(FileListTheme.SELECT_OVERLAY);
        }
        add(separatorTop);
        if(separatorBottom == null)
        {
            separatorBottom = new JSeparator(0);
            separatorBottom.setBackground(viewMode >= 0 && viewMode <= 2 ? FileListTheme.BLUE_SET[viewMode] : FileListTheme.OVERLAY_COLOR);
            separatorBottom.setForeground(FileListTheme.SELECT_OVERLAY);
        }
        add(separatorBottom);
        if(startButton == null)
        {
            startButton = new TabToggleButton("开始", IconLoader.getIcon(8215), true, 0, appWindow);
            startButton.setForeground(Theme.FOREGROUND);
        }
        add(startButton);
        if(newButton == null)
        {
            newButton = new TabToggleButton("新建", IconLoader.getIcon(8214), false, 0, appWindow);
            newButton.setForeground(Theme.FOREGROUND);
        }
        add(newButton);
        if(openButton == null)
        {
            openButton = new TabToggleButton("打开", IconLoader.getIcon(8213), false, 0, appWindow);
            openButton.setForeground(Theme.FOREGROUND);
        }
        add(openButton);
        if(saveButton == null)
        {
            saveButton = new TabToggleButton("保存", null, false, 0, appWindow);
            saveButton.setForeground(Theme.FOREGROUND);
            // A restricted document gets command 6 on its Save button instead of 4, the same
            // command the Save As button binds when the document is not a PDF.
            Action saveAction = appWindow.commands.getAction(restricted ? 6 : 4);
            saveButton.addActionListener(saveAction);
        }
        add(saveButton);
        if(saveAsButton == null)
        {
            saveAsButton = new TabToggleButton("另存为", null, false, 0, appWindow);
            saveAsButton.setForeground(Theme.FOREGROUND);
            // The value is 1 only when a document with a view has a path ending in lowercase
            // ".pdf". In that case Save As is always enabled and runs command 28687 instead of 6.
            int pdfToWun = (appWindow.getDocument() == null || appWindow.getDocument().getView() == null
                    || appWindow.getDocument().getPath() == null || !appWindow.getDocument().getPath().endsWith(".pdf")) ? 0 : 1;
            saveAsButton.setEnabled(pdfToWun != 0 ? true : permissions.isCommandEnabled(6));
            int saveAsAction = pdfToWun != 0 ? 28687 : 6;
            Action saveAsCommand = appWindow.commands.getAction(saveAsAction);
            saveAsButton.addActionListener(saveAsCommand);
        }
        add(saveAsButton);
        if(saveWorkspaceButton == null)
        {
            saveWorkspaceButton = new TabToggleButton("保存工作区", null, false, 0, appWindow);
            saveWorkspaceButton.setForeground(Theme.FOREGROUND);
            Action saveWsAction = appWindow.commands.getAction(7);
            saveWorkspaceButton.addActionListener(saveWsAction);
        }
        add(saveWorkspaceButton);
        if(exportButton == null)
        {
            exportButton = new TabToggleButton("输出为", null, false, 0, appWindow);
            exportButton.setForeground(Theme.FOREGROUND);
        }
        add(exportButton);
        if(closeButton == null)
        {
            closeButton = new TabToggleButton("关闭", null, false, 0, appWindow);
            closeButton.setForeground(Theme.FOREGROUND);
            Action closeAction = appWindow.commands.getAction(2);
            closeButton.addActionListener(closeAction);
        }
        add(closeButton);
        if(propertiesButton == null)
        {
            propertiesButton = new TabToggleButton("属性", null, false, 0, appWindow);
            propertiesButton.setForeground(Theme.FOREGROUND);
        }
        add(propertiesButton);
        if(historyButton == null)
        {
            historyButton = new TabToggleButton("历史版本", null, false, 0, appWindow);
            historyButton.setForeground(Theme.FOREGROUND);
            Action historyAction = appWindow.commands.getAction(8);
            historyButton.addActionListener(historyAction);
        }
        add(historyButton);
        if(printButton == null)
        {
            printButton = new TabToggleButton("打印", null, false, 0, appWindow);
            printButton.setForeground(Theme.FOREGROUND);
        }
        add(printButton);
        if(webPreviewButton == null)
        {
            webPreviewButton = new TabToggleButton("网页预览", null, false, 0, appWindow);
            webPreviewButton.setForeground(Theme.FOREGROUND);
            Action webAction = appWindow.commands.getAction(693);
            webPreviewButton.addActionListener(webAction);
        }
        add(webPreviewButton);
        if(shareButton == null)
        {
            shareButton = new TabToggleButton("分享", null, false, 0, appWindow);
            shareButton.setForeground(Theme.FOREGROUND);
        }
        add(shareButton);
        if(optionsButton == null)
        {
            optionsButton = new TabToggleButton("选项", null, false, 0, appWindow);
            optionsButton.setForeground(Theme.FOREGROUND);
            Action optionsAction = appWindow.commands.getAction(190);
            optionsButton.addActionListener(optionsAction);
        }
        add(optionsButton);
        if(feedbackButton == null)
        {
            feedbackButton = new TabToggleButton("反馈", null, false, 0, appWindow);
            feedbackButton.setForeground(Theme.FOREGROUND);
        }
        add(feedbackButton);
        if(aboutButton == null)
        {
            aboutButton = new TabToggleButton("关于", null, false, 0, appWindow);
            aboutButton.setForeground(Theme.FOREGROUND);
            Action aboutAction = appWindow.commands.getAction(281);
            aboutButton.addActionListener(aboutAction);
        }
        add(aboutButton);
        if(buttonGroup == null)
        {
            buttonGroup = new EButtonGroup();
            // Index 0 is recorded and selected before any button is added, so Start is highlighted
            // first and a later click on Start is treated as no change.
            buttonGroup.setMode(3);
            buttonGroup.addEButtonGroupListener(this);
            selectedIndex = 0;
            buttonGroup.setSelectIndex(0);
            // Buttons that have an action listener above run their command on click. For those
            // indices, dispatchAction only switches back to the document.
            buttonGroup.add(startButton);
            buttonGroup.add(newButton);
            buttonGroup.add(openButton);
            buttonGroup.add(saveButton);
            buttonGroup.add(saveAsButton);
            buttonGroup.add(saveWorkspaceButton);
            buttonGroup.add(exportButton);
            buttonGroup.add(closeButton);
            buttonGroup.add(propertiesButton);
            buttonGroup.add(historyButton);
            buttonGroup.add(printButton);
            buttonGroup.add(webPreviewButton);
            buttonGroup.add(shareButton);
            buttonGroup.add(optionsButton);
            buttonGroup.add(feedbackButton);
            buttonGroup.add(aboutButton);
        }
    }

    /** Positions and enables all tab buttons based on current permissions and doc state. */
    public void layoutButtons(int width, int height)
    {
        // Top block stacks from y = 30 in 34-high rows, all DPI-scaled. Before scaling and without
        // the workspace and history rows: separator at 108, save at 118, share ends at 390.
        int startY = UIConstants.DPIAdjust(30);
        // Before scaling, the rows fall at: start 30, new 64, open 98, separator 142, save 152,
        // and so on in 34-pixel steps to share at 390, ending at 424, without the workspace and
        // history rows.
        int itemH  = UIConstants.DPIAdjust(34);
        int margin = UIConstants.DPIAdjust(20);

        startButton.setBounds(0, startY, getWidth(), itemH);
        startY += itemH;
        newButton.setBounds(0, startY, getWidth(), itemH);
        newButton.setEnabled(permissions.isCommandEnabled(0));
        startY += itemH;
        openButton.setBounds(0, startY, getWidth(), itemH);
        openButton.setEnabled(permissions.isCommandEnabled(1));
        // Leaves ten scaled pixels before the separator, and the separator takes ten more, so Save
        // begins twenty pixels below the Open row.
        startY += itemH + UIConstants.DPIAdjust(10);
        separatorTop.setBounds(margin, startY, getWidth() - 2 * margin, UIConstants.DPIAdjust(10));
        startY += UIConstants.DPIAdjust(10);
        saveButton.setBounds(0, startY, getWidth(), itemH);
        saveButton.setEnabled(permissions.isCommandEnabled(4));
        startY += itemH;
        saveAsButton.setBounds(0, startY, getWidth(), itemH);
        // Uses the same PDF test as initButtons, so Save As stays enabled for an open PDF even
        // when permission 6 is off.
        boolean showPdfAsWun = (appWindow.getDocument() != null && appWindow.getDocument().getView() != null
                && appWindow.getDocument().getPath() != null && appWindow.getDocument().getPath().endsWith(".pdf"));
        saveAsButton.setEnabled(showPdfAsWun ? true : permissions.isCommandEnabled(6));
        startY += itemH;
        // The workspace row exists only in view mode -1. Otherwise it keeps whatever bounds it had
        // and the rows below move up by one row.
        if(viewMode == -1)
        {
            saveWorkspaceButton.setBounds(0, startY, getWidth(), itemH);
            saveWorkspaceButton.setEnabled(permissions.isCommandEnabled(7));
            startY += itemH;
        }
        exportButton.setBounds(0, startY, getWidth(), itemH);
        exportButton.setEnabled(permissions.isCommandEnabled(2));
        startY += itemH;
        closeButton.setBounds(0, startY, getWidth(), itemH);
        closeButton.setEnabled(permissions.isCommandEnabled(2));
        startY += itemH;
        propertiesButton.setBounds(0, startY, getWidth(), itemH);
        propertiesButton.setEnabled(permissions.isCommandEnabled(16));
        startY += itemH;
        // Like the workspace row, history is shown only when viewMode is -1.
        if(viewMode == -1)
        {
            historyButton.setBounds(0, startY, getWidth(), itemH);
            historyButton.setEnabled(permissions.isCommandEnabled(8));
            startY += itemH;
        }
        printButton.setBounds(0, startY, getWidth(), itemH);
        printButton.setEnabled(permissions.isCommandEnabled(14));
        startY += itemH;
        webPreviewButton.setBounds(0, startY, getWidth(), itemH);
        webPreviewButton.setEnabled(permissions.isCommandEnabled(693));
        startY += itemH;
        shareButton.setBounds(0, startY, getWidth(), itemH);
        // Share depends only on whether an active frame exists, not on a permission.
        shareButton.setEnabled(appWindow.getActiveFrame() != null);
        startY += itemH;
        // The bottom block needs 2 rows plus 50 scaled pixels. Any spare height pushes it to the
        // foot of the panel. For example, with height 700 and startY 424, available is 276 and
        // needed is 118, so the gap is 158 and About ends at 694.
        int gap = 0;
        int available = getHeight() - startY;
        int needed = 2 * itemH + UIConstants.DPIAdjust(50);
        if(available > needed)
        {
            gap = available - needed;
        }
        startY += gap;
        separatorBottom.setBounds(margin, startY, getWidth() - 2 * margin, UIConstants.DPIAdjust(10));
        startY += UIConstants.DPIAdjust(10);
        optionsButton.setBounds(0, startY, getWidth(), itemH);
        optionsButton.setEnabled(permissions.isCommandEnabled(190));
        startY += itemH;
        feedbackButton.setBounds(0, startY, getWidth(), itemH);
        feedbackButton.setEnabled(permissions.isCommandEnabled(281));
        startY += itemH;
        aboutButton.setBounds(0, startY, getWidth(), itemH);
        aboutButton.setEnabled(permissions.isCommandEnabled(281));
        // Re-highlights the last dispatched tab after the buttons are repositioned.
        buttonGroup.setSelectIndex(selectedIndex);
        // Runs after the permission-based enables so that its document-specific disables override
        // them.
        updateButtonStates();
        updateUI();
    }

    /** Enables or disables buttons depending on whether a document is open and active. */
    private void updateButtonStates()
    {
        // With no active document, only Export is forced off and the other buttons keep their
        // permission-based state.
        if(appWindow.getActiveDocument() == null)
        {
            exportButton.setEnabled(false);
            return;
        }
        // Set only when the active frame is iconified. A missing frame counts as not iconified.
        boolean isFrameIcon = false;
        JInternalFrame activeFrame = appWindow.getActiveFrame();
        if(activeFrame != null && activeFrame.isIcon())
        {
            isFrameIcon = activeFrame.isIcon();
        }
        // Above state 2, only PDF and OFD paths are changed, compared case-insensitively. A null
        // path or any other extension leaves every button as layoutButtons set it.
        if(appWindow.docState > 2)
        {
            String docPath = appWindow.getDocument().getPath();
            if(docPath == null)
            {
                return;
            }
            // A PDF keeps Share enabled but loses Save, Export, Properties, Web Preview and
            // Options. Workspace and History are also turned off when their rows are shown in mode
            // -1.
            if(docPath.toLowerCase().endsWith(".pdf"))
            {
                saveButton.setEnabled(false);
                exportButton.setEnabled(false);
                propertiesButton.setEnabled(false);
                webPreviewButton.setEnabled(false);
                optionsButton.setEnabled(false);
                if(viewMode == -1)
                {
                    saveWorkspaceButton.setEnabled(false);
                    historyButton.setEnabled(false);
                    return;
                }
                return;
            }
            // An OFD keeps Save but loses Share, along with Export, Properties, Web Preview and
            // Options.
            if(docPath.toLowerCase().endsWith(".ofd"))
            {
                exportButton.setEnabled(false);
                propertiesButton.setEnabled(false);
                webPreviewButton.setEnabled(false);
                shareButton.setEnabled(false);
                optionsButton.setEnabled(false);
                if(viewMode == -1)
                {
                    saveWorkspaceButton.setEnabled(false);
                    historyButton.setEnabled(false);
                    return;
                }
                return;
            }
            return;
        }
        // In state 2, Export is off when the frame is iconified, or when the editor's document
        // context reports fewer than one page. A pluggable that is not a DialogMediator, or a null
        // context, leaves Export on.
        if(appWindow.docState == 2)
        {
            if(isFrameIcon)
            {
                exportButton.setEnabled(!isFrameIcon);
                return;
            }
            boolean exportEnabled = true;
            Pluggable pluggable = appWindow.getPluggable();
            if(pluggable != null && pluggable instanceof DialogMediator)
            {
                DocumentContext ctx = ((DialogMediator) pluggable).getDocumentContext();
                if(ctx != null && ctx.getPageCount() < 1)
                {
                    exportEnabled = false;
                }
            }
            exportButton.setEnabled(exportEnabled);
            return;
        }
        // In states below 2, only the iconified check decides Export.
        exportButton.setEnabled(!isFrameIcon);
    }

    /** Dispatches the selected backstage action, starting the corresponding app operation. */
    public void dispatchAction(int action)
    {
        // Every dispatch first empties the content panel and drops its references, so a tab that
        // selects a page always starts from a blank panel.
        owner.getPanel().removeAll();
        owner.getPanel().clearReference();
        switch(action)
        {
            case 0:
                owner.getPanel().select(action);
                // falls through to case 1
            case 1:
                owner.getPanel().select(action);
                break;
            case 2:
                owner.getPanel().select(action);
                break;
            // These tabs, plus Close (7), run their command through the button's own action
            // listener. The backstage only hands the window back to the document.
            case 3:
            case 4:
            case 5:
            case 11:
            case 13:
            case 15:
                appWindow.switchDocument(null, false);
                break;
            case 6:
                owner.getPanel().select(action);
                break;
            case 7:
                appWindow.switchDocument(null, false);
                break;
            case 8:
                owner.getPanel().select(action);
                break;
            // For a PDF or OFD in states above 2, printing opens the viewer's own print dialog on
            // the model's source, after returning to the document. Any other path in that state
            // does nothing.
            case 10:
                if(appWindow.docState > 2)
                {
                    if(appWindow.getDocument().getPath().toLowerCase().endsWith(".pdf"))
                    {
                        // The printer check runs after the document is loaded. With no printer,
                        // the message keyed w10016 is shown and the backstage stays open.
                        PdfDocument pdfDoc = PdfLoader.getDocument(appWindow);
                        if(PrintController.getPrinters() != null && PrintController.getPrinters().length > 0)
                        {
                            appWindow.switchDocument(null, false);
                            new PdfPrinter(appWindow.getFrame(), pdfDoc.getView().getModel().getSource());
                        }
                        else
                        {
                            MessageBox.show(appWindow.getFrame(), "w10016");
                        }
                    }
                    else if(appWindow.getDocument().getPath().toLowerCase().endsWith(".ofd"))
                    {
                        OfdDocument ofdDoc = OfdLoader.getDocument(appWindow);
                        ofdDoc.prepare();
                        if(PrintController.getPrinters() != null && PrintController.getPrinters().length > 0)
                        {
                            appWindow.switchDocument(null, false);
                            new OfdPrinter(appWindow.getFrame(), ofdDoc.getModel().getSource());
                        }
                        else
                        {
                            MessageBox.show(appWindow.getFrame(), "w10016");
                        }
                    }
                }
                else if(PrintController.getPrinters() != null && PrintController.getPrinters().length > 0)
                {
                    // For other documents, the print page is shown only when at least one printer
                    // exists. Otherwise the backstage panel is hidden before the message box
                    // appears.
                    owner.getPanel().select(action);
                }
                else
                {
                    owner.setPanelVisible(false);
                    MessageBox.show(appWindow.getFrame(), "w10016");
                }
                break;
            case 12:
                owner.getPanel().select(action);
                break;
            // Feedback has no button listener, so the info dialog is opened here after returning
            // to the document.
            case 14:
                appWindow.switchDocument(null, false);
                new InfoDialog(appWindow, appWindow.getFrame());
                break;
        }
        owner.getPanel().updateUI();
    }

    /** Called when the button group selection changes; dispatches the new action. */
    public void selected(EButtonGroup buttonGroup, int groupIndex)
    {
        // Events from any other group are ignored.
        if(!buttonGroup.equals(this.buttonGroup))
        {
            return;
        }
        int action = buttonGroup.getSelectIndex();
        // Reselecting the tab already dispatched returns before any history view is released or
        // any action runs.
        if(selectedIndex == action)
        {
            return;
        }
        // The redirect happens before dispatch and before recording, so a restricted Save is
        // stored as index 4. A later click on Save again passes the equality check and redirects
        // once more.
        if(action == 3 && restricted)
        {
            action = 4;
        }
        // Any tab other than the history tab (9) releases the history views
        if(action != 9)
        {
            // Each shared history resource is stopped or closed, then released and cleared, so
            // these checks skip it on the next switch.
            if(PageMetrics.activeViewer != null)
            {
                PageMetrics.activeViewer.close();
                PageMetrics.activeViewer.release();
                PageMetrics.activeViewer = null;
            }
            if(PageMetrics.activePreview != null)
            {
                PageMetrics.activePreview.stop();
                PageMetrics.activePreview.release();
                PageMetrics.activePreview = null;
            }
            if(PageMetrics.activeLoader != null)
            {
                PageMetrics.activeLoader.stop();
                PageMetrics.activeLoader.release();
                PageMetrics.activeLoader = null;
            }
        }
        dispatchAction(action);
        // Recorded after dispatch, so the comparison above during dispatch still sees the previous
        // tab.
        selectedIndex = action;
    }

    /** Programmatically selects a tab by index. */
    public void setSelectedIndex(int mode)
    {
        // selectedIndex is set before dispatching. If the group reports this change to selected(),
        // that call finds the index already recorded and returns, so the action runs once. Unlike
        // selected(), this path neither redirects Save nor releases the history views.
        buttonGroup.setSelectIndex(mode);
        selectedIndex = mode;
        dispatchAction(mode);
    }

    /** Returns the currently selected tab index. */
    public int getSelectedIndex()
    {
        // An index of -1 is reported as 0, the Start tab.
        return selectedIndex == -1 ? 0 : selectedIndex;
    }

    /**
     * Determines whether the current document is in a restricted state
     * (read-only, locked, etc.) in which Save is redirected to Save As.
     */
    private void computeRestricted()
    {
        // With no workspace document, nothing is restricted and Save keeps command 4.
        Document2 document = appWindow.getWorkspace().document;
        if(document == null)
        {
            restricted = false;
            return;
        }
        FileTools tracked = document.getFileTools();
        int versionNum = tracked.getVersion();
        String path = document.getFilePath();
        // Because && binds tighter than ||, each && group is one condition, and any single true
        // condition makes the document restricted. For example, a document that is not read-only,
        // has version 3, is not locked, exists on disk, has no extra properties, sits outside
        // Temporary Internet Files and fails the TEMP_FLAG test is not restricted.
        restricted = (document.isReadOnly() || versionNum == 2 || versionNum == 0 || !tracked.locked && versionNum == 1 && !appWindow.getSettings().ignoresReadOnly() && tracked.isAllowed(AccessFlags.READ_ONLY_FLAG, path) || tracked.locked && !appWindow.getRecentFiles().contains(path, 1) || path.indexOf("Temporary Internet Files") != -1 || (tracked.getExtraProperties() == null && !FileUtil.isExistingFile(new File(path))) || (tracked.getExtraProperties() != null && "true".equals(tracked.getExtraProperties().getProperty("saveAS"))) || tracked.isAllowed(FileTools.TEMP_FLAG, path));
    }

    /** Paints the scrollable backstage background with a background image or gradient. */
    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        int panelW = getWidth();
        int panelH = getHeight();
        int mode = AppContext2.DEFAULT_VIEW_MODE;
        // Stretch height: the panel height when there is no image or the panel is at least as tall
        // as the image, otherwise the image's own height.
        int imgHeight = (backgroundImage == null || panelH >= backgroundImage.getHeight(null)) ? panelH : backgroundImage.getHeight(null);
        // Tests the static default mode rather than the viewMode field. Modes 0 to 2, or a missing
        // image, get the purple-to-teal gradient.
        if(mode >= 0 && mode <= 2 || backgroundImage == null)
        {
            EBeanUtilities.drawVerticalGradient(g2d, 0, 0, panelW, panelH, panelW - 1, FileListTheme.PURPLE_SET[mode], FileListTheme.TEAL_SET[mode], null, null);
        }
        else
        {
            // Shifts the image up by the scroll offset and stretches it to the full width and to
            // imgHeight plus the offset. For example, with a 600-high panel, an 800-high image and
            // offset 100, it draws from y = -100 with height 900.
            g2d.drawImage(backgroundImage, 0, -owner.getScrollOffset(), panelW, imgHeight + owner.getScrollOffset(), this);
        }
        // Children are painted after the background. Because the panel is not opaque, the buttons
        // appear over the image or gradient.
        super.paint(g);
    }

    /** Releases all button references and the button group listener. */
    public void release()
    {
        // Removing this panel as listener before dropping the group ensures selected() no longer
        // receives group events.
        if(buttonGroup != null)
        {
            buttonGroup.removeEButtonGroupListener(this);
            buttonGroup = null;
        }
        colorStart = null;
        colorEnd = null;
        titleLabel = null;
        startButton = null;
        newButton = null;
        openButton = null;
        saveButton = null;
        saveAsButton = null;
        saveWorkspaceButton = null;
        propertiesButton = null;
        historyButton = null;
        printButton = null;
        webPreviewButton = null;
        closeButton = null;
        shareButton = null;
        optionsButton = null;
        feedbackButton = null;
        aboutButton = null;
    }
}
