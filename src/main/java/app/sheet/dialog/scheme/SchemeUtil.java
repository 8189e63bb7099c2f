package app.sheet.dialog.scheme;

import app.core.model.AuthorInfo;
import app.sheet.edit.scheme.SchemeRecord;
import app.solver.dialog.SolverModel;

import java.util.Vector;

/**
 * 工作表上的方案（记在工作表属性 32 中）。
 */
public final class SchemeUtil {
    static final int PROPERTY = 32;

    private SchemeUtil() {
    }

    /** 工作表上的全部方案。 */
    @SuppressWarnings("unchecked")
    static Vector<SchemeRecord> schemes(AuthorInfo sheet) {
        Vector<SchemeRecord> list = (Vector<SchemeRecord>) sheet.getProperty(PROPERTY);
        if (list == null) {
            list = new Vector<SchemeRecord>();
            sheet.setProperty(PROPERTY, list);
        }
        return list;
    }

    /**
     * 模型所在工作表上属于可变单元格区域 rangeIndex 的方案（all 为真时为全部方案）。
     */
    public static Vector<SchemeRecord> findSchemes(SolverModel model, int rangeIndex, boolean all) {
        Vector<SchemeRecord> found = new Vector<SchemeRecord>();
        for (SchemeRecord s : schemes(model.getSheet())) {
            if (all || s.getRangeIndex() == rangeIndex) {
                found.add(s);
            }
        }
        return found;
    }

    /** 方案所属工作表的键：[工作簿]工作表。 */
    public static String toKey(AuthorInfo sheet) {
        return "[" + sheet.getBookName() + "]" + sheet.getName();
    }
}
