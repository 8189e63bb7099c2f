package emo.interfaces.ss.ma;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.Document2;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张工作表上的方案（记在工作表属性 33 中），按加入的先后。
 */
public class ScenarioCollection {
    static final int PROPERTY = 33;

    private final AuthorInfo sheet;

    private final List<ScenarioModel> list = new ArrayList<ScenarioModel>();

    private ScenarioCollection(AuthorInfo sheet) {
        this.sheet = sheet;
    }

    /** 工作表 sheet 的方案。 */
    public static ScenarioCollection of(AuthorInfo sheet) {
        ScenarioCollection c = (ScenarioCollection) sheet.getProperty(PROPERTY);
        if (c == null) {
            c = new ScenarioCollection(sheet);
            sheet.setProperty(PROPERTY, c);
        }
        return c;
    }

    /** 工作表 sheet 上地址为 address 的区域 {表, 起行, 起列, 止行, 止列}；不是区域时抛出 IllegalArgumentException。 */
    static int[] cells(AuthorInfo sheet, String address) {
        int[] r = address == null ? null : Formula.parseRef(address, sheet.getBook(), sheet);
        if (r == null) {
            throw new IllegalArgumentException("不是单元格区域: " + address);
        }
        return r;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * 加一个方案（值为可变单元格现在的值）；名称已有时抛出 IllegalArgumentException。
     */
    public ScenarioModel add(String name, String address, String comment) {
        if (indexOf(name) >= 0) {
            throw new IllegalArgumentException("方案名已存在: " + name);
        }
        ScenarioModel s = new ScenarioModel(sheet, name, address, comment);
        list.add(s);
        return s;
    }

    /** 名为 name 的方案，没有时为 null。 */
    public ScenarioModel getByName(String name) {
        int i = indexOf(name);
        return i < 0 ? null : list.get(i);
    }

    /** 第 index 个方案（从 0 起）；越界时抛出 IndexOutOfBoundsException。 */
    public ScenarioModel getAt(int index) {
        return list.get(index);
    }

    public int indexOf(String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** 去掉名为 name 的方案，返回它；没有时为 null。 */
    public ScenarioModel remove(String name) {
        int i = indexOf(name);
        return i < 0 ? null : list.remove(i);
    }

    /**
     * 在工作簿末尾加一张“方案摘要”表（已有时名为“方案摘要 2”……）：第一列为可变单元格和结果单元格（address）的地址，之后每个方案一列，
     * 为显示该方案时它们的值。做完后可变单元格恢复原值。
     */
    public void createSummary(String address) {
        Workbook2 book = sheet.getBook();
        String name = "方案摘要";
        for (int n = 2; java.util.Arrays.asList(book.getSheetNames()).contains(name); n++) {
            name = "方案摘要 " + n;
        }
        AuthorInfo summary = book.addSheet(name);
        summary.setCellText(0, 0, "方案摘要");
        for (int i = 0; i < list.size(); i++) {
            ScenarioModel s = list.get(i);
            String[] saved = s.current();
            summary.setCellText(0, i + 1, s.getName());
            s.show();
            int row = 1;
            for (String ref : new String[] {s.getChangingCellsAddress(), address}) {
                int[] r = cells(sheet, ref);
                for (int y = r[1]; y <= r[3]; y++) {
                    for (int x = r[2]; x <= r[4]; x++, row++) {
                        summary.setCellText(row, 0, Formula.rangeText(y, x, y, x, true));
                        Object v = sheet.getCellValue(y, x);
                        summary.setCellText(row, i + 1, v == null ? "" : String.valueOf(v instanceof app.model.sheet.FormulaCell ? ((app.model.sheet.FormulaCell) v).getValue() : v));
                    }
                }
            }
            String[] values = s.getValues();
            s.setValues(saved);
            s.show();
            s.setValues(values);
        }
        if (book.getWindow() != null) {
            book.getWindow().refresh();
        }
    }

    /**
     * 把打开的工作簿 bookName（名称或完整路径）中工作表 sheetName 上的方案复制过来（同名的不复制）。
     */
    public void merge(String bookName, String sheetName) {
        for (FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            Document2 doc = Document2.of(window, "");
            if (window.document instanceof Workbook2 && (bookName.equals(window.getDisplayName()) || bookName.equals(doc.getFilePath()))) {
                Workbook2 book = (Workbook2) window.document;
                for (int i = 0; i < book.getSheetCount(); i++) {
                    if (book.getSheet(i).getName().equals(sheetName) && book.getSheet(i) != sheet) {
                        for (ScenarioModel s : of(book.getSheet(i)).list) {
                            if (indexOf(s.getName()) < 0) {
                                ScenarioModel copy = add(s.getName(), s.getChangingCellsAddress(), s.getComment());
                                copy.setValues(s.getValues());
                                copy.setHidden(s.isHidden());
                                copy.setLocked(s.isLocked());
                            }
                        }
                    }
                }
            }
        }
    }
}
