package app.sheet.edit.scheme;

import app.solver.dialog.SolverModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 一个方案：名称、编号、所在工作表，可变单元格的引用和保存时它们的值（由规划求解保存）。
 */
public class SchemeRecord {
    public final String name, key, cells;

    public final int sheetId, id;

    /** 可变单元格 {行, 列} 和保存时的值。 */
    public final List<int[]> refs = new ArrayList<int[]>();

    public final List<Object> values = new ArrayList<Object>();

    public final byte options;

    private int rangeIndex;

    /**
     * @param schemes 同一工作表上已有的方案
     * @param hidden 是否隐藏（不在方案列表中显示）
     */
    public SchemeRecord(SolverModel model, int sheetId, int id, String name, String key, Vector schemes, boolean hidden,
        byte options, String cells) {
        this.sheetId = sheetId;
        this.id = id;
        this.name = name;
        this.key = key;
        this.options = options;
        this.cells = cells;
        for (int[] c : model.cells(cells)) {
            refs.add(c);
            values.add(model.getSheet().getCellValue(c[0], c[1]));
        }
    }

    public int getRangeIndex() {
        return rangeIndex;
    }

    public void setRangeIndex(int rangeIndex) {
        this.rangeIndex = rangeIndex;
    }
}
