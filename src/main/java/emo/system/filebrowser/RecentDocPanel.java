/*
 * Shows the documents home page: a side bar, a toolbar row with a recent-documents tab and a
 * cloud-documents tab, a search box, a file list or tile grid and, when the embedded browser is
 * supported, a web panel on the right. The constructor registers listeners and starts browser
 * loading on a background thread, and onShow builds the component tree once through buildContent.
 * buildContent calls buildToolbar, which calls reloadList and then buildMenus. reloadList and
 * loadItems fill the shared listModel from the recent-file list and recent cloud files (cloudMode
 * 0) or from the cloud folder at currentPath (cloudMode 1), and the sort methods reorder that
 * model in place. Layout is absolute: doLayout and layoutComponents set every bound by hand, and
 * in the grid modes rebuildItemViews turns the model into tiles that layoutItems places; the
 * static viewMode, cloudMode, app, searchText and browsers are shared by all instances.
 */
package emo.system.filebrowser;

import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EButtonMenu;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.EPopupMenu;
import emo.ebeans.UIConstants;
import emo.net.SimpleFileinfo;
import emo.system.paint.ArrowPainterBase;
import emo.system.browser.YozoBrowser;
import emo.system.browser.YozoBrowserFactory;
import emo.system.browser.YozoBrowserLoadException;
import emo.system.browser.YozoScriptObject;
import emo.system.AppContext2;
import emo.system.EntryHandler;
import emo.system.MessageBox;
import emo.system.PlatformHelper;
import emo.system.IconLoader;
import emo.commonkit.ColorUtil;
import emo.commonkit.UrlOpener;
import emo.commonkit.FileUtil;
import emo.net.FileSystem;
import emo.net.cloud.FtpContext;
import emo.net.cloud.FtpFileSystem;
import emo.net.cloud.FtpFileSystemPanel;
import emo.net.cloud.LoginDialog;
import emo.net.cloud.ShareDialog;
import emo.system.backstage.FileOpener;
import emo.system.backstage.FileInfoComparator;
import emo.system.backstage.TemplateItem;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Serves as the entry handler for the documents page and as its own listener for buttons, the tab
 * group, mouse, focus, keys and global key events. The focus, key and most mouse callbacks are
 * empty, so its input handling lives in actionPerformed, selected, mouseReleased and
 * eventDispatched.
 */
public class RecentDocPanel extends EntryHandler implements ActionListener, KeyListener, MouseListener, FocusListener,
        EButtonGroupListener,AWTEventListener{
    /**
     * Static view mode read by the layout, icon-size and tile code: 0 is the plain list with
     * 48-pixel rows and 32-pixel icons, 1 is a grid of 438x84 tiles with 64-pixel icons, and 3 is
     * a grid of 210x280 tiles with 128-pixel icons. Choosing the name or size sort resets it to 0.
     */
    static int viewMode=0; // 0-list 1-grid 3：图标
    /**
     * Static context overwritten by every constructor; the static openItem reads it, so openItem
     * needs a panel to have been created first.
     */
    static AppContext2 app;
    /**
     * Row height last handed to fileList by layoutComponents, derived from viewMode (48, 84 or 280
     * pixels before DPI adjustment).
     */
    int cellHeight;

    /**
     * Cloud user panel, created lazily by buildUserPanel during the first home layout and placed
     * near the top-right corner of contentPanel.
     */
    private JComponent userPanel;
    private JScrollPane listScroll;
    private FileList2 fileList;
    /**
     * Model behind fileList and the source for rebuildItemViews; reloadList, loadItems and the
     * three sort methods clear and refill it, so grid tiles built from it must be rebuilt after
     * any of those calls.
     */
    DefaultListModel listModel;
    /**
     * Static tab state matching the tab group index: 0 lists recent local files plus recent cloud
     * files, 1 browses the cloud folder at currentPath. Being static, a new panel starts with
     * whatever value the previous one left.
     */
    static int cloudMode=0; // 0-最近访问, 1-云文档

    /**
     * Holds the toolbar buttons and the list scroll pane; the up, refresh and tab handlers detach
     * it while the model is refilled and attach it again before laying it out.
     */
    EPanel listPanel;
    int startMode;
    /**
     * Cloud folder being browsed, starting at "/". The up button cuts its last segment ("/a/b"
     * becomes "/a", "/a" becomes "/") and reloadList shows it in pathLabel with every "/" turned
     * into " > ".
     */
    String currentPath = "/";
    public StartPanel sideBar;

    public EPanel contentPanel;

    private TabToggleButton recentTab;
    private TabToggleButton cloudTab;
    LabeledComboPanel searchBox;
    private EPanel browserPanel;
    private EPanel emptyPanel;

    /**
     * Last non-empty text given to search; static, so it outlives the panel that set it.
     */
    private static String searchText = "";
    public static int defaultSort = 3;

    private EMenuItem upButton, clearButton, refreshButton;
    private EButtonMenu sortMenu;
    private EMenuItem sortOrderButton;
    private EMenuItem filterButton;
    private EMenuItem[] sortItems;

    private ELabel pathLabel;

    private EButtonGroup tabGroup;

    /**
     * Light grey used for the line border around the search box.
     */
    private final Color borderColor = ColorUtil.getColor(220, 220, 220);

    // JXBrowser
    private BrowserView browserView;
    private ArrowPainterBase painter;
    /**
     * Horizontal space reserved for the browser panel: 260 DPI-adjusted pixels when the browser is
     * supported, otherwise 0. doLayout sets it, and layoutComponents and buildUserPanel read it,
     * so doLayout has to run before them.
     */
    private int browserWidth;
    /**
     * Width left for the tabs, search box and list after taking the side bar, the browser column
     * and a 28-pixel margin from the panel width.
     */
    private int contentWidth;
    /**
     * Tile container for the grid modes; layoutItems and the delete handler only touch it when it
     * is non-null.
     */
    private EPanel gridPanel;
    /**
     * Tiles for grid modes 1 and 3, rebuilt from listModel by rebuildItemViews; layoutItems casts
     * every element to EButton when placing them.
     */
    private Vector items = new Vector();
    private EPanel rootPanel;

    /**
     * Selects what buildContent and doLayout show: 0 is the home view with side bar and content,
     * any other value shows detailPage alone; switchMode changes it.
     */
    private int layoutMode = 0; // 0-home, 1-portal page
    private WebPortalPanel detailPage;
    /**
     * Identifier handed to the portal page when it is created or switched in buildContent.
     */
    private int detailId;
    /**
     * Read once in the constructor; it decides whether the browser column is reserved, whether the
     * skill page is loaded and how the search box is positioned.
     */
    private boolean browserSupported;
    private EMenuItem shareButton;

    private EMenuItem deleteButton;
    private FileTypePopup popup;

    /**
     * Bit mask of file-type groups tested by loadItems (0x1, 0x10, 0x100, 0x1000 and 0x10000); 0
     * means every file is listed.
     */
    int filterFlags = 0;

    /**
     * Tile that share, delete and the context menu act on in grid modes 1 and 3.
     */
    ItemView selectedView;

    EPopupMenu contextMenu;
    /**
     * Cleared on every mouse release over this panel or a tile.
     */
    boolean pressed;
    /**
     * Scratch lists reused by loadItems in cloud mode so folders and files can be sorted
     * separately, with folders entering listModel first.
     */
    private ArrayList folders;
    private ArrayList files;
    /**
     * Comparator reused for cloud folder listings, always set to sort type 3.
     */
    private FileInfoComparator comparator;

    /**
     * Set and cleared by eventDispatched from application-wide key events so Ctrl+O can be
     * recognised wherever focus is.
     */
    private boolean ctrlDown;

    /**
     * Per-file scratch timestamp in loadItems: the time of a matching entry in the system Recent
     * directory when one exists, otherwise the file's own modification time.
     */
    private long lastModified;

    /**
     * Set by loadItems when the system Recent directory holds an entry matching the current file.
     */
    private boolean foundRecent = false;

    /* 排序方式，升序or降序 */
    private boolean ascending;

    /**
     * Static browser array shared across panels; loadBrowsers is only started while it is null,
     * and dispose disposes each non-null entry and sets the array back to null so the next
     * constructor loads again.
     */
    public static YozoBrowser[] browsers;
    public static YozoScriptObject[] scriptObjects;

    /**
     * Passes no entry info to EntryHandler, stores the context statically and caches browser
     * support. Unless the application is embedded it listens to every key event in the process
     * through the default toolkit, which dispose removes under the same condition.
     */
    public RecentDocPanel(AppContext2 app) {
        super(null);
        this.app = app;
        this.startMode = AppContext2.defaultStartMode;

        browserSupported = YozoBrowserFactory.isSupportYozoBrowser();
        this.addMouseListener(this);
        if (!AppContext2.embedded)
            Toolkit.getDefaultToolkit().addAWTEventListener(this,
                    AWTEvent.KEY_EVENT_MASK);
        if (browserSupported && browsers == null)
            loadBrowsers();

    }

    /**
     * Runs BrowserInitTask on a new thread so the constructor returns without waiting for the
     * browsers.
     */
    public void loadBrowsers() {
        new Thread(new BrowserInitTask(this)).start();
    }

    @Override
    public boolean canOpen(Object info) {
        return true;
    }

    @Override
    public void onShow(Object info) {
        if (getComponentCount() == 0) {
            buildContent();
            doLayout();
        }
    }

    @Override
    public boolean onHide(Object info) {
        dispose();
        return true;
    }

    /**
     * Layout this container and its children.
     */
    @Override
    public void doLayout() {
        // Lays out by absolute bounds in two modes: home (side bar, content row, browser column)
        // or the full-size portal page.
        super.doLayout();

        int w = getWidth();
        int h = getHeight();

        // Negative sizes skip layout; a zero size still passes and produces zero or negative child
        // widths.
        if (w < 0 || h < 0) {
            return;
        }

        // rootPanel always fills the panel, whatever the layout mode.
        rootPanel.setBounds(0, 0, w, h);
        switch (layoutMode) {
            case 0: {
            	browserWidth =  browserSupported ? UIConstants.DPIAdjust(260) : 0;
                // Example with a 1400-pixel panel, DPI factor 1, supported browser and a 200-pixel
                // side bar: 1400 - 200 - 260 - 28 gives a content width of 912.
                this.contentWidth = w - Theme.sideBarWidth - browserWidth - UIConstants.DPIAdjust(28);

                sideBar.setBounds(0, 0, Theme.sideBarWidth, h);
                sideBar.doLayout();
                // contentPanel must be sized before the user panel is built below, because
                // buildUserPanel positions it from contentPanel's width.
                contentPanel.setBounds(Theme.sideBarWidth, 0, w - Theme.sideBarWidth, h);

                // 按钮搜索框这一行布局
                buildUserPanel();

                // 搜索框大小
                int boxWidth = Theme.searchWidth;
                // Space kept free left of the search box for the two tabs: 218 DPI-adjusted pixels
                // plus the cloud tab width.
                int expectLabelWidth = UIConstants.DPIAdjust(218) + Theme.cloudTabWidth;

                // 最近浏览文档|云文档
                if (browserSupported) {

                    // Shrinks the search box so the tabs keep their space. With contentWidth 912,
                    // a 300-pixel box and 318 reserved, 612 is enough and the box stays 300; with
                    // contentWidth 500, 200 is too little and the box becomes 500 - 318 = 182.
                    if (this.contentWidth - boxWidth < expectLabelWidth) {
                        boxWidth = this.contentWidth - expectLabelWidth;
                    }

                    // Right-aligns the box at the content width, 15 pixels from the top.
                    searchBox.setBounds(this.contentWidth - boxWidth,
                            UIConstants.DPIAdjust(15), boxWidth, Theme.searchHeight);

                } else {
                    // Without a browser column the user panel occupies the right end, so the same
                    // shrink rule also subtracts its width and the box sits to its left.
                    if (this.contentWidth - userPanel.getWidth() - boxWidth < expectLabelWidth) {
                        boxWidth = this.contentWidth - userPanel.getWidth() - expectLabelWidth;
                    }

                    searchBox.setBounds(this.contentWidth - userPanel.getWidth() - boxWidth,
                            UIConstants.DPIAdjust(15), boxWidth, Theme.searchHeight);
                }

                // Places the tabs, toolbar and list; relies on browserWidth computed above.
                layoutComponents();
                // The browser column starts 12 pixels right of the content area at the same top
                // (70) as the list and stops 90 pixels short of the bottom.
                if (browserSupported) {
                    browserPanel.setBounds(this.contentWidth + UIConstants
                                            .DPIAdjust(12), UIConstants.DPIAdjust(70), browserWidth,
                                    getHeight() - UIConstants.DPIAdjust(90));
                }
                break;
            }
            // Any layout mode other than 0 sizes only the portal page, filling the panel.
            default: {
                if (detailPage != null) {
                    detailPage.setBounds(0, 0, w, h);
                    detailPage.doLayout();
                }
                break;
            }
        }
    }

    /**
     * Creates the side bar once with the theme height; doLayout later stretches it to the full
     * panel height.
     */
    public void createSideBar() {
        if (sideBar == null) {
            sideBar = new StartPanel(app, this);
            sideBar.setBounds(0, 0, Theme.sideBarWidth, Theme.sideBarHeight);
        }
    }

    /**
     * Creates contentPanel, both tabs, the tab group, the search box, the browser panel and the
     * empty panel, each only when still null, so repeated builds reuse them. reloadList and
     * buildMenus run on every call, in that order.
     */
    public void buildToolbar() {
    	   // Loaded on every call but used only when one of the two image panels is first created.
    	   Image image = IconLoader.getIcon(8284).getImage();
        if (contentPanel == null) {
            contentPanel = new EPanel();
        }
        if (recentTab == null) {
            recentTab = new TabToggleButton(this, "最近访问", 3);
            recentTab.setBorderPainted(false);
            recentTab.addActionListener(this);
            recentTab.setFont(new Font(UIConstants.FONT_NAME, Font.BOLD, UIConstants.DPIAdjust(13)));
            contentPanel.add(recentTab);
        }
        if (cloudTab == null) {
            cloudTab = new TabToggleButton(this, "云文档", 3);
            cloudTab.setBorderPainted(false);
            cloudTab.addActionListener(this);
            cloudTab.setFont(new Font(UIConstants.FONT_NAME, Font.BOLD, UIConstants.DPIAdjust(13)));
            contentPanel.add(cloudTab);
        }
        if(tabGroup == null){
            tabGroup = new EButtonGroup();
            tabGroup.addEButtonGroupListener(this);
            tabGroup.add(recentTab);
            tabGroup.add(cloudTab);
            // Starts with the recent-documents tab selected.
            tabGroup.setSelectIndex(0);
        }
        if(searchBox == null){
            ImageIcon searchIcon = IconLoader.getIcon(8285);
            searchBox = new LabeledComboPanel(this, "搜索文档、模板...", Theme.searchWidth, searchIcon);
            searchBox.addKeyListener(this);
            searchBox.setBorder(BorderFactory.createLineBorder(borderColor));
            contentPanel.add(searchBox);
        }
        if(browserPanel == null){
            browserPanel = new ImagePanel2(this, image);
            browserPanel.setLayout(new BorderLayout());
            contentPanel.add(browserPanel);

            // The skill page is only loaded when the browser is supported; otherwise the panel
            // shows just its image.
            if (browserSupported) {
                loadSkillBrowser();
            }
        }
        if(emptyPanel == null){
            emptyPanel = new ImagePanel2(this, image);
        }
        // 加载文件列表
        reloadList();
        // 常用菜单（过滤器/排序/刷新/清除）
        buildMenus();
    }

    /**
     * Reuses rootPanel and clears it first so a rebuild never stacks old children, then fills it
     * for the current layoutMode.
     */
    public void buildContent() {
        if (rootPanel == null) {
            rootPanel = new EPanel();
        } else {
            rootPanel.removeAll();
        }

        switch (layoutMode) {
            // Home view: side bar on the left, then the toolbar and list content.
            case 0: {
                createSideBar();
                rootPanel.add(sideBar);
                buildToolbar();
                rootPanel.add(contentPanel);
                break;
            }
            // Portal view: an existing page is switched to detailId, otherwise one is created for
            // it.
            default:
                if (detailPage != null) {
                    detailPage.switchType(detailId);
                } else {
                    detailPage = new WebPortalPanel(app, this, 0, detailId, true);
                }
                rootPanel.add(detailPage);
                break;
        }
        // Adding a child the container already holds moves it rather than duplicating it, so
        // repeated builds leave a single rootPanel.
        add(rootPanel);
    }

    /**
     * Replaces the visible view in one step: clear, record mode and id, rebuild, lay out, refresh.
     * For example switchMode(1, id) swaps the home view for the portal page and switchMode(0, 0)
     * brings the home view back.
     */
    public void switchMode(int mode, int id) {
        rootPanel.removeAll();
        layoutMode = mode;
        detailId = id;
        buildContent();
        doLayout();
        updateUI();
    }

    /**
     * 在最近文件中搜索
     * @param text 搜索文本
     * @param transform 路径
     * @return 匹配的文件；文本为空或路径不为空时返回 null
     */
    public List search(String text, String transform) {
        // Empty text returns null before searchText is touched; a null text throws here.
        if (text.length() == 0) {
            return null;
        }

        searchText = text;
        ArrayList list = new ArrayList();
        // Only a null or blank transform runs the search; any other value returns null.
        if (transform == null || transform.trim().length() == 0) {
            String[] paths = app.getRecentFileList().getPaths();
            if(paths != null){
                int size = paths.length;
                for (int i = 0; i < size; i++) {
                    // Scans at most the first ten recent paths (indexes 0 to 9); each may be a
                    // folder searched recursively by collectMatches.
                    if (i > 9) {
                        break;
                    }
                    File file = new File(paths[i]);
                    collectMatches(file, searchText, list);
                }
            }
            return list;
        }

        return null;
    }

    /**
     * 从指定的文件中取得所有符合条件的文件
     * @param file 文件或文件夹
     * @param text 文件名中要包含的文本
     * @param list 结果列表
     */
    public static void collectMatches(File file, String text, List list) {
        // Walks a file tree depth first and appends matching files to list; paths that no longer
        // exist add nothing.
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null for folders that cannot be read, and those are skipped.
            if (files != null && files.length > 0) {
                File[] fileArray = files;
                int length = files.length;

                for (int i = 0; i < length; ++i) {
                    File f = fileArray[i];
                    collectMatches(f, text, list);
                }
            }
        } else if (file.isFile()) {
            String name = file.getName();
            // Only the last extension is stripped, so "report.final.docx" is matched as
            // "report.final"; a name with no dot is tested whole, and the match is case-sensitive.
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                name = name.substring(0, dot);
            }
            if (name.contains(text)) {
                list.add(file);
            }
        }
    }

    /**
     * Dispatches on the identity of the event source, so each button must be the same instance
     * that was registered.
     */
    public void actionPerformed(ActionEvent e) {
        Object command = e.getSource();
        if (command == upButton) { // 返回上一级
            // Clears the cloud configuration's folderId before moving up a level.
            if(FtpContext.getConfig() != null) {
                FtpContext.getConfig().setProperty("folderId", "");
            }
            // A path with no "/" at all leaves the view unchanged.
            int index = this.currentPath.lastIndexOf("/");
            if (index == 0) {
                this.currentPath = "/";
            } else if (index > 0){
                this.currentPath = this.currentPath.substring(0, index);
            } else {
                return;
            }
            // listPanel is detached while the model is refilled and tiles rebuilt, then attached
            // again and laid out.
            contentPanel.remove(listPanel);
            reloadList();
            // Grid modes draw tiles built from the model, so they are rebuilt after the reload;
            // the list mode reads the model directly.
            if (viewMode == 1 || viewMode == 3) {
            	rebuildItemViews();
            }
            contentPanel.add(listPanel);
            layoutComponents();
        } else if (command == refreshButton) {
            contentPanel.remove(listPanel);
            reloadList();
            if (viewMode == 1 || viewMode == 3) {
            	rebuildItemViews();
            }
            contentPanel.add(listPanel);
            layoutComponents();
        } else if (command == sortOrderButton) {
            // Flips the direction, swaps icon and tooltip, then re-sorts by whichever criterion is
            // checked: size if the third item is, name if the second is, time otherwise.
            ascending = ! ascending;
            sortOrderButton.setIcon(ascending ? IconLoader.getIcon(8330) : IconLoader.getIcon(8299));
            sortOrderButton.setToolTipText(ascending ? "升序" : "降序");
            sortOrderButton.updateUI();

            if (sortItems != null) {
                if(sortItems[2].isSelected()){
                    sortBySize();
                }else if(sortItems[1].isSelected()){
                    sortByName();
                }else{
                    sortByTime();
                }
                // Reassigns the viewport so the list is shown again after the model was refilled.
                listScroll.setViewportView(fileList);
            }
        } else if (command == sortItems[0]) { // 按修改时间排序
            // The three sort items act as a hand-made radio group: each branch checks its own
            // item, unchecks the other two and relabels sortMenu.
            sortItems[0].setSelected(true);
            sortItems[1].setSelected(false);
            sortItems[2].setSelected(false);

            sortMenu.setText("时间");
            sortByTime();
            listScroll.setViewportView(fileList);
        } else if (command == sortItems[1]) { // 按名字排序
            sortItems[0].setSelected(false);
            sortItems[1].setSelected(true);
            sortItems[2].setSelected(false);

            sortMenu.setText("名称");
            // Sorting by name switches to the plain list view.
            viewMode = 0;
            sortByName();
            listScroll.setViewportView(fileList);
        } else if (command == sortItems[2]) { // 按大小排序
            sortItems[0].setSelected(false);
            sortItems[1].setSelected(false);
            sortItems[2].setSelected(true);

            sortMenu.setText("大小");
            // Sorting by size also switches to the plain list view.
            viewMode = 0;
            sortBySize();
            listScroll.setViewportView(fileList);
        } else if (command == filterButton) { // 文件过滤器
        	Point screenPoint = getScreenLocation(filterButton);
            // A new filter popup is created on every click, positioned below the sort menu and
            // shifted by the width difference between the filter button and the sort menu.
            popup = new FileTypePopup(this, app);


            popup.show(listPanel, screenPoint.x - (filterButton.getWidth() - sortMenu.getWidth()), screenPoint.y + sortMenu.getHeight());
        } else if (command == shareButton) {
            // Sharing needs cloud support and a signed-in user; otherwise a message or the login
            // dialog is shown and this click ends, so the user clicks Share again after signing
            // in.
            if(!FtpContext.isCloudEnabled()){
                MessageBox.showMessage("w10308");
                return;
            }
            if(FtpContext.getLoginUser()  == null){
                new LoginDialog(app, app.getMainFrame(), true);
                return;
            }
            // Cloud identifier to share; it stays null when nothing is selected or an upload
            // fails, and then no dialog opens.
            String path = null;

            int index = 0;
            // Grid modes take the item from the selected tile, the list mode from the selected
            // row.
            if(viewMode == 1 || viewMode == 3){
                if(selectedView != null){
                    TemplateItem fi = selectedView.getItem();
                    if (fi != null) {
                        String fileName = fi.toString();
                        String folderPath = fi.getName();
                        // As built by loadItems, the flag is true for local recent files and false
                        // for cloud entries; toString gives the file name and getName the folder.
                        boolean isLocal = fi.isFlag();

                        path = fi.getPath();
                        if (isLocal) { // 本地文件
                            // Folders are joined with "/" for ftp URLs and with the platform
                            // separator otherwise, so "C:\docs" and "a.doc" give "C:\docs\a.doc"
                            // on Windows.
                            if (folderPath.toLowerCase().startsWith("ftp://")) {
                                folderPath = folderPath + "/";
                            } else {
                                folderPath = folderPath + File.separator;
                            }
                        }

                        // A local file without a cloud identifier is read fully into memory and
                        // uploaded first; the webFileID property of the cloud configuration is
                        // then taken as the identifier to share.
                        if(path == null && isLocal){ // 本地文件尚未上传，先上传再分享
                            String filePath = folderPath + fileName;
                            byte[] message = FileUtil.readBytes(new File(filePath));
                            boolean result = UrlOpener.uploadFile(app, message,
                                    FtpContext.getConfig(),folderPath, fileName);
                            if(result){
                                path = FtpContext.getConfig().getProperty("webFileID");
                            }
                        }
                    }
                }
            } else {
                // The list mode only acts when the model holds entries and uses the currently
                // selected row.
                if(listModel.getSize() > 0) {
                    index = fileList.getSelectedIndex();
                    Object value = listModel.getElementAt(index);
                    if (value == null) {
                        return;
                    }
                    if (value instanceof TemplateItem) {
                        String fileName = ((TemplateItem)value).toString();
                        String folderPath = ((TemplateItem)value).getName();
                        path = ((TemplateItem)value).getPath();
                        boolean isLocal = ((TemplateItem)value).isFlag();
                        if (isLocal) { // 本地文件
                            if (folderPath.toLowerCase().startsWith("ftp://")) {
                                folderPath = folderPath + "/";
                            } else {
                                folderPath = folderPath + File.separator;
                            }
                        }

                        if(path == null && isLocal){ // 本地文件尚未上传，先上传再分享
                            String filePath = folderPath + fileName;
                            byte[] message = FileUtil.readBytes(new File(filePath));
                            boolean result = UrlOpener.uploadFile(app, message,
                                    FtpContext.getConfig(),folderPath, fileName);
                            if(result){
                                path = FtpContext.getConfig().getProperty("webFileID");
                            }
                        }
                    }
                }
            }
            // Opens the share dialog only when an identifier was found or produced.
            if(path != null){
                new ShareDialog(app, true, path);
            }
        } else if (command == deleteButton) {
            // Local entries are dropped from the recent-file list by their full path; cloud
            // entries are deleted on the server by identifier and vanish from the view only when
            // that call succeeds.
            int index = 0;
            Object value = null;
            if(viewMode == 1 || viewMode == 3)
            {
                if(selectedView != null){
                    TemplateItem fi = selectedView.getItem();
                    String fileName = fi.toString();
                    String folderPath = fi.getName();
                    boolean isLocal = fi.isFlag();
                    String path = fi.getPath();
                    if (isLocal) { // 本地文件
                        if (folderPath.toLowerCase().startsWith("ftp://")) {
                            folderPath = folderPath + "/";
                        } else {
                            folderPath = folderPath + File.separator;
                        }
                        String name = folderPath + fileName;
                        app.getRecentFileList().remove(name);

                        // Only the tile is removed and the remaining tiles re-placed; listModel
                        // keeps the entry until the next reload.
                        items.removeElement(selectedView);
                        if(gridPanel != null){
                            layoutItems(items);
                        }
                    } else {
                        if(path != null && FtpContext.deleteFile(path)){
                            items.removeElement(selectedView);
                            if(gridPanel != null){
                                layoutItems(items);
                            }
                        }
                    }
                }
            }
            else
            {
                // In the list mode the entry is removed from the model itself once the underlying
                // removal is done.
                if(listModel.getSize() > 0) {
                    index = fileList.getSelectedIndex();
                    value = listModel.getElementAt(index);
                    if (value instanceof TemplateItem) {
                        TemplateItem fi = (TemplateItem)value;
                        String fileName = fi.toString();
                        String folderPath = fi.getName();
                        boolean isLocal = fi.isFlag();
                        String path = fi.getPath();
                        if (isLocal) { // 本地文件
                            if (folderPath.toLowerCase().startsWith("ftp://")) {
                                folderPath = folderPath + "/";
                            } else {
                                folderPath = folderPath + File.separator;
                            }
                            String name = folderPath + fileName;
                            app.getRecentFileList().remove(name);
                            listModel.removeElement(value);
                        } else {
                            if(path != null && FtpContext.deleteFile(path)){
                                listModel.removeElement(value);
                            }
                        }
                    }
                }
            }
        } // if
    }

    /**
     * getLocationOnScreen throws when the component is not showing; the fallback returns the
     * position relative to its parent instead.
     */
    public Point getScreenLocation(Component comp){
        Point p = null;
        try {
            p = comp.getLocationOnScreen();
        } catch (Throwable e) {
            p = comp.getLocation();
        }
        return p;
    }


    /**
     * Opens a list entry: local files through the recent-file list by full path, cloud files by
     * looking them up in their folder. A cloud file that no longer exists produces a warning
     * message instead.
     */
    public static void openItem(ComboItem file) {
        if (file == null) {
            return;
        }
        String fileName = file.toString();
        String folderPath = file.getFolder();
        if (file.isLocal()) { // 本地文件
            if (folderPath.toLowerCase().startsWith("ftp://")) {
                folderPath = folderPath + "/";
            } else {
                folderPath = folderPath + File.separator;
            }
            String filePath = folderPath + fileName;
            app.getRecentFileList().open(filePath);
        } else {
        	// Uses a cloud file system rooted at "/" and the current cloud configuration.
        	FileSystem fs = new FtpFileSystem(FtpContext.getConfig(), "/");
            SimpleFileinfo sf = fs.getFileInfo(folderPath, fileName);
            if(sf == null){
                MessageBox.showMessageWithArgs("w10729", fileName, "");
                return;
            }
            ((FtpFileSystem) fs).openFile(app, sf);
        }
    }

    /**
     * Makes one tile per model entry in model order, each reporting mouse events to this panel;
     * every element must be a TemplateItem. It does not place the tiles, so callers follow with
     * layoutItems or layoutComponents.
     */
    final void rebuildItemViews() {
        items.clear();

            int size = listModel.getSize();

        for(int i = 0; i < size; i++)
        {
            ItemView view = new ItemView(this, (TemplateItem)listModel.elementAt(i));
            view.addMouseListener(this);
            items.add(view);
        }
    }

    /**
     * Places tiles row by row. Example in mode 3 at DPI factor 1 with a 1000-pixel listPanel and
     * 10 tiles: w = 960, g = 20, 210x280 tiles, cols = 960 / 230 = 4, giving 2 full rows and 2
     * extra; the preferred size is 900 by 3*280 + 3*30 = 930, rows start at y 0, 310 and 620, and
     * columns at x 0, 230, 460 and 690.
     */
    private void layoutItems(Vector files) {
        gridPanel.removeAll();
        gridPanel.updateUI();
        int panelWidth = listPanel.getWidth();
        int w = panelWidth - UIConstants.DPIAdjust(40);
        int g = UIConstants.DPIAdjust(20);
        int itemW = UIConstants.DPIAdjust(viewMode == 1 ? 438 : 210);
        int itemH = UIConstants.DPIAdjust(viewMode == 1 ? 84 : 280);
        // Vertical gap between rows; unlike the other sizes it is not DPI-adjusted.
        int itemV = 30;
        if(viewMode == 1) {
            g = UIConstants.DPIAdjust(36);
        }
        // At least one column even when the panel is narrower than a tile.
        int cols = w / (itemW + g);
        if(cols < 1) {
            cols = 1;
        }
        int cs = files.size();
        int row = cs / cols;
        int r = cs % cols;
        // The preferred height counts the partial last row only when there is one.
        if(r == 0) {
            gridPanel.setPreferredSize(new Dimension(w - UIConstants.DPIAdjust(60), row * itemH + row*itemV));
        } else {
            gridPanel.setPreferredSize(new Dimension(w - UIConstants.DPIAdjust(60), (1+row) * itemH + (1+row)*itemV));
        }
        int pos = 0;
        for(int i = 0; i < row; i++) {
            for(int j = 0; j < cols; j++) {
                EButton button = (EButton)files.get(pos);
                EBeanUtilities.added(button, gridPanel, j*itemW + j*g,
                        0 + i*itemH + i*itemV, itemW, itemH);
                pos++;
            }
        }
        for(int j = 0; j < r; j++) {
            EButton button = (EButton)files.get(pos);
            EBeanUtilities.added(button,
                    gridPanel, j*itemW + j*g, 0 + row*itemH + row*itemV, itemW, itemH);
            pos++;
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {

    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Also closes the filter popup; tiles register this panel too, so a release over a tile closes
     * it as well.
     */
    public void mouseReleased(MouseEvent e) {
        pressed = false;
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Creates listPanel and each toolbar control only once, but adds them to their parents on
     * every call. The up button and path label go in only in cloud mode, and the path label is
     * replaced each time that branch runs.
     */
    private void buildMenus() {

        if (listPanel == null) {
            listPanel = new EPanel();
            listPanel.setBackground(Color.WHITE);
            listPanel.setOpaque(true);
        }
        contentPanel.add(listPanel);
        // ---上一级按钮
        if(cloudMode == 1){
            if(upButton == null) {
                upButton = EMenuItem.create(null, IconLoader.getIcon(7928), "向上一级",
                        0, 32768, 1073758208);
                upButton.addActionListener(this);
            }
            listPanel.add(upButton);
            pathLabel = new ELabel("云文档");
            listPanel.add(pathLabel);
        }
        // ---清除按钮
        if(clearButton == null) {
            clearButton = EMenuItem.create(null, IconLoader.getIcon(8303), "清除",
                    0, 32768, 1073758208);
            clearButton.addActionListener(this);
        }

        // ---刷新按钮
        if(refreshButton == null) {
            refreshButton = EMenuItem.create(null, IconLoader.getIcon(8304), "刷新",
                    0, 32768, 1073758208);
            refreshButton.addActionListener(this);
        }
        listPanel.add(refreshButton);

        // ---排序方式按钮
        if (sortOrderButton == null) {
            sortOrderButton = EMenuItem.create(null, IconLoader.getIcon(8299), "降序",
                    0, 32768, 1073758208);
            sortOrderButton.addActionListener(this);

        }
        listPanel.add(sortOrderButton);

        // ---排序按钮
        if (sortMenu == null) {
            // Starts labelled by time with the time item checked, matching the time sort used when
            // neither other item is checked.
            sortMenu = new EButtonMenu("时间", null, 161, 0, 1073741832);
            sortMenu.addActionListener(this);
            sortItems = new EMenuItem[3];
            sortItems[0] = EMenuItem.createCheck("时间排序", null, ' ', true);
            sortItems[1] = EMenuItem.createCheck("名称排序", null, ' ', false);
            sortItems[2] = EMenuItem.createCheck("大小排序", null, ' ', false);
            sortItems[0].addActionListener(this);
            sortItems[1].addActionListener(this);
            sortItems[2].addActionListener(this);
            sortMenu.add(sortItems[0]);
            sortMenu.add(sortItems[1]);
            sortMenu.add(sortItems[2]);

        }
        listPanel.add(sortMenu);

        // ---筛选按钮
        if(filterButton == null) {
            filterButton = EMenuItem.create("筛选", IconLoader.getIcon(8310), "筛选",
                    0, 32768, 1073758208);
            filterButton.addActionListener(this);
        }
        listPanel.add(filterButton);

        // ---文件列表
        if(listModel == null) {
            listModel = new DefaultListModel();
        }
        if(fileList == null) {
            // The list is created once; later calls rebind it to the current model.
            fileList = new FileList2(this, listModel, false);
        } else {
            fileList.setModel(listModel);
        }
        // No horizontal scroll bar, and each scroll step moves 30 pixels.
        if (listScroll == null) {
            listScroll = new JScrollPane();
            listScroll.setViewportView(fileList);
            listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            listScroll.getVerticalScrollBar().setUnitIncrement(30);
            listScroll.setBorder(null);
        }
        listPanel.add(listScroll);
        // Selects the first row so share and delete have a target by default.
        fileList.setSelectedIndex(0);
    }

    /**
     * Clears or creates the model, then fills it through loadItems for the current tab. The cloud
     * branch needs upButton and pathLabel to exist, which buildMenus or the cloud tab handler
     * provide.
     */
    public void reloadList() {
        if(listModel == null) {
            listModel = new DefaultListModel();
        } else {
            listModel.removeAllElements();
        }
        if(cloudMode == 0){ //临时文档
            loadItems(filterFlags, true);
        } else { // 云文档
            if(currentPath.equals("/")){
                upButton.setEnabled(false);
                pathLabel.setText("云文档");
            } else {
                upButton.setEnabled(true);
                // For "/a/b" the label reads the cloud title followed by " > a > b".
                pathLabel.setText("云文档" + currentPath.replaceAll("/", " > "));
            }
            loadItems(filterFlags, false);
            // Without a cloud configuration the grid tiles are cleared as well, so no stale cloud
            // tiles remain.
            if(FtpContext.getConfig() == null){
                if(items != null) {
                    items.clear();
                }
            }
        }

    }

    /**
     * Sets the bounds of the tabs, toolbar buttons and list; it reads browserWidth, so doLayout
     * must have run. Example with a 1400-pixel panel, 200-pixel side bar, browser supported and
     * DPI factor 1: ww = 1400 - 200 - 260 - 56 - 12 = 872.
     */
    final void layoutComponents() {
        int ph = getHeight();
        int ww = browserSupported ?
                getWidth() - Theme.sideBarWidth - browserWidth - UIConstants.DPIAdjust(28) * 2 - UIConstants.DPIAdjust(12)
                : getWidth() - Theme.sideBarWidth - 0 - UIConstants.DPIAdjust(28) * 2;
        listPanel.setBounds(UIConstants.DPIAdjust(28), UIConstants.DPIAdjust(70), ww, ph - UIConstants.DPIAdjust(90));
        recentTab.setBounds(UIConstants.DPIAdjust(58), UIConstants.DPIAdjust(20), Theme.recentTabWidth, Theme.recentTabHeight);
        cloudTab.setBounds(UIConstants.DPIAdjust(178), UIConstants.DPIAdjust(20), Theme.cloudTabWidth, Theme.cloudTabHeight);

        if(cloudMode == 1)
        {
            upButton.setBounds(UIConstants.DPIAdjust(30), UIConstants.DPIAdjust(24), UIConstants.DPIAdjust(25), UIConstants.DPIAdjust(25));
            pathLabel.setBounds(UIConstants.DPIAdjust(70), UIConstants.DPIAdjust(24), ww - UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(26));
        }

        int x = 0;
        // Toolbar buttons are right-aligned in a 265-pixel strip; with ww 872 they start at x 607,
        // and a narrower list puts them at 0.
        if(ww>UIConstants.DPIAdjust(265)) {
            x = ww - UIConstants.DPIAdjust(265);
        } else {
            x = 0;
        }
        clearButton.setBounds(x, UIConstants.DPIAdjust(26), UIConstants.DPIAdjust(25), UIConstants.DPIAdjust(25));
        refreshButton.setBounds(x + UIConstants.DPIAdjust(30), UIConstants.DPIAdjust(26), UIConstants.DPIAdjust(25), UIConstants.DPIAdjust(25));

        // The sort-order icon's width decides where the sort menu starts, 4 pixels after the order
        // button.
        Icon icon = IconLoader.getIcon(8299);
        sortOrderButton.setBounds(x + UIConstants.DPIAdjust(60), UIConstants.DPIAdjust(26),
                icon.getIconWidth()+UIConstants.DPIAdjust(4), UIConstants.DPIAdjust(25));
        sortMenu.setBounds(x + UIConstants.DPIAdjust(60) + icon.getIconWidth()+UIConstants.DPIAdjust(4 ), UIConstants.DPIAdjust(26), UIConstants.DPIAdjust(45), UIConstants.DPIAdjust(25));
        filterButton.setBounds(x + UIConstants.DPIAdjust(60*2 + 8), UIConstants.DPIAdjust(26), UIConstants.DPIAdjust(60), UIConstants.DPIAdjust(25));

        int listTop = UIConstants.DPIAdjust(73);
        // Row height per view mode: 48 for the list, 280 for mode 3 and 84 for mode 1, before DPI
        // adjustment.
        cellHeight = UIConstants.DPIAdjust(viewMode == 0 ? 48 : (viewMode == 3 ? 280 : 84));
        fileList.setFixedCellHeight(cellHeight);
        // The list is inset 18 pixels in mode 1 and 30 otherwise, and in mode 1 its width loses 24
        // pixels per side.
        int g = UIConstants.DPIAdjust(viewMode == 1 ? 18 : 30);
        listScroll.setBounds(g, listTop, listPanel.getWidth() - 2 * (viewMode == 1 ? UIConstants.DPIAdjust(24) : g), ph - listTop - UIConstants.DPIAdjust(90));

        // Tiles are re-placed whenever the grid panel exists, so width changes reflow the columns.
        if(gridPanel != null) {
            layoutItems(items);
        }
        listPanel.updateUI();
    }

    /**
     * Called whenever a component has been selected or deselected.
     *
     * @param group the button group whose selections have changed
     * @param index the index of the item whose selection state has changed
     */
    public void selected(EButtonGroup group, int index) {
        // Reacts only to the tab group and only when the chosen tab differs from cloudMode, so
        // reselecting the current tab does nothing.
        if(group.equals(tabGroup)){
            int tabIndex = tabGroup.getSelectIndex();
            if(cloudMode != tabIndex){
                if(tabIndex == 0){ //临时文档
                    // Switching to recent documents reloads with cloudMode 0 and hides the cloud
                    // navigation controls.
                    contentPanel.remove(listPanel);
                    cloudMode = tabIndex;
                    reloadList();
                    contentPanel.add(listPanel);
                    if (upButton != null) {
                        upButton.setVisible(false);
                        pathLabel.setVisible(false);
                    }
                    if (viewMode == 1 || viewMode == 3) {
                    	rebuildItemViews();
                        layoutItems(items);
                    }
                    layoutComponents();
                }else if(tabIndex == 1){ //云文档
                    // Switching to the cloud tab without a configuration opens the login dialog;
                    // if there is still none afterwards the selection is put back to the current
                    // tab and nothing else changes.
                    if(FtpContext.getConfig() == null){
                        new LoginDialog(app, app.getMainFrame(), true);
                    }
                    if(FtpContext.getConfig() == null) {
                        tabGroup.setSelectIndex(cloudMode);
                        return;
                    }

                    contentPanel.remove(listPanel);
                    cloudMode = tabIndex;

                    // The navigation controls may not exist yet when buildMenus ran in recent
                    // mode, so they are created here on first use.
                    if (upButton == null) {
                        upButton = EMenuItem.create(null, IconLoader.getIcon(7928), "向上一级",
                                0, 32768, 1073758208);
                        upButton.addActionListener(this);
                        listPanel.add(upButton);
                        pathLabel = new ELabel("云文档");
                        listPanel.add(pathLabel);
                    } else {
                        upButton.setVisible(true);
                        pathLabel.setVisible(true);
                    }
                    contentPanel.add(listPanel);

                    // Reloads after cloudMode is set so loadItems lists the cloud folder rather
                    // than recent files.
                    reloadList();

                    if (viewMode == 1 || viewMode == 3) {
                    	rebuildItemViews();
                    }
                    layoutComponents();
                }
            }
        }
    }

    /**
     * Fills listModel for one tab. The recent branch lists recent local paths with their
     * timestamps, adds recent cloud files when a cloud configuration exists and re-sorts by the
     * checked sort item; the cloud branch lists currentPath with folders first, each group in
     * comparator order 3.
     */
    public void loadItems(int flags, boolean tempFile) {
        if(listModel == null) {
            listModel = new DefaultListModel();
        } else {
            listModel.removeAllElements();
        }
        // Bit 0x1 matches names ending in "eio" or "eit", 0x10 the .doc, .docx, .dot, .dotx, .eid
        // and .rft endings, 0x1000 the .xls family with .eis, 0x100 the .ppt family with .eip, and
        // 0x10000 .pdf.
        boolean isEet = (flags & 0x1) != 0; //如果标志位flags和二进制00000001想“与”
        boolean isEtt = (flags & 0x10) != 0; //如果标志位flags和二进制00010000想“与”
        boolean isEtp = (flags & 0x100) != 0; //如果标志位flags和二进制100000000想“与”
        boolean isEts = (flags & 0x1000) != 0; //如果标志位flags和二进制1000000000000"与"
        boolean isPdf = (flags & 0x10000) != 0; //如果标志位flags和二进制10000000000000000"与"
        // No filtering when none of the five bits is set; other bits in flags are ignored.
        boolean isNoFilter = (isEet == false && isEtt == false && isEts == false &&isEtp==false && isPdf == false);
        if(tempFile) { // 临时文档
            String[] list = app.getRecentFileList().getPaths();
            if (list != null)
            {
                ArrayList<File> filterList = new ArrayList<File>();
                for (int i = 0, cnt = list.length; i < cnt; i++)
                {
                    File file = new File(list[i]);
                    // Local paths are lower-cased before matching, so "A.PDF" matches the pdf
                    // filter here.
                    String filePath = list[i].toLowerCase();
                    if(isNoFilter) {
                        filterList.add(file);
                    } else {
                        if (isEet && (filePath.endsWith("eio") || filePath.endsWith("eit"))) {
                            filterList.add(file);
                        } if ((isEtt && (filePath.endsWith(".doc") || filePath.endsWith(".docx") ||
                                filePath.endsWith(".dot") || filePath.endsWith(".dotx") ||
                                filePath.endsWith(".eid")|| filePath.endsWith(".rft")))) {
                            filterList.add(file);
                        }
                        if ((isEts && (filePath.endsWith(".xls") || filePath.endsWith(".xlsx") ||
                                filePath.endsWith(".xlt") || filePath.endsWith(".xltx") ||
                                filePath.endsWith(".eis")))) {
                            filterList.add(file);
                        }
                        if ((isEtp && (filePath.endsWith(".ppt") || filePath.endsWith(".pptx") ||
                                filePath.endsWith(".pot") || filePath.endsWith(".potx")||
                                filePath.endsWith(".pps") || filePath.endsWith(".ppsx")||
                                filePath.endsWith(".eip")))) {
                            filterList.add(file);
                        }
                        if ((isPdf && filePath.endsWith(".pdf"))) {
                            filterList.add(file);
                        }
                    }
                }

                int size = filterList.size();

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        String fileName = filterList.get(i).getName();
                        String filePath = filterList.get(i).getPath();
                        int index = 0;
                        // The folder is cut at the last "/" for ftp URLs, and otherwise at the
                        // last platform separator after paths beginning with "user_" have "/"
                        // turned into "\"; "C:\docs\a.doc" gives "C:\docs" on Windows, and with no
                        // separator past index 0 the whole path is kept.
                        if (filePath.toLowerCase().startsWith("ftp://")) {
                            index = filePath.lastIndexOf("/");
                        } else {
                            if (filePath.toLowerCase().startsWith("user_")) {
                                filePath = filePath.replaceAll("/", "\\\\");
                            }
                            index = filePath.lastIndexOf(File.separator);
                        }
                        if (index > 0) {
                            filePath = filePath.substring(0, index);
                        }

                        foundRecent = false;
                        // Takes the file name after the last slash of either kind, for comparison
                        // with the entries of the system Recent directory.
                        String sp = filterList.get(i).getPath();
                        int a = sp.lastIndexOf('\\');
                        int b = sp.lastIndexOf('/');
                        if (a < b)
                            a = b;
                        String qName = sp.substring(a + 1);
                        a = 0;
                        b = 0;
                        File[] files = null;
                        // 在系统的最近文件目录中查找对应的快捷方式，取其修改时间
                        String p = PlatformHelper.getDirectory(4).concat(File.separator).concat("Recent");
                        files = new File(p).listFiles();
                        if (files != null) {
                            int len = files.length;
                            for (int k = 0; k < len; k++) {
                                p = files[k].getName();
                                // Names returned by getName hold no separators, so a stays -1 and
                                // the whole name is compared.
                                a = p.lastIndexOf('\\');
                                b = p.lastIndexOf('/');
                                if (a < b) a = b;
                                if (p != null && p.endsWith(".lnk")) {
                                    p = p.substring(0, p.lastIndexOf("."));
                                }
                                p = p.substring(a + 1);
                                if (p.equals(qName)) {
                                    lastModified = files[k].lastModified();
                                    foundRecent = true;
                                    break;
                                }
                            }
                        }
                        // Without a matching Recent entry the file's own modification time is
                        // used; a missing file reports 0.
                        if (!foundRecent) {
                            lastModified = filterList.get(i).lastModified();
                        }

                        // Icon size follows the view mode: 128 for mode 3, 32 for the list, 64 for
                        // mode 1.
                        Icon icon =  FileOpener.getFileIcon(app, fileName, viewMode == 3 ? 128 : (viewMode == 0 ? 32 : 64));
                        // Local entries carry true as their local flag and no cloud identifier;
                        // delete, share and openItem rely on that flag.
                        TemplateItem ti = new TemplateItem(fileName, icon, filePath, fileName,
                                filterList.get(i).length(), new Date(lastModified), filterList.get(i).isDirectory(), true, null);
                        listModel.addElement(ti);
                        // Refreshes the list after each entry, so a long recent list repaints once
                        // per file.
                        if(fileList != null) {
                            fileList.updateUI();
                        }

                    }
                }
            }
            // The recent tab also merges recent cloud files, marked non-local and carrying their
            // identifier; their names are matched case-sensitively.
            if(FtpContext.getConfig() != null) {
                List list2 = UrlOpener.getRecentCloudFiles(FtpContext.getConfig());
                if (list2 != null) {
                    ArrayList<SimpleFileinfo> filterList = new  ArrayList<SimpleFileinfo>();
                    for(int j = 0; j < list2.size(); j++) {
                        SimpleFileinfo sf = (SimpleFileinfo)list2.get(j);
                        String fileName = sf.getFileName();
                        if(isNoFilter) {
                            filterList.add(sf);
                        } else {
                            if (isEet && (fileName.endsWith("eio") || fileName.endsWith("eit"))) {
                                filterList.add(sf);
                            }
                            if ((isEtt && (fileName.endsWith(".doc") || fileName.endsWith(".docx") ||
                                    fileName.endsWith(".dot") || fileName.endsWith(".dotx") ||
                                    fileName.endsWith(".eid") || fileName.endsWith(".rft")))) {
                                filterList.add(sf);
                            }
                            if ((isEts && (fileName.endsWith(".xls") || fileName.endsWith(".xlsx") ||
                                    fileName.endsWith(".xlt") || fileName.endsWith(".xltx") ||
                                    fileName.endsWith(".eis")))) {
                                filterList.add(sf);
                            }
                            if ((isEtp && (fileName.endsWith(".ppt") || fileName.endsWith(".pptx") ||
                                    fileName.endsWith(".pot") || fileName.endsWith(".potx")||
                                    fileName.endsWith(".pps") || fileName.endsWith(".ppsx")||
                                    fileName.endsWith(".eip")))) {
                                filterList.add(sf);
                            }
                            if ((isPdf && fileName.endsWith(".pdf"))) {
                                filterList.add(sf);
                            }
                        }
                    }
                    int size = filterList.size();
                    if (size > 0) {
                        for(int j = 0; j < size; j++) {
                            SimpleFileinfo fi = (SimpleFileinfo) filterList.get(j);
                            Icon icon = FileOpener.getFileIcon(app,fi.getFileName(),viewMode == 3 ? 128 : (viewMode == 0 ? 32 : 64));
                            TemplateItem ti = new TemplateItem(fi.getFileName(), icon, fi.showPath, fi.getFileName(),
                                    fi.size, fi.modifiedTime, fi.isFolder, false, fi.fileId);
                            listModel.addElement(ti);
                        }
                    }
                }
            }
            //重新排序
            if(sortItems != null){
                // Sort items exist only after buildMenus; on the first build reloadList runs
                // before buildMenus, so that first list keeps load order.
                if(sortItems[2].isSelected()){
                    sortBySize();
                }else if(sortItems[1].isSelected()){
                    sortByName();
                }else{
                    sortByTime();
                }
                listScroll.setViewportView(fileList);
            }
        } else{ //云文档
            // Cloud tab: lists the folder at currentPath; folders are never filtered, and the
            // else-if chain adds each file at most once.
            List files = UrlOpener.listCloudFiles(FtpContext.getConfig(), currentPath);

            //编制已滤之后文件夹和文件,然后重新排序
            if(folders == null){
                folders = new ArrayList();
            }else{
                folders.clear();
            }
            if(this.files == null){
                this.files = new ArrayList();
            } else{
                this.files.clear();
            }

            if (files != null) {
                int size = files.size();

                for (int i = 0; i < size; i++) {
                    SimpleFileinfo fi = (SimpleFileinfo) files.get(i);
                    Icon icon;
                    if(fi.isFolder) {
                        icon = IconLoader.getIcon(viewMode == 3 ? 
                        		8159 : (viewMode == 0 ? 8157 : 8158));
                    } else {
                        icon =  FileOpener.getFileIcon(app,fi.getFileName(),viewMode == 3 ? 128 : (viewMode == 0 ? 32 : 64));
                    }
                    TemplateItem ti = new TemplateItem(fi.getFileName(), icon, fi.showPath, fi.getFileName(),
                            fi.size, fi.modifiedTime, fi.isFolder, false, fi.fileId);
                    if(fi.isFolder) {
                    	folders.add(ti);
                    } else{
                        String filePath = fi.getFileName();
                        if(isNoFilter) {
                        	this.files.add(ti);
                        } else{
                            if (isEet && (filePath.endsWith("eio") || filePath.endsWith("eit"))) {
                            	this.files.add(ti);
                            } else if ((isEtt && (filePath.endsWith(".doc") || filePath.endsWith(".docx") ||
                                    filePath.endsWith(".dot") || filePath.endsWith(".dotx") ||
                                    filePath.endsWith(".eid")|| filePath.endsWith(".rft")))) {
                            	this.files.add(ti);
                            } else if ((isEts && (filePath.endsWith(".xls") || filePath.endsWith(".xlsx") ||
                                    filePath.endsWith(".xlt") || filePath.endsWith(".xltx") ||
                                    filePath.endsWith(".eis")))) {
                            	this.files.add(ti);
                            } else if ((isEtp && (filePath.endsWith(".ppt") || filePath.endsWith(".pptx") ||
                                    filePath.endsWith(".pot") || filePath.endsWith(".potx")||
                                    filePath.endsWith(".pps") || filePath.endsWith(".ppsx")||
                                    filePath.endsWith(".eip")))) {
                            	this.files.add(ti);
                            } else if ((isPdf && filePath.endsWith(".pdf"))) {
                            	this.files.add(ti);
                            }
                        }
                    }
                }
                // Folders and files are sorted separately with sort type 3 and folders enter the
                // model first.
                if(comparator == null) {
                    comparator = new FileInfoComparator(3);
                } else {
                    comparator.setSortType(3);
                }
                int foldersSize = folders == null ? 0 : folders.size();
                if (foldersSize > 0) {
                    Collections.sort(folders, comparator);
                    for (int i = 0; i < foldersSize; i++) {
                        TemplateItem fi = (TemplateItem) folders.get(i);
                        listModel.addElement(fi);
                    }
                }

                foldersSize = this.files == null ? 0 : this.files.size();
                if (foldersSize > 0) {
                    Collections.sort(this.files, comparator);
                    for (int i = 0; i < foldersSize; i++) {
                        TemplateItem fi = (TemplateItem) this.files.get(i);
                        listModel.addElement(fi);
                    }
                }
            }
        }
    }

    /**
     * Copies the model into a list, empties it, sorts the copy and adds it back; type 5 sorts
     * ascending and 4 descending. Every element must be a TemplateItem.
     */
    public void sortBySize(){
        ArrayList<TemplateItem> comparatorList = new ArrayList<>();
        int size = listModel.getSize();
        for(int i=0;i<size;i++){
            comparatorList.add((TemplateItem) listModel.getElementAt(i));
        }
        if (listModel == null) {
            listModel = new DefaultListModel();
        } else {
            listModel.removeAllElements();
        }
        Collections.sort(comparatorList, new FileInfoComparator(ascending ? 5 : 4));

        int comparatorSize = comparatorList.size();
        if(comparatorSize > 0){
            for (int i = 0; i < comparatorSize; i++) {
                TemplateItem fi = comparatorList.get(i);
                listModel.addElement(fi);
            }
        }
    }

    /**
     * Same copy, sort and refill cycle as sortBySize, with comparator type 2 when ascending and 0
     * when descending.
     */
    public void sortByName(){
        ArrayList<TemplateItem> comparatorList = new ArrayList<>();
        int size = listModel.getSize();
        for(int i=0;i<size;i++){
            comparatorList.add((TemplateItem) listModel.getElementAt(i));
        }
        if (listModel == null) {
            listModel = new DefaultListModel();
        } else {
            listModel.removeAllElements();
        }
        Collections.sort(comparatorList, new FileInfoComparator(ascending ? 2 : 0));

        int comparatorSize = comparatorList.size();
        if(comparatorSize > 0){
            for (int i = 0; i < comparatorSize; i++) {
                TemplateItem fi = comparatorList.get(i);
                listModel.addElement(fi);
            }
        }
    }

    /**
     * Same copy, sort and refill cycle with comparator type 3 when ascending and 1 when
     * descending; this is the default sort.
     */
    public void sortByTime(){
        ArrayList<TemplateItem> comparatorList = new ArrayList<>();
        int size = listModel.getSize();
        for(int i=0;i<size;i++){
            comparatorList.add((TemplateItem) listModel.getElementAt(i));
        }
        if (listModel == null) {
            listModel = new DefaultListModel();
        } else {
            listModel.removeAllElements();
        }
        Collections.sort(comparatorList, new FileInfoComparator(ascending ? 3 : 1));

        int comparatorSize = comparatorList.size();
        if(comparatorSize > 0){
            for (int i = 0; i < comparatorSize; i++) {
                TemplateItem fi = comparatorList.get(i);
                listModel.addElement(fi);
            }
        }
    }

    /**
     * Creates the cloud user panel once, then sizes it to its preferred width, 10 pixels from
     * contentPanel's right edge. With a browser column it may not start left of that column: a
     * 1200-pixel contentPanel, 400-pixel panel and 260-pixel column give 790, raised to 940.
     */
    private void buildUserPanel() {
        JComponent user = userPanel;
        if (user == null) {
            user = new FtpFileSystemPanel(app, false, true);
            userPanel = user;
            contentPanel.add(user);
        }

        if (user != null) {
            int width = user.getPreferredSize().width;
            int startX = contentPanel.getWidth() - width - UIConstants.DPIAdjust(10);
            if (browserSupported
                    && startX < contentPanel.getWidth() - browserWidth) {
                startX = contentPanel.getWidth() - browserWidth;
            }
            user.setBounds(startX, UIConstants.DPIAdjust(23), width, Theme.userPanelHeight);
        }
    }

    /**
     * Releases the side bar, drops component references, unhooks the tab listeners, closes the
     * filter popup, disposes every shared browser and removes the global key listener under the
     * same condition it was added.
     */
    public void dispose() {
        
        if (sideBar != null) {
            sideBar.release();
        }
        sideBar = null;
        if (contentPanel != null) {
            contentPanel = null;
        }

        if(browserPanel != null){
            browserPanel = null;
        }
        if(emptyPanel != null){
            emptyPanel = null;
        }

        if (recentTab != null) {
            recentTab.removeActionListener(this);
            recentTab = null;
        }

        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;

        if (cloudTab != null) {
            cloudTab.removeActionListener(this);
            cloudTab = null;
        }

        if (searchBox != null) {
            searchBox = null;
        }
        if (browsers != null) {
            for (YozoBrowser browser : browsers) {
                if (browser != null) {
                    browser.dispose(true);
                    browser = null;
                }
            }
            // Clearing the static array lets the next constructor start loading browsers again.
            browsers = null;
        }
        if (!AppContext2.embedded)
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);

    }

    /**
     * Creates a browser on a new frame, registers a script object under the name "javaFunction"
     * built from browsers[4], and loads the skill page from the portal server. It needs the shared
     * array loaded with at least five entries; if loading fails, the view is swapped for an image
     * label.
     */
    public void loadSkillBrowser() {
        if (browserPanel != null) {
            Frame frame = new Frame();
            YozoBrowser browser = YozoBrowserFactory.getYozoBrowser(frame);
            browser.registerYozoSrcipt(
                    "javaFunction",
                    new YozoScriptObject(browsers[4], app));
            browserView = browser.getComponent();

            // Casting through Object lets the view be added as an AWT component whatever its
            // declared type; it fails at run time if the view is not one.
            browserPanel.add((Component) (Object) browserView);

            try {
                browser.loadURL(WebPortalPanel.serverUrl + "/office/skill");
            } catch (YozoBrowserLoadException e) {
                browserPanel.remove((Component) (Object) browserView);
                ELabel label = new ELabel(IconLoader.getIcon(8229));
                browserPanel.add(label, BorderLayout.CENTER);
            }
        }

    }

    /**
     * On becoming visible it refreshes the user panel, reloads the list and lays out again;
     * becoming hidden does nothing.
     */
    public void refreshOnVisible(boolean visible) {
        if (visible) {
            JComponent user = userPanel;
            if (user != null) {
                user.revalidate();
                user.repaint();
            }
            reloadList();
            doLayout();
        }
    }

    /**
     * 绘制背景
     *
     * @param g the graphics context
     */
    protected void paintBackground(Graphics g)
    {
        // Paints the background from the top to the full height; painter must be set before any
        // paint.
        painter.paint(g, 0, getHeight());
    }

    /**
     * 右键菜单(分享/删除)
     * @param e 鼠标事件
     */
    public void showContextMenu(MouseEvent e){
        // On the cloud tab it asks the server about the selected entry and shows no menu for
        // folders; on the recent tab the menu always opens. Share and delete items are created
        // once and reused, and the menu appears 20 pixels right of the pointer.
        boolean isFtpfolder = false;
        if(cloudMode == 1) {
            Object value = null;
            if(viewMode == 1 || viewMode == 3){
                if(selectedView != null){
                    value = selectedView.getItem();
                    if (value == null) {
                        return;
                    }
                }
            }else {
                if(listModel.getSize() > 0) {
                    value = listModel.getElementAt(fileList.getSelectedIndex());
                    if (value == null) {
                        return;
                    }
                }
            }
            if (value instanceof TemplateItem) {
                String fileName = ((TemplateItem)value).toString();
                // Looks the entry up by its name in currentPath.
                SimpleFileinfo sf = new FtpFileSystem(FtpContext.getConfig(), currentPath).getFileInfo(currentPath, fileName);
                isFtpfolder = sf.isFolder();
            }
            if(isFtpfolder){
                return;
            }
        }
        if (contextMenu == null){
            contextMenu = new EPopupMenu();
        } else {
            contextMenu.removeAll();
        }

        if(shareButton == null){
            shareButton = EMenuItem.create("分享",IconLoader.getIcon(8296),null,0,32768, 1073741824);
            shareButton.setPreferredSize(UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(25));
            shareButton.addActionListener(this);
        }
        if(deleteButton == null){
            deleteButton = EMenuItem.create("删除",IconLoader.getIcon(8297),null,0,32768, 1073741824);
            deleteButton.setPreferredSize(UIConstants.DPIAdjust(100), UIConstants.DPIAdjust(25));
            deleteButton.addActionListener(this);
        }
        // Share is enabled only when the script object's OS-version check passes; delete is always
        // available.
        shareButton.setEnabled(YozoScriptObject.isOsVersionAboveXP());
        contextMenu.add(shareButton);
        contextMenu.add(deleteButton);
        contextMenu.show(e.getComponent(), e.getX() + UIConstants.DPIAdjust(20), e.getY());
    }
    @Override
    public void eventDispatched(AWTEvent event) {
        // Tracks the Control key from application-wide events and opens the open-file dialog when
        // O is pressed while Control is held.
        switch (event.getID()) {
            case KeyEvent.KEY_PRESSED:
                if (((KeyEvent) event) != null) {
                    if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_CONTROL) {
                        ctrlDown = true;
                    }
                }
                if (ctrlDown ) {
                    if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_O) {
                        (app.actionHandler).showOpenDialog();
                    }
                }
                break;
            case KeyEvent.KEY_RELEASED:
                if (((KeyEvent) event) != null) {
                    if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_CONTROL) {
                        ctrlDown = false;
                    }
                }
                break;
        }
    }
}
