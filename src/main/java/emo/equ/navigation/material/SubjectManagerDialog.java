/*
 * Runs a resizable dialog with three areas: a tree of navigation entries on the left, a list of
 * entries at the top right, and an entry-content list below it. Two draggable split bars divide
 * the areas, and OK and Cancel sit in a strip along the bottom. The tree model (ItemMarker) and
 * both MaterialPanel lists are given this dialog and call back into it. The dialog reads and
 * writes entry data through NavigationData and the host navigator's data handler, then pushes the
 * results into the lists. refresh() rebuilds the upper list from the tree's current items, and
 * loadDetail, updateEditor and showItems fill the lower list. Any edit sets a dirty flag; OK then
 * applies the tree's pending changes, and both OK and Cancel refresh the base panel.
 */
package emo.equ.navigation.material;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.SplitBar;
import emo.ebeans.UIConstants;
import emo.equ.navigation.BasePanel;
import emo.equ.navigation.NavigationData;
import emo.equ.navigation.constants.DialogLayout;
import emo.equ.navigation.constants.EditorConstants;
import emo.equ.navigation.tree.ItemInfo;
import emo.equ.navigation.tree.ItemMarker;
import emo.system.AppContext2;

import app.layout.codes.LayoutCodes;
import app.view.dialog.border.DialogBorder;
import app.ui.CommonMetrics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 科教管理器主窗口
 */
public class SubjectManagerDialog extends EDialog
        implements DialogCallback, ActionListener {
    private AppContext2 host;
    private BasePanel basePanel;
    private JScrollPane leftScroll;
    private MaterialPanel leftList;
    private MaterialPanel rightList;
    private SplitBar horizontalSplit;
    private SplitBar verticalSplit;
    /**
     * Share of the usable width given to the tree column; dragging keeps it between 0.125 and 0.8.
     */
    private float leftRatio = 0.28f;
    /**
     * Share of the height above the button strip that goes to the upper right list, whatever the
     * name says; dragging keeps it between 0.4 and 0.85.
     */
    private float bottomRatio = 0.68f;
    private EMenuItem helpItem;
    private ELabel titleLabel;
    private JScrollPane topRightScroll;
    private JScrollPane bottomRightScroll;
    /**
     * Tree items from the last refresh(); names holds each item's name at the same index.
     */
    private Object[] items;
    /**
     * Entry data shown in the lower list: index 7 holds an int array with one slot per entry, and
     * index 10 holds the items, which may be images. Null when nothing is loaded or reading
     * failed.
     */
    private Object[] detail;
    /**
     * Set to the tree's pending changes, and only when OK is pressed after edits.
     */
    public Hashtable result;
    private ItemMarker treeModel;
    private Object[] names;
    /**
     * The low byte picks the display kind, and this class handles kinds 1 and 2; bits 16 and up
     * carry a signed scale level.
     */
    private int mode;
    private String pendingName;
    /**
     * Stays -1 until refresh copies the tree's selection.
     */
    private int selectedIndex = -1;
    /**
     * Size factor from setScaleLevel; cellSize applies it only for display kind 1.
     */
    private float scale;
    /**
     * Set by markDirty; OK, Cancel and extraAction read it to decide whether to apply changes and
     * refresh the base panel.
     */
    private boolean dirty;
    /**
     * This field and pendingName are non-null only while addEntry runs, so showItems can label the
     * callback results.
     */
    private StringBuffer pendingBuffer;
    /**
     * Holds 1 while the tree is editing, -1 while the upper list is renaming and 0 otherwise;
     * finishEdit sets it back to 0.
     */
    private int editState;

    /**
     * Builds every child before init sizes the dialog, because doLayout positions each of them.
     * The shift takes out the scale level: mode 0x20001 gives level 2 and display kind 1.
     */
    public SubjectManagerDialog(AppContext2 parent,
                                Frame owner, boolean modal, BasePanel base, int param) {

        super(owner, modal);
        this.host = parent;
        this.basePanel = base;
        this.mode = param;
        int extra = this.mode >> 16;
        setScaleLevel(extra);
        // With a null layout, doLayout sets the bounds of every child by hand.
        this.panel.setLayout(null);
        this.setTitle("科教管理器");
        this.titleLabel = new ELabel(" 科教目录");
        this.panel.add(this.titleLabel);

        try {
            // createModel also stores the model in treeModel.
            this.treeModel = createModel();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        this.treeModel.setCallback(this);
        this.leftScroll = EBeanUtilities.getPane(this.treeModel, 20);
        this.panel.add(this.leftScroll);

        this.horizontalSplit = new SplitBar(2, parent);
        this.horizontalSplit.addActionListener(this);
        this.panel.add(this.horizontalSplit);

        this.verticalSplit = new SplitBar(1, parent);
        this.verticalSplit.addActionListener(this);
        this.panel.add(this.verticalSplit);

        initLists();
        this.ok = new EButton("确定");
        this.ok.addActionListener(this);
        this.cancel = new EButton("取消");
        this.cancel.addActionListener(this);
        this.panel.add(this.ok);
        this.panel.add(this.cancel);
        
        // Sizing waits until all children exist, since layout touches every one of them.
        this.init(0, DialogLayout.dialogWidth, DialogLayout.dialogHeight);
        // The tree is initialized only after the dialog has been sized.
        this.initModel();
        this.setResizable(true);
        if (this.getContentPane() instanceof JPanel) {
            ((JPanel) this.getContentPane()).setBorder(new DialogBorder());
        }
        this.ok.requestFocus();
        this.setVisible(true);
    }

    /**
     * Creates the kind 0 list (mode -1) for the top right and the kind 1 list (the dialog mode)
     * for the bottom right. Only the upper list registers this dialog as its listener. Each scroll
     * step matches that list's cell height.
     */
    private void initLists() {
        this.leftList = new MaterialPanel(this.host, this, 0, -1);
        this.leftList.setListener(this);
        this.topRightScroll = EBeanUtilities.getPane(leftList, 20);
        this.topRightScroll.getVerticalScrollBar().setUnitIncrement(DialogLayout.buttonHeight);
        this.panel.add(this.topRightScroll);
        this.rightList = new MaterialPanel(this.host, this, 1, this.mode);
        this.bottomRightScroll = EBeanUtilities.getPane(rightList, 20);
        this.bottomRightScroll.getVerticalScrollBar().setUnitIncrement(EditorConstants.toolbarTop);
        this.panel.add(this.bottomRightScroll);
    }

    /**
     * Rebuilds the upper list from the tree's current items. Names are resolved through
     * convertItems. When every name resolves, the list gets the names, items, resolved values and
     * buffers. When any name resolves to null, those names are removed from the tree under the
     * selected node, and the list keeps its old data until a later refresh.
     */
    public void refresh() {
        final String[] nodeNames = this.treeModel.getNodeNames();
        this.selectedIndex = this.treeModel.getSelectedIndex();
        this.items = this.treeModel.getItems().toArray();
        this.names = new Object[this.items.length];
        final StringBuffer[] bufs = new StringBuffer[this.items.length];
        for (int i = 0; i < this.items.length; ++i) {
            this.names[i] = ((ItemInfo) this.items[i]).getName();
            bufs[i] = ((ItemInfo) this.items[i]).getBuffer();
        }
        final Object[] list = convertItems(this.names);
        final Vector res = new Vector();
        // With no node names, the list is only repainted and its data is left as is.
        if (nodeNames != null) {
            for (int i = 0; i < list.length; ++i) {
                if (list[i] == null) {
                    res.addElement(i);
                }
            }
            if (res.isEmpty()) {
                // An open rename is cancelled before the list data is replaced.
                if (this.leftList.isRenaming()) {
                    this.leftList.cancelRename();
                }
                this.leftList.setData(nodeNames, this.names, this.items, list, bufs);
            } else {
                final Object[] obj = res.toArray();
                final Object[] nms = new Object[obj.length];
                // res holds the boxed indexes of the unresolved names; they are mapped back to the
                // names that the tree removes.
                for (int j = 0; j < obj.length; ++j) {
                    nms[j] = this.names[((Integer) obj[j]).intValue()];
                }
                this.treeModel.removeItems(this.selectedIndex, nms);
            }
        }
        this.leftList.repaint();
        this.leftList.revalidate();
        this.validate();
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * A null path clears the lower list with mode -1. Otherwise the data read from path is shown
     * in mode 0, and the data is null if reading threw.
     */
    public void loadDetail(final String path, final StringBuffer buf) {
        if (path != null) {
            try {
                this.detail = NavigationData.readData(path, 0);
            } catch (final IOException e) {
                e.printStackTrace();
                this.detail = null;
            }
            this.rightList.setContent(this.detail, path, buf, 0);
        } else {
            this.detail = null;
            this.rightList.setContent(null, null, null, -1);
        }
        this.rightList.doLayout();
        this.rightList.repaint();
        this.rightList.revalidate();
        this.validate();
    }

    @Override
    public void doLayout() {
        super.doLayout();
        // fitSize may resize the dialog first, so the sizes below come from its clamped result.
        final Dimension sz = this.fitSize(this.getWidth(), this.getHeight());
        Insets ins = this.getInsets();
        // DPI-scaled margins are added to the insets before the content area is computed.
        ins.left += UIConstants.DPIAdjust(10);
        ins.top += UIConstants.DPIAdjust(10);
        ins.bottom += UIConstants.DPIAdjust(5);
        final int w = sz.width - ins.left - ins.right;
        final int h = sz.height - ins.top - ins.bottom;
        this.panel.setPreferredSize(new Dimension(w, h));
        final int m = 2 * CommonMetrics.LINE_OFFSET;
        final int n = LayoutCodes.SPLIT_BAR_SIZE;
        // w2 is the width left after two line offsets and one split bar.
        final int w2 = w - m - n;
        final int left = (int) (w2 * this.leftRatio) + CommonMetrics.LINE_OFFSET;
        // b is the bottom strip's height: one small icon, two line offsets and a split bar.
        final int b = CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.LINE_OFFSET + n;
        // top is the upper list's height; rbm is what remains for the lower list below the bar.
        final int top = (int) ((h - b) * this.bottomRatio);
        final int rbm = h - b - top;
        final int c = h - b;
        // Cancel sits against the right edge at w2, and OK sits one button width plus THIN_BORDER
        // further left.
        this.ok.setBounds(w2 - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, c + CommonMetrics.HALF_BORDER, CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
        this.cancel.setBounds(w2 - CommonMetrics.TOOLBAR_BUTTON_SIZE, c + CommonMetrics.HALF_BORDER, CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
        this.titleLabel.setBounds(0, 0, left, CommonMetrics.ITEM_SPACING);
        // The tree fills the column below the title and reaches one split-bar thickness below the
        // top of the button strip.
        this.leftScroll.setBounds(0, CommonMetrics.ITEM_SPACING, left, c - CommonMetrics.ITEM_SPACING + n);
        if (helpItem != null) {
            helpItem.setBounds(DialogLayout.dialogMargin, c + CommonMetrics.HALF_BORDER, 300, CommonMetrics.ITEM_SPACING);
        }
        // horizontalSplit stands between the columns and reports sideways drags.
        this.horizontalSplit.setBounds(left, 0, n, h - b);
        this.topRightScroll.setBounds(left + n, 0, w2 - left, top);
        this.verticalSplit.setBounds(left + n, top, w2 - left, n);
        this.bottomRightScroll.setBounds(left + n, top + n, w2 - left, rbm);
        // The preferred sizes let the scroll panes scroll. The upper list is rowCount rows of
        // buttonHeight plus 10 px gaps, less the last gap. The lower list takes its height from
        // computeHeight and its width narrowed by columnSize.
        final int rc = this.rowCount(w2 - left);
        this.leftList.setPreferredSize(new Dimension(w2 - left, rc * (DialogLayout.buttonHeight + 10) - 10));
        final int rightHeight = this.computeHeight(w2 - left);
        this.rightList.setPreferredSize(new Dimension(w2 - left - EditorConstants.columnSize, rightHeight));
        this.showHelp(this.ok, null);
    }

    /**
     * Clamps the size to at least the default dialog size and, only when it exceeds that default,
     * to at most the screen size. On any change it resizes the dialog and lays it out again. For
     * example, a height below dialogHeight is raised to dialogHeight.
     */
    private Dimension fitSize(int width, int height) {
        boolean changed = false;
        if (width < DialogLayout.dialogWidth) {
            width = DialogLayout.dialogWidth;
            changed = true;
        }
        if (height < DialogLayout.dialogHeight) {
            height = DialogLayout.dialogHeight;
            changed = true;
        }
        if (width > DialogLayout.dialogWidth || height > DialogLayout.dialogHeight) {
            final Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
            if (width > sz.width) {
                width = sz.width;
                changed = true;
            }
            if (height > sz.height) {
                height = sz.height;
                changed = true;
            }
        }
        if (changed) {
            this.setSize(width, height);
            super.doLayout();
        }
        return new Dimension(width, height);
    }

    /**
     * Counts rows for the upper list, with n names per row from the button width plus a 10 px gap
     * after 7 px of padding. With 5 names at 2 per row, r = 5/2 + 1 = 3 and the remainder adds
     * one, giving 4. With no names the result is 0.
     */
    private int rowCount(final int width) {
        final int n = (width - 7) / (DialogLayout.buttonWidth + 10);
        int r = 0;
        int rem = 0;
        if (this.names != null) {
            final int len = this.names.length;
            if (len != 0) {
                r = len / n + 1;
                if (len % n > 0) {
                    ++r;
                }
            }
        }
        return r;
    }

    /**
     * Returns the lower list's height from the entry count in detail[7], or 0 when there is no
     * detail.
     */
    private int computeHeight(final int width) {
        final Dimension sz = this.cellSize();
        int result = 0;
        if (this.detail != null) {
            final int[] imgFlag = (int[]) this.detail[7];
            if ((byte) this.mode != 2) {
                // Grid case: n cells fit per row, rows round up, and an empty array still gives 1
                // row. For example, 7 entries at 3 per row give 2 full rows plus 1 for the
                // remainder, so 3 rows.
                final int n = (width - DialogLayout.innerPadding - 14) / (sz.width + EditorConstants.iconInset);
                int r = 1;
                int rem = 0;
                final int len = imgFlag.length;
                if (len != 0) {
                    r = len / n;
                    rem = len % n;
                }
                if (rem > 0) {
                    ++r;
                }
                result = r * (sz.height + EditorConstants.iconOffset) + DialogLayout.innerPadding;
            } else {
                // Kind 2 stacks one row per entry.
                result = imgFlag.length * (sz.height + EditorConstants.iconOffset) + DialogLayout.innerPadding;
            }
        }
        return result;
    }

    /**
     * Returns the lower list's cell size. Kind 1 starts from the menu size and scales it by scale.
     * Kind 2 gives zero width and toolbarBottom height. Any other kind returns null.
     */
    private Dimension cellSize() {
        if ((byte) this.mode == 1) {
            final float s = this.scale;
            if (this.detail != null) {
                final Object[] items = (Object[]) this.detail[10];
                int maxCount = 0;
                boolean isImage = false;
                final Font font = UIConstants.TITLE_FONT;
                int w = EditorConstants.menuLeft;
                int h = EditorConstants.menuTop;
                // Once an image is seen, the cell switches to the toolbar size for the rest of the
                // loop. Otherwise, a text item whose first string has 4 or more characters widens
                // the cell to toolbarLeft and keeps the menuTop height.
                for (final Object item : items) {
                    if (item instanceof Image) {
                        isImage = true;
                    } else {
                        if (maxCount == 0) {
                            maxCount = 1;
                            final Font f = new Font(UIConstants.ASIAN_FONT_NAME, 0, (int) (s * EditorConstants.toolSize));
                        }
                        if (!isImage && item instanceof String[]) {
                            final int len = ((String[]) item)[0].length();
                            if (len > maxCount) {
                                maxCount = len;
                            }
                        }
                    }
                    if (isImage) {
                        w = EditorConstants.toolbarLeft;
                        h = EditorConstants.toolbarTop;
                    } else if (maxCount >= 4) {
                        w = EditorConstants.toolbarLeft;
                        h = EditorConstants.menuTop;
                    }
                }
                return new Dimension((int) (w * s), (int) (h * s));
            } else {
                // With no detail loaded, kind 1 falls back to the scaled toolbar size.
                final int w = (int) (EditorConstants.toolbarLeft * s);
                final int h = (int) (EditorConstants.toolbarTop * s);
                return new Dimension(w, h);
            }
        } else if ((byte) this.mode == 2) {
            return new Dimension(0, EditorConstants.toolbarBottom);
        }
        return null;
    }

    /**
     * Returns true when no element is an Image, which includes an empty array.
     */
    public boolean isTextOnly(final Object[] items) {
        for (final Object item : items) {
            if (item instanceof Image) {
                return false;
            }
        }
        return true;
    }

    /**
     * A positive level up to 14 multiplies by 1.1 per level, so 2 gives 1.21. A level above 14
     * leaves 1.0. A negative level multiplies by 0.9 per step, so -2 gives 0.81. Zero gives 1.0.
     */
    private void setScaleLevel(final int extra) {
        float s = 1.0f;
        if (extra > 0) {
            if (extra <= 14) {
                int l = extra;
                while (l-- > 0) {
                    s *= 1.1f;
                }
            }
        } else if (extra < 0 && extra <= 14) {
            int l = extra;
            while (l++ < 0) {
                s *= 0.9f;
            }
        }
        this.scale = s;
    }

    /**
     * The split bars report their drag distance as the event ID. IDs above 1000, such as the
     * standard ACTION_PERFORMED of 1001, are ignored for them.
     */
    public void actionPerformed(final ActionEvent e) {
        final Object src = e.getSource();
        final int mod = e.getID();
        if (src == this.horizontalSplit) {
            if (mod > 1000) {
                return;
            }
            // The new share is the tree width plus the drag over the dialog width less one split
            // bar. For example, (200 + 20) / 796 ≈ 0.276, which is then clamped.
            final float r = (float) (this.leftScroll.getWidth() + mod) / (this.getWidth() - LayoutCodes.SPLIT_BAR_SIZE);
            if (r < 0.125f) {
                this.leftRatio = 0.125f;
            } else if (r > 0.8f) {
                this.leftRatio = 0.8f;
            } else {
                this.leftRatio = r;
            }
            this.refreshLayout();
        } else if (src == this.verticalSplit) {
            if (mod > 1000) {
                return;
            }
            // The upper list's share is its height plus the drag over the dialog height less 50,
            // clamped to 0.4 through 0.85.
            final float r = (float) (this.topRightScroll.getHeight() + mod) / (this.getHeight() - 50);
            if (r < 0.4f) {
                this.bottomRatio = 0.4f;
            } else if (r > 0.85f) {
                this.bottomRatio = 0.85f;
            } else {
                this.bottomRatio = r;
            }
            this.refreshLayout();
        } else if (src == this.ok) {
            if (this.dirty) {
                // changes is read before applyChanges, so result holds what was applied.
                this.result = this.treeModel.changes;
                this.treeModel.applyChanges();
                this.basePanel.refreshData();
            }
            setVisible(false);
            close();
        } else if (src == this.cancel) {
            // Cancel leaves the tree changes unapplied but still refreshes the base panel after
            // edits.
            if (this.dirty) {
                this.basePanel.refreshData();
            }
            setVisible(false);
            close();
        } else if (src == this.helpItem) {
            this.host.getActionHandler().perform(10, 281, 0, null, -2, 0);
        }
    }

    @Override
    protected void extraAction() {
        if (this.dirty) {
            this.basePanel.refreshData();
        }
        this.basePanel.setManageStatus();
    }

    public void markDirty() {
        this.dirty = true;
    }

    /**
     * Called after a ratio changes, so the dialog is laid out again using the new value.
     */
    public void refreshLayout() {
        this.leftList.updateUI();
        this.validate();
    }

    /**
     * Builds a root from the navigator's menu items and hands the index returned by addItems to
     * the tree model. The model is stored in treeModel as well as returned.
     */
    public ItemMarker createModel() throws IOException {
        final Object[] menuItems = this.host.getNavigator().getMenuItems();
        final ItemInfo root = new ItemInfo(this.host, null, 2, false, 0, 1);
        final int index = root.addItems(menuItems, 1);
        this.treeModel = new ItemMarker(this.host, root, index, this);
        this.treeModel.nodeChanged(root, 16);
        return this.treeModel;
    }

    /**
     * Returns null when resolving throws.
     */
    public Object[] convertItems(final Object[] names) {
        Object[] res = null;
        try {
            res = NavigationData.resolveItems(names);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Loads the items for path through the navigator's data handler, passing mode in a one-element
     * array, and shows them in the lower list in that mode.
     */
    public void updateEditor(final String path, final StringBuffer buf, final Object[] data, final int mode) {
        final Object[] detail = this.host.getNavigator().dataHandler.loadItems(path, data, new int[]{mode}, this.host.getNavigator());
        this.rightList.setContent(detail, path, buf, mode);
        this.rightList.doLayout();
        this.rightList.repaint();
        this.rightList.revalidate();
        this.validate();
    }

    public boolean validateEntry(final String name, final Object[] data, final Object[] oData) {
        return NavigationData.checkEntry(name, data, oData);
    }

    public void onItemAction(final int action) {
        this.treeModel.performAction(action);
    }

    public Object[] loadData(final String pName) {
        Object[] data = null;
        try {
            data = NavigationData.readData(pName, 0);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * When adding, a tree node for item under parent is created first and stored in slot 3, and
     * only then is the data written.
     */
    public void saveEntry(final String path, final Object[] data, final String item, final int parent, final boolean add) {
        if (add) {
            data[3] = this.treeModel.createNode(item, parent);
            NavigationData.writeData(path, data);
        } else {
            NavigationData.writeData(path, data);
        }
    }

    public boolean existsName(final String path, final String item) {
        return NavigationData.exists(path, item);
    }

    public void updateNode(final int item, final Object[] names) {
        this.treeModel.updateNode(item, names);
    }

    public void applyData(final Object[] data) {
        this.host.getNavigator().applyData(data);
    }

    public void reloadAll() {
        try {
            this.host.getNavigator().dataHandler.reload(new Object[0], this.host.getNavigator());
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public String nameOf(final int type) {
        return NavigationData.nameOf(type);
    }

    public boolean isDuplicate(final String path, final String name) {
        return NavigationData.isDuplicate(path, name);
    }

    /**
     * An empty item list in oData[10] sets refresh. The flag is passed to the import and also
     * makes the upper list rebuild afterwards.
     */
    public Object[] importFile(final File file, final String pName, final Object[] oData) {
        Object[] data = null;
        final Object[] items = (Object[]) oData[10];
        boolean refresh = false;
        if (items.length == 0) {
            refresh = true;
        }
        try {
            data = NavigationData.importFile(file, pName, oData, refresh);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        if (refresh) {
            this.refresh();
        }
        return data;
    }

    /**
     * Returns null when reading fails, the same as loadData.
     */
    public Object[] readData(final String pName) {
        Object[] data = null;
        try {
            data = NavigationData.readData(pName, 0);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sets the navigator's name buffer, then copies the entries at indices from source into cName.
     */
    public void writeObjects(final String path, final Object[] source, final int[] indices, final StringBuffer name, final String cName, final Object[] of, final boolean copy) {
        this.host.getNavigator().setNameBuffer(name);
        this.host.getNavigator().dataHandler.copyItems(path, source, indices, cName, of, true, false, this.host.getNavigator());
    }

    /**
     * Copies the lower list's current data at parent from pItem into cItem. While the copy runs,
     * this dialog is the navigator's callback and the pending name and buffer are set, so
     * showItems can show the results; all three are cleared afterwards. Returns the last index of
     * cItem's data[7], or -1 if cItem could not be read.
     */
    public int addEntry(final String pItem, final StringBuffer name, final int parent, final String cItem, final boolean direct) {
        final Object[] oData = this.rightList.getContentData();
        Object[] data = null;
        try {
            data = NavigationData.readData(cItem, 0);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        boolean refresh = false;
        // An empty item list in the target means the upper list is rebuilt after the copy.
        if (data != null && ((Object[]) data[10]).length == 0) {
            refresh = true;
        }
        this.host.getNavigator().setCallback(this);
        this.pendingName = pItem;
        this.pendingBuffer = name;
        this.host.getNavigator().dataHandler.copyItems(pItem, oData, new int[]{parent}, cItem, data, true, direct, this.host.getNavigator());
        this.pendingName = null;
        this.pendingBuffer = null;
        this.host.getNavigator().setCallback(null);
        if (refresh) {
            this.refresh();
        }
        return (data != null) ? (((int[]) data[7]).length - 1) : -1;
    }

    /**
     * Uses pendingName and pendingBuffer, which are null outside addEntry.
     */
    public void showItems(final Object[] items) {
        this.rightList.setContent(items, this.pendingName, this.pendingBuffer, 0);
        this.rightList.revalidate();
        this.rightList.updateUI();
    }

    public void moveItem(final int dest, final int org, final int adj) {
        this.treeModel.moveNode(dest, org, adj);
    }

    /**
     * Scale is recomputed only for kind 1; other kinds keep the previous scale.
     */
    public void setMode(final int mode) {
        this.mode = mode;
        if ((byte) this.mode == 1) {
            final int extra = this.mode >> 16;
            this.setScaleLevel(extra);
        }
        this.basePanel.updateDisplay(mode);
    }

    private void initModel() {
        this.treeModel.initialize();
    }

    public String describe(final Object item) {
        return NavigationData.describe(item);
    }

    public void setItemFlag(final int item, final boolean checked) {
        this.treeModel.setNodeFlag(item, checked);
    }

    public void setEditState(final int state) {
        this.editState = state;
    }

    public int getEditState() {
        return this.editState;
    }

    /**
     * Ends whichever edit editState records: for 1 it stops the tree editor, and for -1 it cancels
     * the upper list's rename. The state always returns to 0.
     */
    public void finishEdit() {
        if (this.editState == 1) {
            this.treeModel.stopEditing(0);
        } else if (this.editState == -1) {
            this.leftList.cancelRename();
        }
        this.editState = 0;
    }
}
