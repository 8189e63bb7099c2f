/*
 * Shows one folder's contents: a toolbar with an up button, a path button that opens the folder in
 * the explorer, two sort toggles, and a scrolling FileList of TemplateItem entries. doLayout
 * drives each refresh. It rebuilds the children and calls refresh2, whose resetState sets the up
 * button and calls goUp. goUp reads the folder named by path, or the shell roots when path is
 * null, filters each entry through addFile, sorts them and fills the model. doLayout then
 * positions the children. navigateTo only stores the path, so the listing follows on the next
 * doLayout.
 */
package emo.system.backstage;

import emo.commonkit.FileUtil;
import emo.commonkit.font.FontUtility;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.enative.ENativeMethods;
import emo.enative.Neighborhood;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.PlatformHelper;
import emo.system.filebrowser.Theme;

import shell.model.explorer.core.FileAttributes;
import shell.model.explorer.core.ShellFolders;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class FileBrowserPanel extends EPanel implements ActionListener,
		MouseListener, FolderNavigator {
	private AppContext2 appContext;
	private EPanel toolbarPanel;
	private String path;
	/**
	 * Compared with path to decide whether the up button is enabled; when it is empty and path is
	 * null, goUp lists the shell roots.
	 */
	private String rootPath = "";
	private EMenuItem upButton;
	private EMenuItem computerButton;
	private JSeparator divider;
	ELabel hintLabel;
	JSeparator topSeparator;
	JSeparator bottomSeparator;
	public String pathSeparator = "/";
	private int panelHeight;

	private boolean showIcons;
	private DefaultListModel listModel;
	private FileList fileList;
	private JScrollPane scrollPane;

	/**
	 * Folder and file entries collected by addFile for one listing; goUp sorts them and adds every
	 * folder before any file to the list model.
	 */
	private ArrayList folders;
	private ArrayList files;
	/**
	 * Sort type handed to FileInfoComparator, starting at 0; the name toggle sets it to 2 or 0 and
	 * the time toggle to 1 or 3.
	 */
	private int sortMode;
	private FileInfoComparator sortComparator;
	private EMenuItem sortByNameButton;
	private EMenuItem sortByTimeButton;
	private ELabel emptyHint;
	/**
	 * Whether the last goUp put any entry in the model; doLayout and layoutChildren use it to
	 * choose between the sort row and the empty hint.
	 */
	private boolean hasItems;
	/**
	 * True while the shell roots are listed; then folders keep the order the shell gave and
	 * entries get a null date.
	 */
	private boolean rootListing;
	/**
	 * Raised only for the duration of the drive-opening call in actionPerformed.
	 */
	public static boolean drivesLoading = false;

	/**
	 * With showIcons false, addFile drops every plain file, so only folders are listed.
	 */
	public FileBrowserPanel(AppContext2 app, boolean showIcons) {
		this.appContext = app;
		this.showIcons = showIcons;
	}

	/**
	 * Creates each child once but re-adds all of them to toolbarPanel on every call, because
	 * doLayout removes them first; action listeners are attached only when a button is created.
	 */
	private void createComponents() {
		if (this.toolbarPanel == null) {
			this.toolbarPanel = new EPanel();
			this.toolbarPanel.setOpaque(false);
		}
		this.add(this.toolbarPanel);

		if (this.upButton == null) {
			this.upButton = EMenuItem.create(null,
					IconLoader.getIcon(7928), "向上一级", 0, 32768,
					1073758208);
			this.upButton.addActionListener(this);
		}
		this.toolbarPanel.add(this.upButton);

		if (this.computerButton == null) {
			this.computerButton = EMenuItem.create(
					"本台电脑", IconLoader.getIcon(8225), "本台电脑", 0, 32768, 1073758208);
			this.computerButton.addActionListener(this);
		}
		this.toolbarPanel.add(this.computerButton);
		if (this.divider == null) {
			this.divider = new JSeparator(SwingConstants.HORIZONTAL);
			this.divider.setBackground(FileListTheme.LIST_BACKGROUND);
			this.divider.setForeground(FileListTheme.COLOR_AMBER);
		}
		this.toolbarPanel.add(this.divider);

		if (this.sortByNameButton == null) {
			this.sortByNameButton = EMenuItem.create("名称", null,
					"名称", 0, 32768, 1073758208);
			this.sortByNameButton.addActionListener(this);
			sortByNameButton.setForeground(FileListTheme.TEXT_GRAY);
		}
		this.toolbarPanel.add(this.sortByNameButton);
		if (this.sortByTimeButton == null) {
			this.sortByTimeButton = EMenuItem.create("时间", null,
					"时间", 0, 32768, 1073758208);
			sortByTimeButton.setForeground(FileListTheme.TEXT_GRAY);
			this.sortByTimeButton.addActionListener(this);
		}
		this.toolbarPanel.add(this.sortByTimeButton);
		if (this.listModel == null) {
			this.listModel = new DefaultListModel();
		}
		if (this.fileList == null) {
			this.fileList = new FileList(this.appContext, this, this.listModel,
					false);
		} else {
			// Reattaching the existing model keeps the list showing the same DefaultListModel that
			// goUp fills.
			this.fileList.setModel(this.listModel);
		}
		this.fileList.addMouseListener(this);

		if (this.scrollPane == null) {
			this.scrollPane = new JScrollPane(this.fileList);

			this.scrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			this.scrollPane.getVerticalScrollBar().setUnitIncrement(30);
			this.scrollPane.setBorder(null);
			this.scrollPane.setOpaque(false);
			this.scrollPane.setViewportView(this.fileList);
		}
		this.toolbarPanel.add(this.scrollPane);
		this.fileList.setSelectedIndex(0);

		if (this.emptyHint == null) {
			this.emptyHint = new ELabel("找不到要在此处显示的任何内容");
		}
		this.toolbarPanel.add(this.emptyHint);
	}

	private void refresh2() {
		this.resetState();
	}

	/**
	 * Clears the model, enables the up button only for a non-null path that differs from rootPath,
	 * clears its selected state and rebuilds the listing with goUp.
	 */
	private void resetState() {
		if (this.listModel != null) {
			this.listModel.removeAllElements();
		}
		if ((this.path != null) && (!this.path.equals(this.rootPath))) {
			this.upButton.setEnabled(true);
		} else {
			this.upButton.setEnabled(false);
		}
		this.upButton.setSelected(false);
		this.goUp();
	}

	/**
	 * Strips one trailing separator, so "/home/a/" becomes "/home/a"; nothing is re-listed until
	 * the next doLayout.
	 */
	public void navigateTo(String newPath) {
		this.path = newPath;
		if ((this.path != null)
				&& this.path.endsWith(File.separator)) {
			int i = this.path.lastIndexOf(File.separator);
			this.path = this.path.substring(0, i);
		}
	}

	/**
	 * Leaves path unchanged and rebuilds the listing for it from scratch, reusing the model and
	 * both lists after clearing them.
	 */
	public void goUp() {
		if (this.listModel == null) {
			this.listModel = new DefaultListModel();
		} else {
			this.listModel.removeAllElements();
		}
		if (this.folders == null) {
			this.folders = new ArrayList();
		} else {
			this.folders.clear();
		}

		if (this.files == null) {
			this.files = new ArrayList();
		} else {
			this.files.clear();
		}
		if (this.path != null) {
			String path2 = this.path;
			// A path with no separator, such as the drive "C:", gets one appended, so the File
			// names that drive's root "C:\" rather than its current directory.
			if ((path2.lastIndexOf(File.separator) == -1)) {
				path2 = (new StringBuilder(String.valueOf(path2)))
						.append(File.separator).toString();
			}
			File currentPathFile = new File(path2);
			// listFiles returns null when the path is not a readable directory, which leaves the
			// listing empty.
			File[] myFIles = currentPathFile.listFiles();
			if (myFIles != null) {
				for (File file : myFIles) {
					this.addFile(file, null);
				}
			}
			this.rootListing = false;

		} else {
			String whatRoot = null;
			if ((this.rootPath == null)
					|| (this.rootPath.length() == 0)) {
				// Each root is an Object[] whose element 0 is a File or a String path and whose
				// element 4 is an int[] passed on to displayName. On OS 1, when the first root's
				// element 0 is a String, the alternate roots are listed instead.
				Vector list = ShellFolders.getRoots();

				if ((UIConstants.OS == 1)
						&& (list != null)
						&& (list.size() > 0)
						&& (list.get(0) != null)
						&& (((Object[]) list.get(0))[0] != null)
						&& (((Object[]) list.get(0))[0] instanceof String)) {
					list = ShellFolders.getAlternateRoots();
				}
				if (list != null) {
					int r = 0;
					int limited = list.size();
					while (r < limited) {
						Object[] rootInfo = (Object[]) list.get(r);
						int[] rootInfo_item = null;
						if (rootInfo != null) {
							rootInfo_item = (int[]) rootInfo[4];
							if (rootInfo[0] instanceof File) {
								this.addFile((File) rootInfo[0], rootInfo_item);
							} else if (rootInfo[0] instanceof String) {
								this.addFile(
										new File((String) rootInfo[0]),
										rootInfo_item);
							}

						}
						r++;
					}
				}
			}
			this.rootListing = true;
			whatRoot = this.rootPath;

		}
		// The path button shows the current folder, shortened to fit, with the full path as
		// tooltip; at the top level it shows the default computer label.
		if (this.computerButton != null) {

			if (this.path != null) {
				FontMetrics fm = FontUtility.getFontMetrics(UIConstants.FONT);
				String str = this.path;
				// Trims one character at a time from the end until the text fits the button width
				// minus DPIAdjust(50), then appends "...". The width is the one set by the
				// previous layoutChildren pass, since doLayout calls refresh2 before
				// layoutChildren; with a zero width every character is trimmed and only "..."
				// remains.
				if (fm.stringWidth(this.path) > this.computerButton.getWidth()
						- UIConstants.DPIAdjust(50)) {
					str = this.path.substring(0, this.path.length() - 1);
					while (str.length() > 0 && fm.stringWidth(str) > computerButton.getWidth()
							- UIConstants.DPIAdjust(50)) {
						str = str.substring(0, str.length() - 1);
					}
					str += "...";
				}
				this.computerButton.setText(str);
				this.computerButton.setToolTipText(this.path);
			} else {
				this.computerButton
						.setText((this.path == null) || (this.path.length() == 0) ? "我的电脑"
								: this.path);
				this.computerButton
						.setToolTipText((this.path == null)
								|| (this.path.length() == 0) ? "我的电脑"
								: this.path);
			}

		}
		// One comparator is kept and its sort type updated, so a sort click changes the order on
		// the next goUp.
		if (this.sortComparator == null) {
			this.sortComparator = new FileInfoComparator(this.sortMode);
		} else {
			this.sortComparator.setSortType(this.sortMode);
		}

		int s = this.folders != null ? this.folders.size() : 0;
		if (s > 0) {
			// Root entries keep the shell's order; folders of a real path and all files are
			// sorted.
			if (!this.rootListing) {
				Collections.sort(this.folders, this.sortComparator);
			}
			int i = 0;
			while (i < s) {
				this.listModel.addElement(this.folders.get(i));
				i++;
			}
		}
		s = this.files != null ? this.files.size() : 0;
		if (s > 0) {
			Collections.sort(this.files, this.sortComparator);

			int i = 0;
			while (i < s) {
				this.listModel.addElement(this.files.get(i));
				i++;
			}
		}
		this.hasItems = this.listModel.size() > 0;
	}

	public void refresh() {
	}

	/**
	 * Folder now listed, or null when the top level is listed.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Filters one candidate and, if it passes, appends a TemplateItem to folders or files. Plain
	 * files must match the extension filter. When a real folder is listed, FileAttributes must
	 * return a non-negative value. Mask 2 drops the entry unless hidden files are shown, and that
	 * setting is queried natively only on OS 0; elsewhere they are always shown. On OS 1, mask
	 * 0x10 drops names starting with a dot.
	 */
	private void addFile(File newFile, int[] rootInfo) {
		int i;
		File f = newFile;
		int[] rootInfo_item = rootInfo;
		if (f == null) {
			return;
		}
		String fPath = f.getAbsolutePath();
		if (f.isFile()) {
			if (!matchesFilter(f, FileUtil.getFilterExtensions())) {
				return;
			}
		}
		if (this.path != null) {
			// 过滤绝对路径
			i = FileAttributes.getAttributes(f, fPath);
			if (i < 0) {
				return;
			}
			boolean hiden_flag = (i & 2) != 0;
			boolean showhiden = true;
			if (UIConstants.OS == 0) {
				showhiden = ENativeMethods.isWindowFolderFileHidden();
			}
			if (!showhiden && hiden_flag) {
				return;
			}
			hiden_flag = (i & 0x10) != 0;
			if (hiden_flag && (UIConstants.OS == 1))
			{
				if (f.getName().startsWith(".")) {
					return;
				}
			}

		}
		String path2 = f.getAbsolutePath();
		int r = 0;
		if (path2.toLowerCase().startsWith("ftp://")) {
			r = path2.lastIndexOf("/");
		} else {
			if (path2.toLowerCase().startsWith("user_")) {
				path2 = path2.replaceAll("/", "\\\\");
			}
			r = path2.lastIndexOf(File.separator);
		}
		if ((r > 0) || ((UIConstants.OS == 1) && r == 0)) {
			path2 = path2.substring(0, r);
		}
		// Keeps only the text after the last / or \ in case the name still contains one.
		String name = f.getName();
		int idx = name.lastIndexOf('\\');
		int pos = name.lastIndexOf('/');
		if (idx < pos) {
			idx = pos;
		}
		if (idx >= 0) {
			name = name.substring(idx + 1);
		}
		String name2 = this.displayName(f, rootInfo_item);
		Icon icon = null;

		// Folders always get the folder icon; files are added only when showIcons is set, with an
		// icon from FileOpener at size argument 32.
		if (f.isDirectory()) {
			icon = IconLoader.getIcon(7929);
		} else {
			if (this.showIcons) {

				icon = FileOpener.getFileIcon(this.appContext, name, 32);
			} else {
				return;
			}
		}

		// Root listings pass a null date instead of the modification time.
		TemplateItem item = new TemplateItem(name, icon, path2, name2,
				f.length(), this.rootListing ? null : new Date(
						f.lastModified()), f.isDirectory(), true, null);
		if (f.isDirectory()) {
			this.folders.add(item);
		} else {
			files.add(item);
		}

	}

	/**
	 * An empty filter accepts every file. Otherwise the name must end with a dot plus one of the
	 * extensions, compared case-sensitively, so "a.doc" matches {"doc"} but "A.DOC" does not.
	 */
	private static boolean matchesFilter(File f, String[] filter) {
		if (filter.length > 0) {
			String[] extensions = filter;
			int count = filter.length;
			for (int index = 0; index < count; index++) {
				String element = extensions[index];
				if (f.getName().endsWith(
						(new StringBuilder(".")).append(element).toString())) {
					return true;
				}
			}

			return false;
		}
		return true;
	}

	/**
	 * Without root info the result is the text after the last / or \ of value.toString(), so
	 * "C:\docs\a.txt" gives "a.txt". With root info, its first value selects one of the rewrites
	 * below, and any other value keeps toString() unchanged.
	 */
	public String displayName(Object value, int[] rootInfo_item) {
		if (value == null) {
			return null;
		}
		String str = value.toString();
		if (rootInfo_item != null) {
			int ex_flag = rootInfo_item[0];
			if (ex_flag == 2) {
				str = ENativeMethods.getMyDocDisplayName();
			} else if (ex_flag == 4) {
				str = ShellFolders.getDisplayName(str);
			} else if (ex_flag == 5) {
				str = ShellFolders.getDisplayName(str);
			} else if (ex_flag == 10) {
				// Strips a trailing .lnk only while the neighborhood is loaded; the length check
				// keeps a bare ".lnk" intact.
				if (str.endsWith(".lnk") && Neighborhood.getNeighborhood().isLoad()) {
					str = str.length() > 4 ? str.substring(0, str.length() - 4)
							: str;
				}
				str = ShellFolders.getDisplayName(str);
			} else if (ex_flag == 7) {
				str = "ftp://" + str;
			} else if (ex_flag == 8) {
				String desktop_str = ENativeMethods.getDesktopPath();
				str = desktop_str + str;
			} else if (ex_flag == 13) {
				// Only while the neighborhood is loaded: the folders specialFolderName recognizes
				// get its fixed label and return at once, and other names are localized by
				// ShellFolders.
				if (Neighborhood.getNeighborhood().isLoad()) {

					String temp = specialFolderName(str);
					if (temp != null) {
						str = temp;
						return str;
					}

					str = ShellFolders.getLocalizedName(str);

				}
			}
		} else {
			int index = str.lastIndexOf('\\');
			int pos = str.lastIndexOf('/');

			if (index < pos) {
				index = pos;
			}

			if (index >= 0) {
				str = str.substring(index + 1);
			}
		}
		return str;
	}

	/**
	 * Returns a fixed label when fName equals, ignoring case, the desktop folder or the folder
	 * from PlatformHelper.getSpecialFolder(0), and null otherwise. The desktop folder is
	 * ShellFolders.desktopFolder, or PlatformHelper's desktop path while that is null. fName must
	 * not be null.
	 */
	public String specialFolderName(String fName) {

		if (!ShellFolders.isInitialized()
				&& (fName != null && fName.indexOf(".gvfs") >= 0 && null == null)) {
			String path = ENativeMethods.getRouteinesToFilesystem();
		}

		String documents = PlatformHelper.getSpecialFolder(0);

		String desktop = ShellFolders.desktopFolder == null ? new File(
				PlatformHelper.getDesktopPath()).toString()
				: ShellFolders.desktopFolder.toString();
		if (fName.equalsIgnoreCase(desktop)) {
			return "桌面";
		} else if (fName.equalsIgnoreCase(documents)) {
			return "我的文档";
		}

		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Runs only while the button is enabled, which resetState allows only for a non-null path.
		// After dropping a trailing separator, path is cut at its last one, so "/home/a" becomes
		// "/home". A separator at index 0 or none at all, as in "/home" or "C:", sets path to null
		// and lists the top level. doLayout then shows or hides the sort row and repositions the
		// children.
		if ((source == upButton) && (upButton.isEnabled())) {

			if ((path != null) && path.endsWith(File.separator)) {
				int i = path.lastIndexOf(File.separator);
				path = path.substring(0, i);
			}
			int start = path.lastIndexOf(File.separator);
			if (start > 0) {
				path = path.substring(0, start);
			} else {
				path = null;
			}

			resetState();
			this.doLayout();
		} else if (source == sortByNameButton) {
			// Clicking the name toggle while it shows its plain label switches it to the arrow
			// label and sort type 2; clicking again restores the plain label and type 0. Either
			// way the time label is reset and the listing is rebuilt.
			if (sortByNameButton.getText() == "名称") {
				sortByNameButton.setText("名称 ↑");
				sortByTimeButton.setText("时间");
				sortMode = 2;
				this.goUp();
			} else {
				sortByNameButton.setText("名称");
				sortByTimeButton.setText("时间");
				sortMode = 0;
				this.goUp();
			}
		} else if (source == sortByTimeButton) {
			// The time toggle works the same way, giving type 1 with the arrow label and type 3 on
			// returning to the plain label.
			if (sortByTimeButton.getText() == "时间") {
				sortByTimeButton.setText("时间 ↑");
				sortByNameButton.setText("名称");
				sortMode = 1;
				this.goUp();
			} else {
				sortByNameButton.setText("名称");
				sortByTimeButton.setText("时间");
				sortMode = 3;
				this.goUp();
			}
		} else if (source == computerButton) {
			// With a current folder the explorer opens it. At the top level, with the default
			// label, it opens the drive named by ENativeMethods, or "" when there is none, with
			// drivesLoading raised around the call.
			if ((path != null) && (path.length() > 0)) {
				appContext.explorer.openPath(path);
			} else if (computerButton.getText() == "我的电脑") {
				drivesLoading = true;
				if (ENativeMethods.getDriveName() != null) {
					appContext.explorer
							.openPath(ENativeMethods.getDriveName()); // 获取需要打开的磁盘名
				} else {
					appContext.explorer.openPath("");
				}
				drivesLoading = false;
			} else {
				appContext.explorer.openPath("");
			}

		}
	}

	/**
	 * Rebuilds the panel on each layout: removes every child, re-adds them and re-lists the
	 * folder. The sort buttons are kept only when the up button is enabled and the listing has
	 * items, and the empty hint is shown only for an empty listing. Then everything is positioned.
	 */
	public void doLayout() {
		super.doLayout();
		this.removeAll();
		if (this.toolbarPanel != null) {
			this.toolbarPanel.removeAll();
		}
		this.createComponents();
		this.add(this.toolbarPanel);
		refresh2();

		// createComponents always adds the sort buttons and the hint, so they are removed here
		// when not wanted.
		if ((this.upButton.isEnabled()) && (this.hasItems)) {
			this.toolbarPanel.add(this.sortByNameButton);

			this.toolbarPanel.add(this.sortByTimeButton);
		} else {
			this.toolbarPanel.remove(this.sortByNameButton);

			this.toolbarPanel.remove(this.sortByTimeButton);
		}
		this.toolbarPanel.remove(this.emptyHint);

		if (!this.hasItems) {
			this.toolbarPanel.add(this.emptyHint);
		}
		this.layoutChildren();
	}

	/**
	 * Places children in rows from the top: the up and path buttons, the divider, then the sort
	 * row or the empty hint, a gap, and the scroll pane filling the rest less DPIAdjust(70). At a
	 * scale where DPIAdjust returns its argument, with the sort row shown and a height of 500, y
	 * reaches 25+10+20+10=65 and the scroll pane is 500-65-70=365 high.
	 */
	private void layoutChildren() {
		int w = super.getWidth();
		w = w - UIConstants.DPIAdjust(10);
		this.panelHeight = super.getHeight();
		int x = 0;
		int y = 0;
		// Only toolbarPanel is offset by Theme.LEFT_MARGIN; the bounds below are relative to it.
		this.toolbarPanel.setBounds(Theme.LEFT_MARGIN, y, w - Theme.LEFT_MARGIN, this.panelHeight);

		this.upButton.setBounds(x, y, UIConstants.DPIAdjust(25),
				UIConstants.DPIAdjust(25));
		this.computerButton.setBounds(x + UIConstants.DPIAdjust(30), y, w - x
				- UIConstants.DPIAdjust(50), UIConstants.DPIAdjust(25)); // 确定目录路径
		y += UIConstants.DPIAdjust(25);

		this.divider.setBounds(x, y, w, UIConstants.DPIAdjust(10));
		y += UIConstants.DPIAdjust(10);

		if (this.hasItems) {
			if (this.upButton.isEnabled()) {

				this.sortByNameButton.setBounds(x + UIConstants.DPIAdjust(20),
						y, UIConstants.DPIAdjust(100),
						UIConstants.DPIAdjust(20));
				this.sortByTimeButton.setBounds(w - UIConstants.DPIAdjust(120),
						y, UIConstants.DPIAdjust(100),
						UIConstants.DPIAdjust(20));
				y += UIConstants.DPIAdjust(20);

			}

		} else {
			// The empty hint takes the sort row's place.
			this.emptyHint.setBounds(x, y, w - x - UIConstants.DPIAdjust(20),
					UIConstants.DPIAdjust(22));
			y += UIConstants.DPIAdjust(20);
		}

		y += UIConstants.DPIAdjust(10);
		this.scrollPane.setBounds(x, y, w - x - UIConstants.DPIAdjust(20),
				(this.panelHeight - y - UIConstants.DPIAdjust(70)));

		this.toolbarPanel.updateUI();

	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

}
