/*
 * Runs the template gallery. loadTemplatePage builds the category buttons, search box, progress
 * bar and scrolling grid once, then lists the template folder on a background thread. The loaded
 * GridItems are kept in items; showItems filters them by the shared static selectedCategory or by
 * search text, rebuilds the cell grid and starts preview loading. doLayout positions everything
 * and places the cells in as many columns as fit. Both showItems and doLayout post themselves to
 * the event thread. The cancelled flag tells background tasks the page was hidden. A left click on
 * a cell reads the template file and builds a text document, sheet or presentation from its lines.
 */
package emo.system.backstage;

import app.convert.EncodingDialog;
import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;
import app.main.edit.file.FileTools;
import app.slide.placeholder.SlideDocument;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EPanel;
import emo.ebeans.EProgressBar;
import emo.ebeans.UIConstants;
import emo.system.AppCommands;
import emo.system.AppContext2;
import emo.system.ErrorLogger;
import emo.system.FocusPanel;
import emo.system.IconLoader;
import emo.system.PlatformHelper;
import emo.system.bt.backstage.GridItem;
import emo.system.bt.backstage.TemplateGridCell;
import emo.system.filebrowser.Theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Template gallery of the new page: templates in the template folder (getFolder) listed by category, with previews,
 * searchable by name; clicking one creates a document from it. Categories are the template folder's subfolders "文字",
 * "表格", "演示"; other subfolders and templates directly in the folder are "其他". Templates are UTF-8 text files (.txt),
 * opened as text files are: the body for text documents, tab separated cells for sheets, one slide title per line for
 * presentations. Without a built-in browser it is the backstage "新建" page.
 */
public class TemplateManager extends TemplatePanel implements EButtonGroupListener {

	/** Selected category: 0 all, 1 text, 2 sheet, 3 presentation, 4 other. */
	public static int selectedCategory;

	/** Whether the user chose a category himself. */
	public static boolean categoryChosen;

	/** Previews cached by preview image file. */
	static HashMap<File, ImageIcon> previewCache;

	/**
	 * Button order matches selectedCategory: index 0 is all and index 4 is other.
	 */
	private static final String[] CATEGORIES = {"全部", "文字", "表格", "演示", "其他"};

	/** Subfolders of categories 1 to 3 and their document types (0 sheet, 1 text, 2 presentation). */
	private static final List<String> FOLDERS = Arrays.asList("文字", "表格", "演示");
	/**
	 * Parallel to FOLDERS: 文字 gives type 1, 表格 gives type 0 and 演示 gives type 2.
	 */
	private static final int[] TYPES = {1, 0, 2};

	/** Text color of template names: -1 the default color, else an index into Theme.textColors. */
	int colorIndex = -1;

	/** All templates of the template folder, null before loading. */
	GridItem[] items;

	EProgressBar progressBar = new EProgressBar(0, 100);

	/** Rearranges the template cells at the next layout. */
	boolean layoutRequested;

	/** Page closed: background loading stops. */
	volatile boolean cancelled;

	/** Uses the type's fixed icon instead of previews. */
	boolean showPlaceholders;

	/** Template cells shown, by row. */
	TemplateGridCell[][] cells = new TemplateGridCell[0][];

	private EPanel gallery, grid;
	private JScrollPane scroller;
	private SearchBox searchBox;
	private CategoryButton[] categoryButtons;
	private int columns;

	/**
	 * One listener is shared by all cells; the clicked cell's item says which template to use.
	 */
	private final MouseAdapter picker = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				newDocument(((TemplateGridCell) e.getSource()).item);
			}
		}
	};

	public TemplateManager(AppContext2 host) {
		super(host);
	}

	/**
	 * Template folder: setting office.templates (-Doffice.templates=DIR), by default templates under the program
	 * folder.
	 */
	public static String getFolder() {
		// The system property wins; otherwise the install directory plus "templates", joined with
		// no separator added here.
		return System.getProperty("office.templates", PlatformHelper.getInstallDir() + "templates");
	}

	/**
	 * Puts the template gallery in the page and loads the template folder in the background.
	 */
	@Override
	public void loadTemplatePage() {
		// Names and the selected category take the colour of the active document's type.
		colorIndex = accentIndex = AppContext2.colorScheme;
		// The gallery is built only on the first load; later loads reuse the same components and
		// buttons.
		if (gallery == null) {
			gallery = new EPanel();
			gallery.setBackground(Theme.BACKGROUND);
			gallery.setOpaque(true);
			EButtonGroup group = new EButtonGroup();
			categoryButtons = new CategoryButton[CATEGORIES.length];
			for (int i = 0; i < CATEGORIES.length; i++) {
				categoryButtons[i] = new CategoryButton(this, CATEGORIES[i], 3);
				group.add(categoryButtons[i]);
				gallery.add(categoryButtons[i]);
			}
			// The previous choice is restored only when the user picked a category; otherwise "全部"
			// is preselected.
			group.setSelectIndex(categoryChosen ? selectedCategory : 0);
			group.addEButtonGroupListener(this);
			searchBox = new SearchBox(this, "搜索更多模板", UIConstants.DPIAdjust(300), IconLoader.getIcon(8233));
			gallery.add(searchBox);
			gallery.add(progressBar);
			grid = new EPanel();
			grid.setBackground(Theme.BACKGROUND);
			scroller = new JScrollPane(grid);
			scroller.setBorder(null);
			// Each scroll step moves a quarter of a cell height.
			scroller.getVerticalScrollBar().setUnitIncrement(TemplateGridCell.HEIGHT / 4);
			gallery.add(scroller);
		}
		if (!categoryChosen) {
			selectedCategory = 0;
		}
		getPagePanel().setLayout(null);
		getPagePanel().add(gallery);
		// Reset before starting the loader, since onHide left it true when the page was last
		// hidden.
		cancelled = false;
		new Thread(new ListLoaderTask(this, getFolder())).start();
	}

	/**
	 * Templates (.txt files) in template folder path, sorted by subfolder and file name; progressBar advances by
	 * subfolder.
	 */
	ArrayList<GridItem> loadItems(String path) {
		ArrayList<GridItem> list = new ArrayList<GridItem>();
		// listFiles returns null when the path is not a readable directory, and the result is then
		// an empty list.
		File[] entries = new File(path).listFiles();
		if (entries == null) {
			return list;
		}
		Arrays.sort(entries);
		for (int i = 0; i < entries.length; i++) {
			// A plain file at the top level is handled as a one-file group; nested subfolders of
			// subfolders are not searched.
			File[] files = entries[i].isDirectory() ? entries[i].listFiles() : new File[] {entries[i]};
			// Files at the top level and subfolders not named in FOLDERS get -1.
			int folder = entries[i].isDirectory() ? FOLDERS.indexOf(entries[i].getName()) : -1;
			if (files != null) {
				Arrays.sort(files);
				for (File file : files) {
					String name = file.getName();
					if (file.isFile() && name.toLowerCase().endsWith(".txt")) {
						// The ".txt" suffix (four characters) is cut from the name. Example:
						// 表格/budget.txt has folder 1, so type 0 and category 2; other/x.txt gets
						// type 1 and category 4.
						list.add(new GridItem(name.substring(0, name.length() - 4), folder < 0 ? 1 : TYPES[folder],
								folder < 0 ? 4 : folder + 1, file.getPath(), file.getPath()));
					}
				}
			}
			// Progress moves once per top-level entry. Example: with 4 entries, after the second
			// it is 0 + 2 * 100 / 4 = 50, and the last entry always reaches 100.
			progressBar.setValue(progressBar.getMinimum()
					+ (i + 1) * (progressBar.getMaximum() - progressBar.getMinimum()) / entries.length);
		}
		return list;
	}

	/**
	 * Shows the templates of list: only the selected category when all is false; color is the name color (see
	 * colorIndex); previews true loads previews in the background.
	 */
	void showItems(GridItem[] list, boolean all, int color, boolean previews) {
		if (!SwingUtilities.isEventDispatchThread()) {
			// Callers on background threads get the work re-posted, so the grid is only changed on
			// the event thread.
			SwingUtilities.invokeLater(() -> showItems(list, all, color, previews));
			return;
		}
		ArrayList<GridItem> shown = new ArrayList<GridItem>();
		for (GridItem item : list) {
			if (all || selectedCategory == 0 || item.getCategory() == selectedCategory) {
				shown.add(item);
			}
		}
		// Before the first layout columns is 0, so at least one column is used; doLayout then
		// rearranges for the real width.
		int cols = Math.max(1, columns);
		// Rows are rounded up. Example: 7 items in 3 columns give 3 rows, and the last row keeps
		// two null slots.
		cells = new TemplateGridCell[(shown.size() + cols - 1) / cols][cols];
		grid.removeAll();
		Color foreground = color == -1 ? Theme.defaultTextColor : Theme.textColors[color];
		for (int i = 0; i < shown.size(); i++) {
			TemplateGridCell cell = new TemplateGridCell(shown.get(i), foreground);
			cell.addMouseListener(picker);
			cells[i / cols][i % cols] = cell;
			grid.add(cell);
		}
		// This forces doLayout to place the new cells even when the column count is unchanged.
		layoutRequested = true;
		doLayout();
		grid.repaint();
		if (previews) {
			new Thread(new PreviewLoaderTask(this, cells, host)).start();
		}
	}

	/**
	 * Finds templates in all categories whose name contains the search box text (ignoring case); shows the selected
	 * category without text.
	 */
	@Override
	public void search() {
		if (items == null) {
			return;
		}
		// The placeholder text counts as no search, as does an empty box.
		String text = searchBox.getText().trim().toLowerCase();
		if (text.isEmpty() || text.equals("搜索更多模板")) {
			showItems(items, false, colorIndex, true);
			return;
		}
		ArrayList<GridItem> found = new ArrayList<GridItem>();
		for (GridItem item : items) {
			if (item.getName().toLowerCase().contains(text)) {
				found.add(item);
			}
		}
		// all is true, so matches from every category show regardless of the selected one.
		showItems(found.toArray(new GridItem[0]), true, colorIndex, true);
	}

	/**
	 * Category index was chosen.
	 */
	public void selected(EButtonGroup group, int index) {
		// The index is read from the group and not from the argument.
		selectedCategory = group.getSelectIndex();
		categoryChosen = true;
		// Before loading finishes, the choice is only recorded; the loader shows items itself.
		if (items != null) {
			showItems(items, false, colorIndex, true);
		}
	}

	/**
	 * Creates a document from template item, closes the backstage view and shows the new document.
	 */
	public FocusPanel newDocument(GridItem item) {
		File file = new File(item.getLocalPath());
		List<String> lines;
		try {
			// The whole file is read before a window is created, so an unreadable template logs
			// the error, returns null and leaves no empty document.
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			ErrorLogger.log("template", e);
			return null;
		}
		FocusPanel window = host.createDocument(item.getType(), file);
		if (window.type == FocusPanel.TEXT) {
			// Text documents are loaded from the file path as UTF-8 by the loader, so the lines
			// read above are not used for them.
			EncodingDialog.loadDocument(host, file.getPath(), (DocumentCore) window.document, "UTF-8");
		} else if (window.type == FocusPanel.SHEET) {
			AppCommands.fillSheet((Workbook2) window.document, lines);
		} else {
			// Any type other than text or sheet is treated as a presentation; the cast fails
			// otherwise.
			SlideDocument slides = (SlideDocument) window.document;
			int count = 0;
			for (String line : lines) {
				if (!line.trim().isEmpty()) {
					// Example: lines "A", "", "B" title the existing first slide "A" and add one
					// slide titled "B"; blank lines are skipped.
					if (count++ == 0) {
						slides.getSlide(0).setTitle(line.trim());
					} else {
						slides.addSlide(line.trim());
					}
				}
			}
		}
		FileTools.setLastPath(file.getPath());
		host.switchDocument(window, false);
		// The new document is made current before the update, so the refresh applies to it.
		host.update(null, true);
		return window;
	}

	@Override
	public void doLayout() {
		// Layout can be requested from the loader threads, so it is re-posted to the event thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this::doLayout);
			return;
		}
		super.doLayout();
		// Nothing is laid out before the first loadTemplatePage builds the gallery.
		if (gallery == null) {
			return;
		}
		gallery.setBounds(0, 0, getPagePanel().getWidth(), getPagePanel().getHeight());
		int w = gallery.getWidth(), h = gallery.getHeight();
		int margin = UIConstants.DPIAdjust(20), boxW = UIConstants.DPIAdjust(300), boxH = 57;
		searchBox.setBounds(w - margin - boxW, margin / 2, boxW, boxH);
		int x = margin, buttonW = UIConstants.DPIAdjust(64);
		for (CategoryButton button : categoryButtons) {
			button.setBounds(x, margin / 2 + UIConstants.DPIAdjust(10), buttonW, UIConstants.DPIAdjust(36));
			x += buttonW;
		}
		int top = margin / 2 + boxH + UIConstants.DPIAdjust(4);
		progressBar.setBounds(margin, top, w - 2 * margin, UIConstants.DPIAdjust(4));
		top += UIConstants.DPIAdjust(10);
		scroller.setBounds(margin, top, w - 2 * margin, Math.max(0, h - top - margin / 2));
		// Columns are the whole cell widths that fit beside the vertical scroll bar, with at least
		// one.
		int cols = Math.max(1, (w - 2 * margin - scroller.getVerticalScrollBar().getPreferredSize().width) / TemplateGridCell.WIDTH);
		// Cells are moved only after showItems asks for it or when a resize changes the column
		// count, not on every layout.
		if (layoutRequested || cols != columns) {
			columns = cols;
			int i = 0;
			// Cells are numbered in row order skipping empty slots, so they stay packed when the
			// column count changes.
			for (TemplateGridCell[] row : cells) {
				for (TemplateGridCell cell : row) {
					if (cell != null) {
						cell.setBounds((i % cols) * TemplateGridCell.WIDTH, (i / cols) * TemplateGridCell.HEIGHT,
								TemplateGridCell.WIDTH, TemplateGridCell.HEIGHT);
						i++;
					}
				}
			}
			// The preferred height is the rounded-up row count times the cell height, so the
			// scroll pane can reach the last row.
			grid.setPreferredSize(new Dimension(cols * TemplateGridCell.WIDTH, (i + cols - 1) / cols * TemplateGridCell.HEIGHT));
			scroller.revalidate();
			layoutRequested = false;
		}
	}

	@Override
	protected void onHide() {
		// Volatile so background loaders see it promptly and can stop.
		cancelled = true;
	}
}
