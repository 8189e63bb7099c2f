/*
 * Connects the page setup dialog to the active sheet. settings() builds the dialog's working copy
 * from the sheet's stored settings or the shared defaults. The dialog calls execute once per step
 * to fill in page and sheet defaults, to record defaults or to check input. execute with code 7
 * runs both checks before storing a copy on the sheet. The static defaults are shared by every
 * instance.
 */
package app.print;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.doors.formula.ReferenceParser;
import emo.file.print.PrintAttributeBase;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.JTable;

/**
 * Page setup of a sheet: prepares settings for the page setup dialog, checks input, and on OK stores settings as property 7 of the current sheet (and on the document, command 7).
 */
public class SheetPageSetup extends PrintAttributeBase {
    /** Settings set as default, which new sheets start from; null if none. */
    private static PageSettings defaults;

    private final FocusPanel window;

    public SheetPageSetup(FocusPanel window) {
        super(emo.doors.Document2.of(window, ""));
        this.window = window;
    }

    public AppContext2 getAppContext() {
        return AppContext2.getInstance(null);
    }

    public Workbook2 getWorkbook() {
        return (Workbook2) window.document;
    }

    /**
     * Ends the edit in progress in the table.
     */
    public void beforeApply() {
        // Assumes the window's view is a JTable; stopping the editor commits the cell being typed
        // before the settings are applied.
        JTable table = (JTable) window.getView();
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    public boolean hasMultipleSections() {
        return false;
    }

    /**
     * Settings of the dialog: a copy of the current sheet's stored settings (or defaults), plus the dialog's texts and the pages to show (page, paper, header/footer, sheet).
     */
    public PageSettings settings() {
        // Cloning keeps dialog edits away from the sheet's stored settings and the shared defaults
        // until OK.
        PageSettings s = stored(getWorkbook().getActiveSheet());
        s = s != null ? s.clone() : new PageSettings();
        s.setObject(775, "页面设置");
        s.setObject(776, "设为默认值(D)");
        s.setInt(282, 'D');
        s.setInt(281, 0);
        s.setBoolean(26, true);
        s.setBoolean(20, true);
        s.setBoolean(9, true);
        s.setObject(777, new String[] {"整个工作表"});
        s.setObject(781, new String[] {"打印机设置", "自动选择", "手动进纸"});
        return s;
    }

    /**
     * The page setup stored for sheet: its own (property 7), else the one set as default; null if neither.
     */
    public static PageSettings stored(AuthorInfo sheet) {
        Object saved = sheet.getProperty(7);
        // A sheet with no settings of its own gets the defaults object itself, not a copy, so
        // callers that edit must clone it, as settings() does.
        return saved != null ? (PageSettings) saved : defaults;
    }

    /**
     * Fills in the page's defaults where s leaves them unset: portrait, A4, margins 0.75/0.75/0.7/0.7 inches; returns s.
     */
    public static PageSettings page(PageSettings s) {
        defaultInt(s, 285, emo.file.print.PrintConstants.PORTRAIT);
        defaultInt(s, 257, 0);
        // Margins for keys 514 to 517 are in points at 72 per inch: 54 is 0.75 inch and 50.4 is
        // 0.7 inch.
        double[] margins = {54, 54, 50.4, 50.4};
        for (int i = 0; i < 4; i++) {
            // Only a margin still at positive infinity, the unset value, takes its default; a set
            // margin is written back unchanged.
            s.setDouble(514 + i, s.getDouble(514 + i) == Double.POSITIVE_INFINITY ? margins[i] : s.getDouble(514 + i));
        }
        return s;
    }

    private static void defaultInt(PageSettings s, int key, int value) {
        // Only -1, the unset int, is replaced, so a stored 0 stays.
        if (s.getInt(key) == -1) {
            s.setInt(key, value);
        }
    }

    public PageSettings execute(PageSettings s, int code, int sub) {
        if (code == 7) {
            // Both checks run on s itself through the sub 7 and sub 10 steps, which also write
            // flags 10 and 13 and the failing field into 284. When sub is nonzero, && stops early
            // and neither check runs.
            boolean margins = sub == 0 && execute(s, -1, 7).getBoolean(10), titles = sub == 0 && execute(s, -1, 10).getBoolean(13);
            if (sub != 0 || margins || titles) {
                // Not applied when the window closes, when the margins don't fit the paper or when a print
                // area or title is not a reference (w10254); each gets its message and the dialog stays
                if (margins) {
                    emo.system.MessageBox.show("所设置的页边距或页眉页脚不适合该纸张大小。");
                }
                if (titles) {
                    emo.system.MessageBox.show("w10254");
                }
                return null;
            }
            AuthorInfo sheet = getWorkbook().getActiveSheet();
            // A clone is stored so that later edits to s in the dialog do not reach the sheet's
            // settings.
            sheet.setProperty(7, s.clone());
            window.onDialogResult(s, 7, 0);
            return s;
        }
        switch (sub) {
            case 1: // page
                page(s);
                break;
            case 4: // sheet: no print area or titles, 100% scale, no gridlines or comments printed
                // The three reference texts get defaults together, and only when 772 is unset, so
                // an existing print area keeps its titles.
                if (s.getObject(772) == null) {
                    s.setObject(772, "");
                    s.setObject(773, "");
                    s.setObject(774, "");
                }
                for (int key : new int[] {256, 262, 263, 264, 265, 286, 287, 296, 297}) {
                    defaultInt(s, key, 0);
                }
                defaultInt(s, 259, 100);
                break;
            case 5:
            case 6: // set as default
                // Stored as a clone so that further dialog edits do not change the defaults.
                defaults = s.clone();
                break;
            case 7: // check page: top plus bottom or left plus right margins must not exceed the paper
                int[] size = app.grid.PagePreview.pageSize(s);
                // Vertical margins are compared with size[1] and horizontal ones with size[0], and
                // a vertical fault wins. Example: top 54 plus bottom 54 on a height of 100 gives
                // 108 >= 100, so bad is 1.
                int bad = s.getDouble(514) + s.getDouble(515) >= size[1] ? 1 : s.getDouble(516) + s.getDouble(517) >= size[0] ? 3 : 0;
                s.setBoolean(10, bad != 0);
                s.setInt(284, bad);
                break;
            case 10: // check sheet: print area and titles must be references
                // Fields are checked in the order 772, 773, 774, and the first invalid one is
                // reported as 3, 1 or 2.
                int field = invalid((String) s.getObject(772)) ? 3 : invalid((String) s.getObject(773)) ? 1
                    : invalid((String) s.getObject(774)) ? 2 : 0;
                s.setBoolean(13, field != 0);
                s.setInt(284, field);
                break;
            default: // layout, document grid, paper: nothing to prepare
                break;
        }
        return s;
    }

    private static boolean invalid(String ref) {
        // Null or blank text counts as valid; a text is invalid only when it is not blank and
        // ReferenceParser.parse returns null for it.
        return ref != null && !ref.trim().isEmpty() && ReferenceParser.parse(ref) == null;
    }
}
