/*
 * Draws and edits material collections in one of two modes chosen at construction. Mode 0 paints a
 * grid of material files with check boxes, tooltips, an inline rename field and a context menu.
 * Mode 1 paints the entries of one file either as zoomable icons or as a list of names. setData
 * fills the mode-0 grid and reports the chosen item to the DialogCallback listener, which in turn
 * feeds setContent for mode 1. Mouse, key and menu events change the selection and call
 * SubjectManagerDialog for saving, importing, exporting, deleting and reordering. Drag and drop
 * carries a kind flag (0 for grid items, 1 for content entries) from createDragTransferable to
 * handleDrop, and dragOver draws the insertion line in XOR mode.
 */
package emo.equ.navigation.material;

import emo.commonkit.font.FontUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButtonMenu;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.ToolTip;
import emo.ebeans.UI2019;
import emo.ebeans.UIConstants;
import emo.ebeans.data.AcceleratorManager;
import emo.equ.navigation.ContentAccess;
import emo.equ.navigation.tree.ItemInfo;
import emo.equ.navigation.tree.ItemMarker;
import emo.equ.navigation.constants.DialogLayout;
import emo.equ.navigation.constants.EditorConstants;
import emo.system.TransferableFactory;
import emo.system.DragDataHandler;
import emo.system.MessageBox;
import emo.system.IconLoader;
import emo.system.AppContext2;
import emo.system.DragAndDropTarget;

import app.io.dialog.open.CertFileDialog;
import app.io.dialog.open.CertFileFilter;
import app.io.dialog.save.FileChooserDialog;
import app.dialog.material.MaterialPropertiesDialog;
import app.ui.CommonMetrics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Both panel modes share this class, and `mode` decides on every event which half of each method
 * runs. The drag-and-drop interface is served through the delegate methods at the end of the
 * class.
 */
public class MaterialPanel extends EPanel implements DragAndDropTarget,
		ActionListener, KeyListener {
	/**
	 * Application context used for settings, the main frame, file closing and accelerator access
	 * through ContentAccess.
	 */
	private AppContext2 host;
	/**
	 * 0 for the material-file grid, 1 for the content view; any other value paints nothing and
	 * ignores mouse events.
	 */
	private int mode;
	/**
	 * Owner dialog that persists every change and relays layout and edit state.
	 */
	private SubjectManagerDialog controller;
	private ELabel titleLabel;
	private String title;
	private String subtitle;
	/**
	 * Each entry is an Object[] whose [0] is an Object[] with the display name at [0], and whose
	 * [1] is the item id.
	 */
	private Object[] items;
	/**
	 * ItemInfo objects parallel to `items`, giving the check state, numeric id and backing data
	 * (file path at [1]).
	 */
	private Object[] itemInfos;
	/**
	 * Parallel to `items`; each non-null entry is an Object[] whose [0] is either an Image or a
	 * String[] glyph description.
	 */
	private Object[] itemIcons;
	/**
	 * Record of the shown file; [8] holds names, [9] notes and [10] items (Image or String[]), all
	 * indexed alike.
	 */
	private Object[] contentData;
	private Object[] contentNames;
	private Object[] contentItems;
	/**
	 * Set by setContent so the next icon-view paint discards cached scaled images.
	 */
	private boolean needsRebuild;
	/**
	 * Index into `items` of the highlighted grid cell, -1 when nothing is selected.
	 */
	public int selectedIndex = -1;
	/**
	 * Grid cell under the last press; canDrag and createDragTransferable in mode 0 use it as the
	 * drag source.
	 */
	private int pressedIndex = -1;
	/**
	 * Highlighted content entry in mode 1, the target of the delete and properties commands.
	 */
	private int focusIndex = -1;
	/**
	 * Content entry pressed last in mode 1, used as the drag source.
	 */
	private int dragIndex = -1;
	/**
	 * Number of content names, used by buildMoveOrder and as the fallback drop target.
	 */
	private int contentCount = -1;
	/**
	 * Screen position of the XOR insertion line currently drawn by dragOver; -1 on both means no
	 * line is visible.
	 */
	private int dropX = -1;
	private int dropY = -1;
	/**
	 * Index whose tooltip is showing, so showTip restarts the tip only when the pointer enters a
	 * different cell.
	 */
	private int tipIndex;
	private String contentId;
	// low byte: display kind (1 icons, 2 names); upper bits: zoom level
	private int zoomState;
	/**
	 * Multiplier derived from the zoom level by computeZoom, applied to cell sizes and fonts in
	 * icon view.
	 */
	private float zoomScale;
	private DragDataHandler dndHandler;
	private ETextField renameField;
	/**
	 * True while the inline rename field is in use; doLayout then places the field over the
	 * selected cell.
	 */
	private boolean renaming;
	/**
	 * Item being renamed, -1 when none; a release on another cell commits the rename.
	 */
	private int renameIndex = -1;
	/**
	 * Placeholder array built by createItem; setData looks for this exact object to select and
	 * rename the new item.
	 */
	private Object[] pendingItem;
	private boolean pendingNew;
	private DialogCallback listener;
	/**
	 * While true, setData does not move the selection to the first item, so an import keeps the
	 * current item selected.
	 */
	private boolean importing;
	/**
	 * Cache of scaled images for icon view, indexed like contentItems and reset by setZoom or
	 * needsRebuild.
	 */
	private Object[] scaledImages;
	/**
	 * Grid cell under the pointer, drawn with an extra border in mode 0.
	 */
	private int hoverIndex = -1;
	/**
	 * Cell pressed and not yet released, -1 otherwise.
	 */
	private int clickIndex = -1;
	/**
	 * Grid cell an item was dropped on; dragEnded selects it and resets the value to -1.
	 */
	private int dropIndex = -1;
	/**
	 * Accelerator display texts keyed by Integer content index, filled by loadAccelerators for
	 * tooltips.
	 */
	private Hashtable acceleratorTexts;
	private boolean textOnly;
	/**
	 * Keys parallel to `items`, passed to the listener and to ContentAccess accelerator calls.
	 */
	private StringBuffer[] itemKeys;
	/**
	 * Key of the shown content file, used for accelerator lookups and for drag payloads.
	 */
	private StringBuffer contentKey;

	/**
	 * Only mode 0 builds the rename field, so rename methods assume mode 0. Only mode 1 restores
	 * the zoom state.
	 */
	public MaterialPanel(AppContext2 host,
			SubjectManagerDialog controller, int mode,
			int initialZoom) {
		this.acceleratorTexts = new Hashtable();

		this.mode = mode;
		this.controller = controller;
		this.host = host;
		// Turns on AWT mouse (16) and mouse-motion (32) event delivery so processMouseEvent and
		// processMouseMotionEvent receive events without listeners.
		enableEvents(16L);
		enableEvents(32L);
		this.dndHandler = new DragDataHandler(this, this);
		if (mode == 0) {
			updateTitle();
			this.renameField = new ETextField();
			this.renameField.setVisible(false);
			this.renameField.addKeyListener(this);
			add(this.renameField);
		} else if (mode == 1) {
			// At construction the stored level is 0, so a nonzero initialZoom, such as a packed
			// value saved by setZoom, becomes zoomState unchanged; computeZoom then rebuilds the
			// scale from its upper bits.
			setZoom(initialZoom, 0);
			computeZoom(this.zoomState >> 16);
		}
		enableInputMethods(false);
	}

	/**
	 * Builds a fresh title label from the subtitle, prefixed with two spaces. A null subtitle or
	 * the literal "最近使用" yields an empty label. doLayout later sets the label's bounds.
	 */
	private void updateTitle() {
		String text = this.subtitle;
		if (text != null)
			text = "  " + text;
		if (this.titleLabel != null)
			remove(this.titleLabel);
		if ((text != null) && (!text.trim().equals("最近使用"))) {
			this.titleLabel = new ELabel(text);
			this.titleLabel.setToolTipText(text);
		} else {
			this.titleLabel = new ELabel("");
		}
	}

	/**
	 * titles[0] is the bold heading and titles[1] the subtitle; the lists are parallel arrays
	 * indexed alike. The listener must already be set, because every path here reports a selection
	 * or a null selection to it.
	 */
	public void setData(String[] titles, Object[] list,
			Object[] infos, Object[] icons, StringBuffer[] keys) {
		this.title = titles[0];
		this.subtitle = titles[1];
		this.items = list;
		this.itemInfos = infos;
		this.itemIcons = icons;
		this.itemKeys = keys;
		updateTitle();
		if (this.items.length > 0) {
			// After createItem, the controller's new list contains the placeholder; it is found by
			// identity, selected, and opened for renaming at once.
			if ((this.pendingNew) && (this.pendingItem != null)) {
				int i;
				// Linear identity search; i ends at list.length when the placeholder is absent,
				// and nothing is then selected.
				for (i = 0; (i < list.length)
						&& (list[i] != this.pendingItem); i++)
					;
				if (i < list.length) {
					String id = ((Object[]) this.items[i])[1].toString();
					this.selectedIndex = i;
					this.pressedIndex = 0;
					this.listener.onItemSelected(id, this.itemKeys[i]);
					startRename();
				}
			} else if (!this.importing) {
				String id = ((Object[]) this.items[0])[1].toString();
				this.selectedIndex = 0;
				this.pressedIndex = 0;
				this.listener.onItemSelected(id, this.itemKeys[0]);
			}
		} else {
			// An empty list clears the selection and tells the listener with nulls so the content
			// view can empty itself.
			this.selectedIndex = -1;
			this.listener.onItemSelected(null, null);
		}
	}

	/**
	 * Loads one file's record into the content view, with `index` as the entry to highlight. A
	 * null record or id clears all content state. A record without names at [8] or items at [10]
	 * is cleared through a recursive call with null data.
	 */
	public void setContent(Object[] data, String id,
			StringBuffer key, int index) {
		if ((data == null) || (id == null)) {
			this.contentId = id;
			this.contentKey = key;
			this.contentData = data;
			this.contentNames = null;
			this.contentItems = null;
			this.contentCount = 0;
			this.focusIndex = -1;
			this.acceleratorTexts.clear();
		} else {
			this.contentId = id;
			this.contentData = data;
			if (this.contentData.length > 10) {
				this.contentNames = ((Object[]) this.contentData[8]);
				this.contentItems = ((Object[]) this.contentData[10]);
			}
			if ((this.contentNames == null) || (this.contentItems == null)) {
				setContent(null, id, key, -1);
				return;
			}
			this.contentCount = this.contentNames.length;
			this.contentKey = key;
			// Clamps the focus to the last entry; for example an index of 9 with 4 items becomes
			// 3.
			if (index > this.contentItems.length - 1)
				index = this.contentItems.length - 1;
			if (!this.acceleratorTexts.isEmpty()) {
				this.acceleratorTexts.clear();
			}
			loadAccelerators();
			this.focusIndex = index;
		}
		// Hides any tooltip left over from the previous content and lays the dialog out again for
		// the new cell count.
		ToolTip.startTip(this, null, -3, 0, 0);
		this.controller.doLayout();
		this.needsRebuild = true;
	}

	/**
	 * Only the content view exposes its record; the grid panel returns null.
	 */
	public Object[] getContentData() {
		return this.mode == 1 ? this.contentData : null;
	}

	/**
	 * Asks ContentAccess for each entry's accelerator (slot 0) and stores the display text under
	 * its index; keys of zero or less are skipped, leaving no tooltip suffix.
	 */
	private void loadAccelerators() {
		if ((this.contentId == null) || (this.contentNames == null))
			return;
		int count = this.contentNames.length;
		for (int j = 0; j < count; j++) {
			int key = ContentAccess.get(this.host).getAccelerator(this.contentKey, j, 0);
			if (key > 0)
				this.acceleratorTexts.put(j,
						AcceleratorManager.getAcceleratorText(key));
		}
	}

	/**
	 * Mode 0 paints the heading and a grid of rounded buttons, each with a white fill and normal
	 * border, a hover or selected outline, an icon or glyph, a possibly shortened name and a check
	 * box. Mode 1 delegates to paintContent.
	 */
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g2d = (Graphics2D) graphics;
		if (this.mode == 0) {
			g2d.setColor(Color.BLACK);
			Font oldFont = g2d.getFont();
			Font titleFont = new Font(UIConstants.menuFontName, 1,
					UIConstants.DPIAdjust(26));
			g2d.setFont(titleFont);
			// The heading and subtitle tail are drawn only for real titles, not for the recent-use
			// literal; the subtitle text after the title's occurrence is drawn just right of the
			// heading.
			if ((this.title != null) && (!this.title.trim().equals("最近使用"))) {
				int titleWidth = graphics.getFontMetrics().stringWidth(this.title);
				EBeanUtilities.paintText(graphics, this.title,
						DialogLayout.titleHeight, DialogLayout.buttonRowHeight
								- UIConstants.DPIAdjust(15), titleFont, 2048);

				Font subFont = new Font(UIConstants.menuFontName, 0,
						UIConstants.DPIAdjust(12));
				g2d.setFont(subFont);
				g2d.setFont(subFont);
				EBeanUtilities.paintText(graphics, this.subtitle
						.substring(this.subtitle.indexOf(this.title)
								+ this.title.length()),
						DialogLayout.titleHeight + titleWidth,
						DialogLayout.buttonRowHeight, subFont, 2048);
			}
			g2d.setFont(oldFont);
			g2d.setColor(Color.black);
			if ((this.items == null) || (this.items.length == 0))
				return;
			// Cells fill left to right; when the column count is reached the row advances, so with
			// 5 columns item 7 lands at row 1, column 2.
			int column = 0;
			int row = 0;
			int columns = getColumnCount();
			int top = DialogLayout.sideWidth;

			Dimension cell = getCellSize();

			UI2019 ui = UI2019.get(g2d, true);

			for (int i = 0; i < this.items.length; i++) {

				if (column >= columns) {
					column = 0;
					row++;
				}

				ui.rect(
						DialogLayout.padding + column * cell.width, top + row
								* cell.height,
						DialogLayout.buttonWidth, DialogLayout.buttonHeight,
						UIConstants.DPIAdjust(8), 0, Color.white,
						0.0F);

				ui.rect(
						DialogLayout.padding + column * cell.width, top + row
								* cell.height,
						DialogLayout.buttonWidth, DialogLayout.buttonHeight,
						UIConstants.DPIAdjust(8), 0,
						UIConstants.C2019_BUTTON_NORMAL_BORDER,
						UIConstants.DPIAdjust(1));
				Stroke stroke = g2d.getStroke();

				if (this.hoverIndex == i) {
					if (this.clickIndex != -1) {
						ui.rect(DialogLayout.padding + column
								* cell.width, top + row
								* cell.height,
								DialogLayout.buttonWidth,
								DialogLayout.buttonHeight,
								UIConstants.DPIAdjust(8), 0,
								UIConstants.C2019_CHECK_PRESSED_SELECTED,
								UIConstants.DPIAdjust(1));
					} else {
						ui.rect(DialogLayout.padding + column
								* cell.width, top + row
								* cell.height,
								DialogLayout.buttonWidth,
								DialogLayout.buttonHeight,
								UIConstants.DPIAdjust(8), 0,
								UIConstants.C2019_CHECK_PRESSED_SELECTED,
								UIConstants.DPIAdjust(1));
					}

				}

				g2d.setStroke(stroke);
				g2d.setColor(Color.BLACK);

				if (i == this.selectedIndex) {

					ui.rect(
							DialogLayout.padding + column * cell.width, top
									+ row * cell.height,
							DialogLayout.buttonWidth, DialogLayout.buttonHeight,
							UIConstants.DPIAdjust(8), 0,
							UIConstants.C2019_BUTTON_ROLLOVER, 0.0F);

					ui.rect(
							DialogLayout.padding + column * cell.width, top
									+ row * cell.height,
							DialogLayout.buttonWidth, DialogLayout.buttonHeight,
							UIConstants.DPIAdjust(8), 0,
							UIConstants.C2019_CHECK_PRESSED_SELECTED,
							UIConstants.DPIAdjust(1));

					g2d.setColor(Color.black);
				}

				// An image icon is drawn as is; a String[] icon draws at most its first two
				// characters in a bold font named by the controller.
				if (this.itemIcons[i] != null) {
					if (((Object[]) this.itemIcons[i])[0] instanceof Image) {
						g2d
								.drawImage(
										(Image) ((Object[]) this.itemIcons[i])[0],
										DialogLayout.padding + column
												* cell.width
												+ UIConstants.DPIAdjust(16), top
												+ row * cell.height
												+ UIConstants.DPIAdjust(15),
										this);
					} else if (((Object[]) this.itemIcons[i])[0] instanceof String[]) {
						String[] iconText = (String[]) ((Object[]) this.itemIcons[i])[0];
						String glyph = iconText[0];
						String fontName = this.controller.describe(iconText);
						Font iconFont = new Font(fontName, 1,
								EditorConstants.rowSize);
						if (glyph.trim().length() > 2)
							glyph = glyph.substring(0, 2);
						g2d.setColor(Color.black);
						EBeanUtilities.paintText(g2d, glyph,
								DialogLayout.padding + column * cell.width
										+ UIConstants.DPIAdjust(30), top + row
										* cell.height
										+ UIConstants.DPIAdjust(25),
								iconFont, 2048);
					}
				}
				String name = (String) ((Object[]) ((Object[]) this.items[i])[0])[0];

				// the upper 16 bits give how many characters fit into the width
				int textWidth = EBeanUtilities.getTextWidth(name, getFont(),
						EditorConstants.toolbarLeft, 2048);
				// Long names are cut to the count of characters that fit, taken from the upper
				// bits of the width value, followed by "...".
				if (textWidth > EditorConstants.toolbarLeft) {
					name = name.substring(0, textWidth >> 16) + "...";
				}

				EBeanUtilities
						.paintText(
								g2d,
								name,
								column
										* cell.width
										+ UIConstants.DPIAdjust(32), top
										+ UIConstants.DPIAdjust(55) + row
										* cell.height, new Font(
										getFont().getName(), getFont()
												.getStyle(),
										UIConstants.DPIAdjust(getFont()
												.getSize())), 1024);

				ui.rect(
						UIConstants.DPIAdjust(16) + column * cell.width,
						top + UIConstants.DPIAdjust(56) + row
								* cell.height, DialogLayout.iconGap,
						DialogLayout.iconGap, UIConstants.DPIAdjust(4), 0,
						UIConstants.C2019_BUTTON_NORMAL_BORDER,
						UIConstants.DPIAdjust(1));

				// A checked item shows the loaded check icon on screens scaled above 1.0, and
				// otherwise a filled box with a drawn check mark.
				if (((ItemInfo) this.itemInfos[i]).isChecked()) {
					Icon checkIcon = IconLoader.getIcon(6551);
					if ((checkIcon != null) && (UIConstants.DPIZoom > 1.0D)) {
						checkIcon.paintIcon(this, graphics,
								UIConstants.DPIAdjust(14) + column
										* cell.width + 1, top
										+ UIConstants.DPIAdjust(55) + row
										* cell.height);
					} else {
						ui.rect(UIConstants.DPIAdjust(16) + column
								* cell.width, top
								+ UIConstants.DPIAdjust(56) + row
								* cell.height,
								DialogLayout.iconGap, DialogLayout.iconGap,
								UIConstants.DPIAdjust(4), 0,
								UIConstants.C2019_CHECK_PRESSED_SELECTED, 0.0F);

						g2d.setColor(Color.white);

						EBeanUtilities.drawCheck(g2d,
								UIConstants.DPIAdjust(16)
										+ column
										* cell.width
										- UIConstants
												.DPIAdjust(1), top
										+ UIConstants.DPIAdjust(55)
										+ row
										* cell.height
										- UIConstants.DPIAdjust(0));
					}
				}
				column++;
			}
		} else if (this.mode == 1) {
			paintContent(graphics);
		}
	}

	/**
	 * Name view (low byte 2) lists each entry's name on its own row with the focused row shaded.
	 * Icon view lays entries out in columns, drawing images, scaled and cached when zoomed, or the
	 * first glyph of String[] entries in their font.
	 */
	private void paintContent(Graphics graphics) {
		setBackground(UIConstants.TABBEDPANE_NORMAL_COLOR_1);
		if (this.contentData == null)
			return;
		if ((byte) this.zoomState == 2) {
			Dimension cell = getCellDimension();
			int top = EditorConstants.iconInset;
			if (this.contentData == null)
				return;
			String fontName = UIConstants.ASIAN_FONT_NAME;
			Font font = new Font(fontName, 0, UIConstants.DPIAdjust(12));
			for (int j = 0; j < this.contentNames.length; j++) {
				Object name = this.contentNames[j];
				if (this.focusIndex == j) {
					UI2019.get(graphics, true).rect(
							0.0F,
							top + j
									* (cell.height + EditorConstants.iconOffset),
							getParent().getWidth(), cell.height,
							UIConstants.DPIAdjust(8), 0, Color.lightGray,
							0.0F);
				}
				EBeanUtilities.getTextWidth(name, font, 0, 8192);

				graphics.setColor(Color.black);

				EBeanUtilities.paintText(graphics, name,
						0,
						top + j
								* (cell.height + EditorConstants.iconOffset),
						font, 0);
			}
			return;
		}
		int top = DialogLayout.innerPadding;
		int column = 0;
		int row = 0;
		int columns = getColumnCount();
		Dimension cell = getCellDimension();
		// The cache is rebuilt at the current item count so a smaller or larger file never reuses
		// stale indexes.
		if (((byte) this.zoomState == 1)
				&& ((this.scaledImages == null) || (this.needsRebuild))) {
			this.needsRebuild = false;
			this.scaledImages = new Object[this.contentItems.length];
		}
		for (int n = 0; n < this.contentItems.length; n++) {
			Object item = this.contentItems[n];
			if (column >= columns) {
				column = 0;
				row++;
			}
			if ((item instanceof Image)) {
				if (this.focusIndex == n) {
					UI2019.get(graphics, true).rect(
							column
									* (cell.width + EditorConstants.iconInset)
									+ DialogLayout.innerPadding
									- EditorConstants.iconOffset / 2,
							top
									+ row
									* (cell.height + EditorConstants.iconOffset)
									- EditorConstants.iconOffset / 2,
							cell.width + EditorConstants.iconInset,
							cell.height + EditorConstants.iconOffset,
							UIConstants.DPIAdjust(8), 0, Color.lightGray,
							0.0F);

					graphics.setColor(Color.black);
				}

				Image image = (Image) item;
				// A cached image is reused until its width no longer matches the cell width, for
				// example after a zoom step, when a smooth-scaled copy (hint 4) replaces it.
				if ((byte) this.zoomState == 1) {
					if (this.scaledImages[n] != null)
						image = (Image) this.scaledImages[n];
					if (image.getWidth(this) != cell.width)
						image = image.getScaledInstance(
								cell.width, cell.height, 4);
					this.scaledImages[n] = image;
					graphics.drawImage((Image) this.scaledImages[n], column
							* (cell.width + EditorConstants.iconInset)
							+ DialogLayout.innerPadding, top + row
							* (cell.height + EditorConstants.iconOffset),
							this);
				} else {
					graphics.drawImage((Image) this.contentItems[n], column
							* (cell.width + EditorConstants.iconInset)
							+ DialogLayout.innerPadding, top + row
							* (cell.height + EditorConstants.iconOffset),
							this);
				}
			} else if ((item instanceof String[])) {
				String text = ((String[]) item)[0];
				// The controller derives the font name from the entry; symbol fonts keep a single
				// remapped character as the label.
				String fontName = this.controller.describe(item);
				boolean symbol = FontUtil.isSymbolFont(fontName);
				char first = text.charAt(0);
				// symbol fonts draw single-byte characters from the private-use range
				if ((symbol) && (first <= '\u00ff'))
					first = (char) (first - 4096);
				Object label = new char[] { first };
				int wideWidth = (int) (EditorConstants.toolbarLeft * this.zoomScale);
				Font font;

				if ((byte) this.zoomState == 1) {
					font = new Font(fontName, 0, (int) (EditorConstants.toolSize * this.zoomScale));
				} else {
					font = new Font(fontName, 0, EditorConstants.toolSize);
				}

				// Only non-symbol text in wide cells shows more than one character: up to four as
				// is, otherwise the first three, and the first three again if the measured width
				// exceeds the cell.
				if ((!symbol) && (cell.width == wideWidth)) {
					if (text.length() > 4) {
						label = text.substring(0, 3);
					} else {
						label = text;
					}
					if ((char) EBeanUtilities.getTextWidth(label, font,
							EditorConstants.toolbarLeft, 8192) > wideWidth - EditorConstants.iconInset) {
						label = text.substring(0, 3);
					}
				}
				if (this.focusIndex == n) {
					UI2019.get(graphics, true).rect(
							column
									* (cell.width + EditorConstants.iconInset)
									+ DialogLayout.innerPadding
									- EditorConstants.iconInset / 2,
							top
									+ row
									* (cell.height + EditorConstants.iconOffset)
									- EditorConstants.iconInset / 2,
							cell.width + EditorConstants.iconInset,
							cell.height + EditorConstants.iconOffset,
							UIConstants.DPIAdjust(8), 0, Color.lightGray,
							0.0F);
					graphics.setColor(Color.black);
				}

				EBeanUtilities.getTextWidth(label, font, 0, 8192);

				graphics.setColor(Color.black);
				int tallHeight = (int) (EditorConstants.menuTop * this.zoomScale);
				int baseWidth = (int) (EditorConstants.menuLeft * this.zoomScale);
				// Tall cells are drawn near the top, left aligned when the cell keeps its base
				// width and centred otherwise. Other cells centre a String label, and a single
				// char[] label is drawn at a fixed offset.
				if (cell.height == tallHeight) {

					char labelWidth = (char) EBeanUtilities.getTextWidth(label, font,
							EditorConstants.toolbarLeft, 8192);
					if (cell.width == baseWidth) {
						EBeanUtilities.paintText(graphics, label,
								column
										* (cell.width + EditorConstants.iconInset)
										+ DialogLayout.innerPadding
										+ UIConstants.DPIAdjust(3), top + row
										* (cell.height + EditorConstants.iconOffset)
										+ DialogLayout.innerPadding
										- UIConstants.DPIAdjust(8),
								font, 2048);
					} else {
						EBeanUtilities.paintText(graphics, label,
								column
										* (cell.width + EditorConstants.iconInset)
										+ DialogLayout.innerPadding
										+ (cell.width - labelWidth) / 2
										+ UIConstants.DPIAdjust(3), top + row
										* (cell.height + EditorConstants.iconOffset)
										+ DialogLayout.innerPadding
										- UIConstants.DPIAdjust(8),
								font, 2048);
					}
				} else if ((label instanceof String)) {
					char labelWidth = (char) EBeanUtilities.getTextWidth(label, font,
							EditorConstants.toolbarLeft, 8192);
					EBeanUtilities
							.paintText(
									graphics,
									label,
									column
											* (cell.width + EditorConstants.iconInset)
											+ DialogLayout.innerPadding
											+ (cell.width + EditorConstants.iconInset
													- labelWidth)
											/ 2,
									top
											+ row
											* (cell.height + EditorConstants.iconOffset)
											+ DialogLayout.innerPadding,
									font, 2048);
				} else {
					EBeanUtilities
							.paintText(
									graphics,
									label,
									column
											* (cell.width + EditorConstants.iconInset)
											+ UIConstants.DPIAdjust(20)
											+ DialogLayout.innerPadding,
									top
											+ row
											* (cell.height + EditorConstants.iconOffset)
											+ DialogLayout.innerPadding,
									font, 2048);
				}

			}
			column++;
		}
	}

	/**
	 * Columns are the usable width divided by the cell pitch; with 500 pixels usable and a
	 * 100-pixel pitch there are 5 columns. Mode 1 needs a non-null cell size from
	 * getCellDimension.
	 */
	private int getColumnCount() {
		if (this.mode == 0)
			return (getWidth() - DialogLayout.innerPadding)
					/ (DialogLayout.buttonWidth + 10);
		return (getWidth() - DialogLayout.innerPadding)
				/ (getCellDimension().width + EditorConstants.iconInset);
	}

	/**
	 * Grid cell pitch: one button plus 10 pixels of gap in each direction.
	 */
	private Dimension getCellSize() {
		return new Dimension(DialogLayout.buttonWidth + 10,
				DialogLayout.buttonHeight + 10);
	}

	/**
	 * A kind of 0 means icon view with a level change: step 0 resets to level 0, and other steps
	 * add to the level but give up beyond -13..14. Example: level 1 plus step 1 gives level 2,
	 * scale 1.21, and zoomState 1 + (2 << 16) = 131073. The packed value goes to the controller
	 * and is stored as setting (0, 3, 10).
	 */
	private void setZoom(int kind, int step) {
		this.scaledImages = null;
		int level = this.zoomState >> 16;
		if (kind == 0) {
			kind = 1;
			if (step == 0)
				level = 0;
			else {
				level += step;
				if ((level < -13) || (level > 14))
					return;
			}
			computeZoom(level);
		}
		// For a negative level the low byte still holds the kind; level -1 packs to -65535, whose
		// low byte is 1 and whose value shifted right by 16 is -1.
		this.zoomState = (kind + (level << 16));
		this.controller.setMode(this.zoomState);
		this.host.getSettings().setOption(0, 3, 10, this.zoomState);
	}

	/**
	 * Multiplies 1.1 once per positive level and 0.9 once per negative level; level 3 gives about
	 * 1.331 and level -2 gives 0.81.
	 */
	private void computeZoom(int level) {
		float f = 1.0F;
		if (level > 0) {
			if (level <= 14)
				while (level-- > 0)
					f *= 1.1F;
		} else if (level < 0) {
			if (level <= 14)
				while (level++ < 0)
					f *= 0.9F;
		}
		this.zoomScale = f;
	}

	/**
	 * Positions the title label, and while renaming, places the rename field inside the selected
	 * cell. For example, selectedIndex 7 with 5 columns puts it at row 1, column 2, with its x
	 * measured back from that column's right edge.
	 */
	public void doLayout() {
		super.doLayout();
		if (this.mode == 0) {
			this.titleLabel.setBounds(DialogLayout.padding,
					DialogLayout.footerHeight,
					getParent().getWidth() - UIConstants.DPIAdjust(20),
					CommonMetrics.ITEM_SPACING);

			if (this.renaming) {
				int columns = getColumnCount();
				int row = this.selectedIndex / columns;
				int column = this.selectedIndex % columns;
				int x = (column + 1)
						* (DialogLayout.buttonWidth + 10)
						- UIConstants.DPIAdjust(60);

				int y = row * (DialogLayout.buttonHeight + 10)
						+ DialogLayout.sideWidth + UIConstants.DPIAdjust(52);

				this.renameField.setBounds(x, y, UIConstants.DPIAdjust(58),
						CommonMetrics.LABEL_GAP);
				this.renameField.requestFocus(true);
			}
		}
	}

	/**
	 * Uses the AWT mouse event ids 501 pressed, 500 clicked, 505 exited and 502 released; only
	 * mode 0 handles release, where selection, rename commit and check toggling happen.
	 */
	protected void processMouseEvent(MouseEvent event) {
		super.processMouseEvent(event);
		if (this.mode == 0) {
			Point point = event.getPoint();
			int id = event.getID();
			int index = indexAt(point, 0, DialogLayout.sideWidth
					- UIConstants.DPIAdjust(10));
			if (id == 501) {
				// A press ends any edit in progress in the controller before focus moves here.
				if (this.controller.getEditState() == 1)
					this.controller.finishEdit();
				requestFocus();
				if (index != -1) {
					this.clickIndex = index;
					this.pressedIndex = index;
					repaint();
				}

			} else if (id == 500) {
				// The item menu opens only for popup clicks below the header area; a click on
				// empty space still opens it, with the item commands disabled.
				if ((EBeanUtilities.isPopupTrigger(event))
						&& (point.y > DialogLayout.sideWidth
								- DialogLayout.padding))
					showItemMenu(point, index);
			} else if (id == 505) {
				showTip(-1, null, 0, 0);
				this.hoverIndex = -1;
				repaint();
			} else if (id == 502) {
				this.clickIndex = -1;
				if ((this.items == null) || (this.items.length == 0))
					return;
				int iconIndex = iconIndexAt(event);
				// Leaving a rename, by any release during renaming or by a release on a different
				// cell, saves the typed name and drops any pending new item.
				if ((this.renaming)
						|| ((this.renameIndex != -1) && (this.renameIndex != index))) {
					if (this.renameField.isVisible())
						commitRename();
					if (this.pendingNew) {
						this.pendingItem = null;
						this.pendingNew = false;
					}
					this.renaming = false;
				}
				if (index == -1) {
					if ((this.selectedIndex < this.items.length)
							&& (this.selectedIndex >= 0) && (index >= 0)) {
						String itemId = ((Object[]) this.items[index])[1].toString();
						this.listener.onItemSelected(itemId, this.itemKeys[index]);
					}
				} else {
					String itemId = ((Object[]) this.items[index])[1].toString();
					this.selectedIndex = index;
					this.pressedIndex = index;
					this.listener.onItemSelected(itemId, this.itemKeys[index]);
					repaint();
				}
				if (iconIndex != -1) {
					this.controller.markDirty();
					// XOR with true negates the current check state, which the controller then
					// stores for that item id.
					boolean checked = ((ItemInfo) this.itemInfos[iconIndex]).isChecked() ^ Boolean.TRUE.booleanValue();
					this.controller.setItemFlag(
							((ItemInfo) this.itemInfos[iconIndex]).id, checked);
				}
			}
		} else if (this.mode == 1) {
			Point point = event.getPoint();
			int id = event.getID();
			int index = indexAt(point, 0, UIConstants.DPIAdjust(10));
			if (id == 501) {
				// In mode 1 any nonzero edit state is ended, while mode 0 ends only state 1.
				if (this.controller.getEditState() != 0)
					this.controller.finishEdit();
				requestFocus();
				if (this.contentData != null) {
					this.focusIndex = index;
					this.dragIndex = index;
					repaint();
				}
			}
			// The content menu opens on a click of mouse button 3.
			if ((id == 500) && (event.getButton() == 3)) {
				showContentMenu(point, index);
			}
			if (id == 505) {
				showTip(-1, null, 0, 0);
				repaint();
			}
		}
	}

	/**
	 * Passing -1 with null text hides the tip, because that index differs from any shown cell;
	 * repeat calls for the same index do nothing.
	 */
	private void showTip(int index, String text, int x,
			int y) {
		if (this.tipIndex != index) {
			this.tipIndex = index;
			ToolTip.startTip(this, text, -3, x, y);
		}
	}

	/**
	 * The menu item order values 2, 3, 4, 5, 7 and 8 are the command codes handleMenuAction
	 * switches on. New requires a controller selection index above 1, and the others need an item
	 * under the pointer.
	 */
	private void showItemMenu(Point point, int index) {
		EButtonMenu menu = new EButtonMenu(this, point.x + UIConstants.DPIAdjust(2),
				point.y, 0, 0);
		menu.exFlag |= 8;
		int selected = this.controller.getSelectedIndex();
		EMenuItem item = EMenuItem.create("新建素材文件(N)", 'N', 2, this);

		item.setEnabled(selected > 1);
		menu.add(item);
		item = EMenuItem.create("重命名(R)", 'R', 3, this);

		item.setEnabled(index != -1);
		menu.add(item);
		item = EMenuItem.create("删除(D)", 'D', 4, this);

		item.setEnabled(index != -1);
		menu.add(item);
		item = EMenuItem.create("属性(P)...", 'P', 5, this);

		item.setEnabled(index != -1);
		menu.add(item);
		item = EMenuItem.create("导入素材(I)...", 'I', 7, this);

		item.setEnabled(index != -1);
		menu.add(item);
		item = EMenuItem.create("导出素材文件(O)...", 'O', 8, this);

		item.setEnabled(index != -1);
		menu.add(item);

		add(menu);
		menu.show(null, 0, 0);
	}

	/**
	 * Delete and properties need an entry under the pointer. The view toggle offers names in icon
	 * view and icons in name view, and zoom in, out and reset apply only to icon view with content
	 * loaded.
	 */
	private void showContentMenu(Point point, int index) {
		EButtonMenu menu = new EButtonMenu(this, point.x + UIConstants.DPIAdjust(2),
				point.y, 0, 0);
		menu.exFlag |= 8;
		boolean hasContent = this.contentId != null;
		EMenuItem item = EMenuItem.create("删除(D)", 'D', 4, this);

		item.setEnabled(index != -1);
		menu.add(item);
		item = EMenuItem.create("属性(P)...", 'P', 5, this);

		item.setEnabled(index != -1);
		menu.add(item);
		menu.addSeparator();
		if ((byte) this.zoomState == 1) {
			item = EMenuItem.create("名称(T)", 'T', 11, this);

			item.setEnabled(hasContent);
			menu.add(item);
		} else {
			item = EMenuItem.create("图标(I)", 'I', 13, this);

			item.setEnabled(hasContent);
			menu.add(item);
		}
		item = EMenuItem.create("放大显示(E)", 'E', 9, this);

		item.setEnabled(((byte) this.zoomState == 1) && (hasContent));
		menu.add(item);
		item = EMenuItem.create("缩小显示(S)", 'S', 10, this);

		item.setEnabled(((byte) this.zoomState == 1) && (hasContent));
		menu.add(item);
		item = EMenuItem.create("恢复大小(R)", 'R', 12, this);

		item.setEnabled(((byte) this.zoomState == 1) && (hasContent));
		menu.add(item);

		add(menu);
		menu.show(null, 0, 0);
	}

	/**
	 * In icon view the base size is menuLeft by menuTop. Any image switches to toolbarLeft by
	 * toolbarTop, and text of four or more characters widens to toolbarLeft; the result is
	 * multiplied by zoomScale. Name view uses width 0 and row height toolbarBottom. Other states,
	 * and icon view with no items, give null.
	 */
	private Dimension getCellDimension() {
		if ((byte) this.zoomState == 1) {
			if (this.contentItems != null) {
				Font font = UIConstants.TITLE_FONT;
				float scale = this.zoomScale;
				int width = EditorConstants.menuLeft;
				int height = EditorConstants.menuTop;
				int count = this.contentItems.length;
				int longest = 0;
				int hasImage = 0;
				for (int i = 0; i < count; i++) {
					Object item = this.contentItems[i];
					if ((item instanceof Image))
						hasImage = 1;
					else {
						if (longest == 0) {
							longest = 1;
							font = new Font(UIConstants.ASIAN_FONT_NAME,
									0, (int) (scale * EditorConstants.toolSize));
						}
						// Text length is only counted before the first image, since an image
						// already fixes the largest size.
						if ((hasImage == 0) && ((item instanceof String[]))) {
							int length = ((String[]) item)[0]
									.length();
							if (length > longest)
								longest = length;
						}
					}
					if (hasImage != 0) {
						width = EditorConstants.toolbarLeft;
						height = EditorConstants.toolbarTop;
					} else if (longest >= 4) {
						width = EditorConstants.toolbarLeft;
						height = EditorConstants.menuTop;
					}
				}
				return new Dimension((int) (width * scale), (int) (height * scale));
			}
		} else if ((byte) this.zoomState == 2) {
			return new Dimension(0, EditorConstants.toolbarBottom);
		}
		return null;
	}

	/**
	 * Returns false at the first Image and true when there is none, including for an empty array;
	 * the answer is also kept in textOnly.
	 */
	public boolean isTextOnly(Object[] values) {
		Object value = null;
		int i = 0;
		int count = values.length;
		while (i < count) {
			value = values[i];
			if ((value instanceof Image)) {
				this.textOnly = false;
				return false;
			}
			i++;
		}
		this.textOnly = true;
		return true;
	}

	/**
	 * Mode 0 tracks the hovered cell and shows the item name as a tip. Other modes show the entry
	 * name with its accelerator text in brackets, and hide the tip outside the names.
	 */
	protected void processMouseMotionEvent(MouseEvent event) {
		super.processMouseMotionEvent(event);
		if (this.mode == 0) {
			Point point = event.getPoint();
			int index = indexAt(point, 0, DialogLayout.sideWidth
					- UIConstants.DPIAdjust(10));
			this.hoverIndex = index;
			if (index != -1) {
				String name = (String) ((Object[]) ((Object[]) this.items[index])[0])[0];
				if (this.tipIndex != index) {
					showTip(index, name, point.x, point.y);
					repaint();
				} else {
					// Over the same cell the tip is only moved with the pointer, using code -4,
					// instead of being restarted.
					ToolTip.startTip(this, null, -4, point.x,
							point.y);
				}
			} else {
				if ((this.hoverIndex == -1) && (this.hoverIndex != this.tipIndex))
					repaint();
				showTip(-1, null, 0, 0);
			}
		} else {
			Point point = event.getPoint();
			int index = indexAt(point, 0, UIConstants.DPIAdjust(10));

			Object[] names = null;
			if (this.contentData != null)
				names = (Object[]) this.contentData[8];
			if ((index < 0) || (names == null)
					|| (index >= names.length)) {
				showTip(-1, null, 0, 0);
				return;
			}
			String tip = (String) names[index];
			String accelerator = (String) this.acceleratorTexts.get(index);
			if (this.tipIndex != index) {
				if (accelerator != null)
					tip = tip + '[' + accelerator + ']';
				showTip(index, tip, point.x, point.y);
			} else {
				ToolTip.startTip(this, null, -4, point.x, point.y);
			}
		}
	}

	/**
	 * Hit test returning an index or -1. In mode 0, points at or above `top` and cells past the
	 * last item or past the last column give -1. In name view only the row counts, and in icon
	 * view the column and row are combined with getColumnCount.
	 */
	private int indexAt(Point point, int left, int top) {
		if (this.mode == 0) {
			if ((this.items == null) || (this.items.length == 0))
				return -1;
			Dimension cell = getCellSize();
			int count = this.items.length;
			if (point.y > top) {
				// The 6-pixel scaled offset matches the grid's left padding before dividing by the
				// cell pitch.
				int column = (point.x - UIConstants.DPIAdjust(6))
						/ cell.width;
				int row = (point.y - top) / cell.height;
				int index = column + row * getColumnCount();
				if ((index >= count) || (column >= getColumnCount()))
					index = -1;
				return index;
			}
		} else {
			if (this.contentData == null)
				return -1;
			Dimension cell = getCellDimension();
			int count = this.contentItems.length;
			if ((byte) this.zoomState == 2) {
				int row = (point.y - EditorConstants.iconOffset)
						/ (cell.height + EditorConstants.iconOffset);
				if (row >= count)
					row = -1;
				return row;
			}
			int index = (point.x - DialogLayout.innerPadding)
					/ (cell.width + EditorConstants.iconInset)
					+ (point.y - top)
					/ (cell.height + EditorConstants.iconOffset)
					* getColumnCount();
			if (index >= count)
				index = -1;
			return index;
		}

		return -1;
	}

	/**
	 * Returns the item whose check box was hit by a left-button event: a square of about 12 scaled
	 * pixels placed 16 right of the cell's left edge and 56 below its top, the same box
	 * paintComponent draws.
	 */
	private int iconIndexAt(MouseEvent event) {
		Point point = event.getPoint();
		if ((this.items == null) || (this.items.length == 0)
				|| (!EBeanUtilities.isLeftButton(event)))
			return -1;
		Dimension cell = getCellSize();
		int count = this.items.length;
		int column = (point.x - UIConstants.DPIAdjust(6))
				/ cell.width;
		int row = (point.y - DialogLayout.sideWidth
				- UIConstants.DPIAdjust(10))
				/ cell.height;
		int index = column + row * getColumnCount();
		if (index >= count)
			return -1;
		int boxX = column * cell.width + UIConstants.DPIAdjust(16);
		int boxY = row * cell.height + DialogLayout.sideWidth
				+ UIConstants.DPIAdjust(56);
		if ((point.x > boxX) && (point.x < boxX + UIConstants.DPIAdjust(12))
				&& (point.y > boxY)
				&& (point.y < boxY + UIConstants.DPIAdjust(12)))
			return index;
		return -1;
	}

	/**
	 * Must be called before setData or any selection event, since those call the listener
	 * directly.
	 */
	public void setListener(DialogCallback callback) {
		this.listener = callback;
	}

	/**
	 * Menu items carry their command code in `order`, so a single listener serves both context
	 * menus.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if ((source instanceof EMenuItem))
			handleMenuAction(((EMenuItem) source).order);
	}

	/**
	 * Releases the drag handler and disposes the rename field; both are nulled so later release
	 * calls skip them.
	 */
	public void clearReference() {
		super.clearReference();
		if (this.dndHandler != null) {
			this.dndHandler.release();
			this.dndHandler = null;
		}
		if (this.renameField != null) {
			this.renameField.dispose();
			this.renameField = null;
		}
	}

	/**
	 * Every command first marks the controller dirty. Mode 0 maps the item menu codes to file
	 * operations, and mode 1 maps the content menu codes to entry edits and view changes; unknown
	 * codes do nothing.
	 */
	private void handleMenuAction(int command) {
		this.controller.markDirty();
		if (this.mode == 0) {
			switch (command) {
			case 2:
				createItem();
				break;
			case 3:
				startRename();
				break;
			case 4:
				deleteItem();
				break;
			case 5:
				editProperties();
				break;
			case 7:
				importItem();
				break;
			case 8:
				exportItem();
				break;
			default:
				break;
			}
		} else if (this.mode == 1) {
			switch (command) {
			case 4:
				// The content delete entry, code 4, is handled by copyItem.
				copyItem();
				break;
			case 5:
				editItemAttributes();
				break;
			case 9:
				setZoom(0, 1);
				refreshLayout();
				break;
			case 10:
				setZoom(0, -1);
				refreshLayout();
				break;
			case 11:
				setZoom(2, 0);
				refreshLayout();
				break;
			case 12:
				setZoom(0, 0);
				refreshLayout();
				break;
			case 13:
				setZoom(1, 0);
				refreshLayout();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * updateUI and then the controller's layout make new cell sizes take effect after a zoom or
	 * view change.
	 */
	private void refreshLayout() {
		updateUI();
		this.controller.doLayout();
	}

	/**
	 * Asks for a target file named after the selected item; a path without a case-insensitive
	 * ".ees" ending gets one appended before the item id and path go to the controller.
	 */
	private void exportItem() {
		if (this.selectedIndex == -1)
			return;
		Object[] names = (Object[]) ((Object[]) this.items[this.selectedIndex])[0];
		String itemId = (String) ((Object[]) this.items[this.selectedIndex])[1];
		String name = (String) names[0];
		FileChooserDialog dialog = new FileChooserDialog(this.host, this.host
				.getMainFrame(), name);
		dialog.setTitle("导出素材文件");
		dialog
				.setFileFilter(new CertFileFilter(new String[] { "ees" }, "AcmeDocs 素材文件"));
		dialog.prepare();
		dialog.show();
		File file = dialog.getSelectedFile();
		dialog.release();
		if (file != null) {
			String path = file.getPath();
			if (!hasEesExtension(path)) {
				path = path.concat(".ees");
			}
			this.controller.isDuplicate(itemId, path);
		}
	}

	/**
	 * Opens the rename field with the selected item's name and sets the controller edit state to
	 * -1; it needs mode 0, where the field exists.
	 */
	private void startRename() {
		if (this.selectedIndex != -1) {
			this.renameIndex = this.selectedIndex;
			String name = (String) ((Object[]) ((Object[]) this.items[this.selectedIndex])[0])[0];
			this.renameField.setText(name);
			this.renameField.setVisible(true);
			this.renameField.requestFocus(true);
			this.renaming = true;
			this.controller.setEditState(-1);
			doLayout();
		}
	}

	/**
	 * Reads the selected item's record, lets the controller import the chosen file into it, then
	 * reselects the item so the content view reloads.
	 */
	private void importItem() {
		if (this.selectedIndex == -1)
			return;
		String itemId = (String) ((Object[]) this.items[this.selectedIndex])[1];
		CertFileDialog dialog = new CertFileDialog(
				this.host, this.host.getMainFrame(), 2);
		dialog.prepare();
		dialog.setFileFilter(new CertFileFilter(new String[] { "ees" }, "AcmeDocs 素材文件"));
		dialog.setDialogTitle("导入素材文件");
		dialog.setApproveButton("导入(I)", 'i');
		dialog.show();
		File file = dialog.getSelectedFile();
		dialog.release();
		if (file != null) {
			this.importing = true;
			this.contentData = this.controller.readData(itemId);
			this.controller.importFile(file, itemId, this.contentData);
			this.listener.onItemSelected(itemId, this.itemKeys[this.selectedIndex]);
			this.importing = false;
		}
	}

	/**
	 * Needs the confirmation result 0. Removes the item's accelerator, lets the controller drop
	 * the item, closes the file at data[1] if open, and then deletes it from disk; closing comes
	 * first so the file is not in use.
	 */
	private void deleteItem() {
		if (MessageBox.show("q50740") != 0)
			return;
		ItemInfo info = (ItemInfo) this.itemInfos[this.selectedIndex];
		StringBuffer key = this.itemKeys[this.selectedIndex];
		ContentAccess.get(this.host).removeAccelerator(key, 0);
		Object[] data = info.getData();
		this.controller.onItemAction(info.id);
		String path = (String) data[1];
		this.host.getMainControl().fileManager.closeFile(path, this.host.getMainControl());
		File file = new File(path);
		if (file.exists())
			file.delete();
	}

	/**
	 * Reads the item's record from its file (name at [3], note at [6]) and shows the properties
	 * dialog. It saves only when the dialog was confirmed and the name or note changed; a null
	 * name keeps the old one and a null note becomes empty.
	 */
	private void editProperties() {
		ItemInfo info = (ItemInfo) this.itemInfos[this.selectedIndex];

		int id = info.id;
		String path = (String) info.getData()[1];
		int separator = path.lastIndexOf(File.separator);
		String fileName = path.substring(separator + 1);

		Object[] data = this.controller.loadData(path);
		String oldName = (String) data[3];
		String oldNote = (String) data[6];
		if (oldNote == null)
			oldNote = "";
		MaterialPropertiesDialog dialog = new MaterialPropertiesDialog(this.host,
				this.host.getMainFrame(), false, "素材文件属性", fileName, oldName, oldNote, -1);

		String name = dialog.getName();

		if (name == null)
			name = oldName;
		String note = dialog.getDescription();

		if (note == null)
			note = "";
		if ((!dialog.isOK())
				|| ((oldName.equals(name)) && (oldNote.equals(note))))
			return;
		data[3] = name;
		data[6] = note;
		this.controller.saveEntry(path, data, name, id,
				!oldName.equals(name));
	}

	/**
	 * Builds an empty placeholder whose header has a short 2 at [1] and hands it to the controller
	 * under the current selection; setData later finds it and starts the rename.
	 */
	private void createItem() {
		int selected = this.controller.getSelectedIndex();
		if (selected == -1)
			return;
		this.pendingNew = true;
		Object[] header = new Object[2];
		Object[] item = new Object[2];
		header[1] = Short.valueOf((short) 2);
		item[0] = header;
		this.pendingItem = item;
		this.controller.updateNode(selected, item);
	}

	/**
	 * Compares the last four characters from the end against ".ees", lowering A-Z first. "a.EES"
	 * gives true, while a path of three characters or fewer, or "a.exe", gives false.
	 */
	private boolean hasEesExtension(String path) {
		int remaining = 4;
		int index = path.length();
		char c = '\000';
		while (index-- > 0) {
			c = path.charAt(index);
			if ((c >= 'A') && (c <= 'Z'))
				c = (char) (c + ' ');
			remaining--;
			if (c != ".ees".charAt(remaining))
				break;
			if (remaining == 0)
				return true;
		}
		return false;
	}

	/**
	 * Needs the confirmation result 0; removes the focused entry's accelerator and hands the
	 * record and focus index to controller.updateEditor.
	 */
	private void copyItem() {
		if (MessageBox.show("q50741") != 0)
			return;
		ContentAccess.get(this.host).removeAccelerator(this.contentKey, this.focusIndex);

		this.controller.updateEditor(this.contentId, this.contentKey,
				this.contentData, this.focusIndex);
	}

	/**
	 * Edits the focused entry's name, note and accelerator. A changed, non-negative key is written
	 * through ContentAccess.
	 */
	private void editItemAttributes() {
		int index = this.focusIndex;

		Object[] notes = (Object[]) this.contentData[9];
		String oldName = (String) ((Object[]) this.contentData[8])[index];
		String oldNote = (String) notes[index];

		int oldKey = ContentAccess.get(this.host).getAccelerator(this.contentKey, index, 0);

		boolean keyChanged = false;

		MaterialPropertiesDialog dialog = new MaterialPropertiesDialog(this.host,
				this.host.getMainFrame(), false, "素材属性", null, oldName, oldNote, oldKey);
		if (!dialog.isOK())
			return;
		int newKey = dialog.getAccelerator();
		if ((newKey != oldKey) && (newKey >= 0)) {
			ContentAccess.get(this.host).setAccelerator(this.contentKey,
					this.contentId.toCharArray(),
					index, 0, newKey, oldKey);
			keyChanged = true;
		}
		String name = dialog.getName();

		String note = dialog.getDescription();
		if ((!oldName.equals(name)) || (!oldNote.equals(note))) {
			// The record and its name and note arrays are copied shallowly so the shown data stays
			// unchanged unless validateEntry accepts the new version.
			Object[] newData = (Object[]) this.contentData.clone();
			Object[] newNames = (Object[]) ((Object[]) newData[8])
					.clone();
			newNames[index] = name;
			newData[8] = newNames;
			Object[] newNotes = (Object[]) ((Object[]) newData[9])
					.clone();
			newNotes[index] = note;
			newData[9] = newNotes;

			if (this.controller.validateEntry(this.contentId, this.contentData,
					newData)) {
				this.contentData = newData;
				this.contentNames = ((Object[]) this.contentData[8]);
				repaint();
			}

			keyChanged = false;
		}
		// Accelerator texts are reloaded only when keyChanged is still set, that is, when the key
		// changed and the name and note did not.
		if (keyChanged) {
			this.acceleratorTexts.clear();
			loadAccelerators();
		}
	}

	/**
	 * Saves the rename field's text, cut to 32 characters, as the item's name at data[3]; blank
	 * text keeps the old name and an unchanged name writes nothing. The field is then hidden and
	 * any pending new item is cleared.
	 */
	private void commitRename() {
		ItemInfo info = (ItemInfo) this.itemInfos[this.renameIndex];

		int id = info.id;
		String path = (String) info.getData()[1];
		Object[] data = this.controller.loadData(path);
		String oldName = (String) data[3];
		String text = this.renameField.getText();
		if (text.length() > 32) {
			text = text.substring(0, 32);
		}

		if ((text == null) || (text.trim().length() == 0))
			text = oldName;
		if (!oldName.equals(text)) {
			data[3] = text;
			this.controller.saveEntry(path, data, text, id,
					!oldName.equals(text));
		}

		this.renameField.setText(null);
		this.renameField.setVisible(false);
		this.renameIndex = -1;
		if (this.pendingNew) {
			this.pendingItem = null;
			this.pendingNew = false;
		}
		doLayout();
	}

	public boolean isRenaming() {
		return this.renaming;
	}

	public void setRenaming(boolean renaming) {
		this.renaming = renaming;
	}

	/**
	 * Ends the rename without saving by resetting the controller edit state and hiding the field.
	 */
	public void cancelRename() {
		this.controller.setEditState(0);
		this.renameField.setText(null);
		this.renameField.setVisible(false);
	}

	/**
	 * Mode 0 handles kind 0 (reordering grid items) and kind 1 (content entries dropped on a grid
	 * item, copied or moved to that file). Mode 1 handles kind 1 (reordering entries). Every path
	 * reports the drop as not completed and returns false.
	 */
	public boolean handleDrop(DropTargetDropEvent event) {
		Transferable transferable = event
				.getTransferable();
		if (this.mode == 0) {
			this.dropX = -1;
			this.dropY = -1;
			if (DragDataHandler.query(275, null, null) != null) {
				try {
					event.acceptDrop(3);
					Point location = event.getLocation();
					AbstractList data = (AbstractList) transferable.getTransferData(DragDataHandler.DATA_FLAVOR);

					Object kindValue = data.get(0);
					int kind = -1;
					Object[] values = (Object[]) data.get(1);
					if ((kindValue instanceof int[]))
						kind = ((int[]) kindValue)[0];
					if (kind == 0) {
						int from = ((Integer) values[0]).intValue();

						int to = indexAt(location, 0, DialogLayout.sideWidth
								- UIConstants.DPIAdjust(10));
						int selected = this.controller.getSelectedIndex();
						// The controller moves the item only between two real, distinct cells;
						// dropIndex is kept so dragEnded can select the moved item.
						if ((from != to) && (from != -1) && (to != -1))
							this.controller.moveItem(selected, from, to);
						if ((from != -1) && (to != -1)) {
							this.dropIndex = to;
						}
					} else if (kind == 1) {
						int dropAction = event.getDropAction();
						boolean move = false;
						// Drop action 2 is a move, which also carries the entry's accelerator to
						// its new index in the target file.
						if (dropAction == 2) {
							move = true;
						}
						int target = indexAt(location, 0, DialogLayout.sideWidth
								- UIConstants.DPIAdjust(10));
						if ((this.items != null) && (target < this.items.length)
								&& (target >= 0)) {
							String sourceId = (String) values[1];
							StringBuffer sourceKey = (StringBuffer) values[2];
							String targetId = ((Object[]) this.items[target])[1]
									.toString();
							StringBuffer targetKey = this.itemKeys[target];
							if (!sourceId.equals(targetId)) {
								int sourceIndex = ((Integer) values[0]).intValue();
								int newIndex = this.controller.addEntry(sourceId,
										sourceKey, sourceIndex, targetId,
										move);

								if (move) {
									ContentAccess.get(this.host).copyAccelerator(sourceKey, sourceIndex,
											targetKey, targetId.toCharArray(),
											newIndex, null);
								}
							}
						}
					}

					event.dropComplete(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return false;
		}
		if (this.mode == 1) {
			if (DragDataHandler.query(275, null, null) != null) {
				try {
					event.acceptDrop(3);
					Point location = event.getLocation();
					AbstractList data = (AbstractList) transferable.getTransferData(DragDataHandler.DATA_FLAVOR);

					Object kindValue = data.get(0);
					int kind = -1;
					int from = ((Integer) ((Object[]) data
							.get(1))[0]).intValue();
					if ((kindValue instanceof int[])) {
						kind = ((int[]) kindValue)[0];
					}
					if (kind == 1) {
						int target = indexAt(location, 0, UIConstants.DPIAdjust(10));
						// A drop past the last entry targets the last entry; the moved entry ends
						// up just after the target.
						if (target < 0)
							target = this.contentCount - 1;
						// Dropping on the entry itself or on the one just before it leaves the
						// order unchanged, so nothing is written.
						if ((from != target) && (from != target + 1)) {
							int[] order = buildMoveOrder(target, from);

							this.controller.writeObjects(this.contentId, this.contentData,
									order, this.contentKey, this.contentId,
									this.contentData, true);
							// After the write the moved entry sits at target when moving down and
							// at target + 1 when moving up; from 3 to target 0 it lands at 1.
							if (target < from)
								target++;
							setContent(this.contentData, this.contentId, this.contentKey, target);
							this.dropX = -1;
							this.dropY = -1;
						}
					}

					event.dropComplete(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * Builds the new order as old indexes, moving `source` to just after `target`. With 5 entries,
	 * source 1 and target 3 give [0,2,3,1,4]; source 3 and target 0 give [0,3,1,2,4].
	 */
	private int[] buildMoveOrder(int target, int source) {
		int[] order = new int[this.contentCount];
		int i = 0;
		if (source < target) {
			for (; i < source; i++)
				order[i] = i;
			for (int j = source + 1; j <= target; j++)
				order[(i++)] = j;
			order[(i++)] = source;
		} else {
			for (; i <= target; i++)
				order[i] = i;
			order[(i++)] = source;
			for (int j = target + 1; j < source; j++)
				order[(i++)] = j;
		}
		for (; i < this.contentCount; i++)
			order[i] = i;
		return order;
	}

	public boolean canImport(Transferable transferable) {
		return false;
	}

	public void dragEnter(DropTargetDragEvent event) {
	}

	public void dragExit(DropTargetEvent event) {
	}

	/**
	 * Draws drag feedback with XOR painting: the previous line is drawn again to erase it before
	 * the new one, so dropX/dropY must always hold the line actually on screen. In mode 0, kind 1
	 * drags highlight the cell under the pointer instead of drawing a line.
	 */
	public void dragOver(DropTargetDragEvent event) {
		Point location = event.getLocation();
		Graphics graphics = getGraphics();
		if (this.mode == 0) {
			Transferable transferable = event
					.getTransferable();
			AbstractList data = null;
			try {
				data = (AbstractList) transferable.getTransferData(DragDataHandler.DATA_FLAVOR);
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Object kindValue = data.get(0);
			int kind = -1;
			if ((kindValue instanceof int[])) {
				kind = ((int[]) kindValue)[0];
			}
			if (kind == 1) {
				int index = indexAt(location, 0, DialogLayout.sideWidth
						- UIConstants.DPIAdjust(10));
				if (index != this.hoverIndex) {
					this.hoverIndex = index;
					repaint();
				}
			} else if (this.mode == 0) {
				int index = indexAt(location, 0, DialogLayout.sideWidth
						- UIConstants.DPIAdjust(10));
				// Over empty space the line goes after the last item; the x position is the right
				// edge of that cell's column.
				if ((index == -1) && (this.items != null)
						&& (this.items.length != 0))
					index = this.items.length - 1;
				int columns = getColumnCount();
				int row = index / columns;
				int x = (index % columns + 1) * (DialogLayout.buttonWidth + 10)
						+ UIConstants.DPIAdjust(6);
				int y = row * (DialogLayout.buttonHeight + 10)
						+ DialogLayout.sideWidth + 2;
				if (((x != this.dropX) || (y != this.dropY))
						&& (graphics != null))
					try {
						Graphics2D g2d = (Graphics2D) graphics;
						Stroke stroke = g2d.getStroke();
						g2d.setStroke(new BasicStroke(2.0F));
						graphics.setXORMode(getBackground());
						if ((this.dropX != -1) || (this.dropY != -1))
							graphics.drawLine(this.dropX, this.dropY,
									this.dropX, this.dropY
											+ DialogLayout.buttonHeight);
						this.dropX = x;
						this.dropY = y;
						graphics.drawLine(x, y, x, y
								+ DialogLayout.buttonHeight);
						g2d.setStroke(stroke);
					} finally {
						graphics.dispose();
					}
			}
		} else if (this.mode == 1) {
			Dimension cell = getCellDimension();
			int index = indexAt(location, 0, UIConstants.DPIAdjust(10));
			if ((index == -1) && (this.contentItems != null)) {
				index = this.contentItems.length - 1;
			}
			if ((byte) this.zoomState != 2) {
				int columns = getColumnCount();
				int row = index / columns;
				int x = (index % columns + 1)
						* (cell.width + EditorConstants.iconInset)
						+ DialogLayout.innerPadding - 3;

				int y = row
						* (cell.height + EditorConstants.iconOffset)
						+ DialogLayout.innerPadding - 1;
				if (((x != this.dropX) || (y != this.dropY))
						&& (graphics != null))
					try {
						Graphics2D g2d = (Graphics2D) graphics;
						Stroke stroke = g2d.getStroke();
						g2d.setStroke(new BasicStroke(2.0F));
						graphics.setXORMode(getBackground());
						if ((this.dropX != -1) || (this.dropY != -1))
							graphics.drawLine(
									this.dropX,
									this.dropY,
									this.dropX,
									this.dropY + cell.height
											+ EditorConstants.iconOffset / 2);

						this.dropX = x;
						this.dropY = y;
						graphics.drawLine(
								x,
								y,
								x,
								y + cell.height
										+ EditorConstants.iconOffset / 2);

						g2d.setStroke(stroke);
					} finally {
						graphics.dispose();
					}
			} else {
				// In name view a full-width horizontal line is drawn below the hovered row.
				int x = 0;
				int y = index
						* (cell.height + EditorConstants.iconOffset)
						+ cell.height + EditorConstants.iconOffset
						+ EditorConstants.iconOffset / 2;
				int width = getWidth();
				if (((x != this.dropX) || (y != this.dropY))
						&& (graphics != null))
					try {
						Graphics2D g2d = (Graphics2D) graphics;
						Stroke stroke = g2d.getStroke();
						g2d.setStroke(new BasicStroke(2.0F));
						graphics.setXORMode(getBackground());
						if ((this.dropX != -1) || (this.dropY != -1))
							graphics.drawLine(this.dropX, this.dropY,
									this.dropX + width, this.dropY);
						this.dropX = x;
						this.dropY = y;
						graphics.drawLine(x, y, x + width, y);
						g2d.setStroke(stroke);
					} finally {
						graphics.dispose();
					}
			}
		}
	}

	public DataFlavor[] getDragFlavors() {
		return new DataFlavor[] { DragDataHandler.DATA_FLAVOR };
	}

	public Object readTransferData(Transferable transferable,
			DataFlavor flavor) {
		try {
			return transferable
					.getTransferData(flavor);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Drag payloads: mode 0 sends kind 0 with the pressed index and item id, and mode 1 sends kind
	 * 1 with the drag index, content id and content key, which handleDrop reads back in that
	 * order.
	 */
	public Transferable createDragTransferable(
			DragGestureEvent event) {
		Object[] values;
		if (this.mode == 0) {
			int id = ((ItemInfo) this.itemInfos[this.pressedIndex]).id;
			values = new Object[] { Integer.valueOf(this.pressedIndex),
					Integer.valueOf(id) };
			return TransferableFactory.create(new int[1], values);
		}
		if (this.mode == 1) {
			values = new Object[] { Integer.valueOf(this.dragIndex),
					this.contentId, this.contentKey };
			return TransferableFactory.create(new int[] { 1 }, values);
		}
		return TransferableFactory.create(null, null);
	}

	/**
	 * A drag starts only from a pressed cell or entry, and starting one marks the controller
	 * dirty.
	 */
	public boolean canDrag() {
		if (this.mode == 0) {
			if (this.pressedIndex != -1) {
				this.controller.markDirty();
				return true;
			}
		} else if ((this.mode == 1) && (this.dragIndex != -1)) {
			this.controller.markDirty();
			return true;
		}
		return false;
	}

	public int getDragActions() {
		return 5;
	}

	public boolean canDropAt(Point point, Transferable transferable) {
		return true;
	}

	public boolean canAcceptDrop(DropTargetDropEvent event) {
		return true;
	}

	public boolean isAutoScrolling() {
		return false;
	}

	public Insets getAutoscrollInsets() {
		return null;
	}

	public void autoscroll(Point point) {
	}

	public Rectangle getAutoscrollRegion() {
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	public void stopAutoscroll() {
	}

	public void onDragStart() {
	}

	public void onDragAction(int action) {
	}

	public JComponent getComponent() {
		return this;
	}

	public boolean canSwap(DragAndDropTarget first,
			DragAndDropTarget second) {
		return false;
	}

	/**
	 * Clears the stored line position and, for a grid drop, selects the item at its new place. It
	 * then hides the tooltip and repaints to remove XOR leftovers.
	 */
	public void dragEnded(DragSourceDropEvent event) {
		this.dropX = -1;
		this.dropY = -1;
		if ((this.mode == 0) && (this.dropIndex != -1)
				&& (this.dropIndex < this.items.length)) {
			String id = ((Object[]) this.items[this.dropIndex])[1].toString();
			this.selectedIndex = this.dropIndex;
			this.listener.onItemSelected(id, this.itemKeys[this.dropIndex]);
			this.dropIndex = -1;
		}
		ToolTip.startTip(this, null, -3, 0, 0);
		repaint();
		TransferableFactory.create(null, null);
	}

	public void dragMotion(DragSourceDragEvent event) {
	}

	/**
	 * Only the low byte of the feature code is switched on. For code 3 the panel accepts drags of
	 * ItemMarker sources in mode 1, drags from a mode-1 panel into a mode-0 panel, and drags with
	 * no source when query 768 gives null.
	 */
	public Object queryFeature(int feature, Object source,
			Object context) {
		switch ((byte) feature) {
		case 3:
			if (((source instanceof ItemMarker))
					&& (this.mode == 1))
				return this;
			if (((context instanceof DropTargetDragEvent))
					&& ((source instanceof MaterialPanel))
					&& (((MaterialPanel) source).mode == 1)
					&& (this.mode == 0)) {
				return this;
			}
			if ((source == null)
					&& (DragDataHandler.query(768, null, null) == null))
				return this;
			return null;
		case 7:
			return this;
		case 14:
			return this;
		case 2:
			return this;
		case 19:
			return this;
		}
		return null;
	}

	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Enter (10) commits an active rename and Escape (27) cancels it; both consume the event so it
	 * goes no further.
	 */
	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((keyCode == 10) && (this.renameIndex != -1) && (this.renaming)) {
			commitRename();
			event.consume();
		}
		if ((keyCode == 27) && (this.renaming)) {
			cancelRename();
			event.consume();
		}
	}

	public void keyReleased(KeyEvent event) {
	}

	// Member name of DragAndDropTarget, handed to the synonym method above
	public boolean isSourceEnabled() { return canDrag(); }
	public Transferable createTransferable(DragGestureEvent event) { return createDragTransferable(event); }
	public boolean drop(DropTargetDropEvent event) { return handleDrop(event); }
	/**
	 * Accepts every drop, because canAcceptDrop always returns true.
	 */
	public boolean importData(DropTargetDropEvent event) { return canAcceptDrop(event); }
	public void dragMouseMoved(DragSourceDragEvent event) { dragMotion(event); }
	public void dragDropEnd(DragSourceDropEvent event) { dragEnded(event); }
	public int getDragMode() { return getDragActions(); }
	/**
	 * The feature id, source and context go straight to queryFeature.
	 */
	public Object dispatchEvent(int id, Object source, Object arg) { return queryFeature(id, source, arg); }
}
