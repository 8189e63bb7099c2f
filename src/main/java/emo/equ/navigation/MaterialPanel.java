/*
 * Shows one navigation panel as an icon grid or a name list, filled either from
 * BasePanel.getScieduMaterial (order 2) or from getRecentInfo (order 3). The panel lets the user
 * select, insert, delete, edit, zoom and drag items. Data enters through onCollapse or setData
 * into the parallel names and items arrays, which paint, indexAt, computeHeight and the mouse
 * handlers all index by the same position. viewMode packs the display mode (low byte) and a zoom
 * level (bits from 16 up); setMode writes it and setZoom turns the zoom into scale. Drags run
 * through createTransferable, canDrop, drop and dragDone, and the DragAndDropTarget methods at the
 * end forward to their synonyms.
 */
package emo.equ.navigation;

import emo.commonkit.font.FontHelper;
import emo.doors.ResourceLib;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButtonMenu;
import emo.ebeans.EMenuItem;
import emo.ebeans.EShortcut;
import emo.ebeans.ToolTip;
import emo.ebeans.UI2019;
import emo.ebeans.UIConstants;
import emo.ebeans.data.AcceleratorManager;
import emo.equ.navigation.constants.EditorConstants;
import emo.equ.navigation.constants.NavigationMetrics;
import emo.system.AppContext2;
import emo.system.DragAndDropTarget;
import emo.system.DragClipData;
import emo.system.DragDataHandler;
import emo.system.MessageBox;
import emo.system.TransferableFactory;
import emo.system.link.ClipItem;

import app.dialog.material.MaterialPropertiesDialog;
import core.draw.text.TextObject;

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
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Much of the behaviour depends on a few flags. While expanded is true, paint draws only the
 * header, doLayout keeps the height and mouse handling skips all item logic. order picks the data
 * layout: names in slot 8 and items in slot 10 of materialData, or slots 3 and 4 of recentData.
 * selectedIndex, pressedIndex and tipIndex are positions into names and items, with -1 meaning
 * none. dropMarkerX/Y remember the last XOR-drawn drop marker so it can be drawn again to erase
 * it.
 */
@SuppressWarnings("all")
public class MaterialPanel extends NavigationPanel implements DragAndDropTarget {
    /** 应用上下文 */
    private AppContext2 editor;
    /** 面板数据 */
    private Object[] panelData;
    /** 面板路径 */
    private String filePath;
    /** 素材项数据（图像或文本） */
    private Object[] items;
    /** 名称数据 */
    private Object[] names;
    /** 选中索引 */
    private int selectedIndex = -1;
    /** 按下索引 */
    private int pressedIndex = -1;
    /** 拖放标记位置 X 坐标 */
    private int dropMarkerX = -1;
    /** 拖放标记位置 Y 坐标 */
    private int dropMarkerY = -1;
    /** 素材数据 */
    private Object[] materialData;
    /** 最近使用数据 */
    private Object[] recentData;
    /** 项目总数 */
    private int itemCount;
    /** 拖放助手 */
    private DragDataHandler dropHelper;
    /** 视图模式 */
    private int viewMode;
    /**缩放比例 */
    private float scale;
    /** 图标缓存 */
    private Object[] scaledImages;
    /** 脏标记 */
    private boolean dirty;
    /** 当前工具提示索引 */
    private int tipIndex;
    /** 取消标记 */
    private boolean cancelled;
    /** 展开中标记 */
    private boolean expanding;
    /** 拖动缓存 */
    private Object dragCache;
    /** 拖动对象 */
    private Object dragObject;
    /** 展开定时器 */
    private Timer expandTimer = new Timer(500, this);
    /**文本标记 */
    private boolean textOnly;
    /** 忽略下一次点击事件 */
    private boolean ignoreNextClick;
    /** 快捷键文本映射 */
    private Hashtable acceleratorTexts = new Hashtable();
    /** 素材键值 */
    private StringBuffer materialKey;
    /** 文件最后修改时间 */
    private long lastModified;

    /**
     * The title comes from the first element of data[0] and the file path from data[1]. setMode
     * runs before setZoom because setMode packs mode and zoom into viewMode and setZoom then
     * decodes the zoom bits back into scale. viewMode starts at 0 here, so the zoom after
     * construction is 0 and scale ends at 1.0. The drag helper is created last, with this panel as
     * both component and target.
     */
    public MaterialPanel(AppContext2 editor, BasePanel panel, Object[] data, int order, int index, int mode, StringBuffer materialKey) {
        super(panel, (String)((Object[])data[0])[0], index);
        this.editor = editor;
        this.panelData = data;
        this.filePath = (String)this.panelData[1];
        this.order = order;
        this.materialKey = materialKey;
        this.setMode(mode, 0);
        this.setZoom(this.viewMode >> 16);
        this.dropHelper = new DragDataHandler(this, this);
    }

    /**
     * Loads the item arrays for the panel's order. For order 2, a null result from
     * getScieduMaterial marks the panel closed and expanded, so paint and the mouse handlers skip
     * it, and returns before itemCount is touched. Accelerator texts are added here without
     * clearing the table first, unlike setData.
     */
    @Override
    protected void onCollapse() {
        if (this.order == 2) {
            this.materialData = this.basePanel.getScieduMaterial(this.filePath);
            if (this.materialData == null) {
                this.closed = true;
                this.expanded = true;
                return;
            }

            this.names = (Object[])this.materialData[8];
            this.items = (Object[])this.materialData[10];
            this.loadAccelerators();
        } else if (this.order == 3) {
            this.recentData = this.basePanel.getRecentInfo(this.filePath);
            this.names = (Object[])this.recentData[3];
            this.items = (Object[])this.recentData[4];
        }

        // itemCount mirrors the names length and is used by buildMoveOrder and moveMaterials as
        // the item total.
        this.itemCount = this.names.length;
    }

    /**
     * Swaps in a new data array after an edit, delete or move. The accelerator table is cleared
     * before reloading because loadAccelerators only adds entries, so texts for positions that
     * shifted or vanished would otherwise remain. dirty makes the next icon-mode paint rebuild the
     * scaled image cache. The layout calls recompute panelHeight and let BasePanel reposition its
     * panels.
     */
    public void setData(Object[] data) {
        if (this.order == 2) {
            this.materialData = data;
            this.names = (Object[])this.materialData[8];
            this.items = (Object[])this.materialData[10];
            this.acceleratorTexts.clear();
            this.loadAccelerators();
        } else if (this.order == 3) {
            this.recentData = data;
            this.names = (Object[])this.recentData[3];
            this.items = (Object[])this.recentData[4];
        }

        this.itemCount = this.names.length;
        this.dirty = true;
        this.revalidate();
        this.doLayout();
        this.basePanel.doLayout();
        this.repaint();
    }

    /**
     * Asks for the accelerator at each position under materialKey and stores its display text
     * keyed by the Integer index. Zero or negative values are skipped, so showTip finds no entry
     * for them and shows the plain name.
     */
    private void loadAccelerators() {
        int len = this.names.length;
        for(int i = 0; i < len; ++i) {
            int accelerator = ContentAccess.of(this.editor).getAccelerator(this.materialKey, i, 0);
            if (accelerator > 0) {
                this.acceleratorTexts.put(i, AcceleratorManager.getAcceleratorText(accelerator));
            }
        }

    }

    /**
     * Draws nothing beyond the header while expanded is true. Otherwise the low byte of viewMode
     * picks between two layouts: the grid, where items run left to right and wrap every
     * getColumnCount cells, and the list, which draws one name per row.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (this.expanded) {
            return;
        }
        if ((byte)this.viewMode != 2) {
            int startY = NavigationMetrics.headerHeight;
            int row = 0;
            int column = 0;
            int columnCount = this.getColumnCount();
            Dimension cellSize = this.getCellSize();
            String text = "";
            text = UIConstants.ASIAN_FONT_NAME;
            // In icon mode the scaled image cache is rebuilt when it is missing or after setData
            // marked it dirty, so scaled copies of replaced items are not reused.
            if ((byte)this.viewMode == 1 && (this.scaledImages == null || this.dirty)) {
                this.dirty = false;
                this.scaledImages = new Object[this.items.length];
            }

            for(int i = 0; i < this.items.length; ++i) {
                Object item = this.items[i];
                // Wraps before drawing: with 3 columns, i = 0..2 land on row 0 and i = 5 lands on
                // row 1, column 2. Each cell steps by cellSize.width plus iconInset across and
                // cellSize.height plus iconOffset down.
                if (column >= columnCount) {
                    column = 0;
                    ++row;
                }

                Image scaledImage;
                if (item instanceof Image) {
                    if (this.selectedIndex == i) {
                        UI2019.get(g, true).rect((float)(column * (cellSize.width + EditorConstants.iconInset)),
                                (float)(startY + row * (cellSize.height + EditorConstants.iconOffset)), (float)(cellSize.width + EditorConstants.iconInset), (float)(cellSize.height + EditorConstants.iconOffset), UIConstants.DPIAdjust(8), 0, UIConstants.C2019_BUTTON_NORMAL_BORDER, 0.0F);
                        g.setColor(Color.black);
                    }

                    scaledImage = (Image)item;
                    // Icon mode draws a copy scaled to the cell with Image.SCALE_SMOOTH (hint 4)
                    // and keeps it in the cache. Later paints reuse it while its width still
                    // matches the cell; a zoom change alters cellSize.width and forces a new scale
                    // from the cached copy.
                    if ((byte)this.viewMode == 1) {
                        if (i < this.scaledImages.length) {
                            if (this.scaledImages[i] != null) {
                                scaledImage = (Image)this.scaledImages[i];
                            }

                            if (scaledImage.getWidth(this) != cellSize.width) {
                                scaledImage = scaledImage.getScaledInstance(cellSize.width, cellSize.height, 4);
                            }

                            this.scaledImages[i] = scaledImage;
                            g.drawImage((Image)this.scaledImages[i], column * (cellSize.width + EditorConstants.iconInset), startY + row * (cellSize.height + EditorConstants.iconOffset), this);
                        }
                    } else {
                        // Modes other than icon mode draw the original image at its own size.
                        g.drawImage((Image)this.items[i], column * (cellSize.width + EditorConstants.iconInset), startY + row * (cellSize.height + EditorConstants.iconOffset), this);
                    }
                } else if (item instanceof String[]) {
                    // Text items are String arrays whose first element is the text to draw;
                    // BasePanel derives the font name from the whole array.
                    String textToDraw = ((String[])item)[0];

                    String fontName = this.basePanel.newAdjustedFont(item);
                    boolean isAsianFont = FontHelper.isSymbolFont(fontName);
                    char firstChar = textToDraw.charAt(0);
                    Object textWrapper;
                    // This path applies when FontHelper reports a symbol font and the first
                    // character is single-byte. Only that one character is drawn, as a char array.
                    // The subtraction wraps in char arithmetic, so 'A' (0x41) becomes 0xF041.
                    if (isAsianFont && firstChar <= 255) {
                        // 单字节字符映射到 0xF000 起的私用区
                        textWrapper = new char[]{(char)(firstChar - '\u1000')};
                    } else {
                        textWrapper = textToDraw;
                    }

                    int fixedWidth = (int)((float)EditorConstants.toolbarLeft * this.scale);
                    Font inputFont = null;
                    Font displayFont;
                    // Icon mode multiplies the font size by the zoom scale; other modes use the
                    // fixed toolSize.
                    if ((byte)this.viewMode == 1) {
                        displayFont = new Font(fontName, 0, (int)((float)EditorConstants.toolSize * this.scale));
                    } else {
                        displayFont = new Font(fontName, 0, EditorConstants.toolSize);
                    }

                    // For non-symbol fonts in cells exactly the scaled toolbarLeft wide, text
                    // longer than four characters is cut to its first three. Text that still
                    // measures wider than the cell minus iconInset is also cut to three. For
                    // example, 'abcdef' becomes 'abc'.
                    if (!isAsianFont && cellSize.width == fixedWidth) {
                        String shortText;
                        if (textToDraw.length() > 4) {
                            shortText = textToDraw.substring(0, 3);
                        } else {
                            shortText = textToDraw;
                        }

                        if ((char)EBeanUtilities.getTextWidth(shortText, displayFont, EditorConstants.toolbarLeft, 8192) > fixedWidth - EditorConstants.iconInset) {
                            shortText = textToDraw.substring(0, 3);
                        }

                        textWrapper = shortText;
                    }

                    if (this.selectedIndex == i) {
                        UI2019.get(g, true).rect((float)(column * (cellSize.width + EditorConstants.iconInset)),
                                (float)(startY + row * (cellSize.height + EditorConstants.iconOffset)), (float)(cellSize.width + EditorConstants.iconInset), (float)(cellSize.height + EditorConstants.iconOffset), UIConstants.DPIAdjust(8), 0, Color.lightGray, 0.0F);
                        g.setColor(Color.black);
                    }

                    g.setColor(Color.black);
                    // Text is centred from its measured width. In cells of the scaled menuTop
                    // height it sits DPIAdjust(4) below the cell top, nudged 2 pixels right when
                    // the width is also the scaled menuLeft. Other cells centre a String over the
                    // cell plus iconInset and drop it DPIAdjust(10). The char array from the
                    // symbol-font branch starts at a fixed DPIAdjust(20) inset instead.
                    int menuFixedHeight = (int)((float)EditorConstants.menuTop * this.scale);
                    int menuFixedWidth = (int)((float)EditorConstants.menuLeft * this.scale);
                    if (cellSize.height == menuFixedHeight) {
                        char textWidth = (char)EBeanUtilities.getTextWidth(textWrapper, displayFont, EditorConstants.toolbarLeft, 8192);
                        if (cellSize.width == menuFixedWidth) {
                            EBeanUtilities.paintText(g, textWrapper, column * (cellSize.width + EditorConstants.iconInset) + (cellSize.width - textWidth) / 2 + 2, startY + row * (cellSize.height + EditorConstants.iconOffset) + UIConstants.DPIAdjust(4), displayFont, 2048);
                        } else {
                            EBeanUtilities.paintText(g, textWrapper, column * (cellSize.width + EditorConstants.iconInset) + (cellSize.width - textWidth) / 2, startY + row * (cellSize.height + EditorConstants.iconOffset) + UIConstants.DPIAdjust(4), displayFont, 2048);
                        }
                    } else if (textWrapper instanceof String) {
                        char textWidth = (char)EBeanUtilities.getTextWidth(textWrapper, displayFont, EditorConstants.toolbarLeft, 8192);
                        EBeanUtilities.paintText(g, textWrapper, column * (cellSize.width + EditorConstants.iconInset) + (cellSize.width + EditorConstants.iconInset - textWidth) / 2, startY + row * (cellSize.height + EditorConstants.iconOffset) + UIConstants.DPIAdjust(10), displayFont, 2048);
                    } else {
                        EBeanUtilities.paintText(g, textWrapper, column * (cellSize.width + EditorConstants.iconInset) + UIConstants.DPIAdjust(20), startY + row * (cellSize.height + EditorConstants.iconOffset) + UIConstants.DPIAdjust(10), displayFont, 2048);
                    }
                }

                ++column;
            }
        } else {
            // List mode draws each name on its own row of cellSize.height plus iconOffset,
            // starting under the header. The selected row is highlighted across the parent's full
            // width. Nothing is drawn until material or recent data has been loaded.
            Dimension cellSize = this.getCellSize();
            int startY = NavigationMetrics.headerHeight;
            if (this.materialData != null || this.recentData != null) {
                Font nameFont = null;
                String text = "";
                text = UIConstants.ASIAN_FONT_NAME;
                Font displayFont = new Font(text, 0, UIConstants.DPIAdjust(12));

                for(int i = 0; i < this.names.length; ++i) {
                    Object name = this.names[i];
                    if (this.selectedIndex == i) {
                        UI2019.get(g, true).rect(0.0F, startY + i * (cellSize.height + EditorConstants.iconOffset),
                                (float)this.getParent().getWidth(), (float)cellSize.height, UIConstants.DPIAdjust(8), 0, Color.lightGray, 0.0F);
                    }

                    char nameWidth = (char)EBeanUtilities.getTextWidth(name, displayFont, 0, 8192);
                    g.setColor(Color.black);
                    EBeanUtilities.paintText(g, name, 0, startY + i * (cellSize.height + EditorConstants.iconOffset), displayFont, 0);
                }
            }
        }

    }

    /**
     * In icon mode the base size is menuLeft by menuTop. Any image among the items switches the
     * size to toolbarLeft by toolbarTop for the rest of the loop. If no image has been seen yet,
     * text of four or more characters switches it to toolbarLeft by menuTop. Both sides are
     * multiplied by scale and truncated, so at scale 1.1 a base width of 40 would become 44. List
     * mode returns zero width and toolbarBottom height. Any other mode, or icon mode before items
     * are loaded, returns null.
     */
    private Dimension getCellSize() {
        if ((byte)this.viewMode == 1) {
            if (this.items != null) {
                Font font = UIConstants.TITLE_FONT;
                float scale = this.scale;
                int width = EditorConstants.menuLeft;
                int height = EditorConstants.menuTop;
                int itemsLength = this.items.length;
                int textLength = 0;
                boolean hasImage = false;

                for(int i = 0; i < itemsLength; ++i) {
                    Object item = this.items[i];
                    if (item instanceof Image) {
                        hasImage = true;
                    } else {
                        if (textLength == 0) {
                            textLength = 1;
                            Font f = new Font(UIConstants.ASIAN_FONT_NAME, 0, (int)(scale * EditorConstants.toolSize));
                        }

                        if (!hasImage && item instanceof String[]) {
                            int length = ((String[])item)[0].length();
                            if (length > textLength) {
                                textLength = length;
                            }
                        }
                    }

                    if (hasImage) {
                        width = EditorConstants.toolbarLeft;
                        height = EditorConstants.toolbarTop;
                    } else if (textLength >= 4) {
                        width = EditorConstants.toolbarLeft;
                        height = EditorConstants.menuTop;
                    }
                }

                return new Dimension((int)((float)width * scale), (int)((float)height * scale));
            }
        } else if ((byte)this.viewMode == 2) {
            return new Dimension(0, EditorConstants.toolbarBottom);
        }

        return null;
    }

    /**
     * Takes an already packed viewMode (mode in the low byte, zoom from bit 16 up) and decodes the
     * zoom into scale. Only a value of exactly 1, meaning icon mode at zoom 0, discards the scaled
     * image cache.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        if (viewMode == 1) {
            this.scaledImages = null;
        }

        this.setZoom(this.viewMode >> 16);
        this.revalidate();
    }

    /**
     * Returns false at the first Image and true when there is none, including for an empty array.
     * The answer is also recorded in textOnly.
     */
    public boolean isTextOnly(Object[] items) {
        for(Object item : items) {
            if (item instanceof Image) {
                this.textOnly = false;
                return false;
            }
        }

        this.textOnly = true;
        return true;
    }

    /**
     * panelHeight is rewritten only when it differs from computeHeight, and only then is BasePanel
     * asked to lay out again, so a stable height does not start another round of BasePanel layout.
     * A panel with expanded set keeps whatever height it was given, such as the header height set
     * in dragExit.
     */
    @Override
    public void doLayout() {
        super.doLayout();
        if (!this.expanded && this.panelHeight != this.computeHeight()) {
            this.panelHeight = this.computeHeight();
            this.basePanel.doLayout();
        }

    }

    /**
     * Reports panelHeight rather than the component's laid-out height, so BasePanel sizes the
     * panel from computeHeight or dragExit.
     */
    @Override
    public int getHeight() {
        return this.panelHeight;
    }

    /**
     * Works on AWT mouse event ids: 500 clicked, 501 pressed, 502 released, 504 entered and 505
     * exited. Nothing happens while EShortcut state 12 is set. The first event after a drag that
     * ended with no drop action is consumed here instead of selecting anything.
     */
    @Override
    public void processMouseEvent(MouseEvent e) {
        if (EShortcut.checkState(this, 12) != 0) {
            return;
        }
        super.processMouseEvent(e);
        if (this.ignoreNextClick) {
            e.consume();
            this.ignoreNextClick = false;
            return;
        }
        int type = e.getID();
        if (!this.expanded) {
            File file;
            // On MOUSE_ENTERED the file's modification time is compared with the last one seen. A
            // change reloads the arrays through onCollapse and repaints with a rebuilt image
            // cache. Because lastModified starts at 0, the first entry reloads whenever the file
            // reports a nonzero time.
            if (e.getID() == 504 && (file = new File(this.filePath)) != null && file.exists() && file.lastModified() != this.lastModified) {
                this.lastModified = file.lastModified();
                this.onCollapse();
                this.dirty = true;
                this.revalidate();
                this.doLayout();
                this.repaint();
                if (this.basePanel != null) {
                    this.basePanel.requestFocus();
                }
            }

            if (this.order == 2) {
                int previousSelection = -1;
                // markPosition keeps the selection from before this event. Double-click and
                // release only copy it into previousSelection, which drives the insertion step
                // below.
                int markPosition = this.selectedIndex;
                this.panelHeight = this.computeHeight();
                // A press clears the selection and makes this BasePanel's current panel before
                // hit-testing, so a press outside every item leaves nothing selected. Buttons 1
                // and 3 select the item, and only the left button also records pressedIndex, which
                // the drag code reads. A popup trigger then opens the context menu at the press
                // point.
                if (type == 501) {
                    if (EShortcut.checkState(this, 3) != 0) {
                        return;
                    }

                    int buttonType = e.getButton();
                    Point mousePoint = e.getPoint();
                    this.selectedIndex = -1;
                    this.basePanel.setCurrentPanel(this.filePath, this.materialKey, this.materialData, this, this.order == 2);
                    int clickedIndex = this.indexAt(mousePoint);
                    if (buttonType == 1 || buttonType == 3) {
                        this.selectedIndex = clickedIndex;
                        if (EBeanUtilities.isLeftButton(e)) {
                            this.pressedIndex = clickedIndex;
                        }
                    }

                    if (EBeanUtilities.isPopupTrigger(e)) {
                        this.showContextMenu(mousePoint);
                    }
                } else if (type == 500) {
                    this.basePanel.setCurrentPanel(this.filePath, this.materialKey, this.materialData, this, this.order == 2);
                    if (e.getClickCount() == 2 && EBeanUtilities.isLeftButton(e) && this.selectedIndex > -1) {
                        Object selectedItem = this.items[this.selectedIndex];
                        if (selectedItem instanceof Image) {
                            previousSelection = markPosition;
                        }
                    }
                } else if (type == 502) {
                    Object selectedItem;
                    if (this.selectedIndex > -1 && EBeanUtilities.isLeftButton(e)) {
                        selectedItem = this.items[this.selectedIndex];
                        if (selectedItem instanceof Image) {
                            this.basePanel.setInsertIndex((String)this.names[this.selectedIndex], this.items[this.selectedIndex], this.filePath, this.selectedIndex, -1, true);
                            EShortcut.checkObject(this, 43, null);
                        } else if (selectedItem instanceof String[]) {
                            previousSelection = markPosition;
                        }
                    }
                } else if (type == 505) {
                    this.showToolTip(-1, null, 0, 0);
                    EShortcut.checkObject(this, 43, null);
                }

                // Insertion runs only when the editor has an active object. Text items are passed
                // to doSpecial(3, 110, ...) as their String array. Images are first resolved
                // through getrealObject(-2) and that result is passed instead. Reading at
                // selectedIndex matches previousSelection, since click and release leave the
                // selection as it was.
                if (previousSelection >= 0 && this.editor.getActiveObject() != null && this.items != null) {
                    Object target = this.items[previousSelection];
                    if (target instanceof String[] && this.selectedIndex > -1) {
                        this.basePanel.setInsertIndex((String)this.names[this.selectedIndex], this.items[this.selectedIndex], this.filePath, this.selectedIndex, -1, true);
                        this.basePanel.getrealObject(-1);
                        this.editor.getCommands().doSpecial(3, 110, 0, this.items[this.selectedIndex]);
                    } else if (target instanceof Image && this.selectedIndex > -1) {
                        this.basePanel.setInsertIndex((String)this.names[this.selectedIndex], this.items[this.selectedIndex], this.filePath, this.selectedIndex, -1, true);
                        Object eqOLEObjectView = this.basePanel.getrealObject(-2);
                        this.editor.getCommands().doSpecial(3, 110, 0, eqOLEObjectView);
                    }
                }
            } else if (this.order == 3) {
                this.panelHeight = this.computeHeight();
                Point mousePoint = e.getPoint();
                int previousSelection = -1;
                int markPosition = this.selectedIndex;
                if (type == 501) {
                    this.basePanel.setCurrentPanel(this.filePath, null, this.materialData, this, false);
                    this.selectedIndex = -1;
                    int clickedIndex = this.indexAt(mousePoint);
                    if (clickedIndex > -1) {
                        this.selectedIndex = clickedIndex;
                        if (EBeanUtilities.isLeftButton(e)) {
                            this.pressedIndex = clickedIndex;
                        }
                    }
                } else if (type == 500 && e.getClickCount() == 2 && EBeanUtilities.isLeftButton(e)) {
                    if (this.selectedIndex > -1 && this.items[this.selectedIndex] instanceof Image) {
                        previousSelection = markPosition;
                    }
                } else if (type == 502) {
                    if (this.selectedIndex > -1 && EBeanUtilities.isLeftButton(e)) {
                        if (this.items[this.selectedIndex] instanceof Image) {
                            this.basePanel.setInsertIndex(null, this.items[this.selectedIndex], (String)((Object[])this.recentData[5])[this.selectedIndex], (Integer)((Object[])this.recentData[6])[this.selectedIndex], -1, true);
                            EShortcut.checkObject(this, 43, null);
                        } else if (this.items[this.selectedIndex] instanceof String[]) {
                            previousSelection = markPosition;
                        }
                    }
                } else if (type == 505) {
                    this.showToolTip(-1, null, 0, 0);
                }

                if (previousSelection >= 0 && this.editor.getActiveObject() != null && this.items != null) {
                    Object target = this.items[previousSelection];
                    if (target instanceof String[]) {
                        this.editor.getCommands().doSpecial(3, 110, 0, this.items[previousSelection]);
                    } else if (target instanceof Image) {
                        this.basePanel.setInsertIndex(null, this.items[previousSelection], (String)((Object[])this.recentData[5])[previousSelection], (Integer)((Object[])this.recentData[6])[previousSelection], -1, true);
                        Object eqOLEObjectView = this.basePanel.getrealObject(-2);
                        this.editor.getCommands().doSpecial(3, 110, 0, eqOLEObjectView);
                    }
                }

                // Repaints after every event so selection changes show at once.
                this.repaint();
            }
        }

        // BasePanel is laid out after every event, hidden panels included, because panelHeight may
        // have been recomputed above.
        if (this.basePanel != null) {
            this.basePanel.doLayout();
        }

    }

    /**
     * Builds the popup from EMenuItem orders that actionPerformed passes to handleMenuAction.
     * Orders 4 (delete) and 5 (properties) are enabled only with a selection. Order 11 or 13
     * switches to the other display mode. Orders 9, 10 and 12 zoom in, zoom out and reset, enabled
     * only in icon mode. The menu is added to this panel before it is shown.
     */
    private void showContextMenu(Point loc) {
        EButtonMenu menu = new EButtonMenu(this, loc.x + 2, loc.y, 0, 0);
        menu.exFlag |= 8;
        EMenuItem deleteItem = EMenuItem.create("删除(D)", 'D', 4, this);
        deleteItem.setEnabled(this.selectedIndex != -1);
        menu.add(deleteItem);
        EMenuItem propertiesItem = EMenuItem.create("属性(P)...", 'P', 5, this);
        propertiesItem.setEnabled(this.selectedIndex != -1);
        menu.add(propertiesItem);
        menu.addSeparator();
        if ((byte)this.viewMode == 1) {
            menu.add(EMenuItem.create("名称(T)", 'T', 11, this));
        } else {
            menu.add(EMenuItem.create("图标(I)", 'I', 13, this));
        }

        EMenuItem zoomInItem = EMenuItem.create("放大显示(E)", 'E', 9, this);
        zoomInItem.setEnabled((byte)this.viewMode == 1);
        menu.add(zoomInItem);
        EMenuItem zoomOutItem = EMenuItem.create("缩小显示(S)", 'S', 10, this);
        zoomOutItem.setEnabled((byte)this.viewMode == 1);
        menu.add(zoomOutItem);
        EMenuItem normalSizeItem = EMenuItem.create("恢复大小(R)", 'R', 12, this);
        normalSizeItem.setEnabled((byte)this.viewMode == 1);
        menu.add(normalSizeItem);
        this.add(menu);
        menu.show(null, 0, 0);
    }

    /**
     * Turns a zoom level into scale by compounding: each positive step multiplies by 1.1 and each
     * negative step by 0.9. Level 2 gives 1.21 and level -2 gives 0.81. A positive level above 14
     * leaves scale at 1.0; on the negative side the level <= 14 test always holds.
     */
    private void setZoom(int level) {
        this.scale = 1.0F;
        if (level > 0) {
            if (level <= 14) {
                while(level-- > 0) {
                    this.scale *= 1.1F;
                }
            }
        } else if (level < 0 && level <= 14) {
            while(level++ < 0) {
                this.scale *= 0.9F;
            }
        }

    }

    /**
     * Mode 0 keeps the current display mode and changes only the zoom. A zoomChange of 0 resets
     * the zoom to 0; otherwise the step is added, and a result outside -13..14 returns early with
     * viewMode unchanged though the image cache is already dropped. A nonzero mode keeps the
     * current zoom and leaves scale alone. The result is packed as mode + (zoom << 16): mode 1 at
     * zoom -1 gives -65535, whose low byte is 1 and whose arithmetic shift by 16 is -1.
     */
    private void setMode(int mode, int zoomChange) {
        this.scaledImages = null;
        int zoom = this.viewMode >> 16;
        if (mode == 0) {
            mode = (byte)this.viewMode;
            if (zoomChange == 0) {
                zoom = 0;
            } else {
                zoom += zoomChange;
                if (zoom < -13 || zoom > 14) {
                    return;
                }
            }

            this.setZoom(zoom);
        }

        int newMode;
        this.viewMode = newMode = mode + (zoom << 16);
        // The packed value is also pushed to BasePanel and stored in the display settings whenever
        // a BasePanel is attached.
        if (this.basePanel != null) {
            this.basePanel.updateScieduPanelDisplay(this.viewMode);
            this.editor.getSettings().setDisplayOption(0, 3, 10, this.viewMode);
        }

    }

    /**
     * Grid height is expandedHeight plus whole rows, rounded up and never fewer than one. For
     * example, 7 items in 3 columns give 2 full rows plus 1 for the leftover, so 3 rows. 2 items
     * in 3 columns, no items, or zero columns each give 1 row. List mode adds one row per item.
     */
    private int computeHeight() {
        Dimension cellSize = this.getCellSize();
        int itemsLength = this.items.length;
        if ((byte)this.viewMode != 2) {
            int lines = 0;
            int leftover = 0;
            if (this.getColumnCount() != 0) {
                lines = itemsLength / this.getColumnCount();
                leftover = itemsLength % this.getColumnCount();
            }

            if (lines == 0) {
                lines = 1;
            } else if (leftover > 0) {
                ++lines;
            }

            return NavigationMetrics.expandedHeight + lines * (cellSize.height + EditorConstants.iconOffset);
        } else {
            return NavigationMetrics.expandedHeight + itemsLength * (cellSize.height + EditorConstants.iconOffset);
        }
    }

    /**
     * Counts the whole cells (width plus iconInset) that fit into the panel width minus the
     * parent's left and right insets. A width of 200 with no insets and 40 + 4 cells gives 4.
     * Narrow panels can yield 0, which computeHeight and dragOver check for.
     */
    private int getColumnCount() {
        Insets insets = this.getParent().getInsets();
        Dimension cellSize = this.getCellSize();
        return (this.getWidth() - insets.left - insets.right) / (cellSize.width + EditorConstants.iconInset);
    }

    /**
     * Returns -1 for points in or above the header. In the grid, the column is x divided by the
     * cell stride and the row is the offset below the header divided by the row stride. With 4
     * columns, row 2, column 1 is index 9. Points right of the last column or past the last item
     * give -1. In list mode the row number is the index.
     */
    private int indexAt(Point p) {
        if (p.y > NavigationMetrics.headerHeight) {
            int itemsLength = this.items.length;
            Dimension cellSize = this.getCellSize();
            if ((byte)this.viewMode != 2) {
                int col = p.x / (cellSize.width + EditorConstants.iconInset);
                int index = col + (p.y - NavigationMetrics.headerHeight) / (cellSize.height + EditorConstants.iconOffset) * this.getColumnCount();
                return index < itemsLength && col < this.getColumnCount() ? index : -1;
            } else {
                int row = (p.y - NavigationMetrics.headerHeight) / (cellSize.height + EditorConstants.iconOffset);
                return row >= itemsLength ? -1 : row;
            }
        } else {
            return -1;
        }
    }

    /**
     * Ignored while the editor's state manager reports a nonzero status. Tooltips update on
     * MOUSE_WHEEL (507) or on MOUSE_MOVED (503) with no modifier keys, and only while items are
     * shown.
     */
    @Override
    public void processMouseMotionEvent(MouseEvent e) {
        if (this.editor.getStateManager().getStatus() != 0) {
            return;
        }
        super.processMouseMotionEvent(e);
        Point p = e.getPoint();
        int id = e.getID();
        if (this.order == 2 && !this.expanded) {
            if (id == 507 || id == 503 && e.getModifiers() == 0) {
                this.showTip(p, 2);
            }
        } else if (this.order == 3 && !this.expanded && (id == 507 || id == 503 && e.getModifiers() == 0)) {
            this.showTip(p, 3);
        }

    }

    /**
     * A hit shows the item's name. Material panels append the accelerator text in brackets, so a
     * name 'abc' with accelerator text 'K' shows 'abc[K]'. A miss passes index -1 and a null text,
     * which hides the tip.
     */
    private void showTip(Point p, int order) {
        int index = this.indexAt(p);
        if (index >= 0 && index < this.names.length) {
            String tip = (String)this.names[index];
            if (order == 2) {
                if ((String)this.acceleratorTexts.get(index) != null) {
                    StringBuilder tmpB = new StringBuilder(String.valueOf(tip));
                    tmpB.append('[');
                    tmpB.append((String)this.acceleratorTexts.get(index));
                    tmpB.append(']');
                    tip = tmpB.toString();
                }

                this.showToolTip(index, tip, p.x, p.y);
            } else {
                this.showToolTip(index, tip, p.x, p.y);
            }
        } else {
            this.showToolTip(-1, null, 0, 0);
        }

    }

    /**
     * Restarts the tip only when the hovered index changes, so moving within one item keeps the
     * same tip in place.
     */
    private void showToolTip(int index, String text, int x, int y) {
        if (this.tipIndex != index) {
            this.tipIndex = index;
            ToolTip.startTip(this, text, -3, x, y);
        }

    }

    /**
     * Routes popup menu items by their order and also handles the 500 ms expandTimer. When the
     * timer fires during a drag over a hidden panel and editSelected has not set cancelled, the
     * panel is shown temporarily. expanded is cleared, expanding records that dragExit must hide
     * the panel again, and the data is loaded before layout.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        Object action = e.getSource();
        if (action instanceof EMenuItem) {
            EMenuItem item = (EMenuItem)action;
            this.handleMenuAction(item.order);
        } else if (action instanceof Timer && !this.cancelled) {
            this.expanded = false;
            this.expanding = true;
            this.onCollapse();
            this.doLayout();
            this.expandTimer.stop();
        }

    }

    /**
     * Order 5 opens the properties dialog and then falls through to the break shared with 6, 7 and
     * 8. Orders 9 and 10 step the zoom by +1 and -1, and 12 resets it to 0. Orders 11 and 13
     * switch to display modes 2 and 1 while keeping the zoom.
     */
    private void handleMenuAction(int order) {
        switch (order) {
            case 4:
                this.deleteSelected();
                break;
            case 5:
                this.editProperties();
            case 6:
            case 7:
            case 8:
            default:
                break;
            case 9:
                this.setMode(0, 1);
                break;
            case 10:
                this.setMode(0, -1);
                break;
            case 11:
                this.setMode(2, 0);
                break;
            case 12:
                this.setMode(0, 0);
                break;
            case 13:
                this.setMode(1, 0);
        }

    }

    /**
     * Runs only when MessageBox returns 0 for its prompt. The item is removed from the BasePanel
     * data and from the accelerator store under a key built from filePath, then setData reloads
     * the arrays. If the deleted item was last, the selection moves to the new last item.
     * Otherwise the same position now holds the following item and becomes the insert target. When
     * the list becomes empty, neither branch runs.
     */
    private void deleteSelected() {
        if (MessageBox.show("q50741") == 0) {
            this.materialData = this.basePanel.deleteMaterial(this.filePath, this.materialData, this.selectedIndex);
            ContentAccess.of(this.editor).removeMaterial(new StringBuffer(this.filePath), this.selectedIndex);
            this.editor.getCommands().doSpecial(11, 361, 0, (Object)null);
            this.setData(this.materialData);
            int itemCount = this.items.length;
            if (this.selectedIndex == itemCount && itemCount != 0) {
                this.selectedIndex = itemCount - 1;
                this.basePanel.setInsertIndex((String)this.names[this.selectedIndex], this.items[this.selectedIndex], this.filePath, this.selectedIndex, -1, true);
            } else if (this.selectedIndex < itemCount) {
                this.basePanel.setInsertIndex((String)this.names[this.selectedIndex], this.items[this.selectedIndex], this.filePath, this.selectedIndex, -1, true);
            }

            this.editor.getViewRefresher().refresh();
        }

    }

    /**
     * Reads the name and description at the selected position from slots 8 and 9 and opens the
     * dialog with them and the current accelerator. A changed, non-negative accelerator is written
     * at once. A changed name or description goes into a shallow clone whose name and description
     * arrays are cloned too. materialData therefore stays untouched, and updateMaterialInfo
     * receives old and new side by side.
     */
    private void editProperties() {
        int idx = this.selectedIndex;
        Object[] descraptions = (Object[])this.materialData[9];
        String name = (String)this.names[idx];
        String description = (String)descraptions[idx];
        int oldAccelerator = ContentAccess.of(this.editor).getAccelerator(this.materialKey, idx, 0);
        MaterialPropertiesDialog dialog = new MaterialPropertiesDialog(this.editor, this.editor.getOwnerWindow(), false, "素材属性", null, name, description, oldAccelerator);
        if (dialog.isOK()) {
            boolean modified = false;
            String newName = dialog.getName();
            int newAccelerator = dialog.getAccelerator();
            if (newAccelerator != oldAccelerator && newAccelerator >= 0) {
                ContentAccess.of(this.editor).setAccelerator(this.materialKey, this.filePath.toCharArray(), idx, 0, newAccelerator, oldAccelerator);
                modified = true;
            }

            String newDescription = dialog.getDescription();
            if (!name.equals(newName) || !description.equals(newDescription)) {
                modified = false;
                Object oldMaterialData = null;
                oldMaterialData = ((Object[])this.materialData).clone();
                Object[] materialNames = (Object[])((Object[])((Object[])oldMaterialData)[8]).clone();
                materialNames[idx] = newName;
                ((Object[])oldMaterialData)[8] = materialNames;
                Object[] materialDescriptions = (Object[])((Object[])((Object[])oldMaterialData)[9]).clone();
                materialDescriptions[idx] = newDescription;
                ((Object[])oldMaterialData)[9] = materialDescriptions;
                ((Object[])oldMaterialData)[11] = materialDescriptions;
                // When the update succeeds, setData clears and reloads the accelerator texts
                // itself, which is why modified was reset in this branch.
                if (this.basePanel.updateMaterialInfo(this.filePath, this.materialData, (Object[])oldMaterialData)) {
                    this.setData((Object[])oldMaterialData);
                }

                oldMaterialData = null;
            }

            // Only a change of accelerator alone reaches here with modified set, so the tooltip
            // texts are reloaded for it.
            if (modified) {
                this.acceleratorTexts.clear();
                this.loadAccelerators();
            }
        }

    }

    /**
     * Resets both the selected and pressed positions and repaints so the highlight disappears.
     */
    @Override
    public void clearSelection() {
        super.clearSelection();
        this.selectedIndex = -1;
        this.pressedIndex = -1;
        this.repaint();
    }

    /**
     * Hides any tooltip before anything else. For material panels, every slot of items and names
     * is cleared in the same array objects that materialData held, and then the arrays, panel
     * data, path and title are dropped. Recent panels keep their data. The drag helper is released
     * in both cases.
     */
    @Override
    public void dispose() {
        super.dispose();
        ToolTip.startTip(this, null, -3, 0, 0);
        if (this.order == 2) {
            this.panelData = null;
            this.materialData = null;
            if (this.items != null) {
                for(int i = 0; i < this.items.length; ++i) {
                    this.items[i] = null;
                    this.names[i] = null;
                }
            }

            this.items = null;
            this.names = null;
            this.filePath = null;
            this.title = null;
        }

        if (this.dropHelper != null) {
            this.dropHelper.release();
            this.dropHelper = null;
        }

    }

    /**
     * Makes this the selected and pressed panel in BasePanel and its current panel, passing
     * materialKey and whether order is 2, as a mouse press does.
     */
    public void activate() {
        this.selected = true;
        this.basePanel.setPresedPanel(this);
        this.basePanel.setCurrentPanel(this.filePath, this.materialKey, this.materialData, this, this.order == 2);
    }

    public BasePanel getBasePanel() {
        return this.basePanel;
    }

    /**
     * A non-null lookup for id 9 ends the method at once with true. When lookup 275 is null and
     * BasePanel can add materials, DragClipData found under DragDataHandler.flavor becomes new
     * material. When lookup 275 is non-null, the drop is an internal panel drag and is reordered
     * or transferred. Every other path returns false, and exceptions in the DragClipData branch
     * are swallowed.
     */
    public boolean drop(DropTargetDropEvent dtde) {
        Transferable thisTransferable = dtde.getTransferable();
        Object dragRoot = DragDataHandler.lookup(9, dtde, null);
        if (dragRoot != null) {
            return true;
        } else {
            Object formulaData = DragDataHandler.lookup(275, null, null);
            DataFlavor[] flavors = thisTransferable.getTransferDataFlavors();
            int flavorCount = formulaData == null && this.basePanel.canAddMaterials() ? flavors.length : 0;

            for(int i = 0; i < flavorCount; ++i) {
                if (flavors[i].equals(DragDataHandler.flavor)) {
                    try {
                        Object transferData = thisTransferable.getTransferData(DragDataHandler.flavor);
                        if (transferData instanceof DragClipData) {
                            this.basePanel.setPresedPanel(this);
                            this.selected = true;
                            this.basePanel.setCurrentPanel(this.filePath, this.materialKey, this.materialData, this, this.order == 2);
                            DragClipData materialTransferable = (DragClipData)transferData;
                            // Clip data that needs a template goes through makeTemplate; on
                            // success the appended last item is moved to the drop point.
                            if (materialTransferable.needsTemplate()) {
                                if (this.makeTemplate()) {
                                    this.moveMaterials(dtde.getLocation(), this.itemCount - 1, false);
                                }

                                this.basePanel.setCurrentPanel(this.filePath, this.materialKey, this.materialData, this, this.order == 2);
                                return false;
                            }

                            ClipItem drgstr = materialTransferable.getClipItem();

                            // Walks every entry of every ClipItem root. Entries whose value at [1]
                            // is 4325376 are read as text objects. The first such entry that is
                            // not a single control character ends the drop, after adding at most
                            // one string material.
                            for(int[][] root : drgstr.getRoots()) {
                                int rootLen = root.length;

                                for(int j = 0; j < rootLen; ++j) {
                                    int[] drginfo = root[j];
                                    if (drginfo[1] == 4325376) {
                                        TextObject drgstr1 = (TextObject)drgstr.getRootObject(drginfo[2], drginfo[0], drginfo[3], drginfo[4]);
                                        String newString = drgstr1.getText();
                                        if (newString.length() == 1 && newString.charAt(0) < ' ') {
                                            continue;
                                        }

                                        // The font name tries the attribute lookup with key 109
                                        // first. It then tries 107 when FontHelper calls the first
                                        // character Asian, or 106 otherwise. Failing both, it
                                        // falls back to the default Asian or Latin UI font.
                                        ResourceLib rs = drgstr.getDataBinder().getResourceLib();
                                        boolean f = FontHelper.isAsianChar(newString.charAt(0), true);
                                        String ftname = (String)rs.lookup(268435470, drgstr1.getAttributeId(), 109, 536870972);
                                        if (ftname == null) {
                                            ftname = (String)rs.lookup(268435470, drgstr1.getAttributeId(), f ? 107 : 106, 536870972);
                                            if (ftname == null) {
                                                ftname = f ? UIConstants.ASIAN_FONT_NAME : UIConstants.LATIN_FONT_NAME;
                                            }
                                        }

                                        // The material text is taken from the transferable's plain
                                        // string flavor, not from the text object.
                                        String newS1 = (String)thisTransferable.getTransferData(DataFlavor.stringFlavor);
                                        int nsl = newS1.length();

                                        int newLen;
                                        StringBuffer newS;
                                        // 去掉其中的控制字符
                                        for(newLen = 0; newLen < nsl; ++newLen) {
                                            if (newS1.charAt(newLen) <= 8) {
                                                if (--nsl > 0) {
                                                    newS = new StringBuffer(nsl);

                                                    for(int len = 0; len <= nsl; ++len) {
                                                        char ch = newS1.charAt(len);
                                                        if (ch > 8) {
                                                            newS.append(ch);
                                                        }
                                                    }

                                                    newS1 = newS.toString();
                                                    nsl = newS1.length();
                                                }
                                                break;
                                            }
                                        }

                                        if (newS1 != null && nsl > 0) {
                                            // The text is capped at 32 characters. It is paired
                                            // with the resolved font name in a String array, text
                                            // at [0] and font at [1], which is the layout paint
                                            // reads.
                                            if (nsl > 32) {
                                                newS1 = newS1.substring(0, 32);
                                            }

                                            String[] newStrArr = new String[]{newS1, ftname};
                                            newLen = 0;
                                            this.basePanel.addStringMaterial(newLen, newS1, newStrArr, "", null, -1);
                                            this.moveMaterials(dtde.getLocation(), this.itemCount - 1, false);
                                        }

                                        return false;
                                    }

                                    // Entries of type 1769472 in roots of length 3 or 2 instead
                                    // request a template and end the drop without moving anything.
                                    if (rootLen == 3 && drginfo[1] == 1769472) {
                                        this.makeTemplate();
                                        return false;
                                    }

                                    if (rootLen == 2 && drginfo[1] == 1769472) {
                                        this.makeTemplate();
                                        return false;
                                    }
                                }
                            }

                            return false;
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            // The internal drag carries the list built by createTransferable: [0] the dragged
            // indices and [1] the source file path, panel index and material key. The drop is
            // accepted as copy-or-move (3). setDragDropStatus(true) tells the source panel's
            // dragDone not to add the item to the recent list.
            if (formulaData != null) {
                try {
                    dtde.acceptDrop(3);
                    this.basePanel.setDragDropStatus(true);
                    Point p = dtde.getLocation();
                    this.dropMarkerX = -1;
                    this.dropMarkerY = -1;
                    AbstractList dragData = (AbstractList)thisTransferable.getTransferData(DragDataHandler.flavor);
                    Object draggedItems = dragData.get(0);
                    Object[] dragSource = (Object[])dragData.get(1);
                    int dragIdx = (Integer)dragSource[1];
                    // Dropping on the panel the drag started from reorders a single item to the
                    // drop point; multi-index drags are ignored here.
                    if (dragIdx == this.index) {
                        if (draggedItems instanceof int[]) {
                            int[] indices = (int[])draggedItems;
                            if (indices.length == 1) {
                                this.moveMaterials(p, indices[0], true);
                            }
                        }
                    } else {
                        // From another panel, a drop action of 2 sets copy. In that case the
                        // source accelerator is copied under this panel's key at the position just
                        // past the current names. addDragAndDropMaterial then updates the data,
                        // itemCount is reread from slot 7, and the appended item is moved to the
                        // drop point.
                        this.basePanel.setPresedPanel(this);
                        this.selected = true;
                        this.basePanel.setCurrentPanel(this.filePath, this.materialKey, this.materialData, this, this.order == 2);
                        this.expanding = false;
                        this.dropMarkerX = -1;
                        this.dropMarkerY = -1;
                        int originalAction = dtde.getDropAction();
                        boolean copy = false;
                        if (originalAction == 2) {
                            copy = true;
                        }

                        String sourceFilePath = (String)dragSource[0];
                        StringBuffer sourceKey = (StringBuffer)dragSource[2];
                        Object[] srcData = this.basePanel.getScieduMaterial(sourceFilePath);
                        if (draggedItems instanceof int[]) {
                            int[] dragFormIdx = (int[])draggedItems;
                            int newAcceKey = ((Object[])this.materialData[8]).length;
                            if (copy) {
                                ContentAccess.of(this.editor).insertAccelerator(sourceKey, dragFormIdx[0], this.materialKey, this.filePath.toCharArray(), newAcceKey++, null);
                            }

                            this.basePanel.addDragAndDropMaterial(sourceFilePath, srcData, dragFormIdx, this.filePath, this.materialData, true, copy, dragIdx);
                            this.itemCount = ((int[])this.materialData[7]).length;
                            this.moveMaterials(p, this.itemCount - 1, false);
                        }
                    }

                    // Both internal paths report the drop as not completed successfully;
                    // exceptions are printed rather than passed on.
                    dtde.dropComplete(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return false;
        }
    }

    /**
     * Shows a message and returns false when the template source refuses. Otherwise it runs
     * command 13/562 and returns true, which drop uses to decide whether to move the appended
     * item.
     */
    private boolean makeTemplate() {
        if (!this.editor.getTemplateSource().canMakeTemplate()) {
            MessageBox.show("w10982");
            return false;
        } else {
            this.editor.getCommands().perform(13, 562, 0, (Object)null, 0, 0);
            return true;
        }
    }

    /**
     * Builds the new order as a list of old positions, indexed by new position, with the moved
     * item placed just after target. With 5 items, oldIdx 1 and target 3 give [0, 2, 3, 1, 4].
     * oldIdx 4 and target 1 give [0, 1, 4, 2, 3], and equal indices give the identity. The moved
     * item is written only while n is before the last slot, or when the flag is set.
     */
    private int[] buildMoveOrder(int target, int oldIdx, boolean newAcceKey) {
        int[] r = new int[this.itemCount];
        int n = 0;
        if (oldIdx < target) {
            while(n < oldIdx) {
                // r[n] = n++ stores n before the increment, so these loops copy positions
                // unchanged.
                r[n] = n++;
            }

            for(int i = oldIdx + 1; i <= target; ++i) {
                r[n++] = i;
            }

            if (n < r.length - 1 || newAcceKey) {
                r[n++] = oldIdx;
            }
        } else if (oldIdx > target) {
            while(n <= target) {
                r[n] = n++;
            }

            if (n < r.length - 1 || newAcceKey) {
                if (n < r.length) {
                    r[n++] = oldIdx;
                }
            }

            for(int i = target + 1; i < oldIdx; ++i) {
                r[n++] = i;
            }
        }

        while(n < this.itemCount) {
            r[n] = n++;
        }

        return r;
    }

    /**
     * A point off every item targets the last position. The selection follows the moved item to
     * newIdx + 1, or to newIdx when that would pass the last item. BasePanel applies the order
     * with this panel as both source and destination, then setData reloads and the view is
     * refreshed.
     */
    private void moveMaterials(Point p, int oldIdx, boolean newAcceKey) {
        int newIdx = this.indexAt(p);
        if (newIdx < 0) {
            newIdx = this.itemCount - 1;
        }

        if (newIdx + 1 > this.itemCount - 1) {
            this.selectedIndex = newIdx;
        } else {
            this.selectedIndex = newIdx + 1;
        }

        int[] newOrder = this.buildMoveOrder(newIdx, oldIdx, newAcceKey);
        this.basePanel.adjustMaterials(this.filePath, this.materialData, newOrder, this.filePath, this.materialData, true);
        this.setData(this.materialData);
        this.editor.getViewRefresher().refresh();
    }

    /**
     * Always declines, so canImport reports false for every transferable.
     */
    public boolean acceptsTransfer(Transferable transferable) {
        return false;
    }

    /**
     * Arms the 500 ms timer that reveals a hidden panel during a drag, unless editSelected has set
     * cancelled.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        if (this.expanded && !this.cancelled) {
            this.expandTimer.start();
        }

        this.repaint();
    }

    /**
     * Stops a pending reveal, and if the timer had revealed the panel, hides it again at header
     * height. For a shown panel, the last drop marker is drawn once more in XOR mode against the
     * background, which erases it, and the marker position is reset.
     */
    public void dragExit(DropTargetEvent dropTargetEvent) {
        if (this.expanded) {
            this.expandTimer.stop();
        }

        if (this.expanding) {
            this.expanded = true;
            this.expanding = false;
            this.panelHeight = NavigationMetrics.headerHeight;
            this.doLayout();
            this.basePanel.doLayout();
        }

        if (!this.expanded) {
            Graphics g = this.getGraphics();
            Dimension cellSize = this.getCellSize();
            if ((byte)this.viewMode != 2) {
                if ((this.dropMarkerX != -1 || this.dropMarkerY != -1) && g != null) {
                    try {
                        Graphics2D g2d = (Graphics2D)g;
                        Stroke s = g2d.getStroke();
                        g2d.setStroke(new BasicStroke(2.0F));
                        g2d.setXORMode(this.getBackground());
                        if (this.dropMarkerX != -1 || this.dropMarkerY != -1) {
                            g2d.drawLine(this.dropMarkerX, this.dropMarkerY, this.dropMarkerX, this.dropMarkerY + cellSize.height);
                        }

                        this.dropMarkerX = -1;
                        this.dropMarkerY = -1;
                        g2d.setStroke(s);
                    } finally {
                        g.dispose();
                    }
                }
            } else {
                int width = this.getWidth();
                if ((this.dropMarkerX != -1 || this.dropMarkerY != -1) && g != null) {
                    try {
                        Graphics2D g2d = (Graphics2D)g;
                        Stroke s = g2d.getStroke();
                        g2d.setStroke(new BasicStroke(2.0F));
                        g.setXORMode(this.getBackground());
                        g.drawLine(this.dropMarkerX, this.dropMarkerY, this.dropMarkerX + width, this.dropMarkerY);
                        this.dropMarkerX = -1;
                        this.dropMarkerY = -1;
                        g2d.setStroke(s);
                    } finally {
                        g.dispose();
                    }
                }
            }

            this.showToolTip(-1, null, 0, 0);
            this.repaint();
        }

    }

    /**
     * Places the drop marker after the hovered item, or after the last item when the pointer is
     * over none. In the grid it is a vertical line at the right edge of the cell: with 4 columns,
     * index 5 is row 1, column 1, so x is 2 strides. In list mode it is a horizontal line across
     * the panel, half a gap below the row. The old marker is XOR-drawn again to erase it before
     * the new one appears. An unchanged position draws nothing, since a second XOR would erase the
     * current marker.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        Point p = dtde.getLocation();
        Graphics g = this.getGraphics();
        int index = this.indexAt(p);
        if (index == -1 && this.items != null) {
            index = this.items.length - 1;
        }

        Dimension cellSize = this.getCellSize();
        if ((byte)this.viewMode != 2) {
            int columnCount = this.getColumnCount();
            // With zero columns no cell position exists, so no marker is drawn.
            if (columnCount > 0) {
                int column = index % columnCount;
                int row = index / columnCount;
                int startX = (column + 1) * (cellSize.width + EditorConstants.iconInset);
                int startY = NavigationMetrics.headerHeight + row * (cellSize.height + EditorConstants.iconOffset) + EditorConstants.iconOffset / 2;
                if ((startX != this.dropMarkerX || startY != this.dropMarkerY) && g != null) {
                    try {
                        Graphics2D g2d = (Graphics2D)g;
                        Stroke s = g2d.getStroke();
                        g2d.setStroke(new BasicStroke(2.0F));
                        g2d.setXORMode(this.getBackground());
                        int x1 = this.dropMarkerX;
                        int y1 = this.dropMarkerY;
                        int x2 = x1;
                        int y2 = y1 + cellSize.height;
                        if (this.dropMarkerX != -1 || this.dropMarkerY != -1) {
                            g2d.drawLine(x1, y1, x2, y2);
                        }

                        this.dropMarkerX = startX;
                        this.dropMarkerY = startY;
                        g2d.drawLine(startX, startY, startX, startY + cellSize.height);
                        g2d.setStroke(s);
                    } finally {
                        g.dispose();
                    }
                }
            }
        } else {
            int startX = 0;
            int startY = index * (cellSize.height + EditorConstants.iconOffset) + NavigationMetrics.headerHeight + cellSize.height + EditorConstants.iconOffset / 2;
            int startX2 = this.getWidth();
            if ((startX != this.dropMarkerX || startY != this.dropMarkerY) && g != null) {
                try {
                    Graphics2D g2d = (Graphics2D)g;
                    Stroke s = g2d.getStroke();
                    g2d.setStroke(new BasicStroke(2.0F));
                    g.setXORMode(this.getBackground());
                    int x1 = this.dropMarkerX;
                    int y1 = this.dropMarkerY;
                    int x2 = x1 + startX2;
                    int y2 = y1;
                    if (this.dropMarkerX != -1 || this.dropMarkerY != -1) {
                        g.drawLine(x1, y1, x2, y2);
                    }

                    this.dropMarkerX = startX;
                    this.dropMarkerY = startY;
                    g.drawLine(startX, startY, startX + startX2, startY);
                    g2d.setStroke(s);
                } finally {
                    g.dispose();
                }
            }
        }

    }

    public DataFlavor[] getTransferFlavors() {
        return new DataFlavor[]{DragDataHandler.flavor};
    }

    /**
     * Returns null when the flavor is unsupported or reading fails, instead of throwing.
     */
    public Object getTransferData(Transferable transferable, DataFlavor flavor) {
        try {
            return transferable.getTransferData(flavor);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Material panels send the pressed index plus an array of file path, panel index and material
     * key, which drop and canDrop read back. Recent panels send index -1 with no source, and a
     * material panel's canDrop rejects that during an internal drag. Other orders create nothing.
     */
    public Transferable createTransferable(DragGestureEvent dge) {
        if (this.order == 2) {
            Object[] obj = new Object[]{this.filePath, this.index, this.materialKey};
            return TransferableFactory.create(new int[]{this.pressedIndex}, obj);
        } else {
            return this.order == 3 ? TransferableFactory.create(new int[]{-1}, null) : null;
        }
    }

    /**
     * Serves as isSourceEnabled. It sets cancelled, which stops dragEnter and the timer from
     * revealing this panel later. For a hidden panel it clears pressedIndex, so the method returns
     * false. With a valid pressed item it points BasePanel's insert index at it and returns true;
     * recent panels use recentData slots 5 and 6 for this.
     */
    public boolean editSelected() {
        if (this.expanded) {
            this.pressedIndex = -1;
        }

        this.cancelled = true;
        if (this.order == 2 && this.pressedIndex != -1 && this.pressedIndex < this.names.length) {
            this.basePanel.setInsertIndex((String)this.names[this.pressedIndex], this.items[this.pressedIndex], this.filePath, this.pressedIndex, -1, false);
            return true;
        } else if (this.order == 3 && this.pressedIndex != -1 && this.pressedIndex < this.items.length) {
            this.basePanel.setInsertIndex(null, this.items[this.pressedIndex], (String)((Object[])this.recentData[5])[this.pressedIndex], (Integer)((Object[])this.recentData[6])[this.pressedIndex], -1, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears pressedIndex once a drag has been taken over, so later code does not read a stale
     * press.
     */
    @Override
    protected void onDragged() {
        this.pressedIndex = -1;
    }

    public int getDropType() {
        return 5;
    }

    /**
     * Material panels accept any drop except an internal panel drag whose first index is -1, the
     * marker createTransferable uses for recent panels. If the data cannot be read, the error is
     * printed and the drop is still allowed. Recent panels never accept.
     */
    public boolean canDrop(Point p, Transferable transaferable) {
        if (this.order == 2) {
            Object dragFormula = DragDataHandler.lookup(275, null, null);
            if (dragFormula != null) {
                AbstractList dropdata = null;

                try {
                    dropdata = (AbstractList)transaferable.getTransferData(DragDataHandler.flavor);
                } catch (UnsupportedFlavorException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                if (dropdata != null) {
                    Object data = dropdata.get(0);
                    if (data instanceof int[]) {
                        int[] dataInts = (int[])data;
                        if (dataInts[0] == -1) {
                            return false;
                        }
                    }
                }
            }

            return true;
        } else if (this.order == 3) {
            return false;
        } else {
            return false;
        }
    }

    public boolean acceptDrop(DropTargetDropEvent dtde) {
        return true;
    }

    public boolean isDropEnabled() {
        return true;
    }

    public Insets getAutoScrollInsets() {
        return null;
    }

    public void autoScroll(Point p) {
    }

    /**
     * Covers the whole panel, using panelHeight through getHeight.
     */
    public Rectangle getAutoScrollArea() {
        return new Rectangle(0, 0, this.getWidth(), this.getHeight());
    }

    public void onDragStart() {
    }

    public void onDragEnd() {
    }

    public void onScroll(int progress) {
    }

    public JComponent getComponent() {
        return this;
    }

    public boolean canDropOn(DragAndDropTarget source, DragAndDropTarget target) {
        return false;
    }

    /**
     * Runs on the source panel when its drag ends. A move (2) that no material panel recorded
     * through setDragDropStatus adds the dragged item to the recent list. No action (0) sets
     * ignoreNextClick, so the next mouse event is swallowed. Then the drop status is reset and
     * drag state on this panel, in the editor and in the tooltip is cleared.
     */
    public void dragDone(DragSourceDropEvent dsde) {
        this.basePanel.setDragGetflag(true);
        boolean flag = this.basePanel.getDragDropSatus();
        int dropAction = dsde.getDropAction();
        if (dropAction == 2 && !flag) {
            this.basePanel.addDraggedToRecent();
        }

        if (dropAction == 0) {
            this.ignoreNextClick = true;
        }

        if (flag) {
            this.basePanel.setDragDropStatus(false);
        }

        this.pressedIndex = -1;
        this.dropMarkerX = -1;
        this.dropMarkerY = -1;
        this.repaint();
        this.dragCache = null;
        this.dragObject = null;
        this.editor.setDragState(null);
        ToolTip.startTip(this, null, -3, 0, 0);
        TransferableFactory.create(null, null);
    }

    public void dragged(DragSourceDragEvent dsde) {
    }

    /**
     * msgId is cut to its low byte before the switch. Ids 2, 14 and 19 return this panel. Id 7
     * supplies the drag payload for the pressed item: a text item's String array as is, or for an
     * image the object from getrealObject (-1 for material panels, -2 for recent ones). That
     * object is fetched once per drag and kept in dragObject. With a non-null p1 it is converted
     * once through doSpecial(13, 562, ...), and the result is returned only if it is an Object
     * array.
     */
    public Object query(int msgId, Object p1, Object p2) {
        switch ((byte)msgId) {
            case 2:
                return this;
            case 3:
                return null;
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            default:
                return null;
            case 7:
                if (this.order == 2) {
                    if (this.items[this.pressedIndex] instanceof String[]) {
                        return this.items[this.pressedIndex];
                    }

                    if (this.items[this.pressedIndex] instanceof Image) {
                        Object dragObject = this.dragObject;
                        if (dragObject == null) {
                            this.basePanel.setDragGetflag(false);
                            this.dragObject = this.basePanel.getrealObject(-1);
                            dragObject = this.dragObject;
                        }

                        if (dragObject != null && p1 != null) {
                            Object cache = this.dragCache;
                            if (cache == null) {
                                cache = this.dragCache = this.editor.getCommands().doSpecial(13, 562, 0, dragObject);
                            }

                            return cache instanceof Object[] ? cache : null;
                        }

                        return dragObject;
                    }
                } else if (this.order == 3) {
                    if (this.items[this.pressedIndex] instanceof String[]) {
                        return this.items[this.pressedIndex];
                    }

                    if (this.items[this.pressedIndex] instanceof Image) {
                        Object dragObject = this.dragObject;
                        if (dragObject == null) {
                            this.dragObject = this.basePanel.getrealObject(-2);
                            // A recent image that no longer resolves is removed from the recent
                            // list and the panel is reloaded, and the method then returns null.
                            if (this.dragObject == null) {
                                this.setData(this.basePanel.deleteRecentMaterial(this.pressedIndex));
                            }
                            dragObject = this.dragObject;
                        }

                        if (dragObject != null && p1 != null) {
                            Object cache = this.dragCache;
                            if (cache == null) {
                                cache = this.dragCache = this.editor.getCommands().doSpecial(13, 562, 0, dragObject);
                            }

                            return cache instanceof Object[] ? cache : null;
                        }

                        return dragObject;
                    }
                }
                // A pressed item that is neither text nor image falls through and returns the
                // panel itself.
                return this;
            case 14:
                return this;
            case 19:
                return this;
        }
    }

    // Member name of DragAndDropTarget, handed to the synonym method above
    public boolean isSourceEnabled() { return editSelected(); }
    /**
     * Always false here, because acceptsTransfer declines every transferable.
     */
    public boolean canImport(Transferable t) { return acceptsTransfer(t); }
    public boolean canDropAt(Point p, Transferable t) { return canDrop(p, t); }
    public boolean importData(DropTargetDropEvent e) { return acceptDrop(e); }
    public void dragMouseMoved(DragSourceDragEvent e) { dragged(e); }
    public void dragDropEnd(DragSourceDropEvent e) { dragDone(e); }
    public int getDragMode() { return getDropType(); }
    /**
     * Forwards to query, so msgId is likewise reduced to its low byte.
     */
    public Object dispatchEvent(int id, Object a, Object b) { return query(id, a, b); }
}
