/*
 * Builds three scrolling areas. Construction fills the recent list from the recent-file paths and
 * takes imageFolder from the first path, or from user.home. It then fills the cloud list and
 * starts an "image list" thread that runs LoadListTask. Thumbnails go through showImages, which
 * runs a RelayoutTask; prepareLayout sizes the cells, and doLayout starts a loader thread with a
 * fresh LoadContext. Setting cancelled on the old context is how each stage stops an earlier
 * loader. The volatile flags are shared between worker threads and the event thread.
 */
package emo.system.filebrowser;

import emo.commonkit.UrlOpener;
import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.net.SimpleFileinfo;
import emo.net.cloud.FtpContext;
import emo.system.AppContext2;
import emo.system.FocusPanel;
import emo.system.IconLoader;
import emo.system.backstage.FileOpener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * The file browser page: the recent files (localList), the files of the cloud folder serverPath
 * (serverList), and the images of the folder of the latest recent file as thumbnails loaded in
 * the background. Names are drawn in the colour of the active document's type (colorIndex).
 */
public class FileBrowser extends EPanel implements ActionListener {
	final AppContext2 app;

	/** -1 without an active document, else its type: an index into Theme.textColors. */
	int colorIndex = -1;

	FileList localList;
	FileList serverList;
	/**
	 * Package-visible, unlike serverModel.
	 */
	DefaultListModel localModel = new DefaultListModel();
	private final DefaultListModel serverModel = new DefaultListModel();

	/** Cloud folder: "/" at the root, else "/"-separated with no trailing slash. */
	String serverPath = "/";

	/** The images listed, and the folder they come from. */
	ImageInfo[] images;
	/**
	 * Final, so it is fixed for the life of the page.
	 */
	final String imageFolder;

	/** Set while the page is in a window; cells are placed only then. */
	volatile boolean shown;

	/** layoutReady: prepareLayout has sized the cells; relayout: doLayout is to place them. */
	volatile boolean layoutReady;
	volatile boolean relayout;

	/**
	 * Starts as an empty array, so prepareLayout before any showImages gives 0 rows.
	 */
	private ImageCell[] cellList = new ImageCell[0];
	/**
	 * Rows by cols, with the last row padded with nulls. It is null until the first prepareLayout,
	 * and doLayout waits for it.
	 */
	private ImageCell[][] cells;
	/**
	 * Chooses between CachedImageLoader and SimpleImageLoader in doLayout.
	 */
	private boolean cached;
	/**
	 * The context of the current loader; setting its cancelled flag is the stop signal.
	 */
	private LoadContext loading;

	private final ELabel localLabel = new ELabel("最近使用的文档");
	private final ELabel imageLabel = new ELabel("图片");
	private final EButton upButton = new EButton(IconLoader.getIcon(7928), "向上一级");
	private final EButton pathButton = new EButton("云文档");
	private final EPanel imagePanel = new EPanel();
	private final JScrollPane localScroll;
	private final JScrollPane serverScroll;
	private final JScrollPane imageScroll;

	public FileBrowser(AppContext2 app) {
		this.app = app;
		FocusPanel doc = app.getActiveDocument();
		// A type outside Theme.textColors keeps -1, which selects Theme.textColor.
		if (doc != null && doc.type >= 0 && doc.type < Theme.textColors.length) {
			colorIndex = doc.type;
		}
		Color color = colorIndex == -1 ? Theme.textColor : Theme.textColors[colorIndex];
		setOpaque(true);
		setBackground(Theme.background);
		localLabel.setForeground(color);
		imageLabel.setForeground(color);
		upButton.setUI(new RolloverButtonUI());
		upButton.addActionListener(this);
		pathButton.setUI(new TextButtonUI(this));
		pathButton.addActionListener(this);
		for (EButton button : new EButton[] {upButton, pathButton}) {
			button.setOpaque(false);
			button.setBorder(null);
		}
		localList = new FileList(this, localModel, true);
		serverList = new FileList(this, serverModel, true);
		localScroll = new JScrollPane(localList);
		serverScroll = new JScrollPane(serverList);
		imagePanel.setBackground(Theme.background);
		imageScroll = new JScrollPane(imagePanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		for (JScrollPane scroll : new JScrollPane[] {localScroll, serverScroll, imageScroll}) {
			scroll.setBorder(null);
			// Each wheel unit scrolls 30 pixels.
			scroll.getVerticalScrollBar().setUnitIncrement(30);
			add(scroll);
		}
		// A new width of the image area sets the cells out again.
		imageScroll.getViewport().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Deferred with invokeLater, so it runs after the resize event has been handled.
				SwingUtilities.invokeLater(new ResizeTask(FileBrowser.this));
			}
		});
		add(localLabel);
		add(imageLabel);
		add(upButton);
		add(pathButton);

		String[] paths = app.getRecentFileList().getPaths();
		for (String path : paths) {
			File f = new File(path);
			// For a missing file, File.length and lastModified return 0, giving size 0 and the
			// epoch date.
			localModel.addElement(new FileEntry(f.getName(), FileOpener.getFileIcon(app, f.getName(), 32), f.getParent(),
					f.length(), new Date(f.lastModified()), true));
		}
		// With no recent files, the home folder is used. A path with no parent gives null, which
		// listImages turns into an empty list.
		imageFolder = paths.length > 0 ? new File(paths[0]).getParent() : System.getProperty("user.home");
		refreshServerPath();
		reloadServerList();
		// Listing runs on its own thread, so the constructor returns before any images appear.
		new Thread(new LoadListTask(this, imageFolder), "image list").start();
	}

	/**
	 * The cloud folder as a trail, "云文档 > a > b"; up is enabled below the root.
	 */
	void refreshServerPath() {
		// Each "/" becomes " > ", so "/a/b" shows as "云文档 > a > b".
		pathButton.setText("/".equals(serverPath) ? "云文档" : "云文档" + serverPath.replaceAll("/", " > "));
		upButton.setEnabled(!"/".equals(serverPath));
	}

	/**
	 * Lists the cloud folder serverPath; empty while nobody is logged in.
	 */
	void reloadServerList() {
		serverModel.removeAllElements();
		Properties config = FtpContext.getDefault();
		// With no cloud config, the list is left empty.
		if (config == null) {
			return;
		}
		for (Object item : UrlOpener.listCloudFiles(config, serverPath)) {
			SimpleFileinfo fi = (SimpleFileinfo) item;
			// Folders get a fixed icon; files get the icon for their name. Each entry keeps
			// serverPath as its folder.
			serverModel.addElement(new FileEntry(fi.getFileName(), fi.isFolder() ? IconLoader.getIcon(7929)
					: FileOpener.getFileIcon(app, fi.getFileName(), 32), serverPath, fi.size, fi.modifiedTime, false));
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Any other source, that is pathButton, only reloads the current folder.
		if (e.getSource() == upButton) {
			// "/a/b" goes to "/a", "/a" to "/".
			int index = serverPath.lastIndexOf('/');
			serverPath = index > 0 ? serverPath.substring(0, index) : "/";
			refreshServerPath();
		}
		reloadServerList();
	}

	/**
	 * The image files of the folder path, by name.
	 */
	ArrayList listImages(String path) {
		ArrayList list = new ArrayList();
		// A null path, or a folder that cannot be read, gives an empty list.
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null) {
			return list;
		}
		// Sorted by File's pathname order, so all names in one folder compare by file name.
		Arrays.sort(files);
		List<String> suffixes = Arrays.asList(ImageIO.getReaderFileSuffixes());
		for (File f : files) {
			String name = f.getName();
			int dot = name.lastIndexOf('.');
			// dot > 0 excludes names such as ".png" that have nothing before the dot. The suffix
			// is compared in lower case, so "A.PNG" is checked as "png".
			if (f.isFile() && dot > 0 && suffixes.contains(name.substring(dot + 1).toLowerCase())) {
				// String.valueOf(list.size()) gives each image its running position: "0", "1" and
				// so on.
				list.add(new ImageInfo(name, f.getPath(), f.getPath(), null, name, null, null, String.valueOf(list.size()),
						false, 0, !f.canWrite()));
			}
		}
		return list;
	}

	/**
	 * Shows list from index first as cells with names in colour color, then sets them out. cached
	 * images are fetched from their alternate paths when missing; load starts their thumbnails.
	 */
	void showImages(ImageInfo[] list, boolean cached, int color, int first, boolean load) {
		// All of the work happens on the event thread, so the cells and fields do not change while
		// doLayout runs.
		SwingUtilities.invokeLater(() -> {
			if (loading != null) {
				// The old loader is cancelled first, so it stops filling cells that are about to
				// be removed.
				loading.cancelled = true;
			}
			imagePanel.removeAll();
			// Math.max covers a first beyond the end: a list of 3 with first 5 gives 0 cells.
			cellList = new ImageCell[Math.max(0, list.length - first)];
			for (int i = 0; i < cellList.length; i++) {
				cellList[i] = new ImageCell(list[first + i], color);
				imagePanel.add(cellList[i]);
			}
			this.cached = cached;
			// Cleared because the cells are not yet sized for the new list.
			layoutReady = false;
			// Without load a live context stands in, so doLayout starts no loader.
			loading = load ? null : new LoadContext();
			// Called directly, since this already runs on the event thread.
			new RelayoutTask(this).run();
		});
	}

	/**
	 * Sets the cells out in rows as wide as the image area.
	 */
	void prepareLayout() {
		int size = Theme.thumbSize;
		int height = size + ImageCell.LABEL_HEIGHT;
		int gap = UIConstants.DPIAdjust(10);
		// With a viewport of 500, a thumbnail of 100 and a gap of 10, (500-10)/110 gives 4
		// columns. There is at least 1 column even when the viewport is narrower, or has width 0
		// before it is shown.
		int cols = Math.max(1, (imageScroll.getViewport().getWidth() - gap) / (size + gap));
		// Ceiling division: 9 cells in 4 columns give 3 rows, and the last row holds 1 cell and 3
		// nulls.
		int rows = (cellList.length + cols - 1) / cols;
		ImageCell[][] grid = new ImageCell[rows][cols];
		for (int i = 0; i < cellList.length; i++) {
			grid[i / cols][i % cols] = cellList[i];
			// With 4 columns, cell 5 goes to row 1, column 1, at x = gap + (size + gap) and y =
			// gap + (height + gap).
			cellList[i].setBounds(gap + i % cols * (size + gap), gap + i / cols * (height + gap), size, height);
		}
		// The preferred height lets the scroll pane scroll vertically; the width fits the columns
		// exactly.
		imagePanel.setPreferredSize(new Dimension(cols * (size + gap) + gap, rows * (height + gap) + gap));
		// The grid is published only after every cell has its bounds.
		cells = grid;
	}

	/**
	 * Lists on the left (recent files above the cloud folder), images on the right. On a
	 * relayout the images not yet loaded are loaded in the background.
	 */
	public void doLayout() {
		int w = getWidth();
		int h = getHeight();
		int gap = UIConstants.DPIAdjust(20);
		int line = UIConstants.DPIAdjust(26);
		// Two equal columns with three gaps: w = 1000 and a gap of 20 give half = 470.
		int half = (w - 3 * gap) / 2;
		// The two lists share the height left after three gaps and two label lines: with h = 800
		// and a line of 26, each list gets (800 - 60 - 52) / 2 = 344.
		int listHeight = (h - 3 * gap - 2 * line) / 2;
		localLabel.setBounds(gap, gap, half, line);
		localScroll.setBounds(gap, gap + line, half, listHeight);
		// The up button and path trail start one gap below the recent list.
		int y = 2 * gap + line + listHeight;
		upButton.setBounds(gap, y, line, line);
		pathButton.setBounds(gap + line, y, half - line, line);
		// The cloud list takes the rest of the height, down to the bottom gap.
		serverScroll.setBounds(gap, y + line, half, h - y - line - gap);
		imageLabel.setBounds(2 * gap + half, gap, half, line);
		imageScroll.setBounds(2 * gap + half, gap + line, half, h - 2 * gap - line);
		if (relayout && cells != null) {
			// Reset before starting, so later layouts without a new relayout do not start another
			// loader.
			relayout = false;
			imagePanel.revalidate();
			imagePanel.repaint();
			if (loading == null || loading.cancelled) {
				// Each loader gets its own context, so cancelling one later cannot stop the next.
				loading = new LoadContext();
				Runnable loader = cached ? new CachedImageLoader(loading, cells, app) : new SimpleImageLoader(loading, cells);
				// The loader is given the grid as it stands, null slots in the last row included.
				new Thread(loader, "thumbnails").start();
			}
		}
	}

	public void addNotify() {
		super.addNotify();
		// Set after super.addNotify, once the page is in a window.
		shown = true;
	}

	/**
	 * Leaving the window stops the loading of thumbnails.
	 */
	public void removeNotify() {
		super.removeNotify();
		shown = false;
		if (loading != null) {
			// The cancelled context stays in loading, so the next relayout in doLayout starts a
			// new loader.
			loading.cancelled = true;
		}
	}
}
