package app.spreadsheet.pivot.edit;

import app.core.model.AuthorInfo;
import app.model.table.PivotTable;
import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 工作表上的数据透视表，以及字段列表显示着的那一个。
 */
public class PivotEditHelper {
    private static final Map<AuthorInfo, List<PivotSheetEditor>> tables = new WeakHashMap<AuthorInfo, List<PivotSheetEditor>>();

    private static final Map<AppContext2, PivotTable> shown = new WeakHashMap<AppContext2, PivotTable>();

    /** 把表格 table 记在工作表 sheet 上。 */
    public static void addPivotTable(AuthorInfo sheet, PivotSheetEditor table) {
        tables.computeIfAbsent(sheet, s -> new ArrayList<PivotSheetEditor>()).add(table);
    }

    /** 工作表 sheet 上是否记有数据透视表。 */
    public static boolean hasPivotTables(AuthorInfo sheet) {
        return !tables.getOrDefault(sheet, new ArrayList<PivotSheetEditor>()).isEmpty();
    }

    /** 工作表 sheet 上含单元格 (row, col)（在源区域或表格中）的数据透视表；没有时为 null。 */
    public static PivotTable findPivotTable(AuthorInfo sheet, int row, int col) {
        for (PivotSheetEditor t : tables.getOrDefault(sheet, new ArrayList<PivotSheetEditor>())) {
            if (t.contains(sheet, row, col)) {
                return t;
            }
        }
        return null;
    }

    /** 记下字段列表是否显示着表格 table。 */
    public static void setPanelShown(AppContext2 app, PivotTable table, boolean show) {
        if (show) {
            shown.put(app, table);
        } else {
            shown.remove(app);
        }
    }

    /** 字段列表显示着的表格；没有显示时为 null。 */
    public static PivotTable getShownTable(AppContext2 app) {
        return shown.get(app);
    }
}
