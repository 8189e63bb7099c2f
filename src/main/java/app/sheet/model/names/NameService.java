package app.sheet.model.names;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.doc.book.NameEntry;

import emo.doors.CellAddress;
import emo.doors.edit.BaseEdit;
import emo.doors.formula.ReferenceParser;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * 工作簿中定义的名称：查找、增加、修改、删除，以及名称的值。
 */
public class NameService {
    private static final Map<Workbook2, NameService> SERVICES = new WeakHashMap<Workbook2, NameService>();

    private final Workbook2 book;

    private final Vector<NameEntry> entries = new Vector<NameEntry>();

    private NameService(Workbook2 book) {
        this.book = book;
    }

    /**
     * 工作簿 book 的名称。
     */
    public static synchronized NameService forContext(Workbook2 book) {
        return SERVICES.computeIfAbsent(book, NameService::new);
    }

    /**
     * 所有名称，按定义的顺序。
     */
    public Vector<NameEntry> getEntries() {
        return entries;
    }

    /**
     * 范围为 sheet（-1 工作簿）的名称 name（不分大小写），没有时为 null。
     */
    public NameEntry find(String name, int sheet) {
        for (NameEntry e : entries) {
            if (e.getName().equalsIgnoreCase(name) && e.getId() == sheet) {
                return e;
            }
        }
        return null;
    }

    /**
     * 名称能否使用：以字母、汉字或下划线开头，只含字母、数字、汉字、下划线和点，且不像单元格引用。
     */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\p{L}_\\\\][\\p{L}\\p{N}_.]*") && ReferenceParser.parse(name) == null
            && ReferenceParser.parse(name, true) == null;
    }

    /**
     * 定义名称；名称不能用、同一范围中已有同名的名称或引用位置无效时返回 false。
     */
    public boolean addName(String name, int sheet, String refersTo, String comment) {
        if (!isValidName(name) || find(name, sheet) != null || findName(book.getActiveSheet(), refersTo) == null) {
            return false;
        }
        entries.add(new NameEntry(name, sheet, refersTo, comment));
        return true;
    }

    /**
     * 修改范围为 scope（工作表名，null 为工作簿）的名称 name 的引用位置和备注；没有这个名称时返回 false。
     */
    public static boolean updateName(Workbook2 book, String name, String scope, String refersTo, String comment, Object options) {
        int sheet = -1;
        for (int i = 0; scope != null && i < book.getSheetCount(); i++) {
            sheet = book.getSheet(i).getName().equals(scope) ? i : sheet;
        }
        NameEntry e = forContext(book).find(name, sheet);
        if (e == null) {
            return false;
        }
        e.setRefersTo(refersTo.startsWith("=") ? refersTo : "=" + refersTo);
        e.setComment(comment);
        return true;
    }

    /**
     * 删除第 index 个名称，返回可撤销删除的编辑。
     */
    public BaseEdit removeName(int index) {
        NameEntry e = entries.remove(index);
        return new BaseEdit() {
            @Override
            public boolean undo() {
                if (!super.undo()) {
                    return false;
                }
                entries.add(Math.min(index, entries.size()), e);
                return true;
            }

            @Override
            public boolean redo() {
                return super.redo() && entries.remove(e);
            }
        };
    }

    /**
     * 名称管理器的表：[0] 各名称的 {名称, 范围工作表名（工作簿为 null）, 备注, 数值}，[1] 引用位置，[2] 名称的序号。
     */
    public Vector<?>[] getNames(boolean all) {
        Vector<Object> rows = new Vector<Object>(), refs = new Vector<Object>(), index = new Vector<Object>();
        for (int i = 0; i < entries.size(); i++) {
            NameEntry e = entries.get(i);
            rows.add(new String[] {e.getName(), e.getId() < 0 ? null : book.getSheet(e.getId()).getName(),
                e.getComment() == null ? "" : e.getComment(), valueOf(e)});
            refs.add(e.getRefersTo());
            index.add(i);
        }
        return new Vector<?>[] {rows, refs, index};
    }

    /**
     * 名称的值：单个单元格为它的值，区域为 {"a",1;"c",2}，引用无效时为 #REF!。
     */
    private String valueOf(NameEntry e) {
        CellAddress a = ReferenceParser.parse(e.getRefersTo());
        AuthorInfo sheet = a == null ? null : sheetOf(a);
        if (sheet == null) {
            return "#REF!";
        }
        if (a.getEndRow() < 0) {
            Object v = sheet.getCellValue(a.getRow(), a.getCol());
            return app.spreadsheet.engine.calc.Formula.display(v);
        }
        StringBuilder sb = new StringBuilder("{");
        for (int r = a.getRow(); r <= a.getEndRow() && r < a.getRow() + 100; r++) {
            for (int c = a.getCol(); c <= a.getEndCol() && c < a.getCol() + 100; c++) {
                Object v = sheet.getCellValue(r, c);
                // Text is quoted; numbers and logical values stand as they are shown
                String shown = app.spreadsheet.engine.calc.Formula.display(v);
                sb.append(c > a.getCol() ? "," : r > a.getRow() ? ";" : "")
                    .append(v instanceof Number || v instanceof Boolean ? shown : '"' + shown + '"');
            }
        }
        return sb.append('}').toString();
    }

    /**
     * 引用 a 所在的工作表（没有写工作表名时为当前工作表），没有这张表时为 null。
     */
    private AuthorInfo sheetOf(CellAddress a) {
        for (int i = 0; a.getSheetName() != null && i < book.getSheetCount(); i++) {
            if (book.getSheet(i).getName().equalsIgnoreCase(a.getSheetName())) {
                return book.getSheet(i);
            }
        }
        return a.getSheetName() == null ? book.getActiveSheet() : null;
    }

    /**
     * 在工作表 sheet 上解释 text：引用或名称的引用位置所指的地址；都不是时为 null。
     */
    public static Object findName(AuthorInfo sheet, String text) {
        CellAddress a = ReferenceParser.parse(text);
        if (a != null) {
            return forContext(sheet.getWorkbook()).sheetOf(a) == null ? null : a;
        }
        String to = refersTo(sheet, text == null ? "" : text.trim().replaceFirst("^=", ""));
        return to == null ? null : ReferenceParser.parse(to);
    }

    /**
     * 工作表 sheet 上名称 name 的引用位置（先找工作表范围的，再找工作簿范围的）；没有时为 null。
     */
    public static String refersTo(AuthorInfo sheet, String name) {
        NameService s = forContext(sheet.getWorkbook());
        NameEntry e = s.find(name, sheet.getSheetIndex());
        e = e != null ? e : s.find(name, -1);
        return e == null ? null : e.getRefersTo();
    }
}
