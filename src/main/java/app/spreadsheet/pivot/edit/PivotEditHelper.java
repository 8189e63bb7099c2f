package app.spreadsheet.pivot.edit;

import app.core.model.AuthorInfo;
import app.model.table.PivotTable;
import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pivot tables on sheets, and the one the field list shows.
 */
public class PivotEditHelper {
    /** Sheet property holding the sheet's pivot tables (they refer to the sheet, so they are kept with it). */
    static final int PROPERTY = 34;

    private static final Map<AppContext2, PivotTable> shown = new WeakHashMap<AppContext2, PivotTable>();

    /** Records table table on sheet sheet. */
    public static void addPivotTable(AuthorInfo sheet, PivotSheetEditor table) {
        List<PivotSheetEditor> list = tables(sheet);
        list.add(table);
        sheet.setProperty(PROPERTY, list);
    }

    /** Whether sheet sheet has a pivot table recorded. */
    public static boolean hasPivotTables(AuthorInfo sheet) {
        return !tables(sheet).isEmpty();
    }

    /** Pivot tables recorded on sheet sheet; a new list when none. */
    @SuppressWarnings("unchecked")
    private static List<PivotSheetEditor> tables(AuthorInfo sheet) {
        Object list = sheet == null ? null : sheet.getProperty(PROPERTY);
        return list != null ? (List<PivotSheetEditor>) list : new ArrayList<PivotSheetEditor>();
    }

    /** Pivot table on sheet sheet holding cell (row, col) (in the source range or the table); null if none. */
    public static PivotTable findPivotTable(AuthorInfo sheet, int row, int col) {
        for (PivotSheetEditor t : tables(sheet)) {
            if (t.contains(sheet, row, col)) {
                return t;
            }
        }
        return null;
    }

    /** Records whether the field list shows table table. */
    public static void setPanelShown(AppContext2 app, PivotTable table, boolean show) {
        if (show) {
            shown.put(app, table);
        } else {
            shown.remove(app);
        }
    }

    /** The table the field list shows; null when not shown. */
    public static PivotTable getShownTable(AppContext2 app) {
        return shown.get(app);
    }
}
