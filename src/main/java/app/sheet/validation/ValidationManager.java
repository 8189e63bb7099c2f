package app.sheet.validation;

import emo.doors.edit.BaseEdit;
import emo.doors.undo.UndoableAction;
import emo.ss1.Sheet;

import java.util.Vector;

/**
 * 工作表的数据有效性（工作表功能 6）：用在各区域上的规则。
 */
public class ValidationManager {
    private final Vector<ValidationEntry> rules = new Vector<ValidationEntry>();

    /**
     * 新建工作表 sheet 的数据有效性，挂到工作表上。
     */
    public ValidationManager(Sheet sheet) {
        sheet.setFeature(6, this);
    }

    public Vector<ValidationEntry> getRules() {
        return rules;
    }

    /**
     * 去掉规则 entry，记入操作 action。
     */
    public void removeRule(ValidationEntry entry, UndoableAction action) {
        action.addEdit(change(entry, false));
    }

    /**
     * 把规则 rule 用到从 (row, col) 起 rows 行 cols 列的区域上，记入操作 action。
     */
    public void addRule(int row, int col, int rows, int cols, ValidationRule rule, UndoableAction action) {
        action.addEdit(change(new ValidationEntry(row, col, row + rows - 1, col + cols - 1, rule), true));
    }

    /**
     * 加入（add 为真）或去掉规则，返回可撤销这一改变的编辑。
     */
    private BaseEdit change(ValidationEntry entry, boolean add) {
        if (add) {
            rules.add(entry);
        } else {
            rules.remove(entry);
        }
        return new BaseEdit() {
            @Override
            public boolean undo() {
                return super.undo() && (add ? rules.remove(entry) : rules.add(entry));
            }

            @Override
            public boolean redo() {
                return super.redo() && (add ? rules.add(entry) : rules.remove(entry));
            }
        };
    }
}
