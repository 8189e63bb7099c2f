package engine.sheet.model;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.ui.sheetchooser.SheetChooserDialog;

import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * 工作簿的外部链接：单元格保存着另一个工作簿（location，按名称）中一张工作表（source）上单元格的值，
 * 更新时从打开的源工作簿取值。
 */
public class LinkManager {
    private static final Map<Workbook2, LinkManager> MANAGERS = new WeakHashMap<Workbook2, LinkManager>();

    /** 各链接的单元格：{源工作簿名, 源工作表名, 本工作簿的工作表, 行, 列, 源行, 源列}。 */
    private final List<Object[]> cells = new ArrayList<Object[]>();

    /**
     * 工作簿 book 的链接。
     */
    public static synchronized LinkManager of(Workbook2 book) {
        return MANAGERS.computeIfAbsent(book, b -> new LinkManager());
    }

    /**
     * 把工作表 sheet 的单元格 (row, col) 链接到工作簿 location 的工作表 source 的单元格 (srcRow, srcCol)，并取它现在的值。
     */
    public void addLink(String location, String source, AuthorInfo sheet, int row, int col, int srcRow, int srcCol) {
        Object[] cell = {location, source, sheet, row, col, srcRow, srcCol};
        cells.add(cell);
        AuthorInfo from = sourceSheet(location, source);
        if (from != null) {
            sheet.setCellValue(row, col, from.getCellValue(srcRow, srcCol));
        }
    }

    /**
     * 各链接 {位置, 源, 状态}，每个源工作表一项。
     */
    public Vector<String[]> getLinks() {
        Vector<String[]> links = new Vector<String[]>();
        for (Object[] c : cells) {
            boolean known = false;
            for (String[] l : links) {
                known |= l[0].equals(c[0]) && l[1].equals(c[1]);
            }
            if (!known) {
                links.add(new String[] {(String) c[0], (String) c[1], getStatus((String) c[0], (String) c[1])});
            }
        }
        return links;
    }

    private static Workbook2 book(String location) {
        for (FocusPanel w : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (w.document instanceof Workbook2 && ((Workbook2) w.document).getName().equals(location)) {
                return (Workbook2) w.document;
            }
        }
        return null;
    }

    private static AuthorInfo sourceSheet(String location, String source) {
        Workbook2 book = book(location);
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equals(source)) {
                return book.getSheet(i);
            }
        }
        return null;
    }

    /**
     * 链接的状态：源工作簿没有打开、源工作表不存在，值与源相同为“正常”，否则为“未知”。
     */
    public String getStatus(String location, String source) {
        if (book(location) == null) {
            return "错误:未找到源文件";
        }
        AuthorInfo from = sourceSheet(location, source);
        if (from == null) {
            return "错误:未找到工作表";
        }
        for (Object[] c : linked(location, source)) {
            Object v = ((AuthorInfo) c[2]).getCellValue((Integer) c[3], (Integer) c[4]);
            if (!java.util.Objects.equals(v, from.getCellValue((Integer) c[5], (Integer) c[6]))) {
                return "未知";
            }
        }
        return "正常";
    }

    private List<Object[]> linked(String location, String source) {
        List<Object[]> list = new ArrayList<Object[]>();
        for (Object[] c : cells) {
            if (c[0].equals(location) && c[1].equals(source)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * 从源工作表更新链接的单元格，返回取值的工作表名；源工作表不存在时请用户在源工作簿中另选一张，取消时返回 null。
     */
    public String updateValue(String location, String source) {
        Workbook2 book = book(location);
        if (book == null) {
            return null;
        }
        String name = source;
        if (sourceSheet(location, source) == null) {
            name = new SheetChooserDialog(AppContext2.getInstance(null).getMainFrame(), book, source).getSelectedName();
            if (name == null || name.isEmpty()) {
                return null;
            }
            relink(location, source, name);
        }
        AuthorInfo from = sourceSheet(location, name);
        for (Object[] c : linked(location, name)) {
            ((AuthorInfo) c[2]).setCellValue((Integer) c[3], (Integer) c[4], from.getCellValue((Integer) c[5], (Integer) c[6]));
        }
        return name;
    }

    private void relink(String location, String source, String name) {
        for (Object[] c : linked(location, source)) {
            c[1] = name;
        }
    }

    /**
     * 更改链接的源：在打开的源工作簿中另选一张工作表并更新值。返回新的 {位置, 源, 源工作表是否存在}；
     * 源工作簿没有打开或取消时返回 null。
     */
    public String[] changeSource(String location, String source) {
        Workbook2 book = book(location);
        if (book == null) {
            return null;
        }
        String name = new SheetChooserDialog(AppContext2.getInstance(null).getMainFrame(), book, source).getSelectedName();
        if (name == null || name.isEmpty()) {
            return null;
        }
        relink(location, source, name);
        updateValue(location, name);
        return new String[] {location, name, String.valueOf(sourceSheet(location, name) != null)};
    }

    /**
     * 断开链接：单元格保留现在的值，不再随源更新。
     */
    public void breakLink(String location, String source) {
        cells.removeAll(linked(location, source));
    }

    /**
     * 打开源：激活源工作簿的窗口，显示源工作表。
     */
    public void openSource(String location, String source) {
        Workbook2 book = book(location);
        AuthorInfo sheet = sourceSheet(location, source);
        if (book != null && book.getWindow() != null) {
            if (sheet != null) {
                book.setActiveSheet(sheet.getSheetIndex());
            }
            AppContext2.getInstance(null).activate(book.getWindow());
            book.getWindow().refresh();
        }
    }
}
