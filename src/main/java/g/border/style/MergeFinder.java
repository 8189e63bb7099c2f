package g.border.style;

import app.cell.CellStyleInfo;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.format.menu.CreateTableDialog;
import app.format.menu.FormatMenuItem;

import emo.commonkit.ColorUtil2;
import emo.commonkit.CommandRunner;
import emo.doors.CellRange;
import emo.doors.undo.UndoableAction;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 工作簿的列表和表样式（工作簿的模块 10）：找列表、查重叠、认标题行；内置的和自定义的表样式，缺省样式，
 * 表样式库（FormatMenuItem 的窗口）。
 */
public class MergeFinder {
    private final Workbook2 book;
    private final List<CellBorderSet> builtIn = new ArrayList<CellBorderSet>();
    /** 自定义的表样式（可修改、删除）。 */
    private final List<CellBorderSet> borders = new ArrayList<CellBorderSet>();
    private CellBorderSet defaultStyle;
    private JDialog gallery;

    public MergeFinder(Workbook2 book) {
        this.book = book;
        builtIn.add(style("\u6d45\u8272 1", new Color(79, 129, 189), new Color(220, 230, 241)));
        builtIn.add(style("\u4e2d\u7b49\u6df1\u6d45 1", new Color(155, 187, 89), new Color(235, 241, 222)));
        builtIn.add(style("\u6df1\u8272 1", new Color(89, 89, 89), new Color(217, 217, 217)));
        defaultStyle = builtIn.get(0);
    }

    /** 表样式：外框和标题行为颜色 head，隔行条纹为 band。 */
    private CellBorderSet style(String name, Color head, Color band) {
        CellBorderSet s = new CellBorderSet(name);
        CellStyleInfo whole = new CellStyleInfo(book);
        for (int side = 1; side <= 4; side++) {
            whole.setBorderType(side, 1);
        }
        whole.topBorderColor = whole.leftBorderColor = whole.rightBorderColor = whole.bottomBorderColor = head;
        s.setStyle0(whole);
        s.setStyle3(fill(band));
        s.setStyle7(fill(head));
        return s;
    }

    private CellStyleInfo fill(Color c) {
        CellStyleInfo f = new CellStyleInfo(book);
        f.hasBackground = true;
        f.colorIndex = ColorUtil2.fillId(book.getPalette(), 268435479, c);
        return f;
    }

    public Workbook2 getWorkbook() {
        return book;
    }

    public List<CellBorderSet> getBorders() {
        return borders;
    }

    /** 新建列表用的表样式。 */
    public CellBorderSet getDefault() {
        return defaultStyle;
    }

    /** 设为新建列表用的表样式。 */
    public void resetStyle(CellBorderSet style) {
        defaultStyle = style;
    }

    /** 表样式不能用来清除格式、复制：当前工作表受保护时。 */
    public boolean isLocked(CellBorderSet style) {
        return book.getActiveSheet().isProtected();
    }

    /** 删除自定义的表样式；是缺省样式时缺省改回第一种内置样式。 */
    public void removeBorder(CellBorderSet style) {
        borders.remove(style);
        if (defaultStyle == style) {
            defaultStyle = builtIn.get(0);
        }
    }

    /**
     * 用表样式 style：活动单元格在列表中时换用到这个列表上（记入撤销记录），否则打开“创建列表”对话框在选定区域上建一个；
     * keep 为真时保留单元格自己的格式。
     */
    public void applyFormat(CellBorderSet style, boolean keep) {
        AuthorInfo sheet = book.getActiveSheet();
        MergeInfo[] found = findMerges(sheet, sheet.getActiveRow(), sheet.getActiveColumn(), sheet.getActiveRow(), sheet.getActiveColumn());
        if (found == null) {
            AppContext2 app = book.getApp();
            new CreateTableDialog(app, app.getMainFrame(), style, keep).show();
            return;
        }
        UndoableAction undo = new UndoableAction();
        found[0].setStyle(style, keep, undo);
        undo.commit();
        CommandRunner.execute(undo, book, "\u5e94\u7528\u8868\u6837\u5f0f");
    }

    /** 打开表样式库（不模态的“表样式”窗口）：内置的和自定义的表样式各一项，右击一项（或按 Shift+F10）弹出它的操作菜单。 */
    public void showGallery() {
        if (gallery != null) {
            gallery.dispose();
        }
        gallery = new JDialog(book.getApp().getMainFrame(), "\u8868\u6837\u5f0f", false);
        JPanel items = new JPanel(new GridLayout(0, 1));
        List<CellBorderSet> all = new ArrayList<CellBorderSet>(builtIn);
        all.addAll(borders);
        for (CellBorderSet style : all) {
            // A left click applies the style as the item's menu does with 应用并清除格式 (order 1001)
            items.add(new FormatMenuItem(this, style, style.getLabel(), null, 0, 1001));
        }
        gallery.add(items);
        gallery.pack();
        gallery.setLocationRelativeTo(book.getApp().getMainFrame());
        gallery.setVisible(true);
    }

    /** 表样式库开着时按现在的表样式重建。 */
    public void refreshView() {
        if (gallery != null && gallery.isShowing()) {
            showGallery();
        }
    }

    /** sheet 上与区域 (r1, c1)-(r2, c2) 相交的列表。 */
    public List<MergeInfo> findAll(AuthorInfo sheet, int r1, int c1, int r2, int c2) {
        List<MergeInfo> found = new ArrayList<MergeInfo>();
        for (Object o : book.getElements()) {
            MergeInfo t = (MergeInfo) o;
            if (t.getSheet() == sheet && t.getRange().overlaps(r1, c1, r2, c2)) {
                found.add(t);
            }
        }
        return found;
    }

    /** 同 findAll，没有时为 null。 */
    public MergeInfo[] findMerges(AuthorInfo sheet, int r1, int c1, int r2, int c2) {
        List<MergeInfo> found = findAll(sheet, r1, c1, r2, c2);
        return found.isEmpty() ? null : found.toArray(new MergeInfo[0]);
    }

    /**
     * 在 sheet 的区域上建列表会不会与别的列表重叠：没有标题行（header 为假）时列表要多占下面一行，那一行还要是空的。
     * 重叠时（quiet 为假）提示 w11431，返回重叠的列表或工作表；不重叠时为 null。
     */
    public Object checkConflict(AuthorInfo sheet, int r1, int c1, int r2, int c2, boolean header, boolean quiet) {
        int last = header ? r2 : r2 + 1;
        MergeInfo[] found = findMerges(sheet, r1, c1, last, c2);
        Object conflict = found != null ? found[0] : !header && !free(sheet, last, c1, c2) ? sheet : null;
        if (conflict != null && !quiet) {
            MessageBox.show("w11431");
        }
        return conflict;
    }

    private static boolean free(AuthorInfo sheet, int row, int c1, int c2) {
        for (int c = c1; c <= c2; c++) {
            if (sheet.getCellValue(row, c) != null) {
                return false;
            }
        }
        return true;
    }

    /** 区域的首行是不是标题行：多于一行，首行都是文字，第二行有不是文字的单元格。 */
    public boolean detectHeader(CellRange range, AuthorInfo sheet) {
        if (range.getRowCount() < 2) {
            return false;
        }
        boolean below = false;
        for (int c = range.getStartCol(); c <= range.getEndCol(); c++) {
            if (!(sheet.getCellValue(range.getStartRow(), c) instanceof String)) {
                return false;
            }
            below |= !(sheet.getCellValue(range.getStartRow() + 1, c) instanceof String);
        }
        return below;
    }
}
