package app.sheet.dialog.scheme;

import app.sheet.edit.scheme.SchemeRecord;
import app.solver.dialog.SolverModel;

import java.awt.Frame;

/**
 * 把方案存到模型所在的工作表：分配编号，检查重名，保存。关闭后不再保存。
 */
public class SchemeSaver {
    private final SolverModel model;

    private boolean closed;

    /**
     * @param replace 为真时同名的方案被替换（否则算重名）
     */
    private final boolean replace;

    public SchemeSaver(Frame owner, SolverModel model, boolean replace) {
        this.model = model;
        this.replace = replace;
    }

    /** 新方案的编号：工作表上已有编号的最大值加一。 */
    public int getSchemeId() {
        int id = 0;
        for (SchemeRecord s : SchemeUtil.schemes(model.getSheet())) {
            id = Math.max(id, s.id);
        }
        return id + 1;
    }

    /** 工作表上是否已有名为 name 的另一个方案（不分大小写）。 */
    public boolean isDuplicate(String name, SchemeRecord scheme) {
        for (SchemeRecord s : SchemeUtil.schemes(model.getSheet())) {
            if (!replace && s != scheme && s.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public void close() {
        closed = true;
    }

    /**
     * 保存方案 scheme（替换时去掉同名的旧方案）。
     */
    public void saveScheme(SchemeRecord scheme, String name) {
        if (closed) {
            return;
        }
        SchemeUtil.schemes(model.getSheet()).removeIf(s -> s.name.equalsIgnoreCase(name));
        SchemeUtil.schemes(model.getSheet()).add(scheme);
        closed = true;
    }
}
